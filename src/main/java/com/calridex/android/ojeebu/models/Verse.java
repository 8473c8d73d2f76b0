/*
 * Identifies one Quran verse by surah number and verse number, with an optional day-of-year tag,
 * and builds a short label for notifications.
 */
package com.calridex.android.ojeebu.models;

import com.calridex.android.ojeebu.util.QuranUtils;

public class Verse {

    /**
     * dayOfYear is filled only through its setter; both constructors leave it 0.
     */
    private int surahId, verseNo, dayOfYear;

    public Verse() { }

    public Verse(int surahId, int verseNo) {
        this.surahId = surahId;
        this.verseNo = verseNo;
    }

    public int getSurahId() {
        return surahId;
    }

    public void setSurahId(int surahId) {
        this.surahId = surahId;
    }

    public int getVerseNo() {
        return verseNo;
    }

    public void setVerseNo(int verseNo) {
        this.verseNo = verseNo;
    }

    public int getDayOfYear() {
        return dayOfYear;
    }

    public void setDayOfYear(int dayOfYear) {
        this.dayOfYear = dayOfYear;
    }

    /**
     * Puts the surah id first, then the verse number, then the surah name from QuranUtils in
     * parentheses, ending with a space. For surahId 2 and verseNo 255 the label starts with "2:255
     * ( ".
     */
    public String getSummaryForNotification() {
        return String.valueOf(surahId) + ":" +  verseNo + " ( " + QuranUtils.getSurahName(surahId) + " ) ";
    }
}
