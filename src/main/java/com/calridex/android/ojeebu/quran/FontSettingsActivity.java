/*
 * Lets the user choose the script and translation font sizes with two seek bars, on a
 * dialog-styled screen themed from the saved theme preference. onCreate applies the theme before
 * super.onCreate, loads both stored sizes into the bars and their number labels, and keeps each
 * label in step with its bar while it moves. Save writes both bar positions back through
 * PreferenceUtil, closes the screen and sets QuranUtils.reloadOnResume. Cancel closes without
 * writing, so the stored sizes stay unchanged.
 */
package com.calridex.android.ojeebu.quran;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calridex.android.ojeebu.App;
import com.calridex.android.ojeebu.BaseActivity;
import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.models.Theme;
import com.calridex.android.ojeebu.util.PreferenceUtil;
import com.calridex.android.ojeebu.util.QuranUtils;

public class FontSettingsActivity extends BaseActivity {

	/**
	 * Number labels that echo each bar's position; they are fields because the anonymous listeners
	 * below update them.
	 */
	private TextView scriptSizeValue;
	private TextView translationSizeValue;
	
	/**
	 * The bars, not the labels, hold the chosen sizes: Save reads getProgress() from them, so the
	 * bar range set in the layout bounds what can be stored.
	 */
	private SeekBar scriptSizeBar;
	private SeekBar translationSizeBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// setTheme must run before super.onCreate and setContentView, because views inflated
		// earlier keep the previous theme.
		applyTheme();
		appName = getString(R.string.font_size);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_font_settings);

		scriptSizeValue = (TextView) findViewById(R.id.txtScriptFontSizeValue);
		translationSizeValue = (TextView) findViewById(R.id.txtTranslationFontSizeValue);

		scriptSizeBar = (SeekBar) findViewById(R.id.prgBarScriptFont);
		translationSizeBar = (SeekBar) findViewById(R.id.prgBarTranslationFont);

		Button saveButton = (Button) findViewById(R.id.btnSave);
		Button cancelButton = (Button) findViewById(R.id.btnCancel);

		saveButton.setTypeface(App.romanTypeface, Typeface.BOLD);
		cancelButton.setTypeface(App.romanTypeface, Typeface.BOLD);

		int scriptFontSize = PreferenceUtil.getScriptFontSize();
		int translationFontSize = PreferenceUtil.getTranslationFontSize();

		// Labels are set by hand because the listeners are attached only after setProgress below,
		// so no callback fills them on first show.
		scriptSizeValue.setText(scriptFontSize + "");
		translationSizeValue.setText(translationFontSize + "");

		scriptSizeValue.setTypeface(App.romanTypeface);
		translationSizeValue.setTypeface(App.romanTypeface);

		// SeekBar clamps to its own range, so a stored size above the bar's max shows the clamped
		// position while the label above still shows the stored number.
		scriptSizeBar.setProgress(scriptFontSize);
		translationSizeBar.setProgress(translationFontSize);

		scriptSizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
				// Fires for user drags and programmatic changes alike; only the label changes
				// here, and nothing is stored until Save.
				scriptSizeValue.setText("" + progressValue);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});

		translationSizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
				translationSizeValue.setText("" + progressValue);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});

		saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				PreferenceUtil.setScriptFontSize(scriptSizeBar.getProgress());
				PreferenceUtil.setTranslationFontSize(translationSizeBar.getProgress());

				finish();

				// finish() only schedules the close, so this flag is set before the previous
				// screen resumes and reads it.
				QuranUtils.reloadOnResume = true;
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Any bar movement is dropped, since preferences are written only by Save.
				finish();
			}
		});
	}

	/**
	 * Maps the stored theme id to the Dialog variant of that colour style; THEME_LIGHT_GREEN and
	 * any unknown id both end on AppThemeLightGreenDialog.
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
}
