package com.calridex.android.ojeebu.watermark.adapter;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calridex.android.ojeebu.R;

/**
 * Adapter showing a list of color swatches, the first one being "no fill".
 */
public class ColorAdapter extends RecyclerView.Adapter {

    private int mType = 1;
    private int mSelectedIndex = RecyclerView.NO_POSITION;
    private ColorPickListener mListener;
    private int[] mColors = {0, R.color.colorWhite, R.color.colorBlack, R.color.colorDeepOrange900, R.color.colorBlueGrey100, R.color.colorBlueGrey900, R.color.colorLightGreen500, R.color.colorGrey500, R.color.colorBrown500, R.color.colorDeepOrange500, R.color.colorBlueGrey500, R.color.colorCyan500, R.color.colorPurple500, R.color.colorGreen500, R.color.colorAmber500, R.color.colorYellow500, R.color.colorLime500, R.color.colorTeal500, R.color.colorOrange500, R.color.colorIndigo500, R.color.colorDeepPurple500, R.color.colorBlue500, R.color.colorLightBlue500, R.color.colorPink500, R.color.colorRed500};

    // Declare the view holder
    public class ColorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView swatch;

        public ColorViewHolder(View v) {
            super(v);
            swatch = (ImageView) v.findViewById(R.id.imgColor);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;

            notifyItemChanged(mSelectedIndex);
            mSelectedIndex = getAdapterPosition();
            notifyItemChanged(mSelectedIndex);
            if (mListener != null)
                mListener.onColorPicked(getSelectedColor(), mType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ColorViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    /**
     * Creates a new color adapter.
     *
     * @param type value passed back to the listener with each selected color
     */
    public ColorAdapter(int type) {
        mType = type;
    }

    /**
     * Inflates the color item view.
     *
     * @param parent the parent view group
     * @return created ViewHolder
     */
    public ColorViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.color_item, parent, false);
        return new ColorViewHolder(view);
    }

    /**
     * Marks the selected item and sets the imageView drawable to the correct color
     *
     * @param holder   recycling ViewHolder
     * @param position position in the list
     */
    public void bindHolder(ColorViewHolder holder, int position) {
        holder.itemView.setSelected(mSelectedIndex == position);

        if (position == 0) {
            holder.swatch.setImageDrawable(ContextCompat.getDrawable(holder.itemView.getContext(),
                    R.drawable.no_fill));
        } else {
            ColorDrawable drawable = new ColorDrawable(ContextCompat
                    .getColor(holder.itemView.getContext(), mColors[position]));
            holder.swatch.setImageDrawable(drawable);
        }

        if (mSelectedIndex == position) {
            holder.swatch.setBackground(
                    ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.border_no_fill));
        } else {
            holder.swatch.setBackground(null);
        }
    }

    @Override
    public int getItemCount() {
        return mColors.length;
    }

    /**
     * Helper method to get the currently selected color
     *
     * @return selected color, 0 for "no fill", -1 if nothing valid is selected
     */
    public int getSelectedColor() {

        if (mSelectedIndex == RecyclerView.NO_POSITION) {
            return -1;
        } else if (mSelectedIndex == 0) {
            return 0;
        } else if (mColors != null && mColors.length > mSelectedIndex) {
            return mColors[mSelectedIndex];
        }

        return -1;
    }

    /**
     * Set a callback to be called when a color is selected.
     *
     * @param onColorPicked the interface. May be null.
     */
    public void setColorPickListener(ColorPickListener onColorPicked) {
        mListener = onColorPicked;
    }

    /**
     * Callback interface for selection a color.
     */
    public interface ColorPickListener {
        void onColorPicked(int color, int type);
    }
}
