/*
 * Lists the supplications in one category and opens the detail pager at the one that was tapped.
 * The category index comes from the "pos" extra, defaulting to 0, and it selects both the toolbar
 * title from R.array.categories and the data SupplicationAdapter shows. A tap sends the adapter's
 * full Arabic, English, transliteration and category-name arrays, plus the tapped row and the
 * category index, so the detail screen can page through the whole category. The banner follows the
 * same rule as the other supplication screens.
 */
package com.calridex.android.ojeebu.supplications;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.calridex.android.ojeebu.BaseActivity;
import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.supplications.adapter.SupplicationAdapter;
import com.calridex.android.ojeebu.util.CustomTypefaceSpan;

public class SupplicationsListActivity extends BaseActivity {

    /**
     * Stays 0 when no "pos" extra arrives, so the first category is shown.
     */
    private int selectedCategory = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyTheme();
        appName = getString(R.string.supplications);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_supplications_list);
        ListView lstSupplications =  findViewById(R.id.lstSupplications);
        Intent intent=getIntent();
        if(intent!=null && intent.hasExtra("pos")){
            selectedCategory=intent.getIntExtra("pos",0);

            // The category index also selects the title; for example, a "pos" of 2 gives the third
            // entry of R.array.categories.
            appName =getResources().getStringArray(R.array.categories)[selectedCategory];
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null && appName != null) {

                SpannableString SStitle = new SpannableString(appName);
                SStitle.setSpan(new CustomTypefaceSpan(getApplicationContext(), "avenir-roman.ttf"), 0, SStitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                actionBar.setTitle(SStitle);
            }
        }

        // The adapter is final so the anonymous click listener can capture it.
        final SupplicationAdapter adapter=new SupplicationAdapter(getApplicationContext(),selectedCategory);
        lstSupplications.setAdapter(adapter);
       lstSupplications.setOnItemClickListener(new AdapterView.OnItemClickListener() {
           @Override
           public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

              if(adapter!=null) {
                  Intent i = new Intent(SupplicationsListActivity.this, SupplicationDetailActivity.class);
                  // Whole arrays are sent rather than the tapped item alone, and the detail screen
                  // uses "pos" to open at the tapped row while still allowing swipes to the
                  // others.
                  i.putExtra("dataArb", adapter.getArabicTexts());
                  i.putExtra("dataEng", adapter.getEnglishTexts());
                  i.putExtra("dataTr", adapter.getTransliterationTexts());
                  i.putExtra("categoriesName", adapter.getCategories());
                  i.putExtra("pos", position);
                  // "pos2" carries the category index, which the detail screen uses to look up its
                  // title in the categoryNames array sent above.
                  i.putExtra("pos2", selectedCategory);

                  startActivity(i);
              }
           }
       });

        bannerAd =  findViewById(R.id.adView);
        bannerAd.setVisibility(View.GONE);
        adContainer =  findViewById(R.id.banner_container);
        // The banner is used only when none of the three flags is set; the AdMob view is loaded
        // only after the Facebook banner reports an error.
        if(!hasLifetime && !hasMonthly && !hasYearly) {
            adContainer.setVisibility(View.VISIBLE);
            facebookBanner = new com.facebook.ads.AdView(this, getString(R.string.fb_banner_ad_id), AdSize.BANNER_HEIGHT_50);
            adContainer.addView(facebookBanner);
            facebookBanner.setAdListener(new AdListener() {
                // Fall back to the AdMob banner when the Facebook banner fails
                @Override
                public void onError(Ad ad, AdError adError) {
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
            // The Facebook load starts only after its listener is attached.
            facebookBanner.loadAd();
        }
        else {
            adContainer.setVisibility(View.GONE);
        }
    }
}
