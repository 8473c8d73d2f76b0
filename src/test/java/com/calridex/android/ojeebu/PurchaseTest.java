package com.calridex.android.ojeebu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    /**
     * Clears the static flags after each test, as a new process would, because a paid buy sets one
     * of them.
     */
    @After
    public void freshProcess() {
        BaseActivity.hasLifetime = BaseActivity.hasMonthly = BaseActivity.hasYearly = false;
    }

    private PurchaseActivity openPurchase() {
        PurchaseActivity activity = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private int bannerVisibility() {
        // Opened without extras; only the ad view's visibility is read.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return web.findViewById(R.id.adView).getVisibility();
    }

    @Test
    public void unpaidStoreShowsPricesAndRefusesTheBuy() {
        TestBilling.register(false);
        PurchaseActivity activity = openPurchase();
        assertEquals("$1.99", ((TextView) activity.findViewById(R.id.txtPriceMonthly)).getText().toString());
        assertEquals("$14.99", ((TextView) activity.findViewById(R.id.txtPriceYearly)).getText().toString());
        assertEquals("$29.99", ((TextView) activity.findViewById(R.id.txtPriceLifeTime)).getText().toString());

        activity.findViewById(R.id.btnBuy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // For the unpaid store, no store purchase screen was launched.
        assertNull(shadowOf(activity).getLastIntentSenderRequest());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error purchasing"));
        assertFalse(BaseActivity.hasLifetime || BaseActivity.hasMonthly || BaseActivity.hasYearly);
        assertEquals(View.VISIBLE, bannerVisibility());
    }

    @Test
    public void paidBuySetsTheFlagOfThePlanAndHidesAds() {
        TestBilling.register(true);
        PurchaseActivity activity = openPurchase();
        // Picks the lifetime plan before buying; the one flag that turns true shows which plan was
        // bought.
        activity.findViewById(R.id.productLifeTime).performClick();
        activity.findViewById(R.id.btnBuy).performClick();
        TestBilling.approvePurchase(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.thanks_for_premium_upgrade), ShadowToast.getTextOfLatestToast());
        assertTrue(BaseActivity.hasLifetime);
        assertFalse(BaseActivity.hasMonthly || BaseActivity.hasYearly);
        assertEquals(View.GONE, bannerVisibility());
    }
}
