/*
 * Shows a fixed three-row list of Quran reminder switches (daily verse, Al-Waqia, Al-Kahf) and
 * keeps each switch's saved preference in step with its scheduled alarm. Row positions 0, 1 and 2
 * tie the titles and descriptions arrays, the adapter's checked states and the click handler's
 * switch cases together, so all four must keep the same order. A tap flips the preference first
 * and then schedules or cancels that row's alarm with an AlarmScheduler. It then refreshes the
 * adapter, which reads the checkmarks back from PreferenceUtil rather than from any state held
 * here.
 */
package com.calridex.android.ojeebu.quran;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.calridex.android.ojeebu.App;
import com.calridex.android.ojeebu.BaseActivity;
import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.prayertimes.calc.PrayerTimeUtils;
import com.calridex.android.ojeebu.quran.alarms.AlarmScheduler;
import com.calridex.android.ojeebu.util.PreferenceUtil;

import java.util.Calendar;

public class QuranNotificationsActivity extends BaseActivity {

	private NotificationsAdapter adapter;
	/**
	 * Row titles, built from application resources when the activity is constructed; their length
	 * sets the row count, and index i matches click position i.
	 */
	private String titles[] = {App.getInstance().getResources().getString(R.string.daily_verse),  App.getInstance().getResources().getString(R.string.surah_waqia_reminder),
            App.getInstance().getResources().getString(R.string.surah_kahf_reminder)};
	/**
	 * Row subtitles, indexed in the same order as titles.
	 */
	private String descriptions[] = {App.getInstance().getResources().getString(R.string.get_daily_verse_of_quran),  App.getInstance().getResources().getString(R.string.get_reminder_of_reading_alwaqia_at_night), App.getInstance().getResources().getString(R.string.get_reminder_of_alkahf_on_friday)};
	
