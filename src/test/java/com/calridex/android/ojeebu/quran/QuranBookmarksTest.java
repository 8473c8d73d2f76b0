/*
 * One test runs the bookmark flow through the app's screens. The reader bookmarks verses in two
 * surahs and adds a note through AddNotesActivity, and the note is checked again after
 * QuranTestSupport.reloadBookmarks. BookmarksActivity then lists the bookmarks by surah, opens one
 * in the reader and deletes another. BookmarkManager.getInstance() is the shared state that every
 * screen reads and writes.
 */
package com.calridex.android.ojeebu.quran;

import static android.os.Looper.getMainLooper;
import static com.calridex.android.ojeebu.quran.QuranTestSupport.text;
import static com.calridex.android.ojeebu.quran.QuranTestSupport.verseRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.quran.adapters.ExpandableBookmarksAdapter;
import com.calridex.android.ojeebu.util.BookmarkManager;
import com.calridex.android.ojeebu.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class QuranBookmarksTest {

    @Test
    public void bookmarkAndNoteFromTheReaderThenListAndDelete() throws Exception {
        QuranTestSupport.reloadBookmarks();
        PreferenceUtil.setSelectedTranslation(7); // the notes serve as translation 7
        PreferenceUtil.setSelectedTranslation2(-1);
        // Al-Baqarah's last verse first, so the list has to sort the surahs.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SurahActivity.class).putExtra("EXTRA_SURAH_ID", 2);
        Activity reader = Robolectric.buildActivity(SurahActivity.class, open).setup().get();
        verseRow(reader, 286).findViewById(R.id.imgBookmark).performClick();

        open.putExtra("EXTRA_SURAH_ID", 1);
        reader = Robolectric.buildActivity(SurahActivity.class, open).setup().get();
        verseRow(reader, 3).findViewById(R.id.imgBookmark).performClick();
        // The bookmark tap records 1:3 in the manager at once.
        assertTrue(BookmarkManager.getInstance().hasBookmark(1, 3));

        verseRow(reader, 3).findViewById(R.id.imgNote).performClick();
        // The note icon starts AddNotesActivity; replaying its intent passes the surah and verse
        // extras to the built activity.
        Intent noteIntent = shadowOf(reader).getNextStartedActivity();
        Activity notes = Robolectric.buildActivity(AddNotesActivity.class, noteIntent).setup().get();
        ((EditText) notes.findViewById(R.id.edtNotes)).setText("read daily");
        // The done item saves the note and finishes the screen.
        shadowOf(notes).clickMenuItem(R.id.action_done);
        assertTrue(notes.isFinishing());

        // Saved to storage: a fresh manager reads the note back, and the reader shows it.
        QuranTestSupport.reloadBookmarks();
        // Notes are indexed from zero by verse, so verse 3 is index 2.
        assertEquals("read daily", BookmarkManager.getInstance().getNotes(1)[2]);
        reader = Robolectric.buildActivity(SurahActivity.class, open).setup().get();
        assertEquals("read daily", text(verseRow(reader, 3), R.id.txtNotes));
        // With translation 7 selected and the second slot off (-1), the first translation line
        // shows the note.
        assertEquals("read daily", text(verseRow(reader, 3), R.id.txtTranslation1));

        Activity list = Robolectric.buildActivity(BookmarksActivity.class).setup().get();
        ExpandableBookmarksAdapter adapter = (ExpandableBookmarksAdapter)
                ((ExpandableListView) list.findViewById(R.id.expandableList)).getExpandableListAdapter();
        // Groups are ordered by surah number even though Al-Fatiha was bookmarked second; groups
        // read "number - name" and children "verse - surah:verse".
        assertEquals("1 - Al-Fatiha", adapter.getGroup(0));
        assertEquals("3 - 1:3", adapter.getChild(0, 0));
        assertEquals("2 - Al-Baqarah", adapter.getGroup(1));
        assertEquals("286 - 2:286", adapter.getChild(1, 0));

        // A null convertView makes the adapter inflate a fresh child row; tapping its verse text
        // opens the reader at 286.
        adapter.getChildView(1, 0, true, null, null).findViewById(R.id.txtVerse).performClick();
        Intent read = shadowOf(list).getNextStartedActivity();
        assertEquals(286, read.getIntExtra("EXTRA_VERSE_NO", 0));

        View delete = adapter.getChildView(1, 0, true, null, null).findViewById(R.id.imgDelete);
        delete.performClick();
        // Deleting asks first; the bookmark goes only after the positive button and a looper idle.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(BookmarkManager.getInstance().hasBookmark(2, 286));
        assertTrue(BookmarkManager.getInstance().hasBookmark(1, 3));
        // Only 2:286 is gone, so the adapter has no child left at group 1, position 0, and 1:3
        // remains.
        assertEquals(null, adapter.getChild(1, 0));
    }
}
