/*
 * Supplies a list view with one row per entry of the categories string array, each row showing a
 * 1-based number prefix and the entry text in the app's roman typeface. Rows are recycled: getView
 * inflates and styles a row only when no old view is passed in, keeps its two text views in a
 * holder stored as the view's tag, and on later calls only resets the text.
 */
package com.calridex.android.ojeebu.supplications.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calridex.android.ojeebu.App;
import com.calridex.android.ojeebu.R;

public class CategoriesAdapter extends BaseAdapter {
    private String[] categories;
    private Context context;
    private LayoutInflater inflater = null;
    private final int maxPreviewLength = 100;

    public CategoriesAdapter(Context ctx) {
        context = ctx;
        inflater = LayoutInflater.from(ctx);

        // The array is read once, at construction, so getCount and the rows always reflect the
        // array as it was then.
        categories = context.getResources().getStringArray(R.array.categories);
    }

    @Override
    public int getCount() {
        if (categories != null)
            return categories.length;
        return 0;
    }

    @Override
    public Object getItem(int i) {
        // An index at or past the end gives null instead of throwing.
        if (categories != null && categories.length > i)
            return categories[i];
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The position itself serves as the id, so ids stay stable only while the array order
        // does.
        return i;
    }

    @Override
    public View getView(int itemNum, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.categories_list_item, null);
            holder = new ViewHolder();
            holder.numberView = (TextView) view.findViewById(R.id.txtNumber);
            holder.nameView = (TextView) view.findViewById(R.id.txtName);

            // Typeface and colour are set only on freshly inflated rows, and recycled rows keep
            // them from their first use.
            holder.numberView.setTypeface(App.romanTypeface);
            holder.nameView.setTypeface(App.romanTypeface);

            // Set the default colour
            holder.numberView.setTextColor(context.getResources().getColor(R.color.colorBlack));
            holder.nameView.setTextColor(context.getResources().getColor(R.color.colorBlack));

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Position 0 shows as "1 - " and position 4 as "5 - ".
        String numberIndex = (itemNum + 1) + " - ";
        holder.numberView.setText(numberIndex);
        String name = categories[itemNum];
        // Names longer than 100 characters are cut to the first 100 and get " ..." appended; the
        // number prefix stays in the number view alone, as for shorter names.
        if (name.length() > maxPreviewLength)
            name = categories[itemNum].substring(0, this.maxPreviewLength) + " ...";
        holder.nameView.setText(name);

        return view;
    }

    private static class ViewHolder {
        private TextView numberView;
        private TextView nameView;
    }
}