	int selectedIndex=0;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
    	// The theme is applied before super.onCreate and setContentView so that the inflated views
    	// use it.
    	applyTheme();
    	appName = getString(R.string.quran_notifications);
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quran_notifications);
        
        bannerAd = (AdView)findViewById(R.id.adView);
        bannerAd.setVisibility(View.GONE);
        adContainer = (LinearLayout)findViewById(R.id.banner_container);
		
		//Take care of ads
		if (hasLifetime || hasMonthly || hasYearly) {
			adContainer.setVisibility(View.GONE);
		} else {
			adContainer.setVisibility(View.VISIBLE);
			facebookBanner = new com.facebook.ads.AdView(this, getString(R.string.fb_banner_ad_id), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
			adContainer.addView(facebookBanner);
			facebookBanner.setAdListener(new com.facebook.ads.AdListener() {

				@Override
				public void onError(com.facebook.ads.Ad incomingAd, com.facebook.ads.AdError error) {
					facebookBanner.setVisibility(View.GONE);
					bannerAd.setVisibility(View.VISIBLE);
					AdRequest request = new AdRequest.Builder().build();
					bannerAd.loadAd(request);
				}

				@Override
				public void onAdLoaded(com.facebook.ads.Ad ad) {
					// Whichever network fills the slot, only one banner stays visible at a time.
					facebookBanner.setVisibility(View.VISIBLE);
					bannerAd.setVisibility(View.GONE);
				}

				@Override
				public void onAdClicked(com.facebook.ads.Ad ad) {
				}

				@Override
				public void onLoggingImpression(com.facebook.ads.Ad ad) {
				}
			});
			facebookBanner.loadAd();
		}
        
        adapter = new NotificationsAdapter();
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				final AlarmScheduler scheduler = new AlarmScheduler();
				// Each case flips the stored flag and then acts on the new value, so the
				// preference is always written before the alarm is scheduled or cancelled.
				switch (position) {
				case 0:
					boolean isEnabled = !PreferenceUtil.getDailyVerseNotification();
					PreferenceUtil.setDailyVerseNotification(isEnabled);
					// Turning the daily verse on opens a time picker. It starts at the saved time
					// if one exists, and at the current clock time otherwise.
					if (isEnabled) {
						Calendar	c = Calendar.getInstance();
				    	int hour = c.get(Calendar.HOUR_OF_DAY);
				    	int minute = c.get(Calendar.MINUTE);
				    	String time = PreferenceUtil.getDailyVerseTime();
				    	// parseTime's result is read as hour in t[0] and minute in t[1].
				    	if (time != null) {
				    		int[] t = PrayerTimeUtils.parseTime(time);
				    		hour=t[0];
				    		minute=t[1];
				    	}
						TimePickerDialog mTimePicker = new TimePickerDialog(QuranNotificationsActivity.this, new TimePickerDialog.OnTimeSetListener() {
							
							@Override
							public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
								// Saved as hour plus two-digit minute with no hour padding, for
								// example 7 and 5 give "7:05" and 14 and 30 give "14:30"; the
								// alarm is cancelled before being scheduled again so it picks up
								// the new time.
								PreferenceUtil.setDailyVerseTime(hourOfDay + ":" + (minute < 10 ? "0" : "") + minute);
								scheduler.cancel(getApplicationContext(), 33);
								scheduler.schedule(getApplicationContext(), 33);								
							}
						}, hour, minute, true);
						mTimePicker.setOnCancelListener(new DialogInterface.OnCancelListener() {
							
							@Override
							public void onCancel(DialogInterface dialog) {
								scheduler.cancel(getApplicationContext(), 33);
								scheduler.schedule(getApplicationContext(), 33);

							}
						}); 
						mTimePicker.setTitle(getString(R.string.select_time));
						mTimePicker.show();	

					} else {
						scheduler.cancel(getApplicationContext(), 33);
					}

					break;
				case 1:
					isEnabled = !PreferenceUtil.getWaqiaNotification();
					PreferenceUtil.setWaqiaNotification(isEnabled);
					if (isEnabled) {
						scheduler.schedule(getApplicationContext(), 31);
					} else {
						scheduler.cancel(getApplicationContext(), 31);
					}
					break;
				case 2:
					isEnabled = !PreferenceUtil.getKahfNotification();
					PreferenceUtil.setKahfNotification(isEnabled);
					if (isEnabled) {
						scheduler.schedule(getApplicationContext(), 32);
					} else {
						scheduler.cancel(getApplicationContext(), 32);
					}
					break;
				}
				
				// Re-binds every row so the checkmark reflects the preference just written.
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				
			}
		});        
    }
    
    /**
     * Caches a row's two child views on the row's tag so recycled rows skip findViewById.
     */
    private static class NotificationViewHolder {  
        private CheckedTextView nameCheck;
        private TextView descView;
}
    
    private class NotificationsAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        private NotificationsAdapter() {
            inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	NotificationViewHolder holder;
            if(convertView == null){
                holder = new NotificationViewHolder();
                convertView = inflater.inflate(R.layout.notifications_listitem, null);
                holder.nameCheck = (CheckedTextView)convertView.findViewById(R.id.chkName);
                holder.descView = (TextView)convertView.findViewById(R.id.txtDesc);
                holder.nameCheck.setTypeface(App.romanTypeface);
                holder.nameCheck.setTextColor(getResources().getColor(R.color.colorDarkGray2));
                holder.descView.setTypeface(App.lightTypeface);
                convertView.setTag(holder);
            }else{
                holder = (NotificationViewHolder)convertView.getTag();
            }
            holder.nameCheck.setText(titles[position]);
            // The checked state comes straight from the preference for that row, so the list never
            // holds its own copy.
            switch (position) {
			case 0:
				holder.nameCheck.setChecked(PreferenceUtil.getDailyVerseNotification());
				break;
			case 1:
				holder.nameCheck.setChecked(PreferenceUtil.getWaqiaNotification());
				break;
			case 2:
				holder.nameCheck.setChecked(PreferenceUtil.getKahfNotification());
				break;
			}
            holder.descView.setText(descriptions[position]);

            return convertView;
        }
    }	
}
