/*
 * Computes a repayable amount from a principal, a duration that the code divides by 30 to get
 * months, and a percentage rate typed by the user, then shows it on screen. onCreate reads the ad
 * mode from the shared preferences file and shows either an AdMob or a Facebook banner. Outside
 * facebook mode it also preloads an AdMob interstitial that requests a new ad each time one is
 * closed. Each calculate click checks the fields with verifyInputs, runs the calculation, counts
 * the click and shows an interstitial on every second click. The back icon only calls
 * onBackPressed.
 */
package com.DorviVel;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class LoanCalculatorActivity extends AppCompatActivity {

    public EditText amountEdit;
    public EditText durationEdit;
    public EditText interestRateEdit;
    public Button calculateButton;
    public ImageView backBtn;
    public TextView payableAmountView;

    public String adMode;
    private SharedPreferences appFile;
    public com.google.android.gms.ads.InterstitialAd googleInterstitialAd;
    public InterstitialAd fbInterstitialAd;
    public com.google.android.gms.ads.AdView googleBannerAdView;
    public LinearLayout facebookBannerAdView;
    public AdView fbAdView;

    /**
     * Counts every calculate click, including clicks with empty or invalid fields, and decides
     * when an interstitial is shown.
     */
    public int clickCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_calculator);
        appFile = getSharedPreferences(getResources().getString(R.string.app_file_name), Context.MODE_PRIVATE);

        amountEdit = findViewById(R.id.amountEdit);
        durationEdit = findViewById(R.id.durationEdit);
        interestRateEdit = findViewById(R.id.interestRateEdit);
        payableAmountView = findViewById(R.id.repayableAmountView);
        calculateButton = findViewById(R.id.calculateButton);

        // The ImageView with id icon serves as the back button.
        backBtn = findViewById(R.id.icon);
        backBtn.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){
                onBackPressed();
            }
        });

        //AD
        adMode = appFile.getString(getResources().getString(R.string.ads_mode),
                getResources().getString(R.string.ads_mode_default));

        //AD======================================================
        //Banner Ad
        googleBannerAdView = findViewById(R.id.adView);
        facebookBannerAdView = findViewById(R.id.banner_container);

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
            googleInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
            googleInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
            googleInterstitialAd.loadAd(new AdRequest.Builder().build());
            // The only callback with work to do is onAdClosed. Reloading there gives the next
            // even-numbered click a loaded ad to show.
            googleInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Code to be executed when an ad request fails.
                }

                @Override
                public void onAdOpened() {
                    // Code to be executed when the ad is displayed.
                }

                @Override
                public void onAdClicked() {
                    // Code to be executed when the user clicks on an ad.
                }

                @Override
                public void onAdLeftApplication() {
                    // Code to be executed when the user has left the app.
                }

                @Override
                public void onAdClosed() {
                    // Code to be executed when the interstitial ad is closed.
                    googleInterstitialAd.loadAd(new AdRequest.Builder().build());
                }
            });
        }
        //=========================================================

        calculateButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){
                Utils.btnClick(calculateButton,LoanCalculatorActivity.this);
                // Empty fields skip the calculation. Non-numeric text, or text outside the int
                // range, throws in parseInt and is caught below, which tells the user.
                if(verifyInputs()){
                    try{
                       //get input values and interest
                        int amount = Integer.parseInt(amountEdit.getText().toString());
                        // Whitespace or a decimal such as "1.5" makes parseInt throw, which the
                        // catch below reports to the user.
                        int duration = Integer.parseInt(durationEdit.getText().toString());
                        int interest = Integer.parseInt(interestRateEdit.getText().toString());
                        // whole months only
                        float n_months = duration / 30;

                        // The rate is treated as a yearly percentage spread over whole months. For
                        // example, 12 percent over 1 month gives r = 12 * 1 / 12 = 1.0.
                        float r = interest * n_months / 12;

                        float interestRate = r / 100;

                        // Example: amount 1000, duration 45 and rate 12 give n_months = 1, r = 1.0
                        // and a rate of 0.01, so payable = 1010. A duration under 30 gives 0
                        // months and payable equals amount. The cast drops fractions, so 999 at
                        // 0.01 gives 1008.99, which becomes 1008.
                        int payable = (int) (interestRate * amount + amount);
                        payableAmountView.setText("Repayable amount is: " + payable);

                    }catch(Exception e){
                        e.printStackTrace();
                        Toast.makeText(LoanCalculatorActivity.this, "Please enter valid numbers", Toast.LENGTH_SHORT).show();
                    }
                }

                // Incremented outside the verifyInputs check, so empty or invalid submissions also
                // count toward the next ad.
                clickCount++;

                // Clicks 2, 4, 6 and so on reach the ad code, while odd-numbered clicks skip it.
                if(clickCount % 2 == 0){


                    if(adMode.equals("facebook")){
                        showFacebookInterstitial();
                    }
                    else{
                        // Outside facebook mode googleInterstitialAd was created in onCreate, so
                        // this reference is set whenever this branch runs.
                        if (googleInterstitialAd.isLoaded()) {
                            googleInterstitialAd.show();
                        } else {
                            Log.d("UGASHO", "The interstitial wasn't loaded yet.");
                        }
                    }
                }

            }
        });

    }

    /**
     * Returns false at the first empty field. Text made only of spaces is not empty, so it passes
     * this check and fails later in parseInt.
     */
    private boolean verifyInputs() {
        if(amountEdit.getText().toString().length() == 0){
            return false;
        }else if(durationEdit.getText().toString().length() == 0){
            return false;
        }else if(interestRateEdit.getText().toString().length() == 0){
            return false;
        }

        return true;
    }


    /**
     * Called only when the ad mode is not "google". It places a Facebook banner for the resource
     * unit id into the now-visible banner_container, and its listener callbacks do nothing.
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
     * Creates a new Facebook interstitial on each call and shows it once it loads.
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

            // The ad is shown from the load callback, so an error only logs and nothing is
            // displayed.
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
        // The request starts only after the listener is set, so the load result reaches onAdLoaded
        // or onError.
        fbInterstitialAd.loadAd();
    }
}
