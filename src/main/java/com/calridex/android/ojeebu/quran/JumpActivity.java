/*
 * Dialog-styled picker that returns a surah and a verse number to the activity that started it for
 * a result. The spinner starts on QuranUtils.currentSurah, and each selection rewrites the verse
 * field's hint with that surah's count from QuranUtils.getVerseCount. OK puts the 1-based surah id
 * and the typed verse into EXTRA_SURAH_ID and EXTRA_VERSE_NO and finishes with RESULT_OK. Cancel
 * finishes without setting a result.
 */
package com.calridex.android.ojeebu.quran;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.calridex.android.ojeebu.App;
import com.calridex.android.ojeebu.BaseActivity;
import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.models.Theme;
import com.calridex.android.ojeebu.util.PreferenceUtil;
import com.calridex.android.ojeebu.util.QuranUtils;

public class JumpActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {

	/**
	 * Fields because both onItemSelected and the OK listener read them after onCreate returns.
	 */
	private Spinner surahSpinner;
	private EditText verseInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		applyTheme();
		appName = getString(R.string.jump_to_verse);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jump);

		surahSpinner = (Spinner) findViewById(R.id.spnSurahs);
		// Spinner positions start at 0 and QuranUtils.currentSurah at 1, so the current surah is preselected.
		// For example, surah 2 selects position 1.
		surahSpinner.setSelection(QuranUtils.currentSurah - 1);
		surahSpinner.setOnItemSelectedListener(this);

		// The first hint is built here from currentSurah, so the field shows a count without
		// waiting for a selection callback.
		int verseCount = QuranUtils.getVerseCount(QuranUtils.currentSurah);

		verseInput = (EditText) findViewById(R.id.editVerses);
		// The verse_number_between string takes one argument, the verse count passed as text.
		String hint = getString(R.string.verse_number_between, "" + verseCount);
		verseInput.setHint(hint);
		verseInput.setTypeface(App.lightTypeface);

		Button okButton = (Button) findViewById(R.id.btnJump);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// With an empty field OK does nothing: the dialog stays open and no result is set.
				if (verseInput.getText().toString().length() > 0) {

					int selectedSurah = surahSpinner.getSelectedItemPosition();
					selectedSurah++; // surah ids start at 1, spinner positions at 0

					Intent activityResult = new Intent();

					// EXTRA_SURAH_ID is put before the parse, so it survives a failure; parseInt
					// throws for text that is not an int, for example 99999999999, which is too
					// large, and the catch then stores verse 1.
					try {
						activityResult.putExtra("EXTRA_SURAH_ID", selectedSurah);
						// The number is not checked against the surah's verse count: typing 300
						// for a 7-verse surah passes 300 on as typed.
						activityResult.putExtra("EXTRA_VERSE_NO", Integer.parseInt(verseInput.getText().toString()));
					}
					catch (Exception e) {
						e.printStackTrace();
						activityResult.putExtra("EXTRA_VERSE_NO", 1);
					}

					// RESULT_OK is set only here; Cancel or back leaves Android's default
					// RESULT_CANCELED with no data.
					setResult(RESULT_OK, activityResult);
					finish();
				}
			}
		});

		Button cancelButton = (Button) findViewById(R.id.btnCancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		okButton.setTypeface(App.romanTypeface, Typeface.BOLD);
		cancelButton.setTypeface(App.romanTypeface, Typeface.BOLD);
	}

	/**
	 * Same id-to-Dialog-style mapping as FontSettingsActivity.applyTheme, with
	 * AppThemeLightGreenDialog for unknown ids.
	 */
	@Override
	protected void applyTheme() {

		int theme = PreferenceUtil.getTheme();
		switch (theme) {

		case Theme.THEME_LIGHT_GREEN:
			setTheme(R.style.AppThemeLightGreenDialog);
			break;
		case Theme.THEME_GREY:
			setTheme(R.style.AppThemeGreyDialog);
			break;
		case Theme.THEME_BROWN:
			setTheme(R.style.AppthemeBrownDialog);
			break;
		case Theme.THEME_DEEP_ORANGE:
			setTheme(R.style.AppthemeDeepOrangeDialog);
			break;
		case Theme.THEME_BLUE_GREY:
			setTheme(R.style.AppThemeBlueGreyDialog);
			break;
		case Theme.THEME_CYAN:
			setTheme(R.style.AppThemeCyanDialog);
			break;
		case Theme.THEME_PURPLE:
			setTheme(R.style.AppThemePurpleDialog);
			break;
		case Theme.THEME_GREEN:
			setTheme(R.style.AppThemeGreenDialog);
			break;
		case Theme.THEME_AMBER:
			setTheme(R.style.AppthemeAmberDialog);
			break;
		case Theme.THEME_YELLOW:
			setTheme(R.style.AppthemeYellowDialog);
			break;
		case Theme.THEME_LIME:
			setTheme(R.style.AppthemeLimeDialog);
			break;
		case Theme.THEME_TEAL:
			setTheme(R.style.AppthemeTealDialog);
			break;
		case Theme.THEME_ORANGE:
			setTheme(R.style.AppthemeOrangeDialog);
			break;
		case Theme.THEME_INDIGO:
			setTheme(R.style.AppthemeIndigoDialog);
			break;
		case Theme.THEME_DEEP_PURPLE:
			setTheme(R.style.AppthemeDeepPurpleDialog);
			break;
		case Theme.THEME_BLUE:
			setTheme(R.style.AppthemeBlueDialog);
			break;
		case Theme.THEME_LIGHT_BLUE:
			setTheme(R.style.AppthemeLightBlueDialog);
			break;
		case Theme.THEME_PINK:
			setTheme(R.style.AppthemePinkDialog);
			break;
		case Theme.THEME_RED:
			setTheme(R.style.AppthemeRedDialog);
			break;
		default:
			setTheme(R.style.AppThemeLightGreenDialog);
		}
	}

	/**
	 * position is 0-based, so position 0 asks getVerseCount(1); only the hint changes, and a verse
	 * already typed is kept even if it exceeds the new count.
	 */
	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

		int verseCount = QuranUtils.getVerseCount(position + 1);
		verseInput.setHint(getString(R.string.verse_number_between, "" + verseCount));
	}

	/**
	 * Nothing to update; the hint keeps the last selected surah's count.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {

	}
}
