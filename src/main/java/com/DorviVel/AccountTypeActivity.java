/*
 * Lets the user pick an account type and stores it in shared preferences before opening
 * AccountDetailsActivity, which reads it back. The selector opens an AccountTypeFragment, and
 * Continue proceeds only when selectedAccountType holds two or more characters. This class never
 * assigns that public field after its empty start, so Continue passes only once other code has
 * written it. The stored ads mode picks between the Google and Facebook banners, as on the details
 * screen.
 */
package com.DorviVel;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.DorviVel.Fragments.AccountTypeFragment;
import com.DorviVel.Objects.Utils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;

public class AccountTypeActivity extends AppCompatActivity {

    private Button continueBtn;

    private RelativeLayout selectAccountTypeBtn;

    public TextView selectedAccountTypeView;

    private SharedPreferences appFile;
    private SharedPreferences.Editor appFileEditor;

    /**
     * Stays empty until written from outside this class; an empty or one-character value keeps
     * Continue from proceeding.
     */
    public String selectedAccountType = "";

    private ImageView backBtn;

    private FragmentManager fm;


    public AdView fbAdView;

    public com.google.android.gms.ads.AdView googleBannerAdView;
    public LinearLayout facebookBannerAdView;
    public String adMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_type);

        appFile = getSharedPreferences(getResources().getString(R.string.app_file_name), Context.MODE_PRIVATE);
        appFileEditor = appFile.edit();
        backBtn = findViewById(R.id.icon);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        selectedAccountTypeView = findViewById(R.id.countryView);

        fm = getSupportFragmentManager();

        selectAccountTypeBtn = findViewById(R.id.countrySelectLayout);

        continueBtn = findViewById(R.id.continueBtn);

        selectAccountTypeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentTransaction ft = fm.beginTransaction();
                AccountTypeFragment accountTypeFragment = new AccountTypeFragment();
                // The timestamp gives every added fragment a new tag, so repeated taps add further
                // fragments rather than reusing one. Adding without a container id means the
                // fragment is not placed in this layout's view tree.
                ft.add(accountTypeFragment, "ua_" + System.currentTimeMillis());
                // commitAllowingStateLoss lets the transaction go through even after the activity
                // state is saved, at the cost that this addition may not be restored.
                ft.commitAllowingStateLoss();
            }
        });
        // Any value other than "google" shows the Facebook banner.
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
        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.btnClick(continueBtn, AccountTypeActivity.this);
                if(selectedAccountType.length() < 2){
                    Toast.makeText(AccountTypeActivity.this, "Please select method", Toast.LENGTH_SHORT).show();
                }else{
                    // The type is committed before the next screen starts, so
                    // AccountDetailsActivity finds it there. This activity stays on the back
                    // stack, so Back returns here.
                    appFileEditor.putString(getResources().getString(R.string.account_type), selectedAccountType).commit();
                    Intent accountDetailsIntent = new Intent(AccountTypeActivity.this, AccountDetailsActivity.class);
                    startActivity(accountDetailsIntent);
                }
            }
        });
    }
    /**
     * Same banner setup as the details screen: the listener is attached after loading starts, and
     * it ignores every callback.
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

}
