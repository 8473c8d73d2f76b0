/*
 * Handles reminder alarms keyed by the integer extra EXTRA_ALARM_ID: 33 posts the verse of the day
 * with its translation appended, while 31 and 32 post fixed reminders that open surah 56 or 18.
 * Each case first checks its own preference switch. Only after a notification is posted does the
 * receiver ask AlarmScheduler to set the same id again, so a switched-off reminder or an unknown
 * id ends that alarm's chain here. showNotification uses the alarm id both as the pending-intent
 * request code and as the notification id.
 */
package com.calridex.android.ojeebu.quran.alarms;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.models.Verse;
import com.calridex.android.ojeebu.quran.SurahActivity;
import com.calridex.android.ojeebu.quran.data.QuranTextProvider;
import com.calridex.android.ojeebu.quran.data.VerseProvider;
import com.calridex.android.ojeebu.util.PreferenceUtil;

/**
 * Posts a Quran reminder when its alarm goes off, and sets the next one.
 */
public class QuranAlarmReceiver extends BroadcastReceiver {

	/**
	 * One channel id is shared by all three reminder types.
	 */
	private String channelId = "Ojeebu_Quran";

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing extra yields 0, which reaches the default branch and returns without notifying
		// or rescheduling.
		int id = intent.getIntExtra("EXTRA_ALARM_ID", 0);
		Intent open = new Intent(context, SurahActivity.class);

		switch (id) {
			case 33:
				// Returning here also skips the reschedule at the end of the method.
				if (!PreferenceUtil.getDailyVerseNotification()) {
					return;
				}
				// false selects the daily list rather than the Rabbana list, and the pick depends
				// only on the day of the year.
				Verse verse = new VerseProvider(false).getTodayVerse();
				String text = verse.getSummaryForNotification();
				String translation = new QuranTextProvider().getVerseTextForTranslation(verse.getSurahId(),
						verse.getVerseNo(), PreferenceUtil.getSelectedTranslation());
				// When no translation text comes back for the selected translation, the
				// notification shows the summary alone.
				if (translation != null) {
					text += translation;
				}
				open.putExtra("EXTRA_SURAH_ID", verse.getSurahId());
				open.putExtra("EXTRA_VERSE_NO", verse.getVerseNo());
				showNotification(context, id, context.getString(R.string.verse_of_the_day), text, open);
				break;
			case 31:
				if (!PreferenceUtil.getWaqiaNotification()) {
					return;
				}
				open.putExtra("EXTRA_SURAH_ID", 56);
				showNotification(context, id, context.getString(R.string.surah_waqia_reminder),
						context.getString(R.string.get_reminder_of_reading_alwaqia_at_night), open);
				break;
			case 32:
				if (!PreferenceUtil.getKahfNotification()) {
					return;
				}
				open.putExtra("EXTRA_SURAH_ID", 18);
				showNotification(context, id, context.getString(R.string.surah_kahf_reminder),
						context.getString(R.string.get_reminder_of_alkahf_on_friday), open);
				break;
			default:
				return;
		}

		// Reached only after one of the three cases posted its notification.
		new AlarmScheduler().schedule(context, id); // set the next alarm
	}

	private void showNotification(Context context, int id, String title, String content, Intent open) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (manager == null) {
			return;
		}
		// Channels exist only from API 26; creating one again with the same id does not add a
		// second channel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(channelId,
					context.getString(R.string.quran_notifications), NotificationManager.IMPORTANCE_DEFAULT));
		}
		// The id as request code keeps the three types' pending intents apart, and
		// FLAG_UPDATE_CURRENT replaces the extras of an existing one, so a verse tap opens today's
		// verse and not an earlier one.
		PendingIntent pIntent = PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
				.setSmallIcon(R.mipmap.ic_launcher)
				.setContentTitle(title)
				.setContentText(content)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(content))
				.setAutoCancel(true)
				.setContentIntent(pIntent);

		// The same id replaces the previous notification of that type instead of stacking a new
		// one.
		manager.notify(id, builder.build());
	}
}
