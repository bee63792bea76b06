/*
 * Asks the user for a loan amount, checks it against bounds for the saved country, stores it in
 * the app's shared preferences and opens LoanDurationActivity. onCreate reads the country and the
 * ad mode from that preferences file, labels the amount field with the country's currency and
 * picks either an AdMob or a Facebook banner. The lowercased country string drives
 * getCountryCurrency, getMinAmountForCountry and getMaxAmountForCountry, which share one fallback
 * for names they do not list. Each continue click, whether or not the amount is accepted, then
 * tries to show an interstitial from the network chosen by the ad mode.
 */
package com.DorviVel;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.DorviVel.Objects.Utils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;

public class LoanAmountActivity extends AppCompatActivity {

    private String[] amountList;
    public EditText amountEdit;
    public TextView amountView;
    public Button continueBtn;
    /**
     * Holds the last parsed amount; it is set to 0 when parsing fails, which is below every
     * minimum, so a bad entry is refused.
     */
    public int amountInt = 0;
    /**
     * Lowercased country name used as the lookup key for currency, minimum and maximum.
     */
    public String country;

    private SharedPreferences appFile;
    private SharedPreferences.Editor appFileEditor;
    public String selectedCurrency;
    /**
     * Ad network choice read once in onCreate and checked again on every continue click.
     */
    public String adMode;
    public com.google.android.gms.ads.AdView googleBannerAdView;
    public LinearLayout facebookBannerAdView;
    public AdView fbAdView;
    public com.google.android.gms.ads.InterstitialAd googleInterstitialAd;
    public InterstitialAd fbInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_amount);

        // Both screens shown open the preferences file under the same resource name, so values
        // written here are visible to other screens that use it.
        appFile = getSharedPreferences(getResources().getString(R.string.app_file_name), Context.MODE_PRIVATE);
        appFileEditor = appFile.edit();
        // Defaults to "" when no country is stored. Lowercasing lets a stored "Kenya" match the
        // lowercase literals in the lookup methods, while "" falls through to their fallback
        // branches.
        country = appFile.getString(getResources().getString(R.string.country), "");
        country = country.toLowerCase();


        amountEdit = findViewById(R.id.amountEdit);
        amountView = findViewById(R.id.amountView);
        continueBtn = findViewById(R.id.continueBtn);

        // For example "kenya" gives "Set Amount in (KES)", and an unknown or empty country gives
        // "(Peso)".
        amountView.setText("Set Amount in (" + getCountryCurrency(country) + ")");

        //AD
        adMode = appFile.getString(getResources().getString(R.string.ads_mode),
                getResources().getString(R.string.ads_mode_default));
        //Banner Ad
        googleBannerAdView = findViewById(R.id.adView);
        facebookBannerAdView = findViewById(R.id.banner_container);



        // Only the exact value "google" selects the AdMob banner. Any other mode, including
        // "facebook", hides the AdMob view and fills banner_container instead.
        if(adMode.equals("google")){
            googleBannerAdView.setVisibility(View.VISIBLE);
            facebookBannerAdView.setVisibility(View.GONE);
            AdRequest adRequest = new AdRequest.Builder().build();
            googleBannerAdView.loadAd(adRequest);
        }
        else{
            googleBannerAdView.setVisibility(View.GONE);
            facebookBannerAdView.setVisibility(View.VISIBLE);
            showFacebookBannerAd();
        }

        //Interstitial Ad
        if(!adMode.equals("facebook")) {
            // The AdMob interstitial is built and loaded in every mode but facebook. This screen
            // loads it once and does not reload it after it is shown.
            googleInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
            googleInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
            googleInterstitialAd.loadAd(new AdRequest.Builder().build());

        }

        continueBtn.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){
                Utils.btnClick(continueBtn,LoanAmountActivity.this);
                try {
                    // Reads the field on each click, so edits made after an earlier rejected
                    // attempt are picked up.
                    amountInt = Integer.parseInt(amountEdit.getText().toString());
                } catch (NumberFormatException e) {
                    // An empty amount, or one too large for an int, is refused like any other
                    // amount out of range.
                    amountInt = 0;
                }

                // Both bounds are inclusive. For kenya, 999 and 5001 are refused while 1000 and
                // 5000 are accepted. The bounds are looked up again to build the message.
                if(amountInt < getMinAmountForCountry(country) || amountInt > getMaxAmountForCountry(country)){
                    Toast.makeText(LoanAmountActivity.this, "Error, Min amount is: " + getMinAmountForCountry(country)
                            + ", Max amount is: " + getMaxAmountForCountry(country), Toast.LENGTH_SHORT).show();
                }
                else{
                    // Each commit writes synchronously before the next step. The amount is stored
                    // as text, the currency is the same label shown on screen (so an unknown
                    // country stores "Peso"), and the reason is always the fixed value
                    // "no_reason".
                    appFileEditor.putString(getResources().getString(R.string.loan_amount), "" + amountInt).commit();
                    appFileEditor.putString(getResources().getString(R.string.loan_currency), getCountryCurrency(country)).commit();
                    appFileEditor.putString(getResources().getString(R.string.loan_reason), "no_reason").commit();
                    // This activity is not finished, so pressing back on the next screen returns
                    // here with the amount still entered.
                    Intent i = new Intent(LoanAmountActivity.this, LoanDurationActivity.class);
                    startActivity(i);
                }
                // Runs after both branches, so a rejected amount is also followed by an
                // interstitial attempt. Facebook mode must be tested first because
                // googleInterstitialAd is only created outside that mode.
                if(adMode.equals("facebook")){
                    showFacebookInterstitial();
                }
                else{
                    // isLoaded is false while the single request from onCreate is still pending or
                    // has failed; the click then carries on with only a log line.
                    if (googleInterstitialAd.isLoaded()) {
                        googleInterstitialAd.show();
                    } else {
                        Log.d("UBIBI", "The interstitial wasn't loaded yet.");
                    }
                }
            }
        });
    }

    /**
     * Maps the lowercase country name to the currency label. Any name not listed, including "",
     * gets "Peso", the same as philippines.
     */
    private String getCountryCurrency(String country){
        if(country.equals("tanzania")){
            return "TZS";
        }
        else if(country.equals("philippines")){
            return "Peso";
        }
        else if(country.equals("kenya")){
            return "KES";
        }
        else if(country.equals("uganda")){
            return "USH";
        }
        else if(country.equals("rwanda")){
            return "R₣";
        }
        else if(country.equals("nigeria")){
            return "₦";
        }
        else if(country.equals("south_africa")){
            return "ZAR";
        }
        else if(country.equals("india")){
            return "₹";
        }
        else if(country.equals("zambia")){
            return "ZK";
        }
        else {
            return "Peso";
        }


    }

    /**
     * Inclusive upper bound in the country's currency units. The fallback of 5000 equals the
     * philippines value.
     */
    private int getMaxAmountForCountry(String country){
        if(country.equals("tanzania")){
            return 100000;
        }
        else if(country.equals("philippines")){
            return 5000;
        }
        else if(country.equals("kenya")){
            return 5000;
        }

        else if(country.equals("uganda")){
            return 100000;
        }
        else if(country.equals("rwanda")){
            return 50000;
        }
        else if(country.equals("nigeria")){
            return 15000;
        }
        else if(country.equals("south_africa")){
            return 1000;
        }
        else if(country.equals("india")){
            return 50000 ;
        }
        else if(country.equals("zambia")){
            return 10000;
        }
        else {
            return 5000;
        }
    }

    /**
     * Inclusive lower bound. Together with the fallback maximum, an unlisted country gets the
     * philippines range of 250 to 5000. For every listed country the minimum is below the maximum.
     */
    private int getMinAmountForCountry(String country){
        if(country.equals("tanzania")){
            return 10000;
        }
        else if(country.equals("philippines")){
            return 250;
        }
        else if(country.equals("kenya")){
            return 1000;
        }

        else if(country.equals("uganda")){
            return 10000;
        }
        else if(country.equals("rwanda")){
            return 5000;
        }
        else if(country.equals("nigeria")){
            return 1500;
        }
        else if(country.equals("south_africa")){
            return 100;
        }
        else if(country.equals("india")){
            return 300;
        }
        else if(country.equals("zambia")){
            return 50;
        }
        else {
            return 250;
        }
    }

    /**
     * Called only when the ad mode is not "google". It builds a Facebook banner for the unit id in
     * resources and adds it to banner_container, which onCreate has just made visible. The
     * listener callbacks do nothing.
     */
    private void showFacebookBannerAd() {
        fbAdView = new AdView(this, getResources().getString(R.string.facebook_banner), AdSize.BANNER_HEIGHT_50);

        // Add the ad view to your activity layout
        facebookBannerAdView.addView(fbAdView);

        // Request an ad
        fbAdView.loadAd();
        fbAdView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }

    /**
     * Builds a new interstitial on every call and requests it. The ad appears only when the load
     * finishes, after the click handler has already returned.
     */
    public void showFacebookInterstitial(){
        fbInterstitialAd = new InterstitialAd(this, getResources().getString(R.string.facebook_interstitial));
        // Set listeners for the Interstitial Ad
        fbInterstitialAd.setAdListener(new InterstitialAdListener() {
            String TAG = "mautam";
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.d(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed


                Log.d(TAG, "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {

                Log.d(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            // Showing from the load callback means a failed request only logs in onError and no ad
            // appears.
            @Override
            public void onAdLoaded(Ad ad) {
                // Showing ad
                fbInterstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {

                Log.d(TAG, "Interstitial ad impression logged!");
            }
        });
        // The load is started after the listener is attached, so onAdLoaded is in place when the
        // result arrives.
        fbInterstitialAd.loadAd();
    }
}
