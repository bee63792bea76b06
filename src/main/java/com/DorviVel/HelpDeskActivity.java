/*
 * Simulates a help-desk chat. A greeting from a randomly chosen attendee appears 5 seconds after
 * launch, and the user's first messages then collect in a second bubble. Eight seconds after a
 * send, a third bubble becomes visible, and from then on each send goes to a fourth bubble. This
 * progression is held in messageOneReady, messageTwoReady and the two accumulated strings. They
 * are updated on the main thread through mHandler, whose pending posts onDestroy clears. Ad mode
 * is fixed to "facebook", so only the Facebook banner shows, and the back button finishes the
 * screen and then loads a Facebook interstitial.
 */
package com.DorviVel;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.DorviVel.Objects.Utils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;

public class HelpDeskActivity extends AppCompatActivity {

    private String adMode;

    //Ads.
    public LinearLayout facebookBannerAdView;
    public AdView fbAdView;
    public com.google.android.gms.ads.AdView googleBannerAdView;
    public InterstitialAd fbInterstitialAd;
    public com.google.android.gms.ads.InterstitialAd googleInterstitialAd;

    //Layout Views
    private RelativeLayout messageOneLayout, messageTwoLayout, messageThreeLayout, messageFourLayout;
    private EditText messageEdit;
    private ImageView sendBtn, backBtn;
    private TextView messageOneView, messageTwoView, messageThreeView, messageFourView;

