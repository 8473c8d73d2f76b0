package com.calridex.android.ojeebu.util;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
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
            mRequestQueue = Volley.newRequestQueue(mCtx.getApplicationContext(), new HurlStack(new BackendRewriter()));
        }
        return mRequestQueue;
    }

    /**
     * When the system property ojeebu.backend is set (e.g. http://127.0.0.1:8089), the backend and
     * the Places web search are reached there instead, and the media hosts' images under its
     * /media path; unset, URLs stay as written.
     */
    public static class BackendRewriter implements HurlStack.UrlRewriter {
        /** Each host prefix, and the backend path that takes its place. */
        private static final String[][] PREFIXES = {{"https://backend.example", ""}, {"https://maps.googleapis.com", ""},
                {"https://media.example", "/media"}, {"https://cdn.example", "/media"},
                {"https://s3.amazonaws.com/example-bucket", "/media"}};

        @Override
        public String rewriteUrl(String url) {
            String backend = System.getProperty("ojeebu.backend");
            if (backend == null || backend.isEmpty()) {
                return url;
            }
            for (String[] prefix : PREFIXES) {
                if (url.startsWith(prefix[0])) {
                    return backend.replaceAll("/+$", "") + prefix[1] + url.substring(prefix[0].length());
                }
            }
            return url;
        }
    }

}
