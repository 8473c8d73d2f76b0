package com.calridex.android.ojeebu.quran.data;

import com.calridex.android.ojeebu.models.Verse;

import java.util.Calendar;

/**
 * Picks the verse of the day, or the Rabbana verse of the day, from a short fixed list. The pick
 * depends only on the day of the year, so it stays the same all day.
 */
public class VerseProvider {

    private static final int[][] DAILY_VERSES = {{2, 152}, {2, 153}, {2, 186}, {2, 255}, {3, 139},
            {13, 28}, {20, 114}, {39, 53}, {49, 13}, {65, 3}, {94, 5}, {94, 6}};

    private static final int[][] RABBANA_VERSES = {{2, 127}, {2, 128}, {2, 201}, {2, 250}, {2, 286},
            {3, 8}, {3, 16}, {3, 53}, {3, 147}, {3, 193}, {7, 23}, {14, 41}, {18, 10}, {25, 74},
            {59, 10}, {66, 8}};

    private final int[][] verses;

    public VerseProvider(boolean rabbana) {
        this.verses = rabbana ? RABBANA_VERSES : DAILY_VERSES;
    }

    public Verse getTodayVerse() {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        int[] pick = verses[(day - 1) % verses.length];
        Verse verse = new Verse(pick[0], pick[1]);
        verse.setDayOfYear(day);
        return verse;
    }
}
