/*
 * Hosts the prayer-times screen. It applies the stored theme, sets the toolbar title in a custom
 * font, and shows a banner ad only when the user holds none of the three subscription flags. It
 * also wires a three-page tabbed pager and a bottom navigation bar. The pager adapter supplies
 * month, today and holy-days fragments, and the screen opens on the middle page. On every resume
 * the adapter is told its data changed; because it reports each page as POSITION_NONE, the pager
 * drops and re-adds every page. Bottom-bar buttons start another screen without animation and
 * finish this one, and Back goes to the home screen.
 */
package com.calridex.android.ojeebu.prayertimes;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.calridex.android.ojeebu.compass.CompassActivity;
import com.calridex.android.ojeebu.models.Theme;
import com.calridex.android.ojeebu.prayertimes.fragments.TodayFragment;
import com.calridex.android.ojeebu.prayertimes.fragments.MonthFragment;
import com.calridex.android.ojeebu.prayertimes.fragments.HolyDaysFragment;
import com.calridex.android.ojeebu.quran.QuranMainActivity;
import com.calridex.android.ojeebu.util.CustomTypefaceSpan;
import com.calridex.android.ojeebu.util.PreferenceUtil;

/**
 * appName, bannerAd, adContainer, facebookBanner and the hasLifetime, hasMonthly and hasYearly
 * flags are not declared here; they come from BaseActivity.
 */
public class PrayerTimesActivity extends BaseActivity {

    /**
     * Kept as a field so onResume can ask it to refresh; it stays null until onCreate reaches the
     * point where it is created.
     */
    private PrayerTimesPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme has to be applied before super.onCreate and setContentView, because views
        // inflate with whatever theme is active at that moment.
        this.applyTheme();

