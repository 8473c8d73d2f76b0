/*
 * Keeps the reader's current choices in mutable static fields that other screens read and
 * overwrite, so the values last only as long as the process. Names for ids come from a parallel
 * pair of arrays for translations and from resource arrays for surahs, scripts and reciters, with
 * a few ids answered before any lookup. Every storage path hangs off getStorageRoot: each folder
 * helper builds on that root, creates the folder if needed and returns it with a trailing
 * separator, or null when the app context is not there yet. The remaining helpers read and delete
 * files, format times and dates, and open the share chooser.
 */
package com.calridex.android.ojeebu.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calridex.android.ojeebu.App;
import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.models.Location;
import com.calridex.android.ojeebu.models.Theme;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Shared state and helpers: the selected translations, reciters and surah (filled by
 * PreferenceUtil), names from the resource arrays, the app's storage folders, formatting and
 * sharing.
 */
public class QuranUtils {

    // Selected translation slots, -1 = none.
    public static int translationId = 2;
    /**
     * Both defaults appear in TRANSLATION_IDS, so the name getters give a picker name before any
     * stored choice is applied.
     */
    public static int secondTranslationId = 8;
    /**
     * getReciterName resolves this through the reciters_ids resource array.
     */
    public static int audioReciterId = 1;
    // The chosen translation recitation (15 Urdu, 16 English), -1 = none.
    public static int translationReciterId = -1;
    // The current surah, 1..114.
    public static int currentSurah = 1;
    // The verse the reader was last left at.
    public static int selectedVerse = 1;
    // Content changed elsewhere; screens reload on resume and clear it.
    public static boolean reloadOnResume;

    // Translation ids and names, as listed in the translation picker.
    private static final int[] TRANSLATION_IDS = {30, 33, 10, 34, 35, 36, 38, 39, 40, 42, 43, 44, 48,
            49, 50, 51, 52, 11, 53, 26, 4, 6, 54, 55, 2, 56, 3, 8, 57, 5, 58, 59, 60, 61, 62, 64, 65,
            66, 67, 68, 69, 73, 75, 76, 87, 89, 92, 93, 95, 97, 99, 102, 103, 104, 105};
    /**
     * Parallel to TRANSLATION_IDS: the name at index i belongs to the id at index i. For example,
     * id 2 sits at index 24 of the ids, and index 24 here is "Sahih International".
     */
    private static final String[] TRANSLATION_NAMES = {"Efendi Nahi", "At Mensur",
            "\u062a\u0641\u0633\u064a\u0631 \u0627\u0644\u062c\u0644\u0627\u0644\u064a\u0646",
            "\u062a\u0641\u0633\u064a\u0631 \u0627\u0644\u0645\u06cc\u0633\u0631",
            "\u1233\u12f2\u1245 & \u1233\u1292 \u1210\u1262\u1265", "Məmmədəliyev & Bünyadov",
            "\u099c\u09b9\u09c1\u09b0\u09c1\u09b2 \u09b9\u0995",
            "\u09ae\u09c1\u09b9\u09bf\u0989\u09a6\u09cd\u09a6\u09c0\u09a8 \u0996\u09be\u09a8", "Korkut",
            "\u0422\u0435\u043e\u0444\u0430\u043d\u043e\u0432", "Ma Jian", "Ma Jian (Traditional)",
            "Leemhuis", "Ahmed Ali", "Ahmed Raza Khan", "Arberry", "Daryabadi", "Dr. Ghali", "Itani",
            "Maududi", "Mohsin Khan", "Pickthall", "Qarai", "Qaribullah & Darwish",
            "Sahih International", "Sarwar", "Shakir", "Transliteration", "Wahiduddin Khan",
            "Yusuf Ali", "Hamidullah", "Abu Rida", "Bubenheim & Elyas", "Khoury", "Zaidan",
            "\u095e\u093e\u0930\u0942\u0958 \u0959\u093e\u0928 & \u0905\u0939\u092e\u0926",
            "\u095e\u093e\u0930\u0942\u0958 \u0959\u093e\u0928 & \u0928\u0926\u0935\u0940",
            "Bahasa Indonesia", "Quraish Shihab", "Tafsir Jalalayn", "Piccardo", "Basmeih",
            "\u0d15\u0d3e\u0d30\u0d15\u0d41\u0d28\u0d4d\u0d28\u0d4d & \u0d0e\u0d33\u0d2f\u0d3e\u0d35\u0d42\u0d30\u0d4d",
            "Einar Berg", "\u0645\u06a9\u0627\u0631\u0645 \u0634\u06cc\u0631\u0627\u0632\u06cc",
            "El-Hayek", "\u0410\u043b\u044c-\u041c\u0443\u043d\u0442\u0430\u0445\u0430\u0431",
            "\u0627\u0645\u0631\u0648\u067d\u064a", "Bornez", "Bernström",
            "\u0b9c\u0bbe\u0ba9\u0bcd \u0b9f\u0bbf\u0bb0\u0bb8\u0bcd\u0b9f\u0bcd",
            "Abdulbakî Gölpınarlı",
            "\u0627\u0628\u0648\u0627\u0644\u0627\u0639\u0644\u06cc \u0645\u0648\u062f\u0648\u062f\u06cc",
            "\u0627\u062d\u0645\u062f \u0631\u0636\u0627 \u062e\u0627\u0646",
            "\u062c\u0627\u0644\u0646\u062f\u06c1\u0631\u06cc"};

