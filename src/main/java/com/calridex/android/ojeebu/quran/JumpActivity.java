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
import com.calridex.android.ojeebu.util.PreferenceUtil;
import com.calridex.android.ojeebu.util.QuranUtils;

/**
 * Dialog that returns a surah id and a verse number to the caller through setResult.
 */
public class JumpActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {

	private Spinner surahSpinner;
	private EditText verseInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The theme is applied before super.onCreate so the dialog style is in place when the
		// layout inflates.
		applyTheme();
		appName = getString(R.string.jump_to_verse);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jump);

		surahSpinner = (Spinner) findViewById(R.id.spnSurahs);
		// Spinner positions start at 0 and versionId at 1, so the current surah is preselected.
		// For example, versionId 2 selects position 1.
		surahSpinner.setSelection(QuranUtils.versionId - 1);
		surahSpinner.setOnItemSelectedListener(this);

		// This hint is for the initial surah; onItemSelected replaces it whenever the selection
		// changes.
		int verseCount = QuranUtils.getVerseCount(QuranUtils.versionId);

		verseInput = (EditText) findViewById(R.id.editVerses);
		String hint = getString(R.string.verse_number_between, "" + verseCount);
		verseInput.setHint(hint);
		verseInput.setTypeface(App.lightTypeface);

		Button okButton = (Button) findViewById(R.id.btnJump);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Empty input does nothing, and the dialog stays open.
				if (verseInput.getText().toString().length() > 0) {

					int selectedSurah = surahSpinner.getSelectedItemPosition();
					selectedSurah++; // surah ids start at 1, spinner positions at 0

					Intent activityResult = new Intent();

					try {
						activityResult.putExtra("EXTRA_SURAH_ID", selectedSurah);
						// Input that does not parse as an int, for example one too large to fit,
						// falls back to verse 1. The number is not checked against the surah's
						// verse count here.
						activityResult.putExtra("EXTRA_VERSE_NO", Integer.parseInt(verseInput.getText().toString()));
					}
					catch (Exception e) {
						e.printStackTrace();
						activityResult.putExtra("EXTRA_VERSE_NO", 1);
					}

					// Cancel never calls setResult, so the caller receives RESULT_CANCELED with no
					// extras.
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

	@Override
	protected void applyTheme() {

		int theme = PreferenceUtil.getTheme();
		switch (theme) {

		case 1:
			setTheme(R.style.AppThemeLightGreenDialog);
			break;
		case 2:
			setTheme(R.style.AppThemeGreyDialog);
			break;
		case 3:
			setTheme(R.style.AppthemeBrownDialog);
			break;
		case 4:
			setTheme(R.style.AppthemeDeepOrangeDialog);
			break;
		case 5:
			setTheme(R.style.AppThemeBlueGreyDialog);
			break;
		case 6:
			setTheme(R.style.AppThemeCyanDialog);
			break;
		case 7:
			setTheme(R.style.AppThemePurpleDialog);
			break;
		case 8:
			setTheme(R.style.AppThemeGreenDialog);
			break;
		case 9:
			setTheme(R.style.AppthemeAmberDialog);
			break;
		case 10:
			setTheme(R.style.AppthemeYellowDialog);
			break;
		case 11:
			setTheme(R.style.AppthemeLimeDialog);
			break;
		case 12:
			setTheme(R.style.AppthemeTealDialog);
			break;
		case 13:
			setTheme(R.style.AppthemeOrangeDialog);
			break;
		case 14:
			setTheme(R.style.AppthemeIndigoDialog);
			break;
		case 15:
			setTheme(R.style.AppthemeDeepPurpleDialog);
			break;
		case 16:
			setTheme(R.style.AppthemeBlueDialog);
			break;
		case 17:
			setTheme(R.style.AppthemeLightBlueDialog);
			break;
		case 18:
			setTheme(R.style.AppthemePinkDialog);
			break;
		case 19:
			setTheme(R.style.AppthemeRedDialog);
			break;
		default:
			setTheme(R.style.AppThemeLightGreenDialog);
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

		// Adding 1 converts the 0-based spinner position to a 1-based surah id, so the hint always
		// shows the count for the selected surah.
		int verseCount = QuranUtils.getVerseCount(position + 1);
		verseInput.setHint(getString(R.string.verse_number_between, "" + verseCount));
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {

	}
}
