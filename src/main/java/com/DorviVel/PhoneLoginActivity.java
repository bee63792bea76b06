/*
 * Collects a phone number, prefixes it with the country code saved in the app's shared
 * preferences, and passes the result to the next screen. The "source" extra from the starting
 * intent picks the path. With "register", the toolbar is retitled, the sign-up button is hidden,
 * and continue saves the number and opens EmailActivity; any other value sends the number to
 * PasswordLoginActivity. The same preferences file supplies the ads mode, which picks either a
 * Google banner or the Facebook banner built in showFacebookBannerAd.
 */
package com.DorviVel;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;

public class PhoneLoginActivity extends AppCompatActivity {

    private EditText phoneNumberEdit;
    private Button continueBtn;
    public String countryCode;
    private TextView countryCodeView , toolbarTitleView;
    private RelativeLayout signUpBtn;
    private ImageView backBtn;
    private Intent sourceIntent;
    /**
     * Defaults to "login"; onCreate overwrites it from the intent extras, and only the value
     * "register" changes behaviour.
     */
    private String source = "login";

    public String adMode;
    public AdView fbAdView;
    public LinearLayout facebookBannerAdView;
    public com.google.android.gms.ads.AdView googleBannerAdView;

    // Application file & editor
    private SharedPreferences appFile;
    private SharedPreferences.Editor appFileEditor;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_number);

        // Initializing application preferences objet and its editor
        appFile = getSharedPreferences(getResources().getString(R.string.app_file_name), Context.MODE_PRIVATE);
        appFileEditor = appFile.edit();

        sourceIntent  = getIntent();
        try {
            // If the intent carries no extras, getExtras returns null and this call throws; the
            // catch logs it and source keeps "login".
            source  = sourceIntent.getExtras().getString("source");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        phoneNumberEdit = findViewById(R.id.phoneNumberEdit);
        backBtn         = findViewById(R.id.icon);
        continueBtn     = findViewById(R.id.continueBtn);
        countryCodeView = findViewById(R.id.countryView);


        // "+---" is shown when no country code has been saved yet, and in that case it is also
        // what gets prefixed to the typed number.
        countryCode = appFile.getString(getResources().getString(R.string.country_code), "+---");
        countryCodeView.setText(
                countryCode
        );


        //Load ads
        adMode   = appFile.getString( getResources().getString(R.string.ads_mode) , getResources().getString(R.string.ads_mode_default));
        googleBannerAdView = findViewById(R.id.adView);
        facebookBannerAdView = findViewById(R.id.banner_container);
        signUpBtn = findViewById(R.id.signupBtn);
        toolbarTitleView = findViewById(R.id.toolbarTitle);

        try
        {
            // Inside try because source is null when extras exist without a "source" key, and the
            // equals call would then throw.
            if(source.equals("register"))
            {
                toolbarTitleView.setText(getResources().getString(R.string.contacts_details_toolbar));
                signUpBtn.setVisibility(View.INVISIBLE);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Any mode other than "google", including an unknown value, falls through to the Facebook
        // banner.
        if(adMode.equals("google")) {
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

        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.btnClick(continueBtn , PhoneLoginActivity.this);

                // Only the length is checked: at least 9 characters are required, so "12345678"
                // shows the toast while "123456789" passes; the digits themselves are not
                // validated.
                if(phoneNumberEdit.getText().toString().length() >= 9)
                {
                    // With countryCode "+250" and input "123456789", phone becomes
                    // "+250123456789".
                    String phone = countryCode + phoneNumberEdit.getText().toString();

                    if(source.equals("register"))
                    {
                        // commit writes synchronously, so the number is stored before
                        // EmailActivity is started.
                        appFileEditor.putString(getResources().getString(R.string.phone_no) , phone).commit();
                        Intent intent = new Intent( PhoneLoginActivity.this , EmailActivity.class);
                        intent.putExtra("source" , "register");
                        startActivity(intent);
                    }
                    else
                    {
                        Intent intent = new Intent( PhoneLoginActivity.this , PasswordLoginActivity.class);
                        // The full phone number is sent under the "email" extra key.
                        intent.putExtra("email" , phone);
                        startActivity(intent);
                    }
                }
                else
                {
                    Toast.makeText(PhoneLoginActivity.this, "Please enter a valid phone number", Toast.LENGTH_SHORT).show();
                }
            }
        });


        signUpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sign-up starts registration at country selection, marked with source "register".
                Intent intent = new Intent( PhoneLoginActivity.this , ChooseCountryActivity.class);
                intent.putExtra("source" , "register");
                startActivity(intent);
            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    // Show facebook banner ad method
    private void showFacebookBannerAd(){
        // banner ad
        fbAdView = new com.facebook.ads.AdView(this, getResources().getString(R.string.facebook_banner) , AdSize.BANNER_HEIGHT_50);
        // The banner is added to its container before loading. The listener below ignores every
        // callback, so a failed load does not affect the screen's flow.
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
}
