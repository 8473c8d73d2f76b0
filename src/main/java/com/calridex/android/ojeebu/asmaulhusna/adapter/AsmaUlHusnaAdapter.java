/*
 * Backs a RecyclerView with 99 name entries, built once in the constructor from the numbers 1 to
 * 99, and binds each one to an inflated asma_item row. The private view holder looks up and styles
 * a row's views once, when the row is created. onBindViewHolder then fills those views from the
 * entry at that position and wires a click that hands the position to the listener given at
 * construction. getItem returns the same entry that a clicked position refers to.
 */
package com.calridex.android.ojeebu.asmaulhusna.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calridex.android.ojeebu.App;
import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.models.AsmaUlHusna;

import java.util.ArrayList;
import java.util.List;

public class AsmaUlHusnaAdapter extends RecyclerView.Adapter {

    /**
     * Position p holds the entry made from number p + 1. The row number shown and getItem both
     * rely on that order.
     */
    private List<AsmaUlHusna> asmaList;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }


    public AsmaUlHusnaAdapter(OnItemClickListener listener) {
        this.listener = listener;
        // The capacity of 99 matches the loop below, so the list never has to grow while it fills.
        asmaList = new ArrayList<>(99);
        for (int i = 1; i <= 99; i++) {
            asmaList.add(new AsmaUlHusna(i));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.asma_item, parent, false);
        return new AsmaViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Binds only when the holder is the row type and the position lies inside the list;
        // otherwise the row is left as it was.
        if (holder instanceof AsmaViewHolder && asmaList != null && asmaList.size() > position) {
            AsmaUlHusna asmaUlHusna = asmaList.get(position);
            // Glide is asked to load only when the URL is non-null and non-empty; with no URL the
            // image view is not touched.
            if (asmaUlHusna.getUrl() != null && asmaUlHusna.getUrl().length() > 0) {
                Glide.with(((AsmaViewHolder) holder).imageView.getContext()).load(asmaUlHusna.getUrl()).centerCrop().into(((AsmaViewHolder) holder).imageView);
            }
            ((AsmaViewHolder) holder).numberView.setText(position + 1 + "");
            ((AsmaViewHolder) holder).englishNameView.setText(asmaUlHusna.getEng());
            ((AsmaViewHolder) holder).meaningView.setText(asmaUlHusna.getMeaning());
            // The click listener is replaced on every bind and captures this bind's position, so
            // the fifth row reports 4.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        if (asmaList != null) {
            return asmaList.size();
        } else {
            return 0;
        }
    }

    public AsmaUlHusna getItem(int position) {
        // Returns null, rather than throwing, for any position at or past the end of the list.
        if (asmaList != null && asmaList.size() > position) {
            return asmaList.get(position);
        } else {
            return null;
        }
    }

    /**
     * Finds the row's views once per inflated row so that binding need not search again. All text
     * is black, the number and name use the roman typeface, the meaning and reference use the
     * light one, and the reference view is hidden.
     */
    private class AsmaViewHolder extends RecyclerView.ViewHolder {

        private TextView numberView, englishNameView, meaningView, referenceView;
        private ImageView imageView;

        public AsmaViewHolder(View itemView) {
            super(itemView);
            numberView = (TextView) itemView.findViewById(R.id.txtNo);
            englishNameView = (TextView) itemView.findViewById(R.id.txtEng);
            meaningView = (TextView) itemView.findViewById(R.id.txtMeaning);
            referenceView = (TextView) itemView.findViewById(R.id.txtReference);
            imageView = (ImageView) itemView.findViewById(R.id.imgAsma);

            numberView.setTextColor(Color.BLACK);
            numberView.setTypeface(App.romanTypeface);

            englishNameView.setTextColor(Color.BLACK);
            englishNameView.setTypeface(App.romanTypeface);

            meaningView.setTextColor(Color.BLACK);
            meaningView.setTypeface(App.lightTypeface);

            referenceView.setTextColor(Color.BLACK);
            referenceView.setTypeface(App.lightTypeface);
            referenceView.setVisibility(View.GONE);
        }
    }
}
