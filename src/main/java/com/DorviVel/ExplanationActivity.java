/*
 * Shows two choices to a user who is not signed in. Sign in opens ChooseCountryActivity and
 * register opens PrivacyPrivateActivity. Each passes a "source" extra of "login" or "register".
 */
package com.DorviVel;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.DorviVel.Objects.Utils;

public class ExplanationActivity extends AppCompatActivity{

    private SharedPreferences appFile;

    private RelativeLayout registerBtn;
    private Button signInBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        appFile = getSharedPreferences(getResources().getString(R.string.app_file_name), MODE_PRIVATE);

        signInBtn = findViewById(R.id.loginBtn);
        registerBtn = findViewById(R.id.signupBtn);



        signInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.btnClick(signInBtn, ExplanationActivity.this);

                Intent intent = new Intent(ExplanationActivity.this, ChooseCountryActivity.class);
                // This is the same key EmailActivity reads. It treats only "register" as
                // registration and any other value as login.
                intent.putExtra("source","login");
                startActivity(intent);
            }
        });


        registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.btnClick(registerBtn, ExplanationActivity.this);

                Intent intent = new Intent(ExplanationActivity.this, PrivacyPrivateActivity.class);
                // The register path goes through the privacy screen first, unlike sign in, which
                // goes directly to country selection.
                intent.putExtra("source","register");
                startActivity(intent);
            }
        });




    }
}
