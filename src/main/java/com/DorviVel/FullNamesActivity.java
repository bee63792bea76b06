/*
 * Collects a user's first and last name during registration, saves both to the app's private
 * preferences, and then opens PhoneLoginActivity with the "source" extra set to "register".
 * onCreate reads the ad mode from those same preferences once. That mode picks a Google or
 * Facebook banner, and a Google interstitial is preloaded for any mode other than "facebook". The
 * continue button checks the fields, saves them and builds the next-screen intent. It then hands
 * the intent to one of the interstitial methods, so navigation is started from inside the ad flow
 * instead of directly in the click handler.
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

public class FullNamesActivity extends AppCompatActivity {

    /**
     * Read once in onCreate. "google" selects the AdMob banner and "facebook" selects the Facebook
     * interstitial. Any other value gets the Facebook banner together with the Google
     * interstitial, because the banner and interstitial branches test different values.
     */
    private String adMode;

    //Ads.
    public LinearLayout facebookBannerAdView;
    public AdView fbAdView;
    public com.google.android.gms.ads.AdView googleBannerAdView;
    public InterstitialAd fbInterstitialAd;
    public com.google.android.gms.ads.InterstitialAd googleInterstitialAd;

    //Layout Views
    private EditText firstNameEdit, lastNameEdit;
    private Button continueBtn;
    private ImageView backBtn;

    private SharedPreferences appFile;
    /**
     * One editor is shared by both puts in the continue handler.
     */
    private SharedPreferences.Editor appFileEditor;

    private String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_details);

        appFile = getSharedPreferences(getResources().getString(R.string.app_file_name), MODE_PRIVATE);
        appFileEditor = appFile.edit();
        // The default comes from a string resource and applies when the key has never been
        // written.
        adMode = appFile.getString(getResources().getString(R.string.ads_mode), getResources().getString(R.string.ads_mode_default));

        //Ads.
        googleBannerAdView = findViewById(R.id.adView);
        facebookBannerAdView = findViewById(R.id.banner_container);

        continueBtn = findViewById(R.id.continueBtn);
        firstNameEdit = findViewById(R.id.firstNameEdit);
        lastNameEdit = findViewById(R.id.lastNameEdit);

        if(adMode.equals("google")) {
            googleBannerAdView.setVisibility(View.VISIBLE);
            facebookBannerAdView.setVisibility(View.GONE);
            AdRequest mAdRequest = new AdRequest.Builder().build();
            googleBannerAdView.loadAd(mAdRequest);
        } else {
            googleBannerAdView.setVisibility(View.GONE);
            facebookBannerAdView.setVisibility(View.VISIBLE);
            showFacebookBannerAd();
        }

        // This mirrors the else branch at the continue button, so googleInterstitialAd is always
        // created before showGoogleInterstitial can run. The preload starts here because
        // showGoogleInterstitial only shows an ad that isLoaded() already reports as ready.
        if (!adMode.equals("facebook")) {
            googleInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
            googleInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
            googleInterstitialAd.loadAd(new AdRequest.Builder().build());
        }

        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Utils.btnClick(continueBtn, FullNamesActivity.this);
                if(verifyDetails()){
                    // commit() writes synchronously, so both names are on disk before the intent
                    // is built and started.
                    appFileEditor.putString(getResources().getString(R.string.first_name), firstNameEdit.getText().toString()).commit();
                    appFileEditor.putString(getResources().getString(R.string.last_name), lastNameEdit.getText().toString()).commit();
                    final Intent intent = new Intent(FullNamesActivity.this, PhoneLoginActivity.class);
                    intent.putExtra("source", "register");
                    if(adMode.equals("facebook")) {
                        showFacebookInterstitial(intent);
                    } else {
                        showGoogleInterstitial(intent);
                    }
                } else {
                    Toast.makeText(FullNamesActivity.this, "Please enter your valid names", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Returns false if either field is empty. The text is not trimmed, so a name of " " counts as
     * filled in.
     */
    private boolean verifyDetails(){
        boolean valid = true;
        if(firstNameEdit.getText().toString().length() == 0){
            valid = false;
        }
        if(lastNameEdit.getText().toString().length() == 0){
            valid = false;
        }
        return valid;
    }

    private void showFacebookBannerAd(){
        // Instantiate an AdView view
        fbAdView = new AdView(this, getResources().getString(R.string.facebook_banner), AdSize.BANNER_HEIGHT_50);
        // Add the ad view to your activity layout
        facebookBannerAdView.addView(fbAdView);
        // Request an ad
        fbAdView.loadAd();
        // The listener is attached after loadAd and every callback is empty, so banner load errors
        // have no visible effect.
        fbAdView.setAdListener(new AdListener() {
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
     * Creates and loads a new interstitial on every call, so each tap waits for a network load
     * before anything happens. The intent is started from the dismissed or error callback, never
     * directly here.
     */
    public void showFacebookInterstitial(final Intent intent){
        fbInterstitialAd = new InterstitialAd(this, getResources().getString(R.string.facebook_interstitial));
        // Set listeners for the Interstitial Ad
        fbInterstitialAd.setAdListener(new InterstitialAdListener() {
            String TAG = "mautam";
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
                Log.d(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.d(TAG, "Interstitial ad dismissed.");
                // Navigation happens only after the user closes the ad.
                startActivity(intent);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.d(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
                // A failed load still moves the user on, so an ad error cannot leave them stuck on
                // this screen.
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
        // Loading starts only after the listener is set, so the onAdLoaded and onError callbacks
        // are in place when the load finishes.
        fbInterstitialAd.loadAd();
    }

    /**
     * Starts the intent when the preloaded ad closes or fails to load. The ad is shown only if the
     * preload from onCreate has already completed; otherwise the intent starts at once.
     */
    public void showGoogleInterstitial(final Intent intent){
        // Each call replaces the listener, so only the intent from the latest tap is tied to the
        // close and failure callbacks.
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
