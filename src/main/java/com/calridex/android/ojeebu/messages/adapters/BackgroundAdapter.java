/*
 * Feeds a list of Background models to an AdapterView, one image per row, loaded with Picasso from
 * each background's URL. getView reuses rows through a ViewHolder kept in the view tag.
 * addBackgrounds and clear change the shared list and then call notifyDataSetChanged so the view
 * redraws.
 */
package com.calridex.android.ojeebu.messages.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.models.Background;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class BackgroundAdapter extends BaseAdapter {

    /**
     * Passed as the Picasso request tag, so every image load started here is grouped under the
     * class's simple name.
     */
    private final String tag = BackgroundAdapter.class.getSimpleName();
    private Context context;
    private ArrayList<Background> backgrounds;
    private LayoutInflater inflater;
    // Uses the background_item layout when set, message_item otherwise
    private boolean backgroundMode = false;

    public BackgroundAdapter(Context context, ArrayList<Background> backgrounds, boolean backgroundMode) {
        this.context = context;
        this.backgrounds = backgrounds;
        this.backgroundMode = backgroundMode;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        if (backgrounds != null && backgrounds.size() > 0) {
            return backgrounds.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return getBackground(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public Background getBackground(int position) {
        // Positions at or past the end give null, as does a null list; getView then skips the
        // image load.
        if (backgrounds != null && backgrounds.size() > position) {
            return backgrounds.get(position);
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Rows are inflated and their ImageView looked up only once; recycled rows get their
        // holder back from the tag.
        if (convertView == null) {
            if(backgroundMode)
                convertView = inflater.inflate(R.layout.background_item, parent, false);
            else convertView = inflater.inflate(R.layout.message_item, parent, false);

            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.imgQuote);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Background background = getBackground(position);

        if (background != null && context != null && holder != null && holder.imageView != null) {
            // Shows the empty placeholder while loading and the error image on failure, scaling to
            // 120 by 120 and centre-cropping so each thumbnail fills a square.
            Picasso.with(context).load(background.getUrl()).placeholder(R.mipmap.empty).error(R.mipmap.error).resize(120, 120).tag(tag).centerCrop().into(holder.imageView);
        }
        return convertView;
    }

    public void addBackgrounds(ArrayList<Background> backgrounds) {

        // With no list yet, the argument is adopted as is, so later adds and clear() change the
        // caller's list; once a list exists, a null argument fails in addAll.
        if (this.backgrounds == null) {
            this.backgrounds = backgrounds;
        } else {
            this.backgrounds.addAll(backgrounds);
        }
        notifyDataSetChanged();
    }

    /**
     * Empties the list and refreshes the view.
     */
    public void clear() {
        if (backgrounds != null && backgrounds.size() > 0) {
            backgrounds.clear();
        }
        notifyDataSetChanged();
    }

    private static class ViewHolder {

        private ImageView imageView;
    }
}
