/*
 * Sets up the whole process at app start. onCreate records the screen size and loads two typefaces
 * from assets. It then stores the app and its application context in static fields that screens
 * read through the getters. It also gives Picasso and Glide one shared URL rewriter, so their
 * network image loads are rewritten the same way as the request queue's. The base context is
 * wrapped by LocaleHelper.updateLocale before MultiDex is installed, and the locale is applied
 * again on every configuration change.
 */
package com.calridex.android.ojeebu;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.multidex.MultiDex;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.StreamModelLoader;
import com.facebook.ads.AdSettings;
import com.calridex.android.ojeebu.util.LocaleHelper;
import com.calridex.android.ojeebu.util.RequestQueueManager;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;

import java.io.InputStream;

public class App extends Application {

    public static String appName = "Ojeebu";
    private static final String TAG = "App";
    /**
     * Set in onCreate and replaceable through setAppContext; null until onCreate has run.
     */
    private static Context appContext;
    /**
     * Screen size in pixels, read once in onCreate; both stay 0 if the window service is
     * unavailable.
     */
    private static int screenHeight;
    private static int screenWidth;
    /**
     * Loaded once in onCreate and used by screens to style their text views; null before onCreate.
     */
    public static Typeface romanTypeface;
    public static Typeface lightTypeface;
    private static App instance;

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        //facebook ad
        AdSettings.addTestDevice("YOUR_FB_TEST_DEVICE_HASH");

        final WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // Without a WindowManager the size fields keep their default of 0, so callers must cope
        // with a zero size.
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(metrics);
            screenHeight = metrics.heightPixels;
            screenWidth = metrics.widthPixels;
        }

        romanTypeface = Typeface.createFromAsset(this.getAssets(), "avenir-roman.ttf");
        lightTypeface = Typeface.createFromAsset(this.getAssets(), "avenir-light.ttf");
        // The static references are only published here, so getInstance and getAppContext return
        // null before onCreate.
        instance = this;
        appContext = this.getApplicationContext();

        // Picasso's and Glide's image loads go through the Volley queue's rewriter too, so the
        // ojeebu.backend setting reaches the media hosts' images.
        final RequestQueueManager.BackendRewriter rewriter = new RequestQueueManager.BackendRewriter();
        // Picasso allows one singleton per process, and a second setSingletonInstance call throws
        // IllegalStateException, which is caught below.
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(this).requestTransformer(new Picasso.RequestTransformer() {
                @Override
                public Request transformRequest(Request request) {
                    // Requests with no URI, such as resource loads, pass through unchanged; the
                    // others get their URI string rewritten and parsed back into a Uri.
                    return request.uri == null ? request
                            : request.buildUpon().setUri(Uri.parse(rewriter.rewriteUrl(request.uri.toString()))).build();
                }
            }).build());
        } catch (IllegalStateException e) {
            // Already set by an earlier Application in this process (a test host); that one rewrites too.
        }
        // Replaces Glide's GlideUrl-to-stream loader, so every fetch first rewrites the URL and
        // then downloads it with HttpUrlFetcher.
        Glide.get(this).register(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
            @Override
            public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
                return new StreamModelLoader<GlideUrl>() {
                    @Override
                    public DataFetcher<InputStream> getResourceFetcher(GlideUrl model, int width, int height) {
                        return new HttpUrlFetcher(new GlideUrl(rewriter.rewriteUrl(model.toStringUrl())));
                    }
                };
            }

            @Override
            public void teardown() {
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The locale is applied to the base context as it is attached, before any resources are
        // resolved, and MultiDex is installed right after that.
        super.attachBaseContext(LocaleHelper.updateLocale(base));
        MultiDex.install(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Puts the app's locale back after the system reports a new configuration, then logs the
        // language the new configuration carries.
        LocaleHelper.updateLocale(this);
        Log.d(TAG, "onConfigurationChanged: " + newConfig.locale.getLanguage());
    }

    public static App getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Lets a screen replace the shared context, for example with one built for a chosen language.
     */
    public static void setAppContext(Context appContext) {
        App.appContext = appContext;
    }
}
