/*
 * Adapts a list of prayers to a RecyclerView with three row kinds: an empty placeholder, a
 * progress row and a prayer card. A scroll listener that the constructor installs calls the
 * load-more Callback when the end of the list is near. It then sets loadingMore, which blocks
 * further calls until finishLoadMore is called. Callers add rows with addPrayers or
 * addOrUpdatePrayer, each of which redraws the whole list. Taps on the pray, flag and share
 * controls reach PrayerActionListener as adapter positions.
 */
package com.calridex.android.ojeebu.prayers.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calridex.android.ojeebu.App;
import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.listeners.Callback;
import com.calridex.android.ojeebu.models.Prayer;

import java.util.ArrayList;
import java.util.List;

public class PrayerAdapter extends RecyclerView.Adapter {

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    private final int typeEmpty = 0;
    private final int typeProgress = 1;
    private final int typePrayer = 2;
    private PrayerActionListener itemClickListener;
    /**
     * Number of rows that, together with the last visible position, decides when a load-more
     * request fires.
     */
    private int loadMoreThreshold = 3;
    /**
     * Set by the scroll listener when it fires and cleared only by finishLoadMore; until that
     * call, no further load-more request is made.
     */
    private boolean loadingMore;
    private int lastVisibleItem, totalItemCount;
    private List<Prayer> prayers;
    private Callback loadMoreListener;

