/*
 * Quran home screen with two vertical lists, one filled by ChapterAdapter and one by SurahAdapter,
 * a five-button bottom bar that swaps to the other main screens, and ads. When hasLifetime,
 * hasMonthly and hasYearly are all false a Facebook banner is loaded, with an AdMob banner loaded
 * in its place if Facebook reports an error. A Facebook interstitial is created with a listener
 * that builds and loads an AdMob interstitial on error; onResume shows whichever interstitial has
 * loaded and onDestroy releases the Facebook one. The options menu opens QuranSettingsActivity.
 */
package com.calridex.android.ojeebu.quran;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.calridex.android.ojeebu.App;
import com.calridex.android.ojeebu.BaseActivity;
import com.calridex.android.ojeebu.HomeActivity;
import com.calridex.android.ojeebu.MoreActivity;
import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.compass.CompassActivity;
import com.calridex.android.ojeebu.prayertimes.PrayerTimesActivity;
import com.calridex.android.ojeebu.quran.adapters.ChapterAdapter;
import com.calridex.android.ojeebu.quran.adapters.SurahAdapter;
import com.calridex.android.ojeebu.util.PreferenceUtil;

public class QuranMainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		applyTheme();
		appName = getString(R.string.quran);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quran_main);

		// admob banner ads
		bannerAd = (AdView) findViewById(R.id.adView);
		// The AdMob banner starts hidden; the Facebook listener below swaps the two banners'
		// visibility depending on whether Facebook loads or fails.
		bannerAd.setVisibility(View.GONE);
		adContainer = (LinearLayout) findViewById(R.id.banner_container);

		// Otherwise the container is hidden and no banner is requested.
		if (!hasLifetime && !hasMonthly && !hasYearly) {

			adContainer.setVisibility(View.VISIBLE);
			facebookBanner = new com.facebook.ads.AdView(this, getString(R.string.fb_banner_ad_id), AdSize.BANNER_HEIGHT_50);
			adContainer.addView(facebookBanner);

			// The listener is attached before loadAd below so the load result reaches it.
			facebookBanner.setAdListener(new com.facebook.ads.AdListener() {

				@Override
				public void onError(Ad ad, AdError error) {
					// The AdMob banner is requested only on this path, after the Facebook banner
					// fails.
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

		// prepare facebook interstitial ad
		facebookInterstitial = new com.facebook.ads.InterstitialAd(this, "YOUR_FACEBOOK_PLACEMENT_ID");
		// interstitialAd is created only in this onError, so it stays null until Facebook reports
		// an error; onResume checks it for null.
		facebookInterstitial.setAdListener(new InterstitialAdListener() {

			@Override
			public void onError(Ad ad, AdError error) {

				// Each call builds a new AdMob interstitial, replacing any earlier one.
				interstitialAd = new com.google.android.gms.ads.InterstitialAd(QuranMainActivity.this);
				interstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_ID");
				interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {

					@Override
					public void onAdClosed() {

						// Requests the next ad as soon as one is closed, so one can be ready for
						// the next onResume.
						AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
						interstitialAd.loadAd(adRequest);
					}

					@Override
					public void onAdFailedToLoad(int errorCode) {
					}

					@Override
					public void onAdLoaded() {
					}

					@Override
					public void onAdOpened() {
					}

					@Override
					public void onAdLeftApplication() {
					}
				});

				// First load of the new AdMob interstitial; addTestDevice marks the given device
				// as a test device for this request.
				AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
				interstitialAd.loadAd(adRequest);
			}

			@Override
			public void onAdLoaded(Ad ad) {
			}

			@Override
			public void onAdClicked(Ad ad) {
			}

			@Override
			public void onLoggingImpression(Ad ad) {
			}

			@Override
			public void onInterstitialDisplayed(Ad ad) {
			}

			@Override
			public void onInterstitialDismissed(Ad ad) {
			}
		});

		RecyclerView chapterList = (RecyclerView) findViewById(R.id.recChapter);
		RecyclerView surahList = (RecyclerView) findViewById(R.id.recSurah);

		LinearLayoutManager chapterLayoutManager = new LinearLayoutManager(this);
		chapterList.setLayoutManager(chapterLayoutManager);
		chapterList.addItemDecoration(new DividerItemDecoration(chapterList.getContext(), chapterLayoutManager.getOrientation()));

		LinearLayoutManager surahLayoutManager = new LinearLayoutManager(this);
		surahList.setLayoutManager(surahLayoutManager);
		// The divider is built from chapterList's context, which is the same as surahList's since
		// both come from this activity's layout.
		surahList.addItemDecoration(new DividerItemDecoration(chapterList.getContext(), surahLayoutManager.getOrientation()));

		chapterList.setAdapter(new ChapterAdapter(getApplicationContext()));
		surahList.setAdapter(new SurahAdapter(getApplicationContext()));

		// bottom menu
		View homeButton = findViewById(R.id.btnHome);
		View prayerTimesButton = findViewById(R.id.btnPrayerTimes);
		View quranButton = findViewById(R.id.btnQuran);
		View qiblaButton = findViewById(R.id.btnQibla);
		View moreButton = findViewById(R.id.btnMore);

		TextView homeText = (TextView) findViewById(R.id.txtHome);
		TextView prayerTimesText = (TextView) findViewById(R.id.txtPrayerTimes);
		TextView quranText = (TextView) findViewById(R.id.txtQuran);
		TextView qiblaText = (TextView) findViewById(R.id.txtQibla);
		TextView moreText = (TextView) findViewById(R.id.txtMore);

		homeText.setTypeface(App.lightTypeface);
		prayerTimesText.setTypeface(App.lightTypeface);
		quranText.setTypeface(App.lightTypeface);
		qiblaText.setTypeface(App.lightTypeface);
		moreText.setTypeface(App.lightTypeface);

		homeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// CLEAR_TOP brings an existing HomeActivity forward and clears screens above it
				// instead of stacking a new one; NO_ANIMATION and overridePendingTransition(0, 0)
				// suppress both transitions, and finish() drops this screen.
				Intent homeActivity = new Intent(QuranMainActivity.this, HomeActivity.class);
				homeActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				homeActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				homeActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(homeActivity);
				overridePendingTransition(0, 0);
				finish();
			}
		});

		prayerTimesButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// The other sections start without CLEAR_TOP, and finishing this screen keeps the
				// bar from building a back stack of section screens.
				Intent prayerTimesActivity = new Intent(QuranMainActivity.this, PrayerTimesActivity.class);
				prayerTimesActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(prayerTimesActivity);
				overridePendingTransition(0, 0);
				finish();
			}
		});

		// The Quran button does nothing here because this is the Quran screen; it is only
		// highlighted below.
		quranButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});

		qiblaButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				Intent qiblaActivity = new Intent(QuranMainActivity.this, CompassActivity.class);
				qiblaActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(qiblaActivity);
				overridePendingTransition(0, 0);
				finish();
			}
		});

		moreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				Intent moreActivity = new Intent(QuranMainActivity.this, MoreActivity.class);
				moreActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(moreActivity);
				overridePendingTransition(0, 0);
				finish();
			}
		});

		int[] colors = { R.attr.colorSubTitle };
		// The attribute is read from the activity's theme. White is used if colorSubTitle cannot be
		// resolved.
		TypedArray attributes = obtainStyledAttributes(colors);
		// Index 0 matches the single attribute in colors.
		int btnColor = attributes.getColor(0, Color.WHITE);
		// recycle() hands the TypedArray back, so it must not be read after this.
		attributes.recycle();

		quranButton.setBackgroundColor(btnColor);
	}

	@Override
	public void onBackPressed() {

		// Same flags as the Home button, so back returns to the existing HomeActivity;
		// super.onBackPressed() then finishes this screen.
		Intent homeActivity = new Intent(QuranMainActivity.this, HomeActivity.class);
		homeActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		homeActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		homeActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(homeActivity);
		overridePendingTransition(0, 0);

		super.onBackPressed();
	}

	@Override
	protected void onResume() {

		super.onResume();

		// display facebook interstitial whenever activity resumes
		if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
			facebookInterstitial.show();
		}

		if (interstitialAd != null && interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}

	@Override
	protected void onDestroy() {

		// dispose of the facebook interstitial ad
		if (facebookInterstitial != null) {
			facebookInterstitial.destroy();
		}

		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_quran_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// Only action_settings is handled; other items go to the base class.
		if (id == R.id.action_settings) {

			// Started without flags or finish(), so back from settings returns to this screen.
			Intent settingsActivity = new Intent(QuranMainActivity.this, QuranSettingsActivity.class);
			startActivity(settingsActivity);

			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
