/*
 * Sets and cancels one-shot exact wake-up alarms that broadcast to QuranAlarmReceiver with the
 * alarm id as an extra, timed by nextTime. The id is both the request code and the switch key, so
 * cancel matches schedule only for the same id.
 */
package com.calridex.android.ojeebu.quran.alarms;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.calridex.android.ojeebu.prayertimes.calc.PrayerTimeUtils;
import com.calridex.android.ojeebu.util.PreferenceUtil;

import java.util.Calendar;

/**
 * Schedules the Quran reminders: 33 the daily verse at the chosen time, 31 Surah al-Waqi'ah every
 * night at 21:00, 32 Surah al-Kahf every Friday at 10:00.
 */
public class AlarmScheduler {

	public void schedule(Context context, int id) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// An equal PendingIntent makes AlarmManager replace the earlier alarm, so scheduling again
		// moves the reminder rather than adding one.
		PendingIntent pendingIntent = getPendingIntent(context, id);
		long time = nextTime(id).getTimeInMillis();

		// On M and later, setExactAndAllowWhileIdle still fires in Doze; from KitKat, plain set is
		// inexact, hence setExact.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, pendingIntent);
		} else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			alarmManager.setExact(AlarmManager.RTC_WAKEUP, time, pendingIntent);
		} else {
			alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
		}
	}

	public void cancel(Context context, int id) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(getPendingIntent(context, id));
	}

	private PendingIntent getPendingIntent(Context context, int id) {
		Intent intent = new Intent(context, QuranAlarmReceiver.class).putExtra("EXTRA_ALARM_ID", id);
		// The id as request code keeps each reminder's PendingIntent separate.
		return PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * The next moment after now at which the reminder is due.
	 */
	static Calendar nextTime(int id) {
		Calendar now = Calendar.getInstance();
		Calendar next = (Calendar) now.clone();
		// Zeroing seconds and milliseconds makes the alarm fire exactly on the minute.
		next.set(Calendar.SECOND, 0);
		next.set(Calendar.MILLISECOND, 0);
		switch (id) {
			case 33:
				// "H:mm", as QuranNotificationsActivity stores it.
				int[] t = PrayerTimeUtils.parseTime(PreferenceUtil.getDailyVerseTime());
				next.set(Calendar.HOUR_OF_DAY, t[0]);
				next.set(Calendar.MINUTE, t[1]);
				break;
			case 31:
				next.set(Calendar.HOUR_OF_DAY, 21);
				next.set(Calendar.MINUTE, 0);
				break;
			case 32:
				next.set(Calendar.HOUR_OF_DAY, 10);
				next.set(Calendar.MINUTE, 0);
				// Example: on a Friday at 11:00, Friday 10:00 is not after now, so days are added
				// until the next Friday.
				while (next.get(Calendar.DAY_OF_WEEK) != Calendar.FRIDAY || !next.after(now)) {
					next.add(Calendar.DAY_OF_MONTH, 1);
				}
				return next;
		}
		// Example: for 21:00 at 22:00, the reminder moves to tomorrow.
		if (!next.after(now)) {
			next.add(Calendar.DAY_OF_MONTH, 1);
		}
		return next;
	}
}
