/*
 * Scans the XML with a pull parser until it meets the first sura element whose index attribute
 * equals the requested number. It then collects that sura's aya texts into a list by their 1-based
 * index, and stops at the sura's closing tag. Call parseFile or parseStream before getVerses; each
 * parse resets the result, which stays null when the sura is not found. The stream is closed on
 * every path.
 */
package com.calridex.android.ojeebu.quran.data;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads one sura out of a whole-translation XML file: {@code <sura index="n">} elements holding
 * {@code <aya index="m">text</aya>}, indexes 1-based.
 */
public class SuraParser {

    private String[] verses;

    public void parseFile(File file, int surah) throws IOException {
        parseStream(new FileInputStream(file), surah);
    }

    public void parseStream(InputStream in, int surah) throws IOException {
        // Cleared first, so a parse that fails or finds nothing never leaves the previous sura's
        // verses behind.
        verses = null;
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            String wanted = String.valueOf(surah);
            List<String> ayas = null;
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    // The ayas == null test ensures that only the first matching sura is used and
                    // that aya elements outside it are ignored.
                    if (ayas == null && "sura".equals(parser.getName())
                            && wanted.equals(parser.getAttributeValue(null, "index"))) {
                        ayas = new ArrayList<>();
                    } else if (ayas != null && "aya".equals(parser.getName())) {
                        // A missing or non-numeric index throws NumberFormatException, which this
                        // method does not catch.
                        int index = Integer.parseInt(parser.getAttributeValue(null, "index"));
                        // nextText leaves the parser on the aya's end tag, so the following next()
                        // moves past it.
                        String text = parser.nextText();
                        // Padding with nulls lets ayas arrive out of order: if index 3 comes
                        // first, the list becomes [null, null, null] and set(2) fills the last
                        // slot; any gaps stay null in the result.
                        while (ayas.size() < index) {
                            ayas.add(null);
                        }
                        ayas.set(index - 1, text);
                    }
                } else if (event == XmlPullParser.END_TAG && ayas != null && "sura".equals(parser.getName())) {
                    // Stops early, so the rest of the file is never read.
                    break;
                }
                event = parser.next();
            }
            if (ayas != null) {
                verses = ayas.toArray(new String[ayas.size()]);
            }
        } catch (XmlPullParserException e) {
            // Wrapped so that callers handle a single exception type.
            throw new IOException(e);
        } finally {
            in.close();
        }
    }

    public String[] getVerses() {
        return verses;
    }
}
