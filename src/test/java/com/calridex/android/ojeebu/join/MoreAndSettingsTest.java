/*
 * Robolectric tests that open the More, Makkah live, Settings, About, Themes and App language
 * screens and check which screen each tap starts and what the screens show. Most checks go through
 * open, which builds an activity and runs the main looper. Navigation is read back with clickItem
 * and classOf, which turn the next started intent into the expected activity class. The theme and
 * language tests store a choice through the app's own screens and then open fresh activities to
 * see it applied.
 */
package com.calridex.android.ojeebu.join;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calridex.android.ojeebu.*;
import com.calridex.android.ojeebu.asmaulhusna.AsmaHomeActivity;
import com.calridex.android.ojeebu.compass.CompassActivity;
import com.calridex.android.ojeebu.makkahlive.MakkahLiveActivity;
import com.calridex.android.ojeebu.messages.MessagesActivity;
import com.calridex.android.ojeebu.nearby.HalalPlacesActivity;
import com.calridex.android.ojeebu.nearby.MosquesActivity;
import com.calridex.android.ojeebu.prayers.PrayersActivity;
import com.calridex.android.ojeebu.prayertimes.PrayerTimeSettingsActivity;
import com.calridex.android.ojeebu.prayertimes.PrayerTimesActivity;
import com.calridex.android.ojeebu.quotes.QuotesActivity;
import com.calridex.android.ojeebu.quran.QuranMainActivity;
import com.calridex.android.ojeebu.quran.QuranSettingsActivity;
import com.calridex.android.ojeebu.sawab.SawabActivity;
import com.calridex.android.ojeebu.supplications.SupplicationCategoryActivity;
import com.calridex.android.ojeebu.util.PreferenceUtil;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** More, Makkah live, Settings, Themes and App language, driven from the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class MoreAndSettingsTest {

    /**
     * Application context used to read expected colours and strings from the app's resources.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Each test begins with billing registered as false and no signed-in user, so the Settings
        // account row starts in its signed-out form.
        TestBilling.register(false);
        FirebaseAuth.getInstance().signOut();
    }

    private static <T extends Activity> T open(Class<T> cls) {
        // setup() drives the activity through create, start, resume and visible. The looper is
        // then idled so work posted during start-up has finished before any assertion.
        T activity = Robolectric.buildActivity(cls).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Class<?> clickItem(Activity activity, int viewId, int position) {
        // The view must be an AdapterView. getNextStartedActivity takes the intent off the
        // shadow's queue, so each call reports only the launch caused by this click, or null if
        // nothing started.
        shadowOf((AdapterView<?>) activity.findViewById(viewId)).performItemClick(position);
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : classOf(next);
    }

    private static Class<?> classOf(Intent intent) {
        try {
            // Resolves the started component's class so it can be compared with a Class literal.
            // An unknown name fails the test as an AssertionError instead of a checked exception.
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static String texts(View view) {
        // Depth-first walk that gives each TextView's text followed by a newline. Views that are
        // neither TextView nor ViewGroup add nothing, so a row with texts "A" and "B" yields
        // "A\nB\n".
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        return all.toString();
    }

    private static int subTitleColor(View tab) {
        // Throws ClassCastException if the tab's background is not a plain ColorDrawable.
        return ((ColorDrawable) tab.getBackground()).getColor();
    }

    @Test
    public void moreOpensEachModuleAndTheBottomBarSwitchesTabs() {
        // Grid position i is expected to open screens[i], so this order must match the More grid.
        Class<?>[] screens = {PrayerTimesActivity.class, QuranMainActivity.class, CompassActivity.class,
                PrayersActivity.class, SawabActivity.class, MessagesActivity.class, QuotesActivity.class,
                SupplicationCategoryActivity.class, MosquesActivity.class, HalalPlacesActivity.class,
                AsmaHomeActivity.class, TasbihActivity.class, MakkahLiveActivity.class};
        MoreActivity more = open(MoreActivity.class);
        // The count is checked first so the loop below covers every cell.
        assertEquals(13, ((AdapterView<?>) more.findViewById(R.id.gridView)).getAdapter().getCount());
        for (int i = 0; i < screens.length; i++)
            assertEquals("module " + i, screens[i], clickItem(more, R.id.gridView, i));
        // The current tab has the default theme's colorSubTitle.
        assertEquals(app.getColor(R.color.colorLightGreen500), subTitleColor(more.findViewById(R.id.btnMore)));

        // tabs[i] is expected to start tabScreens[i].
        int[] tabs = {R.id.btnHome, R.id.btnPrayerTimes, R.id.btnQuran, R.id.btnQibla};
        Class<?>[] tabScreens = {HomeActivity.class, PrayerTimesActivity.class, QuranMainActivity.class, CompassActivity.class};
        for (int i = 0; i < tabs.length; i++) {
            // A fresh More screen each round, because each tab click finishes the activity it was
            // clicked in.
            more = open(MoreActivity.class);
            more.findViewById(tabs[i]).performClick();
            assertEquals(tabScreens[i], classOf(shadowOf(more).getNextStartedActivity()));
            assertTrue(more.isFinishing());
        }

        more = open(MoreActivity.class);
        // Back does not just close More: it must start Home with CLEAR_TOP and finish.
        more.onBackPressed();
        Intent home = shadowOf(more).getNextStartedActivity();
        assertEquals(HomeActivity.class, classOf(home));
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(more.isFinishing());
    }

    @Test
    public void makkahLiveLoadsTheStoredPageOrSaysItIsNotAvailable() {
        // With no stored URL, the message is shown and the WebView never loads anything.
        MakkahLiveActivity live = open(MakkahLiveActivity.class);
        assertEquals(View.VISIBLE, live.findViewById(R.id.txtMessage).getVisibility());
        assertNull(shadowOf((WebView) live.findViewById(R.id.webView)).getLastLoadedUrl());

        // After a URL is stored, a newly opened screen loads exactly that URL and hides the
        // message.
        PreferenceUtil.setMakkahLiveUrl("http://live.example/makkah");
        live = open(MakkahLiveActivity.class);
        assertEquals(app.getString(R.string.makkah_live), live.getSupportActionBar().getTitle().toString());
        assertEquals("http://live.example/makkah", shadowOf((WebView) live.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(View.GONE, live.findViewById(R.id.txtMessage).getVisibility());
    }

    @Test
    public void settingsRowsOpenTheirScreensAndShowTheAccount() {
        Class<?>[] screens = {UserProfileActivity.class, QuranSettingsActivity.class, PrayerTimeSettingsActivity.class,
                ThemesActivity.class, AppLanguageActivity.class, AboutActivity.class};
        // The controller is kept so pause and resume can refresh the account row after the sign-in
        // below.
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity settings = controller.get();
        for (int i = 0; i < screens.length; i++)
            assertEquals("row " + i, screens[i], clickItem(settings, R.id.listView, i));

        AdapterView<?> list = settings.findViewById(R.id.listView);
        // split("\n", 2)[1] drops the row's first line and keeps the rest. "X\nSign in or sign
        // up\n" leaves "Sign in or sign up\n".
        assertEquals(app.getString(R.string.sign_in_or_sign_up) + "\n", texts(list.getAdapter().getView(0, null, list)).split("\n", 2)[1]);
        FirebaseAuth.getInstance().signInAnonymously();
        // Pause and resume make the screen rebuild row 0 with the anonymous account's name.
        controller.pause().resume();
        assertEquals(app.getString(R.string.logged_in_as) + " Local User\n",
                texts(list.getAdapter().getView(0, null, list)).split("\n", 2)[1]);
        // Signed out again so the About check runs without an account.
        FirebaseAuth.getInstance().signOut();

        // The whole decor view is read, so the name and version may come from any TextView on the
        // About screen.
        String about = texts(open(AboutActivity.class).getWindow().getDecorView());
        assertTrue(about, about.contains("Ojeebu\n") && about.contains("Version 1.0\n"));
    }

    @Test
    public void chosenThemeIsStoredAndColoursTheScreensOpenedAfterwards() {
        ThemesActivity themes = open(ThemesActivity.class);
        shadowOf((AdapterView<?>) themes.findViewById(R.id.gridView)).performItemClick(9); // Teal, id 12
        // The grid tap only opens a confirmation dialog. Nothing is stored until its positive
        // button is clicked.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Posted work from the button runs here, before the stored theme and the Home launch are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12, PreferenceUtil.getTheme());
        Intent home = shadowOf(themes).getNextStartedActivity();
        assertEquals(HomeActivity.class, classOf(home));
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(themes.isFinishing());

        // Activities opened after the choice are expected to use teal both for the current tab's
        // background and for the theme's colorPrimary.
        int teal = app.getColor(R.color.colorTeal500);
        MoreActivity more = open(MoreActivity.class);
        assertEquals(teal, subTitleColor(more.findViewById(R.id.btnMore)));
        // Reads colorPrimary from the activity's theme. recycle returns the TypedArray once its
        // value is read.
        TypedArray primary = more.obtainStyledAttributes(new int[]{R.attr.colorPrimary});
        assertEquals(teal, primary.getColor(0, 0));
        primary.recycle();
        assertEquals(teal, subTitleColor(open(PrayerTimesActivity.class).findViewById(R.id.btnPrayerTimes)));
    }

    @Test
    public void appLanguageSwitchesToUrduAndBackToEnglish() {
        // List row 1 picks Urdu, stores "ur" and starts Home.
        assertEquals(HomeActivity.class, clickItem(open(AppLanguageActivity.class), R.id.listView, 1));
        assertEquals("ur", PreferenceUtil.getLocale(app));
        // A screen opened afterwards has its resources configured with the stored language.
        assertEquals("ur", open(AboutActivity.class).getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("ہوم نماز کے اوقات", homeTexts());

        AppLanguageActivity language = open(AppLanguageActivity.class);
        // Row 0 switches back to English. The language screen is finished as well as Home being
        // started.
        assertEquals(HomeActivity.class, clickItem(language, R.id.listView, 0));
        assertTrue(language.isFinishing());
        assertEquals("en", PreferenceUtil.getLocale(app));
        assertEquals("en", open(AboutActivity.class).getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("Home Prayer times", homeTexts());
    }

    /** Home's first bar button and its first card's title. */
    private static String homeTexts() {
        // The looper is idled after building so the card list has laid out. getChildAt(0) would
        // return null, and the cast below would fail, if no card were attached.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView cards = home.findViewById(R.id.recHome);
        return ((TextView) home.findViewById(R.id.txtHome)).getText() + " "
                + ((TextView) cards.getChildAt(0).findViewById(R.id.txtTitle)).getText();
    }
}
