/*
 * Robolectric tests of the prayer-time screens, alarms, adhan preview and the settings that shift
 * the times. clockAt picks a longitude and a matching fixed time zone so the local clock reads a
 * chosen solar hour, and stores that place as the app's last location. The same place feeds at(),
 * which computes expected alarm times with PrayerTimeUtils. prayerTimes is shared within a test:
 * shownTimes builds it on the first call and pauses and resumes it afterwards, so times reread
 * after a settings change reflect the new values. The JVM default zone is changed by each test and
 * restored in tearDown.
 */
package com.calridex.android.ojeebu.join;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;

import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.TestBilling;
import com.calridex.android.ojeebu.WebViewActivity;
import com.calridex.android.ojeebu.models.Location;
import com.calridex.android.ojeebu.models.cards.FastingCard;
import com.calridex.android.ojeebu.models.cards.PrayerTimesCard;
import com.calridex.android.ojeebu.prayertimes.*;
import com.calridex.android.ojeebu.prayertimes.alarms.PrayerAlarmBootReceiver;
import com.calridex.android.ojeebu.prayertimes.calc.PrayerTimeUtils;
import com.calridex.android.ojeebu.prayertimes.fragments.*;
import com.calridex.android.ojeebu.util.PreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

/** Prayer times from the app's screens: today, month, holy days, alarms, adhan, and the settings that move the times. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class PrayerTimesScreensTest {
    /**
     * The real default zone, saved before clockAt replaces it so tearDown can put it back.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared place: clockAt sets its longitude and the pole test moves its latitude. at() computes
     * expected times for it.
     */
    private final Location place = new Location();
    /**
     * Null until shownTimes or a test builds the Prayer Times screen.
     */
    private ActivityController<PrayerTimesActivity> prayerTimes;

    @Before
    public void setUp() {
        TestBilling.register(false);
        // Fajr and Dhuhr past, Asr ahead.
        clockAt(14);
    }

    /** A place and zone where the clock now reads about that hour, sun time. */
    private void clockAt(double hour) {
        // Target hour minus the current UTC hour of day, wrapped into [-12, 12) by adding 36
        // before the modulo. For example, at UTC 09:30 with hour 14: 14 - 9.5 + 36 = 40.5, then
        // 40.5 % 24 = 16.5, minus 12 gives 4.5 hours.
        double hours = ((hour - (System.currentTimeMillis() % 86400000L) / 3600000.0) + 36) % 24 - 12;
        // Four minutes of sun time per degree, rounded to whole minutes. 4.5 h is 270 min, so the
        // longitude is 67.5.
        double lng = Math.round(hours * 60) / 4.0;
        // 240000 ms per degree makes the zone offset match the longitude. 67.5 gives 16,200,000
        // ms, or 4.5 h, so the local clock reads 14:00.
        TimeZone.setDefault(new SimpleTimeZone((int) (lng * 240000), "Sun"));
        place.setLatitude(24.86);
        place.setLongitude(lng);
        // Stored so the app's screens work from the same place that at() uses.
        PreferenceUtil.setLastLocation(place);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Builds a fresh row view (null convertView) rather than reading one already attached to the
     * list.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static void clickRow(ListView list, int position) {
        // The position is passed as both position and id.
        list.performItemClick(row(list, position), position, position);
        idle();
    }

    private static void pick(int item) {
        // The latest dialog must be a support AlertDialog with a list. Its item is clicked and the
        // looper idled.
        clickRow(((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView(), item);
    }

    private static <T extends Activity> T next(Class<T> type, Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails unless the next started intent targets the expected class. That same intent is
        // then used to build the screen, so its extras reach it.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    private View page(Class<? extends Fragment> type) {
        // Only fragments the pager has already created are searched. A missing type fails with an
        // AssertionError naming it.
        for (Fragment f : prayerTimes.get().getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return f.getView();
        throw new AssertionError(type);
    }

    private View row(Class<? extends Fragment> type, int position) {
        // getChildAt counts only rows that are laid out, which the tall h1000dp screen makes room
        // for.
        return ((RecyclerView) page(type).findViewById(R.id.list)).getChildAt(position);
    }

    /** Today's times as "HH:mm", the screen opened or brought back. */
    private String[] shownTimes() throws Exception {
        // A repeat call pauses and resumes the existing screen so it recomputes its times.
        if (prayerTimes == null) prayerTimes = Robolectric.buildActivity(PrayerTimesActivity.class).setup().visible();
        else prayerTimes.pause().resume();
        idle();
        String[] times = new String[7];
        for (int i = 0; i < 7; i++)
            times[i] = new SimpleDateFormat("HH:mm").format(new SimpleDateFormat("hh:mm a").parse(text(row(TodayFragment.class, i), R.id.txtPrayerTime)));
        return times;
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** When the one alarm of prayer i goes off. */
    private long alarmAt(int i) {
        List<ShadowAlarmManager.ScheduledAlarm> set = new ArrayList<>(alarms().getScheduledAlarms());
        // Keeps only alarms whose saved intent carries prayer_code i. Intents without the extra
        // read as -1 and are dropped.
        set.removeIf(a -> shadowOf(a.operation).getSavedIntent().getIntExtra("prayer_code", -1) != i);
        assertEquals(1, set.size());
        // Exactly one alarm must exist for the prayer, and it must be an RTC_WAKEUP alarm flagged
        // to run while idle.
        assertTrue(set.get(0).allowWhileIdle && set.get(0).type == AlarmManager.RTC_WAKEUP);
        return set.get(0).triggerAtTime;
    }

    /** Prayer i of the day that many days from today. */
    private long at(int i, int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        // parseTime turns the computed time string into hour and minute.
        int[] hm = PrayerTimeUtils.parseTime(PrayerTimeUtils.getPrayerTimesForDate(place, c).get(i));
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), hm[0], hm[1], 0);
        // Seconds and milliseconds are zeroed so the value can equal an alarm's trigger time
        // exactly. With i 0 and days 1 it is tomorrow's Fajr.
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private long arm(int i) {
        // Turns prayer i's alarm on (toggle 1), reschedules all alarms, and returns the new
        // trigger time.
        PreferenceUtil.setPrayerAlarmToggle(i, 1);
        PrayerTimeUtils.updatePrayerAlarms(false);
        return alarmAt(i);
    }

    /** Set again at its new time. */
    private void assertReset(int i, long before, int days) {
        // The alarm must have moved, and it must now sit on the recomputed time for the given day.
        assertNotEquals(before, alarmAt(i));
        assertEquals(at(i, days), alarmAt(i));
    }

    private static int minutes(String hm) {
        // Expects zero-padded "HH:mm": "14:05" gives 845.
        return Integer.parseInt(hm.substring(0, 2)) * 60 + Integer.parseInt(hm.substring(3));
    }

    @Test
    public void todayPageShowsTimesNowNextAndDates() throws Exception {
        assertEquals(PrayerTimeUtils.getPrayerTimes(place), Arrays.asList(shownTimes()));
        // The pager opens on page 1, the Today page.
        assertEquals(1, ((ViewPager) prayerTimes.get().findViewById(R.id.container)).getCurrentItem());
        String[] names = {"Fajar", "Sunrise", "Dhuhr", "Asr", "Sunset", "Maghrib", "Isha"};
        for (int i = 0; i < 7; i++) assertEquals(names[i], text(row(TodayFragment.class, i), R.id.txtPrayerName));
        View today = page(TodayFragment.class);
        assertEquals("Dhuhr Asr", text(today, R.id.txtNowValue) + " " + text(today, R.id.txtNextValue));
        // Hijri date shape: a day number, a month name, a 14xx year, then AH.
        assertTrue(text(today, R.id.txtIslamicDate).matches("\\d+ .+ 14\\d\\d AH"));
        assertEquals(new SimpleDateFormat("dd MMMM yyyy").format(new Date()), text(today, R.id.txtDate));
    }

    @Test
    public void afterMidnightIshaIsNowAndFajrNextWithACountdown() throws Exception {
        // Half past midnight, before Fajr, so the previous night's Isha is still current.
        clockAt(0.5);
        shownTimes();
        View today = page(TodayFragment.class);
        assertEquals("Isha Fajar", text(today, R.id.txtNowValue) + " " + text(today, R.id.txtNextValue));
        PrayerTimesCard card = new PrayerTimesCard();
        assertEquals("Fajar", card.getSalahName());
        // A PrayerTimesCard built on its own counts down to today's Fajr, which is still ahead.
        // 2000 ms allows for time passing between the two reads.
        assertEquals(at(0, 0) - System.currentTimeMillis(), card.getTimeInFuture(), 2000);
    }

    @Test
    public void timesTheSunNeverReachesAreSkipped() throws Exception {
        // At the pole, with no high-latitude rule, Dhuhr is the only time there is.
        PreferenceUtil.setFajarAdjustmentMethod(0);
        place.setLatitude(90);
        PreferenceUtil.setLastLocation(place);
        // A time that cannot be computed comes back as dashes.
        assertEquals("-----", PrayerTimeUtils.getPrayerTimes(place).get(0));
        // Built directly rather than through shownTimes, whose time parsing would throw on the
        // dashes.
        prayerTimes = Robolectric.buildActivity(PrayerTimesActivity.class).setup().visible();
        assertEquals("Dhuhr", text(page(TodayFragment.class), R.id.txtNowValue));
        // Both cards must be constructible when times are missing. The fasting card then has no
        // Fajr.
        new PrayerTimesCard();
        FastingCard fasting = new FastingCard();
        assertNull(fasting.getFajr());
    }

    @Test
    public void monthAndHolyDayPages() throws Exception {
        String[] today = shownTimes();
        RecyclerView.Adapter month = ((RecyclerView) page(MonthFragment.class).findViewById(R.id.list)).getAdapter();
        Calendar first = Calendar.getInstance();
        // One list item per day of the current month.
        assertEquals(first.getActualMaximum(Calendar.DATE), month.getItemCount());
        int day = first.get(Calendar.DATE);
        first.set(Calendar.DATE, 1);
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(first.getTime()), text(row(MonthFragment.class, 0), R.id.textHeading));
        // Today's row, further down the month, holds today's times.
        RecyclerView.ViewHolder holder = month.createViewHolder(page(MonthFragment.class).findViewById(R.id.list), 0);
        // Binding a new holder at day - 1 reaches today's row without it being laid out, since
        // position 0 is the 1st. On the 17th this is position 16.
        month.bindViewHolder(holder, day - 1);
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), text(holder.itemView, R.id.textHeading));
        assertEquals(today[0], text(holder.itemView, R.id.textFajarTime));

        String[] names = app.getResources().getStringArray(R.array.holy_days_names);
        View holyDay = row(HolyDaysFragment.class, 0);
        assertEquals(names[0], text(holyDay, R.id.txtName));
        // The info icon opens WebViewActivity with the URL and title found at the same index of
        // the two holy-day arrays.
        holyDay.findViewById(R.id.imgInfo).performClick();
        Intent info = shadowOf(prayerTimes.get()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(app.getResources().getStringArray(R.array.holy_days_urls)[0], info.getStringExtra("EXTRA_URL"));
        assertEquals(names[0], info.getStringExtra("EXTRA_TITLE"));
    }

    @Test
    public void alarmIsSetFiresAndComesBackAfterReboot() throws Exception {
        shownTimes();
        ImageView clock = row(TodayFragment.class, 0).findViewById(R.id.imgClock);
        // The clock icon turns Fajr's alarm on and swaps in the alarm-on drawable.
        clock.performClick();
        assertEquals(R.drawable.ic_alarm_on_black_24dp, shadowOf(clock.getDrawable()).getCreatedFromResId());
        assertEquals(at(0, 1), alarmAt(0)); // today's Fajr is past

        // It goes off: the system drops the alarm and sends its broadcast.
        alarms().fireAlarm(alarms().getScheduledAlarms().get(0));
        // Lets the fired broadcast be delivered and its notification posted.
        idle();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Fajar", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Its channel rings the adhan chosen for Fajr (Pakistan, the default).
        assertEquals(Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.pakistan),
                notifications.getNotificationChannel(n.getChannelId()).getSound());
        // The alarm is found again at the same time after firing, so it was set again.
        assertEquals(at(0, 1), alarmAt(0));

        // A reboot clears the alarms; the boot receiver sets them again, with the three Quran reminders.
        reboot(app);
        assertEquals(at(0, 1), alarmAt(0));
        // One prayer alarm plus the three reminders.
        assertEquals(4, alarms().getScheduledAlarms().size());

        // With Isha also on, Fajr turned off: a reboot brings Isha and the reminders back.
        long isha = arm(6);
        // The second tap turns Fajr off. The count stays four because Isha now takes its place.
        clock.performClick();
        assertEquals(4, alarms().getScheduledAlarms().size());
        reboot(app);
        // After the reboot Isha is set again for the same time it had before.
        assertEquals(isha, alarmAt(6));
        assertEquals(4, alarms().getScheduledAlarms().size());
    }

    /** Every alarm cleared, then the system's boot broadcast, which only an enabled receiver gets. */
    static void reboot(Context app) throws Exception {
        AlarmManager manager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Each scheduled alarm is cancelled through its PendingIntent, as a restart would lose
        // them.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(manager).getScheduledAlarms()) manager.cancel(alarm.operation);
        ComponentName boot = new ComponentName(app, PrayerAlarmBootReceiver.class);
        PackageManager pm = app.getPackageManager();
        int state = pm.getComponentEnabledSetting(boot);
        // && binds tighter than ||, so the broadcast goes out if the receiver is explicitly
        // enabled, or if it is in the default state and enabled in the manifest.
        // MATCH_DISABLED_COMPONENTS lets its info be found even when disabled.
        if (state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED || state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT
                && pm.getReceiverInfo(boot, PackageManager.MATCH_DISABLED_COMPONENTS).enabled) {
            // The boot intent is limited to the app's own package.
            app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        }
        // Runs the receiver before the caller inspects the alarms.
        idle();
    }

    @Test
    public void bellChoosesAndPreviewsTheAdhan() throws Exception {
        // Every media source reports 1000 ms of duration and no preparation delay, so a preview
        // ends after one second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        shownTimes();
        // Fajr's bell opens the notification options for that prayer.
        row(TodayFragment.class, 0).findViewById(R.id.imgNotifications).performClick();
        NotificationsActivity screen = next(NotificationsActivity.class, prayerTimes.get());
        assertEquals("Notifications - Fajar", screen.getSupportActionBar().getTitle().toString());
        ListView list = screen.findViewById(R.id.lstNotifications);
        assertEquals(14, list.getAdapter().getCount());

        row(list, 8).findViewById(R.id.chkAdhan).performClick(); // Adhan Madina
        // Choosing the row stores the Madina sound for prayer 0 and checks that row.
        assertTrue(R.raw.madina == PreferenceUtil.getNotificationSound(0) && ((CheckedTextView) row(list, 8).findViewById(R.id.chkAdhan)).isChecked());

        row(list, 8).findViewById(R.id.imgPlay).performClick();
        // The screen's private player field is read by reflection. These assertions treat null as
        // "not playing".
        MediaPlayer player = ReflectionHelpers.getField(screen, "player");
        assertTrue(player.isPlaying());
        // Previews play on the alarm stream, from the raw resource of the chosen adhan.
        assertEquals(AudioManager.STREAM_ALARM, shadowOf(player).getTheAudioStreamType());
        assertEquals(Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.madina), shadowOf(player).getSourceUri());
        ImageView play = row(list, 8).findViewById(R.id.imgPlay);
        assertEquals(R.drawable.ic_stop_black_24dp, shadowOf(play.getDrawable()).getCreatedFromResId());

        play.performClick(); // tapped again: stops
        assertNull(ReflectionHelpers.getField(screen, "player"));

        // Played to its end, then tapped again: it plays again.
        row(list, 8).findViewById(R.id.imgPlay).performClick();
        // Idling two seconds passes the one-second duration, so completion runs and clears the
        // player.
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertNull(ReflectionHelpers.getField(screen, "player"));
        row(list, 8).findViewById(R.id.imgPlay).performClick();
        player = ReflectionHelpers.getField(screen, "player");
        assertTrue(player != null && player.isPlaying());
    }

    @Test
    public void calculationMethodChangesTimesAndAlarms() throws Exception {
        // Fajr's alarm is armed before the method changes so its reset can be checked.
        long before = arm(0);
        String[] was = shownTimes();
        shadowOf(prayerTimes.get()).clickMenuItem(R.id.action_settings);
        PrayerTimeSettingsActivity settings = next(PrayerTimeSettingsActivity.class, prayerTimes.get());
        // Settings row 2 opens the calculation method list.
        clickRow(settings.findViewById(R.id.listView), 2);
        ListView list = next(PrayerCalcMethodActivity.class, settings).findViewById(R.id.listView);
        clickRow(list, 3); // ISNA, 15° for Fajr and Isha instead of Karachi's 18°
        // The stored code differs from the list position that was clicked.
        assertEquals(2, PreferenceUtil.getPrayerCalcMethod());
        String[] now = shownTimes();
        // Smaller angles give a later Fajr and an earlier Isha. Zero-padded "HH:mm" strings
        // compare in time order.
        assertTrue(now[0].compareTo(was[0]) > 0 && now[6].compareTo(was[6]) < 0);
        // Dhuhr does not depend on the twilight angle, so it stays the same.
        assertEquals(was[2], now[2]);
        // Fajr is past at 14:00, so its alarm is for tomorrow.
        assertReset(0, before, 1);
    }

    @Test
    public void customAnglesOfMethod7MoveFajrAndIsha() throws Exception {
        long before = arm(6);
        String[] was = shownTimes();
        PrayerCalcMethodActivity methods = Robolectric.buildActivity(PrayerCalcMethodActivity.class).setup().get();
        // Method list row 0 opens the custom angles screen and stores method 7.
        clickRow(methods.findViewById(R.id.listView), 0);
        ListView list = next(CustomAnglesActivity.class, methods).findViewById(R.id.listView);
        assertEquals(7, PreferenceUtil.getPrayerCalcMethod());
        // The position of "15.0" is looked up instead of relying on the array's order.
        int fifteen = Arrays.asList(app.getResources().getStringArray(R.array.custom_angles)).indexOf("15.0");
        // Rows 0 and 1 are each set to 15 through the picker dialog.
        clickRow(list, 0);
        pick(fifteen);
        clickRow(list, 1);
        pick(fifteen);
        String[] now = shownTimes();
        assertTrue(now[0].compareTo(was[0]) > 0 && now[6].compareTo(was[6]) < 0);
        assertEquals(was[3], now[3]);
        // Isha is still ahead today, so its alarm stays on today.
        assertReset(6, before, 0);
    }

    @Test
    public void asrJuristicMethodMovesAsr() throws Exception {
        long before = arm(3);
        String[] was = shownTimes();
        ListView list = Robolectric.buildActivity(PrayerTimeSettingsActivity.class).setup().get().findViewById(R.id.listView);
        // Settings row 3 opens the Asr method choice.
        clickRow(list, 3);
        pick(0); // from the stored Hanafi (shadow twice the length) to standard (once)
        String[] now = shownTimes();
        // Standard Asr must come more than 30 minutes earlier, while Dhuhr stays the same.
        assertTrue(minutes(now[3]) < minutes(was[3]) - 30);
        assertEquals(was[2], now[2]);
        // Asr is still ahead today, so day offset 0.
        assertReset(3, before, 0);
    }

    @Test
    public void manualCorrectionMovesOnlyItsPrayer() throws Exception {
        long before = arm(0);
        String[] was = shownTimes();
        ListView list = Robolectric.buildActivity(ManualCorrectionsActivity.class).setup().get().findViewById(R.id.listView);
        for (int button : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            clickRow(list, 0);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((NumberPicker) shadowOf(dialog).getView()).setValue(button == DialogInterface.BUTTON_POSITIVE ? 70 : 80);
            dialog.getButton(button).performClick(); // OK stores +10 minutes, Cancel nothing
            idle();
        }
        assertEquals("10 minutes", text(row(list, 0), R.id.txtDesc));
        String[] now = shownTimes();
        // Only Fajr moves, by exactly 10 minutes. The other six times are unchanged.
        assertEquals(minutes(was[0]) + 10, minutes(now[0]));
        assertEquals(Arrays.asList(was).subList(1, 7), Arrays.asList(now).subList(1, 7));
        // The Fajr alarm moves by 600000 ms, which is 10 minutes.
        assertEquals(before + 600000, alarmAt(0));
    }
}
