package com.calridex.android.ojeebu.join;

import static com.calridex.android.ojeebu.TestBackend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.calridex.android.ojeebu.*;
import com.calridex.android.ojeebu.compass.CompassActivity;
import com.calridex.android.ojeebu.models.Location;
import com.calridex.android.ojeebu.prayers.PrayersActivity;
import com.calridex.android.ojeebu.prayertimes.PrayerTimeSettingsActivity;
import com.calridex.android.ojeebu.prayertimes.PrayerTimesActivity;
import com.calridex.android.ojeebu.quotes.QuotesActivity;
import com.calridex.android.ojeebu.quran.QuranMainActivity;
import com.calridex.android.ojeebu.quran.SurahActivity;
import com.calridex.android.ojeebu.sawab.ReadZikarActivity;
import com.calridex.android.ojeebu.util.PreferenceUtil;
import com.calridex.android.ojeebu.watermark.WatermarkActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** Start, wizard and location step, Home's cards, refresh, menu, bar and card buttons. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestLocation.FixedGeocoder.class)
public class HomeTest {

    @Before
    public void setUp() {
        TestBackend.start();
        TestBilling.register(false);
    }

    static Intent next(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    private HomeActivity home;
    private RecyclerView list;

    /** Opens Home and waits for the backend's cards (the quote card comes with them). */
    private void openHome() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        list = home.findViewById(R.id.recHome);
        idleUntil(() -> position(3) >= 0);
    }

    private int position(int type) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) == type) return i;
        }
        return -1;
    }

    /** The laid-out row of the card of a type. */
    private View card(int type) {
        int position = position(type);
        assertTrue("card " + type, position >= 0);
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private Intent click(int type, int button) {
        View row = card(type);
        (button == 0 ? row : row.findViewById(button)).performClick();
        return next(home);
    }

    @Test
    public void firstLaunchAgreesDetectsLocationThenLaterLaunchOpensHome() {
        TestLocation.london();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent intent = next(splash);
        assertEquals(WizardActivity.class.getName(), target(intent));
        Activity wizard = Robolectric.buildActivity(WizardActivity.class, intent).setup().get();
        wizard.findViewById(R.id.btnAgree).performClick();
        assertEquals(wizard.getString(R.string.you_must_agree_terms_privacy_policy), ShadowToast.getTextOfLatestToast());
        assertEquals(null, next(wizard));
        wizard.findViewById(R.id.txtAgree).performClick();
        wizard.findViewById(R.id.btnAgree).performClick();
        intent = next(wizard);
        assertEquals(WizardLocationActivity.class.getName(), target(intent));
        assertTrue(wizard.isFinishing());

        Activity step = Robolectric.buildActivity(WizardLocationActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, step.findViewById(R.id.btnSkip).getVisibility());
        step.findViewById(R.id.btnDetect).performClick();
        Intent[] started = {null};
        idleUntil(() -> (started[0] = shadowOf(step).getNextStartedActivity()) != null);
        assertEquals(HomeActivity.class.getName(), target(started[0]));
        Location location = PreferenceUtil.getLastLocation();
        assertEquals("London", location.getCityName());
        assertEquals(51.5074, location.getLatitude(), 1e-6);

        assertEquals(HomeActivity.class.getName(), target(next(Robolectric.buildActivity(SplashActivity.class).setup().get())));
    }

    @Test
    public void homeShowsBackendCardsAndRefreshes() throws Exception {
        openHome();
        for (int type : new int[]{1, 3, 4, 5, 7, 8, 16, 17}) {
            assertTrue("card " + type, position(type) >= 0);
        }
        assertEquals("https://live.example/makkah", PreferenceUtil.getMakkahLiveUrl());
        // No location yet: the prayer times card offers to detect it, without a skip.
        Intent intent = click(1, R.id.btnEnableLocation);
        assertEquals(WizardLocationActivity.class.getName(), target(intent));
        assertTrue(intent.getBooleanExtra(WizardLocationActivity.EXTRA_AUTO_DETECT, false));
        assertFalse(intent.getBooleanExtra(WizardLocationActivity.EXTRA_ENABLE_SKIP, true));

        // Pull to refresh: the spinner runs until the reply, the cards are replaced in place.
        int count = list.getAdapter().getItemCount();
        SwipeRefreshLayout refresh = home.findViewById(R.id.swipeRefreshLayout);
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 120; y <= 1500; y += 60) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1500, 0));
        assertTrue(refresh.isRefreshing());
        // On a device the spinner's animation ends in the app's listener; Robolectric's view
        // animations never call it, so the test does, as that frame would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        idleUntil(() -> !refresh.isRefreshing());
        assertEquals(count, list.getAdapter().getItemCount());
    }

    @Test
    public void menuAndBarLeadToTheirScreens() {
        openHome();
        shadowOf(home).clickMenuItem(R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(), target(next(home)));
        shadowOf(home).clickMenuItem(R.id.action_buy);
        assertEquals(PurchaseActivity.class.getName(), target(next(home)));

        assertEquals(home.getResources().getColor(R.color.colorLightGreen500),
                ((ColorDrawable) home.findViewById(R.id.btnHome).getBackground()).getColor());
        int[] buttons = {R.id.btnPrayerTimes, R.id.btnQuran, R.id.btnQibla, R.id.btnMore};
        Class<?>[] screens = {PrayerTimesActivity.class, QuranMainActivity.class, CompassActivity.class, MoreActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), target(next(home)));
        }
        assertTrue(home.isFinishing());
    }

    @Test
    public void cardButtonsLeadWhereTheySay() {
        Location london = new Location();
        london.setLatitude(51.5074);
        london.setLongitude(-0.1278);
        london.setCityName("London");
        london.setCountryName("United Kingdom");
        PreferenceUtil.setLastLocation(london);
        openHome();

        assertEquals(PrayerTimesActivity.class.getName(), target(click(1, R.id.btnViewAll)));
        assertEquals(PrayerTimeSettingsActivity.class.getName(), target(click(1, R.id.btnSettings)));
        Intent share = click(1, R.id.btnShare).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).contains("London"));

        if (position(2) >= 0) {
            Intent read = click(2, R.id.btnRead);
            assertEquals(SurahActivity.class.getName(), target(read));
            assertTrue(read.getIntExtra("EXTRA_SURAH_ID", 0) > 0);
        }
        Intent send = click(7, R.id.btnSend);
        assertEquals(WatermarkActivity.class.getName(), target(send));
        assertEquals("#2E7D32", send.getStringExtra("color"));
        assertTrue(send.getStringExtra("messageUrl").endsWith("/media/message1.png"));

        assertEquals(PrayersActivity.class.getName(), target(click(4, 0)));
        Intent zikar = click(5, R.id.btnPrayer);
        assertEquals(ReadZikarActivity.class.getName(), target(zikar));
        assertTrue(zikar.getSerializableExtra("data") != null);
        assertEquals(QuotesActivity.class.getName(), target(click(3, R.id.btnMore)));
        share = click(8, R.id.btnShare).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(home.getString(R.string.get_best_app_for_muslim_ummah), share.getStringExtra(Intent.EXTRA_TEXT));

        card(4).findViewById(R.id.btnPrayer).performClick();
        idleUntil(() -> home.getString(R.string.thank_you).equals(ShadowToast.getTextOfLatestToast()));
    }
}
