/*
 * Supplies a fixed list of Module entries to an Android list or grid view, inflating one
 * icon-and-name row per position and reusing rows through a holder stored in each view's tag. The
 * constructor fills the list once, in display order. getCount, getItem and getView all read that
 * list, and getView and getItem go through getModule, which returns null past the end instead of
 * throwing.
 */
package com.calridex.android.ojeebu.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calridex.android.ojeebu.App;
import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.models.Module;
import com.calridex.android.ojeebu.util.QuranUtils;

import java.util.ArrayList;

public class ModuleAdapter extends BaseAdapter {
    final private String tag = ModuleAdapter.class.getSimpleName();
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<Module> modules;

    @Override
    public Object getItem(int position) {
        return this.getModule(position);
    }

    /**
     * The list order here is the on-screen order, and the ids are not in numeric order: position 7
     * holds Module(14) and position 12 holds Module(11), giving 13 entries in all.
     */
    public ModuleAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.modules = new ArrayList<>();
        this.modules.add(new Module(1));
        this.modules.add(new Module(2));
        this.modules.add(new Module(3));
        this.modules.add(new Module(4));
        this.modules.add(new Module(5));
        this.modules.add(new Module(7));
        this.modules.add(new Module(8));
        this.modules.add(new Module(14));
        this.modules.add(new Module(9));
        this.modules.add(new Module(10));
        this.modules.add(new Module(13));
        this.modules.add(new Module(12));
        this.modules.add(new Module(11));
    }

    @Override
    public int getCount() {
        // For the list built in the constructor this returns 13.
        if (this.modules != null)
            return this.modules.size();
        else
            return 0;
    }

    public Module getModule(int position) {
        // Only the upper bound is checked: position 13 or more gives null, but a negative position
        // reaches ArrayList.get and throws IndexOutOfBoundsException.
        if ( this.modules != null && this.modules.size() > position){
            return this.modules.get(position);
        }else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so an id names a slot in the list rather than a
        // particular Module.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ModuleViewHolder moduleViewHolder;
        // Typeface and text colour are set only when a row is first inflated; recycled rows keep
        // them and only have their text and icon replaced below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.module_item, parent, false);

            moduleViewHolder = new ModuleViewHolder();
            moduleViewHolder.icon = (ImageView) convertView.findViewById(R.id.imgIcon);
            moduleViewHolder.name = (TextView) convertView.findViewById(R.id.txtName);
            moduleViewHolder.name.setTypeface(App.romanTypeface);
            moduleViewHolder.name.setTextColor(App.getAppContext().getResources().getColor(R.color.colorBlack));
            convertView.setTag(moduleViewHolder);
        } else {
            moduleViewHolder = (ModuleViewHolder) convertView.getTag();
        }
        final Module module = this.getModule(position);
        // If getModule returns null the row is returned unchanged, so a recycled view would keep
        // its earlier text and icon.
        if (module != null){
            moduleViewHolder.name.setText(module.getName());

            if (context != null && moduleViewHolder.icon != null)
            {
                moduleViewHolder.icon.setImageDrawable(App.getAppContext().getResources().getDrawable(module.getIcon()));
                // MULTIPLY tints the icon with the colour from QuranUtils.getColorResId: white
                // areas of the drawable take that colour and transparent areas stay transparent.
                moduleViewHolder.icon.setColorFilter(ContextCompat.getColor(this.context, QuranUtils.getColorResId()), PorterDuff.Mode.MULTIPLY);
            }
        }

        return convertView;
    }

    private static class ModuleViewHolder {
        private ImageView icon;
        private TextView name;
    }
}