    /**
     * The action-bar style of the stored theme index 1..19; unknown indexes give light green.
     */
    public static int getThemeResId() {
        switch (PreferenceUtil.getTheme()) {
            case Theme.THEME_GREY:
                return R.style.AppThemeGrey;
            case Theme.THEME_BROWN:
                return R.style.AppThemeBrown;
            case Theme.THEME_DEEP_ORANGE:
                return R.style.AppThemeDeepOrange;
            case Theme.THEME_BLUE_GREY:
                return R.style.AppThemeBlueGrey;
            case Theme.THEME_CYAN:
                return R.style.AppThemeCyan;
            case Theme.THEME_PURPLE:
                return R.style.AppThemePurple;
            case Theme.THEME_GREEN:
                return R.style.AppThemeGreen;
            case Theme.THEME_AMBER:
                return R.style.AppThemeAmber;
            case Theme.THEME_YELLOW:
                return R.style.AppThemeYellow;
            case Theme.THEME_LIME:
                return R.style.AppThemeLime;
            case Theme.THEME_TEAL:
                return R.style.AppThemeTeal;
            case Theme.THEME_ORANGE:
                return R.style.AppThemeOrange;
            case Theme.THEME_INDIGO:
                return R.style.AppThemeIndigo;
            case Theme.THEME_DEEP_PURPLE:
                return R.style.AppThemeDeepPurple;
            case Theme.THEME_BLUE:
                return R.style.AppThemeBlue;
            case Theme.THEME_LIGHT_BLUE:
                return R.style.AppThemeLightBlue;
            case Theme.THEME_PINK:
                return R.style.AppThemePink;
            case Theme.THEME_RED:
                return R.style.AppThemeRed;
            // Any index that matches none of the cases above ends up here, and this is the only
            // path that returns AppThemeLightGreen.
            default:
                return R.style.AppThemeLightGreen;
        }
    }

    /**
     * The colour resource of the stored theme.
     */
    public static int getColorResId() {
        // Unlike getThemeResId, the index-to-colour mapping is left to Theme rather than switched
        // on here.
        return new Theme(PreferenceUtil.getTheme()).getColor();
    }

    /**
     * "City, Country" of the stored location, or null when none is stored or it has no address.
     */
    public static String getLocationName() {
        Location location = PreferenceUtil.getLastLocation();
        // Both parts are required, so a location with a city but no country gives null rather than
        // "City, null".
        if (location == null || location.getCityName() == null || location.getCountryName() == null) {
            return null;
        }
        return location.getCityName() + ", " + location.getCountryName();
    }

    public static String getSurahName(int surah) {
        // Surahs are numbered from 1 but the array from 0, so surah 1 reads index 0; a number
        // outside the array's range throws ArrayIndexOutOfBoundsException.
        return App.getAppContext().getResources().getStringArray(R.array.surahs)[surah - 1];
    }

    public static int getVerseCount(int surah) {
        // Indexed the same way as getSurahName, so entry surah - 1 of verse_count belongs to the
        // same surah as entry surah - 1 of surahs.
        return App.getAppContext().getResources().getIntArray(R.array.verse_count)[surah - 1];
    }

    /**
     * The picker's name of a translation, "" for an unknown id or -1.
     */
    public static String getTranslationName(int id) {
        // Id 7 is not in TRANSLATION_IDS, so it is answered first with the localized notes string.
        if (id == 7) {
            return App.getAppContext().getString(R.string.notes);
        }
        // Linear scan, and the first matching id wins; for example, id 8 matches at index 27 and
        // returns "Transliteration", while -1 matches nothing and falls through.
        for (int i = 0; i < TRANSLATION_IDS.length; i++) {
            if (TRANSLATION_IDS[i] == id) {
                return TRANSLATION_NAMES[i];
            }
        }
        return "";
    }

    public static String getDefaultTranslationName() {
        return getTranslationName(translationId);
    }

    public static String getSecondTranslationName() {
        return getTranslationName(secondTranslationId);
    }

