/*
 * Schedules and cancels one wake-up alarm for each prayer through AlarmManager. Each alarm is a
 * broadcast to PrayerAlarmReceiver whose PendingIntent uses the prayer code as its request code,
 * so every prayer has its own slot. Scheduling the same code again replaces that prayer's earlier
 * alarm, and cancelAlarm rebuilds a matching PendingIntent to remove it. A successful schedule
 * also enables PrayerAlarmBootReceiver.
 */
package com.calridex.android.ojeebu.prayertimes.alarms;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.calridex.android.ojeebu.prayertimes.calc.PrayerTimeUtils;

import java.util.Calendar;

/**
 * Schedules alarms for prayer times
 */
public class AlarmScheduler {

	private AlarmManager alarmManager;
	private PendingIntent pendingIntent;


	/**
	 * Sets up alarm parameters
	 * @param prayerCode the code of the prayer to set the alarm for
	 */
	public void scheduleAlarm(Context context, int prayerCode) {
		// A null result means there is no next time, so no alarm is set and the boot receiver is
		// left unchanged.
		Calendar prayerTime = PrayerTimeUtils.getNextPrayerTime(prayerCode);

		if (prayerTime != null) {
			alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			Intent intent = new Intent(context, PrayerAlarmReceiver.class);
			intent.putExtra("prayer_code", prayerCode);

			// Same request code and target class as earlier calls for this prayer, so
			// FLAG_UPDATE_CURRENT reuses that PendingIntent and refreshes its extra.
			pendingIntent = PendingIntent.getBroadcast(context,
					prayerCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

			// From Android 6.0, setExactAndAllowWhileIdle lets the alarm fire during Doze. From
			// 4.4, setExact is needed because set may be batched. Older releases use plain set.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
				alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
						prayerTime.getTimeInMillis(), pendingIntent);
			} else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
				alarmManager.setExact(AlarmManager.RTC_WAKEUP, prayerTime.getTimeInMillis(),
						pendingIntent);
			} else {
				alarmManager.set(AlarmManager.RTC_WAKEUP, prayerTime.getTimeInMillis(),
						pendingIntent);
			}

			// enable boot receiver
			ComponentName receiver = new ComponentName(context, PrayerAlarmBootReceiver.class);
			PackageManager pm = context.getPackageManager();
			pm.setComponentEnabledSetting(receiver,
					PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
					PackageManager.DONT_KILL_APP);
		}
	}


	public void cancelAlarm(Context context, int prayerCode) {
		if (alarmManager == null) {
			alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		}

		Intent intent = new Intent(context, PrayerAlarmReceiver.class);
		// PendingIntent matching ignores extras, so this intent without prayer_code still matches
		// the scheduled one by request code and target.
		pendingIntent = PendingIntent.getBroadcast(context, prayerCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		alarmManager.cancel(pendingIntent);
	}
}
