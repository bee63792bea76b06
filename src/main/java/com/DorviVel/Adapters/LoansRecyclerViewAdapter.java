/*
 * Shows lenders as cards with a name, a description and a remote image, and turns each card's
 * button into a request to open the lender's link. Each bind fills in the text and asks Picasso to
 * load the image URL into the card. The button handler looks up the lender at the holder's current
 * position, builds a view intent for its link and passes the intent to the hosting MainActivity.
 * The constructor's context must therefore be that activity for the cast to work.
 */
package com.DorviVel.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.DorviVel.MainActivity;
import com.DorviVel.Objects.Lender;
import com.DorviVel.Objects.Utils;
import com.DorviVel.R;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.List;

public class LoansRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<Lender> lenderList;
    private Gson gson;
    public  LoansRecyclerViewAdapter(Context context, List<Lender> lenderList){
        this.context = context;
        this.lenderList = lenderList;
        this.gson = new Gson();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lender_item, parent, false);
        return new RegularViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Lender lender = lenderList.get(position);
        RegularViewHolder regularViewHolder = (RegularViewHolder) holder;
        regularViewHolder.titleView.setText(lender.getName());
        regularViewHolder.excerptView.setText(lender.getDescription());
        // Picasso is given the application context rather than the activity. ARGB_8888 asks for
        // full 32-bit colour decoding, and sample_image is shown in place of the picture if
        // loading fails.
        Picasso.with(context.getApplicationContext())
                .load(lender.getImage())
                .error(R.drawable.sample_image)
                .config(Bitmap.Config.ARGB_8888)
                .into(regularViewHolder.articleImage);
    }

    @Override
    public int getItemCount() {
        return lenderList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    class RegularViewHolder extends RecyclerView.ViewHolder {
        CardView itemView;
        TextView titleView;
        TextView excerptView;
        ImageView articleImage;
        Button downloadBtn;

        public RegularViewHolder(View itemView) {
            super(itemView);
            // The child views are looked up under the cardArticleItem view, not the item root, so
            // the layout must nest them inside that view.
            View articleLayout = itemView.findViewById(R.id.cardArticleItem);
            titleView = articleLayout.findViewById(R.id.titleView);
            excerptView = articleLayout.findViewById(R.id.excerptView);
            articleImage = articleLayout.findViewById(R.id.articleImage);
            downloadBtn = articleLayout.findViewById(R.id.continueBtn);
            downloadBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so a reused holder opens the lender it
                    // currently shows.
                    final Lender lender = lenderList.get(getAdapterPosition());
                    Utils.btnClick(downloadBtn, context);
                    String url = lender.getLink();
                    // The intent is not started here. It is handed to
                    // MainActivity.getInterstitialAd instead.
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    // Uri.parse takes the link text as it is and does no validation.
                    i.setData(Uri.parse(url));
                    ((MainActivity) context).getInterstitialAd(i);
                }
            });

        }
    }

}
