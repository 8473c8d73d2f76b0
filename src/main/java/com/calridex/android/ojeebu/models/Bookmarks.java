/*
 * Serializable group of Bookmark entries for one surah number, whose identity is that number
 * alone.
 */
package com.calridex.android.ojeebu.models;

import java.io.Serializable;
import java.util.ArrayList;

public class Bookmarks implements Serializable {

    private int surahNo;
    private ArrayList<Bookmark> bookmarks;

    public Bookmarks(int surahNo) {
        this.surahNo = surahNo;
    }

    public int getSurahNo() {
        return surahNo;
    }

    public void setSurahNo(int surahNo) {
        this.surahNo = surahNo;
    }

    public ArrayList<Bookmark> getBookmarks() {
        return bookmarks;
    }

    public void setBookmarks(ArrayList<Bookmark> bookmarks) {
        this.bookmarks = bookmarks;
    }

    /**
     * Creates the list on first call even for a null argument, returns false for null, and
     * otherwise appends; duplicates are kept because ArrayList accepts them.
     */
    public boolean addBookmark(Bookmark bookmark) {
        if (this.bookmarks == null) {
            this.bookmarks = new ArrayList<>();
        }
        return bookmark != null && this.bookmarks.add(bookmark);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Bookmarks bookmarks = (Bookmarks) o;

        // Only surahNo is compared, so two groups with different bookmarks but the same number are
        // equal.
        return surahNo == bookmarks.surahNo;

    }

    @Override
    public int hashCode() {
        return surahNo;
    }
}
