/*
 * Lists the available themes in a grid and, after a confirmation dialog, stores the chosen theme's
 * id and restarts the app from HomeActivity so the new theme applies. The banner setup is the same
 * as on the tasbih screen: a Facebook banner when no purchase flag is set, replaced by a Google
 * banner if it fails.
 */
package com.calridex.android.ojeebu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.calridex.android.ojeebu.adapters.ThemeAdapter;
import com.calridex.android.ojeebu.models.Theme;
import com.calridex.android.ojeebu.util.PreferenceUtil;

public class ThemesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyTheme();
        appName = getString(R.string.themes);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_themes);

        bannerAd = findViewById(R.id.adView);
        bannerAd.setVisibility(View.GONE);

        adContainer = findViewById(R.id.banner_container);
        // Ads are set up only when none of the three purchase flags is set.
        if (!hasLifetime && !hasMonthly && !hasYearly) {
            adContainer.setVisibility(View.VISIBLE);
            facebookBanner = new AdView(this, getString(R.string.fb_banner_ad_id), AdSize.BANNER_HEIGHT_50);
            adContainer.addView(facebookBanner);
            facebookBanner.setAdListener(new AdListener() {
                @Override
                public void onLoggingImpression(com.facebook.ads.Ad ad) {

                }

                @Override
                public void onAdClicked(com.facebook.ads.Ad ad) {

                }

                // On Facebook failure, it falls back to loading the Google banner that is already
                // in the layout.
                @Override
                public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                    facebookBanner.setVisibility(View.GONE);
                    bannerAd.setVisibility(View.VISIBLE);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    bannerAd.loadAd(adRequest);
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

        GridView gridView = findViewById(R.id.gridView);

        final ThemeAdapter themeAdapter = new ThemeAdapter(getApplicationContext());
        gridView.setAdapter(themeAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position with no theme behind it (null) gives no dialog.
                final Theme theme = themeAdapter.getTheme(position);
                if (theme != null) {
                    DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    // The theme id is saved before the restart, so the new
                                    // HomeActivity can read it.
                                    PreferenceUtil.setTheme(theme.getId());
                                    dialog.dismiss();
                                    Intent intent = new Intent(ThemesActivity.this, HomeActivity.class);
                                    // CLEAR_TOP with NEW_TASK restarts HomeActivity and clears the
                                    // activities above it, and finish() removes this screen too.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    finish();
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    };

                    new AlertDialog.Builder(ThemesActivity.this)
                            .setMessage(R.string.do_you_want_to_apply_theme)
                            .setPositiveButton(R.string.yes, onClickListener)
                            .setNegativeButton(R.string.no, onClickListener)
                            .show();
                }
            }
        });
    }
}
