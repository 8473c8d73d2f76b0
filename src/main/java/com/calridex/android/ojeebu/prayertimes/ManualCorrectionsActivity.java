/*
 * Lists seven prayers with their stored manual time corrections in minutes and opens a
 * number-picker dialog for the tapped row. Names come from a PrayerDay created at construction,
 * and correction labels come from PreferenceUtil slots 0 to 6, rebuilt by refreshCorrections on
 * each resume and after each picker change. The activity registers itself as the dialog's
 * value-change listener; onValueChange stores a value, refreshes the labels and calls
 * PrayerTimeUtils.updatePrayerAlarms(true). A Facebook banner is shown when no subscription flag
 * is set, with an AdMob banner loaded as fallback when it reports an error.
 */
package com.calridex.android.ojeebu.prayertimes;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.calridex.android.ojeebu.App;
import com.calridex.android.ojeebu.BaseActivity;
import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.prayertimes.fragments.CorrectionDialogFragment;
import com.calridex.android.ojeebu.prayertimes.calc.PrayerDay;
import com.calridex.android.ojeebu.prayertimes.calc.PrayerTimeUtils;
import com.calridex.android.ojeebu.util.PreferenceUtil;

public class ManualCorrectionsActivity extends BaseActivity implements AdapterView.OnItemClickListener, NumberPicker.OnValueChangeListener {
	/**
	 * Created during construction only to read the names of prayers 0 to 6.
	 */
	private PrayerDay prayerDay = new PrayerDay();
	/**
	 * Computed at construction, before onCreate; row position i shows name i and is passed as
	 * prayer index i to the picker.
	 */
	private String[] prayerNames = new String[] {prayerDay.getPrayers().get(0).getName(), prayerDay.getPrayers().get(1).getName(), prayerDay.getPrayers().get(2).getName(), prayerDay.getPrayers().get(3).getName(),
			prayerDay.getPrayers().get(4).getName(), prayerDay.getPrayers().get(5).getName(), prayerDay.getPrayers().get(6).getName()};
	/**
	 * Placeholders shown until onResume runs refreshCorrections; these initializers call
	 * App.getAppContext() during construction, so it must already return a context by then.
	 */
	private String[] corrections = new String[] {"0 " + App.getAppContext().getString(R.string.minutes), "0 " + App.getAppContext().getString(R.string.minutes),
			"0 " + App.getAppContext().getString(R.string.minutes), "0 " + App.getAppContext().getString(R.string.minutes),
			"0 " + App.getAppContext().getString(R.string.minutes), "0 " + App.getAppContext().getString(R.string.minutes),
			"0 " + App.getAppContext().getString(R.string.minutes)};
	private CorrectionsAdapter adapter;
	int selectedIndex = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// applyTheme and the appName assignment both run before super.onCreate, so the base
		// class's onCreate already sees them.
		applyTheme();
		
		appName = getString(R.string.manual_corrections);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		
		// Banner ad
		bannerAd = (AdView) findViewById(R.id.adView);
		// The AdMob view stays hidden unless the Facebook banner fails.
		bannerAd.setVisibility(View.GONE);
		
		adContainer = (LinearLayout) findViewById(R.id.banner_container);
		
		// Ads are set up only when none of the three subscription flags is set; otherwise the
		// container is hidden.
		if(!hasLifetime && !hasMonthly && !hasYearly) {
			adContainer.setVisibility(View.VISIBLE);
			
			// Facebook ad
			facebookBanner = new com.facebook.ads.AdView(this, getString(R.string.fb_banner_ad_id), AdSize.BANNER_HEIGHT_50);
			adContainer.addView(facebookBanner);
			facebookBanner.setAdListener(new AdListener() {
				
				@Override
				public void onAdClicked(Ad ad) {}
				
				@Override
				public void onError(Ad ad, AdError error) {
					// On a Facebook load error the Facebook view is hidden and an AdMob request is
					// made in its place.
					facebookBanner.setVisibility(android.view.View.GONE);
					bannerAd.setVisibility(android.view.View.VISIBLE);
					AdRequest adRequest = new AdRequest.Builder()
						.build();
					bannerAd.loadAd(adRequest);
				}
				
				@Override
				public void onAdLoaded(Ad ad) {
					// A successful Facebook load keeps the AdMob view hidden.
					facebookBanner.setVisibility(android.view.View.VISIBLE);
					bannerAd.setVisibility(android.view.View.GONE);
				}
				
				@Override
				public void onLoggingImpression(Ad ad) {}
			});
			facebookBanner.loadAd();
		} else {
			adContainer.setVisibility(View.GONE);
		}
		
