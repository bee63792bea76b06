/*
 * Dialog that lets the user choose between a bank account and mobile money. Checking either box
 * stores a key in the hosting AccountTypeActivity's selectedAccountType, shows a readable label in
 * its selectedAccountTypeView, and closes the dialog. The host must be AccountTypeActivity for the
 * casts to work.
 */
package com.DorviVel.Fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.DorviVel.AccountTypeActivity;
import com.DorviVel.R;

public class AccountTypeFragment extends DialogFragment {
    private CheckBox bankBox, mobileMoneyBox;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View accountTypesFragmentView = inflater.inflate(R.layout.fragment_account_types, container, false);
        bankBox = accountTypesFragmentView.findViewById(R.id.bankBox);
        mobileMoneyBox = accountTypesFragmentView.findViewById(R.id.mobileMoneyBox);
        bankBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a change to checked counts, and unchecking does nothing. The stored value
                // is the key "bank", while the label shows display text.
                if (isChecked){
                    ((AccountTypeActivity) getActivity()).selectedAccountType = "bank";
                    ((AccountTypeActivity) getActivity()).selectedAccountTypeView.setText("Bank");
                    dismiss();
                }
            }
        });
        mobileMoneyBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The same pattern applies here: the stored key is "mobile_money", the label is
                // "Mobile Money", and unchecking is ignored.
                if (isChecked){
                    ((AccountTypeActivity) getActivity()).selectedAccountType = "mobile_money";
                    ((AccountTypeActivity) getActivity()).selectedAccountTypeView.setText("Mobile Money");
                    dismiss();
                }
            }
        });
        return accountTypesFragmentView;
    }
}
