/*
 * Lists loan providers fetched from a remote endpoint and prompts the user to complete their
 * account. On creation it reads the account flag, the stored loan id and the user id from
 * MainActivity's appFile. It hides the prompt only when both the account is set and a loan id
 * exists, then starts a GetLendersTask. Pulling to refresh clears the list and starts another
 * task. Each task posts user_id through Volley, and the response listener parses the JSON array
 * into Lender objects, fills the shared lenderList and attaches a new LoansRecyclerViewAdapter.
 */
package com.DorviVel.Fragments;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.DorviVel.AccountTypeActivity;
import com.DorviVel.Adapters.LoansRecyclerViewAdapter;
import com.DorviVel.Constants;
import com.DorviVel.MainActivity;
import com.DorviVel.Objects.Lender;
import com.DorviVel.Objects.Utils;
import com.DorviVel.R;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoansFragment extends Fragment {
    public RecyclerView recyclerView;
    public RecyclerView.LayoutManager recyclerViewlayoutManager;
    public View rootView;
    public LoansRecyclerViewAdapter loansRecyclerViewAdapter;
    public List<Lender> lenderList;
    public SwipeRefreshLayout swipeRefreshLayout;
    public String userID;
    public TextView fillNowBtn;
    public RelativeLayout fillLayout;
    public boolean hasAppliedLoan = false;
    public boolean hasAccountDetails = false;

    public LoansFragment(){}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_providers, container, false);

        // Missing keys default to false and null, so a new user counts as having neither account
        // details nor an applied loan.
        hasAccountDetails = ((MainActivity)getActivity()).appFile.getBoolean(getResources().getString(R.string.is_account_set), false);
        String loanID = ((MainActivity)getActivity()).appFile.getString(getResources().getString(R.string.loan_id), null);
        if (loanID != null){
            hasAppliedLoan = true;
        }

        fillLayout = rootView.findViewById(R.id.verifyEmailLayout);
        fillNowBtn = rootView.findViewById(R.id.verifyEmailBtn);
        fillNowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.btnClick(fillNowBtn, getActivity());
                Intent myIntent = new Intent(getActivity(), AccountTypeActivity.class);
                startActivity(myIntent);
                ((MainActivity) getActivity()).getInterstitial();

            }
        });
        // The prompt stays visible if either condition is missing. For example, a user with an
        // account set but no loan id still sees it.
        if (hasAccountDetails && hasAppliedLoan){
            fillLayout.setVisibility(View.GONE);
        }

        // When no user id is stored, the literal "0" is sent to the server as user_id.
        userID = ((MainActivity)getActivity()).appFile.getString("user_id", "0");

        // Created once per view. The refresh handler, the response listener and the adapter all
        // share this one list object.
        lenderList = new ArrayList<>();

        recyclerView = rootView.findViewById(R.id.recyclerView);
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        recyclerView.setHasFixedSize(true);
        recyclerViewlayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(recyclerViewlayoutManager);
        // Refresh empties the list first, and the response listener clears it again before filling
        // it, so repeated loads replace the entries rather than stack them.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                lenderList.clear();
                new GetLendersTask(getActivity(), userID).execute();
            }
        });
        // The first load starts as soon as the view is built. The task's onPreExecute turns the
        // spinner on.
        new GetLendersTask(getActivity(), userID).execute();
        return rootView;
    }


    //*****************************************************************
    // Requests
    //*****************************************************************/

    class LendersRequest extends StringRequest {
        /**
         * Form fields for the POST body. Volley reads them through getParams when it sends the
         * request.
         */
        private Map<String, String> params;

        public LendersRequest(String API_URL, String user_id, Response.Listener<String> listener, Response.ErrorListener errorListener) {
            // Volley posts to API_URL and delivers the body to listener, or a failure to
            // errorListener, on the main thread.
            super(Request.Method.POST, API_URL, listener, errorListener);
            params = new HashMap<>();
            params.put("user_id", user_id);
        }

        @Override
        public Map<String, String> getParams() {
            return params;
        }

    }


    //***********************************************
    // Async Task
    //***********************************************
    public class GetLendersTask extends AsyncTask<Void, Integer, Integer> {
        private Context context;
        private String userID;
        private Response.Listener<String> responseListener;

        /**
         * The response listener is built once per task, in the constructor, so it exists before
         * the request is created in doInBackground.
         */
        public GetLendersTask(Context context, final String userID){
            this.context = context;
            this.userID = userID;
            this.responseListener = initializeResponseListener();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            for(int i = 0; i<=90; i++) {
                // Update progress
                publishProgress(i);
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // The endpoint comes from the LENDERS_API field of a new Constants instance.
            String API_URL = new Constants().LENDERS_API;
            // On failure the spinner stops and a short toast shows the lenders_error string. The
            // list keeps its current contents, which are empty after a refresh.
            LendersRequest lendersRequest = new LendersRequest(API_URL, userID, responseListener, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(context, context.getString(R.string.lenders_error), Toast.LENGTH_SHORT).show();
                }
            });
            // Adding to the queue only schedules the request. doInBackground returns before any
            // reply arrives, and the listeners do all of the later UI work.
            RequestQueue queue = Utils.newRequestQueue(context);
            queue.add(lendersRequest);
            publishProgress(100);
            return null;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Nothing is done after execution, because the reply has not arrived yet at this
            // point.
            super.onPostExecute(result);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner is turned off when the reply has been read, or has failed.
            swipeRefreshLayout.setRefreshing(true);

        }

        /**
         * The method assigns the field as well as returning it, and the constructor then stores
         * the same object again.
         */
        private Response.Listener<String> initializeResponseListener() {
            responseListener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The list is cleared at the start so that each reply replaces the list
                    // instead of appending to it.
                    lenderList.clear();
                    try {
                        // The body must be a top-level JSON array. Otherwise the outer catch runs
                        // and tells the user.
                        JSONArray responseArray = new JSONArray(response);
                        for (int i = 0; i < responseArray.length(); i++) {
                            // Each element must be an object with all five keys. getJSONObject or
                            // getString throws otherwise, which leaves lender null and skips the
                            // element. For example, [{id,name,image,link,description}, 5] yields
                            // one lender.
                            Lender lender = null;
                            try {
                                JSONObject object = responseArray.getJSONObject(i);
                                lender = new Lender(
                                        object.getString("id"),
                                        object.getString("name"),
                                        object.getString("image"),
                                        object.getString("link"),
                                        object.getString("description")
                                );
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                            // Skip entries that could not be parsed
                            if (lender != null) {
                                lenderList.add(lender);
                            }
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        // An empty result leaves the previously attached adapter in place. A
                        // non-empty result gets a new adapter over the shared list.
                        if(lenderList.size() != 0) {
                            loansRecyclerViewAdapter = new LoansRecyclerViewAdapter(getActivity(), lenderList);
                            recyclerView.setAdapter(loansRecyclerViewAdapter);
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                        swipeRefreshLayout.setRefreshing(false);
                        Toast.makeText(context, context.getString(R.string.lenders_error), Toast.LENGTH_SHORT).show();
                    }
                }
            };
            return responseListener;
        }
    }

}
