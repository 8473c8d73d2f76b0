/*
 * Handles the alarm broadcasts set by AlarmScheduler. For prayer codes 0 to 6 it posts a
 * notification titled with that prayer's name, then schedules the same prayer's next alarm, so
 * each alarm sets up its successor. The notification sound comes from the per-prayer preference,
 * and the channel id is built from the chosen sound id.
 */
package com.calridex.android.ojeebu.prayertimes.alarms;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.calridex.android.ojeebu.HomeActivity;
import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.prayertimes.calc.PrayerDay;
import com.calridex.android.ojeebu.util.PreferenceUtil;

import java.io.File;

/**
 * Receives alarm intents to show notifications
 */
public class PrayerAlarmReceiver extends BroadcastReceiver {

	/**
	 * Base id; showNotification appends the sound id, for example "Ojeebu_PrayerTimes_2" for the
	 * default tone.
	 */
	private String channelId = "Ojeebu_PrayerTimes";


	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing extra gives 999, and the getIntExtra fallback is 9; both fall outside 0 to 6,
		// so the switch ignores them.
		int prayerCode = (intent.hasExtra("prayer_code")) ? intent.getIntExtra("prayer_code", 9) : 999;

		switch (prayerCode) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
				String prayerAlert = context.getString(R.string.prayer_alert);
				String itsPrayerTime = context.getString(R.string.its_prayer_time);
				showNotification(context, prayerCode, prayerAlert, itsPrayerTime);
				// Each alarm fires once, so the prayer's next alarm must be set here or later days
				// would get no alert.
				new AlarmScheduler().scheduleAlarm(context, prayerCode); // set the next alarm

				break;
		}
	}


	private void showNotification(Context context, int prayerCode, String title, String content) {
		NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = new Intent(context, HomeActivity.class);
		// Tapping the notification opens HomeActivity.
		PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Uri notificationSound = null;
		int soundId = 0;

		// With sound turned off, soundId stays 0, no sound is set, and the "_0" channel is used.
		if (PreferenceUtil.getEnableSound()) {
			soundId = PreferenceUtil.getNotificationSound(prayerCode);
			// 0 is None, with no sound; 2 selects the system default notification tone
			if (soundId == 2) {
				notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			} else if (soundId != 0) {
				// Any other sound id is read as a raw resource id inside this package.
				notificationSound = Uri.parse("android.resource://" + context.getPackageName() + File.separator + soundId);
			}
		}
		// On Android 8+ the channel's sound is the one that plays, so each sound has its own channel.
		String soundChannelId = channelId + "_" + soundId;

		// The title is the prayer's name looked up by prayerCode in a fresh PrayerDay.
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, soundChannelId)
				.setSmallIcon(R.mipmap.ic_launcher)
				.setContentTitle(new PrayerDay().getPrayers().get(prayerCode).getName())
				.setContentText(content)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(content))
				.setPriority(NotificationCompat.PRIORITY_DEFAULT)
				;

		// The builder's sound takes effect only below Android 8; from 8 on, the channel's sound is
		// used.
		if (notificationSound != null) {
			notificationBuilder.setSound(notificationSound);
		}

		notificationBuilder.setContentIntent(pIntent);

		if (mNotifyMgr != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				// Recreating a channel that already exists does not change its sound, so creating
				// it on every alarm is harmless.
				NotificationChannel channel = new NotificationChannel(soundChannelId, context.getString(R.string.prayer_times), NotificationManager.IMPORTANCE_DEFAULT);
				channel.setSound(notificationSound, new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM).build());
				mNotifyMgr.createNotificationChannel(channel);
			}
			// A fixed id of 0 means each new prayer notification replaces the one already shown.
			mNotifyMgr.notify(0, notificationBuilder.build());
		}
	}
}
