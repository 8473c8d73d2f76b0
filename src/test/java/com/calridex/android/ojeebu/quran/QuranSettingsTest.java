/*
 * Checks that font settings reach the Quran reader and that the font screen keeps its floating
 * dialog window. The first test opens SurahActivity on surah 1 and changes the Arabic size in
 * FontSettingsActivity while the reader is paused. It then expects rows bound by the resumed
 * reader to use the new size.
 */
package com.calridex.android.ojeebu.quran;

import static android.os.Looper.getMainLooper;
import static com.calridex.android.ojeebu.quran.QuranTestSupport.verseRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class QuranSettingsTest {

    @Test
    public void fontSizeSavedInSettingsIsSeenByTheReader() {
        PreferenceUtil.setSelectedTranslation(4);
        PreferenceUtil.setSelectedTranslation2(-1);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SurahActivity.class).putExtra("EXTRA_SURAH_ID", 1);
        ActivityController<SurahActivity> reader = Robolectric.buildActivity(SurahActivity.class, open).setup();
        // Sizes are in sp, so the pixel size is the value times scaledDensity; the row starts at
        // 30 sp.
        float density = reader.get().getResources().getDisplayMetrics().scaledDensity;
        assertEquals(30 * density, ((TextView) verseRow(reader.get(), 1).findViewById(R.id.txtArabic)).getTextSize(), 0.01);

        // The reader is paused before the settings screen opens, so the resume below is where it
        // must pick up the saved size.
        reader.pause();
        Activity fonts = Robolectric.buildActivity(FontSettingsActivity.class).setup().get();
        ((SeekBar) fonts.findViewById(R.id.prgBarScriptFont)).setProgress(44);
        ((SeekBar) fonts.findViewById(R.id.prgBarTranslationFont)).setProgress(20);
        // Save stores both seekbars, but only the script size of 44 is checked afterwards.
        fonts.findViewById(R.id.btnSave).performClick();
        reader.resume();
        shadowOf(getMainLooper()).idle();

        assertEquals(44 * density, ((TextView) verseRow(reader.get(), 1).findViewById(R.id.txtArabic)).getTextSize(), 0.01);
    }

    @Test
    public void fontSettingsStayADialogWithTheGreenTheme() {
        // The theme preference is set before the screen is built. A nonzero windowIsFloating means
        // the screen is still a floating window under that theme.
        PreferenceUtil.setTheme(8);
        Activity fonts = Robolectric.buildActivity(FontSettingsActivity.class).setup().get();
        TypedValue floating = new TypedValue();
        fonts.getTheme().resolveAttribute(android.R.attr.windowIsFloating, floating, true);
        assertTrue(floating.data != 0);
    }
}
