/*
 * Collects a loan duration, combines it with the amount, currency and reason that the amount step
 * left in appFile, and posts the application through ApiPostTask. Only the duration is checked on
 * this screen, and only for being non-empty. On success the callback commits the returned loan id
 * before ApiPostTask opens MainActivity. On a refusal the server's message is toasted and nothing
 * is stored.
 */
package com.DorviVel;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.DorviVel.Objects.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for the loan duration in days and applies for the loan that LoanAmountActivity stored.
 * The returned loan id makes the main screen show the loan status section.
 */
public class LoanDurationActivity extends AppCompatActivity {

    private EditText durationEdit;
    private Button continueBtn;
    private ImageView backBtn;

    /**
     * The preferences file named by app_file_name, which the other screens read and write too.
     */
    private SharedPreferences appFile;
    private SharedPreferences.Editor appFileEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_duration);

        appFile = getSharedPreferences(getResources().getString(R.string.app_file_name), MODE_PRIVATE);
        appFileEditor = appFile.edit();

        durationEdit = findViewById(R.id.durationEdit);
        continueBtn = findViewById(R.id.continueBtn);
        backBtn = findViewById(R.id.icon);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fade feedback runs even when the input is then refused.
                Utils.btnClick(continueBtn, LoanDurationActivity.this);
                String duration = durationEdit.getText().toString();
                // Only emptiness is checked here; any other value goes to the server, which
                // decides.
                if (duration.length() == 0) {
                    Toast.makeText(LoanDurationActivity.this, getResources().getString(R.string.duration_required), Toast.LENGTH_SHORT).show();
                    return;
                }
                Map<String, String> params = new HashMap<>();
                // As in LoansFragment, a missing user id is sent as "0".
                params.put("user_id", appFile.getString("user_id", "0"));
                // A missing amount, currency or reason is sent as an empty string rather than left
                // out.
                params.put("loan_amount", appFile.getString(getResources().getString(R.string.loan_amount), ""));
                params.put("loan_currency", appFile.getString(getResources().getString(R.string.loan_currency), ""));
                params.put("loan_reason", appFile.getString(getResources().getString(R.string.loan_reason), ""));
                params.put("loan_duration", duration);
                new ApiPostTask(LoanDurationActivity.this, new Constants().APPLY_LOAN_API, params, new ApiPostTask.OnSuccess() {
                    @Override
                    public void onSuccess(JSONObject reply) throws JSONException {
                        // commit writes synchronously, so the loan id is stored before ApiPostTask
                        // starts MainActivity. If the reply lacks loan_id, getString throws and
                        // ApiPostTask toasts parse_error instead of opening the main screen.
                        appFileEditor.putString(getResources().getString(R.string.loan_id), reply.getString("loan_id")).commit();
                    }
                }).execute();
            }
        });
    }
}
