/*
 * Tests the app's start-up and its Home screen against TestBackend replies, with geocoding fixed
 * by the TestLocation.FixedGeocoder shadow. Home's RecyclerView holds cards told apart by view
 * type number. position() finds a card by type. card() lays the list out at 480×800 so the row's
 * views exist. click() taps a row or one of its buttons and returns the intent that next() picks
 * up after idling the main looper. The tests cover the first-launch path, the backend cards and
 * refresh, quote images, the menu and bottom bar, the card buttons, partial, failed and late
 * replies, and cards that depend on the day, checked under a mocked Calendar.
 */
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.mockito.MockedStatic;
import org.mockito.Mockito;
import org.robolectric.android.controller.ActivityController;

/** Start, wizard and location step, Home's cards, refresh, menu, bar and card buttons. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestLocation.FixedGeocoder.class)
public class HomeTest {

    /**
     * Each test gets a fresh backend and a billing state registered with false.
     */
    @Before
    public void setUp() {
        TestBackend.start();
        TestBilling.register(false);
    }

    /**
     * Idles first, so that the work a click posted has run. The result is null when nothing was
     * started.
     */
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
        // The quote card (type 3) comes in the same backend reply as the others, so its presence
        // means the cards have loaded.
        idleUntil(() -> position(3) >= 0);
    }

    private int position(int type) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Returns the first position whose view type matches, or -1 when the card is absent.
            if (list.getAdapter().getItemViewType(i) == type) return i;
        }
        return -1;
    }

    /** The laid-out row of the card of a type. */
    private View card(int type) {
        int position = position(type);
        assertTrue("card " + type, position >= 0);
        // findViewHolderForAdapterPosition finds only rows that are laid out. So the list scrolls
        // to the row and is measured and laid out by hand before the lookup.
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
        // Tapping agree before txtAgree has been tapped only shows a toast, and nothing is
        // started.
        assertEquals(wizard.getString(R.string.you_must_agree_terms_privacy_policy), ShadowToast.getTextOfLatestToast());
        assertEquals(null, next(wizard));
        // Tapping txtAgree accepts the terms, after which agree moves on to the location step and
        // finishes the wizard.
        wizard.findViewById(R.id.txtAgree).performClick();
        wizard.findViewById(R.id.btnAgree).performClick();
        intent = next(wizard);
        assertEquals(WizardLocationActivity.class.getName(), target(intent));
        assertTrue(wizard.isFinishing());

        Activity step = Robolectric.buildActivity(WizardLocationActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, step.findViewById(R.id.btnSkip).getVisibility());
        step.findViewById(R.id.btnDetect).performClick();
        Intent[] started = {null};
        // Detection finishes asynchronously. The lambda both polls and stores the intent, and the
        // one-element array lets it write a value it cannot reassign.
        idleUntil(() -> (started[0] = shadowOf(step).getNextStartedActivity()) != null);
        assertEquals(HomeActivity.class.getName(), target(started[0]));
        Location location = PreferenceUtil.getLastLocation();
        assertEquals("London", location.getCityName());
        assertEquals(51.5074, location.getLatitude(), 1e-6);

        // A second launch, now with a saved location, goes from the splash straight to Home.
        assertEquals(HomeActivity.class.getName(), target(next(Robolectric.buildActivity(SplashActivity.class).setup().get())));
    }

    @Test
    public void homeShowsBackendCardsAndRefreshes() throws Exception {
        openHome();
        for (int type : new int[]{1, 3, 4, 5, 7, 8, 16, 17}) {
            assertTrue("card " + type, position(type) >= 0);
        }
        // The backend reply also stores the Makkah live URL in preferences.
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
        // One down event, moves every 60 px from 120 to 1500, then one up event: a drag long
        // enough to start a refresh.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 120; y <= 1500; y += 60) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1500, 0));
        assertTrue(refresh.isRefreshing());
        // See refresh() below. The spinner stays on until the app's listener has loaded and
        // handled the reply.
        refresh(home);
        idleUntil(() -> !refresh.isRefreshing());
        // The count is unchanged, so the refreshed cards replaced the old ones rather than being
        // appended.
        assertEquals(count, list.getAdapter().getItemCount());
    }

    /**
     * On a device the spinner's animation ends in the app's listener; Robolectric's view
     * animations never call it, so the test does, as that frame would.
     */
    private static void refresh(HomeActivity home) throws Exception {
        // mListener is SwipeRefreshLayout's private field holding the listener the app set, so it
        // is read by reflection.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(home.findViewById(R.id.swipeRefreshLayout))).onRefresh();
    }

    /** The quote card's thumbnail, then its full image, load once: neither rebinds the row. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void quoteImagesLoadWithoutRebindingTheCard() {
        openHome();
        // A one-element array, so the anonymous observer can count the range-changed calls.
        int[] changes = {0};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                changes[0]++;
            }
        });
        card(3);
        // The condition is never true, so this idles for the full 2000 ms and lets both image
        // loads finish.
        TestBackend.idle(() -> false, 2000);
        assertEquals(View.GONE, card(3).findViewById(R.id.loading).getVisibility());
        // No range-changed call means the images went into the bound row's views without the
        // adapter being notified.
        assertEquals(0, changes[0]);
    }

    @Test
    public void menuAndBarLeadToTheirScreens() {
        openHome();
        shadowOf(home).clickMenuItem(R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(), target(next(home)));
        shadowOf(home).clickMenuItem(R.id.action_buy);
        assertEquals(PurchaseActivity.class.getName(), target(next(home)));

        // On Home the home button of the bottom bar carries the highlight colour.
        assertEquals(home.getResources().getColor(R.color.colorLightGreen500),
                ((ColorDrawable) home.findViewById(R.id.btnHome).getBackground()).getColor());
        int[] buttons = {R.id.btnPrayerTimes, R.id.btnQuran, R.id.btnQibla, R.id.btnMore};
        Class<?>[] screens = {PrayerTimesActivity.class, QuranMainActivity.class, CompassActivity.class, MoreActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), target(next(home)));
        }
        // Leaving Home through the bottom bar finishes it.
        assertTrue(home.isFinishing());
    }

    @Test
    public void cardButtonsLeadWhereTheySay() {
        Location london = new Location();
        london.setLatitude(51.5074);
        london.setLongitude(-0.1278);
        london.setCityName("London");
        london.setCountryName("United Kingdom");
        // With a location saved, card 1 offers its prayer-time buttons, and its share text
        // includes the city name.
        PreferenceUtil.setLastLocation(london);
        openHome();

        assertEquals(PrayerTimesActivity.class.getName(), target(click(1, R.id.btnViewAll)));
        assertEquals(PrayerTimeSettingsActivity.class.getName(), target(click(1, R.id.btnSettings)));
        Intent share = click(1, R.id.btnShare).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).contains("London"));

        // Card 2 is not always present in the list, so its checks run only when it is.
        if (position(2) >= 0) {
            Intent read = click(2, R.id.btnRead);
            assertEquals(SurahActivity.class.getName(), target(read));
            assertTrue(read.getIntExtra("EXTRA_SURAH_ID", 0) > 0);
        }
        Intent send = click(7, R.id.btnSend);
        assertEquals(WatermarkActivity.class.getName(), target(send));
        // The colour and the image path come from card 7 in the backend reply.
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
        // The prayer button on card 4 posts to the backend, and the thank-you toast appears once
        // the reply arrives.
        idleUntil(() -> home.getString(R.string.thank_you).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void homeRepliesWithoutAQuoteOrAPrayerFailedOrLateKeepTheCards() throws Exception {
        // The reply holds only a message and a sawab, so no quote card (type 3) is built and the
        // prayer card has no prayer. The wait is for card 17 instead.
        try (AutoCloseable server = TestBackend.reply(200, "{\"message\":{\"id\":\"1\",\"eng\":\"Salam\"},"
                + "\"sawab\":{\"id\":\"5\",\"targetValue\":10,\"countValue\":1}}")) {
            home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            list = home.findViewById(R.id.recHome);
            idleUntil(() -> position(17) >= 0);
        }
        assertEquals(-1, position(3));
        assertTrue(position(5) >= 0);
        // The prayer card has no prayer: its buttons do nothing.
        card(4).findViewById(R.id.btnShare).performClick();
        card(4).findViewById(R.id.btnPrayer).performClick();
        assertEquals(null, next(home));

        // With a 500 reply, the refresh still ends in an onChanged notice, and card 16 is still
        // listed afterwards.
        try (AutoCloseable server = TestBackend.reply(500, "{}")) {
            home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            list = home.findViewById(R.id.recHome);
            boolean[] changed = {false};
            list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    changed[0] = true;
                }
            });
            refresh(home);
            idleUntil(() -> changed[0]);
            assertTrue(position(16) >= 0);
        }

        // The user refreshes, then leaves for another tab before the reply comes.
        ActivityController<HomeActivity> late = Robolectric.buildActivity(HomeActivity.class).setup();
        refresh(late.get());
        late.get().findViewById(R.id.btnPrayerTimes).performClick();
        late.pause().stop().destroy();
        TestBackend.idle(() -> false, 1500);
    }

    /** Home left open from a Friday in Sha'ban into Ramadan, then to a Saturday after it. */
    @Test
    public void cardsOfTheDayComeAndGoWithTheListInStep() {
        List<List<Integer>> shown = new ArrayList<>();
        // CALLS_REAL_METHODS keeps the rest of Calendar real, and only getInstance is stubbed, to
        // noon on each day in turn.
        try (MockedStatic<Calendar> calendar = Mockito.mockStatic(Calendar.class, Mockito.CALLS_REAL_METHODS)) {
            // The months here count from 1, and day[1] - 1 turns them into Calendar's zero-based
            // months.
            int[][] days = {{2024, 3, 8}, {2024, 3, 15}, {2024, 4, 13}};
            ActivityController<HomeActivity> controller = null;
            for (int[] day : days) {
                calendar.when(Calendar::getInstance).thenAnswer(i -> new GregorianCalendar(day[0], day[1] - 1, day[2], 12, 0));
                if (controller == null) {
                    controller = Robolectric.buildActivity(HomeActivity.class).setup();
                    home = controller.get();
                    list = home.findViewById(R.id.recHome);
                    idleUntil(() -> position(3) >= 0);
                } else {
                    // Later days reuse the same Home, paused and resumed, instead of building a
                    // new one.
                    controller.pause().resume();
                }
                shown.add(rows());
                // The rows that are laid out must match the adapter's types, so the list and the
                // adapter stay in step after each change of day.
                assertEquals(types(), shown.get(shown.size() - 1));
            }
        }
        // Card 13 shows on the first two days but not the third. Card 6 shows only on the first
        // day, and card 11 only on the second.
        assertTrue(shown.get(0).contains(13) && shown.get(0).contains(6) && !shown.get(0).contains(11));
        assertTrue(shown.get(1).contains(13) && !shown.get(1).contains(6) && shown.get(1).contains(11));
        assertFalse(shown.get(2).contains(13) || shown.get(2).contains(11));
    }

    private List<Integer> types() {
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            types.add(list.getAdapter().getItemViewType(i));
        }
        return types;
    }

    /** The card types of the rows laid out, top to bottom, once the list has settled. */
    private List<Integer> rows() {
        List<Integer> rows = new ArrayList<>();
        // Two passes of layout and idling, so that updates posted during the first layout are laid
        // out by the second.
        for (int pass = 0; pass < 2; pass++) {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 40000);
            TestBackend.idle(() -> false, 1000);
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildViewHolder(list.getChildAt(i)).getItemViewType());
        }
        return rows;
    }
}
