package com.DorviVel;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;

/**
 * Main screen for a signed-in user: DetailsFragment and LoansFragment together, which read
 * appFile and show interstitials through this activity. The menu leads to the help desk and the
 * promo screen.
 */
public class MainActivity extends AppCompatActivity {

    public SharedPreferences appFile;
    public String adMode;
    public com.google.android.gms.ads.InterstitialAd googleInterstitialAd;
    public InterstitialAd fbInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, which may already recreate the fragments that read it.
        appFile = getSharedPreferences(getResources().getString(R.string.app_file_name), MODE_PRIVATE);
        super.onCreate(savedInstanceState);

        adMode = appFile.getString(getResources().getString(R.string.ads_mode), getResources().getString(R.string.ads_mode_default));
        if (!adMode.equals("facebook")) {
            googleInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
            googleInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
            googleInterstitialAd.loadAd(new AdRequest.Builder().build());
        }

        setContentView(R.layout.activity_main);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.helpDeskItem) {
            startActivity(new Intent(this, HelpDeskActivity.class));
            return true;
        } else if (item.getItemId() == R.id.promoItem) {
            startActivity(new Intent(this, PromoActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Shows an interstitial of the stored ads mode; the caller has already moved on. */
    public void getInterstitial() {
        getInterstitialAd(null);
    }

    /**
     * Shows an interstitial, then starts the intent when the ad is closed or fails to load, or at
     * once when the Google ad isn't loaded. A null intent only shows the ad.
     */
    public void getInterstitialAd(final Intent intent) {
        if (adMode.equals("facebook")) {
            fbInterstitialAd = new InterstitialAd(this, getResources().getString(R.string.facebook_interstitial));
            fbInterstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    startNext(intent);
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.d("mautam", "Interstitial ad failed to load: " + adError.getErrorMessage());
                    startNext(intent);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    fbInterstitialAd.show();
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
            fbInterstitialAd.loadAd();
        } else {
            googleInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdClosed() {
                    startNext(intent);
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    startNext(intent);
                }
            });
            if (googleInterstitialAd.isLoaded()) {
                googleInterstitialAd.show();
            } else {
                Log.d("UGASHO", "The interstitial wasn't loaded yet.");
                startNext(intent);
            }
        }
    }

    private void startNext(Intent intent) {
        if (intent != null) {
            startActivity(intent);
        }
    }
}
