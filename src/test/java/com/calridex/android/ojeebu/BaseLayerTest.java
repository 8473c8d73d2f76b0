/*
 * Robolectric tests of three things: a WebViewActivity opened with a URL and title, switching the
 * app language and layout direction, and the Hijri date string for fixed Gregorian days with and
 * without a day correction. Each test starts unpaid, so the web screen shows its ad banner.
 * openWebView is shared by the web test and the locale test. hijriOn pins the date that each
 * HijriCalendar call reads.
 */
package com.calridex.android.ojeebu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.calridex.android.ojeebu.util.HijriCalendar;
import com.calridex.android.ojeebu.util.LocaleHelper;
import com.calridex.android.ojeebu.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.mockito.Mockito;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class BaseLayerTest {

    @Before
    public void setUp() {
        TestBilling.register(false);
        BaseActivity.hasLifetime = false;
        BaseActivity.hasMonthly = false;
        BaseActivity.hasYearly = false;
    }

    private WebViewActivity openWebView() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("EXTRA_URL", "http://pages.example/terms")
                .putExtra("EXTRA_TITLE", "Terms of use");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // Runs work posted to the main thread during creation before the caller asserts on the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void webViewShowsTitleLoadsUrlAndBannerForFreeUser() {
        WebViewActivity activity = openWebView();

        assertEquals("Terms of use", activity.getSupportActionBar().getTitle().toString());
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals("http://pages.example/terms", shadowOf(webView).getLastLoadedUrl());
        AdView banner = activity.findViewById(R.id.adView);
        // The banner is visible and reads Ad because setUp left every purchase flag false.
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("Ad", ((TextView) banner.getChildAt(0)).getText().toString());
    }

    @Test
    public void localeSwitchesToUrduAndBack() {
        Context context = RuntimeEnvironment.getApplication();

        // The asserts read the language back from the same application context and from
        // preferences, so this call changes both; Urdu also flips the layout direction to
        // right-to-left.
        LocaleHelper.createLocaleContext(context, "ur");
        Configuration config = context.getResources().getConfiguration();
        assertEquals("ur", config.getLocales().get(0).getLanguage());
        assertEquals(View.LAYOUT_DIRECTION_RTL, config.getLayoutDirection());
        assertEquals("ur", PreferenceUtil.getLocale(context));
        // A screen opened now is built in the stored language.
        assertEquals("ur", openWebView().getResources().getConfiguration().getLocales().get(0).getLanguage());

        LocaleHelper.createLocaleContext(context, "en");
        config = context.getResources().getConfiguration();
        assertEquals("en", config.getLocales().get(0).getLanguage());
        assertEquals(View.LAYOUT_DIRECTION_LTR, config.getLayoutDirection());
    }

    private static String hijriOn(int year, int month, int day) {
        // Only Calendar.getInstance is mocked, with real methods for the rest, so HijriCalendar
        // sees the given day at noon; closing the mock in try-with-resources hands later calls
        // back to the real clock.
        try (MockedStatic<Calendar> calendar = Mockito.mockStatic(Calendar.class, Mockito.CALLS_REAL_METHODS)) {
            // GregorianCalendar months start at zero, so month 3 becomes index 2, March.
            calendar.when(Calendar::getInstance).thenAnswer(i -> new GregorianCalendar(year, month - 1, day, 12, 0));
            return HijriCalendar.getInstance().getDateString();
        }
    }

    @Test
    public void hijriDateOfKnownDaysAndDayCorrection() {
        assertEquals("2 Ramadan 1445 AH", hijriOn(2024, 3, 11));
        assertEquals("1 Muharram 1447 AH", hijriOn(2025, 6, 26));

        // A correction of 1 moves the result one day later: 2 Ramadan becomes 3 Ramadan.
        PreferenceUtil.setHijriDays(1);
        assertEquals("3 Ramadan 1445 AH", hijriOn(2024, 3, 11));
        // A correction of -2 crosses back into the previous year: two days before 1 Muharram 1447
        // is 28 Dhul Hijja 1446, so that month ends on day 29 here.
        PreferenceUtil.setHijriDays(-2);
        assertEquals("28 Dhul Hijja 1446 AH", hijriOn(2025, 6, 26));
    }
}
