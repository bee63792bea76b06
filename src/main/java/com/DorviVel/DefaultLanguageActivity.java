/*
 * Shows a start screen whose continue button goes to MainActivity when the stored authenticated
 * flag is true and to ExplanationActivity otherwise, with an interstitial from Facebook or Google
 * shown first. onCreate reads the ads mode from shared preferences and preloads a Google
 * interstitial unless the mode is "facebook". It also starts AdNetworkShiftTask, which posts the
 * app package name to a server and writes the returned ad network into that same preference. The
 * language button only shows a toast, and navigation waits for the ad's close or failure callback
 * unless the Google ad is not loaded yet.
 */
package com.DorviVel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.DorviVel.Objects.Utils;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.onesignal.OneSignal;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultLanguageActivity extends Activity {

    private RelativeLayout languageSubLayoutBtn;
    private Button continueBtn;


    private SharedPreferences appFile;
    /**
     * Read once in onCreate. The interstitial preload and the click handler both test this same
     * value, so the ad object that gets preloaded matches the one the click tries to show.
     */
    private String adsMode;
    /**
     * The task's response listener uses this editor to store the ad network returned by the
     * server.
     */
    private SharedPreferences.Editor appFileEditor;

    //Interstitials
    public com.google.android.gms.ads.InterstitialAd googleInterstitialAd;
    /**
     * Replaced by a new instance on each Facebook click; onAdLoaded shows the ad through this
     * field, so it refers to the most recent instance.
     */
    public InterstitialAd fbInterstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default_language);

        // Notifications that arrive while the app is open are shown as system notifications, and
        // the subscription is dropped when the user turns notifications off.
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();

        MobileAds.initialize(this,getResources().getString(R.string.admob_app_id));
        AudienceNetworkAds.isInAdsProcess(this);

        // This file name is shared with EmailActivity and ExplanationActivity, so they all read
        // the same "ads_mode" and auth flags.
        appFile = getSharedPreferences(getResources().getString(R.string.app_file_name), MODE_PRIVATE);
        appFileEditor = appFile.edit();

        // GET ad Mode
        adsMode = appFile.getString(getResources().getString(R.string.ads_mode), getResources().getString(R.string.ads_mode_default));


        //load Google Interstitial Ad
        if (!adsMode.equals("facebook")){
            // Loaded early so it may be ready by the time the user taps continue. In "facebook"
            // mode this field stays null, and showGoogleInterstitial is never reached because the
            // click handler tests the same adsMode.
            googleInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
            googleInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
            googleInterstitialAd.loadAd(new AdRequest.Builder().build());
        }


        //get Ads Network For app
        // The task runs in the background while the screen stays usable. A click before the reply
        // arrives still uses the old adsMode.
        new AdNetworkShiftTask(this).execute();


         languageSubLayoutBtn = findViewById(R.id.languageBtn);
         continueBtn = findViewById(R.id.continueBtn);


        // No other languages are offered; tapping only shows a toast.
        languageSubLayoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(DefaultLanguageActivity.this, getResources().getString(R.string.no_language), Toast.LENGTH_SHORT).show();
            }
        });

        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Utils.btnClick(continueBtn, DefaultLanguageActivity.this);

                Intent intent;

                // The flag defaults to false, so an install with nothing stored goes to
                // ExplanationActivity.
                if (appFile.getBoolean(getResources().getString(R.string.is_authenticated), false))
                    intent = new Intent(DefaultLanguageActivity.this, MainActivity.class);
                else
                    intent = new Intent(DefaultLanguageActivity.this, ExplanationActivity.class);

                // Any mode other than exactly "facebook", including the default, takes the Google
                // path.
                if (adsMode.equals("facebook"))
                    showFacebookInterstitial(intent);
                else
                    showGoogleInterstitial(intent);

            }
        });

    }



    //-----------Interstitial Ads-----------

    public void showFacebookInterstitial(Intent intent){
        // A fresh ad is created and loaded on each call. The next screen starts only from
        // onInterstitialDismissed or onError, so the user stays on this screen until the ad loads
        // and closes, or fails.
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
     * Navigation happens after the ad closes, or if loading fails after this listener is set. If
     * the ad is not loaded yet, this call starts the activity at once.
     */
    public void showGoogleInterstitial(final Intent intent){

        // The listener is set before show is called, so the close callback is already in place
        // when the user dismisses the ad.
        googleInterstitialAd.setAdListener(new AdListener() {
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



    //---------Ad Decider for ad network shift-----------
    class AdNetworkShiftTask extends AsyncTask<Void, Void, Void> {

        /**
         * The activity itself, used for toasts and for reading string resources in the error
         * listener.
         */
        private Context context;
        private Response.Listener<String> responseListener;
        private Response.ErrorListener errorListener;
        private String API;

        /**
         * Both listeners are built here on the calling thread, before execute, so doInBackground
         * only has to assemble the request.
         */
        public AdNetworkShiftTask(Context context) {

            this.context = context;
            responseListener = getResponseListener();
            errorListener = getErrorListener();

            API = new Constants().AD_REQUEST_API;

        }

        /**
         * Only queues the request. Volley runs the network call on its own threads and delivers
         * the result to the listeners on the main thread, so this returns null at once.
         */
        @Override
        protected Void doInBackground(Void... voids) {

            AdDeciderRequest adDeciderRequest = new AdDeciderRequest(API, responseListener, errorListener);

            // A new RequestQueue is created each time the task runs, and stops once its request
            // has finished.
            RequestQueue requestQueue = Utils.newRequestQueue(context);
            requestQueue.add(adDeciderRequest);

            return null;
        }

        /**
         * Expects a JSON object with a boolean "success". When it is true, "ad_net" is stored as
         * the ads mode; when it is false, the server's "message" is shown as a toast.
         */
        private Response.Listener<String> getResponseListener() {

            return new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getBoolean("success")){

                            // commit writes synchronously. For example,
                            // {"success":true,"ad_net":"facebook"} stores "facebook", so the next
                            // onCreate that reads the key skips the Google preload.
                            appFileEditor.putString(getResources().getString(R.string.ads_mode), jsonObject.getString("ad_net"))
                                    .commit();
                        } else {
                            Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            };
        }


        /**
         * Maps five Volley error types to localized toasts. An error that matches none of them
         * shows nothing.
         */
        protected Response.ErrorListener getErrorListener(){

            return new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    if (error instanceof TimeoutError){

                        String msg = context.getResources().getString(R.string.timeout_error);
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

                    } else if (error instanceof AuthFailureError) {

                        String msg = context.getResources().getString(R.string.authentication_error);
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

                    }  else if (error instanceof NetworkError) {

                        String msg = context.getResources().getString(R.string.network_error);
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

                    }  else if (error instanceof ServerError) {

                        String msg = context.getResources().getString(R.string.serverbusy_error);
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

                    }  else if (error instanceof ParseError) {

                        String msg = context.getResources().getString(R.string.parse_error);
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

                    }

                }
            };
        }

        /**
         * A POST request whose form body carries the single field "package".
         */
        private class AdDeciderRequest extends StringRequest {

            private Map<String, String> params;


            public AdDeciderRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
                super(Request.Method.POST, url, listener, errorListener);

                params = new HashMap<>();

                // The app's package name lets the server pick an ad network for this particular
                // app.
                params.put("package", getPackageName());

            }

            /**
             * Volley calls this to build the form-encoded POST body.
             */
            @Override
            public Map<String, String> getParams() {

                return  params;
            }
        }

    }

}
