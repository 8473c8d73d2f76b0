/*
 * Shows a list of either translations or audio reciters, depending on the launching intent.
 * Picking a reciter stores the choice in QuranUtils and PreferenceUtil. Ids 15 and 16 are handled
 * separately: besides the reciter-translation choice, they also make sure a matching translation
 * id is selected. Without a subscription, only ids 1, 15 and 16 can be chosen; any other pick
 * offers an upgrade dialog. While the activity is resumed, a local broadcast refreshes whichever
 * adapter is in use.
 */
package com.calridex.android.ojeebu.quran;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.calridex.android.ojeebu.BaseActivity;
import com.calridex.android.ojeebu.PurchaseActivity;
import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.models.Item;
import com.calridex.android.ojeebu.quran.adapters.ReciterAdapter;
import com.calridex.android.ojeebu.quran.adapters.TranslationAdapter;
import com.calridex.android.ojeebu.util.PreferenceUtil;
import com.calridex.android.ojeebu.util.QuranUtils;

public class TranslationActivity extends BaseActivity implements ReciterAdapter.ItemClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyTheme();

        // The mode flag must be read before the title and super.onCreate, because appName is
        // chosen from it.
        if (getIntent() != null) {
            Intent intent = getIntent();
            if (intent.hasExtra("isTranslation"))
                isTranslation = intent.getBooleanExtra("isTranslation", false);
        }

        appName = getString(isTranslation ? R.string.translations : R.string.reciter);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translation);

        bannerAd = (AdView) findViewById(R.id.adView);
        bannerAd.setVisibility(View.GONE);

        adContainer = (LinearLayout) findViewById(R.id.banner_container);

        // The banner container is shown only when no subscription flag is set; otherwise it is
        // hidden.
        if (!hasLifetime && !hasMonthly && !hasYearly) {
            adContainer.setVisibility(View.VISIBLE);

            facebookBanner = new com.facebook.ads.AdView(TranslationActivity.this, getString(R.string.fb_banner_ad_id), AdSize.BANNER_HEIGHT_50);
            adContainer.addView(facebookBanner);
            facebookBanner.setAdListener(new AdListener() {
                @Override
                public void onError(com.facebook.ads.Ad ad, AdError adError) {
                    // Ad error callback: fall back to the AdMob banner
                    facebookBanner.setVisibility(View.GONE);
                    bannerAd.setVisibility(View.VISIBLE);

                    AdRequest adRequest = new AdRequest.Builder().build();
                    bannerAd.loadAd(adRequest);
                }

                @Override
                public void onAdLoaded(com.facebook.ads.Ad ad) {
                    // Ad loaded callback
                    facebookBanner.setVisibility(View.VISIBLE);
                    bannerAd.setVisibility(View.GONE);
                }

                @Override
                public void onAdClicked(com.facebook.ads.Ad ad) {
                }

                @Override
                public void onLoggingImpression(com.facebook.ads.Ad ad) {
                }
            });

            // Request an ad
            facebookBanner.loadAd();
        } else {
            adContainer.setVisibility(View.GONE);
        }


        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recTranslations);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Exactly one adapter is created, and the other field stays null. onItemClick and the
        // broadcast receiver tell the two modes apart by these nulls.
        if (isTranslation) {
            translationAdapter = new TranslationAdapter();
            recyclerView.setAdapter(translationAdapter);
        } else {
            reciterAdapter = new ReciterAdapter(this);
            recyclerView.setAdapter(reciterAdapter);
        }
    }

    @Override
    public void onItemChecked(int position, boolean selected) {
        // In translation mode the item is always null, so clicks change nothing here. That also
        // makes the isTranslation test below never true on this path.
        Item item = (isTranslation ? null : reciterAdapter.getItem(position));
        if (item != null) {
            int id = item.getId();
            // Position entries with id 0 are ignored.
            if (id != 0) {
                // Subscribers may pick any reciter. Non-subscribers may pick only ids 1, 15 and
                // 16.
                if (hasLifetime || hasMonthly || hasYearly || isTranslation || id == 15 || id == 16 || id == 1) {
                    // Ordinary reciters replace the audio reciter in memory and in preferences.
                    // Ids 15 and 16 never reach this branch.
                    if (id != 15 && id != 16) {
                        QuranUtils.audioReciterId = id;
                        PreferenceUtil.setSelectedReciter(QuranUtils.audioReciterId);
                    } else {
                        // ids 15 and 16 also select their translation (2 or 105) if it is not already chosen
                        if (!selected) {
                            QuranUtils.translationReciterId = id;
                            PreferenceUtil.setSelectedReciterTrans(QuranUtils.translationReciterId);

                            if (QuranUtils.translationReciterId == 16) {
                                // Nothing changes if id 2 is already one of the two chosen
                                // translations. Otherwise it replaces the primary, unless the
                                // primary is 8. For example, with primary 8 and second 3, the
                                // second becomes 2.
                                if (QuranUtils.translationId != 2 && QuranUtils.secondTranslationId != 2) {
                                    if (QuranUtils.translationId != 8) {
                                        QuranUtils.translationId = 2;
                                        PreferenceUtil.setSelectedTranslation(QuranUtils.translationId);
                                    } else {
                                        QuranUtils.secondTranslationId = 2;
                                        PreferenceUtil.setSelectedTranslation2(QuranUtils.secondTranslationId);
                                    }
                                }
                            } else if (QuranUtils.translationReciterId == 15) {
                                // The same rule with id 105: with primary 5, the primary becomes
                                // 105; with primary 8, the second slot takes 105.
                                if (QuranUtils.translationId != 105 && QuranUtils.secondTranslationId != 105) {
                                    if (QuranUtils.translationId != 8) {
                                        QuranUtils.translationId = 105;
                                        PreferenceUtil.setSelectedTranslation(QuranUtils.translationId);
                                    } else {
                                        QuranUtils.secondTranslationId = 105;
                                        PreferenceUtil.setSelectedTranslation2(QuranUtils.secondTranslationId);
                                    }
                                }
                            }
                        } else {
                            QuranUtils.translationReciterId = -1;
                            PreferenceUtil.setSelectedReciterTrans(QuranUtils.translationReciterId);
                        }
                    }
                } else {
                    // One listener serves both dialog buttons. Upgrade opens PurchaseActivity; No
                    // only dismisses.
                    DialogInterface.OnClickListener subClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which){
                                case DialogInterface.BUTTON_POSITIVE:
                                    dialog.dismiss();
                                    Intent intent = new Intent(TranslationActivity.this, PurchaseActivity.class);
                                    startActivity(intent);
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    dialog.dismiss();
                                    break;
                            }

                        }
                    };

                    // alert subscription
                    AlertDialog.Builder subAlertDialog = new AlertDialog.Builder(TranslationActivity.this);
                    subAlertDialog.setMessage(R.string.upgrade_to_get_access_to_all_reciters)
                            .setPositiveButton(R.string.upgrade, subClickListener)
                            .setNegativeButton(R.string.no, subClickListener)
                            .show();
                }
            }
        }
    }

    private ReciterAdapter reciterAdapter;
    private TranslationAdapter translationAdapter;
    /**
     * On the refresh action it redraws the adapter in use. The reciter adapter is checked first,
     * and only one is ever non-null.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (reciterAdapter != null)
                reciterAdapter.notifyDataSetChanged();
            else if (translationAdapter != null)
                translationAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Defaults to the reciter list when the intent has no "isTranslation" extra.
     */
    boolean isTranslation = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Registered in onResume and removed in onPause, so refreshes arrive only while the
        // activity is in the foreground.
        LocalBroadcastManager.getInstance(getApplicationContext())
                .registerReceiver(receiver, new IntentFilter("com.calridex.android.ojeebu.action.REFRESH_UI"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getApplicationContext())
                .unregisterReceiver(receiver);
    }
}
