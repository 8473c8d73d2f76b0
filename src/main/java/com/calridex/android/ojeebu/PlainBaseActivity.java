package com.calridex.android.ojeebu;

import com.facebook.ads.NativeAd;

/**
 * Base of the home screen: a BaseActivity that also holds the native ad shown among its cards.
 */
public class PlainBaseActivity extends BaseActivity {

    protected NativeAd nativeAd;
}
