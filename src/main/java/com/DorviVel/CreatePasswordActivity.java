/*
 * Collects a password typed twice, saves it to shared preferences and moves on to the terms
 * screen. onCreate shows a banner from the ad network named by the stored ads mode, and it
 * preloads a Google interstitial unless the mode is "facebook". The button then shows an
 * interstitial, and the next screen opens when that ad closes or fails.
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
import android.widget.LinearLayout;
import android.widget.Toast;

import com.DorviVel.Objects.Utils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;

public class CreatePasswordActivity extends AppCompatActivity {

    public String adMode;
    public LinearLayout facebookBannerAdView;
    public AdView fbAdView;
    public InterstitialAd fbInterstitialAd;
    public com.google.android.gms.ads.AdView googleBannerAdView;
    public com.google.android.gms.ads.InterstitialAd googleInterstitialAd;
    EditText passwordEdit;
    EditText confirmPasswordEdit;
    Button completeBtn;
    private SharedPreferences appFile;
    private SharedPreferences.Editor appFileEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security);

        appFile = getSharedPreferences(getResources().getString(R.string.app_file_name), MODE_PRIVATE);
        appFileEditor = appFile.edit();

        completeBtn=findViewById(R.id.continueBtn);
        passwordEdit=findViewById(R.id.passwordEdit);
        confirmPasswordEdit=findViewById(R.id.confirmPasswordEdit);

        // Any mode other than "google" falls back to the Facebook banner. Only "facebook" skips
        // the Google interstitial, so a third value gets the Facebook banner together with a
        // Google interstitial.
        adMode=appFile.getString(getResources().getString(R.string.ads_mode),getResources().getString(R.string.ads_mode_default));
        //banner ad
        googleBannerAdView=findViewById(R.id.adView);
        facebookBannerAdView=findViewById(R.id.banner_container);

        if(adMode.equals("google")){
            googleBannerAdView.setVisibility(View.VISIBLE);
            facebookBannerAdView.setVisibility(View.GONE);
            AdRequest adRequest= new AdRequest.Builder().build();
            googleBannerAdView.loadAd(adRequest);
        } else {
            googleBannerAdView.setVisibility(View.GONE);
            facebookBannerAdView.setVisibility(View.VISIBLE);
            showFacebookBannerAd();

        }

        //interstitial ad
        if(!adMode.equals("facebook")){
            // Preloaded now so showGoogleInterstitial can usually show it at once. In "facebook"
            // mode it stays null, which the button allows because it uses the Facebook path then.
            googleInterstitialAd=new com.google.android.gms.ads.InterstitialAd(this);
            googleInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
            googleInterstitialAd.loadAd(new AdRequest.Builder().build());

        }

        completeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.btnClick(completeBtn,CreatePasswordActivity.this);
                // Requires a non-empty password that matches the confirmation exactly, case and
                // whitespace included; for example "abc" with "abc " is rejected.
                if (passwordEdit.getText().toString().length()!=0 && passwordEdit.getText().toString().equals(confirmPasswordEdit.getText().toString())){
                    // commit writes the password synchronously before the next screen is reached.
                    appFileEditor.putString(getResources().getString(R.string.password),passwordEdit.getText().toString()).commit();
                    Intent intent=new Intent(CreatePasswordActivity.this,TACondsActivity.class);
                    // No startActivity follows here, because both interstitial methods start the
                    // intent themselves.
                    if (adMode.equals("facebook")){
                        showFacebookInterstitial(intent);
                    } else {
                        showGoogleInterstitial(intent);
                    }
                } else {
                    Toast.makeText(CreatePasswordActivity.this, "Please enter a valid password", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
    /**
     * Each call builds a new 50 dp banner and adds it to the container. The listener does nothing,
     * so a failed load leaves the container empty.
     */
    private void showFacebookBannerAd() {
        fbAdView = new AdView(this, getResources().getString(R.string.facebook_banner), AdSize.BANNER_HEIGHT_50);
        facebookBannerAdView.addView(fbAdView);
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
     * Loads a new Facebook interstitial on each tap and defers navigation. The ad shows on load
     * and the terms screen opens when it is dismissed, or directly if loading fails.
     */
    public void showFacebookInterstitial(final Intent intent) {
        fbInterstitialAd = new InterstitialAd(this, getResources().getString(R.string.facebook_interstitial));
        fbInterstitialAd.setAdListener(new InterstitialAdListener() {
            String TAG="mautam";
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.d(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.d(TAG, "Interstitial ad dismissed.");
                startActivity(intent);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
                startActivity(intent);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Show the ad when it's done loading.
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

        fbInterstitialAd.loadAd();
    }

    /**
     * Shows the preloaded ad if it is ready and opens the terms screen when it closes; if the ad
     * has not loaded yet, the screen opens right away. Setting the listener on each call binds it
     * to this intent.
     */
    public void showGoogleInterstitial(final Intent intent) {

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
