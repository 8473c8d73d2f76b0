/*
 * Feeds a RecyclerView of quote images that grows page by page, and shows a spinner row for null
 * entries or when no list is set. The constructor adds a scroll listener that calls the load-more
 * callback once the last visible row comes within three rows of the end, then blocks further calls
 * until resetLoading. Each quote row first loads a small thumbnail from the web and, when that
 * succeeds, the full image over it; its favourite label comes from QuoteCache. Favourite taps go
 * to the listener given at construction with the row's position, while share taps download the
 * full image, save it to the backgrounds folder and open the system share sheet.
 */
package com.calridex.android.ojeebu.quotes.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calridex.android.ojeebu.App;
import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.listeners.Callback;
import com.calridex.android.ojeebu.models.Quote;
import com.calridex.android.ojeebu.quotes.storage.QuoteCache;
import com.calridex.android.ojeebu.util.QuranUtils;
import com.calridex.android.ojeebu.watermark.utils.ImageUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class QuoteAdapter extends RecyclerView.Adapter {

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder: a quote row
     * is 1 and a spinner row is 0.
     */
    private final int quoteViewType = 1;
    private final int progressViewType = 0;
    private final String tag = QuoteAdapter.class.getSimpleName();

    /**
     * The list being shown; setQuotes stores the caller's list object itself, so later add and
     * clear calls change that same object.
     */
    private List<Quote> quotes;
    private Callback loadMoreListener;
    private int totalItemCount, lastVisibleItem;
    /**
     * Number of rows from the last visible one within which the item count must fall to trigger
     * loading.
     */
    private int visibleThreshold = 3;
    /**
     * Set true when a load-more call fires and stays true until resetLoading, so a burst of scroll
     * events yields only one call per page.
     */
    private boolean isLoading;

    private OnFavouriteClickListener favouriteListener;

    public interface OnFavouriteClickListener {
        void onFavouriteClick(int position);
    }

    public QuoteAdapter(RecyclerView recyclerView, OnFavouriteClickListener listener) {
        this.favouriteListener = listener;
        // Paging needs a LinearLayoutManager, because that is what gives the last visible
        // position; with any other manager no scroll listener is added and load-more never fires.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount = layoutManager.getItemCount();
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // Example: with 20 items and row 17 the last visible, 20 <= 17 + 3 holds, so
                    // loading fires; with row 16 last visible it waits. isLoading is set even when
                    // no listener is registered, so a listener added later gets no call until
                    // resetLoading.
                    if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (loadMoreListener != null) {
                            loadMoreListener.onTriggered();
                        }
                        isLoading = true;
                    }
                }
            });

        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry, a position past the end or a null list all map to the spinner type, so a
        // caller can append null to show a loading row.
        if (quotes != null && quotes.size() > position) {
            if (quotes.get(position) != null) {
                return quoteViewType;
            } else {
                return progressViewType;
            }
        } else {
            return progressViewType;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;
        if (viewType == quoteViewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.quote_item, parent, false);
            holder = new QuoteAdapter.QuoteHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.progressbar, parent, false);
            holder = new QuoteAdapter.ProgressHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof QuoteAdapter.QuoteHolder) {
            // Only a non-null entry gets the quote view type, so a QuoteHolder is never bound to a
            // null quote here.
            if (quotes != null && quotes.size() > position) {
                final Quote quote = quotes.get(position);
                if (quote.getName() != null) {
                    QuoteAdapter.QuoteHolder quoteHolder = (QuoteHolder) holder;
                    if (App.getAppContext() != null && quoteHolder.thumbnail != null) {
                        // Tagging every request with the class name lets Picasso pause, resume or
                        // cancel this adapter's loads as a group. The thumbnail is loaded first so
                        // the row shows something quickly.
                        Picasso.with(App.getAppContext()).load("https://media.example/quotes/thumb/" + quote.getName())
                                .placeholder(R.mipmap.empty)
                                .error(R.mipmap.error)
                                .tag(tag)
                                .fit()
                                .into(quoteHolder.thumbnail, new com.squareup.picasso.Callback() {
                            // The full image is requested only after the thumbnail arrives. It
                            // uses the thumbnail's drawable as both placeholder and error image,
                            // so the row keeps the thumbnail while the larger file loads or if it
                            // fails.
                            @Override
                            public void onSuccess() {
                                // Now load the big one...
                                Picasso.with(App.getAppContext()).load("https://media.example/quotes/" + quote.getName())
                                        .placeholder(((QuoteHolder) holder).thumbnail.getDrawable())
                                        .error(((QuoteHolder) holder).thumbnail.getDrawable())
                                        .tag(tag)
                                        .fit()
                                        .into(((QuoteHolder) holder).thumbnail);
                            }

                            // A failed thumbnail leaves the error image in place and skips the
                            // full-size request.
                            @Override
                            public void onError() {

                            }
                        });
                    } else if (App.getAppContext() != null) {
                        ((QuoteHolder) holder).thumbnail.setImageDrawable(App.getAppContext().getResources().getDrawable(R.mipmap.error));
                    }
                }

                // This runs on every bind, so the label reflects the cache at bind time; a row's
                // label changes only when the row is bound again, for example after
                // notifyDataSetChanged.
                if (QuoteCache.getInstance().isFavourite(quote)) {
                    ((QuoteHolder) holder).favouriteButton.setText(R.string.remove_favourite);
                } else {
                    ((QuoteHolder) holder).favouriteButton.setText(R.string.add_favourite);
                }
            }
        } else {
            ((QuoteAdapter.ProgressHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    /**
     * Reopens paging: after a load-more trigger, scrolling never triggers another load until this
     * is called.
     */
    public void resetLoading() {
        isLoading = false;
    }

    public void setQuotes(List<Quote> quotes) {
        this.quotes = quotes;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list, creating one if none was set. Null or empty input adds nothing
     * but still redraws every row.
     */
    public void addQuotes(ArrayList<Quote> quotes) {

        if (this.quotes == null) this.quotes = new ArrayList<>();

        if (quotes != null) {
            if (quotes.size() > 0) {
                this.quotes.addAll(quotes);
            }
        }

        notifyDataSetChanged();
    }

    public List<Quote> getQuotes() {
        return this.quotes;
    }

    /**
     * Empties the list in place rather than dropping it, so the list from getQuotes and the
     * caller's list both become empty. getItemCount then returns 0, not the single spinner row.
     */
    public void clearQuotes() {
        if (this.quotes != null && this.quotes.size() > 0) {
            this.quotes.clear();
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // With no list yet, one row is reported and getItemViewType makes it a spinner, so a
        // loading indicator shows before the first page arrives.
        if (quotes != null) {
            return quotes.size();
        }
        return 1;
    }

    /**
     * Returns null both for a null entry and for a position at or past the end of the list.
     */
    public Quote getQuote(int position) {
        if (quotes != null && quotes.size() > position) {
            return quotes.get(position);
        }

        return null;
    }

    public void setLoadMoreListener(Callback listener) {
        this.loadMoreListener = listener;
    }

    private class QuoteHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnail;
        private TextView shareButton;
        private TextView favouriteButton;

        /**
         * Receives the full-size bitmap for a share tap; it is kept as a holder field so the same
         * target object stays reachable for the life of the row while Picasso delivers.
         */
        Target shareTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // Re-checks the adapter position at delivery time, since the list may have changed
                // while the image downloaded; a recycled or detached row has none (-1).
                if (bitmap != null && quotes != null && getAdapterPosition() >= 0 && quotes.size() > getAdapterPosition()) {
                    Quote quote = quotes.get(getAdapterPosition());
                    if (quote != null) {
                        // The file is named after the quote, so sharing the same quote again
                        // overwrites the earlier copy.
                        String path = QuranUtils.getBackgroundsPath() + quote.getName();
                        ImageUtil.saveBitmap(path, bitmap);
                        shareQuote(path, itemView.getContext());
                    }
                }
            }

            @Override
            public void onBitmapFailed(Drawable drawable) {
                // A failed download only shows a toast; nothing is saved or shared.
                Toast.makeText(App.getAppContext(), R.string.unable_to_share_try_later, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPrepareLoad(Drawable drawable) {

            }
        };

        public QuoteHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.imgQuote);
            favouriteButton = (TextView) itemView.findViewById(R.id.btnFav);
            shareButton = (TextView) itemView.findViewById(R.id.btnShare);

            favouriteButton.setTypeface(App.romanTypeface);
            shareButton.setTypeface(App.romanTypeface);

            favouriteButton.setTypeface(App.romanTypeface, Typeface.BOLD);
            shareButton.setTypeface(App.romanTypeface, Typeface.BOLD);


            // Passes only the current adapter position to the listener; the favourite label set in
            // onBindViewHolder changes only once the row is bound again.
            favouriteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (favouriteListener != null) {
                        favouriteListener.onFavouriteClick(getAdapterPosition());
                    }
                }
            });

            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Looks the quote up at tap time rather than at bind time, so the share uses
                    // whichever quote now sits at this row.
                    String url = "https://media.example/quotes/" + quotes.get(getAdapterPosition()).getName();

                    Picasso.with(view.getContext()).load(url).into(shareTarget);
                }
            });
        }

        /**
         * Builds a send intent for a JPEG file exposed through the app's FileProvider, whose
         * authority is the package name plus ".provider" and must match the provider declared for
         * the app.
         */
        private void shareQuote(String imagePath, final Context context) {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("image/jpeg");
            sharingIntent.putExtra(Intent.EXTRA_STREAM,
                    FileProvider.getUriForFile(App.getAppContext(),
                            App.getAppContext().getApplicationContext().getPackageName() + ".provider",
                            new File(imagePath)));
            // The read grant lets the chosen app open the content URI; NEW_TASK allows the
            // activity to start from a context that is not an Activity.
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(Intent.createChooser(sharingIntent, "Share Product via:"));
        }
    }

    private class ProgressHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;

        private ProgressHolder(View v) {
            super(v);
            // On bind the bar is set to indeterminate, since the row shows no measurable progress.
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }
}