    private Handler mHandler;
    /**
     * Both arrays hold ten entries, which matches the 0–9 range of the index computed in onCreate.
     * The same index picks from each array, so the name and greeting stay paired.
     */
    private String[] attendeeNames = new String[]{"Lilian", "Coletha", "Irene", "Rich", "Jones", "Steve", "Ally", "Temba", "Peter", "Lucy"};
    private String[] salutations = new String[]{"Hi i'm ", "This is ", "Yes, this is ", "Hello i'm ", "Howdy, this is ", "How's everything? um ", "How's your day? i'm ", "Hey, i'm ", "How have you been, i'm ", "How do you do, i'm "};
    /**
     * These defaults remain in effect if the index computation in onCreate throws.
     */
    private String attendeeName = attendeeNames[0];
    private String initialSalutation = salutations[0];
    /**
     * Each send is appended with a trailing newline. A non-empty messageTwo is what lets
     * mStatusChecker advance to the third bubble.
     */
    private String messageTwo = "";
    private String messageFour = "";
    /**
     * The flags step the chat from false/false before the greeting, to true/false while waiting
     * for the user's reply, to true/true once the third bubble shows.
     */
    private boolean messageOneReady = false, messageTwoReady = false;
    /**
     * Delay in milliseconds between a send in the reply stage and the check that reveals the third
     * bubble.
     */
    private int mInterval = 8000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_care);

        // With this fixed value the Google banner is hidden, the block at the Google interstitial
        // setup is skipped, and googleInterstitialAd stays null.
        adMode = "facebook";

        //Ads.
        googleBannerAdView = findViewById(R.id.adView);
        facebookBannerAdView = findViewById(R.id.banner_container);

        sendBtn = findViewById(R.id.sendBtn);
        messageEdit = findViewById(R.id.messageEdit);
        messageOneLayout = findViewById(R.id.messageOneLayout);
        messageOneView = findViewById(R.id.messageOneView);
        messageTwoLayout = findViewById(R.id.messageTwoLayout);
        messageTwoView = findViewById(R.id.messageTwoView);
        messageThreeLayout = findViewById(R.id.messageThreeLayout);
        messageThreeView = findViewById(R.id.messageThreeView);
        messageFourLayout = findViewById(R.id.messageFourLayout);
        messageFourView = findViewById(R.id.messageFourView);

        backBtn = findViewById(R.id.icon);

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

        if (adMode.equals("google")) {
            googleInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
            googleInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
            googleInterstitialAd.loadAd(new AdRequest.Builder().build());
        }

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The default back handling finishes the activity first. The interstitial is
                // created and loaded afterwards with this activity as its context.
                onBackPressed();
                if(adMode.equals("facebook")){
                    showFacebookInterstitial();
                } else {
                    showGoogleInterstitial();
                }
            }
        });

        // Pick the attendee and greeting from the last digit of the current time
        try {
            String randomStr = System.currentTimeMillis() + "";
            // For example, a time ending in 7 gives index 7, which selects "Temba" and "Hey, i'm
            // ". The greeting then reads "Hey, i'm Temba, how can i help you?".
            int index = Integer.parseInt(randomStr.substring(randomStr.length() - 1));
            attendeeName = attendeeNames[index];
            initialSalutation = salutations[index];
        } catch (Exception e){
            e.printStackTrace();
        }

        // The greeting comes after 5 s, through mHandler, so stopStatusChecker drops it too if the
        // activity is destroyed earlier.
        mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                runStatusChecker();
            }
        }, 5000);

        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.btnClick(sendBtn, HelpDeskActivity.this);
                // A send before the greeting has appeared matches neither branch, so it does
                // nothing and the typed text stays in the field.
                if(messageOneReady && !messageTwoReady){
                    // Even an empty field appends "\n", so any send here makes messageTwo
                    // non-empty and lets the next check advance.
                    messageTwo += (messageEdit.getText().toString() + "\n");
                    messageTwoLayout.setVisibility(View.VISIBLE);
                    messageTwoView.setText(messageTwo);
                    messageEdit.setText("");
                    // Every send in this stage posts another check. Runs after the first one just
                    // set messageTwoReady and the layout visibility again, so the repeats change
                    // nothing further.
                    mHandler.postDelayed(mStatusChecker, mInterval);
                } else if(messageOneReady && messageTwoReady){
                    // Once the third bubble is shown, all later sends accumulate here with no
                    // further scheduled checks.
                    messageFour += (messageEdit.getText().toString() + "\n");
                    messageFourLayout.setVisibility(View.VISIBLE);
                    messageFourView.setText(messageFour);
                    messageEdit.setText("");
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopStatusChecker();
    }

    /**
     * On the first run it shows the greeting. On a later run it advances only if the user has
     * replied. Otherwise it does nothing, and it never reposts itself, so each step depends on an
     * explicit post.
     */
    Runnable mStatusChecker = new Runnable() {
        @Override
        public void run() {
                if(!messageOneReady){
                    messageOneReady = true;
                    messageOneLayout.setVisibility(View.VISIBLE);
                    messageOneView.setText(initialSalutation + attendeeName + ", how can i help you?");
                } else if(messageTwo.length() != 0){
                    messageTwoReady = true;
                    messageThreeLayout.setVisibility(View.VISIBLE);
                }
        }
    };

    /**
     * Runs the checker once, directly on the calling thread.
     */
    void runStatusChecker() {
        mStatusChecker.run();
    }

    /**
     * Drops the pending greeting and reply checks so they cannot update views after destruction.
     */
    void stopStatusChecker() {
        try {
            // Passing null removes every pending post on this handler, both the 5 s greeting and
            // any 8 s reply checks.
            mHandler.removeCallbacksAndMessages(null);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void showFacebookBannerAd(){
        // Instantiate an AdView view
        fbAdView = new AdView(this, getResources().getString(R.string.facebook_banner), AdSize.BANNER_HEIGHT_50);
        // Add the ad view to your activity layout
        facebookBannerAdView.addView(fbAdView);
        // Request an ad
        fbAdView.loadAd();
        // Every callback is empty, so banner load errors have no visible effect.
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
     * Builds and loads a new interstitial on each call and shows it as soon as it loads. The
     * dismissed and error callbacks only log, so no navigation depends on this ad.
     */
    public void showFacebookInterstitial(){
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
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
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
     * Reached only when adMode is not "facebook". It shows the ad preloaded in onCreate if that ad
     * is ready and otherwise just logs, and neither listener callback starts any further action.
     */
    public void showGoogleInterstitial(){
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

        if (googleInterstitialAd.isLoaded()) {
            googleInterstitialAd.show();
        } else {
            Log.d("UGASHO", "The interstitial wasn't loaded yet.");

        }
    }
}
