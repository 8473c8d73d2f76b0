/*
 * Pages through one category's supplications, one per screen, using parallel Arabic, English and
 * transliteration arrays that arrive as intent extras. SectionPagerAdapter builds a VerseFragment
 * for each index and passes that index's three strings as fragment arguments; the fragment then
 * renders them with fonts and text sizes from PreferenceUtil. The "pos" extra picks the starting
 * page, and "pos2" indexes categoryNames to set the toolbar title. The share action builds its
 * text from the page currently shown. When the banner is used, the Facebook banner is destroyed in
 * onDestroy.
 */
package com.calridex.android.ojeebu.supplications;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.calridex.android.ojeebu.App;
import com.calridex.android.ojeebu.BaseActivity;
import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.models.Theme;
import com.calridex.android.ojeebu.util.ArabicTextUtils;
import com.calridex.android.ojeebu.util.CustomTypefaceSpan;
import com.calridex.android.ojeebu.util.PreferenceUtil;
import com.calridex.android.ojeebu.util.QuranUtils;

public class SupplicationDetailActivity extends BaseActivity {

    /**
     * viewPager is kept as a field so getShareText can read the index of the page on screen.
     */
    private ViewPager viewPager;
    /**
     * The three text arrays are read together by index: page i shows arabicTexts[i],
     * englishTexts[i] and transliterationTexts[i]. The page count comes from arabicTexts alone, so
     * the other two need at least as many entries.
     */
    private String[] arabicTexts;
    private String[] englishTexts;
    private String[] transliterationTexts;
    /**
     * categoryNames is indexed by the "pos2" extra to get the toolbar title.
     */
    private String[] categoryNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This calls the override at the bottom of this class, which picks a NoActionBar style
        // because this layout supplies its own Toolbar.
        applyTheme();
        appName = getString(R.string.supplications);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_supplication_detail);
        bannerAd = findViewById(R.id.adView);
        bannerAd.setVisibility(View.GONE);
        adContainer =  findViewById(R.id.banner_container);
        // The banner follows the same rule as the category screen: it appears only when none of
        // the three flags is set, with AdMob used only after a Facebook error.
        if(!hasLifetime && !hasMonthly && !hasYearly) {
            adContainer.setVisibility(View.VISIBLE);
            facebookBanner = new com.facebook.ads.AdView(this, getString(R.string.fb_banner_ad_id), AdSize.BANNER_HEIGHT_50);
            adContainer.addView(facebookBanner);
            facebookBanner.setAdListener(new AdListener() {
                // Fall back to the AdMob banner when the Facebook banner fails
                @Override
                public void onError(Ad ad, AdError error) {
                    facebookBanner.setVisibility(View.GONE);
                    bannerAd.setVisibility(View.VISIBLE);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    bannerAd.loadAd(adRequest);
                }

                @Override
                public void onAdLoaded(Ad ad) {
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
        }
        else {
            adContainer.setVisibility(View.GONE);
        }

        Toolbar toolbar =  findViewById(R.id.toolbar);
        // The toolbar is installed as the support action bar, so the getSupportActionBar call
        // below returns the bar that gets the category title.
        setSupportActionBar(toolbar);
        SectionPagerAdapter sectionsPagerAdapter;
        Intent intent=getIntent();
        // Each array extra is read only if it is present; a missing extra leaves its field null.
        if(intent!=null && intent.hasExtra("dataArb")){
            arabicTexts =intent.getStringArrayExtra("dataArb");
        }
        if(intent!=null && intent.hasExtra("dataEng")){
            englishTexts =intent.getStringArrayExtra("dataEng");
        }
        if(intent!=null && intent.hasExtra("dataTr")){
            transliterationTexts =intent.getStringArrayExtra("dataTr");
        }
        if(intent!=null && intent.hasExtra("categoriesName")){
            categoryNames =intent.getStringArrayExtra("categoriesName");
              }


        // -1 means "no starting page" and is also the getIntExtra default, so an absent or
        // unreadable "pos" leaves the pager on its first page.
        int pos=-1;
        if(intent!=null && intent.hasExtra("pos")) {
             pos = intent.getIntExtra("pos", -1);
        }
        if(intent!=null && intent.hasExtra("pos2")) {
            int categoryIndex = intent.getIntExtra("pos2", -1);
            // appName is replaced by the category's name, so the title and getShareText both use
            // it; for example, a "pos2" of 1 picks categoryNames[1].
            appName =categoryNames[categoryIndex];
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null && appName != null) {

                SpannableString SStitle = new SpannableString(appName);
                // The span runs from 0 to the string's length, so the whole title is drawn in
                // avenir-roman.ttf.
                SStitle.setSpan(new CustomTypefaceSpan(getApplicationContext(), "avenir-roman.ttf"), 0, SStitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                actionBar.setTitle(SStitle);
            }
        }


        // The adapter is set only after the arrays are read, because getCount and getItem read
        // those fields directly.
        sectionsPagerAdapter = new SectionPagerAdapter(getSupportFragmentManager());
        viewPager =  findViewById(R.id.container);
        viewPager.setAdapter(sectionsPagerAdapter);
        // setCurrentItem runs after setAdapter, since the pager needs its page count before it can
        // move to a page.
        if(pos!=-1) {
            viewPager.setCurrentItem(pos);
        }
    }

    /**
     * FragmentPagerAdapter keeps the fragments it creates in the given FragmentManager and calls
     * getItem only for positions that do not yet have one.
     */
    public class SectionPagerAdapter extends FragmentPagerAdapter {

        public SectionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The section number is one-based, so page 0 is built as section 1.
            return VerseFragment.newInstance(position + 1,arabicTexts[position],englishTexts[position],transliterationTexts[position]);
        }

        @Override
        public int getCount() {
            // A null arabicTexts gives zero pages, so getItem is never called in that case.
            if(arabicTexts!=null){
                return arabicTexts.length;
            }
            return 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The length check returns an empty title when englishTexts is shorter than the page
            // count. Text longer than 25 characters is cut to 22 characters plus " ...", so a
            // 30-character text becomes 26 characters; text of 25 characters or fewer is returned
            // whole.
            if(englishTexts!=null && englishTexts.length>position){
                if(englishTexts[position].length()>25){
                    return englishTexts[position].substring(0,22)+" ...";
                }
                return englishTexts[position];
            }
            return "";
        }


    }

    // The fragment class representing a single page that contains a single supplication.
    public static class VerseFragment extends Fragment {

        /**
         * The strings go into the arguments Bundle rather than fields, because the framework
         * restores arguments when it recreates the fragment through the empty constructor.
         */
        public static VerseFragment newInstance(int sectionNumber, String arabic,String eng,String tr) {
            VerseFragment fragment = new VerseFragment();
            Bundle args = new Bundle();
            args.putString("arabic",arabic);
            args.putString("eng",eng);
            args.putString("tr",tr);
            args.putInt("section_number", sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * The framework needs this public no-argument constructor to re-create the fragment.
         */
        public VerseFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_supplication_detail, container, false);
            TextView dataArabic = rootView.findViewById(R.id.dataArabic);
            // The Arabic typeface is loaded from assets each time a page's view is built.
            Typeface arabicTypeface = Typeface.createFromAsset(App.getAppContext().getAssets(), "fonts/XBZar.ttf");
            dataArabic.setTypeface(arabicTypeface);
            // Text sizes are read from PreferenceUtil each time a view is built, so a changed
            // setting shows on pages created after the change.
            dataArabic.setTextSize(PreferenceUtil.getScriptFontSize());

            TextView dataEng =  rootView.findViewById(R.id.dataEng);
            dataEng.setTextSize(PreferenceUtil.getTranslationFontSize());
            dataEng.setTypeface(App.romanTypeface);
            TextView dataTr =  rootView.findViewById(R.id.dataTr);
            dataTr.setTextSize(PreferenceUtil.getTranslationFontSize());
            dataTr.setTypeface(App.romanTypeface);

            TextView txtTr = rootView.findViewById(R.id.txtTr);
            TextView txtTrans = rootView.findViewById(R.id.txtTrans);

            // The two label views use the same roman typeface in bold.
            txtTr.setTypeface(App.romanTypeface, Typeface.BOLD);
            txtTrans.setTypeface(App.romanTypeface, Typeface.BOLD);

            if(getArguments()!=null) {
                String arabic=getArguments().getString("arabic");
                String eng=getArguments().getString("eng");
                String tr=getArguments().getString("tr");

                // A null or empty string leaves the view's text as the layout set it. Arabic text
                // is passed through ArabicTextUtils.transform before it is displayed.
                if(arabic!=null && arabic.length()>0) {
                    dataArabic.setText(ArabicTextUtils.transform(arabic));
                }
                if(eng!=null && eng.length()>0) {
                    dataEng.setText(eng);
                }
                if(tr!=null && tr.length()>0) {
                    dataTr.setText(tr);
                }

            }
            return rootView;
        }
    }

    /**
     * Builds the share text from appName, the supplications label, and the current page's Arabic
     * and English texts, separated by blank lines and followed by a fixed closing line. The
     * transliteration is not included. Returns "" when either array or the pager is null.
     */
    public String getShareText() {
        if (arabicTexts != null && englishTexts!=null && viewPager!=null) {
            String verseString=appName+" "+getString(R.string.supplications)+" \n\n"+arabicTexts[viewPager.getCurrentItem()];
            verseString=verseString+"\n\n"+englishTexts[viewPager.getCurrentItem()];
            verseString=verseString+"\n\n"+"http://get.myapp.example";
            return verseString;

        }
        return "";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_supplication_detail, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){

            // The share text always comes from the page on screen at the moment the item is
            // tapped.
            case R.id.action_share:
                String shareText=getShareText();
                QuranUtils.shareText(getString(R.string.supplications),shareText,SupplicationDetailActivity.this);
                break;

            default:
                // Any other item, such as Up navigation, goes to the base class.
                return super.onOptionsItemSelected(item);
        }
        // Returning true marks the share item as handled.
        return true;
    }

    @Override
    protected void applyTheme() {
        // Maps each Theme constant to its NoActionBar style, and any unrecognised value falls back
        // to light green. The NoActionBar variants are used because the toolbar in the layout
        // becomes the action bar.
        switch ((PreferenceUtil.getTheme())) {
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
        }
    }

    @Override
    protected void onDestroy() {
        // facebookBanner stays null when the ad-free branch was taken, so destroy is called only
        // on a banner that was actually created.
        if(facebookBanner!=null){
            facebookBanner.destroy();
        }
        super.onDestroy();
    }
}
