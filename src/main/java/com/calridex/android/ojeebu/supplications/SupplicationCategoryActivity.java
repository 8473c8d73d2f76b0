/*
 * Lists the supplication categories and opens SupplicationsListActivity for the tapped row,
 * passing the row index as the "pos" extra. Below the list, a banner area is used only when
 * hasLifetime, hasMonthly and hasYearly are all false. In that case a Facebook banner is requested
 * first, and the AdMob view in the same layout is shown only if that request reports an error.
 */
package com.calridex.android.ojeebu.supplications;

import android.content.Intent;
import android.os.Bundle;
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
import com.calridex.android.ojeebu.supplications.adapter.CategoriesAdapter;

public class SupplicationCategoryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // applyTheme runs before super.onCreate and setContentView, so the chosen style is already
        // set when the layout is inflated.
        applyTheme();
        // appName is assigned before super.onCreate, so it is set by the time the base class's
        // onCreate runs.
        appName = getString(R.string.supplications);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_supplication_category);
        ListView lstCategories =  findViewById(R.id.lstCategories);
        lstCategories.setAdapter(new CategoriesAdapter(getApplicationContext()));
        lstCategories.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i =  new Intent(SupplicationCategoryActivity.this, SupplicationsListActivity.class);
                // The value is the zero-based row index, which SupplicationsListActivity reads
                // back as its category index; tapping the third row sends 2.
                i.putExtra("pos", position);
                startActivity(i);
            }
        });

        bannerAd =  findViewById(R.id.adView);
        // The AdMob view starts hidden, and only the Facebook listener's error path makes it
        // visible.
        bannerAd.setVisibility(View.GONE);
        adContainer =  findViewById(R.id.banner_container);
        if(!hasLifetime && !hasMonthly && !hasYearly) {
            adContainer.setVisibility(View.VISIBLE);
            facebookBanner = new com.facebook.ads.AdView(this, getString(R.string.fb_banner_ad_id), AdSize.BANNER_HEIGHT_50);
            // The Facebook banner is not in the layout; it is created in code and added to the
            // container at runtime.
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
            // The load is started only after the listener is attached, so the success or error
            // callback reaches it.
            facebookBanner.loadAd();
        }
        else {
            // If any of the three flags is true, the whole banner area is hidden and no ad is
            // requested.
            adContainer.setVisibility(View.GONE);
        }
    }
}
