/*
 * Shows a promo-code screen with a progress notice, a submit button that checks only the code's
 * length, and ads. The ads mode is a private field set to "facebook" and not reassigned. As
 * written, onCreate builds the Facebook banner and each submit calls showFacebookInterstitial; the
 * Google branches run only if that field changes. Each submit shows a toast, requests an
 * interstitial and then calls onBackPressed immediately, without waiting for any ad callback.
 */
package com.DorviVel;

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
import com.google.android.gms.ads.AdRequest;

public class PromoActivity extends AppCompatActivity {

    /**
     * Not read from shared preferences; this literal alone decides which ad network's branches
     * run.
     */
    private String adMode = "facebook";
    private EditText promoCodeEdit;
    private TextView promoCodeNoticeView;
    private Button submitCodeBtn;
    private ImageView backBtn;
    /**
     * Fixed at 3, so the notice reads "7 steps away"; a value of 10 or more switches to the
     * completed message.
     */
    private int promoCodeCounterValue = 3;



    public AdView fbAdView;
    public InterstitialAd fbInterstitialAd;
    public com.google.android.gms.ads.InterstitialAd googleInterstitialAd;
    public LinearLayout facebookBannerAdView;
    public com.google.android.gms.ads.AdView googleBannerAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion);

        // Views initialization
        googleBannerAdView   = findViewById(R.id.adView);
        facebookBannerAdView = findViewById(R.id.banner_container);
        promoCodeEdit        = findViewById(R.id.amountEdit);
        submitCodeBtn        = findViewById(R.id.continueBtn);
        promoCodeNoticeView     = findViewById(R.id.promoCodeNotice);

        if(promoCodeCounterValue < 10)
        {
            // Steps left are 10 minus the counter, e.g. 10 - 3 = 7.
            promoCodeNoticeView.setText("Your Promo code is "+(10-promoCodeCounterValue)+" steps away from being completed, Keep sharing");
        }
        else
        {
            promoCodeNoticeView.setText("Your Promo code is now completed");

        }

        // backBtn must be assigned before setOnClickListener below, or that call throws.
        backBtn              = findViewById(R.id.icon);

        // Click Listeners
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.btnClick(backBtn , PromoActivity.this);
                onBackPressed();
            }
        });


        // Show Ads
        if(adMode.equals("google"))
        {
            googleBannerAdView.setVisibility(View.VISIBLE);
            facebookBannerAdView.setVisibility(View.GONE);
            AdRequest adRequest = new AdRequest.Builder().build();
            googleBannerAdView.loadAd(adRequest);
        }
        else
        {
            googleBannerAdView.setVisibility(View.GONE);
            facebookBannerAdView.setVisibility(View.VISIBLE);
            showFacebookBannerAd();
        }


        //Ad Interstitial
        if(!adMode.equals("facebook")) {
            // With adMode "facebook" this block is skipped and googleInterstitialAd stays null.
            // The submit handler calls showGoogleInterstitial only under the same condition, so
            // the two tests must change together.
            googleInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
            googleInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
            googleInterstitialAd.loadAd(new AdRequest.Builder().build());
        }


        // Submit Button
        submitCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.btnClick(submitCodeBtn , PromoActivity.this);
                // Exactly 7 characters counts as received: "ABC1234" is accepted and "ABC123"
                // rejected. The field is cleared only on acceptance, and the code is not stored or
                // sent anywhere here.
                if(promoCodeEdit.getText().toString().length() == 7)
                {
                    Toast.makeText(PromoActivity.this, "Promo code received", Toast.LENGTH_SHORT).show();
                    promoCodeEdit.setText("");
                }
                else
                {
                    Toast.makeText(PromoActivity.this, "Invalid promo code", Toast.LENGTH_SHORT).show();
                }

                if(adMode.equals("facebook")) {
                    showFacebookInterstitial();
                }
                else{
                    showGoogleInterstitial();
                }

                // Runs right after the ad request, so the screen starts closing while the
                // interstitial may still be loading.
                onBackPressed();
            }
        });
    }


    // Show facebook banner ad method
    private void showFacebookBannerAd(){
        // banner ad
        fbAdView = new com.facebook.ads.AdView(this , getResources().getString(R.string.facebook_banner), AdSize.BANNER_HEIGHT_50);
        facebookBannerAdView.addView(fbAdView);
        fbAdView.loadAd();

        // Ad Listener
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



    // Show facebook interstitial
    public void showFacebookInterstitial(){
        // A new ad is created per submit and shown from onAdLoaded whenever loading finishes.
        fbInterstitialAd = new InterstitialAd(this, getResources().getString(R.string.facebook_interstitial));

        fbInterstitialAd.setAdListener(new InterstitialAdListener() {
            String TAG = "mautam";
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.d(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Dismissal starts nothing, because leaving the screen is handled by onBackPressed
                // in the submit handler.
                Log.d(TAG, "Interstitial ad dismissed.");

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                // Show the ad
                fbInterstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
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


    // Show Google Interstitial Ad
    public void showGoogleInterstitial()
    {
        // Both overrides only call super, so this listener adds no behaviour.
        googleInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);

            }
        });
        // The ad is shown only if it finished the preload started in onCreate; otherwise only a
        // log line is written.
        if (googleInterstitialAd.isLoaded()) {
            googleInterstitialAd.show();
        } else {
            Log.d("UGASHO", "The interstitial wasn't loaded yet.");
        }
    }
}
