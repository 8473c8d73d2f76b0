/*
 * Shows the feature modules in a grid, with a bottom navigation bar and ads. Tapping a cell looks
 * up the Module at that position and opens the activity mapped to its id. The bottom buttons jump
 * to the main screens and finish this one, and both Home and the back key go to HomeActivity with
 * the activities above it cleared. Users with a purchase flag see no banner; others get a Facebook
 * banner with an AdMob fallback. The interstitial listener switches to AdMob on a Facebook error,
 * and onResume shows whichever interstitial has loaded.
 */
package com.calridex.android.ojeebu;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.calridex.android.ojeebu.adapters.ModuleAdapter;
import com.calridex.android.ojeebu.asmaulhusna.AsmaHomeActivity;
import com.calridex.android.ojeebu.compass.CompassActivity;
import com.calridex.android.ojeebu.makkahlive.MakkahLiveActivity;
import com.calridex.android.ojeebu.messages.MessagesActivity;
import com.calridex.android.ojeebu.models.Module;
import com.calridex.android.ojeebu.nearby.HalalPlacesActivity;
import com.calridex.android.ojeebu.nearby.MosquesActivity;
import com.calridex.android.ojeebu.prayers.PrayersActivity;
import com.calridex.android.ojeebu.prayertimes.PrayerTimesActivity;
import com.calridex.android.ojeebu.quotes.QuotesActivity;
import com.calridex.android.ojeebu.quran.QuranMainActivity;
import com.calridex.android.ojeebu.sawab.SawabActivity;
import com.calridex.android.ojeebu.supplications.SupplicationCategoryActivity;
import com.calridex.android.ojeebu.util.PreferenceUtil;

public class MoreActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme is applied first, so setContentView and the colorSubTitle lookup at the end
        // both read from it.
        applyTheme();
        appName = getString(R.string.more);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);

        bannerAd = (AdView) findViewById(R.id.adView);
        bannerAd.setVisibility(View.GONE);
        adContainer = (LinearLayout) findViewById(R.id.banner_container);

        // The banner is shown only when none of the purchase flags is set.
        if (!hasLifetime && !hasMonthly && !hasYearly) {

            adContainer.setVisibility(View.VISIBLE);
            facebookBanner = new com.facebook.ads.AdView(this, getString(R.string.fb_banner_ad_id), AdSize.BANNER_HEIGHT_50);
            adContainer.addView(facebookBanner);
            facebookBanner.setAdListener(new AdListener() {
                @Override
                public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {
                    // On a banner error, the Facebook view is hidden and the AdMob view is shown
                    // and loaded instead.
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

        facebookInterstitial = new com.facebook.ads.InterstitialAd(this, "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
        // On a Facebook interstitial error, an AdMob interstitial is created in its place and
        // loaded. Its listener requests a fresh ad after each close, so one can be ready for the
        // next onResume.
        facebookInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {
                interstitialAd = new com.google.android.gms.ads.InterstitialAd(MoreActivity.this);
                interstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
                interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {

                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdClosed() {
                        // Reloading on close keeps a new interstitial queued, and onResume shows
                        // it once it has loaded.
                        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
                        interstitialAd.loadAd(adRequest);
                    }

                    @Override
                    public void onAdLeftApplication() {

                    }
                });
                AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
                interstitialAd.loadAd(adRequest);
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {

            }
        });

        GridView gridView = (GridView) findViewById(R.id.gridView);
        ModuleAdapter moduleAdapter = new ModuleAdapter(getApplicationContext());

        gridView.setAdapter(moduleAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {

                // getModule may return null, in which case the tap is ignored.
                Module module = moduleAdapter.getModule(position);

                if (module != null) {

                    Intent intent = null;

                    // Module ids with no case here leave intent null, so nothing starts.
                    switch (module.getId()) {
                        case Module.MODULE_PRAYER_TIMES:
                            intent = new Intent(MoreActivity.this, PrayerTimesActivity.class);
                            break;
                        case Module.MODULE_QURAN:
                            intent = new Intent(MoreActivity.this, QuranMainActivity.class);
                            break;
                        case Module.MODULE_QIBLA:
                            intent = new Intent(MoreActivity.this, CompassActivity.class);
                            break;
                        case Module.MODULE_PRAYERS:
                            intent = new Intent(MoreActivity.this, PrayersActivity.class);
                            break;
                        case Module.MODULE_SAWAB:
                            intent = new Intent(MoreActivity.this, SawabActivity.class);
                            break;
                        case Module.MODULE_MESSAGE:
                            intent = new Intent(MoreActivity.this, MessagesActivity.class);
                            break;
                        case Module.MODULE_QUOTES:
                            intent = new Intent(MoreActivity.this, QuotesActivity.class);
                            break;
                        case Module.MODULE_MOSQUES:
                            intent = new Intent(MoreActivity.this, MosquesActivity.class);
                            break;
                        case Module.MODULE_HALAL_PLACES:
                            intent = new Intent(MoreActivity.this, HalalPlacesActivity.class);
                            break;
                        case Module.MODULE_MAKKAH_LIVE:
                            intent = new Intent(MoreActivity.this, MakkahLiveActivity.class);
                            break;
                        case Module.MODULE_TASBIH:
                            intent = new Intent(MoreActivity.this, TasbihActivity.class);
                            break;
                        case Module.MODULE_ASMA_UL_HUSNA:
                            intent = new Intent(MoreActivity.this, AsmaHomeActivity.class);
                            break;
                        case Module.MODULE_SUPPLICATIONS:
                            intent = new Intent(MoreActivity.this, SupplicationCategoryActivity.class);
                            break;
                    }

                    if (intent != null)
                        startActivity(intent);
                }
            }
        });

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

        // Home clears any activities above an existing HomeActivity; overridePendingTransition(0,
        // 0) suppresses the switch animation, and finish removes this screen.
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MoreActivity.this, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // The other tabs start their screen without clearing the stack but finish this one, so
        // More does not stay behind them.
        btnPrayerTimes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MoreActivity.this, PrayerTimesActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        btnQuran.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MoreActivity.this, QuranMainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        btnQibla.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MoreActivity.this, CompassActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // More is the current screen, so its own button does nothing.
        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Reads colorSubTitle from the current theme to highlight the More button as the active
        // tab, with white if the theme lacks it. The TypedArray must be recycled after reading.
        int[] attrs = new int[]{R.attr.colorSubTitle};
        TypedArray ta = obtainStyledAttributes(attrs);
        int backgroundColor = ta.getColor(0, Color.WHITE);
        ta.recycle();
        btnMore.setBackgroundColor(backgroundColor);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each interstitial is shown only if it exists and has finished loading, so a missing or
        // still-loading ad is skipped.
        if (facebookInterstitial != null && facebookInterstitial.isAdLoaded())
            facebookInterstitial.show();

        if (interstitialAd != null && interstitialAd.isLoaded())
            interstitialAd.show();
    }

    @Override
    public void onBackPressed() {

        // Back always lands on HomeActivity: it is started with the same flags as the Home button,
        // and super.onBackPressed then finishes this screen.
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        overridePendingTransition(0, 0);

        super.onBackPressed();
    }
}
