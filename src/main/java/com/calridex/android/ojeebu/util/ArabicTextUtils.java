/*
 * Prepares text for display by splitting it on single whitespace characters and passing the words
 * that contain harakat, as listed in the ArabicShaper tables, through ArabicShaper.convert. Words
 * without harakat pass through unchanged. A mixed word is first cut into runs that are either all
 * harakat or all other characters, and each run is converted on its own. Words are joined back
 * with one space each, so a tab or newline between words becomes a space. A cached typeface chosen
 * from a script preference is also kept here, and resetTypeface clears it so that the next
 * getTypeface call loads it again.
 */
package com.calridex.android.ojeebu.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

public class ArabicTextUtils {
    static Typeface typeface;

    /**
     * Scans both ArabicShaper tables linearly on every call, so checking a word costs its length
     * times the table sizes.
     */
    private static boolean isHarakat(char c) {
        for (int i = 0; i < ArabicShaper.harakatRows.length; i++)
            for (int j = 0; j < ArabicShaper.harakatRows[i].length; j++) {
                if (ArabicShaper.harakatRows[i][j] == c) {
                    return true;
                }
            }

        for (int i = 0; i < ArabicShaper.harakats.length; i++) {
            if (ArabicShaper.harakats[i] == c)
                return true;
        }
        return false;
    }

    private static String[] splitWords(String text) {
        String[] words = new String[0];
        if (text != null)
            words = text.split("\\s");
        return words;
    }

    public static boolean containsHarakat(String word) {
        for (int i = 0; i < word.length(); i++) {
            if (isHarakat(word.charAt(i)))
                return true;
        }
        return false;
    }

    /**
     * An empty word counts as all harakat, because the loop never runs.
     */
    public static boolean isAllHarakat(String word) {
        for (int i = 0; i < word.length(); i++) {
            if (!isHarakat(word.charAt(i)))
                return false;
        }
        return true;
    }

    /**
     * A character of the other kind closes the current run and starts a new one. For example, with
     * H a haraka and L any other character, LLHHL gives the chunks LL, HH and L.
     */
    private static String[] splitByHarakat(String word) {
        List<String> chunks = new ArrayList<>();
        String temp = "";
        for (int j = 0; j < word.length(); j++) {
            // join harakat
            if (isHarakat(word.charAt(j))) {
                if (temp.equals("") || isAllHarakat(temp)) {
                    temp += word.charAt(j);
                } else {
                    chunks.add(temp);
                    temp = "" + word.charAt(j);
                }
            } else {
                if (temp.equals("") || !isAllHarakat(temp)) {
                    temp += word.charAt(j);
                } else {
                    chunks.add(temp);
                    temp = "" + word.charAt(j);
                }
            }
        }
        // Adds the last run, which the loop itself never closes.
        if (!temp.equals(""))
            chunks.add(temp);
        return chunks.toArray(new String[chunks.size()]);
    }

    public static String transform(String input) {
        String[] words = splitWords(input);
        StringBuffer result = new StringBuffer("");
        for (int i = 0; i < words.length; i++) {
            if (containsHarakat(words[i])) { // if the word itself contains harakat
                if (isAllHarakat(words[i])) { // the word consists of harakat only
                    ArabicShaper shaper = new ArabicShaper(words[i]);
                    // Single-character parts are appended as they are, and only longer ones go
                    // through the shaper.
                    if (words[i].length() > 1)
                        result.append(shaper.convert());
                    else
                        result.append(words[i]);
                } else { // split it into harakat and non-harakat chunks
                    String[] chunks = splitByHarakat(words[i]);
                    for (int j = 0; j < chunks.length; j++) {
                        ArabicShaper shaper = new ArabicShaper(chunks[j]);
                        if (chunks[j].length() > 1)
                            result.append(shaper.convert());
                        else
                            result.append(chunks[j]);
                    }
                }
            } else {
                result.append(words[i]);
            }

            // A space goes between words only, with none after the last word.
            if (i < words.length - 1)
                result.append(" ");
        }
        return result.toString();
    }

    /**
     * The first call picks the font from PreferenceUtil.getScript1(): the value 2 loads the qalam
     * font and any other value loads the Uthmanic one. Later calls return the cached typeface even
     * if the preference has changed, until resetTypeface runs.
     */
    public static Typeface getTypeface(Context context) {
        if (typeface == null) {
            if (PreferenceUtil.getScript1() == 2)
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/qalam.ttf");
            else
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/UthmanicHafs1Ver09.otf");
        }
        return typeface;
    }

    public static void resetTypeface() {
        typeface = null;
    }

}
