/*
 * Lists the day's prayers in a RecyclerView, one row for each entry of a new PrayerDay. Each row
 * shows a time computed for the last saved location and reformatted to 12-hour form. A row's
 * position is used as the index into prayers, prayerTimes and the stored alarm toggle array, and
 * as the alarm's prayer code, so all of these must share one order. The alarm icon flips the
 * stored toggle and schedules or cancels an alarm through a lazily created AlarmScheduler. The
 * bell icon opens NotificationsActivity for that position.
 */
package com.calridex.android.ojeebu.prayertimes.adapters;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calridex.android.ojeebu.App;
import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.prayertimes.NotificationsActivity;
import com.calridex.android.ojeebu.prayertimes.alarms.AlarmScheduler;
import com.calridex.android.ojeebu.prayertimes.model.PrayerInfo;
import com.calridex.android.ojeebu.prayertimes.calc.PrayerDay;
import com.calridex.android.ojeebu.prayertimes.calc.PrayerTimeUtils;
import com.calridex.android.ojeebu.util.PreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class PrayerTimesAdapter extends RecyclerView.Adapter {

	/**
	 * Values kept in the stored per-prayer toggle array; click and bind treat any value other than
	 * enabledFlag as off.
	 */
	private final int enabledFlag = 1;
	private final int disabledFlag = 0;
	private ArrayList<PrayerInfo> prayers;
	private ArrayList<String> prayerTimes;
	private AlarmScheduler alarmScheduler;


	/**
	 * Prayers must be assigned before loadPrayerTimes runs, because that method writes each
	 * formatted time into the matching PrayerInfo.
	 */
	public PrayerTimesAdapter() {
		PrayerDay day = new PrayerDay();
		prayers = day.getPrayers();
		loadPrayerTimes();
	}


	private void loadPrayerTimes() {
		// May return null or an empty list, in which case every row keeps the time PrayerDay gave
		// it.
		prayerTimes = PrayerTimeUtils.getPrayerTimes(PreferenceUtil.getLastLocation());

		if (prayerTimes != null && prayerTimes.size() > 0) {
			// Walks prayerTimes by index and writes into prayers at the same index, so prayers
			// must hold at least as many entries as prayerTimes.
			for (int i = 0; i < prayerTimes.size(); i++) {
				prayers.get(i).setTime(formatTime(prayerTimes.get(i)));
			}
		}
	}


	/**
	 * Looks up the row's views and attaches both click listeners once per holder; onBindViewHolder
	 * only refreshes text, icon and background.
	 */
	private class PrayerViewHolder extends RecyclerView.ViewHolder {
		private TextView nameView, timeView;
		private ImageView alarmIcon, notificationIcon;

		public PrayerViewHolder(View itemView) {
			super(itemView);
			nameView = (TextView) itemView.findViewById(R.id.txtPrayerName);
			timeView = (TextView) itemView.findViewById(R.id.txtPrayerTime);
			alarmIcon = (ImageView) itemView.findViewById(R.id.imgClock);
			notificationIcon = (ImageView) itemView.findViewById(R.id.imgNotifications);

			// Font and colour are the same for every row, so they are set once here rather than on
			// every bind.
			nameView.setTypeface(App.romanTypeface);
			timeView.setTypeface(App.romanTypeface);
			nameView.setTextColor(App.getAppContext().getResources().getColor(R.color.colorBlack));
			timeView.setTextColor(App.getAppContext().getResources().getColor(R.color.colorBlack));

			alarmIcon.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View view) {
					int position = getAdapterPosition();
					// Enabled: show the off icon, store the off flag, then cancel the scheduled
					// alarm for this prayer code.
					if (PreferenceUtil.getPrayerAlarmToggles()[position] == enabledFlag) {
						alarmIcon.setImageDrawable(itemView.getContext().getResources().getDrawable(R.drawable.ic_alarm_off_black_24dp));
						PreferenceUtil.setPrayerAlarmToggle(position, disabledFlag);
						cancelAlarm(position);
					} else {
						// Only enables when a time exists at this position and passes isValidTime;
						// otherwise a toast is shown and the stored flag stays off.
						if (prayerTimes != null && prayerTimes.size() > position &&
							PrayerTimeUtils.isValidTime(prayerTimes.get(position)))
						{
							// The flag and icon change only after setAlarm is called, so a prayer
							// without a usable time is never marked on.
							setAlarm(prayerTimes.get(position), position);
							PreferenceUtil.setPrayerAlarmToggle(position, enabledFlag);
							alarmIcon.setImageDrawable(itemView.getContext().getResources().getDrawable(R.drawable.ic_alarm_on_black_24dp));

						} else {
							Toast.makeText(
								itemView.getContext(),
								"Invalid Time! Please make sure your location coordinates are valid. ",
								Toast.LENGTH_LONG
							).show();
						}
					}
				}
			});

			notificationIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = getAdapterPosition();
					Intent notificationsIntent = new Intent(v.getContext(), NotificationsActivity.class);
					// The row position travels as the prayer id, matching the index used for
					// toggles and alarm codes.
					notificationsIntent.putExtra("EXTRA_PRAYER_ID", position);
					v.getContext().startActivity(notificationsIntent);
				}
			});
		}
	}


	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because the RecyclerView adds the row itself.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_today, parent, false);
		return new PrayerViewHolder(view);
	}


	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof PrayerViewHolder) {
			PrayerInfo prayerInfo = prayers.get(position);
			if (prayerInfo != null) {
				((PrayerViewHolder) holder).nameView.setText(prayerInfo.getName());
				((PrayerViewHolder) holder).timeView.setText(prayerInfo.getTime());
			}

			// Holders are recycled between rows, so the icon is reset from the stored toggle on
			// every bind instead of being left from an earlier row.
			if (PreferenceUtil.getPrayerAlarmToggles()[position] == enabledFlag) {
				((PrayerViewHolder) holder).alarmIcon.setImageDrawable(
						((PrayerViewHolder) holder).itemView.getContext().getResources().getDrawable(R.drawable.ic_alarm_on_black_24dp)
				);
			} else {
				((PrayerViewHolder) holder).alarmIcon.setImageDrawable(
						((PrayerViewHolder) holder).itemView.getContext().getResources().getDrawable(R.drawable.ic_alarm_off_black_24dp)
				);
			}

			// Alternating stripes: even positions get colorLightGray1 and odd positions get
			// colorLightGray2.
			if (position % 2 == 0) {
				holder.itemView.setBackgroundColor(holder.itemView.getContext().getResources().getColor(R.color.colorLightGray1));
			} else {
				holder.itemView.setBackgroundColor(holder.itemView.getContext().getResources().getColor(R.color.colorLightGray2));
			}
		}
	}


	@Override
	public int getItemCount() {
		if (prayers != null && prayers.size() > 0) {
			return prayers.size();
		} else {
			return 0;
		}
	}


	@Override
	public long getItemId(int position) {
		// The row position serves as the item id.
		return position;
	}


	// Converts a 24-hour "HH:mm" time to 12-hour format; "-----" marks an invalid time and is kept as is
	private String formatTime(String prayerTime) {
		if (!prayerTime.equals("-----")) {
			SimpleDateFormat fromTime = null, toTime = null;
			Date timeObj = null;

			try {
				toTime = new SimpleDateFormat("hh:mm a", Locale.getDefault());
				fromTime = new SimpleDateFormat("HH:mm", Locale.getDefault());
				timeObj = fromTime.parse(prayerTime);

			} catch (Exception e) {
				e.printStackTrace();
			}

			// If parsing fails, timeObj stays null and the row shows an empty time rather than the
			// raw string.
			if (toTime != null && timeObj != null) {
				prayerTime = toTime.format(timeObj);
			} else {
				prayerTime = "";
			}
		}

		return prayerTime;
	}


	/**
	 * Only prayerCode reaches the scheduler, which works out the actual next time itself; the
	 * string is used here only for the validity check.
	 */
	private void setAlarm(String prayerTime, int prayerCode) {
		if (alarmScheduler == null) {
			alarmScheduler = new AlarmScheduler();
		}

		if (PrayerTimeUtils.isValidTime(prayerTime)) {
			alarmScheduler.scheduleAlarm(App.getAppContext(), prayerCode);
		} else {
			Toast.makeText(
				App.getAppContext(),
				"Invalid Time! Please make sure your location coordinates are valid. ",
				Toast.LENGTH_LONG
			).show();
		}
	}


	/**
	 * Cancelling needs only the prayer code, since the scheduler rebuilds the matching
	 * PendingIntent from it.
	 */
	private void cancelAlarm(int prayerCode) {
		if (alarmScheduler == null) {
			alarmScheduler = new AlarmScheduler();
		}

		alarmScheduler.cancelAlarm(App.getAppContext(), prayerCode);
	}
}