		// The adapter exists before onResume runs refreshCorrections, so its rows get the stored
		// values.
		adapter = new CorrectionsAdapter();
		ListView lstSettings = (ListView) findViewById(R.id.listView);
		lstSettings.setOnItemClickListener(this);
		lstSettings.setAdapter(adapter);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		refreshCorrections();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			
			default:
				// Every menu item is reported as handled without any action.
				return true;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row position is used directly as the prayer index for the picker, which matches the
		// order of prayerNames and corrections.
		showTimePicker(position);
	}

	private void refreshCorrections() {
		// Each slot's label uses the singular minute string for -1, 0 and 1 and the plural string
		// otherwise; for example 2 becomes "2 " plus the minutes string, -1 becomes "-1 " plus the
		// minute string, and 0 becomes "0 " plus the minute string. Slot i fills corrections[i],
		// which is shown beside prayerNames[i].
		int correction = PreferenceUtil.getManualCorrection(0);
		corrections[0] =
				(correction > 1 || correction < -1) ? correction + " " + App.getAppContext().getString(R.string.minutes) : correction + " " + App.getAppContext().getString(R.string.minute);
		
		correction = PreferenceUtil.getManualCorrection(1);
		corrections[1] =
				(correction > 1 || correction < -1) ? correction + " " + App.getAppContext().getString(R.string.minutes) : correction + " " + App.getAppContext().getString(R.string.minute);
		
		correction = PreferenceUtil.getManualCorrection(2);
		corrections[2] =
				(correction > 1 || correction < -1) ? correction + " " + App.getAppContext().getString(R.string.minutes) : correction + " " + App.getAppContext().getString(R.string.minute);
		
		correction = PreferenceUtil.getManualCorrection(3);
		corrections[3] =
				(correction > 1 || correction < -1) ? correction + " " + App.getAppContext().getString(R.string.minutes) : correction + " " + App.getAppContext().getString(R.string.minute);
		
		correction = PreferenceUtil.getManualCorrection(4);
		corrections[4] =
				(correction > 1 || correction < -1) ? correction + " " + App.getAppContext().getString(R.string.minutes) : correction + " " + App.getAppContext().getString(R.string.minute);
		
		correction = PreferenceUtil.getManualCorrection(5);
		corrections[5] =
				(correction > 1 || correction < -1) ? correction + " " + App.getAppContext().getString(R.string.minutes) : correction + " " + App.getAppContext().getString(R.string.minute);
		
		correction = PreferenceUtil.getManualCorrection(6);
		corrections[6] =
				(correction > 1 || correction < -1) ? correction + " " + App.getAppContext().getString(R.string.minutes) : correction + " " + App.getAppContext().getString(R.string.minute);
		
		// Guards against a call before onCreate builds the adapter; notifying makes the list
		// redraw with the new labels.
		if(adapter != null)
			adapter.notifyDataSetChanged();
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		// The picker value is shifted down by 60, so a picker value of 60 yields 0 minutes, 75
		// yields +15 and 45 yields -15.
		int value = picker.getValue() - 60;
		PreferenceUtil.setManualCorrection(newVal, value);
		
		// Labels are rebuilt after the store so they read back the saved values, then
		// updatePrayerAlarms(true) runs.
		refreshCorrections();
		
		PrayerTimeUtils.updatePrayerAlarms(true);
	}
	
	/**
	 * Each call creates a new dialog fragment for prayerIndex and wires this activity as its
	 * value-change listener before showing it through the platform fragment manager under the tag
	 * "time picker".
	 */
	public void showTimePicker(int prayerIndex) {
	    CorrectionDialogFragment correctionFragment = CorrectionDialogFragment.newInstance(prayerIndex);
	    correctionFragment.setOnValueChangeListener(this);
	    correctionFragment.show(getFragmentManager(), "time picker");
	}
	
    /**
     * Caches the two text views of a row so recycled rows skip findViewById.
     */
    public static class ViewHolder {
    	private TextView title;
        private TextView description;
    }

    /**
     * Reads prayerNames and corrections by position; both arrays hold seven entries, one per row.
     */
    private class CorrectionsAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public CorrectionsAdapter() {
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return prayerNames.length;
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
            ViewHolder holder;
            // A row is inflated, styled and tagged only when no recycled view is supplied;
            // typefaces are set once here because a recycled view keeps them.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = inflater.inflate(R.layout.setting_listitem, null);
                holder.title = (TextView) convertView.findViewById(R.id.txtName);
                holder.description = (TextView) convertView.findViewById(R.id.txtDesc);
                
                holder.title.setTypeface(App.romanTypeface);
                holder.description.setTypeface(App.lightTypeface);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Text is set on every call because a recycled row may still show another position's
            // values.
            holder.title.setText(prayerNames[position]);
            holder.description.setText(corrections[position]);
            
            return convertView;
        }
    }
}