    public PrayerAdapter(RecyclerView recyclerView, PrayerActionListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        // Only a LinearLayoutManager gets the scroll listener; with any other manager, load more
        // never fires.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView
                    .getLayoutManager();
            recyclerView
                    .addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView,
                                      int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            // Both values are read again on each scroll event, so they reflect any
                            // rows added since the last one.
                            totalItemCount = layoutManager.getItemCount();
                            lastVisibleItem = layoutManager
                                    .findLastVisibleItemPosition();

                            // Fires when the item count is within loadMoreThreshold of the last
                            // visible position, so with last = 10 it fires while count <= 13. The
                            // listener is optional, but loadingMore is set either way.
                            if (!loadingMore
                                    && (totalItemCount <= lastVisibleItem
                                    + loadMoreThreshold)) {
                                // The listener is optional, but loadingMore is set either way.
                                if (loadMoreListener != null) {
                                    loadMoreListener.onTriggered();
                                }
                                loadingMore = true;
                            }
                        }
                    });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null list gives an item count of 1 and therefore one empty row. A non-null empty list
        // gives a count of 0, so no row is shown at all.
        if (prayers == null || prayers.size() == 0) {
            return typeEmpty;
        } else if (prayers == null
                || prayers.size() <= position
                || prayers.get(position) == null) {
            // A null entry in the list, or a position past its end, gives the progress row, so a
            // null appended at the end shows a spinner there.
            return typeProgress;
        } else {
            return typePrayer;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the prayer and progress types are matched; any other type gets the empty layout.
        RecyclerView.ViewHolder vh = null;

        if (viewType == typePrayer) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.prayer_item, parent, false);
            vh = new PrayerViewHolder(v);

        } else if (viewType == typeProgress) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.progressbar, parent, false);
            vh = new ProgressViewHolder(v);

        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.prayer_empty, parent, false);

            vh = new EmptyViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof PrayerViewHolder) {
            // Guards against a bind for a position that the list no longer holds.
            if (prayers == null || prayers.size() <= position) {
                return;
            }

            final Prayer prayer = prayers.get(position);

            // The picture and both spacer views are shown only when isShowPic is true and the URL
            // is non-empty. Each branch sets all three visibilities because holders are reused,
            // and a reused row would otherwise keep the previous row's state.
            if (prayer.isShowPic() && prayer.getProfilePic() != null && prayer.getProfilePic().length() > 0) {
                Glide.with(((PrayerViewHolder) holder).iconView.getContext())
                        .load(prayer.getProfilePic())
                        .centerCrop()
                        .into(((PrayerViewHolder) holder).iconView);
                ((PrayerViewHolder) holder).iconView.setVisibility(View.VISIBLE);
                ((PrayerViewHolder) holder).dummyView1.setVisibility(View.VISIBLE);
                ((PrayerViewHolder) holder).dummyView2.setVisibility(View.VISIBLE);
            } else {
                ((PrayerViewHolder) holder).iconView.setVisibility(View.GONE);
                ((PrayerViewHolder) holder).dummyView1.setVisibility(View.GONE);
                ((PrayerViewHolder) holder).dummyView2.setVisibility(View.GONE);
            }

            ((PrayerViewHolder) holder).textView.setText(prayer.getText());

            ((PrayerViewHolder) holder).titleView.setText(prayer.getName());

            // Built the same way as on the single-prayer screen: it starts empty without a date,
            // and the country needs a city when the city is shown.
            String subTitle = "";
            // Built the same way as on the single-prayer screen: the subtitle stays empty without
            // a date, and the country needs a non-empty city when the city is shown.
            if (prayer.getDateCreated() != null) {
                long now = System.currentTimeMillis();
                subTitle = DateUtils.getRelativeTimeSpanString(prayer.getDateCreated().getTime(), now, DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_ABBREV_ALL).toString();
            }

            if (prayer.isShowCity()) {
                if (prayer.getCity() != null && prayer.getCity().length() > 0) {
                    subTitle += " | " + prayer.getCity();
                    if (prayer.getCountry() != null && prayer.getCountry().length() > 0) {
                        subTitle += ", " + prayer.getCountry();
                    }
                }
            } else {
                if (prayer.getCountry() != null && prayer.getCountry().length() > 0) {
                    subTitle += " | " + prayer.getCountry();
                }
            }

            ((PrayerViewHolder) holder).subtitleView.setText(subTitle);

            ((PrayerViewHolder) holder).countView.setText(prayer.getCountValue() + " " + App.getAppContext().getString(R.string.ameen));
            // Only values above 1 take "People", so 0 and 1 read "Person".
            if (prayer.getUserValue() > 1) {
                ((PrayerViewHolder) holder).userView.setText(" from " + prayer.getUserValue() + " People");
            } else {
                ((PrayerViewHolder) holder).userView.setText(" from " + prayer.getUserValue() + " Person");
            }

            // A caller can mark a prayer as loading and notify the adapter, which swaps the button
            // for the spinner in that row.
            if (prayer.isLoading()) {
                ((PrayerViewHolder) holder).prayerButton.setVisibility(View.GONE);
                ((PrayerViewHolder) holder).loadingBar.setVisibility(View.VISIBLE);
            } else {
                ((PrayerViewHolder) holder).prayerButton.setVisibility(View.VISIBLE);
                ((PrayerViewHolder) holder).loadingBar.setVisibility(View.GONE);
            }

        } else if (holder instanceof ProgressViewHolder) {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    /**
     * Must be called once a requested page has been handled; otherwise the scroll listener never
     * fires again.
     */
    public void finishLoadMore() {
        this.loadingMore = false;
    }

    /**
     * The list is created on the first call even for a null or empty batch. That turns the single
     * empty row into zero rows, because getItemCount then returns the size instead of 1.
     */
    public void addPrayers(ArrayList<Prayer> prayers) {
        if (this.prayers == null) {
            this.prayers = new ArrayList<>();
        }

        if (prayers != null && prayers.size() > 0) {
            this.prayers.addAll(prayers);
        }
        notifyDataSetChanged();
    }

    /**
     * indexOf matches by Prayer's equals method; a match is replaced in place, and anything else
     * is appended at the end.
     */
    public void addOrUpdatePrayer(Prayer prayer) {
        if (this.prayers == null) {
            this.prayers = new ArrayList<>();
        }

        if (prayer != null) {
            int position = this.prayers.indexOf(prayer);
            if (position != -1) {
                this.prayers.set(position, prayer);
            } else {
                this.prayers.add(prayer);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Leaves the list non-null, so afterwards the count is 0 rather than the single empty row.
     */
    public void clearPrayers() {
        if (prayers != null && prayers.size() > 0) {
            prayers.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, which is null until the first add.
     */
    public List<Prayer> getPrayers() {
        return this.prayers;
    }

    @Override
    public int getItemCount() {
        // The fallback of 1 exists so that a never-filled adapter shows the empty placeholder.
        if (prayers != null) {
            return this.prayers.size();
        }
        return 1;
    }

    public void setLoadMoreListener(Callback loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Each callback receives the adapter position of the row that was tapped.
     */
    public interface PrayerActionListener {
        void onPrayButtonClick(int position);
        void onFlagClick(int position);
        void onShareClick(int position);
    }

    private static class EmptyViewHolder extends RecyclerView.ViewHolder {

        private EmptyViewHolder(View view) {
            super(view);
        }
    }

    private static class ProgressViewHolder extends RecyclerView.ViewHolder {

        private ProgressBar progressBar;

        private ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Declared as an inner class rather than static, so its click handlers can reach the adapter's
     * itemClickListener.
     */
    private class PrayerViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView, flagView;
        private TextView titleView, subtitleView, countView, userView, textView, prayerButton, shareButton;
        private View dummyView1, dummyView2;

        private ProgressBar loadingBar;

        public PrayerViewHolder(View view) {
            super(view);

            titleView = view.findViewById(R.id.txtTitle);
            subtitleView = view.findViewById(R.id.txtSubTitle);
            iconView = view.findViewById(R.id.imgIcon);
            flagView = view.findViewById(R.id.imgFlag);
            // The list layout is shared with the single-prayer screen, and only list rows make the
            // flag visible here.
            flagView.setVisibility(View.VISIBLE);
            textView = view.findViewById(R.id.txtText);
            countView = view.findViewById(R.id.txtCountValue);
            userView = view.findViewById(R.id.txtUserValue);
            prayerButton = view.findViewById(R.id.btnPrayer);
            shareButton = view.findViewById(R.id.btnShare);
            loadingBar = view.findViewById(R.id.loading);
            dummyView1 = view.findViewById(R.id.dummy1);
            dummyView2 = view.findViewById(R.id.dummy2);

            titleView.setTextColor(view.getContext().getResources().getColor(R.color.colorWhite));
            titleView.setTypeface(App.romanTypeface);
            subtitleView.setTextColor(Color.BLACK);
            subtitleView.setTypeface(App.romanTypeface);
            textView.setTextColor(Color.BLACK);
            textView.setTypeface(App.romanTypeface);
            userView.setTypeface(App.lightTypeface);
            countView.setTypeface(App.lightTypeface);
            prayerButton.setTypeface(App.romanTypeface, Typeface.BOLD);
            shareButton.setTypeface(App.romanTypeface, Typeface.BOLD);

            prayerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a data
                        // change is waiting for layout, and that value is passed to the listener
                        // as it is.
                        itemClickListener.onPrayButtonClick(PrayerViewHolder.this.getAdapterPosition());
                    }
                }
            });

            flagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onFlagClick(PrayerViewHolder.this.getAdapterPosition());
                    }
                }
            });

            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onShareClick(PrayerViewHolder.this.getAdapterPosition());
                    }
                }
            });
        }
    }
}
