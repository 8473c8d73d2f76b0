/*
 * A home card that wraps a Facebook Audience Network NativeAd so it can sit in the card feed.
 */
package com.calridex.android.ojeebu.models.cards;

import com.facebook.ads.NativeAd;

public class NativeAdFBCard extends HomeCard {

    private NativeAd nativeAd;

    /**
     * Sets only the type; the ad must be attached through setNativeAd.
     */
    public NativeAdFBCard() {
        this.type = CARD_NATIVE_AD_FB;
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }
}
