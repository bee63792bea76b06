/*
 * Lets the user pick a country before signing in or signing up, then stores the choice and moves
 * on to the next screen. onCreate loads the cached country list from shared preferences, refreshes
 * it from the server in the background, and shows the sign-in or sign-up buttons depending on the
 * "source" extra. Tapping the country row opens a CountriesFragment. dismissFragment, which
 * expects selectedCountry to be set, updates the label and the selected_country string that each
 * button checks before going on. The stored ads mode picks which network serves the banner and the
 * interstitial shown before the phone and email screens.
 */
package com.DorviVel;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.DorviVel.Fragments.CountriesFragment;
import com.DorviVel.Objects.Country;
import com.DorviVel.Objects.Utils;
import com.android.volley.Request;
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
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ChooseCountryActivity extends AppCompatActivity {

    /**
     * Cached country list. The network reply refills this same list object, so references taken
     * from it earlier see the new entries.
     */
    public List<Country> countries;
    public Intent sourceIntent;
    private String source;
    public Gson gson;
    public TextView selectedCountryView;
    /**
     * Name of the picked country. While it is empty the phone, email and continue buttons only
     * show a toast; dismissFragment and setCountryInfo set it.
     */
    public String selected_country="";
    /**
     * Ads mode read from preferences. "google" selects the Google banner and "facebook" the
     * Facebook interstitial, so any other value gets the Facebook banner together with the Google
     * interstitial.
     */
    public String adMode;
    /**
     * Most recently opened picker. It is replaced on each tap of the country row and closed by
     * dismissFragment.
     */
    public CountriesFragment countriesFragment;
    /**
     * Country chosen in the picker; it must be set before dismissFragment or setCountryInfo runs,
     * as both read its name.
     */
    public Country selectedCountry;
    public LinearLayout facebookBannerAdView;
    public AdView fbAdView;
    public InterstitialAd fbInterstitialAd;
    public com.google.android.gms.ads.AdView googleBannerAdView;
    public com.google.android.gms.ads.InterstitialAd googleInterstitialAd;
    private SharedPreferences appFile;
    private RelativeLayout selectCountryBtn;
    private SharedPreferences.Editor appFileEditor;
    private RelativeLayout signInButtonsLayout;
    private RelativeLayout signUpButtonsLayout;
    private Button emailBtn;
    private Button phoneBtn;
    private ImageView backBtn;
    private Button continueBtn;
    private FragmentManager fm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_country);

        appFile = getSharedPreferences(getResources().getString(R.string.app_file_name), MODE_PRIVATE);
        appFileEditor = appFile.edit();
        countries=new ArrayList<>();
        gson=new Gson();
        // Serialized empty list used when nothing is cached yet, so the parse below yields an
        // empty list on first launch.
        String defaultArray=gson.toJson(new ArrayList<Country>());
        countries=gson.fromJson(appFile.getString(getResources().getString(R.string.countries),defaultArray),new TypeToken<ArrayList<Country>>(){}.getType());
        //refresh the countries, so that signing in works before the privacy screen has fetched them
        Utils.newRequestQueue(this).add(new StringRequest(Request.Method.POST, new Constants().COUNTRIES_API, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    List<Country> fetched=gson.fromJson(response,new TypeToken<ArrayList<Country>>(){}.getType());
                    //an empty reply parses to null: keep the stored list, as the privacy screen does
                    if(fetched==null) return;
                    // Clears and refills rather than reassigning, keeping the same list object so
                    // earlier references to countries stay current.
                    countries.clear();
                    countries.addAll(fetched);
                    // commit writes synchronously, so the refreshed list is stored before the
                    // adapter is told to redraw.
                    appFileEditor.putString(getResources().getString(R.string.countries),gson.toJson(countries)).commit();
                    // The picker may not be open yet, or its adapter may not exist yet; both
                    // checks avoid a null dereference.
                    if(countriesFragment!=null && countriesFragment.countriesAdapter!=null) countriesFragment.countriesAdapter.notifyDataSetChanged();
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
            }
        }, null));

        selectCountryBtn=findViewById(R.id.countrySelectLayout);
        signInButtonsLayout=findViewById(R.id.signInButtonLayout);
        signUpButtonsLayout=findViewById(R.id.signUpButtonLayout);
        phoneBtn = findViewById(R.id.phoneBtn);
        emailBtn = findViewById(R.id.emailBtn);
        backBtn=findViewById(R.id.icon);
        continueBtn=findViewById(R.id.continueBtn);
        selectedCountryView=findViewById(R.id.countryView);
        fm=getSupportFragmentManager();

        sourceIntent=getIntent();
        // getExtras returns null when the intent carries no extras; the resulting exception is
        // caught and source stays null.
        try {
            source=sourceIntent.getExtras().getString("source");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only the exact value "login" shows the sign-in buttons; null or any other source shows
        // the sign-up buttons, and calling equals on the literal keeps null harmless.
        if("login".equals(source)){
            signInButtonsLayout.setVisibility(View.VISIBLE);
            signUpButtonsLayout.setVisibility(View.INVISIBLE);
        } else {
            signInButtonsLayout.setVisibility(View.INVISIBLE);
            signUpButtonsLayout.setVisibility(View.VISIBLE);
        }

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
            // Loaded now so it is usually ready when a button calls showGoogleInterstitial. In
            // "facebook" mode it stays null, which the buttons allow because they route that mode
            // to the Facebook path.
            googleInterstitialAd=new com.google.android.gms.ads.InterstitialAd(this);
            googleInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
            googleInterstitialAd.loadAd(new AdRequest.Builder().build());

        }


        selectCountryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //show countries to select from
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                // Each tap creates a new fragment under a time-based tag, so taps normally get
                // distinct tags; the field keeps only the latest one for dismissFragment.
                countriesFragment = new CountriesFragment();
                fragmentTransaction.add(countriesFragment, "ua_" + System.currentTimeMillis());
                // commitAllowingStateLoss lets the transaction go through even after the activity
                // state was saved, instead of throwing.
                fragmentTransaction.commitAllowingStateLoss();
            }
        });

        phoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.btnClick(phoneBtn,ChooseCountryActivity.this);
                // Before any pick the field is empty, so only the toast appears and nothing is
                // written to preferences.
                if(selected_country.length()!=0){
                    setCountryInfo();
                    Intent intent=new Intent(ChooseCountryActivity.this,PhoneLoginActivity.class);
                    // Both interstitial methods start the intent themselves once the ad closes or
                    // fails, so no startActivity follows here.
                    if (adMode.equals("facebook")){
                        showFacebookInterstitial(intent);
                    } else {
                        showGoogleInterstitial(intent);
                    }
                } else{
                    Toast.makeText(ChooseCountryActivity.this, "Please select your country", Toast.LENGTH_SHORT).show();
                }

            }
        });

        emailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.btnClick(emailBtn,ChooseCountryActivity.this);
                if(selected_country.length()!=0){
                    setCountryInfo();
                    Intent intent=new Intent(ChooseCountryActivity.this,EmailActivity.class);
                    if (adMode.equals("facebook")){
                        showFacebookInterstitial(intent);
                    } else {
                        showGoogleInterstitial(intent);
                    }

                } else{
                    Toast.makeText(ChooseCountryActivity.this, "Please select your country", Toast.LENGTH_SHORT).show();
                }


            }
        });

        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.btnClick(continueBtn,ChooseCountryActivity.this);
                // Sign-up path: stores the country and opens the name screen directly, with no
                // interstitial.
                if(selected_country.length()!=0){
                    setCountryInfo();
                    Intent intent=new Intent(ChooseCountryActivity.this,FullNamesActivity.class);
                    startActivity(intent);
                }
                else{
                    Toast.makeText(ChooseCountryActivity.this, "Please select your country", Toast.LENGTH_SHORT).show();
                }

            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Applies the slide animations to the transition into this screen.
        overridePendingTransition(R.anim.slide_in,R.anim.slide_out);


    }

    /**
     * Saves the name and code under their preference keys. Callers run it only after the empty
     * check, which passes only once dismissFragment has read selectedCountry.
     */
    private void setCountryInfo() {
        appFileEditor.putString(getResources().getString(R.string.country),selectedCountry.getName()).commit();
        selected_country=selectedCountry.getName();
        appFileEditor.putString(getResources().getString(R.string.country_code),selectedCountry.getCode()).commit();
    }

    private void showFacebookBannerAd() {
        // Each call creates a new 50 dp banner and attaches it to the container. The listener
        // callbacks are empty, so a load error just leaves the container blank.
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
     * Creates and loads a new Facebook interstitial on each call and defers navigation to its
     * outcome. The ad is shown as soon as it loads and the intent starts when it is dismissed, or
     * at once on a load error.
     */
    public void showFacebookInterstitial(final Intent intent) {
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
     * Reuses the interstitial loaded in onCreate. If it has finished loading, it is shown and the
     * intent starts on close; otherwise the intent starts immediately. The listener is replaced on
     * each call so it carries the latest intent.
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

    /**
     * Called once a country is picked; it expects selectedCountry and countriesFragment to be set.
     * It updates the label and the field the buttons check, then closes the picker.
     */
    public void dismissFragment() {
        selectedCountryView.setText(selectedCountry.getName());
        selected_country=selectedCountry.getName();
        countriesFragment.dismiss();
    }
}
