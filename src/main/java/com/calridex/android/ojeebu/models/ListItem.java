/*
 * Holds a fixed name, translator and id for one list entry, plus a reciter flag and a download
 * count that can change later.
 */
package com.calridex.android.ojeebu.models;

@SuppressWarnings("unused")
public class ListItem implements Item {

    private final String name;
    private final String translator;
    private final int id;
    /**
     * False unless the four-argument constructor or setReciter sets it.
     */
    private boolean isReciter = false;
    /**
     * Starts at zero; neither constructor sets it, only setDownloadCount.
     */
    private int downloadCount;

    public ListItem(String name, String translator, int id) {
        this.name = name;
        this.translator = translator;
        this.id = id;
    }

    public ListItem(String name, String translator, int id, boolean isReciter) {
        this.name = name;
        this.translator = translator;
        this.id = id;
        this.isReciter = isReciter;
    }

    public String getName() {
        return name;
    }

    public String getTranslator() {
        return translator;
    }

    public boolean isReciter() {
        return isReciter;
    }

    /**
     * Returns the id given at construction; it cannot change since the field is final.
     */
    @Override
    public int getId() {
        return id;
    }

    public void setReciter(boolean isReciter) {
        this.isReciter = isReciter;
    }

    public int getDownloadCount() {
        return downloadCount;
    }

    public void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
    }
}
