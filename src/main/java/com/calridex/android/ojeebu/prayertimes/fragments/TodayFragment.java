/*
 * Builds the today screen. It sets fonts, shows the Hijri and Gregorian dates, and names the
 * current and next prayer computed for the last saved location. It then fills the list with a
 * PrayerTimesAdapter, which computes each time separately from the same saved location.
 */
package com.calridex.android.ojeebu.prayertimes.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calridex.android.ojeebu.App;
import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.prayertimes.adapters.PrayerTimesAdapter;
import com.calridex.android.ojeebu.prayertimes.calc.PrayerDay;
import com.calridex.android.ojeebu.prayertimes.calc.PrayerTimeUtils;
import com.calridex.android.ojeebu.util.HijriCalendar;
import com.calridex.android.ojeebu.util.PreferenceUtil;
import com.calridex.android.ojeebu.util.QuranUtils;

public class TodayFragment extends Fragment {

	/**
	 * The framework recreates fragments through this no-argument constructor.
	 */
	public TodayFragment() {
	}


	public static TodayFragment newInstance() {
		return new TodayFragment();
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_today, container, false);
		RecyclerView mRecyclerView = (RecyclerView) rootView.findViewById(R.id.list);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

		TextView islamicDate = (TextView) rootView.findViewById(R.id.txtIslamicDate);
		TextView gregorianDate = (TextView) rootView.findViewById(R.id.txtDate);
		TextView lblNow = (TextView) rootView.findViewById(R.id.txtNow);
		TextView lblNext = (TextView) rootView.findViewById(R.id.txtNext);
		TextView txtNow = (TextView) rootView.findViewById(R.id.txtNowValue);
		TextView txtNext = (TextView) rootView.findViewById(R.id.txtNextValue);

		islamicDate.setTypeface(App.romanTypeface);
		gregorianDate.setTypeface(App.romanTypeface);
		txtNow.setTypeface(App.romanTypeface);
		txtNext.setTypeface(App.romanTypeface);
		lblNow.setTypeface(App.lightTypeface);
		lblNext.setTypeface(App.lightTypeface);

		islamicDate.setText(HijriCalendar.getInstance().getDateString());
		gregorianDate.setText(QuranUtils.getCurrentDateString());

		// A result of -1 means no current prayer was found, and the Now and Next fields then keep
		// the layout's own text.
		int currentPrayer = PrayerTimeUtils.getCurrentPrayerIndex(PreferenceUtil.getLastLocation());

		if (currentPrayer != -1) {
			PrayerDay prayerDay = new PrayerDay();
			txtNow.setText(prayerDay.getPrayers().get(currentPrayer).getName());
			// The next index wraps to 0 after index 6; for example, 6 becomes 0 and 5 becomes 6.
			int nextPrayer = (++currentPrayer < 7) ? currentPrayer : 0;
			txtNext.setText(prayerDay.getPrayers().get(nextPrayer).getName());
		}

		// The adapter loads its prayers and times in its constructor, so the list reflects the
		// location as it is when this view is created.
		mRecyclerView.setAdapter(new PrayerTimesAdapter());

		return rootView;
	}
}
