// Stand-in for the Facebook Audience Network SDK's com.facebook.ads.NativeAd: a load reports
// "loaded" to its listener and offers placeholder title, body and call-to-action texts.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.EnumSet;
import java.util.List;

public class NativeAd implements Ad {

    public enum MediaCacheFlag {
        NONE, ICON, IMAGE, VIDEO;

        public static final EnumSet<MediaCacheFlag> ALL = EnumSet.allOf(MediaCacheFlag.class);
    }

    public static class Image {

        private final int color;

        Image(int color) {
            this.color = color;
        }
    }

    private AdListener adListener;
    private boolean loaded;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Unlike the real SDK, this stub ignores the placement and cache flags, never calls onError,
     * and always loads the fixed placeholder texts and a grey icon below.
     */
    public void loadAd(EnumSet<MediaCacheFlag> mediaCacheFlags) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded(NativeAd.this);
                }
            }
        });
    }

    public String getAdTitle() {
        return loaded ? "Ad title" : null;
    }

    public String getAdBody() {
        return loaded ? "Ad body text" : null;
    }

    public String getAdCallToAction() {
        return loaded ? "Learn more" : null;
    }

    public String getAdSocialContext() {
        return loaded ? "Ad" : null;
    }

    public Image getAdIcon() {
        return loaded ? new Image(Color.GRAY) : null;
    }

    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        if (image != null && imageView != null) {
            imageView.setImageDrawable(new ColorDrawable(image.color));
        }
    }

    /**
     * Empty here; the real SDK registers the views for click and impression tracking, so
     * onAdClicked and onLoggingImpression never fire.
     */
    public void registerViewForInteraction(View view, List<View> clickableViews) {
    }
}