        appName = getString(R.string.prayer_times);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prayer_times);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        android.support.v7.app.ActionBar ab = getSupportActionBar();
        // A span covering the whole string, from 0 to its length, puts the custom font on the
        // entire title; SPAN_EXCLUSIVE_EXCLUSIVE keeps it from growing onto text inserted at
        // either edge.
        if (ab != null && appName != null) {
            SpannableString s = new SpannableString(appName);
            s.setSpan(new CustomTypefaceSpan(getApplicationContext(), "avenir-roman.ttf"), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ab.setTitle(s);
        }

        // The AdMob view starts hidden and is only shown if the Facebook banner reports an error.
        bannerAd = (AdView) findViewById(R.id.adView);
        bannerAd.setVisibility(View.GONE);
        adContainer = (LinearLayout) findViewById(R.id.banner_container);

        // Ads appear only when all three subscription flags are false; holding any one of them
        // hides the whole container.
        if (!hasLifetime && !hasMonthly && !hasYearly) {
            adContainer.setVisibility(View.VISIBLE);

            facebookBanner = new com.facebook.ads.AdView(this, getString(R.string.fb_banner_ad_id), AdSize.BANNER_HEIGHT_50);
            adContainer.addView(facebookBanner);
            // The listener is attached before loadAd is called below, so neither the error
            // callback nor the loaded callback can fire unheard.
            facebookBanner.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError error) {
                    // Fallback path: the failed Facebook view is hidden and an AdMob request is
                    // made in the same container.
                    facebookBanner.setVisibility(View.GONE);

                    bannerAd.setVisibility(View.VISIBLE);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    bannerAd.loadAd(adRequest);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // A successful Facebook load also forces the AdMob view back to hidden, so the
                    // two banners never show together from this callback.
                    facebookBanner.setVisibility(View.VISIBLE);
                    bannerAd.setVisibility(View.GONE);
                }

                // Clicks and impressions need no handling on this screen.
                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });

            // Load the banner ad
            facebookBanner.loadAd();
        } else {
            adContainer.setVisibility(View.GONE);
        }

        // Create the adapter that will return a fragment for each of the three primary sections
        // of the activity.
        pagerAdapter = new PrayerTimesPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        ViewPager mViewPager = (ViewPager) findViewById(R.id.container);
        mViewPager.setAdapter(pagerAdapter);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Two listeners link the controls in both directions: swiping moves the tab indicator, and
        // tapping a tab moves the pager. Without either one, the tabs and pages fall out of step.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        // Index 1 is TodayFragment in the adapter's getItem, so the screen opens on today's times
        // rather than on the month page.
        mViewPager.setCurrentItem(1);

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

        // All five bottom-bar labels share the app's light typeface.
        txtHome.setTypeface(App.lightTypeface);
        txtPrayerTimes.setTypeface(App.lightTypeface);
        txtQuran.setTypeface(App.lightTypeface);
        txtQibla.setTypeface(App.lightTypeface);
        txtMore.setTypeface(App.lightTypeface);

        // Setup Home button
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CLEAR_TOP together with NEW_TASK brings an existing home screen forward and
                // removes anything above it. NO_ANIMATION and overridePendingTransition(0, 0)
                // suppress both transitions, and finish drops this screen.
                Intent intent = new Intent(PrayerTimesActivity.this, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Setup PrayerTimes button (already on this screen)
        btnPrayerTimes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Setup Quran button
        btnQuran.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike Home, no stack-clearing flags are used: the Quran screen is pushed and
                // this one finished, so the back stack keeps the same depth.
                Intent intent = new Intent(PrayerTimesActivity.this, QuranMainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Setup Qibla button
        btnQibla.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PrayerTimesActivity.this, CompassActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Setup More button
        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PrayerTimesActivity.this, MoreActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Reads colorSubTitle from the theme set in applyTheme and falls back to white if the
        // theme lacks it; the TypedArray must be recycled once the colour is read.
        int[] attrs = { R.attr.colorSubTitle };
        TypedArray ta = obtainStyledAttributes(attrs);
        int subTitleColor = ta.getColor(0, Color.WHITE);
        ta.recycle();

        // Tints the prayer-times button to mark it as the current section.
        btnPrayerTimes.setBackgroundColor(subTitleColor);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if(pagerAdapter != null) {
            // Together with getItemPosition returning POSITION_NONE, this makes the pager re-add
            // every page each time the screen resumes, for example after returning from the
            // settings screen.
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_prayer_times, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_settings:
                // Settings opens on top without finishing this screen, so returning lands here and
                // onResume refreshes the pages.
                Intent intent = new Intent(PrayerTimesActivity.this, PrayerTimeSettingsActivity.class);
                startActivity(intent);
                return true;
        }
        // Any other item gets the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void applyTheme() {
        // Maps the stored theme constant to its NoActionBar style. The layout's Toolbar is
        // installed with setSupportActionBar, which AppCompat refuses when the theme already
        // provides an action bar. An unknown value falls back to the light-green style, the same
        // as THEME_LIGHT_GREEN.
        switch (PreferenceUtil.getTheme()) {
            case Theme.THEME_LIGHT_GREEN:
                setTheme(R.style.AppThemeLightGreenNoActionBar);
                break;
            case Theme.THEME_GREY:
                setTheme(R.style.AppThemeGreyNoActionBar);
                break;
            case Theme.THEME_BROWN:
                setTheme(R.style.AppThemeBrownNoActionBar);
                break;
            case Theme.THEME_DEEP_ORANGE:
                setTheme(R.style.AppThemeDeepOrangeNoActionBar);
                break;
            case Theme.THEME_BLUE_GREY:
                setTheme(R.style.AppThemeBlueGreyNoActionBar);
                break;
            case Theme.THEME_CYAN:
                setTheme(R.style.AppThemeCyanNoActionBar);
                break;
            case Theme.THEME_PURPLE:
                setTheme(R.style.AppThemePurpleNoActionBar);
                break;
            case Theme.THEME_GREEN:
                setTheme(R.style.AppThemeGreenNoActionBar);
                break;
            case Theme.THEME_AMBER:
                setTheme(R.style.AppThemeAmberNoActionBar);
                break;
            case Theme.THEME_YELLOW:
                setTheme(R.style.AppThemeYellowNoActionBar);
                break;
            case Theme.THEME_LIME:
                setTheme(R.style.AppThemeLimeNoActionBar);
                break;
            case Theme.THEME_TEAL:
                setTheme(R.style.AppThemeTealNoActionBar);
                break;
            case Theme.THEME_ORANGE:
                setTheme(R.style.AppThemeOrangeNoActionBar);
                break;
            case Theme.THEME_INDIGO:
                setTheme(R.style.AppThemeIndigoNoActionBar);
                break;
            case Theme.THEME_DEEP_PURPLE:
                setTheme(R.style.AppThemeDeepPurpleNoActionBar);
                break;
            case Theme.THEME_BLUE:
                setTheme(R.style.AppThemeBlueNoActionBar);
                break;
            case Theme.THEME_LIGHT_BLUE:
                setTheme(R.style.AppThemeLightBlueNoActionBar);
                break;
            case Theme.THEME_PINK:
                setTheme(R.style.AppThemePinkNoActionBar);
                break;
            case Theme.THEME_RED:
                setTheme(R.style.AppThemeRedNoActionBar);
                break;
            default:
                setTheme(R.style.AppThemeLightGreenNoActionBar);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Home is started first, with the same stack-clearing and no-animation flags as the Home
        // button; the default back handling then finishes this screen.
        Intent intent = new Intent(PrayerTimesActivity.this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        overridePendingTransition(0, 0);

        super.onBackPressed();
    }

    /**
     * Serves a fixed set of three pages. It is an inner, non-static class of the activity.
     */
    public class PrayerTimesPagerAdapter extends FragmentPagerAdapter {

        PrayerTimesPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions map to pages: 0 is the month, 1 is today and 2 is holy days. Any other
            // position returns null, and a count of 3 keeps the pager from asking for one.
            switch(position) {
                case 0:
                    return MonthFragment.newInstance();
                case 1:
                    return TodayFragment.newInstance();
                case 2:
                    return HolyDaysFragment.newInstance();
                default:
                    return null;
            }
        }

        @Override
        public int getItemPosition(Object object)
        {
            // POSITION_NONE marks every page as stale whenever notifyDataSetChanged runs, so the
            // pager removes and re-adds each one instead of keeping them.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            // Must match the number of cases handled in getItem.
            return 3;
        }
    }
}
