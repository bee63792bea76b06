/*
 * Shows the privacy terms before registration while loading ads and the country list in the
 * background. onCreate starts GetCountriesTask, whose Volley response parses a JSON array of
 * countries and saves it as Gson JSON in the shared preferences file. The banner and the
 * interstitial follow the stored ads mode. Agreeing builds an intent to ChooseCountryActivity with
 * source "register" and passes it to an interstitial method. That method starts the intent once
 * the ad closes or fails, or at once when a Google ad is not ready. Disagreeing closes the screen.
 */
package com.DorviVel;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.DorviVel.Objects.Country;
import com.DorviVel.Objects.Utils;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrivacyPrivateActivity extends AppCompatActivity {

    // Api requests objects
    public List<Country> countries;

    // Views Initialization
    public Button okayBtn;
    public Button disagreeBtn;
    private ImageView backBtn;

    public LinearLayout facebookBannerAdView;
    public AdView fbAdView;
    public InterstitialAd fbInterstitialAd;
    public com.google.android.gms.ads.InterstitialAd googleInterstitialAd;
    public com.google.android.gms.ads.AdView googleBannerAdView;
    /**
     * Read once in onCreate. "google" selects the Google banner and Google interstitial, and
     * "facebook" selects both Facebook ads. Any other value gives a Facebook banner with a Google
     * interstitial.
     */
    public String adMode;

    /**
     * Set in onCreate to the last four digits of the current time in milliseconds.
     */
    private String code;

    // Application file & editor
    private SharedPreferences appFile;
    private SharedPreferences.Editor appFileEditor;
    public Gson gson;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        // initialization
        appFile = getSharedPreferences(getResources().getString(R.string.app_file_name) , Context.MODE_PRIVATE);
        appFileEditor = appFile.edit();
        // Created before the task starts, because the response listener clears and refills this
        // same list instance.
        countries = new ArrayList<>();

        gson = new Gson();
        // The task is started before the views are looked up. Its response arrives later on the
        // main thread and only writes to preferences, not to views.
        new GetCountriesTask(this).execute();

        // Ad init
        adMode   = appFile.getString( getResources().getString(R.string.ads_mode) , getResources().getString(R.string.ads_mode_default));

        // Views Initialization
        googleBannerAdView = findViewById(R.id.adView);
        facebookBannerAdView = findViewById(R.id.banner_container);
        okayBtn = findViewById(R.id.continueBtn);
        backBtn = findViewById(R.id.icon);
        disagreeBtn = findViewById(R.id.disagreeBtn);

        // Button listeners
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

        // Preloaded in onCreate, in every mode but Facebook, so the ad has time to load before the
        // okay button is tapped.
        if(!adMode.equals("facebook")) {
            googleInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
            googleInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
            googleInterstitialAd.loadAd(new AdRequest.Builder().build());
        }

        code= ""+System.currentTimeMillis();
        // For example, a time ending in ...98765 becomes "8765": the substring starts four
        // characters before the end.
        code= code.substring( code.length() - 4 );


        disagreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.btnClick(disagreeBtn , PrivacyPrivateActivity.this);
                // finish closes only this screen and returns to whatever started it.
                PrivacyPrivateActivity.this.finish();
            }
        });

        okayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Utils.btnClick(okayBtn , PrivacyPrivateActivity.this);

                Intent intent = new Intent( PrivacyPrivateActivity.this , ChooseCountryActivity.class);
                intent.putExtra("source" , "register");

                // Uses the same mode test as onCreate, so showGoogleInterstitial is reached only
                // when googleInterstitialAd was created there.
                if(adMode.equals("facebook")) {
                    showFacebookInterstitial(intent);
                }
                else{
                    showGoogleInterstitial(intent);
                }
            }
        });
    }

    // request objects
    class CountriesRequest extends StringRequest {
        /**
         * Starts empty, so the POST carries no form parameters unless something adds to the
         * returned map.
         */
        private Map<String, String> params;

        public CountriesRequest(String URL, Response.Listener<String> listener) {
            // The error listener is null, so a failed request produces no callback here, and any
            // previously saved country list is left unchanged.
            super(Request.Method.POST, URL, listener, null);
            params = new HashMap<>();
        }

        @Override
        public Map<String, String> getParams() {
            return params;
        }
    }

    // Tasks
    public class GetCountriesTask extends AsyncTask<Void,Integer,Integer> {
        /**
         * The activity, used to build the Volley request queue.
         */
        private Context context;

        private Response.Listener<String> responseListener;

        public GetCountriesTask(Context context)
        {
            this.context = context;
            // Built once per task; it reads and writes the enclosing activity's countries list,
            // gson and preferences editor.
            responseListener = initializeResponseListener();
        }

        /**
         * This only enqueues the request. Volley runs the network call on its own threads and
         * delivers onResponse on the main thread, so progress 100 is published before any response
         * arrives. Each run creates a new RequestQueue, which stops once its request has
         * finished.
         */
        @Override protected Integer doInBackground(Void... arg) {

            String URL = new Constants().COUNTRIES_API;
            CountriesRequest countriesRequest = new CountriesRequest(URL,responseListener);
            RequestQueue queue = Utils.newRequestQueue(context);
            queue.add(countriesRequest);
            publishProgress(100);
            return null;
        }
        /**
         * The result is always null, because doInBackground returns null; nothing here depends on
         * it.
         */
        @Override protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
        }
        @Override protected void onProgressUpdate(Integer... values) {super.onProgressUpdate(values);}
        @Override protected void onCancelled() {super.onCancelled();}
        @Override protected void onPreExecute() {super.onPreExecute();}


        private Response.Listener<String> initializeResponseListener()
        {
            return new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // The list is cleared before parsing. If the response is not a JSON array,
                        // the list ends up empty and the save below is skipped, so the previously
                        // stored countries remain in preferences.
                        countries.clear();

                        JSONArray jsonArray = new JSONArray(response);
                        for(int i = 0 ; i < jsonArray.length(); i++)
                        {
                            // Stays null if this element is not an object or lacks "id", "name" or
                            // "code". The null is still added, so the list keeps one slot per
                            // array element.
                            Country country = null;
                            try {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // Constructor arguments are in the order id, name, code.
                                country = new Country(jsonObject.getString("id"), jsonObject.getString("name") ,jsonObject.getString("code"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            countries.add(country);
                        }
                        // Serialises the whole list, nulls included, under the countries key;
                        // commit blocks until the write finishes.
                        appFileEditor.putString(getResources().getString(R.string.countries) , gson.toJson(countries)).commit();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };
        }
    }


    // Show facebook banner ad method
    private void showFacebookBannerAd(){
        // banner ad
        fbAdView = new com.facebook.ads.AdView(this , getResources().getString(R.string.facebook_banner), AdSize.BANNER_HEIGHT_50);
        // The banner is added to its container before loading, and the listener below ignores
        // every callback.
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
    public void showFacebookInterstitial(final Intent intent){
        // A new Facebook interstitial is created on each tap. Loading starts at the end of this
        // method, and onAdLoaded shows the ad as soon as it arrives.
        fbInterstitialAd = new InterstitialAd(this, getResources().getString(R.string.facebook_interstitial));

        fbInterstitialAd.setAdListener(new InterstitialAdListener() {
            String TAG = "mautam";
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.d(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.d(TAG, "Interstitial ad dismissed.");
                // Navigation waits until the user closes the ad.
                startActivity(intent);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
                // On a load failure the user continues without an ad, so a failed ad still leads
                // to ChooseCountryActivity.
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
    public void showGoogleInterstitial(final Intent intent)
    {
        // The listener is replaced on each call, so its callbacks start the intent built by the
        // latest tap.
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
        // If the ad preloaded in onCreate is ready, it is shown and onAdClosed navigates;
        // otherwise the user goes straight on.
        if (googleInterstitialAd.isLoaded()) {
            googleInterstitialAd.show();
        } else {
            Log.d("UGASHO", "The interstitial wasn't loaded yet.");
            startActivity(intent);
        }
    }
}
