/*
 * Shows the holy days as a vertical RecyclerView list. It inflates the fragment layout, attaches a
 * linear layout manager and fills the list with a HolyDaysAdapter built from the view's context.
 */
package com.calridex.android.ojeebu.prayertimes.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.prayertimes.adapters.HolyDaysAdapter;

public class HolyDaysFragment extends Fragment {

	/**
	 * The framework recreates fragments through this no-argument constructor.
	 */
	public HolyDaysFragment() { }


	public static HolyDaysFragment newInstance() {
		return new HolyDaysFragment();
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_holydays, container, false);
		RecyclerView mRecyclerView = (RecyclerView) rootView.findViewById(R.id.list);

		mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		// A new adapter is created each time the view is built, so its data is rebuilt whenever
		// the fragment's view is recreated.
		mRecyclerView.setAdapter(new HolyDaysAdapter(rootView.getContext()));

		return rootView;
	}
}
