/*
 * Sends one form POST for a screen and turns the reply into either a stored result followed by a
 * fresh main screen, or a toast. The caller builds the task with a context, an API address, a
 * field map and an OnSuccess callback, then calls execute. doInBackground hands a StringRequest to
 * a single-use queue and returns at once, so everything that matters happens later in the two
 * Volley listeners. The callback runs before MainActivity is started, so what it commits is
 * already in the preferences when the main screen reads them.
 */
package com.DorviVel;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.DorviVel.Objects.Utils;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts form fields to one API the way AccountDetailsActivity does: doInBackground only queues a
 * Volley StringRequest, whose listeners run on the main thread. A reply with "success" true goes
 * to onSuccess, which stores what it gives, and then MainActivity opens with the task cleared;
 * otherwise the server's "message" is toasted. A reply that can't be read toasts parse_error, and a
 * Volley error toasts its matching error string.
 */
class ApiPostTask extends AsyncTask<Void, Void, Void> {

    /**
     * Callback for a successful reply. If it throws JSONException because a field it reads is
     * absent, the exception lands in the same catch as a malformed reply. The user then sees
     * parse_error and MainActivity is not opened.
     */
    interface OnSuccess {
        void onSuccess(JSONObject reply) throws JSONException;
    }

    /**
     * Used for the toasts, the string resources, the MainActivity intent and the request queue.
     */
    private Context context;
    private String API;
    private Map<String, String> params;
    private OnSuccess onSuccess;

    ApiPostTask(Context context, String API, Map<String, String> params, OnSuccess onSuccess) {
        this.context = context;
        this.API = API;
        this.params = params;
        this.onSuccess = onSuccess;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        StringRequest request = new StringRequest(Request.Method.POST, API, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject reply = new JSONObject(response);
                    // getBoolean throws when "success" is missing or can't be read as a boolean,
                    // which sends the reply to the parse_error toast.
                    if (reply.getBoolean("success")) {
                        onSuccess.onSuccess(reply);
                        Intent mainIntent = new Intent(context, MainActivity.class);
                        // CLEAR_TASK together with NEW_TASK drops the whole back stack, so Back
                        // from the main screen does not return to the form that sent the request.
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(mainIntent);
                    } else {
                        // getString throws when "message" is absent, which also ends in the
                        // parse_error toast.
                        Toast.makeText(context, reply.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.parse_error), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Holds a string resource id, not text; the checks run in order and the first
                // matching error type wins.
                int message;
                if (error instanceof TimeoutError) {
                    message = R.string.timeout_error;
                } else if (error instanceof AuthFailureError) {
                    message = R.string.authentication_error;
                } else if (error instanceof NetworkError) {
                    message = R.string.network_error;
                } else if (error instanceof ServerError) {
                    message = R.string.serverbusy_error;
                } else if (error instanceof ParseError) {
                    message = R.string.parse_error;
                } else {
                    // Any other VolleyError returns here and shows no toast at all.
                    return;
                }
                Toast.makeText(context, context.getResources().getString(message), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                // Volley form-encodes this map as the POST body.
                return params;
            }
        };
        Utils.newRequestQueue(context).add(request);
        // Returning null right after queuing means onPostExecute learns nothing about the reply;
        // every outcome is handled by the listeners above.
        return null;
    }
}
