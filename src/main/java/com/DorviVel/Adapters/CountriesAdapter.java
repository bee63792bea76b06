/*
 * Shows each Country from a shared list as one row with its name, and reports the user's pick to
 * the hosting ChooseCountryActivity. Binding only sets the row label. A row click and a check box
 * change both write the chosen Country into the activity's selectedCountry field and then call its
 * dismissFragment. The context given to the constructor must therefore be that activity, or the
 * casts throw ClassCastException. The list is kept by reference, so the activity and this adapter
 * work on the same list object.
 */
package com.DorviVel.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.DorviVel.ChooseCountryActivity;
import com.DorviVel.Objects.Country;
import com.DorviVel.R;
import com.google.gson.Gson;

import java.util.List;

public class CountriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<Country> countryList;
    private Gson gson;
    public CountriesAdapter(Context context, List<Country> countryList){
        this.context = context;
        this.countryList = countryList;
        this.gson = new Gson();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.country_layout, parent, false);
        return new RegularViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast always succeeds, because onCreateViewHolder makes no other kind of holder.
        Country country = countryList.get(position);
        RegularViewHolder regularViewHolder = (RegularViewHolder) holder;
        regularViewHolder.titleView.setText(country.getName());

    }

    @Override
    public int getItemCount() {
        return countryList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so a row's id changes when items are inserted or removed before
        // it.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    class RegularViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout countryLayout;
        TextView titleView;
        CheckBox checkBox;

        /**
         * Each listener reads getAdapterPosition when it fires, not when the holder is built. A
         * holder is reused for different rows, so the position taken at build time could point at
         * the wrong row.
         */
        public RegularViewHolder(View itemView) {
            super(itemView);
            countryLayout = itemView.findViewById(R.id.countryLayout);
            titleView = itemView.findViewById(R.id.countryLabel);
            checkBox = itemView.findViewById(R.id.countryBox);
            countryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ChooseCountryActivity) context).selectedCountry = countryList.get(getAdapterPosition());
                    ((ChooseCountryActivity) context).dismissFragment();
                }
            });
            // The checked flag is ignored. Checking or unchecking the box both select this row's
            // country and close the dialog.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean b) {
                    ((ChooseCountryActivity) context).selectedCountry = countryList.get(getAdapterPosition());
                    ((ChooseCountryActivity) context).dismissFragment();
                }
            });

        }
    }

}
