package com.calridex.android.ojeebu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.calridex.android.ojeebu.util.CustomTypefaceSpan;
import com.calridex.android.ojeebu.util.LocaleHelper;
import com.calridex.android.ojeebu.util.QuranUtils;
import com.calridex.android.ojeebu.util.billing.IabException;
import com.calridex.android.ojeebu.util.billing.IabHelper;
import com.calridex.android.ojeebu.util.billing.IabResult;
import com.calridex.android.ojeebu.util.billing.Inventory;
import com.calridex.android.ojeebu.util.billing.Purchase;

/**
 * Base of the app's screens: the colour theme, the title from appName in the app font, the ad
 * views of free users, analytics, the app language, and the purchase flags read from the billing
 * service.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Set by subclasses before super.onCreate; shown as the action bar title when there is a bar.
     */
    protected String appName;

    protected AdView bannerAd;
    protected LinearLayout adContainer;
    protected com.facebook.ads.AdView facebookBanner;
    protected com.facebook.ads.InterstitialAd facebookInterstitial;
    protected InterstitialAd interstitialAd;

    /**
     * Purchases owned, shared by every screen: subclasses read them right after super.onCreate.
     */
    protected static boolean hasLifetime, hasMonthly, hasYearly;

    protected IabHelper billingHelper;
    protected FirebaseAnalytics firebaseAnalytics;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.updateLocale(base));
    }

    /**
     * Sets the action-bar style of the stored colour theme; called before super.onCreate.
     */
    protected void applyTheme() {
        setTheme(QuranUtils.getThemeResId());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        if (appName != null && actionBar != null) {
            SpannableString title = new SpannableString(appName);
            title.setSpan(new CustomTypefaceSpan(getApplicationContext(), "avenir-roman.ttf"), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            actionBar.setTitle(title);
        }

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        billingHelper = new IabHelper(this);
        billingHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess() || billingHelper == null) {
                    return;
                }
                try {
                    Inventory inventory = billingHelper.queryInventory();
                    Purchase lifetime = inventory.getPurchase("lifetime");
                    Purchase monthly = inventory.getPurchase("monthly");
                    Purchase yearly = inventory.getPurchase("yearly");
                    hasLifetime = lifetime != null && verifyPurchase(lifetime);
                    hasMonthly = monthly != null && verifyPurchase(monthly);
                    hasYearly = yearly != null && verifyPurchase(yearly);
                } catch (IabException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A purchase is genuine when it carries the developer payload sent with the request ("").
     */
    protected boolean verifyPurchase(Purchase purchase) {
        return purchase != null && "".equals(purchase.getDeveloperPayload());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (billingHelper == null || !billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (billingHelper != null) {
            billingHelper.dispose();
            billingHelper = null;
        }
    }
}
