/*
 * One screen serves the prayers, sawab and quotes sections, with a toolbar, a tabbed ViewPager of
 * list fragments and a floating add button. sectionType decides which fragments load, how many
 * pages there are, which tab is dropped and where the button leads. It is read in onCreate and
 * later by the pager adapter, so it must hold one of the TYPE_ constants before onCreate runs.
 * Left at 0, it gets quotes pages but still shows the button, which opens AddSawabActivity. The
 * banner follows the same Facebook-then-AdMob fallback as the other screens.
 */
package com.calridex.android.ojeebu;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.calridex.android.ojeebu.models.Theme;
import com.calridex.android.ojeebu.prayers.AddPrayerActivity;
import com.calridex.android.ojeebu.prayers.PrayersActivity;
import com.calridex.android.ojeebu.quotes.QuotesActivity;
import com.calridex.android.ojeebu.sawab.AddSawabActivity;
import com.calridex.android.ojeebu.sawab.SawabActivity;
import com.calridex.android.ojeebu.util.CustomTypefaceSpan;
import com.calridex.android.ojeebu.util.PreferenceUtil;

public class CommunityActivity extends BaseActivity {

    /**
     * Section codes compared against sectionType; they are instance fields with fixed values, the
     * same in every subclass.
     */
    protected final int TYPE_PRAYERS = 1;
    protected final int TYPE_SAWAB = 2;
    protected final int TYPE_QUOTES = 3;
    /**
     * Defaults to 0, which matches none of the TYPE_ constants.
     */
    protected int sectionType;

    protected ViewPager viewPager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyTheme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community);

        bannerAd = (AdView) findViewById(R.id.adView);
        bannerAd.setVisibility(View.GONE);
        adContainer = (LinearLayout) findViewById(R.id.banner_container);
        // Ads run only when none of the purchase flags is set; otherwise the banner container is
        // hidden.
        if (!hasLifetime && !hasMonthly && !hasYearly) {

            adContainer.setVisibility(View.VISIBLE);
            facebookBanner = new com.facebook.ads.AdView(this, getString(R.string.fb_banner_ad_id), AdSize.BANNER_HEIGHT_50);
            adContainer.addView(facebookBanner);
            facebookBanner.setAdListener(new AdListener() {
                @Override
                public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {
                    facebookBanner.setVisibility(View.GONE);
                    bannerAd.setVisibility(View.VISIBLE);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    bannerAd.loadAd(adRequest);
                }

                @Override
                public void onAdClicked(com.facebook.ads.Ad ad) {

                }

                @Override
                public void onLoggingImpression(com.facebook.ads.Ad ad) {

                }

                @Override
                public void onAdLoaded(com.facebook.ads.Ad ad) {
                    facebookBanner.setVisibility(View.VISIBLE);
                    bannerAd.setVisibility(View.GONE);
                }
            });
            facebookBanner.loadAd();
        } else {
            adContainer.setVisibility(View.GONE);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);

        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            // appName is not assigned in this class. When it is null the toolbar keeps its default
            // title; otherwise the span applies the roman typeface to the whole title.
            if (appName != null) {
                SpannableString spannableString = new SpannableString(appName);
                spannableString.setSpan(new CustomTypefaceSpan(getApplicationContext(), "avenir-roman.ttf"), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                actionBar.setTitle(spannableString);
            }
        }

        SectionPagerAdapter pagerAdapter = new SectionPagerAdapter(this.getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        viewPager = (ViewPager) findViewById(R.id.container);
        viewPager.setAdapter(pagerAdapter);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // The two listeners keep tabs and pages in step both ways: swiping moves the tab
        // indicator, and tapping a tab turns the page.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Prayers sections open AddPrayerActivity; any other value, sawab included, opens
                // AddSawabActivity. Quotes never reach this because the button is hidden below.
                Intent intent = new Intent(CommunityActivity.this, sectionType == TYPE_PRAYERS ? AddPrayerActivity.class : AddSawabActivity.class);
                startActivity(intent);
            }
        });

        if (sectionType == TYPE_QUOTES)
            fab.setVisibility(View.GONE);
        else
            fab.setVisibility(View.VISIBLE);

        // Prayers and quotes get two pages, so the tab at index 1 is dropped for them; sawab keeps
        // every tab for its three pages.
        if (sectionType != TYPE_SAWAB)
            tabLayout.removeTabAt(1);
    }

    /**
     * FragmentPagerAdapter calls getItem only when the FragmentManager does not already hold a
     * fragment for that position, so each page's fragment is built once and then reused.
     */
    protected class SectionPagerAdapter extends FragmentPagerAdapter {
        private SectionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;

            // Fragments get 1-based numbers: position 0 becomes newInstance(1), and the third
            // sawab page, position 2, becomes newInstance(3).
            if (sectionType == TYPE_PRAYERS)
                fragment = PrayersActivity.PrayersFragment.newInstance(position + 1);
            else if (sectionType == TYPE_SAWAB)
                fragment = SawabActivity.SawabListFragment.newInstance(position + 1);
            else
                fragment = QuotesActivity.QuotesFragment.newInstance(position + 1);

            return fragment;
        }

        @Override
        public int getCount() {
            // Three pages for sawab and two otherwise; this must agree with the tab removal in
            // onCreate.
            return sectionType == TYPE_SAWAB ? 3 : 2;
        }
    }

    @Override
    protected void applyTheme() {
        // NoActionBar styles are needed because onCreate installs its own Toolbar through
        // setSupportActionBar, which throws if the window already supplies an action bar. Unknown
        // preference values fall back to the light green style.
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


}
