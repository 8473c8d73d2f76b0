package com.calridex.android.ojeebu.util;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * Single Volley queue and image loader for the process.
 */
public class RequestQueueManager {
    private static RequestQueueManager ourInstance = null;
    private ImageLoader imageLoader;

    private RequestQueueManager(Context context) {
        mCtx = context;
        mRequestQueue = getRequestQueue();
        imageLoader = new ImageLoader(mRequestQueue,
                new ImageCache(ImageCache.create(context)));
    }

    public synchronized static RequestQueueManager getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new RequestQueueManager(context);
        }
        return ourInstance;
    }

    private RequestQueue mRequestQueue;
    /**
     * Static, and only the first caller's context is kept; the queue uses its application context.
     */
    private static Context mCtx;

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // Created lazily on first use so the queue is built with the application context, not
            // an activity.
            mRequestQueue = Volley.newRequestQueue(mCtx.getApplicationContext());
        }
        return mRequestQueue;
    }

}
