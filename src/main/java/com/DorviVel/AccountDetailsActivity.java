/*
 * Collects the account vendor on the last setup step, saves it with a placeholder account number
 * in shared preferences, and posts the account details to the server through a Volley request
 * queued from an AsyncTask. The stored ads mode picks which banner is shown and which interstitial
 * runs on each Continue tap. A successful server reply marks the account as set and restarts the
 * app at MainActivity with a cleared task, while failures are shown as toasts. The inner task owns
 * the listeners and the request, and uses the enclosing activity's preferences editor and
 * resources.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.DorviVel.Objects.Utils;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountDetailsActivity extends AppCompatActivity {

    public Button continueBtn;

    public EditText accountVendorEdit;

    private ImageView backBtn;

    /**
     * Both refer to the same named preferences file; the one editor is reused for every write, and
     * each write is followed by commit so the value is saved before the next step runs.
     */
    private SharedPreferences appFile;
    private SharedPreferences.Editor appFileEditor;

    public AdView fbAdView;
    public InterstitialAd fbInterstitialAd;

    public com.google.android.gms.ads.AdView googleBannerAdView;
    public com.google.android.gms.ads.InterstitialAd googleInterstitialAd;
    public Button editBtn;
    public LinearLayout facebookBannerAdView;
    /**
     * Read once in onCreate and reused by the Continue handler, so a change to the stored mode
     * takes effect only when the activity is created again.
     */
    public String adMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_details);

        appFile = getSharedPreferences(getResources().getString(R.string.app_file_name), Context.MODE_PRIVATE);
        appFileEditor = appFile.edit();

        backBtn = findViewById(R.id.icon);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Only the exact value "google" selects the Google banner; any other stored value,
        // including an unexpected one, falls through to the Facebook banner.
        adMode = appFile.getString(getResources().getString(R.string.ads_mode), getResources().getString(R.string.ads_mode_default));

        googleBannerAdView = findViewById(R.id.adView);
        facebookBannerAdView = findViewById(R.id.banner_container);

        if(adMode.equals("google")){
            googleBannerAdView.setVisibility(View.VISIBLE);
            facebookBannerAdView.setVisibility(View.GONE);
            AdRequest adRequest = new AdRequest.Builder().build();
            googleBannerAdView.loadAd(adRequest);
        }else{
            googleBannerAdView.setVisibility(View.GONE);
            facebookBannerAdView.setVisibility(View.VISIBLE);
            showFacebookBannerAd();

        }
        // The Google interstitial is created in every mode but Facebook, ahead of the first
        // Continue tap, so it has time to load before isLoaded() is checked.
        if(!adMode.equals("facebook")) {
            googleInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
            googleInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
            googleInterstitialAd.loadAd(new AdRequest.Builder().build());
        }

        continueBtn = findViewById(R.id.continueBtn);

        accountVendorEdit = findViewById(R.id.passwordEdit);

        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.btnClick(continueBtn, AccountDetailsActivity.this);
                // The vendor must be at least three characters (length > 2): "ab" is rejected with
                // a toast, while "abc" is saved and sent.
                String account_vendor = accountVendorEdit.getText().toString();
                // Defaults apply when earlier steps stored nothing: the account type falls back to
                // mobile_money, and the email falls back to the literal string "null", which is
                // then posted to the server as is.
                String account_type = appFile.getString(getResources().getString(R.string.account_type), "mobile_money");
                String email = appFile.getString(getResources().getString(R.string.email), "null");
                if(account_vendor.length() > 2){
                    appFileEditor.putString(getResources().getString(R.string.account_vendor), account_vendor).commit();
                    // No account number is entered on this screen, so the placeholder "__" is
                    // stored and posted in its place.
                    appFileEditor.putString(getResources().getString(R.string.account_no), "__").commit();
                    // Each valid tap starts a new task and request, so repeated taps send the
                    // details again.
                    new SetAccountDetailsTask(AccountDetailsActivity.this, email, account_type, account_vendor, "__").execute();
                }else {
                    Toast.makeText(AccountDetailsActivity.this, "Please provide method information", Toast.LENGTH_SHORT).show();
                }
                // The interstitial runs on every tap, whether or not the input was accepted. In
                // Facebook mode the Google interstitial was never created, so this branch keeps
                // isLoaded from being called on null.
                if(adMode.equals("facebook")) {
                    showFacebookInterstitial();
                }else{
                    if(googleInterstitialAd.isLoaded()){
                        googleInterstitialAd.show();
                    }else{
                        // Nothing is retried, and an ad that was not ready is skipped for this
                        // tap.
                        Log.d("UGASHO", "The interstitial wasn't loaded yet.");
                    }
                }
            }
        });
    }

    /**
     * Builds a new 50dp-high Facebook banner, places it in the container and starts loading it.
     * The listener is attached after loadAd and every callback is empty, so load errors are
     * ignored and the container is left as it is.
     */
    private void showFacebookBannerAd() {
        fbAdView = new AdView(this, getResources().getString(R.string.facebook_banner), AdSize.BANNER_HEIGHT_50);

        facebookBannerAdView.addView(fbAdView);
        fbAdView.loadAd();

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
     * Creates a new interstitial on every call and shows it as soon as it loads, so the ad can
     * appear some time after the tap. A load failure is only logged.
     */
    public void showFacebookInterstitial() {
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
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // This reads the field, which the next call replaces, so show acts on whichever
                // instance the field holds when this load completes.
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
     * Sends the account details off the main thread. The constructor captures all values up front,
     * and the server reply is handled by the two listeners built here.
     */
    class SetAccountDetailsTask extends AsyncTask<Void, Void, Void> {

        private Context context;
        private Response.Listener<String> responseListener;
        private Response.ErrorListener errorListener;
        private String API;
        private String accountType;
        private String accountVendor;
        private String accountNo;
        private String email;

        public SetAccountDetailsTask(Context context, String email, String account_type, String account_vendor, String account_no) {
            this.context = context;
            responseListener = getResponseListener();
            errorListener = getErrorListener();
            // A Constants instance supplies the endpoint URL for the POST.
            API = new Constants().ACCOUNT_DETAILS_API;
            this.accountType = account_type;
            this.accountVendor = account_vendor;
            this.accountNo = account_no;
            this.email = email;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Only builds and queues the request: the reply arrives later through the listeners,
            // not through the task's result, which is always null.
            SetAccountDetailsRequest request = new SetAccountDetailsRequest(API, email, accountType, accountVendor, accountNo, responseListener, errorListener);
            // A new RequestQueue is created for every submission, and stops once its request has
            // finished.
            RequestQueue queue = Utils.newRequestQueue(context);
            queue.add(request);
            return null;
        }

        private  Response.Listener<String> getResponseListener() {
            return new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject resObj = new JSONObject(response);
                        // getBoolean throws JSONException if "success" is missing or not a
                        // boolean, and that path tells the user that the reply could not be read.
                        boolean success = resObj.getBoolean("success");
                        // is_account_set is committed before navigation, so the flag is saved even
                        // though the task is cleared right afterward.
                        if(success){
                            appFileEditor.putBoolean(getResources().getString(R.string.is_account_set), true).commit();
                            Intent mainIntent = new Intent(AccountDetailsActivity.this, MainActivity.class);
                            // CLEAR_TASK together with NEW_TASK removes this activity and the rest
                            // of the task's back stack, so Back from MainActivity does not return
                            // to the setup screens.
                            mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(mainIntent);
                        }else{
                            // A failure reply must carry "message"; if it is missing, getString
                            // throws and the parse error toast is shown instead.
                            Toast.makeText(context, resObj.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(context, context.getResources().getString(R.string.parse_error), Toast.LENGTH_SHORT).show();
                    }
                }
            };
        }

        protected Response.ErrorListener getErrorListener() {
            return new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Each listed Volley error type maps to its own string resource and toast; an
                    // error of any other type matches no branch, so the user sees no message.
                    String errorMsg = "";
                    if (error instanceof TimeoutError) {
                        errorMsg = context.getResources().getString(R.string.timeout_error);
                        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                    } else if (error instanceof AuthFailureError) {
                        errorMsg = context.getResources().getString(R.string.authentication_error);
                        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                    } else if (error instanceof NetworkError) {
                        errorMsg = context.getResources().getString(R.string.network_error);
                        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                    } else if (error instanceof ServerError) {
                        errorMsg = context.getResources().getString(R.string.serverbusy_error);
                        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                    } else if (error instanceof ParseError) {
                        errorMsg = context.getResources().getString(R.string.parse_error);
                        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                    }

                }
            };
        }

        /**
         * A POST whose body is the four form fields. Volley calls getParams to encode them, and
         * the map is filled once in the constructor, so every call returns the same values.
         */
        private class SetAccountDetailsRequest extends StringRequest {

            private Map<String, String> params = new HashMap<>();


            public SetAccountDetailsRequest(String API, String email, String account_type, String account_vendor, String account_no, Response.Listener<String> responseListener, Response.ErrorListener errorListener) {
                super(Method.POST, API, responseListener, errorListener);
                params.put("email", email);
                params.put("account_type", account_type);
                params.put("account_vendor", account_vendor);
                params.put("account_no", account_no);


            }

            @Override
            public Map<String, String> getParams() {
                return params;
            }

        }

    }

}
