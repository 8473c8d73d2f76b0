/*
 * Keeps the user's favourite quotes as one process-wide list and persists it as a JSON array in
 * quotes.txt, inside a quotes folder under the storage root. The single instance reads the file
 * when it is first requested; add and remove change only memory until saveToFile writes the list
 * back.
 */
package com.calridex.android.ojeebu.quotes.storage;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.calridex.android.ojeebu.models.Quote;
import com.calridex.android.ojeebu.util.QuranUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class QuoteCache {

    private static QuoteCache instance;
    private final String tag = QuoteCache.class.getSimpleName();
    private ArrayList<Quote> quotes;

    private QuoteCache() {
        loadFromFile();
    }

    /**
     * Synchronized so that two threads asking at once cannot each build an instance and read the
     * file twice.
     */
    public static synchronized QuoteCache getInstance() {
        if (instance == null) {
            instance = new QuoteCache();
        }

        return instance;
    }

    public void saveToFile() {
        File file = new File(getDirectory() + "quotes.txt");
        // A null or empty list deletes the file instead of writing an empty array, so the next
        // load finds no file and starts with an empty list.
        if (quotes != null && quotes.size() > 0) {
            FileOutputStream stream = null;
            try {
                stream = new FileOutputStream(file);
                Gson gson = new Gson();
                String json = gson.toJson(quotes);

                Type type = new TypeToken<List<Quote>>() {
                }.getType();

                gson.toJson(quotes, type);

                stream.write(json.getBytes());
            } catch (Exception e) {
                // Write or encode failures are only printed; the stream is still closed in
                // finally.
                e.printStackTrace();
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        Log.e(tag, e.getMessage());
                    }
                }
            }
        } else {
            if (file.exists()) {
                file.delete();
            }
        }
    }

    private void loadFromFile() {
        File file = new File(getDirectory() + "quotes.txt");
        if (file.exists()) {
            // Read it...
            String json = QuranUtils.readFileToString(file);
            // Lenient parsing accepts slightly malformed JSON. If parsing yields null, getQuotes
            // reads the file again on its next call.
            this.quotes = new GsonBuilder().setLenient().create().fromJson(json, new TypeToken<List<Quote>>() {
            }.getType());
        } else {
            this.quotes = new ArrayList<>();
        }
    }

    public void addQuote(Quote quote) {
        if (quotes == null) {
            quotes = new ArrayList<>();
            quotes.add(quote);
        } else {
            // Duplicates, judged by Quote.equals, are skipped, so each quote is stored at most
            // once.
            if (!quotes.contains(quote)) {
                quotes.add(quote);
            }
        }
    }

    public boolean removeQuote(Quote quote) {
        if (quotes != null && quotes.size() > 0) {
            if (quotes.contains(quote)) {
                return quotes.remove(quote);
            }
        }

        return false;
    }

    public ArrayList<Quote> getQuotes() {
        if (quotes == null) loadFromFile();
        return quotes;
    }

    /**
     * Membership also uses Quote.equals, so a new Quote object equal to a stored one counts as a
     * favourite.
     */
    public boolean isFavourite(Quote quote) {
        return quotes != null && quotes.size() > 0 && quotes.contains(quote);
    }

    private String getDirectory() {

        String root = QuranUtils.getStorageRoot();
        if (root != null) {
            // The result ends in a separator, so callers append "quotes.txt" directly; the folder
            // is created on first use.
            root += "quotes" + File.separator;
            File directory = new File(root);
            if (!directory.exists()) directory.mkdirs();
        }

        return root;
    }
}
