/*
 * Follows one translation through download, display and deletion. Clicking the picker's Ahmed Ali
 * row (id 49) makes it the second translation, and the app then fetches 49.xml from the test
 * backend. The resumed reader shows it beside translation 4, and deleting it from the picker
 * removes the file and unsets the second slot. The reader is paused whenever the picker runs and
 * resumed afterwards, so the change reaches it through its resume path.
 */
package com.calridex.android.ojeebu.quran;

import static com.calridex.android.ojeebu.TestBackend.idleUntil;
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
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.TestBackend;
import com.calridex.android.ojeebu.util.PreferenceUtil;
import com.calridex.android.ojeebu.util.QuranUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class QuranTranslationTest {

    @Test
    @SuppressWarnings("unchecked")
    public void pickedTranslationIsDownloadedFromTheBackendAndShownByTheReader() throws Exception {
        // Sets the system property that holds the backend address; this has to happen before any
        // download is requested.
        TestBackend.start();
        PreferenceUtil.setSelectedTranslation(4);
        PreferenceUtil.setSelectedTranslation2(-1);
        Intent read = new Intent(RuntimeEnvironment.getApplication(), SurahActivity.class).putExtra("EXTRA_SURAH_ID", 1);
        ActivityController<SurahActivity> reader = Robolectric.buildActivity(SurahActivity.class, read).setup();
        reader.pause();

        Intent pick = new Intent(RuntimeEnvironment.getApplication(), TranslationActivity.class).putExtra("isTranslation", true);
        Activity picker = Robolectric.buildActivity(TranslationActivity.class, pick).setup().get();
        // The click alone records the second translation, both in memory and in preferences.
        ahmedAliRow(picker).performClick();
        assertEquals(49, QuranUtils.secondTranslationId);
        assertEquals(49, PreferenceUtil.getSelectedTranslation2());

        File file = new File(QuranUtils.getTranslationsPath() + "49.xml");
        // This polls while running the main looper, and throws after 15 seconds if the file has
        // not appeared.
        idleUntil(file::exists); // Volley answers on its own thread

        reader.resume();
        shadowOf(getMainLooper()).idle();
        // Row 7 is the last verse of surah 1. The first slot still holds translation 4's text, and
        // the second holds the downloaded one.
        assertEquals("Verse 1:7", text(verseRow(reader.get(), 7), R.id.txtTranslation1));
        assertEquals("Translation 49, surah 1, verse 7", text(verseRow(reader.get(), 7), R.id.txtTranslation2));
        assertEquals("Ahmed Ali", text(verseRow(reader.get(), 7), R.id.txtTranslationName2));

        // Deleting the downloaded file also empties its slot in memory.
        reader.pause();
        // A fresh picker is built, so its rows reflect the downloaded state, including the delete
        // icon.
        picker = Robolectric.buildActivity(TranslationActivity.class, pick).setup().get();
        ahmedAliRow(picker).findViewById(R.id.imgDelete).performClick();
        // Deleting asks for confirmation; only the positive button performs the removal.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(file.exists());
        assertEquals(-1, QuranUtils.secondTranslationId);
    }

    /** The bound row of Ahmed Ali, id 49. */
    @SuppressWarnings("unchecked")
    private static View ahmedAliRow(Activity picker) {
        RecyclerView list = (RecyclerView) picker.findViewById(R.id.recTranslations);
        RecyclerView.Adapter adapter = list.getAdapter();
        // Creates and binds a holder for each position with that position's view type, so no
        // layout pass is needed. Rows without a txtDesc view are skipped.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            TextView name = (TextView) holder.itemView.findViewById(R.id.txtDesc);
            if (name != null && "Ahmed Ali".equals(name.getText().toString())) {
                return holder.itemView;
            }
        }
        // Returns null when no row reads Ahmed Ali, and the caller's click then fails with a
        // NullPointerException.
        return null;
    }
}
