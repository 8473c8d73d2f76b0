/*
 * Shows quotes in a tabbed pager. The first section pages quotes from the web service, and the
 * other sections list quotes held in QuoteCache. The activity broadcasts ACTION_TAB_CHANGED
 * locally on each pager scroll state change. A resumed section-2 fragment answers that broadcast
 * by reloading the cached list. Favourite taps add a quote to the cache or remove it, and the
 * cache is written to file whenever the activity pauses.
 */
package com.calridex.android.ojeebu.quotes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.calridex.android.ojeebu.App;
import com.calridex.android.ojeebu.CommunityActivity;
import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.listeners.Callback;
import com.calridex.android.ojeebu.models.Page;
import com.calridex.android.ojeebu.models.Quote;
import com.calridex.android.ojeebu.quotes.adapters.QuoteAdapter;
import com.calridex.android.ojeebu.quotes.storage.QuoteCache;
import com.calridex.android.ojeebu.webservices.WebService;
import com.calridex.android.ojeebu.webservices.WebServiceListener;

import java.util.ArrayList;
import java.util.List;

public class QuotesActivity extends CommunityActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        sectionType = TYPE_QUOTES;
        appName = getString(R.string.quotes);
        super.onCreate(savedInstanceState);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Intent i = new Intent("com.calridex.android.ojeebu.action.ACTION_TAB_CHANGED");
                LocalBroadcastManager.getInstance(App.getAppContext()).sendBroadcast(i);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Writes favourites toggled while the activity was visible out to file.
        QuoteCache.getInstance().saveToFile();
    }

    /**
     * This is one pager section, chosen by the section_number argument: 1 means the online list,
     * and any other value means the cached list. It also serves as the adapter's favourite-click
     * listener.
     */
    public static class QuotesFragment extends Fragment implements QuoteAdapter.OnFavouriteClickListener {

        private QuoteAdapter quotesAdapter;
        private RecyclerView recyclerView;
        private TextView emptyView;
        private int sectionNumber;
        protected Handler handler;
        private Page page;
        private SwipeRefreshLayout swipeRefresh;

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        public static QuotesFragment newInstance(int sectionNumber) {
            QuotesFragment fragment = new QuotesFragment();
            Bundle args = new Bundle();
            args.putInt("section_number", sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_quotes, container, false);
            // Without arguments, sectionNumber stays 0, which takes the cached-list branch.
            if (getArguments() != null) {
                sectionNumber = getArguments().getInt("section_number");
            }

            swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
            emptyView = (TextView) rootView.findViewById(R.id.empty_view);
            recyclerView = (RecyclerView) rootView.findViewById(R.id.recQuotes);
            recyclerView.setHasFixedSize(true);

            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(manager);
            quotesAdapter = new QuoteAdapter(recyclerView, this);
            recyclerView.setAdapter(quotesAdapter);
            // A 10-item page state starting at page 0 drives every request. Load-more advances it
            // and pull-to-refresh resets it.
            if (sectionNumber == 1) {
                handler = new Handler();
                page = new Page();
                page.setSize(10);
                page.setPageNo(0);
                loadQuotes();
                quotesAdapter.setLoadMoreListener(new Callback() {
                    @Override
                    public void onTriggered() {

                        // The page number is advanced before the check. With a total of 3 from the
                        // last response, triggers request pages 1, 2 and 3, and later triggers
                        // only reset the loading state.
                        page.setPageNo(page.getPageNo() + 1);
                        if (page.getPageNo() <= page.getTotal()) {
                            loadQuotes();
                        } else {
                            quotesAdapter.resetLoading();
                        }
                    }
                });

                swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The content and list are cleared first so page 0 is not appended after
                        // the old items.
                        page.setPageNo(0);
                        page.setContent(null);
                        if (quotesAdapter != null) {
                            quotesAdapter.clearQuotes();
                        }
                        loadQuotes();
                    }
                });
            } else {
                // The cached list is shown as it is at creation. In section 2, later changes
                // arrive through tabChangedReceiver.
                QuoteCache cache = QuoteCache.getInstance();
                quotesAdapter.addQuotes(cache.getQuotes());
            }

            updateEmptyView(quotesAdapter.getQuotes());
            return rootView;
        }

        /**
         * Only section 2 reacts. It replaces the adapter's list with the cache's, or clears it
         * when the cache returns null; in that case updateEmptyView keeps the list shown rather
         * than the empty view.
         */
        BroadcastReceiver tabChangedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (sectionNumber == 2) {
                    ArrayList<Quote> quotes = QuoteCache.getInstance().getQuotes();
                    if (quotes != null) {
                        if (quotesAdapter != null) {
                            quotesAdapter.setQuotes(quotes);
                        }
                    } else {
                        if (quotesAdapter != null) {
                            quotesAdapter.clearQuotes();
                        }
                    }

                    updateEmptyView(quotes);

                }
            }
        };

        @Override
        public void onResume() {
            super.onResume();
            if (getContext() != null) {
                // The receiver is registered only between onResume and onPause.
                LocalBroadcastManager.getInstance(getContext()).registerReceiver(tabChangedReceiver,
                        new IntentFilter("com.calridex.android.ojeebu.action.ACTION_TAB_CHANGED"));
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            if (getContext() != null) {
                LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(tabChangedReceiver);
            }
        }

        private void loadQuotes() {
            // The requested number is captured here because onSuccess replaces page with the
            // response object, and onFailure restores from it.
            final int pageNo = page.getPageNo();
            WebService webService = new WebService(getActivity(), new WebServiceListener() {
                @Override
                public void onSuccess(Object response) {
                    if (response instanceof Page) {
                        // The response becomes the whole page state, so the total and page number
                        // for later loads come from it.
                        page = (Page) response;
                        if (page.getContent() != null) {
                            ArrayList<Quote> quotes = (ArrayList<Quote>) page.getContent();
                            if (quotes != null && quotes.size() > 0) {
                                quotesAdapter.addQuotes(quotes);
                            }
                        }
                    }
                    // The indicators are reset even when the response is not a Page.
                    updateEmptyView(quotesAdapter.getQuotes());
                    quotesAdapter.resetLoading();
                    swipeRefresh.setRefreshing(false);
                }

                @Override
                public void onFailure(Object error) {
                    // The failed page is asked for again by the next load.
                    page.setPageNo(pageNo - 1);
                    quotesAdapter.resetLoading();
                    swipeRefresh.setRefreshing(false);
                }
            });

            webService.listQuotes(page.getPageNo(), page.getSize());
        }

        private void updateEmptyView(List<Quote> quotes) {
            // Only a non-null empty list shows the empty view.
            if (quotes != null && quotes.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFavouriteClick(int position) {
            if (quotesAdapter != null) {
                Quote quote = quotesAdapter.getQuote(position);
                if (quote != null) {
                    QuoteCache cache = QuoteCache.getInstance();
                    if (cache.isFavourite(quote)) {
                        cache.removeQuote(quote);
                    } else {
                        cache.addQuote(quote);
                    }
                    quotesAdapter.notifyDataSetChanged();

                } else {
                    if (getContext() != null) {
                        Toast.makeText(getContext(), "Quote Not found", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }
}
