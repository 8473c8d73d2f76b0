/*
 * Checks two storage rules of the Quran module. SuraParser reads a translation XML stream and
 * keeps only the requested sura. BookmarkManager writes notes as JSON under the storage root and
 * removes its file once nothing is left. The bookmark test drops the singleton through
 * QuranTestSupport before each read, so the manager really loads from disk.
 */
package com.calridex.android.ojeebu.quran;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calridex.android.ojeebu.quran.data.SuraParser;
import com.calridex.android.ojeebu.util.BookmarkManager;
import com.calridex.android.ojeebu.util.QuranUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class QuranRulesTest {

    /**
     * Holds three suras. Sura 2 contains an escaped ampersand and an empty aya, so both entity
     * decoding and blank slots are exercised.
     */
    private static final String FILE = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><translation id=\"9\">"
            + "<sura index=\"1\"><aya index=\"1\">one</aya></sura>"
            + "<sura index=\"2\"><aya index=\"1\">a &amp; b</aya><aya index=\"2\"></aya><aya index=\"3\">c</aya></sura>"
            + "<sura index=\"3\"><aya index=\"1\">three</aya></sura></translation>";

    private SuraParser parse(String xml, int sura) throws IOException {
        SuraParser parser = new SuraParser();
        parser.parseStream(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), sura);
        return parser;
    }

    @Test
    public void suraParserKeepsOnlyTheAskedSuraOneSlotPerAya() throws IOException {
        // Entities come back decoded, and the empty aya keeps its slot as an empty string. A sura
        // that is absent from the file yields null, not an empty array.
        assertArrayEquals(new String[]{"a & b", "", "c"}, parse(FILE, 2).getVerses());
        assertNull(parse(FILE, 4).getVerses());
        SuraParser asset = new SuraParser();
        // Also parses the bundled asset, where sura 114 must yield six ayas.
        asset.parseStream(RuntimeEnvironment.getApplication().getAssets().open("trans_jalandhry.xml"), 114);
        assertEquals(6, asset.getVerses().length);
        assertEquals("\u0622\u06cc\u062a 114:6", asset.getVerses()[5]);
    }

    @Test(expected = IOException.class)
    public void suraParserReportsABrokenFileAsIOException() throws IOException {
        // The aya is never closed before the sura end tag; the parser must report this as an
        // IOException.
        parse("<translation><sura index=\"1\"><aya index=\"1\">x</sura>", 1);
    }

    @Test
    public void bookmarksAreSavedAsJsonAndTheFileGoesWhenEmpty() throws Exception {
        QuranTestSupport.reloadBookmarks();
        BookmarkManager manager = BookmarkManager.getInstance();
        manager.saveNote(2, 255, "kursi");
        manager.saveNote(2, 255, null); // a null note keeps the old one
        manager.save();
        File file = new File(QuranUtils.getStorageRoot() + "bookmarks/bookmarks.txt");
        assertTrue(QuranUtils.readFileToString(file).contains("\"surahNo\":2"));

        QuranTestSupport.reloadBookmarks();
        manager = BookmarkManager.getInstance();
        String[] notes = manager.getNotes(2);
        // Notes come back as one zero-based slot per aya of sura 2, 286 in all, so aya 255 sits at
        // index 254.
        assertEquals(286, notes.length);
        assertEquals("kursi", notes[254]);
        assertTrue(manager.removeBookmark(2, 255));
        assertFalse(manager.hasBookmark(2, 255));

        // Clearing and then saving deletes the file rather than writing an empty list.
        manager.clearAll();
        manager.save();
        assertFalse(file.exists());
    }
}
