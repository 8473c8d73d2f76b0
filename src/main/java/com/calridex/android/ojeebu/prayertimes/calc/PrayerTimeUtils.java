/*
 * Computes daily prayer times for a saved location and turns them into times of day, the current
 * prayer and the next alarm moment. getPrayerTimesForDate is the hub of the file. It truncates the
 * coordinates and takes the device's offset from UTC. It then sets up a PrayerTimeCalculator from
 * PreferenceUtil settings and returns its list of time strings. getPrayerTime,
 * getCurrentPrayerIndex and getNextPrayerTime build on that list, reading hour and minute around a
 * colon and skipping the "-----" marker. The remaining helpers reschedule alarms from preference
 * toggles and look up method data through the application context.
 */
package com.calridex.android.ojeebu.prayertimes.calc;

import android.content.res.Resources;
import android.util.Log;
import android.widget.Toast;

import com.calridex.android.ojeebu.App;
import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.models.Location;
import com.calridex.android.ojeebu.prayertimes.alarms.AlarmScheduler;
import com.calridex.android.ojeebu.prayertimes.model.CalcMethod;
import com.calridex.android.ojeebu.util.PreferenceUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class PrayerTimeUtils {

    private static final String LOG_TAG = "PrayerTimeUtils";

    /**
     * Walks the list from getCalcMethods and returns the first entry whose id equals id. It
     * returns null when there is no application context or no entry matches. For example, id 16
     * gives null because no method in the list uses it. The list is rebuilt on every call.
     */
    public static CalcMethod findCalcMethod(int id) {
        CalcMethod calcMethod = null;
        if (App.getAppContext() != null) {
            ArrayList<CalcMethod> calcMethods = getCalcMethods();
            if (calcMethods != null && calcMethods.size() > 0) {
                for (CalcMethod cm : calcMethods) {
                    if (cm != null) {
                        try {
                            int cmId = cm.getId();
                            if (cmId == id) {
                                calcMethod = cm;
                                break;
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        }
        return calcMethod;
    }

    /**
     * Reads the localized label at index in the asar_calc_methods string array. It returns null
     * without an application context or when index is at or past the array's end. index must not
     * be negative.
     */
    public static String getAsarCalcMethodName(int index) {
        String calcMethod = null;
        if (App.getAppContext() != null) {
            Resources resources = App.getAppContext().getResources();
            String[] calcMethods = resources.getStringArray(R.array.asar_calc_methods);
            if (calcMethods != null && calcMethods.length > index) {
                calcMethod = calcMethods[index];
            }
        }
        return calcMethod;
    }

    /**
     * Does the same lookup as getAsarCalcMethodName, over the high_lat_adjustment_fajar_isha
     * array.
     */
    public static String getHighLatAdjustmentName(int index) {
        String adjustment = null;
        if (App.getAppContext() != null) {
            Resources resources = App.getAppContext().getResources();
            String[] adjustments = resources.getStringArray(R.array.high_lat_adjustment_fajar_isha);
            if (adjustments != null && adjustments.length > index) {
                adjustment = adjustments[index];
            }
        }
        return adjustment;
    }

    public static boolean isValidTime(String time) {
        // Only the exact string "-----" counts as invalid. time must not be null.
        return !time.equals("-----");

    }

    /**
     * Turns a time string into {hour, minute}: "05:07" gives {5, 7}. "5:07 pm" also gives {5, 7},
     * because the suffix is dropped and no 12-hour adjustment is made. time must be non-empty,
     * since splitTime returns null otherwise.
     */
    public static int[] parseTime(String time) {

        String parts[] = splitTime(time);

        int[] units = new int[2];
        units[0] = Integer.parseInt(parts[0]);
        units[1] = Integer.parseInt(parts[1]);
        return units;
    }

    /**
     * Keeps the text before the first colon as the hour and the minute part up to its first space,
     * so "06:45 am" becomes ["06", "45"]. Null or empty input gives null. The input needs a colon,
     * and text after a second colon is ignored.
     */
    public static String[] splitTime(String time) {
        String[] component = null;
        if (time != null && time.length() > 0) {
            String[] parts = time.split(":");
            component = new String[2];
            component[0] = parts[0];
            String minutes = parts[1];
            if (minutes != null && minutes.length() > 0) {
                String[] minutesParts = minutes.split(" ");
                if (minutesParts.length > 0) {
                    component[1] = minutesParts[0];
                } else {
                    component[1] = minutes;
                }
            }
        }
        return component;
    }

    /**
     * For each toggle equal to 1, schedules the alarm whose prayer index is the toggle's position.
     * With cancel set, the existing alarm for that index is cancelled first. Prayers with any
     * other toggle value are neither cancelled nor scheduled here.
     */
    public static void updatePrayerAlarms(boolean cancel) {
        AlarmScheduler alarmScheduler = new AlarmScheduler();
        int[] prayerAlarmToggles = PreferenceUtil.getPrayerAlarmToggles();
        for (int i = 0, n = prayerAlarmToggles.length; i < n; i++) {
            if (prayerAlarmToggles[i] == 1) {
                if (cancel) {
                    alarmScheduler.cancelAlarm(App.getAppContext(), i);
                }
                alarmScheduler.scheduleAlarm(App.getAppContext(), i);
            }
        }
    }

    /**
     * Does the same for three Quran notifications, each keyed by a fixed id passed to both cancel
     * and schedule.
     */
    public static void updateQuranAlarms(boolean cancel) {
        com.calridex.android.ojeebu.quran.alarms.AlarmScheduler alarmScheduler = new
                com.calridex.android.ojeebu.quran.alarms.AlarmScheduler();
        if (PreferenceUtil.getWaqiaNotification()) {
            if (cancel) {
                alarmScheduler.cancel(App.getAppContext(), 31);
            }
            alarmScheduler.schedule(App.getAppContext(), 31);
        }

        if (PreferenceUtil.getKahfNotification()) {
            if (cancel)
                alarmScheduler.cancel(App.getAppContext(), 32);
            alarmScheduler.schedule(App.getAppContext(), 32);
        }

        if (PreferenceUtil.getDailyVerseNotification()) {
            if (cancel)
                alarmScheduler.cancel(App.getAppContext(), 33);
            alarmScheduler.schedule(App.getAppContext(), 33);
        }
    }

    // Truncates to the given number of decimal places
    public static double roundDouble(double number, int scale) {
        // Starting from Double.toString gives BigDecimal the printed decimal rather than the
        // binary value. ROUND_DOWN then cuts toward zero: 24.8679 at scale 2 gives 24.86, and
        // -24.8679 gives -24.86.
        BigDecimal result = new BigDecimal(Double.toString(number));
        result = result.setScale(scale, BigDecimal.ROUND_DOWN);
        return result.doubleValue();
    }

    public static ArrayList<String> getPrayerTimes(Location location) {
        return getPrayerTimesForDate(location, Calendar.getInstance(Locale.getDefault()));
    }

    public static ArrayList<String> getPrayerTimesForDate(Location location, Calendar date) {
        ArrayList<String> prayerTimes = null;
        // When location is null, the result stays null.
        if (location != null) {
            double rLatitude = roundDouble(location.getLatitude(), 2);
            double rLongitude = roundDouble(location.getLongitude(), 2);
            // This is the default zone's offset at this moment, in hours, with daylight saving
            // included; for example, 19,800,000 ms gives 5.5.
            double timeZone = Calendar.getInstance().getTimeZone().getOffset(Calendar.getInstance().getTimeInMillis()) / (60 * 60 * 1000.0);
            PrayerTimeCalculator tc = new PrayerTimeCalculator();
            tc.setTimeFormat(0);
            tc.setCalcMethod(PreferenceUtil.getPrayerCalcMethod());
            tc.setAsarCalcMethod(PreferenceUtil.getAsarCalcMethod());
            tc.setHighLatAdjustment(PreferenceUtil.getFajarAdjustmentMethod());
            int[] manualCorrection = {
                    PreferenceUtil.getManualCorrection(0), PreferenceUtil.getManualCorrection(1),
                    PreferenceUtil.getManualCorrection(2), PreferenceUtil.getManualCorrection(3),
                    PreferenceUtil.getManualCorrection(4), PreferenceUtil.getManualCorrection(5),
                    PreferenceUtil.getManualCorrection(6)};
            tc.setManualCorrections(manualCorrection);
            prayerTimes = tc.getPrayerTimes(date, rLatitude, rLongitude, timeZone);
        }
        return prayerTimes;
    }

    /**
     * Computes the whole list for calendar's date and picks one entry. It returns null when the
     * list is missing or index is past its end.
     */
    public static String getPrayerTime(Location location, Calendar calendar, int index) {
        ArrayList<String> prayerTimes = getPrayerTimesForDate(location, calendar);
        String prayerTime = null;
        if (prayerTimes != null && prayerTimes.size() > index) {
            prayerTime = prayerTimes.get(index);
        }
        return prayerTime;
    }

    /**
     * Returns -1 when location is null, the list is empty or no entry parses. For valid times
     * 05:10, 12:30, 15:45 and 19:20 at 13:00, the loop stops at 15:45 and returns 1. At 04:00 it
     * returns the last index instead.
     */
    public static int getCurrentPrayerIndex(Location location) {
        Calendar now = Calendar.getInstance();
        ArrayList<String> prayerTimes = getPrayerTimesForDate(location, now);
        int currentIndex = -1;
        if (prayerTimes != null && prayerTimes.size() > 0) {
            // Keeps the last prayer whose time today is not after now. Before the first time, the
            // last prayer of the list (Isha, from the night before) is current. A time set to
            // "-----" is skipped.
            for (int i = 0; i < prayerTimes.size(); i++) {
                String prayerTime = prayerTimes.get(i);
                int[] units = isValidTime(prayerTime) ? parseTime(prayerTime) : null;
                if (units != null && units.length == 2) {
                    Calendar prayerCalendar = Calendar.getInstance();
                    prayerCalendar.set(Calendar.HOUR_OF_DAY, units[0]);
                    prayerCalendar.set(Calendar.MINUTE, units[1]);
                    prayerCalendar.set(Calendar.SECOND, 0);
                    if (prayerCalendar.after(now)) {
                        if (currentIndex == -1) {
                            currentIndex = prayerTimes.size() - 1;
                        }
                        break;
                    } else {
                        currentIndex = i;
                    }
                }
            }
        }
        return currentIndex;
    }

    /**
     * Returns the moment to fire the alarm for prayer index: the next occurrence of that prayer,
     * moved earlier by the configured minutes. Now is first pushed forward by those minutes, so a
     * prayer nearer than that counts as passed. With 10 minutes, now 12:25 and a 12:30 prayer,
     * 12:30 is not after 12:35, so tomorrow's time is used. A toast is shown and null is returned
     * when today's entry is missing or invalid.
     */
    public static Calendar getNextPrayerTime(int index) {
        Calendar now = Calendar.getInstance();
        // Shift by the configured minute offset; undone on the result below
        if (PreferenceUtil.getMinutes() > 0) {
            now.add(Calendar.MINUTE, PreferenceUtil.getMinutes());
        }
        String prayerTime = getPrayerTime(PreferenceUtil.getLastLocation(), now, index);

        Calendar nextPrayer = null;
        if (prayerTime != null && isValidTime(prayerTime)) {
            int[] times = parseTime(prayerTime);
            if (times != null && times.length > 0) {
                Log.i(LOG_TAG, "Parsed Time = " + times[0] + ":" + times[1]);
                nextPrayer = Calendar.getInstance();
                nextPrayer.set(Calendar.HOUR_OF_DAY, times[0]);
                nextPrayer.set(Calendar.MINUTE, times[1]);
                nextPrayer.set(Calendar.SECOND, 0);
                nextPrayer.set(Calendar.MILLISECOND, 0);

                // The next date's list is computed separately, since the calculator takes the date
                // as input.
                if (!nextPrayer.after(now)) {
                    nextPrayer.add(Calendar.DATE, 1);
                    // The hour is zeroed so the calendar handed to the calculator lies on the next
                    // date before that date's hour and minute are set.
                    nextPrayer.set(Calendar.HOUR_OF_DAY, 0);
                    nextPrayer.set(Calendar.SECOND, 0);
                    prayerTime = getPrayerTime(PreferenceUtil.getLastLocation(), nextPrayer, index);
                    if (prayerTime != null && isValidTime(prayerTime)) {
                        times = parseTime(prayerTime);
                        nextPrayer.set(Calendar.HOUR_OF_DAY, times[0]);
                        nextPrayer.set(Calendar.MINUTE, times[1]);
                        nextPrayer.set(Calendar.SECOND, 0);
                    } else {
                        Toast.makeText(App.getAppContext(), "No valid tomorrow time", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(App.getAppContext(), "Not valid time for prayer", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(App.getAppContext(), "No prayer time found for prayer " + index, Toast.LENGTH_SHORT).show();
        }
        // Removes the shift from the result, so the moment lies the configured minutes before the
        // prayer.
        if (nextPrayer != null && PreferenceUtil.getMinutes() > 0) {
            nextPrayer.add(Calendar.MINUTE, -PreferenceUtil.getMinutes());
        }
        return nextPrayer;
    }

    /**
     * Builds a fresh list on each call, with an id, a localized name and two numeric values per
     * method. Ids are not in list order and 16 is absent, so look methods up by id, not by
     * position. This method needs a non-null application context.
     */
    public static ArrayList<CalcMethod> getCalcMethods() {
        ArrayList<CalcMethod> methods = new ArrayList<CalcMethod>();
        methods.add(new CalcMethod(7,
                App.getAppContext().getString(R.string.custom_angles), 18.0, 18.0));
        methods.add(new CalcMethod(1,
                App.getAppContext().getString(R.string.university_of_islamic_sciences_karachi), 18.0, 18.0));
        methods.add(new CalcMethod(0,
                App.getAppContext().getString(R.string.shia_ithna_ashari_jafari), 16.0, 14.0));
        methods.add(new CalcMethod(2,
                App.getAppContext().getString(R.string.islamic_society_of_north_america), 15.0, 15.0));
        methods.add(new CalcMethod(3,
                App.getAppContext().getString(R.string.muslim_world_league), 18.0, 17.0));
        methods.add(new CalcMethod(4,
                App.getAppContext().getString(R.string.umm_al_qura_makkah), 18.5, 90.0));
        methods.add(new CalcMethod(5,
                App.getAppContext().getString(R.string.egyptian_general_authority_survey), 19.5, 17.5));
        methods.add(new CalcMethod(6,
                App.getAppContext().getString(R.string.institute_geophysics_university_tehran), 17.7, 15.0));
        methods.add(new CalcMethod(8,
                App.getAppContext().getString(R.string.algerian_minister_religious_affairs_wakf), 18.0, 17.0));
        methods.add(new CalcMethod(9,
                App.getAppContext().getString(R.string.diyanet_isleri_baskanligi), 18.0, 17.0));
        methods.add(new CalcMethod(10,
                App.getAppContext().getString(R.string.egyptian_general_authority), 20.0, 18.0));
        methods.add(new CalcMethod(11,
                App.getAppContext().getString(R.string.fixed_isha_angle_interval), 19.5, 90.0));
        methods.add(new CalcMethod(12,
                App.getAppContext().getString(R.string.franch_uoif_angle_12), 12.0, 12.0));
        methods.add(new CalcMethod(13,
                App.getAppContext().getString(R.string.france_angle_15), 15.0, 15.0));
        methods.add(new CalcMethod(14,
                App.getAppContext().getString(R.string.france_angle_18), 18.0, 18.0));
        methods.add(new CalcMethod(15,
                App.getAppContext().getString(R.string.jakim), 20.0, 18.0));
        methods.add(new CalcMethod(17,
                App.getAppContext().getString(R.string.muis), 20.0, 18.0));
        methods.add(new CalcMethod(18,
                App.getAppContext().getString(R.string.sihat_kemenag), 20.0, 18.0));
        methods.add(new CalcMethod(19,
                App.getAppContext().getString(R.string.tunisian_ministry_religious_affairs), 18.0, 18.0));
        methods.add(new CalcMethod(20,
                App.getAppContext().getString(R.string.uae_general_authority), 19.5, 90.0));
        return methods;
    }
}
