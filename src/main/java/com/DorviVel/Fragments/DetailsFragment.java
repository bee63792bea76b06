/*
 * Builds the home panel that leads the user to account setup, loan application, loan status and
 * the calculator. On creation it reads two values from MainActivity's appFile preferences. The
 * account flag picks one of two account layouts, and the presence of a stored loan id swaps the
 * apply section for the status section. Each button calls Utils.btnClick and then starts another
 * activity, and the account and calculator buttons also call MainActivity.getInterstitial
 * afterwards. These values are read only when the view is created, so changes made elsewhere show
 * once the view is rebuilt.
 */
package com.DorviVel.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.DorviVel.AccountTypeActivity;
import com.DorviVel.LoanAmountActivity;
import com.DorviVel.LoanCalculatorActivity;
import com.DorviVel.MainActivity;
import com.DorviVel.Objects.Utils;
import com.DorviVel.R;

public class DetailsFragment extends Fragment {

    public View rootView;
    public Button viewStatusBtn, calculateLoansBtn;
    public RelativeLayout loanStatusLayout, applyLoanLayout;
    private Button setAccountDetailsBtn;
    private Button editAccountDetailsBtn;
    private RelativeLayout accountDetailsLayout;
    private RelativeLayout accountDetailsLayoutTwo;
    private Button applyLoanBtn;

    public DetailsFragment(){}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_requirements, container, false);

        // The flag defaults to false when it was never written, so a user without saved details
        // sees the setup layout.
        boolean hasAccountDetails = ((MainActivity)getActivity()).appFile.getBoolean(getResources().getString(R.string.is_account_set), false);
        accountDetailsLayout = rootView.findViewById(R.id.accountDetailsLayout);
        accountDetailsLayoutTwo = rootView.findViewById(R.id.accountDetailsTwoLayout);
        // Only one account layout is visible at a time, and only the button inside the visible one
        // gets a listener. Both the edit button and the set button open AccountTypeActivity.
        if(hasAccountDetails) {
            accountDetailsLayout.setVisibility(View.GONE);
            accountDetailsLayoutTwo.setVisibility(View.VISIBLE);
            editAccountDetailsBtn = rootView.findViewById(R.id.editAccountBtn);
            editAccountDetailsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.btnClick(editAccountDetailsBtn, getActivity());
                    Intent myIntent = new Intent(getActivity(), AccountTypeActivity.class);
                    startActivity(myIntent);
                    ((MainActivity) getActivity()).getInterstitial();

                }
            });
        }else {
            accountDetailsLayout.setVisibility(View.VISIBLE);
            accountDetailsLayoutTwo.setVisibility(View.GONE);
            setAccountDetailsBtn = rootView.findViewById(R.id.setAccountBtn);
            setAccountDetailsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.btnClick(setAccountDetailsBtn, getActivity());
                    Intent myIntent = new Intent(getActivity(), AccountTypeActivity.class);
                    startActivity(myIntent);
                    ((MainActivity) getActivity()).getInterstitial();
                }
            });
        }
        applyLoanBtn = rootView.findViewById(R.id.applyLoanBtn);
        applyLoanLayout = rootView.findViewById(R.id.applyLoanLayout);
        // The apply button opens LoanAmountActivity and, unlike the account buttons, makes no
        // interstitial call.
        applyLoanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.btnClick(applyLoanBtn, getActivity());
                Intent myIntent = new Intent(getActivity(), LoanAmountActivity.class);
                startActivity(myIntent);

            }
        });
        // Any stored loan id counts as an applied loan. Only a missing key, which returns the null
        // default, leaves both sections as the layout file sets them.
        String loanID = ((MainActivity)getActivity()).appFile.getString(getResources().getString(R.string.loan_id), null);
        boolean hasAppliedLoan = false;
        if (loanID != null){
            hasAppliedLoan = true;
        }
        loanStatusLayout = rootView.findViewById(R.id.loanStatusLayout);
        viewStatusBtn = rootView.findViewById(R.id.viewStatusBtn);
        if (hasAppliedLoan) {
            loanStatusLayout.setVisibility(View.VISIBLE);
            applyLoanLayout.setVisibility(View.GONE);
        }

        // The status and apply buttons both open LoanAmountActivity. They differ only in which
        // section shows them.
        viewStatusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.btnClick(viewStatusBtn, getActivity());
                Intent myIntent = new Intent(getActivity(), LoanAmountActivity.class);
                startActivity(myIntent);
            }
        });

        // The calculator opens LoanCalculatorActivity, followed by the same interstitial call that
        // the account buttons make.
        calculateLoansBtn = rootView.findViewById(R.id.calculateBtn);
        calculateLoansBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.btnClick(calculateLoansBtn, getActivity());
                Intent myIntent = new Intent(getActivity(), LoanCalculatorActivity.class);
                startActivity(myIntent);
                ((MainActivity) getActivity()).getInterstitial();
            }
        });

        return rootView;
    }


}
