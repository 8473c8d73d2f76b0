/*
 * Shows the month view as a vertical RecyclerView list. It inflates the fragment layout, attaches
 * a linear layout manager and fills the list with a ThirtyDaysAdapter.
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
import com.calridex.android.ojeebu.prayertimes.adapters.ThirtyDaysAdapter;

public class MonthFragment extends Fragment {

	/**
	 * The framework recreates fragments through this no-argument constructor.
	 */
	public MonthFragment() {
	}


	public static MonthFragment newInstance() {
		return new MonthFragment();
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_month, container, false);
		RecyclerView mRecyclerView = (RecyclerView) rootView.findViewById(R.id.list);

		mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		// A new adapter is built on every view creation, and it takes no arguments from this
		// fragment.
		mRecyclerView.setAdapter(new ThirtyDaysAdapter());

		return rootView;
	}
}
