/*
 * Collects an email address for either login or registration, chosen by the "source" extra. It
 * also shows a banner and an interstitial from Google or Facebook, depending on the ads mode
 * stored in shared preferences. In register mode the button text changes, the sign-up link is
 * hidden, and an accepted email is saved to preferences before an interstitial leads to
 * CreatePasswordActivity. In login mode the email goes straight to PasswordLoginActivity as the
 * "email" extra, with no interstitial. The sign-up link opens ChooseCountryActivity in register
 * mode.
 */
package com.DorviVel;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.DorviVel.Objects.Utils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;

public class EmailActivity extends AppCompatActivity {

    private EditText emailEdit;
    private TextView toolbarTitleView;
    private ImageView backBtn;
    private Button continueBtn;
    private RelativeLayout signUpBtn;

    private Intent sourceIntent;

    private SharedPreferences appFile;
    private SharedPreferences.Editor appFileEditor;

    /**
     * Stays "login" when the intent carries no extras: getExtras then returns null, and the
     * exception from the call on it is caught.
     */
    private String source = "login";


    //Ads Related
    public LinearLayout facebookBannerAdView;
    public com.google.android.gms.ads.AdView googleBannerAdView;
    public com.google.android.gms.ads.InterstitialAd googleInterstitialAd;
    public AdView fbAdView;
    public InterstitialAd fbInterstitialAd;
    /**
     * Read once in onCreate. It decides both the banner and the interstitial for this screen.
     */
    public String adMode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_login);

        appFile = getSharedPreferences(getResources().getString(R.string.app_file_name), MODE_PRIVATE);
        appFileEditor = appFile.edit();

        sourceIntent = getIntent();

        try {
            source = sourceIntent.getExtras().getString("source");
        } catch (Exception e) {
            e.printStackTrace();
        }

        emailEdit = findViewById(R.id.emailEdit);
        backBtn = findViewById(R.id.icon);
        continueBtn = findViewById(R.id.continueBtn);
        signUpBtn = findViewById(R.id.signupBtn);
        toolbarTitleView = findViewById(R.id.welcome_note);



        // Bundle.getString returns null when extras exist but have no "source" key; the catch
        // keeps that case from ending onCreate.
        try {
            if (source.equals("register")) {
                continueBtn.setText(getResources().getString(R.string.complete_stage_two));

                signUpBtn.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // show Ads

        //get ad mod from shared pref
        adMode = appFile.getString(getResources().getString(R.string.ads_mode), getResources().getString(R.string.ads_mode_default));
        googleBannerAdView = findViewById(R.id.adView);
        facebookBannerAdView = findViewById(R.id.banner_container);

        // Only the exact value "google" shows the Google banner. Because the interstitial test
        // below checks for "facebook", a mode such as "x" gets the Facebook banner but a Google
        // interstitial.
        if (adMode.equals("google")) {
            googleBannerAdView.setVisibility(View.VISIBLE);
            facebookBannerAdView.setVisibility(View.GONE);

            //show google banner ad
            AdRequest googleBannerAdRequest = new AdRequest.Builder().build();
            googleBannerAdView.loadAd(googleBannerAdRequest);

        } else {
            googleBannerAdView.setVisibility(View.GONE);
            facebookBannerAdView.setVisibility(View.VISIBLE);

            //show facebook banner ad
            showFacebookBannerAd();
        }


        // init and load Interstitial Ad
        if (!adMode.equals("facebook")) {
            // Created only when the click handler will take the Google path, since both branches
            // test adMode against "facebook".
            googleInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
            googleInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
            googleInterstitialAd.loadAd(new AdRequest.Builder().build());
        }


        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Utils.btnClick(continueBtn, EmailActivity.this);

                if (emailEdit.getText().toString().length() >= 5) {
                    if (source.equals("register")) {
                        // Committed synchronously, before the interstitial, so the stored email is
                        // already written when CreatePasswordActivity starts.
                        appFileEditor.putString(getResources().getString(R.string.email), emailEdit.getText().toString()).commit();
                        Intent intent = new Intent(EmailActivity.this, CreatePasswordActivity.class);

                        if (adMode.equals("facebook"))
                            showFacebookInterstitial(intent);
                        else
                            showGoogleInterstitial(intent);


                    } else {
                        // The login path skips any interstitial and passes the email in the intent
                        // instead of storing it.
                        String email = emailEdit.getText().toString();
                        Intent intent = new Intent(EmailActivity.this, PasswordLoginActivity.class);
                        intent.putExtra("email", email);
                        startActivity(intent);
                    }

                } else {

                    Toast.makeText(EmailActivity.this, "Please enter a valid email", Toast.LENGTH_SHORT).show();
                }
            }
        });


        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // Sends the user into the registration flow from the country screen, independent of this
        // screen's current source.
        signUpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EmailActivity.this, ChooseCountryActivity.class);
                intent.putExtra("source", "register");
                startActivity(intent);
            }
        });
    }


    //-----------Facebook Ads----------

    //show facebook banner ad
    private void showFacebookBannerAd(){

        // The banner is added to the container, which was made visible only in the non-Google
        // branch. Its listener callbacks do nothing.
        fbAdView = new AdView(this, getResources().getString(R.string.facebook_banner), AdSize.BANNER_HEIGHT_50);

        facebookBannerAdView.addView(fbAdView);
        fbAdView.loadAd();

        fbAdView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });
    }

    public void showFacebookInterstitial(Intent intent){
        // A new ad is created and loaded on every valid register click. The next screen opens only
        // on dismissal or on a load error.
        fbInterstitialAd = new InterstitialAd(this, getResources().getString(R.string.facebook_interstitial));
        fbInterstitialAd.setAdListener(new InterstitialAdListener() {
            String TAG = "mautam";
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.d(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.d(TAG, "Interstitial ad dismissed.");

                startActivity(intent);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.d(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());

                startActivity(intent);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                // Show the ad
                fbInterstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        });

        fbInterstitialAd.loadAd();
    }

    /**
     * Starts the next screen when the ad closes or a later load fails. If the ad is not loaded
     * yet, this call starts it at once.
     */
    public void showGoogleInterstitial(final Intent intent){

        // The listener is set before the isLoaded check, so a loaded ad navigates when it closes.
        googleInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();

                startActivity(intent);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);

                startActivity(intent);
            }
        });

        if (googleInterstitialAd.isLoaded()) {
            googleInterstitialAd.show();
        } else {
            Log.d("UGASHO", "The interstitial wasn't loaded yet.");
            startActivity(intent);
        }
    }


}
