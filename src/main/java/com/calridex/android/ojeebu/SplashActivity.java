/*
 * Routes app start. After refreshing the Quran alarms, it sends first launches (count 0) to the
 * wizard and all later ones to home. It counts launches up to 5, then finishes so Back skips it.
 */
package com.calridex.android.ojeebu;

import android.content.Intent;
import android.os.Bundle;

import com.calridex.android.ojeebu.prayertimes.calc.PrayerTimeUtils;
import com.calridex.android.ojeebu.util.PreferenceUtil;

public class SplashActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyTheme();
        super.onCreate(savedInstanceState);
        // The Quran reminders that are on are set, replacing any set before.
        PrayerTimeUtils.updateQuranAlarms(true);

        int launchCount = PreferenceUtil.getLaunchCount();
        Intent intent;

        if (launchCount > 0) {
            intent = new Intent(this, HomeActivity.class);
        } else {
            intent = new Intent(this, WizardActivity.class);
        }

        startActivity(intent);

        // The stored count stops at 5; for example, a stored 5 stays 5.
        if (launchCount < 5) {
            launchCount++;
            PreferenceUtil.setLaunchCount(launchCount);
        }

        finish();
    }
}
