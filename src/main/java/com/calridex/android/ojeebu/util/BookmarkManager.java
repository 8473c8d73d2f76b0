/*
 * Keeps the per-verse bookmarks and notes as a list of per-chapter Bookmarks groups. The list is
 * loaded from the JSON file bookmarks.txt, in a bookmarks folder under the storage root, when the
 * single instance is first created. Lookups build a probe Bookmarks or Bookmark from only the
 * chapter or verse number and find the stored object with indexOf, which compares with equals, so
 * a match depends on how those models define equality. Changes made by saveNote, removeBookmark
 * and clearAll stay in memory until save writes the whole list back.
 */
package com.calridex.android.ojeebu.util;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.calridex.android.ojeebu.models.Bookmark;
import com.calridex.android.ojeebu.models.Bookmarks;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class BookmarkManager {
    private static BookmarkManager ourInstance = null;
    private final String tag = BookmarkManager.class.getSimpleName();
    private ArrayList<Bookmarks> bookmarks = null;

    private BookmarkManager() {
        // read in the bookmarks and store them
        load();
    }

    /**
     * Synchronized so that concurrent first calls build only one instance, which reads the file
     * once.
     */
    public synchronized static BookmarkManager getInstance() {
        if (ourInstance == null) {
            ourInstance = new BookmarkManager();
        }
        return ourInstance;
    }

    public void save() {
        // save the array list
        File file = new File(getDirectory() + "bookmarks.txt");
        // A null or empty list is not written; the old file is removed instead, so a later load
        // starts with an empty list.
        if (bookmarks != null && bookmarks.size() > 0) {
            FileOutputStream fileOutputStream = null;

            try {
                fileOutputStream = new FileOutputStream(file);

                Gson gson = new Gson();
                // Serialises the whole list of chapter groups to JSON, which is written as bytes
                // in the platform default encoding.
                String bookmarkValues = gson.toJson(bookmarks);
                Type listType = new TypeToken<List<Bookmarks>>() {
                }.getType();
                gson.toJson(bookmarks, listType);

                fileOutputStream.write(bookmarkValues.getBytes());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fileOutputStream != null)
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        Log.e(tag, e.getMessage());
                    }
            }
        } else {
            // if we have nothing on them, just delete the file
            if (file.exists()) {
                file.delete();
            }
        }
    }

    private void load() {
        File file = new File(getDirectory() + "bookmarks.txt");
        if (file.exists()) {
            String json = QuranUtils.readFileToString(file);
            GsonBuilder gsonBuilder = new GsonBuilder();
            Gson gson = gsonBuilder.setPrettyPrinting().create();

            Type listType = new TypeToken<List<Bookmarks>>() {
            }.getType();

            // The TypeToken keeps the element type, so Gson builds Bookmarks objects rather than
            // generic maps; pretty printing affects output only, not parsing.
            bookmarks = gson.fromJson(json, listType);
        } else {
            // With no file yet, loading gives a non-null empty list.
            bookmarks = new ArrayList<Bookmarks>();
        }
    }

    /**
     * Finds or creates the chapter group and then the verse entry, adding each to its list when it
     * is missing, and sets the note only when note is non-null, so a null note just makes sure the
     * bookmark exists. It returns true whenever the list is available. For example, saveNote(2,
     * 255, "x") on an empty store adds chapter 2 with one bookmark for verse 255 that holds "x".
     */
    public boolean saveNote(int chapterNo, int verseNo, String note) {
        boolean success = false;
        if (bookmarks == null)
            load();
        if (bookmarks != null) {
            ArrayList<Bookmark> bookmarksList = null;
            Bookmarks chapterBookmark = new Bookmarks(chapterNo);
            int index = bookmarks.indexOf(chapterBookmark);
            if (index != -1)
                chapterBookmark = bookmarks.get(index);
            else
                bookmarks.add(chapterBookmark);
            // A group read from JSON or freshly made can have no inner list, so one is created and
            // attached.
            if (chapterBookmark != null && chapterBookmark.getBookmarks() != null)
                bookmarksList = chapterBookmark.getBookmarks();
            else {
                bookmarksList = new ArrayList<Bookmark>();
                if (chapterBookmark != null)
                    chapterBookmark.setBookmarks(bookmarksList);
            }
            Bookmark bookmark = new Bookmark(verseNo);
            if (bookmarksList != null)
                if (bookmarksList.size() > 0) {
                    index = bookmarksList.indexOf(bookmark);
                    if (index != -1)
                        bookmark = bookmarksList.get(index);
                    else
                        bookmarksList.add(bookmark);
                } else {
                    bookmarksList.add(bookmark);
                }
            if (bookmark != null && note != null)
                bookmark.setNotes(note);
            success = true;
        }
        return success;
    }

    /**
     * A missing chapter, or an empty chapter list, gives false without creating anything.
     */
    public boolean hasBookmark(int chapterNo, int verseNo) {
        if (bookmarks != null && bookmarks.size() > 0) {
            Bookmarks chapterBookmark = new Bookmarks(chapterNo);
            int index = bookmarks.indexOf(chapterBookmark);
            if (index != -1) {
                chapterBookmark = bookmarks.get(index);
                return containsBookmark(verseNo, chapterBookmark.getBookmarks());
            }
        }
        return false;
    }

    public boolean containsBookmark(int verseNo, ArrayList<Bookmark> bookmarkList) {
        Bookmark bookmark = new Bookmark(verseNo);
        if (bookmarkList != null) {
            int index = bookmarkList.indexOf(bookmark);
            if (index != -1)
                return true;
        }
        return false;
    }

    /**
     * Returns true only if a bookmark equal to the given verse was removed from its chapter's
     * list; the chapter group stays even when its list becomes empty.
     */
    public boolean removeBookmark(int chapterNo, int verseNo) {
        if (bookmarks != null && bookmarks.size() > 0) {
            Bookmarks chapterBookmark = new Bookmarks(chapterNo);
            int index = bookmarks.indexOf(chapterBookmark);
            if (index != -1) {
                chapterBookmark = bookmarks.get(index);
            }
            if (chapterBookmark.getBookmarks() != null)
                return chapterBookmark.getBookmarks().remove(new Bookmark(verseNo));
        }
        return false;
    }

    public void clearAll() {
        if (bookmarks != null && bookmarks.size() > 0)
            bookmarks.clear();
    }

    /**
     * When the chapter exists but the verse does not, the fresh probe Bookmark holding only the
     * verse number is returned instead of null. Null comes back only when the chapter group is
     * missing or has no list.
     */
    public Bookmark getBookmark(int chapterNo, int verseNo) {
        if (bookmarks != null && bookmarks.size() > 0) {
            Bookmarks chapterBookmark = new Bookmarks(chapterNo);
            int index = bookmarks.indexOf(chapterBookmark);
            if (index != -1) {
                chapterBookmark = bookmarks.get(index);
                if (chapterBookmark != null && chapterBookmark.getBookmarks() != null) {
                    Bookmark bookmark = new Bookmark(verseNo);
                    index = chapterBookmark.getBookmarks().indexOf(bookmark);
                    if (index != -1) {
                        bookmark = chapterBookmark.getBookmarks().get(index);
                    }
                    return bookmark;
                }
            }
        }
        return null;
    }

    /**
     * Returns the storage root with a bookmarks folder and a trailing separator appended, creating
     * the folder on first use, so callers can append the file name directly.
     */
    private String getDirectory() {
        String filesDir = QuranUtils.getStorageRoot();
        if (filesDir != null) {
            filesDir += "bookmarks" + File.separator;
            File sourceDir = new File(filesDir);
            if (!sourceDir.exists())
                sourceDir.mkdirs();
        }
        return filesDir;
    }

    /**
     * Returns the live list rather than a copy, so changes made through it are written by the next
     * save.
     */
    public ArrayList<Bookmarks> getAllBookmarks() {
        if (bookmarks == null)
            load();
        return bookmarks;
    }

    /**
     * Returns one slot per verse, indexed by verse number minus one, and verses without a note
     * stay null. For example, in a 7-verse chapter with a note on verse 3, the result holds that
     * note at index 2.
     */
    public String[] getNotes(int chapterNo) {
        String[] notes = new String[QuranUtils.getVerseCount(chapterNo)];
        if (bookmarks == null)
            load();

        if (bookmarks != null && bookmarks.size() > 0) {
            Bookmarks chapterBookmark = new Bookmarks(chapterNo);
            int index = bookmarks.indexOf(chapterBookmark);
            if (index != -1) {
                chapterBookmark = bookmarks.get(index);
                if (chapterBookmark != null && chapterBookmark.getBookmarks() != null) {
                    for (Bookmark bookmark : chapterBookmark.getBookmarks()) {
                        if (bookmark.getNotes() != null)
                            notes[bookmark.getVerseNo() - 1] = bookmark.getNotes();
                    }
                }
            }
        }

        return notes;
    }
}
