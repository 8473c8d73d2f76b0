/*
 * One test drives SurahActivity. It opens 2:255 with two translation sources and checks the row
 * contents and the scroll position. It jumps to 18:10 through JumpActivity's result and checks
 * that a reader opened without extras returns to the last surah and verse after a pause. The
 * selected translations and the selected surah persist through PreferenceUtil, and
 * QuranUtils.currentSurah follows the surah on screen.
 */
package com.calridex.android.ojeebu.quran;

import static android.os.Looper.getMainLooper;
import static com.calridex.android.ojeebu.quran.QuranTestSupport.text;
import static com.calridex.android.ojeebu.quran.QuranTestSupport.verseRow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.util.PreferenceUtil;
import com.calridex.android.ojeebu.util.QuranUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class QuranReaderTest {

    @Test
    public void readerShowsVerseWithTwoTranslationsAndJumps() {
        PreferenceUtil.setSelectedTranslation(4);     // bundled arrays
        PreferenceUtil.setSelectedTranslation2(105);  // bundled asset
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SurahActivity.class)
                .putExtra("EXTRA_SURAH_ID", 2).putExtra("EXTRA_VERSE_NO", 255);
        // The controller is kept so the first reader can be paused later.
        ActivityController<SurahActivity> controller = Robolectric.buildActivity(SurahActivity.class, open).setup();
        SurahActivity reader = controller.get();
        // Idling runs the posted scroll, so the first visible position is settled.
        shadowOf(getMainLooper()).idle();

        RecyclerView list = (RecyclerView) reader.findViewById(R.id.recVerses);
        assertEquals(286, list.getAdapter().getItemCount());
        // Adapter positions are zero-based, so verse 255 sits at position 254.
        assertEquals(254, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        View row = verseRow(reader, 255);
        assertEquals("255", text(row, R.id.txtVerseNo));
        assertEquals("2:255", text(row, R.id.txtArabic));
        assertEquals("Verse 2:255", text(row, R.id.txtTranslation1));
        assertEquals("\u0622\u06cc\u062a 2:255", text(row, R.id.txtTranslation2));
        // The second translation's label comes from QuranUtils for id 105.
        assertEquals(QuranUtils.getTranslationName(105), text(row, R.id.txtTranslationName2));
        assertEquals(2, PreferenceUtil.getSelectedSurah());

        // Jump to Al-Kahf 18:10 through the jump dialog.
        shadowOf(reader).clickMenuItem(R.id.action_jump);
        // The reader starts the jump screen for a result; the same intent is handed back to
        // receiveResult so it matches the request.
        Intent jumpIntent = shadowOf(reader).getNextStartedActivityForResult().intent;
        Activity jump = Robolectric.buildActivity(JumpActivity.class, jumpIntent).setup().get();
        ((Spinner) jump.findViewById(R.id.spnSurahs)).setSelection(17);
        ((EditText) jump.findViewById(R.id.editVerses)).setText("10");
        jump.findViewById(R.id.btnJump).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(jump).getResultCode());
        shadowOf(reader).receiveResult(jumpIntent, Activity.RESULT_OK, shadowOf(jump).getResultIntent());
        shadowOf(getMainLooper()).idle();

        // The list now holds Al-Kahf's 110 verses, with verse 10 at position 9.
        assertEquals(110, list.getAdapter().getItemCount());
        assertEquals("18:10", text(verseRow(reader, 10), R.id.txtArabic));
        assertEquals(9, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        assertEquals(18, QuranUtils.currentSurah);
        assertEquals(18, PreferenceUtil.getSelectedSurah());

        // Left there, the reader opens at the same surah and verse next time.
        controller.pause();
        SurahActivity again = Robolectric.buildActivity(SurahActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        RecyclerView reopenedList = (RecyclerView) again.findViewById(R.id.recVerses);
        assertEquals(110, reopenedList.getAdapter().getItemCount());
        assertEquals(9, ((LinearLayoutManager) reopenedList.getLayoutManager()).findFirstVisibleItemPosition());
    }
}
