/*
 * Runs a keyword search over the translation text of one surah or of all 114, and shows the
 * matches grouped by surah in an expandable list. onCreate reads the search options from the
 * launching intent and starts SearchTask. The task fills the shared surahNames and verseResults
 * arrays off the UI thread. It then builds the adapter and the title in onPostExecute. Tapping a
 * result reads its "surah-verse" tag and opens SurahActivity at that verse. The expand and
 * collapse menu actions act only once the adapter exists.
 */
package com.calridex.android.ojeebu.quran;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.calridex.android.ojeebu.App;
import com.calridex.android.ojeebu.BaseActivity;
import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.quran.adapters.ExpandableBookmarksAdapter;
import com.calridex.android.ojeebu.quran.data.QuranTextProvider;
import com.calridex.android.ojeebu.util.QuranUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchResultsActivity extends BaseActivity implements View.OnClickListener {
    // data
    private boolean currentSurahOnly;
    /**
     * When true, a hit must be a whole word; when false, any substring matches.
     */
    private boolean wholeWord;
    private String keyword;
    /**
     * One group label per surah searched. SearchTask writes it on the background thread, and
     * onPostExecute reads it, which AsyncTask runs only after doInBackground has returned.
     */
    private String[] surahNames;
    /**
     * Parallel to surahNames: verseResults[i] holds the matched lines for group i, or null when
     * that surah produced none.
     */
    private String[][] verseResults;
    /**
     * Stays null until a search completes, so expandAll and collapseAll do nothing before then or
     * after a cancelled search.
     */
    private ExpandableBookmarksAdapter adapter;

    // views
    private ExpandableListView resultsList = null;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate and setContentView, so whatever it sets is already in place
        // when the layout is inflated.
        applyTheme();

        // Assigned ahead of super.onCreate, so the value is already set when the base class's
        // onCreate runs.
        appName = getString(R.string.search_results);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_results);

        bannerAd = (AdView) findViewById(R.id.adView);
        bannerAd.setVisibility(View.GONE);

        adContainer = (LinearLayout) findViewById(R.id.banner_container);

        // Ads appear only when none of the three subscription flags is set. Any one flag hides the
        // whole banner container instead.
        if (!hasLifetime && !hasMonthly && !hasYearly) {
            adContainer.setVisibility(View.VISIBLE);

            facebookBanner = new com.facebook.ads.AdView(SearchResultsActivity.this, getString(R.string.fb_banner_ad_id), AdSize.BANNER_HEIGHT_50);
            adContainer.addView(facebookBanner);
            facebookBanner.setAdListener(new AdListener() {
                @Override
                public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                    // Ad error callback: fall back to the AdMob banner
                    facebookBanner.setVisibility(View.GONE);
                    bannerAd.setVisibility(View.VISIBLE);

                    AdRequest adRequest = new AdRequest.Builder().build();
                    bannerAd.loadAd(adRequest);
                }

                @Override
                public void onAdLoaded(com.facebook.ads.Ad ad) {
                    // Ad loaded callback
                    facebookBanner.setVisibility(View.VISIBLE);
                    bannerAd.setVisibility(View.GONE);
                }

                @Override
                public void onAdClicked(com.facebook.ads.Ad ad) {
                }

                @Override
                public void onLoggingImpression(com.facebook.ads.Ad ad) {
                }
            });

            // Request an ad
            facebookBanner.loadAd();
        } else {
            adContainer.setVisibility(View.GONE);
        }

        // find views
        resultsList = (ExpandableListView) findViewById(R.id.expandableList);
        titleView = (TextView) findViewById(R.id.txtBookmarks);
        titleView.setTypeface(App.romanTypeface);
        titleView.setText(R.string.search_results);

        // get extras
        Intent intent = getIntent();
        // Each extra is read only if present. A missing one leaves its field at the Java default:
        // false for the flags, null for keyword.
        if (intent.hasExtra("isCurrentSurah")) {
            currentSurahOnly = intent.getBooleanExtra("isCurrentSurah", true);
        }
        if (intent.hasExtra("isWholeWord")) {
            wholeWord = intent.getBooleanExtra("isWholeWord", true);
        }
        if (intent.hasExtra("keyword")) {
            keyword = intent.getStringExtra("keyword");
        }

        // The search starts at once. The list stays empty until onPostExecute attaches the
        // adapter.
        new SearchTask().execute();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.txtVerse) {
            // tag holds "<surah>-<verse>"
            String item = (String) view.getTag();
            // The tag must hold two dash-separated integers, e.g. "2-255" gives surah 2, verse
            // 255. Because of trim, "2 - 255" parses the same way.
            String[] parts = item.split("-");
            int surahId = Integer.parseInt(parts[0].trim());
            int verseNo = Integer.parseInt(parts[1].trim());

            Intent newIntent = new Intent(SearchResultsActivity.this, SurahActivity.class);
            newIntent.putExtra("EXTRA_SURAH_ID", surahId);
            newIntent.putExtra("EXTRA_VERSE_NO", verseNo);
            startActivity(newIntent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_expandable, menu);

        // Hides the last item of the inflated menu, leaving only the earlier entries, such as
        // expand and collapse, visible.
        MenuItem item = menu.getItem(menu.size() - 1);
        item.setVisible(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.expandAll:
                expandAll();
                break;

            case R.id.collapseAll:
                collapseAll();
                break;
        }
        // Returns true for every item, including ones not handled by the switch.
        return true;
    }

    private void expandAll() {
        if (adapter != null) {
            // Iterates over all groups by index. Each group is one surah label from surahNames.
            int count = adapter.getGroupCount();
            for (int i = 0; i < count; i++){
                resultsList.expandGroup(i);
            }
        }
    }

    private void collapseAll() {
        if (adapter != null) {
            int count = adapter.getGroupCount();
            for (int i = 0; i < count; i++){
                resultsList.collapseGroup(i);
            }
        }
    }

    private boolean matches(String text) {
        if (!wholeWord) return text.toLowerCase().contains(keyword.toLowerCase());
        return java.util.regex.Pattern.compile("(?<![\\p{L}\\p{M}\\p{N}])" + java.util.regex.Pattern.quote(keyword) + "(?![\\p{L}\\p{M}\\p{N}])",
            java.util.regex.Pattern.CASE_INSENSITIVE | java.util.regex.Pattern.UNICODE_CASE).matcher(text).find();
    }

    class SearchTask extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progressDialog = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(SearchResultsActivity.this);
            // Back cancels the dialog, and its listener then cancels the task. onCancelled then
            // runs instead of onPostExecute, so no adapter or title update happens. Touches
            // outside the dialog do not cancel it.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setIcon(R.mipmap.ic_launcher);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setTitle(getString(R.string.searching));
            progressDialog.setMessage(getString(R.string.please_wait_while_searching));
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    SearchTask.this.cancel(true);
                }
            });
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // One provider serves both translation lookups for every surah in this search.
            QuranTextProvider provider = new QuranTextProvider();
            // Single-surah mode uses QuranUtils.currentSurah as the surah number, both for the label
            // and for both translation lookups.
            if (currentSurahOnly) {
                surahNames = new String[1];
                surahNames[0] = QuranUtils.currentSurah + " - " + QuranUtils.getSurahName(QuranUtils.currentSurah);
                verseResults = new String[1][];

                String[] defaultTranslation = provider.getDefaultTranslation(QuranUtils.currentSurah);
                String[] secondTranslation = provider.getSecondTranslation(QuranUtils.currentSurah);

                // If both translations are missing or empty, verseResults[0] stays null while
                // surahNames[0] keeps its label.
                if ((defaultTranslation != null && defaultTranslation.length > 0) || (secondTranslation != null && secondTranslation.length > 0)) {
                    List<String> resultsList = new ArrayList<>();
                    {
                        if (defaultTranslation != null && defaultTranslation.length > 0) {
                            for (int i = 0; i < defaultTranslation.length; i++) {
                                String tempResult = defaultTranslation[i];
                                // Case-insensitive; see matches for the whole-word rule.
                                if (tempResult != null && matches(tempResult)) {
                                    // The verse number is the array index plus one. A hit at index
                                    // 4 becomes "5 - <text> (<translation name>)", with the name
                                    // taken from translationId.
                                    tempResult = (i + 1) + " - " + tempResult + " (" + QuranUtils.getTranslationName(QuranUtils.translationId) + ")";
                                    resultsList.add(tempResult);
                                }
                            }
                        }

                        // Second-translation hits are appended after all primary hits. A verse
                        // matching in both therefore appears twice, tagged with different
                        // translation names.
                        if (secondTranslation != null && secondTranslation.length > 0) {
                            for (int i = 0; i < secondTranslation.length; i++) {
                                String tempResult = secondTranslation[i];
                                if (tempResult != null && matches(tempResult)) {
                                    tempResult = (i + 1) + " - " + tempResult + " (" + QuranUtils.getTranslationName(QuranUtils.secondTranslationId) + ")";
                                    resultsList.add(tempResult);
                                }
                            }
                        }

                        String[] list = null;
                        if (resultsList != null && resultsList.size() > 0) {
                            list = resultsList.toArray(new String[resultsList.size()]);
                        } else {
                            // With no hits in the one searched surah, the group label is nulled as
                            // well, so the adapter receives a null name.
                            surahNames[0] = null;
                        }

                        verseResults[0] = list;
                    }
                }
            } else {
                // Both arrays are fixed at 114 slots, and the loop bound comes from the surahs
                // resource array. That array must not be longer than 114, or the writes run past
                // the end.
                surahNames = new String[114];
                verseResults = new String[114][];

                String[] surahs = getResources().getStringArray(R.array.surahs);
                for (int i = 0; i < surahs.length; i++) {
                    // Every surah gets a label whether or not it matched, e.g. "3 - <surah name>".
                    // Only verseResults[i] tells matched from unmatched.
                    surahNames[i] = (i + 1) + " - " + QuranUtils.getSurahName(i + 1);

                    String[] defaultTranslation = provider.getDefaultTranslation((i + 1));
                    String[] secondTranslation = provider.getSecondTranslation((i + 1));

                    if ((defaultTranslation != null && defaultTranslation.length > 0) || (secondTranslation != null && secondTranslation.length > 0)) {
                        List<String> resultsList = new ArrayList<>();
                        {
                            if (defaultTranslation != null && defaultTranslation.length > 0) {
                                for (int j = 0; j < defaultTranslation.length; j++) {
                                    String tempResult = defaultTranslation[j];
                                    if (tempResult != null && matches(tempResult)) {
                                        tempResult = (j + 1) + " - " + tempResult + " (" + QuranUtils.getTranslationName(QuranUtils.translationId) + ")";
                                        resultsList.add(tempResult);
                                    }
                                }
                            }

                            if (secondTranslation != null && secondTranslation.length > 0) {
                                for (int j = 0; j < secondTranslation.length; j++) {
                                    String tempResult = secondTranslation[j];
                                    if (tempResult != null && matches(tempResult)) {
                                        tempResult = (j + 1) + " - " + tempResult + " (" + QuranUtils.getTranslationName(QuranUtils.secondTranslationId) + ")";
                                        resultsList.add(tempResult);
                                    }
                                }
                            }

                            String[] list = null;
                            if (resultsList != null && resultsList.size() > 0) {
                                list = resultsList.toArray(new String[resultsList.size()]);
                            }

                            // Null when no line matched, the same marker single-surah mode uses
                            // for an empty group.
                            verseResults[i] = list;
                        }
                    }
                }
            }

            // Nothing is returned; the results reach onPostExecute only through the activity's
            // fields.
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (progressDialog != null) {
                // The dialog is dismissed and cleared first, so a later onCancelled does not
                // dismiss it a second time.
                progressDialog.dismiss();
                progressDialog = null;
            }

            if (surahNames != null && surahNames.length > 0) {
                adapter = new ExpandableBookmarksAdapter(SearchResultsActivity.this, surahNames, verseResults, true);
                resultsList.setAdapter(adapter);

                // Appends to the title's current text. The count picks "records" only above 1, so
                // both 0 and 1 use the singular string. The "searched" part names either the surah
                // at QuranUtils.currentSurah or the whole Quran.
                titleView.setText(Html.fromHtml(titleView.getText() + " (<strong> " + adapter.getTotalChildCount() + " " + ((adapter.getTotalChildCount() > 1) ? getString(R.string.records) : getString(R.string.record)) + " </strong>)<br/>" +
                        getString(R.string.translation) + ": <strong>" + QuranUtils.getDefaultTranslationName() + "</strong><br/>" +
                        getString(R.string.searched) + ": <strong>" + (currentSurahOnly ? (getString(R.string.surah) + QuranUtils.getSurahName(QuranUtils.currentSurah)) : (getString(R.string.whole_quran) + "</strong>"))));
            }

            // Warns after any search in which both translation ids are -1. The result list is
            // still attached in that case.
            if (QuranUtils.translationId == -1 && QuranUtils.secondTranslationId == -1) {
                Toast.makeText(App.getAppContext(), R.string.no_translation_selected_select_one, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Cancelling skips onPostExecute, so this is the only place the spinner is closed on
            // that path.
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }
}
