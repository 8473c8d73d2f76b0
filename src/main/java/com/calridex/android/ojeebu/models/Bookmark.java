/*
 * Serializable bookmark of one verse number with optional free-text notes, where the notes play no
 * part in identity.
 */
package com.calridex.android.ojeebu.models;

import java.io.Serializable;

public class Bookmark implements Serializable {

    private int verseNo;
    private String notes;

    public Bookmark(int verseNo) {
        this.verseNo = verseNo;
    }

    public Bookmark(int verseNo, String notes) {
        this(verseNo);
        this.notes = notes;
    }

    public int getVerseNo() {
        return verseNo;
    }

    public void setVerseNo(int verseNo) {
        this.verseNo = verseNo;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    /**
     * Two bookmarks are equal when their verse numbers match, so a list's contains or remove finds
     * a bookmark regardless of its notes.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Bookmark bookmark = (Bookmark) o;

        return verseNo == bookmark.verseNo;

    }

    @Override
    public int hashCode() {
        return verseNo;
    }
}
