/*
 * Shows a two-row settings list of custom angle values for the Fajr and Isha prayers and lets the
 * user pick a new angle from the R.array.custom_angles list. Row 0 maps to stored angle slot 0 and
 * row 1 to slot 6 in PreferenceUtil. The label array is rebuilt from those slots on every resume
 * and after every pick, and the adapter reads it on each redraw. A pick saves the angle, refreshes
 * the labels, then calls PrayerTimeUtils.updatePrayerAlarms(true). When no subscription flag is
 * set, a Facebook banner is shown, and an AdMob banner is loaded only if it fails.
 */
package com.calridex.android.ojeebu.prayertimes;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.calridex.android.ojeebu.BaseActivity;
import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.prayertimes.calc.PrayerDay;
import com.calridex.android.ojeebu.prayertimes.calc.PrayerTimeUtils;
import com.calridex.android.ojeebu.util.PreferenceUtil;

public class CustomAnglesActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Row titles by list position; their order must match the position-to-slot mapping in
	 * onItemClick and the order of angleLabels.
	 */
	private String[] prayerNames = new String[] {"Fajr", "Isha"};
	/**
	 * Filled once at construction from stored slots 0 and 6, then overwritten by refreshAngles;
	 * index 0 is the Fajr row and index 1 the Isha row.
	 */
	private String[] angleLabels = new String[] {PreferenceUtil.getCustomAngle(0) + "°",
											   PreferenceUtil.getCustomAngle(6) + "°"};
	private AnglesAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// applyTheme and the appName assignment both run before super.onCreate, so the base
		// class's onCreate already sees them.
		applyTheme();
		
		appName = getString(R.string.custom_angles);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		
		// Banner ad
		bannerAd = (AdView) findViewById(R.id.adView);
		// The AdMob view stays hidden unless the Facebook banner reports an error.
		bannerAd.setVisibility(View.GONE);
		
		adContainer = (LinearLayout) findViewById(R.id.banner_container);
		
		// Ads are set up only when none of the three subscription flags is set; otherwise the
		// whole container is hidden.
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
		
		// The adapter exists before onResume runs refreshAngles, so its rows get the refreshed
		// labels.
		adapter = new AnglesAdapter();
		ListView lstSettings = (ListView) findViewById(R.id.listView);
		lstSettings.setOnItemClickListener(this);
		lstSettings.setAdapter(adapter);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		refreshAngles();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			
			// Every menu item is reported as handled without any action.
			default:
				return true;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 edits stored slot 0 and position 1 edits slot 6; any other position is
		// ignored.
		switch(position) {
		case 0:
			showAngleDialog(0);
			break;
		case 1:
			showAngleDialog(6);
			break;
		}
	}
	
	private void refreshAngles() {
		angleLabels[0] = PreferenceUtil.getCustomAngle(0) + "°";
		angleLabels[1] = PreferenceUtil.getCustomAngle(6) + "°";
		
		// Guards against a call before onCreate builds the adapter; notifying makes the list
		// redraw with the new labels.
		if(adapter != null)
			adapter.notifyDataSetChanged();
	}
	
	/**
	 * Builds a single-choice dialog over the array strings, preselecting the entry that matches
	 * the stored angle; the title takes the name at prayerIndex from a fresh PrayerDay, so 0 and 6
	 * must be valid indexes there.
	 */
	private void showAngleDialog(final int prayerIndex) {
		final String[] angles = getResources().getStringArray(R.array.custom_angles);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle("Custom Angles " + new PrayerDay().getPrayers().get(prayerIndex).getName()).setSingleChoiceItems(angles, findAngleIndex(prayerIndex, angles), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The chosen string is parsed as a float, so every entry in the array must be
				// numeric text or parseFloat throws.
				float angle = Float.parseFloat(angles[which]);
				
				// Saving comes before refreshAngles so the redrawn label reads the new value.
				PreferenceUtil.setCustomAngle(prayerIndex, angle);
				refreshAngles();
				
				PrayerTimeUtils.updatePrayerAlarms(true);
				
				dialog.dismiss();
			}
		}).setNegativeButton("Cancel", null);
		
		builder.show();
	}
	
	/**
	 * Returns the position of the first entry whose text equals the stored angle converted to a
	 * string, or 0 when none matches, so the first entry is preselected by default. The comparison
	 * is exact text: if the stored value is a float, 18 prints as "18.0" and would not match an
	 * entry written "18".
	 */
	private int findAngleIndex(int prayerIndex, String[] angles) {
		for(int i = 0; i < angles.length; i ++) {
			String s = angles[i];
			if(s != null) {
				if(s.equals(PreferenceUtil.getCustomAngle(prayerIndex) + ""))
					return i;
			}
		}
		
		return 0;
	}
	
    /**
     * Caches the two text views of a row so recycled rows skip findViewById.
     */
    private static class ViewHolder {
    	private TextView title;
        private TextView description;
    }

    /**
     * Reads prayerNames and angleLabels by position, so both arrays must stay the same length.
     */
    private class AnglesAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public AnglesAdapter() {
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return prayerNames.length;
        }

        @Override
        public Object getItem(int position) {
            // Items are just their positions; rendering relies only on getView.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated and tagged with its holder only when no recycled view is supplied;
            // otherwise the holder is read back from the tag.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = inflater.inflate(R.layout.setting_listitem, null);
                holder.title = (TextView) convertView.findViewById(R.id.txtName);
                holder.description = (TextView) convertView.findViewById(R.id.txtDesc);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Text is set on every call because a recycled row may still show another position's
            // values.
            holder.title.setText(prayerNames[position]);
            holder.description.setText(angleLabels[position]);

            return convertView;
        }
    }
}
