/*
 * Takes the password for the identifier passed in the "email" extra and posts both to the login
 * API through ApiPostTask. On success the callback writes is_authenticated, the user id and the
 * email the server returns. All three go in one commit, before ApiPostTask clears the task and
 * opens MainActivity. A wrong password comes back with success false, so only the server's message
 * is toasted.
 */
package com.DorviVel;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.DorviVel.Objects.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in with a password. The "email" extra holds an email address, or a phone number with its
 * country code; the server takes either. Success signs the user in; the main screen then opens.
 */
public class PasswordLoginActivity extends AppCompatActivity {

    private EditText passwordEdit;
    private Button continueBtn;
    private ImageView backBtn;
    /**
     * Read from the intent once in onCreate, shown in emailView and sent unchanged as the "email"
     * field.
     */
    private String email;

    private SharedPreferences appFile;
    private SharedPreferences.Editor appFileEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_login);

        appFile = getSharedPreferences(getResources().getString(R.string.app_file_name), MODE_PRIVATE);
        appFileEditor = appFile.edit();

        email = getIntent().getStringExtra("email");

        passwordEdit = findViewById(R.id.passwordEdit);
        continueBtn = findViewById(R.id.continueBtn);
        backBtn = findViewById(R.id.icon);
        ((TextView) findViewById(R.id.emailView)).setText(email);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.btnClick(continueBtn, PasswordLoginActivity.this);
                String password = passwordEdit.getText().toString();
                // Only an empty password is refused locally; everything else goes to the server.
                if (password.length() == 0) {
                    Toast.makeText(PasswordLoginActivity.this, getResources().getString(R.string.password_required), Toast.LENGTH_SHORT).show();
                    return;
                }
                Map<String, String> params = new HashMap<>();
                params.put("email", email);
                params.put("password", password);
                new ApiPostTask(PasswordLoginActivity.this, new Constants().LOGIN_API, params, new ApiPostTask.OnSuccess() {
                    // The three values are committed together. If the reply lacks user_id or
                    // email, getString throws before commit, so this call commits nothing.
                    @Override
                    public void onSuccess(JSONObject reply) throws JSONException {
                        // AccountDetailsActivity sends the stored email; LoansFragment reads "user_id".
                        appFileEditor.putBoolean(getResources().getString(R.string.is_authenticated), true)
                                .putString("user_id", reply.getString("user_id"))
                                .putString(getResources().getString(R.string.email), reply.getString("email")).commit();
                    }
                }).execute();
            }
        });
    }
}
