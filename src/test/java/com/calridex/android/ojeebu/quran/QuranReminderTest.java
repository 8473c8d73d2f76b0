/*
 * Checks the two Quran reminder alarms under Robolectric. AlarmScheduler.schedule registers an
 * alarm with the shadow AlarmManager, and the test reads its trigger time back as a Calendar. The
 * alarm's saved Intent is then handed to QuranAlarmReceiver, as the system would deliver it, and
 * the test inspects what the shadow NotificationManager received. Alarm 33 follows the daily-verse
 * flag and its time preference, and alarm 32 follows the Kahf flag. Each test sets its preferences
 * before scheduling, because the trigger time is computed from them.
 */
package com.calridex.android.ojeebu.quran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.calridex.android.ojeebu.models.Verse;
import com.calridex.android.ojeebu.quran.alarms.AlarmScheduler;
import com.calridex.android.ojeebu.quran.alarms.QuranAlarmReceiver;
import com.calridex.android.ojeebu.quran.data.VerseProvider;
import com.calridex.android.ojeebu.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class QuranReminderTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Both shadows wrap the test application's own system services, so anything the scheduler and
     * the receiver register through that Context is visible here.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Gives the earliest pending alarm's trigger time in the default time zone.
     * peekNextScheduledAlarm returns null when nothing is scheduled, so call this only after
     * schedule.
     */
    private Calendar next() {
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarms.peekNextScheduledAlarm().getTriggerAtMs());
        return at;
    }

    @Test
    public void dailyVerseIsScheduledAtItsTimeAndPostsTheVerse() {
        PreferenceUtil.setDailyVerseNotification(true);
        // The hour has no zero padding, and the asserts below expect it to be read as 09:05.
        PreferenceUtil.setDailyVerseTime("9:05");
        new AlarmScheduler().schedule(app, 33);
        Calendar at = next();
        assertEquals(9, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, at.get(Calendar.MINUTE));
        // The alarm must be the next 9:05 that lies strictly ahead, so it is at most a day away.
        // At 10:00, for example, it lands on tomorrow's 9:05, 23 hours later.
        assertTrue(at.getTimeInMillis() > System.currentTimeMillis());
        assertTrue(at.getTimeInMillis() - System.currentTimeMillis() <= 24 * 3600 * 1000L);

        // The alarm goes off: the verse is posted, and the next alarm is set.
        Intent fired = shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent();
        // Passes the exact Intent held by the alarm's PendingIntent, so the receiver sees the
        // extras the scheduler packed.
        new QuranAlarmReceiver().onReceive(app, fired);
        Notification posted = shadowOf(notifications).getNotification(33);
        assertNotNull(posted);
        // Computes the verse again here; the notification's tap Intent must open the reader at
        // this same surah and verse.
        Verse verse = new VerseProvider(false).getTodayVerse();
        assertEquals("Verse of the day", posted.extras.getString(Notification.EXTRA_TITLE));
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(SurahActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(verse.getSurahId(), tap.getIntExtra("EXTRA_SURAH_ID", 0));
        assertEquals(verse.getVerseNo(), tap.getIntExtra("EXTRA_VERSE_NO", 0));
        // The count stays at one, so the rescheduled alarm replaced the fired one instead of being
        // added beside it.
        assertEquals(1, alarms.getScheduledAlarms().size());

        new AlarmScheduler().cancel(app, 33);
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void kahfIsScheduledOnFridayMorningAndOnlyPostsWhileOn() {
        PreferenceUtil.setKahfNotification(true);
        new AlarmScheduler().schedule(app, 32);
        Calendar at = next();
        // Requires Friday at 10 o'clock, no more than a week ahead.
        assertEquals(Calendar.FRIDAY, at.get(Calendar.DAY_OF_WEEK));
        assertEquals(10, at.get(Calendar.HOUR_OF_DAY));
        assertTrue(at.getTimeInMillis() - System.currentTimeMillis() <= 7 * 24 * 3600 * 1000L);

        // The flag is switched off after scheduling. The receiver is then called with a bare
        // Intent that carries only the alarm id, so no notification 32 may appear.
        PreferenceUtil.setKahfNotification(false);
        new QuranAlarmReceiver().onReceive(app, new Intent().putExtra("EXTRA_ALARM_ID", 32));
        assertNull(shadowOf(notifications).getNotification(32));
    }
}
