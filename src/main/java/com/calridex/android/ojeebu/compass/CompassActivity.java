/*
 * Shows a qibla compass screen. It reads the last saved location, turns it into a qibla bearing
 * with QiblaCalculator, and gives that bearing to a QiblaArrowListener, while a NorthArrowListener
 * drives a second arrow. The two listeners are created together, and only when a location exists;
 * the lifecycle methods then start and stop their sensor listening as the screen comes and goes.
 * Users with none of the three subscription flags see a Facebook banner that falls back to an
 * AdMob banner on error. A bottom bar switches to the other main screens, finishing this one each
 * time.
 */
package com.calridex.android.ojeebu.compass;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.calridex.android.ojeebu.App;
import com.calridex.android.ojeebu.BaseActivity;
import com.calridex.android.ojeebu.HomeActivity;
import com.calridex.android.ojeebu.MoreActivity;
import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.models.Location;
import com.calridex.android.ojeebu.prayertimes.PrayerTimesActivity;
import com.calridex.android.ojeebu.prayertimes.calc.PrayerTimeUtils;
import com.calridex.android.ojeebu.quran.QuranMainActivity;
import com.calridex.android.ojeebu.util.PreferenceUtil;

public class CompassActivity extends BaseActivity {

    private static final String TAG = CompassActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme and app name are set before super.onCreate, so the base class's onCreate
        // already sees them.
        applyTheme();
        appName = getString(R.string.qibla);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compass);

        // The AdMob banner stays hidden unless the Facebook banner fails to load.
        bannerAd = (AdView) findViewById(R.id.adView);
        bannerAd.setVisibility(View.GONE);
        adContainer = (LinearLayout) findViewById(R.id.banner_container);
        // Ads appear only when none of the lifetime, monthly or yearly flags is set; any one of
        // them hides the container.
        if (!hasLifetime && !hasMonthly && !hasYearly) {
            adContainer.setVisibility(View.VISIBLE);
            facebookBanner = new com.facebook.ads.AdView(this, getString(R.string.fb_banner_ad_id), AdSize.BANNER_HEIGHT_50);
            adContainer.addView(facebookBanner);
            facebookBanner.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // On a Facebook error the AdMob view is shown and only then asked to load, so
                    // it makes a request only as the fallback.
                    facebookBanner.setVisibility(View.GONE);
                    bannerAd.setVisibility(View.VISIBLE);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    bannerAd.loadAd(adRequest);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // A Facebook load hides the AdMob view again, in case an earlier error had
                    // shown it.
                    facebookBanner.setVisibility(View.VISIBLE);
                    bannerAd.setVisibility(View.GONE);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

            });
            facebookBanner.loadAd();
        } else {
            adContainer.setVisibility(View.GONE);
        }

        Location location = PreferenceUtil.getLastLocation();
        // The title keeps its default when there is no location or the location has no city name.
        if (location != null && location.getCityName() != null) {
            getSupportActionBar().setTitle(location.getCityName());
        }

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Without a location neither arrow listener is created, so both stay null and every
        // lifecycle method below skips the sensors; the user is told to enable location detection
        // instead.
        if (location != null) {
            // Coordinates are cut, not rounded, to 2 decimals before the qibla bearing is computed.
            final double latitude = PrayerTimeUtils.roundDouble(location.getLatitude(), 2);
            final double longitude = PrayerTimeUtils.roundDouble(location.getLongitude(), 2);

            northArrowListener = new NorthArrowListener(this);
            northArrowListener.arrowView = (ImageView) findViewById(R.id.main_image_arrow);

            double qiblaDirection = QiblaCalculator.calculateQiblaDirection(latitude, longitude);
            // The bearing in degrees is trimmed to 4 decimal places with the same helper before it
            // becomes the qibla arrow's offset.
            qiblaDirection = PrayerTimeUtils.roundDouble(qiblaDirection, 4);

            qiblaArrowListener = new QiblaArrowListener(this, qiblaDirection);
            // QiblaArrowListener skips every rotation until arrowView is set, so this assignment
            // is what lets it draw.
            qiblaArrowListener.arrowView = (ImageView) findViewById(R.id.qibla_image_arrow);
        } else {
            Toast.makeText(this, R.string.location_not_found_yet_allow_location_detection_from_menu, Toast.LENGTH_SHORT).show();
        }

        View btnHome = findViewById(R.id.btnHome);
        View btnPrayerTimes = findViewById(R.id.btnPrayerTimes);
        View btnQuran = findViewById(R.id.btnQuran);
        View btnQibla = findViewById(R.id.btnQibla);
        View btnMore = findViewById(R.id.btnMore);
        TextView txtHome = (TextView) findViewById(R.id.txtHome);
        TextView txtPrayerTimes = (TextView) findViewById(R.id.txtPrayerTimes);
        TextView txtQuran = (TextView) findViewById(R.id.txtQuran);
        TextView txtQibla = (TextView) findViewById(R.id.txtQibla);
        TextView txtMore = (TextView) findViewById(R.id.txtMore);
        txtHome.setTypeface(App.lightTypeface);
        txtPrayerTimes.setTypeface(App.lightTypeface);
        txtQuran.setTypeface(App.lightTypeface);
        txtQibla.setTypeface(App.lightTypeface);
        txtMore.setTypeface(App.lightTypeface);

        // Home is started with CLEAR_TOP, so any activities above an existing Home in the task are
        // removed. Animation is turned off both by the flag and by overridePendingTransition(0,
        // 0).
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CompassActivity.this, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        // The other tabs start their screen without animation and finish this one, so switching
        // tabs does not stack compass screens.
        btnPrayerTimes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CompassActivity.this, PrayerTimesActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        btnQuran.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CompassActivity.this, QuranMainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        // The qibla tab is this screen, so tapping it does nothing.
        btnQibla.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CompassActivity.this, MoreActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // colored tab bottom navigation
        int[] attrs = {R.attr.colorSubTitle};
        // Reads the theme's colorSubTitle, falling back to white if the theme lacks it, to mark
        // the qibla tab as selected. The TypedArray is recycled right after use.
        TypedArray ta = obtainStyledAttributes(attrs);
        int subTitleColor = ta.getColor(0, Color.WHITE);
        ta.recycle();

        btnQibla.setBackgroundColor(subTitleColor);
    }

    /**
     * Both fields are null when no location was found and are set together otherwise, so a check
     * on one covers both.
     */
    private NorthArrowListener northArrowListener;
    private QiblaArrowListener qiblaArrowListener;

    @Override
    public void onStart() {
        super.onStart();

        // Only the north arrow starts here; the qibla arrow starts in onResume, which follows
        // onStart.
        if (northArrowListener != null) {
            northArrowListener.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Checking northArrowListener alone is enough, because qiblaArrowListener is created in
        // the same branch.
        if (northArrowListener != null) {
            northArrowListener.stop();
            qiblaArrowListener.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (northArrowListener != null) {
            northArrowListener.start();
            qiblaArrowListener.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (northArrowListener != null) {
            northArrowListener.stop();
            qiblaArrowListener.stop();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always leads to Home, cleared to the top, before the default back handling finishes
        // this screen.
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        overridePendingTransition(0, 0);
        super.onBackPressed();
    }
}
