/*
 * Lets the user write or edit the note on a bookmarked verse, which is identified by the surah and
 * verse number in the starting intent. Any existing note is shown when the screen opens, and the
 * done action stores the text through BookmarkManager, saves it and closes the screen.
 */
package com.calridex.android.ojeebu.quran;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.calridex.android.ojeebu.BaseActivity;
import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.models.Bookmark;
import com.calridex.android.ojeebu.util.BookmarkManager;

public class AddNotesActivity extends BaseActivity {

    private int surahId;
    private int verseNo;

    private EditText notesEditText;
    private BookmarkManager bookmarkManager;
    private String notes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyTheme();
        this.appName = getString(R.string.add_edit_notes);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_notes);

        Intent intent = getIntent();
        // Both extras must be present; otherwise surahId and verseNo keep their default of 0.
        if (intent != null && intent.hasExtra("EXTRA_SURAH_ID") && intent.hasExtra("EXTRA_VERSE_NO")) {
            surahId = intent.getIntExtra("EXTRA_SURAH_ID", 1);
            verseNo = intent.getIntExtra("EXTRA_VERSE_NO", 1);
        }

        this.notesEditText = (EditText) findViewById(R.id.edtNotes);

        bookmarkManager = BookmarkManager.getInstance();

        Bookmark bookmark;
        // The assignment inside the condition fetches the bookmark only after hasBookmark confirms
        // it exists; the field stays empty when there is no note.
        if (bookmarkManager.hasBookmark(surahId, verseNo) && (bookmark = bookmarkManager.getBookmark(surahId, verseNo)) != null && bookmark.getNotes() != null) {
            notes = bookmark.getNotes();
            notesEditText.setText(notes);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_add_notes, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        if (id == R.id.action_done) {
            if (notesEditText.getText() != null) {
                notes = notesEditText.getText().toString();
                // saveNote changes the manager's state and save persists it; leaving the screen
                // without the done action keeps none of the edit.
                bookmarkManager.saveNote(surahId, verseNo, notes);
                bookmarkManager.save();
                finish();
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
