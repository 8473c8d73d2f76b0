/*
 * Backs the list of sounds a user can pick for one prayer's notification. The constructor fills
 * the list once: a silent entry and a default entry, plus twelve bundled recordings identified by
 * raw resource ids unless prayerType is 1 or 4. Each row is checked when its id equals the sound
 * stored for that prayer. Each row also shows a play or stop icon taken from a per-row playing
 * flag. Taps are not acted on here; they are forwarded to the Context if it implements
 * AdhanSelectionListener, and the host can then update the flags through setPlaying and refresh
 * the list.
 */
package com.calridex.android.ojeebu.prayertimes.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.calridex.android.ojeebu.App;
import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.models.Adhan;
import com.calridex.android.ojeebu.util.PreferenceUtil;

import java.util.ArrayList;

public class AdhanAdapter extends BaseAdapter {

    /**
     * Entries are kept in display order, so a row's position is also its list index and its item
     * id.
     */
    private ArrayList<Adhan> adhans;
    private LayoutInflater inflater = null;
    /**
     * Holds one flag per entry at the same index; every flag starts false.
     */
    private boolean[] playing;
    private Context context;
    /**
     * Chooses which entries are offered and serves as the key for reading the stored sound in
     * getView.
     */
    private int prayerType;

    public AdhanAdapter(Context context, int prayerType) {
        inflater = LayoutInflater.from(context);
        this.prayerType = prayerType;
        this.context = context;

        // context has to be assigned before this call, because loadAdhans reads its strings.
        loadAdhans();
    }

    private void loadAdhans() {
        adhans = new ArrayList<>();
        // Id 0 marks the silent entry; getView hides the play button for it.
        adhans.add(new Adhan(0, context.getString(R.string.none)));
        adhans.add(new Adhan(2, context.getString(R.string.defalut_notification)));

        // Prayer types 1 and 4 only offer the silent and default options
        if (prayerType != 1 && prayerType != 4) {
            adhans.add(new Adhan(R.raw.abdulbaset, context.getString(R.string.adhan_abdul_Baset)));
            adhans.add(new Adhan(R.raw.alaqsa, context.getString(R.string.adhan_al_aqsa)));
            adhans.add(new Adhan(R.raw.alfajarmadina, context.getString(R.string.adhan_al_fajr_madina)));
            adhans.add(new Adhan(R.raw.alfajrmalaysia, context.getString(R.string.adhan_al_fajr_malaysia)));
            adhans.add(new Adhan(R.raw.alfajrmecca, context.getString(R.string.adhan_al_fajr_mecca)));
            adhans.add(new Adhan(R.raw.azan8, context.getString(R.string.adhan)));
            adhans.add(new Adhan(R.raw.madina, context.getString(R.string.adhan_madina)));
            adhans.add(new Adhan(R.raw.malaysia, context.getString(R.string.adhan_malaysia)));
            adhans.add(new Adhan(R.raw.mecca, context.getString(R.string.adhan_mecca)));
            adhans.add(new Adhan(R.raw.pakistan, context.getString(R.string.adhan_pakistan)));
            adhans.add(new Adhan(R.raw.turkey, context.getString(R.string.adhan_turkey)));
            adhans.add(new Adhan(R.raw.yusufislam, context.getString(R.string.adhan_yusuf_islam)));
        }

        // Sized only after every entry has been added, so each position has a flag; for prayer
        // types 1 and 4 this gives an array of 2.
        playing = new boolean[adhans.size()];
    }

    @Override
    public int getCount() {
        if (adhans != null && adhans.size() > 0) {
            return adhans.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // A position at or past the end returns null rather than throwing.
        if (adhans != null && adhans.size() > position) {
            return adhans.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        AdhanViewHolder holder;

        // A new row caches its views in a holder stored as the view tag; a recycled row gets them
        // back from the tag without further lookups.
        if (view == null) {
            view = inflater.inflate(R.layout.notification_item, null);

            holder = new AdhanViewHolder();
            holder.checkBox = (CheckedTextView)view.findViewById(R.id.chkAdhan);
            holder.playButton = (ImageView)view.findViewById(R.id.imgPlay);

            holder.checkBox.setTypeface(App.romanTypeface);

            view.setTag(holder);
        } else {
            holder = (AdhanViewHolder)view.getTag();
        }

        // Recycled rows need their stripe colour set for the new position
        if (position % 2 == 0) {
            view.setBackgroundColor(context.getResources().getColor(R.color.colorLightGray1));
        } else {
            view.setBackgroundColor(context.getResources().getColor(R.color.colorLightGray2));
        }

        final Adhan adhan = adhans.get(position);
        holder.checkBox.setText(adhan.getName());

        // Listeners are set again on every bind, so a recycled row reports the entry and position
        // it shows now, not the ones it was created for.
        holder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Play the adhan sound
                if (context != null) {
                    if (context instanceof AdhanSelectionListener) {
                        ((AdhanSelectionListener)context).onAdhanPlayClicked(adhan, position);
                    }
                }
            }
        });

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set the adhan to use for this prayer time
                if (context != null) {
                    if (context instanceof AdhanSelectionListener) {
                        ((AdhanSelectionListener)context).onAdhanSelected(adhan);
                    }
                }
            }
        });

        // The check mark is recomputed from the stored preference on each bind and not kept in the
        // adapter, so a new selection only appears after the list is redrawn.
        holder.checkBox.setChecked(adhan.getId() == PreferenceUtil.getNotificationSound(prayerType));

        if (adhan.getId() != 0) {
            holder.playButton.setVisibility(View.VISIBLE);

            // The icon follows the playing flag, which setPlaying changes without redrawing; the
            // list has to be refreshed for a new icon to appear.
            if (playing[position]) {
                holder.playButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_stop_black_24dp));
            } else {
                holder.playButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_play_arrow_black_24dp));
            }
        } else {
            holder.playButton.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    public void setPlaying(boolean isPlaying, int position) {
        // Calls made before the flags exist, or with a position past the end, are ignored.
        if (playing == null || playing.length <= position) {
            return;
        }

        playing[position] = isPlaying;
    }

    private static class AdhanViewHolder {
        private CheckedTextView checkBox;
        private ImageView playButton;
    }

    /**
     * The adapter checks the Context passed to its constructor for this interface, so that Context
     * is the object that must implement it.
     */
    public interface AdhanSelectionListener {
        void onAdhanSelected(Adhan adhan);
        void onAdhanPlayClicked(Adhan adhan, int position);
    }
}
