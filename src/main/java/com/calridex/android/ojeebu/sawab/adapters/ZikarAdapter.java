/*
 * Lists Zikar items with single selection. Tapping a row stores its position and refreshes both
 * the old and the new row, so each rebind can colour the selected row with the app's colour
 * resource and all others white. The caller reads the choice with getSelectedZikar. Items only
 * ever grow, through addZikars.
 */
package com.calridex.android.ojeebu.sawab.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.models.Zikar;
import com.calridex.android.ojeebu.util.QuranUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ZikarAdapter extends RecyclerView.Adapter {

    /**
     * Null until the first addZikars call.
     */
    private ArrayList<Zikar> zikars;
    /**
     * NO_POSITION means nothing is selected.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;

    /**
     * Used as Picasso's request tag, so all image loads from this adapter share one tag.
     */
    private final String logTag = ZikarAdapter.class.getSimpleName();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast always holds, because onCreateViewHolder creates only ZikarViewHolder.
        bindZikarViewHolder((ZikarViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createZikarViewHolder(viewGroup, viewType);
    }

    /**
     * Appends and redraws all rows. An empty or null input creates the list if needed but triggers
     * no redraw.
     */
    public void addZikars(ArrayList<Zikar> zikarsArray) {
        if(zikars == null) {
            zikars = new ArrayList<>();
        }
        if(zikarsArray != null && zikarsArray.size() > 0) {
            zikars.addAll(zikarsArray);
            notifyDataSetChanged();
        }
    }


    public class ZikarViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        private TextView nameView;
        private ImageView imageView;

        private ZikarViewHolder(View view) {
            super(view);
            nameView = (TextView)view.findViewById(R.id.txtZikarName);
            imageView = (ImageView)view.findViewById(R.id.imgZikar);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION occurs when the row is being removed or the adapter has not yet laid it
            // out, so the tap is ignored.
            if(getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // The old position is refreshed before it is overwritten, so its row loses the
            // highlight; the new row is then refreshed to gain it.
            notifyItemChanged(selectedPosition);
            selectedPosition = getAdapterPosition();
            notifyItemChanged(selectedPosition);
        }
    }


    public ZikarViewHolder createZikarViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.zikar_item, viewGroup, false);
        return new ZikarViewHolder(view);
    }

    public void bindZikarViewHolder(ZikarViewHolder viewHolder, int position) {
        // Recycled views carry their old selected state, so it is reset from selectedPosition on
        // every bind.
        viewHolder.itemView.setSelected(selectedPosition == position);
        if (viewHolder.itemView.isSelected()) {
            viewHolder.itemView.setBackgroundColor(viewHolder.itemView.getResources().getColor(QuranUtils.getColorResId()));
        } else {
            viewHolder.itemView.setBackgroundColor(viewHolder.itemView.getResources().getColor(R.color.colorWhite));
        }

        // Safe only because getItemCount returns zero while the list is null.
        Zikar zikar = zikars.get(position);
        if(zikar != null) {
            viewHolder.nameView.setText(zikar.getEng());
            if(viewHolder.itemView.getContext() != null && viewHolder.imageView != null) {
                // Picasso shows the empty image while loading and the error image if the load
                // fails; fit() sizes the image to the view.
                Picasso.with(viewHolder.itemView.getContext())
                        .load(zikar.getUrl())
                        .placeholder(R.mipmap.empty)
                        .error(R.mipmap.error)
                        .tag(logTag)
                        .fit().into(viewHolder.imageView);
            } else if(viewHolder.itemView.getContext() != null) {
                viewHolder.imageView.setImageDrawable(viewHolder.itemView.getContext().getResources().getDrawable(R.mipmap.error));
            }
        }
    }

    @Override
    public int getItemCount() {
        // Returns zero both when the list is null and when it is empty.
        return (zikars != null && zikars.size() > 0) ? zikars.size() : 0;
    }


    public Zikar getSelectedZikar() {
        if(selectedPosition == RecyclerView.NO_POSITION) {
            return null;
        }
        // Returns null when the stored position is beyond the current list, as well as when
        // nothing is selected.
        return (zikars != null && zikars.size() > selectedPosition) ? zikars.get(selectedPosition) : null;
    }
}
