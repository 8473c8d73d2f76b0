/*
 * Computes today's Hijri date arithmetically from the device calendar, shifted by a whole-day
 * offset taken from preferences. computeHijri converts the Gregorian date to a Julian Day number
 * and then to a Hijri day, month and year, and stores all the fields in hijriFields. getDateString
 * recomputes those fields and formats them, while getDay and getMonth read whatever the last
 * getDateString call stored. The constructor calls getDateString once, so the fields hold values
 * from the start.
 */
package com.calridex.android.ojeebu.util;

import java.util.Calendar;

public class HijriCalendar {
    private static HijriCalendar ourInstance = null;

    private int[] hijriFields;
    /**
     * Indexed by the zero-based Hijri month that computeHijri returns.
     */
    private String[] monthNames = new String[]{
            "Muharram", "Safar", "Rabi'ul Awwal", "Rabi'ul Akhir",
            "Jumadal Ula", "Jumadal Akhira", "Rajab", "Sha'ban", "Ramadan",
            "Shawwal", "Dhul Qa'ada", "Dhul Hijja"};

    private HijriCalendar() {
        getDateString();
    }

    public synchronized static HijriCalendar getInstance() {
        if (ourInstance == null) {
            ourInstance = new HijriCalendar();
        }
        return ourInstance;
    }

    /**
     * A modulo that stays in [0, b) even for negative a: mod(-1, 7) is 6, while -1 % 7 is -1.
     */
    private double mod(double a, double b) {
        return ((a % b) + b) % b;
    }

    private int[] computeHijri() {
        double gregDate, normGDate, inxJDate, nHijDate, dDays, nCurrentMonth, nDay, ndow;
        double D, M, Y, JD, A, B, C, E, F, tmp;

        Calendar today = Calendar.getInstance();
        // The preference is a count of days, converted here to milliseconds; for example, 1 moves
        // the date one day forward.
        int dayOffset = PreferenceUtil.getHijriDays() * 24 * 60 * 60 * 1000;
        today.setTimeInMillis(today.getTimeInMillis() + dayOffset);
        D = (double) today.get(Calendar.DAY_OF_MONTH);
        M = (double) today.get(Calendar.MONTH) + 1;
        Y = (double) today.get(Calendar.YEAR);
        // January and February are treated as the 13th and 14th months of the previous year
        if (M < 3) {
            Y -= 1;
            M += 12;
        }
//  compute an approximation for the Julian Day

        // Gregorian correction; none before the 1582 calendar reform
        tmp = Math.floor(Y / 100);
        // For example, a date in 2024 gives tmp = 20 and A = 2 - 20 + 5 = -13.
        A = Y < 1583 ? 0 : (2 - tmp + Math.floor(tmp / 4));
        // The nested conditional gives -10 only when Y is 1582 and either M is above 10, or M is
        // 10 and D is above 4; in every other case it gives 0.
        B = Y == 1582 ? M > 10 ? -10 : M == 10 ? D > 4 ? -10 : 0 : 0 : 0;

        tmp = (Y + 4716);
        JD = Math.floor(tmp * 365.25);
        C = Math.floor((M + 1) * 30.6001);
        JD = (JD + C + D + A + B - 1524);

        // convert the Julian Day back to a Gregorian date
        B = 0;
        if (JD > 2299160) {
            tmp = (JD - 1867216.25) / 36524.25;
            A = Math.floor(tmp);
            B = A + 1 - Math.floor(A / 4);
        }
        B = B + JD + 1524;
        C = Math.floor((B - 122.1) / 365.25);
        D = Math.floor(365.25 * C);
        E = Math.floor((B - D) / 30.6001);
        F = (B - D - Math.floor(E * 30.6001));
        M = E - 1;
        if (E > 13) {
            M = E - 13;
            C += 1;
        }
        Y = C - 4716;

        // Derives the day of week from the Julian Day as 1 to 7, and it is stored minus one, as 0
        // to 6.
        ndow = mod(JD + 1, 7) + 1;

        // Hijri date from the Julian Day, using 30-year cycles of 10631 days
        gregDate = JD - 1948084;
        tmp = Math.floor(gregDate / 10631);
        normGDate = gregDate - 10631 * tmp;
        // 354.3666666666667 is 10631 / 30, the mean year length within a cycle, and the 0.1335
        // offset is subtracted before the division.
        inxJDate = Math.floor((normGDate - 0.1335) / 354.3666666666667);
        nHijDate = tmp * 30 + inxJDate;
        dDays = normGDate - Math.floor(inxJDate * 354.3666666666667 + 0.1335);
        nCurrentMonth = Math.floor((dDays + 28.5001) / 29.5);
        // Days at the very end of the year can give 13, which is folded into the twelfth month.
        if (nCurrentMonth == 13)
            nCurrentMonth = 12;
        nDay = dDays - Math.floor(29.5001 * nCurrentMonth - 29);
        // Only the Hijri fields at positions 5, 6 and 7 are read in this class.
        return new int[]{
                (int) F,    // Gregorian day
                (int) M - 1,  // Gregorian month
                (int) Y,    // Gregorian year
                (int) JD - 1, // Julian Day
                ((int) ndow - 1), // day of week
                (int) nDay, // Hijri day
                (int) nCurrentMonth - 1, // Hijri month
                (int) nHijDate, // Hijri year
        };
    }

    public String getDateString() {
        hijriFields = computeHijri();
        return hijriFields[5] + " " + monthNames[hijriFields[6]] + " " + hijriFields[7] + " AH";
    }

    public int getDay() {
        return hijriFields[5];
    }

    public int getMonth() {
        // Stored months are zero-based, so this returns 1 for Muharram up to 12 for the last
        // month.
        return hijriFields[6] + 1;
    }
}
