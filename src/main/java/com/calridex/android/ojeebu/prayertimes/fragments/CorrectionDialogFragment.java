/*
 * Shows a dialog with a picker of minute corrections for one prayer. newInstance stores the prayer
 * index in the fragment arguments, so it survives recreation, and onCreate reads it back. On OK,
 * the registered listener's onValueChange receives the picker, the picked index in the old-value
 * slot and the prayer index in the new-value slot.
 */
package com.calridex.android.ojeebu.prayertimes.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.NumberPicker;

import com.calridex.android.ojeebu.App;
import com.calridex.android.ojeebu.R;

public class CorrectionDialogFragment extends DialogFragment {

	private int prayerIndex;
	private NumberPicker.OnValueChangeListener listener;


	public static CorrectionDialogFragment newInstance(int prayerIndex) {
		CorrectionDialogFragment fragment = new CorrectionDialogFragment();

		Bundle args = new Bundle();
		args.putInt("prayer", prayerIndex);
		fragment.setArguments(args);

		return fragment;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// Without arguments, prayerIndex keeps its default of 0.
			prayerIndex = getArguments().getInt("prayer");
		}
	}


	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final NumberPicker picker = new NumberPicker(getActivity());
		String[] values = new String[121];

		// offsets from -60 to +60 minutes; index 60 is no correction
		for (int i = 0; i < values.length; i++) {
			// Labels run from index 0, "-60 minutes", to index 120, "60 minutes"; index 75 shows
			// "15 minutes".
			values[i] = (i - 60) + " " + App.getAppContext().getString(R.string.minutes);
		}

		picker.setDisplayedValues(values);
		picker.setMinValue(0);
		picker.setMaxValue(values.length - 1);
		picker.setWrapSelectorWheel(false);
		picker.setValue(60);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.manual_corrections);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int id) {
				try {
					if (listener != null) {
						// The listener gets the picker index, not the offset, so index 75 must be
						// turned into 75 − 60 = 15 minutes by the caller.
						listener.onValueChange(picker, picker.getValue(), prayerIndex);
					}

				} catch (Exception e) {
					// An exception thrown by the listener is only printed, and the dialog still
					// closes.
					e.printStackTrace();
				}
			}
		});

		// A null listener makes Cancel simply close the dialog.
		builder.setNegativeButton(R.string.cancel, null);

		builder.setView(picker);

		return builder.create();
	}


	/**
	 * The listener is held only in this field and not in the arguments, so after recreation it
	 * stays null until set again.
	 */
	public void setOnValueChangeListener(NumberPicker.OnValueChangeListener listener) {
		this.listener = listener;
	}
}