    public static String getScriptName() {
        // The stored script number is 1-based, so script 1 reads index 0 of the script array.
        return App.getAppContext().getResources().getStringArray(R.array.script)[PreferenceUtil.getScript1() - 1];
    }

    /**
     * 15 and 16 are the translation recitations; other ids are looked up in reciters_ids.
     */
    public static String getReciterName(int id) {
        Context context = App.getAppContext();
        // The two translation recitations are matched before the resource lookup, so they resolve
        // even though reciters_ids is never consulted for them.
        if (id == 16) {
            return context.getString(R.string.english_sahih_international);
        }
        if (id == 15) {
            return context.getString(R.string.urdu);
        }
        String[] reciters = context.getResources().getStringArray(R.array.reciters);
        int[] reciterIds = context.getResources().getIntArray(R.array.reciters_ids);
        // The loop stops at the shorter of the two arrays, so an id found past the end of reciters
        // is never paired with a missing name; it returns "" instead.
        for (int i = 0; i < reciterIds.length && i < reciters.length; i++) {
            if (reciterIds[i] == id) {
                return reciters[i];
            }
        }
        return "";
    }

    /**
     * The app's own files folder (external app-private if there is one), ending in a separator;
     * null without a context.
     */
    public static String getStorageRoot() {
        Context context = App.getAppContext();
        // Before the app has a context, every folder helper returns null too, because subFolder
        // checks this result.
        if (context == null) {
            return null;
        }
        File root = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is not available, so the internal
        // files folder is used instead.
        if (root == null) {
            root = context.getFilesDir();
        }
        return ensureDir(root);
    }

    public static String getStoragePath() {
        return subFolder("shared");
    }

    public static String getBackgroundsPath() {
        return subFolder("backgrounds");
    }

    public static String getTranslationsPath() {
        return subFolder("translations");
    }

    public static String getReciterDir(int reciter) {
        // For example, reciter 1 gives root + "audio/1/", creating both levels when they do not
        // exist.
        return subFolder("audio" + File.separator + reciter);
    }

    private static String subFolder(String name) {
        String root = getStorageRoot();
        if (root == null) {
            return null;
        }
        // The root already ends in a separator, so plain concatenation works: ".../files/" +
        // "shared" becomes ".../files/shared/".
        return ensureDir(new File(root + name));
    }

    private static String ensureDir(File dir) {
        if (!dir.exists()) {
            // mkdirs also creates any missing parent folders.
            dir.mkdirs();
        }
        // The trailing separator lets callers append a file name directly.
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * The file's content as UTF-8 text, "" when it cannot be read.
     */
    public static String readFileToString(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The file is copied in 8 KB chunks into memory, so the whole content is held at once.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // The bytes are decoded only once, at the end, so a multi-byte UTF-8 character split
            // across two chunks is still read correctly.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            // A missing or unreadable file gives the same "" as an empty file.
            return "";
        } finally {
            if (in != null) {
                // Closing happens on every path, and a failed close is ignored so it cannot
                // replace the result already returned.
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static void deleteRecursively(File file) {
        // listFiles returns null for a plain file, which ends the recursion there; children are
        // deleted first so each folder is empty by the time it is deleted itself.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    /**
     * "HH:mm" to "hh:mm a"; a text that does not parse (such as "-----") is returned as is.
     */
    public static String formatTimeAmPm(String time) {
        try {
            // For example, "13:05" parses to 1:05 in the afternoon and is formatted as "01:05 PM";
            // the AM/PM marker follows the default locale.
            Date date = new SimpleDateFormat("HH:mm", Locale.getDefault()).parse(time);
            return new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(date);
        } catch (Exception e) {
            // Any failure, whether a parse error or a null input, returns the input unchanged.
            return time;
        }
    }

    /**
     * A countdown text "HH:mm:ss" for the given milliseconds.
     */
    public static String formatTimeLeft(long millis) {
        // Integer division drops the leftover milliseconds. For example, 3,725,000 ms is 3725 s,
        // which gives 3725 / 3600 = 1 hour, 125 / 60 = 2 minutes and 5 seconds, so "01:02:05".
        // Hours do not wrap at 24.
        long seconds = millis / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
    }

    public static String formatDate(Calendar calendar) {
        // Day, full month name and four-digit year, with the month name in the default locale.
        return new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault()).format(calendar.getTime());
    }

    public static String getCurrentDateString() {
        return formatDate(Calendar.getInstance());
    }

    /**
     * Offers the text to other apps through the share chooser.
     */
    public static void shareText(String subject, String text, Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser uses the subject as its title.
        Intent chooser = Intent.createChooser(intent, subject);
        // Starting an activity from a context that is not an activity requires
        // FLAG_ACTIVITY_NEW_TASK, otherwise Android refuses the start.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
