/*
 * Dialog that holds a vertical list of countries taken from the hosting ChooseCountryActivity's
 * countries field. It sets a CountriesAdapter over that same list, so the adapter handles the
 * selection and the host must be ChooseCountryActivity.
 */
package com.DorviVel.Fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.DorviVel.Adapters.CountriesAdapter;
import com.DorviVel.ChooseCountryActivity;
import com.DorviVel.R;

public class CountriesFragment extends DialogFragment {
    private RecyclerView countryRecyclerView;
    public RecyclerView.LayoutManager recyclerViewlayoutManager;
    public CountriesAdapter countriesAdapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View countriesFragmentView = inflater.inflate(R.layout.fragment_countries, container, false);
        countryRecyclerView = countriesFragmentView.findViewById(R.id.countryRecyclerView);
        // A fixed size tells RecyclerView that changes to the adapter's content do not resize the
        // list view itself, so it can skip a full relayout.
        countryRecyclerView.setHasFixedSize(true);
        recyclerViewlayoutManager = new LinearLayoutManager(getActivity());
        countryRecyclerView.setLayoutManager(recyclerViewlayoutManager);
        // The activity is passed as the adapter's context because the adapter casts it back to
        // ChooseCountryActivity when a country is picked.
        countriesAdapter = new CountriesAdapter(getActivity(), ((ChooseCountryActivity) getActivity()).countries);
        countryRecyclerView.setAdapter(countriesAdapter);
        return countriesFragmentView;
    }
}
