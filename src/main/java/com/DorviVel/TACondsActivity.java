/*
 * Sends the registration form that earlier screens saved in appFile once the user agrees to the
 * terms. Each field is read through stored, so a missing value goes as an empty string, and
 * nothing is checked on this screen. ApiPostTask posts the fields. On success the callback records
 * the sign-in and the new user id, and ApiPostTask then replaces the task with MainActivity.
 */
package com.DorviVel;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.DorviVel.Objects.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Last step of registration: shows the terms, and agreeing registers the user on the server with
 * what the earlier steps stored. Success signs the user in; the main screen then opens.
 */
public class TACondsActivity extends AppCompatActivity {

    /**
     * Bound to the layout's continueBtn.
     */
    private Button agreeBtn;
    private ImageView backBtn;

    private SharedPreferences appFile;
    private SharedPreferences.Editor appFileEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);

        appFile = getSharedPreferences(getResources().getString(R.string.app_file_name), MODE_PRIVATE);
        appFileEditor = appFile.edit();

        agreeBtn = findViewById(R.id.continueBtn);
        backBtn = findViewById(R.id.icon);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        agreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no local check, each press sends a new registration request.
                Utils.btnClick(agreeBtn, TACondsActivity.this);
                Map<String, String> params = new HashMap<>();
                params.put("first_name", stored(R.string.first_name));
                params.put("last_name", stored(R.string.last_name));
                params.put("email", stored(R.string.email));
                params.put("phone_no", stored(R.string.phone_no));
                // The password is read back from appFile, where an earlier step kept it.
                params.put("password", stored(R.string.password));
                params.put("country", stored(R.string.country));
                params.put("country_code", stored(R.string.country_code));
                new ApiPostTask(TACondsActivity.this, new Constants().REGISTER_API, params, new ApiPostTask.OnSuccess() {
                    // If user_id is missing, getString throws before commit, so is_authenticated
                    // is not committed either, and the parse_error toast shows.
                    @Override
                    public void onSuccess(JSONObject reply) throws JSONException {
                        // LoansFragment reads the user id under the literal key "user_id".
                        appFileEditor.putBoolean(getResources().getString(R.string.is_authenticated), true)
                                .putString("user_id", reply.getString("user_id")).commit();
                    }
                }).execute();
            }
        });
    }

    /**
     * Looks up the value stored under the key named by the given string resource, defaulting to ""
     * when it is absent.
     */
    private String stored(int key) {
        return appFile.getString(getResources().getString(key), "");
    }
}
