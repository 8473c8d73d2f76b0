/*
 * Collects a Quran search keyword, a scope (current surah or whole Quran) and a whole-word flag,
 * and hands them to SearchResultsActivity as intent extras. The caller's isCurrentSurah extra
 * decides which scope is preselected and whether the current-surah choice is allowed. The same
 * startSearch runs from the search button and from the keyboard's search action. The screen closes
 * itself once results are launched, and applyTheme is overridden to pick dialog-style theme
 * variants.
 */
package com.calridex.android.ojeebu.quran;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.calridex.android.ojeebu.App;
import com.calridex.android.ojeebu.BaseActivity;
import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.models.Theme;
import com.calridex.android.ojeebu.util.PreferenceUtil;

public class SearchActivity extends BaseActivity {
	
	private EditText etSearch;
	private RadioGroup rdgScope;
	private CheckBox chkWholeWord;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
    	applyTheme();
    	appName = getString(R.string.search);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		
		etSearch = (EditText) findViewById(R.id.editSearch);
		etSearch.setTypeface(App.romanTypeface);
		rdgScope = (RadioGroup) findViewById(R.id.rdgScope);
		chkWholeWord = (CheckBox) findViewById(R.id.chkWholeWord);

		Button btnSearch = (Button) findViewById(R.id.btnSearch);
		btnSearch.setTypeface(App.romanTypeface, Typeface.BOLD);
		RadioButton rCurrentSurah = (RadioButton) findViewById(R.id.rdCurrentSurah);
		RadioButton rWholeQuran = (RadioButton) findViewById(R.id.rdWholeQuran);	
		rCurrentSurah.setTypeface(App.romanTypeface, Typeface.BOLD);
		rWholeQuran.setTypeface(App.romanTypeface, Typeface.BOLD);
		
        // With the extra missing the default is true, so current surah is enabled and checked.
        // With false, that option is disabled and whole Quran is checked instead.
        boolean isCurrentSurah = getIntent().getBooleanExtra("isCurrentSurah", true);        
        if (isCurrentSurah) {
			rCurrentSurah.setEnabled(true);
			rCurrentSurah.setChecked(true);
        } else {
			rCurrentSurah.setEnabled(false);
			rWholeQuran.setChecked(true);
        }

		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
							
			@Override
			public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
				// Only the keyboard's search action is consumed; other editor actions return false
				// and keep their default handling.
				if (actionId==EditorInfo.IME_ACTION_SEARCH) {
					startSearch();
					return true;
				} else {
					return false;
				}
			}
						});
		
		btnSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startSearch();
				
			}
		});
	}
	
	private void startSearch() {
		String keyword = etSearch.getText().toString();
		// Whitespace-only input counts as empty and shows a toast, but the untrimmed text is what
		// gets passed on as the keyword.
		if (keyword.trim().length() > 0) {
			Intent intent = new Intent(SearchActivity.this, SearchResultsActivity.class);
			// If neither scope button is checked, no isCurrentSurah extra is added and the results
			// screen's own default applies.
			if (rdgScope.getCheckedRadioButtonId() == R.id.rdCurrentSurah) {
				intent.putExtra("isCurrentSurah", true);
			} else if(rdgScope.getCheckedRadioButtonId() == R.id.rdWholeQuran) {
				intent.putExtra("isCurrentSurah", false);
			}
			intent.putExtra("isWholeWord", chkWholeWord.isChecked());
			intent.putExtra("keyword", keyword);
			startActivity(intent);
			// The search form is finished, so pressing back from the results returns to the screen
			// that opened the search.
			finish();
		} else {
			Toast.makeText(getApplicationContext(), R.string.please_enter_search_word_first, Toast.LENGTH_LONG).show();
		}		
	}
	
	@Override
	protected void applyTheme() {
		// Maps the saved theme to its dialog-style counterpart; any unrecognised value falls back
		// to the light green dialog theme.
		switch (PreferenceUtil.getTheme()) {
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
            break;
		}
	}	
}
