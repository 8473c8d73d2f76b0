package com.calridex.android.ojeebu.prayertimes.alarms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calridex.android.ojeebu.prayertimes.calc.PrayerTimeUtils;

/**
 * Sets the prayer alarms and the Quran reminders again after a reboot, which clears all alarms.
 */
public class PrayerAlarmBootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
			// Nothing is left to cancel after a reboot.
			PrayerTimeUtils.updatePrayerAlarms(false);
			PrayerTimeUtils.updateQuranAlarms(false);
		}
	}
}
