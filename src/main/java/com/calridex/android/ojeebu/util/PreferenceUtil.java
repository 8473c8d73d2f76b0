/*
 * Keeps the app's user settings in one private SharedPreferences file named PREFS_PRIVATE, reached
 * through App.getAppContext(); only the locale pair uses a Context passed in by the caller.
 * Settings are read and written under fixed string keys, and some keys are built by appending an
 * index or a title. One key holds a Gson-serialized Location and another holds seven ints joined
 * with '~'. The getters for translations, verse, surah and reciters also copy the loaded value
 * into static fields of QuranUtils, so other code reading those fields sees the last value loaded.
 * When no application context exists, setters write nothing and getters return a local starting
 * value, which for several keys differs from the stored default.
 */
package com.calridex.android.ojeebu.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.calridex.android.ojeebu.App;
import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.models.Location;

import java.io.File;

/**
 * Has no fields of its own. Every method is static and opens the same preferences file on each
 * call, so calls can come from anywhere that App.getAppContext() is set up.
 */
public class PreferenceUtil {

    /**
     * commit() writes synchronously and returns only after the write finishes. Its boolean result
     * is not checked. QuranUtils.translationId is left unchanged; it is refreshed only by
     * getSelectedTranslation().
     */
    public static void setSelectedTranslation(int translationId) {
        if (App.getAppContext() != null) {
            SharedPreferences.Editor editor = App.getAppContext()
                    .getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE).edit();
            editor.putInt("com.calridex.android.ojeebu.KEY_SELECTED_TRANSLATION", translationId);
            editor.commit();
        }
    }

    /**
     * Loads the stored id into QuranUtils.translationId and returns that field, with 2 as the
     * default when nothing is stored. With no context it returns the field as it already stands,
     * without touching storage.
     */
    public static int getSelectedTranslation() {
        if (App.getAppContext() != null) {
            QuranUtils.translationId = App.getAppContext()
                    .getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE)
                    .getInt("com.calridex.android.ojeebu.KEY_SELECTED_TRANSLATION", 2);
            // A stored 47 is swapped for 2 and written back. For example, a saved 47 makes this
            // call return 2, and later calls read 2 straight from storage.
            if(QuranUtils.translationId == 47) {
                QuranUtils.translationId = 2;
                setSelectedTranslation(QuranUtils.translationId);
            }
        }
        return QuranUtils.translationId;
    }

    /**
     * Writes the second translation under its own key, ...KEY_SELECTED_TRANSLATION2, so it never
     * overwrites the first. QuranUtils.secondTranslationId is refreshed only by
     * getSelectedTranslation2().
     */
    public static void setSelectedTranslation2(int translationId) {
        if (App.getAppContext() != null) {
            SharedPreferences.Editor editor = App.getAppContext()
                    .getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE).edit();
            editor.putInt("com.calridex.android.ojeebu.KEY_SELECTED_TRANSLATION2", translationId);
            editor.commit();
        }
    }

    /**
     * Mirrors getSelectedTranslation() for the second slot. It fills
     * QuranUtils.secondTranslationId, with 8 as the default, and with no context it returns the
     * field unchanged.
     */
    public static int getSelectedTranslation2() {
        if (App.getAppContext() != null) {
            QuranUtils.secondTranslationId = App.getAppContext()
                    .getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE)
                    .getInt("com.calridex.android.ojeebu.KEY_SELECTED_TRANSLATION2", 8);
            // A stored 47 becomes 8 here, unlike the first slot where it becomes 2, and the new
            // value is written back through setSelectedTranslation2.
            if(QuranUtils.secondTranslationId == 47) {
                QuranUtils.secondTranslationId = 8;
                setSelectedTranslation2(QuranUtils.secondTranslationId);
            }
        }
        return QuranUtils.secondTranslationId;
    }

    /**
     * Returns the stored size, or 30 when none is stored. With no context it returns 0, because
     * the local starting value is never replaced.
     */
    public static int getScriptFontSize() {
        int fontSize = 0;
        if (App.getAppContext() != null) {
            fontSize = App.getAppContext()
                    .getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE)
                    .getInt("com.calridex.android.ojeebu.KEY_SCRIPT_FONT_SIZE", 30);
        }

        return fontSize;
    }

    /**
     * With no context the storage read is skipped and the static field is returned as it stands.
     * Otherwise 1 is the default.
     */
    public static int getSelectedVerse() {
        if (App.getAppContext() != null) {
            // Also kept in QuranUtils.selectedVerse.
            QuranUtils.selectedVerse = App.getAppContext()
                    .getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE)
                    .getInt("com.calridex.android.ojeebu.KEY_SELECTED_VERSE", 1);
        }
        return QuranUtils.selectedVerse;
    }

    /**
     * Updates storage only. QuranUtils.selectedVerse keeps its old value until getSelectedVerse()
     * next runs.
     */
    public static void setSelectedVerse(int verse) {
        if (App.getAppContext() != null) {
            SharedPreferences.Editor editor = App.getAppContext()
                    .getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE).edit();
            editor.putInt("com.calridex.android.ojeebu.KEY_SELECTED_VERSE", verse);
            editor.commit();
        }
    }

    /**
     * Takes no argument and persists QuranUtils.currentSurah, so set that field before
     * calling.
     */
    public static void persistSelectedSurah() {
        if (App.getAppContext() != null) {
            SharedPreferences.Editor editor = App.getAppContext().getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE)
                    .edit();
            editor.putInt("com.calridex.android.ojeebu.KEY_SELECTED_SURAH", QuranUtils.currentSurah);
            editor.commit();
        }

    }

    public static int getSelectedSurah() {
        if (App.getAppContext() != null) {
            // Loads KEY_SELECTED_SURAH back into QuranUtils.currentSurah, the same field
            // persistSelectedSurah writes from, which makes the two a round trip.
            QuranUtils.currentSurah = App.getAppContext()
                    .getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE)
                    .getInt("com.calridex.android.ojeebu.KEY_SELECTED_SURAH", 1);
        }
        return QuranUtils.currentSurah;
    }

    /**
     * Stores the value as given, with no range check. Callers reading it through
     * getScriptFontSize() get it back verbatim.
     */
    public static void setScriptFontSize(int fontSize) {
        if (App.getAppContext() != null) {
            SharedPreferences.Editor editor = App.getAppContext()
                    .getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE).edit();
            editor.putInt("com.calridex.android.ojeebu.KEY_SCRIPT_FONT_SIZE", fontSize);
            editor.commit();

        }
    }

    /**
     * Fills QuranUtils.audioReciterId from storage, with 1 as the default, and returns the field.
     * With no context the field is returned unchanged.
     */
    public static int getSelectedReciter() {
        if (App.getAppContext() != null) {
            QuranUtils.audioReciterId = App.getAppContext()
                    .getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE)
                    .getInt("com.calridex.android.ojeebu.KEY_SELECTED_RECITER", 1);
        }
        return QuranUtils.audioReciterId;
    }

    /**
     * Writes storage only and does not update QuranUtils.audioReciterId, so code reading the field
     * directly needs getSelectedReciter() to run afterwards.
     */
    public static void setSelectedReciter(int reciter) {
        if (App.getAppContext() != null) {
            SharedPreferences.Editor editor = App.getAppContext()
                    .getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE).edit();
            editor.putInt("com.calridex.android.ojeebu.KEY_SELECTED_RECITER", reciter);
            editor.commit();
        }
    }

    public static int getSelectedReciterTrans() {
        if (App.getAppContext() != null) {
            // Fills QuranUtils.translationReciterId. The stored default of -1 means no value has been chosen
            // yet, so callers must handle a negative result.
            QuranUtils.translationReciterId = App.getAppContext()
                    .getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE)
                    .getInt("com.calridex.android.ojeebu.KEY_SELECTED_RECITER_TRANS", -1);
        }
        return QuranUtils.translationReciterId;
    }

    /**
     * Any int is accepted, including -1. Storing -1 puts the key back to the same value that
     * getSelectedReciterTrans() uses when nothing is stored.
     */
    public static void setSelectedReciterTrans(int reciter) {
        if (App.getAppContext() != null) {
            SharedPreferences.Editor editor = App.getAppContext()
                    .getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE).edit();
            editor.putInt("com.calridex.android.ojeebu.KEY_SELECTED_RECITER_TRANS", reciter);
            editor.commit();
        }
    }

    /**
     * Both the local starting value and the stored default are 1, so the result is 1 whether or
     * not a context exists.
     */
    public static int getTheme() {
        int theme = 1;
        if (App.getAppContext() != null) {
            theme = App.getAppContext()
                    .getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE)
                    .getInt("com.calridex.android.ojeebu.KEY_THEME", 1);
        }
        return theme;
    }

    public static void setTheme(int theme) {
        if (App.getAppContext() != null) {
            SharedPreferences.Editor editor = App.getAppContext()
                    .getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE).edit();
            editor.putInt("com.calridex.android.ojeebu.KEY_THEME", theme);
            editor.commit();
        }

    }

    /**
     * Returns 1 when nothing is stored and also when no context is available.
     */
    public static int getScript1() {
        int script = 1;
        if (App.getAppContext() != null) {
            script = App.getAppContext()
                    .getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE)
                    .getInt("com.calridex.android.ojeebu.KEY_SCRIPT1", 1);
        }
        return script;
    }

    public static void setScript1(int script) {
        if (App.getAppContext() != null) {
            SharedPreferences.Editor editor = App.getAppContext()
                    .getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE).edit();
            editor.putInt("com.calridex.android.ojeebu.KEY_SCRIPT1", script);
            editor.commit();
        }
    }

    /**
     * The default is 18 when a context exists but nothing is stored. With no context the result is
     * 0.
     */
    public static int getTranslationFontSize() {
        int fontSize = 0;
        if (App.getAppContext() != null) {
            fontSize = App.getAppContext()
                    .getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE)
                    .getInt("com.calridex.android.ojeebu.KEY_TRANSLATION_FONT_SIZE", 18);
        }

        return fontSize;
    }

    public static void setTranslationFontSize(int fontSize) {
        if (App.getAppContext() != null) {
            SharedPreferences.Editor editor = App.getAppContext()
                    .getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE).edit();
            editor.putInt("com.calridex.android.ojeebu.KEY_TRANSLATION_FONT_SIZE", fontSize);
            editor.commit();

        }
    }

    /**
     * Writes a plain boolean. Once false is stored, getShowRate() keeps returning false until true
     * is written again.
     */
    public static void setShowRate(boolean show) {
        if (App.getAppContext() != null) {
            SharedPreferences.Editor editor = App.getAppContext()
                    .getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE).edit();
            editor.putBoolean("com.calridex.android.ojeebu.KEY_SHOW_RATE", show);
            editor.commit();
        }
    }

    /**
     * Returns true when nothing is stored, and also true when there is no context.
     */
    public static boolean getShowRate() {
        boolean showRate = true;
        if (App.getAppContext() != null) {
            showRate = App.getAppContext().getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE)
                    .getBoolean("com.calridex.android.ojeebu.KEY_SHOW_RATE", true);
        }
        return showRate;
    }

    /**
     * Returns the stored default of true for a fresh install. With no context the local starting
     * value of false comes back instead.
     */
    public static boolean getKahfNotification() {
        boolean kahfNotification = false;
        if (App.getAppContext() != null) {
            kahfNotification = App.getAppContext()
                    .getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE)
                    .getBoolean("com.calridex.android.ojeebu.KEY_IS_KAHF_NOTIFICATION", true);
        }
        return kahfNotification;
    }

    /**
     * Stored under ...KEY_IS_KAHF_NOTIFICATION, the same key getKahfNotification() reads.
     */
    public static void setKahfNotification(boolean isNotification) {
        if (App.getAppContext() != null) {
            SharedPreferences.Editor editor = App.getAppContext()
                    .getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE).edit();
            editor.putBoolean("com.calridex.android.ojeebu.KEY_IS_KAHF_NOTIFICATION", isNotification);
            editor.commit();
        }
    }

    /**
     * Same pattern as getKahfNotification(): true when nothing is stored, false when there is no
     * context.
     */
    public static boolean getWaqiaNotification() {
        boolean waqiaKubra = false;
        if (App.getAppContext() != null) {
            waqiaKubra = App.getAppContext()
                    .getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE)
                    .getBoolean("com.calridex.android.ojeebu.KEY_IS_WAQIA_NOTIFICATION", true);
        }
        return waqiaKubra;
    }

    public static void setWaqiaNotification(boolean isNotification) {
        if (App.getAppContext() != null) {
            SharedPreferences.Editor editor = App.getAppContext()
                    .getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE).edit();
            editor.putBoolean("com.calridex.android.ojeebu.KEY_IS_WAQIA_NOTIFICATION", isNotification);
            editor.commit();
        }
    }

    /**
     * True when nothing is stored, false when there is no context, as with the other notification
     * flags.
     */
    public static boolean getDailyVerseNotification() {
        boolean dailyVerse = false;
        if (App.getAppContext() != null) {
            dailyVerse = App.getAppContext()
                    .getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE)
                    .getBoolean("com.calridex.android.ojeebu.KEY_IS_DAILY_VERSE_NOTIFICATION", true);
        }
        return dailyVerse;
    }

    public static void setDailyVerseNotification(boolean isNotification) {
        if (App.getAppContext() != null) {
            SharedPreferences.Editor editor = App.getAppContext()
                    .getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE).edit();
            editor.putBoolean("com.calridex.android.ojeebu.KEY_IS_DAILY_VERSE_NOTIFICATION", isNotification);
            editor.commit();
        }
    }

    /**
     * Returns the time as text such as "10:30", which is also the default on both paths. The
     * string is not parsed or checked here, so callers must handle whatever setDailyVerseTime()
     * stored.
     */
    public static String getDailyVerseTime() {
        String dailyVerseTime = "10:30";
        if (App.getAppContext() != null) {
            dailyVerseTime = App.getAppContext()
                    .getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE)
                    .getString("com.calridex.android.ojeebu.KEY_IS_DAILY_VERSE_TIME", "10:30");
        }
        return dailyVerseTime;

    }

    /**
     * Logs the value at info level, then stores it as given, with no format check, so a malformed
     * time string is saved as is.
     */
    public static void setDailyVerseTime(String dailyVerseTime) {

        if (App.getAppContext() != null) {
            Log.i("PreferenceUtil","time " + dailyVerseTime);
            SharedPreferences.Editor editor = App.getAppContext()
                    .getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE).edit();
            editor.putString("com.calridex.android.ojeebu.KEY_IS_DAILY_VERSE_TIME", dailyVerseTime);
            editor.commit();
        }
    }

    /**
     * Works from the Context passed in rather than App.getAppContext(), so it does not depend on
     * that being set. A null context or a null locale makes the call do nothing.
     */
    public static void setLocale(String locale, Context context) {
        if (context != null && locale != null) {
            SharedPreferences.Editor editor = context
                    .getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE).edit();
            editor.putString("com.calridex.android.ojeebu.KEY_LOCALE", locale);
            editor.commit();
        }
    }

    /**
     * Returns "en" when the context is null or no locale is stored.
     */
    public static String getLocale(Context context) {
        String locale = "en";
        if (context != null) {
            locale = context.getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE)
                    .getString("com.calridex.android.ojeebu.KEY_LOCALE", "en");
        }
        return locale;
    }

    /**
     * Serializes with a new Gson instance on each call. A null location is skipped, so this method
     * cannot clear a saved location.
     */
    public static void setLastLocation(Location lastLocation) {
        if (App.getAppContext() != null && lastLocation != null) {
            Gson g = new GsonBuilder().create();
            String serializedLocation = g.toJson(lastLocation);
            SharedPreferences.Editor editor = App.getAppContext()
                    .getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE).edit();
            editor.putString("com.calridex.android.ojeebu.KEY_LAST_LOCATION", serializedLocation);
            editor.commit();
        }
    }

    /**
     * Returns null when there is no context or nothing is stored, because the stored default is an
     * empty string. Stored text that is not valid JSON for Location makes Gson's fromJson throw
     * rather than return null.
     */
    public static Location getLastLocation() {

        if (App.getAppContext() != null) {
            String serializedLocation = App.getAppContext()
                    .getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE)
                    .getString("com.calridex.android.ojeebu.KEY_LAST_LOCATION", "");
            if (serializedLocation != null && serializedLocation.length() > 0)
                return new GsonBuilder().create().fromJson(serializedLocation, Location.class);
        }

        return null;
    }

    /**
     * Writes storage only. Nothing here caches the value in a static field.
     */
    public static void setAsarCalcMethod(int calcMethod) {
        if (App.getAppContext() != null) {
            SharedPreferences.Editor editor = App.getAppContext()
                    .getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE).edit();
            editor.putInt("com.calridex.android.ojeebu.KEY_ASAR_CALC_METHOD", calcMethod);
            editor.commit();
        }
    }

    /**
     * When nothing is stored the default is 1. With no context the result is 0.
     */
    public static int getAsarCalcMethod() {
        int calcMethod = 0;
        if (App.getAppContext() != null) {
            calcMethod = App.getAppContext()
                    .getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE)
                    .getInt("com.calridex.android.ojeebu.KEY_ASAR_CALC_METHOD", 1);
        }
        return calcMethod;
    }

    public static void setPrayerCalcMethod(int calcMethod) {
        if (App.getAppContext() != null) {
            SharedPreferences.Editor editor = App.getAppContext()
                    .getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE).edit();
            editor.putInt("com.calridex.android.ojeebu.KEY_PRAYER_CALC_METHOD", calcMethod);
            editor.commit();
        }
    }

    /**
     * The stored default is 1 and the result with no context is 0, as with getAsarCalcMethod().
     */
    public static int getPrayerCalcMethod() {
        int calcMethod = 0;
        if (App.getAppContext() != null) {
            calcMethod = App.getAppContext()
                    .getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE)
                    .getInt("com.calridex.android.ojeebu.KEY_PRAYER_CALC_METHOD", 1);
        }
        return calcMethod;
    }

    public static void setFajarAdjustmentMethod(int method) {
        if (App.getAppContext() != null) {
            SharedPreferences.Editor editor = App.getAppContext()
                    .getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE).edit();
            editor.putInt("com.calridex.android.ojeebu.KEY_FAJAR_ADJUSTMENT_METHOD", method);
            editor.commit();
        }
    }

    /**
     * Returns 3 when nothing is stored, and 0 when there is no context.
     */
    public static int getFajarAdjustmentMethod() {
        int method = 0;
        if (App.getAppContext() != null) {
            method = App.getAppContext()
                    .getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE)
                    .getInt("com.calridex.android.ojeebu.KEY_FAJAR_ADJUSTMENT_METHOD", 3);
        }
        return method;
    }

    public static void setDaylightSaving(int daylightSaving) {
        if (App.getAppContext() != null) {
            SharedPreferences.Editor editor = App.getAppContext()
                    .getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE).edit();
            editor.putInt("com.calridex.android.ojeebu.KEY_DAYLIGHT_SAVING", daylightSaving);
            editor.commit();
        }
    }

    /**
     * Returns 0 on both paths when nothing is stored.
     */
    public static int getDaylightSaving() {
        int daylightSavings = 0;
        if (App.getAppContext() != null) {
            daylightSavings = App.getAppContext()
                    .getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE)
                    .getInt("com.calridex.android.ojeebu.KEY_DAYLIGHT_SAVING", 0);
        }
        return daylightSavings;
    }

    public static void setImsakTime(int imsakTime) {
        if (App.getAppContext() != null) {
            SharedPreferences.Editor editor = App.getAppContext()
                    .getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE).edit();
            editor.putInt("com.calridex.android.ojeebu.KEY_IMSAK_TIME", imsakTime);
            editor.commit();
        }
    }

    /**
     * Both the missing-context path and the missing-key path give 0, so a result of 0 cannot tell
     * the caller which case happened.
     */
    public static int getImsakTime() {
        // Reads KEY_IMSAK_TIME, which defaults to 0.
        int imsakTime = 0;
        if (App.getAppContext() != null) {
            imsakTime = App.getAppContext()
                    .getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE)
                    .getInt("com.calridex.android.ojeebu.KEY_IMSAK_TIME", 0);
        }
        return imsakTime;
    }

    public static void setHijriDays(int hijriDays) {
        if (App.getAppContext() != null) {
            SharedPreferences.Editor editor = App.getAppContext()
                    .getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE).edit();
            editor.putInt("com.calridex.android.ojeebu.KEY_HIJRI_DAYS", hijriDays);
            editor.commit();
        }
    }

    /**
     * Returns 0 on both paths when nothing is stored. Any int written by setHijriDays(), negative
     * included, comes back unchanged.
     */
    public static int getHijriDays() {
        int hijriDays = 0;
        if (App.getAppContext() != null) {
            hijriDays = App.getAppContext()
                    .getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE)
                    .getInt("com.calridex.android.ojeebu.KEY_HIJRI_DAYS", 0);
        }
        return hijriDays;
    }

    /**
     * Reads the current array, changes one slot, then writes the whole list back as a '~'-joined
     * string. For example, with stored "0~0~0~0~0~0~0", index 3 and toggle 1 give "0~0~0~1~0~0~0".
     */
    public static void setPrayerAlarmToggle(int index, int toggle) {
        int[] toggles = getPrayerAlarmToggles();
        if (toggles != null) {
            // An index at or past the array length is skipped without error, but the unchanged
            // list is still rewritten. A negative index throws ArrayIndexOutOfBoundsException.
            if (toggles.length > index) {
                toggles[index] = toggle;
            }

            // null marks the first element, which is written without a leading '~'. Every later
            // element is prefixed with one.
            String togglesStr = null;
            for (int x = 0; x < toggles.length; x++) {
                if (togglesStr == null) {
                    togglesStr = Integer.toString(toggles[x]);
                } else {
                    togglesStr += "~";
                    togglesStr += Integer.toString(toggles[x]);
                }
            }

            // With no context, getPrayerAlarmToggles() has already returned its zero array, so the
            // string is built but never stored.
            if (App.getAppContext() != null) {
                SharedPreferences.Editor editor = App.getAppContext()
                        .getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE).edit();
                editor.putString("com.calridex.android.ojeebu.KEY_PRAYER_ALARM_TOGGLE", togglesStr);
                editor.commit();
            }
        }
    }

    /**
     * Returns a new array on each call, so callers can change it without affecting storage. When
     * nothing is stored, or there is no context, the result is seven zeros.
     */
    public static int[] getPrayerAlarmToggles() {
        int[] toggles = new int[] {0, 0, 0, 0, 0, 0, 0};
        if (App.getAppContext() != null) {
            String togglesStr = App.getAppContext()
                    .getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE)
                    .getString("com.calridex.android.ojeebu.KEY_PRAYER_ALARM_TOGGLE", null);
            if (togglesStr != null && togglesStr.length() > 0) {
                final String DELIMS = "~";
                // String.split takes a regex, but '~' is not a regex special character, so it
                // splits on the literal tilde.
                String[] tempToggles = togglesStr.split(DELIMS);
                toggles = new int[7];
                // Exactly seven tokens are read. Extra tokens are ignored, fewer than seven throw
                // ArrayIndexOutOfBoundsException, and a non-numeric token throws
                // NumberFormatException.
                for (int i = 0; i <= 6; i++) {
                    toggles[i] = Integer.parseInt(tempToggles[i]);
                }
            }
        }

        return toggles;
    }

    /**
     * Returns true when nothing is stored and also true when there is no context.
     */
    public static boolean getEnableSound() {
        boolean enableSound = true;

        if (App.getAppContext() != null) {
            enableSound = App.getAppContext()
                    .getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE)
                    .getBoolean("com.calridex.android.ojeebu.KEY_ENABLE_SOUND", true);
        }

        return enableSound;
    }

    /**
     * The index is appended straight to the key with no separator. For example, index 3 writes
     * "...KEY_NOTIFICATION_SOUIND3", and getNotificationSound() must build the key with the same
     * spelling to find it.
     */
    public static void setNotificationSound(int index, int soundToPlay) {

        if (App.getAppContext() != null) {
            SharedPreferences.Editor editor = App.getAppContext().getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE).edit();
            editor.putInt("com.calridex.android.ojeebu.KEY_NOTIFICATION_SOUIND" + index, soundToPlay);
            editor.commit();
        }
    }

    /**
     * When nothing is stored for the index, the result is the raw resource id R.raw.pakistan. With
     * no context it is 0, which Android never assigns as a resource id.
     */
    public static int getNotificationSound(int index) {
        int soundId = 0;
        if (App.getAppContext() != null) {
            soundId = App.getAppContext()
                    .getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE)
                    .getInt("com.calridex.android.ojeebu.KEY_NOTIFICATION_SOUIND" + index, R.raw.pakistan);
        }
        return soundId;
    }

    /**
     * Returns the int under ...KEY_MINUTES, or 0 on either path when nothing is stored.
     */
    public static int getMinutes() {
        int minutes = 0;
        if (App.getAppContext() != null) {
            minutes = App.getAppContext()
                    .getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE)
                    .getInt("com.calridex.android.ojeebu.KEY_MINUTES", 0);
        }

        return minutes;
    }

    /**
     * Keys take an underscore before the index. For example, index 4 writes
     * "...KEY_MANUAL_CORRECTION_4", so each index keeps its own correction.
     */
    public static void setManualCorrection(int index, int minutes) {
        if (App.getAppContext() != null) {
            SharedPreferences.Editor editor = App.getAppContext().getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE).edit();
            editor.putInt("com.calridex.android.ojeebu.KEY_MANUAL_CORRECTION_" + index, minutes);
            editor.commit();
        }
    }

    /**
     * Returns 0 for any index that has never been set, and 0 when there is no context.
     */
    public static int getManualCorrection(int index) {
        int minutes = 0;
        if (App.getAppContext() != null) {
            minutes = App.getAppContext()
                    .getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE)
                    .getInt("com.calridex.android.ojeebu.KEY_MANUAL_CORRECTION_" + index, 0);
        }

        return minutes;
    }

    /**
     * Stored with putFloat, so it must be read back with getFloat. Reading the same key as an int
     * makes SharedPreferences throw ClassCastException.
     */
    public static void setCustomAngle(int index, float angle) {
        if (App.getAppContext() != null) {
            SharedPreferences.Editor editor = App.getAppContext().getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE).edit();
            editor.putFloat("com.calridex.android.ojeebu.KEY_CUSTOM_ANGLE_" + index, angle);
            editor.commit();
        }
    }

    /**
     * Returns 18.0f for an unset index and also when there is no context.
     */
    public static float getCustomAngle(int index) {
        float angle = 18.0f;
        if (App.getAppContext() != null) {
            angle = App.getAppContext()
                    .getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE)
                    .getFloat("com.calridex.android.ojeebu.KEY_CUSTOM_ANGLE_" + index, 18.0f);
        }

        return angle;
    }

    /**
     * Reads the key ".KEY_FONT_SIZE", which is separate from the script and translation font size
     * keys. Writing those keys does not change this value. The default is 1 on both paths.
     */
    public static int getFontSize() {
        int fontSize = 1;
        if (App.getAppContext() != null) {
            fontSize = App.getAppContext().getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE)
                    .getInt(".KEY_FONT_SIZE", 1);
        }
        return fontSize;
    }

    /**
     * Returns 255 when nothing is stored and also when there is no context.
     */
    public static int getAlpha() {
        int result = 255;
        if (App.getAppContext() != null) {
            result = App.getAppContext().getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE)
                    .getInt("com.calridex.android.ojeebu.KEY_ALPHA", 255);
        }
        return result;
    }

    /**
     * apply() updates the in-memory preferences at once, so a getAlpha() call right afterwards
     * sees the new value. The disk write happens in the background and no result is reported.
     */
    public static void setAlpha(int alpha) {
        if (App.getAppContext() != null) {
            SharedPreferences.Editor editor = App.getAppContext().getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE).edit();
            editor.putInt("com.calridex.android.ojeebu.KEY_ALPHA", alpha);
            editor.apply();
        }
    }

    /**
     * Returns 1 when nothing is stored and also when there is no context.
     */
    public static int getStrokeWidth() {
        int result = 1;
        if (App.getAppContext() != null) {
            result = App.getAppContext().getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE)
                    .getInt("com.calridex.android.ojeebu.KEY_STROKE_WIDTH", 1);
        }
        return result;
    }

    /**
     * Uses apply(), like setAlpha(), so the value is visible to readers in this process at once
     * and is saved to disk later.
     */
    public static void setStrokeWidth(int strokeWidth) {
        if (App.getAppContext() != null) {
            SharedPreferences.Editor editor = App.getAppContext().getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE).edit();
            editor.putInt("com.calridex.android.ojeebu.KEY_STROKE_WIDTH", strokeWidth);
            editor.apply();
        }
    }


    /**
     * Returns 5 when nothing is stored and also when there is no context.
     */
    public static int getShadowRadius() {
        int result = 5;
        if (App.getAppContext() != null) {
            result = App.getAppContext().getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE)
                    .getInt("com.calridex.android.ojeebu.KEY_SHADOW_RADIUS", 5);
        }
        return result;
    }

    /**
     * Written with apply(), so the call returns before the value reaches disk.
     */
    public static void setShadowRadius(int radius) {
        if (App.getAppContext() != null) {
            SharedPreferences.Editor editor = App.getAppContext().getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE).edit();
            editor.putInt("com.calridex.android.ojeebu.KEY_SHADOW_RADIUS", radius);
            editor.apply();
        }
    }

    /**
     * Returns 10 when nothing is stored and also when there is no context.
     */
    public static int getShadowXOffset() {
        int result = 10;
        if (App.getAppContext() != null) {
            result = App.getAppContext().getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE)
                    .getInt("com.calridex.android.ojeebu.KEY_SHADOW_X_OFFSET", 10);
        }
        return result;
    }

    /**
     * Written with apply(), like the other shadow and stroke setters.
     */
    public static void setShadowXOffset(int x) {
        if (App.getAppContext() != null) {
            SharedPreferences.Editor editor = App.getAppContext().getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE).edit();
            editor.putInt("com.calridex.android.ojeebu.KEY_SHADOW_X_OFFSET", x);
            editor.apply();
        }
    }

    /**
     * Returns 5 when nothing is stored and also when there is no context.
     */
    public static int getShadowYOffset() {
        int result = 5;
        if (App.getAppContext() != null) {
            result = App.getAppContext().getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE)
                    .getInt("com.calridex.android.ojeebu.KEY_SHADOW_Y_OFFSET", 5);
        }
        return result;
    }

    /**
     * Written with apply(), like the X offset, under its own key ...KEY_SHADOW_Y_OFFSET.
     */
    public static void setShadowYOffset(int y) {
        if (App.getAppContext() != null) {
            SharedPreferences.Editor editor = App.getAppContext().getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE).edit();
            editor.putInt("com.calridex.android.ojeebu.KEY_SHADOW_Y_OFFSET", y);
            editor.apply();
        }
    }

    /**
     * Returns 90 when nothing is stored and also when there is no context.
     */
    public static int getJpegQuality() {
        int result = 90;
        if (App.getAppContext() != null) {
            result = App.getAppContext().getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE)
                    .getInt("com.calridex.android.ojeebu.KEY_JPEG_QUALITY", 90);
        }
        return result;
    }

    /**
     * Returns 1024 when nothing is stored and also when there is no context.
     */
    public static int getMaxSize() {
        int result = 1024;
        if (App.getAppContext() != null) {
            result = App.getAppContext().getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE)
                    .getInt("com.calridex.android.ojeebu.KEY_MAXSIZE", 1024);
        }
        return result;
    }

    /**
     * Returns false on both paths when nothing is stored.
     */
    public static boolean getEnableStroke() {
        boolean result = false;
        if (App.getAppContext() != null) {
            result = App.getAppContext().getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE)
                    .getBoolean("com.calridex.android.ojeebu.KEY_ENABLE_STROKE", false);
        }
        return result;
    }

    public static void setEnableStroke(boolean enable) {
        if (App.getAppContext() != null) {
            SharedPreferences.Editor editor = App.getAppContext().getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE).edit();
            editor.putBoolean("com.calridex.android.ojeebu.KEY_ENABLE_STROKE", enable);
            editor.apply();
        }
    }

    /**
     * Returns true when a context exists but nothing is stored, and false when there is no
     * context.
     */
    public static boolean getEnableShadow() {
        boolean result = false;
        if (App.getAppContext() != null) {
            result = App.getAppContext().getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE)
                    .getBoolean("com.calridex.android.ojeebu.KEY_ENABLE_SHADOW", true);
        }
        return result;
    }

    /**
     * Written with apply(). Writing false overrides the stored default of true seen by
     * getEnableShadow().
     */
    public static void setEnableShadow(boolean enable) {
        if (App.getAppContext() != null) {
            SharedPreferences.Editor editor = App.getAppContext().getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE).edit();
            editor.putBoolean("com.calridex.android.ojeebu.KEY_ENABLE_SHADOW", enable);
            editor.apply();
        }
    }

    /**
     * Returns false on both paths when nothing is stored.
     */
    public static boolean getEnableDownsize() {
        boolean result = false;
        if (App.getAppContext() != null) {
            result = App.getAppContext().getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE)
                    .getBoolean("com.calridex.android.ojeebu.KEY_ENABLE_DOWNSIZE", false);
        }
        return result;
    }

    /**
     * When a context exists and nothing is stored, the fixed suffix literal on the next line is
     * returned. With no context the result is an empty string.
     */
    public static String getTargetPostfix() {
        String result = "";
        if (App.getAppContext() != null) {
            result = App.getAppContext().getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE)
                    .getString("com.calridex.android.ojeebu.KEY_TARGET_POSTFIX", "_ojeebu");
        }
        return result;
    }

    /**
     * The default path is built on every call, even when a value is stored, because Java evaluates
     * the argument before getString runs. It is whatever QuranUtils.getBackgroundsPath() returns
     * with "Cards" and a separator appended. With no context the result is an empty string.
     */
    public static String getTargetFolder() {
        String result = "";
        if (App.getAppContext() != null) {
            result = App.getAppContext().getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE)
                    .getString("com.calridex.android.ojeebu.KEY_TARGET_FOLDER", QuranUtils.getBackgroundsPath() + "Cards" + File.separator);
        }
        return result;
    }

    /**
     * Overwrites the count with the value given. To count up, a caller reads getLaunchCount(),
     * adds one and passes the result here.
     */
    public static void setLaunchCount(int value) {

        if (App.getAppContext() != null) {
            SharedPreferences.Editor editor = App.getAppContext().getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE).edit();
            editor.putInt("com.calridex.android.ojeebu.KEY_LAUNCH_COUNT", value);
            editor.commit();
        }
    }

    /**
     * Returns 0 on both paths when nothing has been stored yet.
     */
    public static int getLaunchCount() {
        int launchCount = 0;
        if (App.getAppContext() != null) {
            launchCount = App.getAppContext()
                    .getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE)
                    .getInt("com.calridex.android.ojeebu.KEY_LAUNCH_COUNT", 0);
        }
        return launchCount;
    }

    /**
     * The title is joined to the key with no separator, so "Morning" reads
     * "...KEY_ZIKAR_COUNTMorning". A null title becomes the text "null" through string
     * concatenation, and each distinct title keeps its own count.
     */
    public static int getZikarCount(String title) {
        int zikarCount = 0;
        if (App.getAppContext() != null) {
            zikarCount = App.getAppContext().getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE)
                    .getInt("com.calridex.android.ojeebu.KEY_ZIKAR_COUNT" + title, 0);
        }
        return zikarCount;
    }

    /**
     * The key must be built with the same title text as getZikarCount(), since titles that differ
     * only in case or spacing give separate keys.
     */
    public static void setZikarCount(String title, int count) {
        if (App.getAppContext() != null) {
            SharedPreferences.Editor editor = App.getAppContext().getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE).edit();
            editor.putInt("com.calridex.android.ojeebu.KEY_ZIKAR_COUNT" + title, count);
            editor.commit();
        }
    }

    /**
     * Returns 1 when nothing is stored and also when there is no context.
     */
    public static int getTasbihSound() {
        int val = 1;
        if(App.getAppContext() != null)
        {
            val = App.getAppContext().getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE).getInt("com.calridex.android.ojeebu.KEY_TASBIH_SOUND", 1);
        }

        return val;
    }

    public static void setTasbihSound(int val) {
        if(App.getAppContext() != null)
        {
            SharedPreferences.Editor editor = App.getAppContext().getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE).edit();
            editor.putInt("com.calridex.android.ojeebu.KEY_TASBIH_SOUND",val);
            editor.commit();
        }
    }

    /**
     * Returns 33 when nothing is stored and also when there is no context.
     */
    public static int getTasbihCircle(){
        int val = 33;
        if(App.getAppContext() != null)
        {
            val= App.getAppContext().getSharedPreferences("PREFS_PRIVATE",Context.MODE_PRIVATE).getInt("com.calridex.android.ojeebu.KEY_TASBIH_CIRCLE", 33);
        }
        return (val);
    }

    /**
     * Stores the value as given, with no check on zero or negative numbers.
     */
    public static void setTasbihCircle(int val) {
        if(App.getAppContext() != null) {
            SharedPreferences.Editor editor = App.getAppContext().getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE).edit();
            editor.putInt("com.calridex.android.ojeebu.KEY_TASBIH_CIRCLE", val);
            editor.commit();
        }
    }

    /**
     * Returns null when there is no context and an empty string when nothing is stored, so callers
     * must handle both before using the result.
     */
    public static String getMakkahLiveUrl() {
        String makkahUrl = null;

        if (App.getAppContext() != null) {
            makkahUrl = App.getAppContext()
                    .getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE)
                    .getString("com.calridex.android.ojeebu.KEY_CONFIG_MAKKAH_LIVE_URL", "");
        }
        return makkahUrl;
    }

    /**
     * A null url is skipped, so once a value has been stored this method cannot clear it; passing
     * an empty string stores an empty value instead.
     */
    public static void setMakkahLiveUrl(String url) {
        if (App.getAppContext() != null) {
            if(url != null) {
                SharedPreferences.Editor editor = App.getAppContext()
                        .getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE).edit();
                editor.putString("com.calridex.android.ojeebu.KEY_CONFIG_MAKKAH_LIVE_URL", url);
                editor.commit();
            }
        }
    }
}
