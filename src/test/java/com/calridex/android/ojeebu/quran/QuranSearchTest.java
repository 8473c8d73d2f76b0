/*
 * Drives the Quran search from the dialog through to the results list. SearchActivity is filled in
 * and clicked, the Intent it starts is given to SearchResultsActivity, and the test reads the
 * ExpandableBookmarksAdapter behind that list. The search runs over surah 2 with translation 4,
 * whose verse texts carry their own numbers, so the hits follow from verse numbers alone. The
 * screen field holds the results activity of the latest search for the asserts that follow it.
 */
package com.calridex.android.ojeebu.quran;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.quran.adapters.ExpandableBookmarksAdapter;
import com.calridex.android.ojeebu.util.QuranUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class QuranSearchTest {

    private Activity screen;

    @Before
    public void setUp() {
        // AsyncTasks run inline on the calling thread, so the search has finished before the
        // results screen is built.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        QuranUtils.currentSurah = 2;          // the reader's current surah
        QuranUtils.translationId = 4;      // "Verse 2:<n>" placeholders
        QuranUtils.secondTranslationId = -1;
    }

    /** Searches the current surah from the search dialog and returns the results screen. */
    private ExpandableBookmarksAdapter search(String keyword, boolean wholeWord) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("isCurrentSurah", true);
        Activity dialog = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
        ((EditText) dialog.findViewById(R.id.editSearch)).setText(keyword);
        ((CheckBox) dialog.findViewById(R.id.chkWholeWord)).setChecked(wholeWord);
        dialog.findViewById(R.id.btnSearch).performClick();
        // The results screen gets exactly the Intent the dialog started, as it would on a device.
        Intent results = shadowOf(dialog).getNextStartedActivity();
        screen = Robolectric.buildActivity(SearchResultsActivity.class, results).setup().get();
        // Runs the posted main-looper work, so the list and its header reflect the finished
        // search.
        shadowOf(getMainLooper()).idle();
        return (ExpandableBookmarksAdapter) ((ExpandableListView) screen.findViewById(R.id.expandableList)).getExpandableListAdapter();
    }

    @Test
    public void substringFindsEveryVerseContainingTheKeyword() {
        // 2:25, 2:125, 2:225 and 2:250..2:259
        assertEquals(13, search("25", false).getTotalChildCount());
        // The header repeats the count, in the "( 13 records )" form checked below.
        String title = ((TextView) screen.findViewById(R.id.txtBookmarks)).getText().toString();
        assertTrue(title, title.contains("( 13 records )"));
    }

    @Test
    public void wholeWordFindsOnlyTheWordAndAHitOpensTheReader() {
        // In whole-word mode "25" matches only 2:25. In 2:125, 2:225 and 2:250 it appears only
        // inside a longer number.
        ExpandableBookmarksAdapter adapter = search("25", true);
        assertEquals(1, adapter.getTotalChildCount());
        // The child label joins the verse number, the verse text and the translation name.
        assertEquals("25 - Verse 2:25 (Mohsin Khan)", adapter.getChild(0, 0));

        // Builds the child view with no parent and no view to reuse, so it can be clicked without
        // a layout pass.
        View row = adapter.getChildView(0, 0, true, null, null);
        row.findViewById(R.id.txtVerse).performClick();
        // Clicking the verse text must start the reader at surah 2, verse 25.
        Intent read = shadowOf(screen).getNextStartedActivity();
        assertEquals(SurahActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(2, read.getIntExtra("EXTRA_SURAH_ID", 0));
        assertEquals(25, read.getIntExtra("EXTRA_VERSE_NO", 0));
    }
}
