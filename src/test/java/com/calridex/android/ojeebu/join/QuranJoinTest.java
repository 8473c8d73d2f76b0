/*
 * Robolectric tests drive the Quran screens end to end for an unpaid user. The index lists juz and
 * surahs and opens the reader at the right place. The settings change the reader's Arabic font and
 * send a paid reciter choice to the purchase screen. The reminders screen and the splash screen
 * schedule and cancel alarms. The helper next removes one started intent per call, so each test
 * has to consume started screens in the order they were launched. PreferenceUtil and QuranUtils
 * statics carry state from one step of a test to the next.
 */
package com.calridex.android.ojeebu.join;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.calridex.android.ojeebu.HomeActivity;
import com.calridex.android.ojeebu.MoreActivity;
import com.calridex.android.ojeebu.PurchaseActivity;
import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.SplashActivity;
import com.calridex.android.ojeebu.TestBilling;
import com.calridex.android.ojeebu.compass.CompassActivity;
import com.calridex.android.ojeebu.prayertimes.PrayerTimesActivity;
import com.calridex.android.ojeebu.quran.QuranMainActivity;
import com.calridex.android.ojeebu.quran.QuranNotificationsActivity;
import com.calridex.android.ojeebu.quran.QuranSettingsActivity;
import com.calridex.android.ojeebu.quran.SurahActivity;
import com.calridex.android.ojeebu.quran.TranslationActivity;
import com.calridex.android.ojeebu.util.PreferenceUtil;
import com.calridex.android.ojeebu.util.QuranUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyTypeface;

import java.util.Calendar;

