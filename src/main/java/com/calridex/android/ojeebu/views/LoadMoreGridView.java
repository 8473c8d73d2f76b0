package com.calridex.android.ojeebu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.calridex.android.ojeebu.R;

/**
 * Grid view with a progress footer that asks its listener for more items
 * when the user scrolls close to the end of the grid.
 */
public class LoadMoreGridView extends in.srain.cube.views.GridViewWithHeaderAndFooter implements AbsListView.OnScrollListener {

    private LayoutInflater mInflater;
    private RelativeLayout mFooterView;
    private OnLoadMoreListener mLoadMoreListener;
    private ProgressBar mProgressBar;
    private boolean mLoading = false;
    private OnScrollListener mScrollListener;
    private int mScrollState;

    public LoadMoreGridView(Context context) {
        super(context);
        init(context);
    }

    public LoadMoreGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadMoreGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mFooterView = (RelativeLayout) mInflater.inflate(R.layout.load_more_footer, this, false);
        mProgressBar = (ProgressBar) mFooterView.findViewById(R.id.load_more_progressBar);

        addFooterView(mFooterView);

        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        this.mScrollListener = listener;
    }

    /**
     * Set listener that will be called when the grid is scrolled close to its end.
     * This allows for seamless preloading for content (for example, next page of items).
     */
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.mLoadMoreListener = listener;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        if (mLoadMoreListener != null) {
            if (visibleItemCount == totalItemCount) {
                // Because there's nothing left to load if we're already seeing "the end"
                mProgressBar.setVisibility(View.GONE);
                return;
            }
            boolean loadMoreNeeded = ((firstVisibleItem + visibleItemCount) >= (totalItemCount - 2));

            if ((!mLoading) && loadMoreNeeded && (mScrollState != SCROLL_STATE_IDLE)) {
                mProgressBar.setVisibility(View.VISIBLE);
                mLoading = true;
                loadMore();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            view.invalidateViews();
        }
        mScrollState = scrollState;
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * Asks the listener to load more items
     */
    public void loadMore() {
        Log.d("LoadMoreListView", "onLoadMore");
        if (mLoadMoreListener != null)
            mLoadMoreListener.onLoadMore();
    }

    /**
     * Notify the loading more operation has finished
     */
    public void finishLoading() {
        mLoading = false;
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Interface definition for a callback to be invoked when the grid nears its last item
     */
    public interface OnLoadMoreListener {
        /**
         * Called when the grid is scrolled close to its last item.
         * A call to {@link LoadMoreGridView#finishLoading()} is expected to indicate that
         * the loading has completed.
         */
        public abstract void onLoadMore();
    }
}
