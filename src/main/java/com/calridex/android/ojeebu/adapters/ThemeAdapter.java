/*
 * Feeds a fixed list of Theme entries to an Android adapter view and shows each one as a single
 * image taken from the theme's colour resource. Rows are recycled through a holder kept in the
 * view tag. Lookups go through bounds checks, so a position past the end gives a null theme or an
 * id of 0.
 */
package com.calridex.android.ojeebu.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.models.Theme;

import java.util.ArrayList;

public class ThemeAdapter extends BaseAdapter {
    final private String tag = ThemeAdapter.class.getSimpleName();
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<Theme> themes;

    @Override
    public Object getItem(int position) {
        return this.getTheme(position);
    }

    /**
     * Nineteen themes in display order, grouped by blank lines. Ids 1 through 19 each appear once
     * but not in numeric order; for example, position 7 holds Theme(10).
     */
    public ThemeAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.themes = new ArrayList<>();
        this.themes.add(new Theme(1));
        this.themes.add(new Theme(2));
        this.themes.add(new Theme(3));
        this.themes.add(new Theme(4));
        this.themes.add(new Theme(5));

        this.themes.add(new Theme(6));
        this.themes.add(new Theme(7));
        this.themes.add(new Theme(10));
        this.themes.add(new Theme(11));
        this.themes.add(new Theme(12));

        this.themes.add(new Theme(9));
        this.themes.add(new Theme(13));
        this.themes.add(new Theme(8));

        this.themes.add(new Theme(16));
        this.themes.add(new Theme(17));
        this.themes.add(new Theme(19));
        this.themes.add(new Theme(18));
        this.themes.add(new Theme(15));
        this.themes.add(new Theme(14));
    }

    @Override
    public int getCount() {
        if (this.themes != null)
            return this.themes.size();
        else
            return 0;
    }

    public Theme getTheme(int position) {
        if ( this.themes != null && this.themes.size() > position){
            return this.themes.get(position);
        }else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // Unlike a plain position id, this returns the theme's own id, so a selected item id
        // identifies the theme wherever it sits in the list. Out of range gives 0, and a negative
        // position throws from ArrayList.get.
        if ( this.themes != null && this.themes.size() > position){
            return this.themes.get(position).getId();
        }else {
            return 0;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ThemeViewHolder themeViewHolder;
        // The holder is built only for a freshly inflated row; recycled rows reuse the holder
        // already stored in their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.theme_item, parent, false);

            themeViewHolder = new ThemeViewHolder();
            themeViewHolder.colorImage = (ImageView) convertView.findViewById(R.id.imgColor);
            convertView.setTag(themeViewHolder);
        } else {
            themeViewHolder = (ThemeViewHolder) convertView.getTag();
        }
        final Theme theme = this.getTheme(position);
        if (theme != null && this.context != null && themeViewHolder != null && themeViewHolder.colorImage != null){
            // getColor is used here as a resource id, not as a packed colour value.
            themeViewHolder.colorImage.setImageResource(theme.getColor());
        }

        return convertView;
    }

    private static class ThemeViewHolder {
        private ImageView colorImage;
    }
}