/**
 * Legacy graphics mode is needed by readerFont, which extracts a ShadowLegacyTypeface from the
 * reader's typeface to read back the font it was loaded from.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class QuranJoinTest {

    /**
     * Runs before each test, so every test starts with TestBilling registered with false; the
     * reciter step relies on this to get the upgrade prompt instead of the paid choice.
     */
    @Before
    public void unpaid() {
        TestBilling.register(false);
    }

    /**
     * Scrolling and then idling the main looper lets the RecyclerView bind the target position;
     * without the idle, findViewHolderForAdapterPosition can return null and the itemView access
     * throws.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // row has no such id.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static AlertDialog dialog() {
        // Returns the most recent dialog from any activity, so it must be read right after the
        // click that opened it.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static Intent next(Activity from, Class<?> to) {
        // Removes one intent from the activity's queue; when nothing was started it returns null,
        // started.getComponent() then throws, and the test fails.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void indexListsSurahsAndJuzOpensTheReaderThereAndHasTheBottomBar() {
        QuranMainActivity main = buildActivity(QuranMainActivity.class).setup().get();
        RecyclerView juz = (RecyclerView) main.findViewById(R.id.recChapter);
        RecyclerView surahs = (RecyclerView) main.findViewById(R.id.recSurah);
        // The juz list has 30 rows and the surah list has 114, one row per juz and per surah.
        assertEquals(30, juz.getAdapter().getItemCount());
        assertEquals(114, surahs.getAdapter().getItemCount());

        // Positions are zero-based, so 29 is the last juz; clicking it opens surah 78 at verse 1.
        View juz30 = row(juz, 29);
        assertEquals("Juz 30: Amma Yatasa'alun", text(juz30, R.id.txtChapter));
        juz30.performClick();
        Intent open = next(main, SurahActivity.class);
        assertEquals(78, open.getIntExtra("EXTRA_SURAH_ID", 0));
        assertEquals(1, open.getIntExtra("EXTRA_VERSE_NO", 0));
        row(juz, 1).performClick(); // Juz 2 starts at 2:142
        assertEquals(142, next(main, SurahActivity.class).getIntExtra("EXTRA_VERSE_NO", 0));

        // Position 113 is the 114th surah; the check joins the English name and the verse count
        // with one space.
        View nas = row(surahs, 113);
        assertEquals("An-Nas 6", text(nas, R.id.txtSurahEng) + " " + text(nas, R.id.txtVerses));
        nas.performClick();
        assertEquals(114, next(main, SurahActivity.class).getIntExtra("EXTRA_SURAH_ID", 0));

        // Bottom bar: the Quran tab is lit and stays; the others lead on.
        TypedValue lit = new TypedValue();
        // Resolves the theme's colorSubTitle to a packed colour in lit.data and compares it with
        // the Quran tab's background; a background that is not a ColorDrawable fails the cast.
        main.getTheme().resolveAttribute(R.attr.colorSubTitle, lit, true);
        assertEquals(lit.data, ((ColorDrawable) main.findViewById(R.id.btnQuran).getBackground()).getColor());
        main.findViewById(R.id.btnQuran).performClick();
        // Clicking the already lit tab starts nothing, so the queue is empty.
        assertNull(shadowOf(main).getNextStartedActivity());
        shadowOf(main).clickMenuItem(R.id.action_settings);
        next(main, QuranSettingsActivity.class);
        // Opening settings from the menu leaves the index running; only the tab clicks below
        // finish it.
        assertFalse(main.isFinishing());
        // Both arrays are parallel, so tab i must lead to screens[i], and each next call consumes
        // exactly that one start.
        int[] tabs = {R.id.btnPrayerTimes, R.id.btnQibla, R.id.btnMore, R.id.btnHome};
        Class<?>[] screens = {PrayerTimesActivity.class, CompassActivity.class, MoreActivity.class, HomeActivity.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            next(main, screens[i]);
        }
        assertTrue(main.isFinishing());
        // A fresh instance is used because the first one is already finishing; Back from it goes
        // to HomeActivity.
        QuranMainActivity back = buildActivity(QuranMainActivity.class).setup().get();
        back.onBackPressed();
        next(back, HomeActivity.class);
    }

    @Test
    public void settingsScriptIsSeenByTheReaderAndFreeUsersGetTheFreeReciters() {
        PreferenceUtil.setScript1(1);
        QuranSettingsActivity settings = buildActivity(QuranSettingsActivity.class).setup().get();
        ListView rows = (ListView) settings.findViewById(R.id.listView);
        // The second settings row describes the current script size and translation size.
        assertEquals("Script size: 30: Translation size: 18", text(rows.getAdapter().getView(1, null, rows), R.id.txtDesc));
        rows.performItemClick(null, 0, 0);
        ListView scripts = dialog().getListView();
        // Row 0 opens a picker of four scripts. Choosing index i stores i + 1: index 1 stores 2
        // only after the prompt is confirmed, and index 3 stores 4 at once.
        assertEquals(4, scripts.getAdapter().getCount());
        scripts.performItemClick(null, 1, 1); // Indo-Pak asks first
        assertEquals(1, PreferenceUtil.getScript1());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The stored script changes only after the looper runs the positive button's handling.
        shadowOf(getMainLooper()).idle();
        assertEquals(2, PreferenceUtil.getScript1());
        assertEquals("fonts/qalam.ttf", readerFont());
        rows.performItemClick(null, 0, 0);
        dialog().getListView().performItemClick(null, 3, 3);
        assertEquals(4, PreferenceUtil.getScript1());
        assertEquals("fonts/UthmanicHafs1Ver09.otf", readerFont());

        // Row 4 opens the reminders screen and row 3 opens TranslationActivity; the started intent
        // is replayed so its extras reach the built activity.
        rows.performItemClick(null, 4, 4);
        next(settings, QuranNotificationsActivity.class);
        rows.performItemClick(null, 3, 3);
        Intent pick = next(settings, TranslationActivity.class);
        TranslationActivity reciters = buildActivity(TranslationActivity.class, pick).setup().get();
        RecyclerView list = (RecyclerView) reciters.findViewById(R.id.recTranslations);
        row(list, 2).performClick(); // Urdu translation recitation, id 15: free
        assertEquals(15, PreferenceUtil.getSelectedReciterTrans());
        // Picking reciter 15 must also put translation 105 in either of the two translation slots,
        // so both are accepted.
        assertTrue(QuranUtils.translationId == 105 || QuranUtils.secondTranslationId == 105);
        row(list, 5).performClick(); // reciter 2: upgrade first, the choice stays
        // A paid reciter leaves the selection at 1; confirming the prompt then leads to
        // PurchaseActivity.
        assertEquals(1, PreferenceUtil.getSelectedReciter());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        next(reciters, PurchaseActivity.class);
    }

    /** The reader: its menu opens the settings; returns the font of its Arabic. */
    private static String readerFont() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SurahActivity.class).putExtra("EXTRA_SURAH_ID", 1);
        SurahActivity reader = buildActivity(SurahActivity.class, open).setup().get();
        // Consuming the settings start here keeps it out of later next calls.
        shadowOf(reader).clickMenuItem(R.id.action_settings);
        next(reader, QuranSettingsActivity.class);
        TextView arabic = (TextView) row((RecyclerView) reader.findViewById(R.id.recVerses), 0).findViewById(R.id.txtArabic);
        // The family name read back is the asset path the typeface came from, such as
        // fonts/qalam.ttf.
        return ((ShadowLegacyTypeface) Shadow.extract(arabic.getTypeface())).getFontDescription().getFamilyName();
    }

    @Test
    public void eachReminderSetsOrCancelsItsAlarm() {
        QuranNotificationsActivity screen = buildActivity(QuranNotificationsActivity.class).setup().get();
        // The shadow alarm manager records every alarm that is set and drops it when it is
        // cancelled, so counts can be checked after each click.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) screen.getSystemService(Context.ALARM_SERVICE));
        ListView rows = (ListView) screen.findViewById(R.id.listView);
        assertTrue(checked(rows, 0) && checked(rows, 1) && checked(rows, 2)); // on by default
        // Each click toggles its row, so the three reminders that are on by default all go off and
        // leave no alarms.
        for (int i = 0; i < 3; i++) rows.performItemClick(null, i, i);
        assertFalse(checked(rows, 0) || checked(rows, 1) || checked(rows, 2));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        // Turning the daily verse on shows a TimePickerDialog; the time 7:05 is kept as "7:05",
        // with no leading zero on the hour.
        rows.performItemClick(null, 0, 0); // daily verse, at a picked time
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(7, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("7:05", PreferenceUtil.getDailyVerseTime());
        rows.performItemClick(null, 1, 1); // Waqi'ah at night
        rows.performItemClick(null, 2, 2); // Kahf on Friday
        assertEquals(3, alarms.getScheduledAlarms().size());
        // Alarm id 33 carries the picked 7:05, id 31 fires at hour 21, and id 32 falls on a
        // Friday.
        assertEquals(7, timeOf(alarms, 33, Calendar.HOUR_OF_DAY));
        assertEquals(5, timeOf(alarms, 33, Calendar.MINUTE));
        assertEquals(21, timeOf(alarms, 31, Calendar.HOUR_OF_DAY));
        assertEquals(Calendar.FRIDAY, timeOf(alarms, 32, Calendar.DAY_OF_WEEK));
        // Turning rows 0, 1 and 2 off in order leaves 2, 1 and then 0 alarms, so each row owns
        // exactly one alarm.
        for (int i = 0; i < 3; i++) {
            rows.performItemClick(null, i, i);
            assertEquals(2 - i, alarms.getScheduledAlarms().size());
        }
    }

    @Test
    public void openingTheAppSetsTheRemindersThatAreOnAndABootSetsThemAgain() throws Exception {
        SplashActivity splash = buildActivity(SplashActivity.class).setup().get();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) splash.getSystemService(Context.ALARM_SERVICE));
        // Opening the splash screen alone schedules the three default-on reminders.
        assertEquals(3, alarms.getScheduledAlarms().size());
        assertEquals(21, timeOf(alarms, 31, Calendar.HOUR_OF_DAY));
        assertEquals(Calendar.FRIDAY, timeOf(alarms, 32, Calendar.DAY_OF_WEEK));
        // The daily verse time depends on stored state, so only its presence is checked; timeOf
        // gives -1 when the id is missing.
        assertTrue(timeOf(alarms, 33, Calendar.HOUR_OF_DAY) >= 0);
        // No prayer alarm was ever on.
        PrayerTimesScreensTest.reboot(splash);
        // The count stays at three after the reboot helper, so setting the reminders again does
        // not add duplicates.
        assertEquals(3, alarms.getScheduledAlarms().size());
    }

    private static boolean checked(ListView rows, int i) {
        // Builds a fresh row view from the adapter, so the check reflects the adapter's current
        // state rather than a visible row.
        return ((CheckedTextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.chkName)).isChecked();
    }

    /**
     * Finds the first alarm whose saved intent has EXTRA_ALARM_ID equal to id (a missing extra
     * reads as 0) and returns the requested field of its trigger time in the default time zone, or
     * -1 if there is none.
     */
    private static int timeOf(ShadowAlarmManager alarms, int id, int field) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getIntExtra("EXTRA_ALARM_ID", 0) == id) {
                Calendar at = Calendar.getInstance();
                at.setTimeInMillis(alarm.getTriggerAtMs());
                return at.get(field);
            }
        }
        return -1;
    }
}
