/*
 * Shows a scrolling list of names, an optional banner ad and a play button that plays numbered
 * audio clips from assets one after another. A tap plays the clip for currentIndex and scrolls
 * that row to the top. Each clip's completion handler releases its player, advances currentIndex
 * and starts the next clip, so sound and scrolling move together until index 98. The mediaPlayer
 * field also acts as the playing flag: null means stopped. Tapping a row opens WatermarkActivity
 * with that entry's background and message URLs.
 */
package com.calridex.android.ojeebu.asmaulhusna;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.calridex.android.ojeebu.App;
import com.calridex.android.ojeebu.BaseActivity;
import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.asmaulhusna.adapter.AsmaUlHusnaAdapter;
import com.calridex.android.ojeebu.models.AsmaUlHusna;
import com.calridex.android.ojeebu.watermark.WatermarkActivity;

public class AsmaHomeActivity extends BaseActivity implements AsmaUlHusnaAdapter.OnItemClickListener{

    private RecyclerView recyclerView;
    private AsmaUlHusnaAdapter adapter;

    private MediaPlayer mediaPlayer = null;
    private LinearLayoutManager layoutManager;
    private RecyclerView.SmoothScroller smoothScroller;

    private int currentIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme and appName are set before super.onCreate, so they are already in place when
        // the base class's onCreate runs.
        this.applyTheme();
        appName = this.getString(R.string.asma_al_husna);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asma_home);

        this.bannerAd = (AdView) findViewById(R.id.adView);
        // The AdMob banner starts hidden and is shown only if the Facebook banner reports an
        // error.
        this.bannerAd.setVisibility(View.GONE);

        adContainer = (LinearLayout) findViewById(R.id.banner_container);
        // Ads appear only when none of the three subscription flags is set; otherwise the whole
        // container is hidden.
        if (!hasLifetime && !hasMonthly && !hasYearly) {
            adContainer.setVisibility(View.VISIBLE);

            this.facebookBanner = new com.facebook.ads.AdView(this, getString(R.string.fb_banner_ad_id), AdSize.BANNER_HEIGHT_50);
            adContainer.addView(this.facebookBanner);

            this.facebookBanner.setAdListener(new AdListener() {
                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Fall back to the AdMob banner when the Facebook banner fails
                    facebookBanner.setVisibility(View.GONE);
                    bannerAd.setVisibility(View.VISIBLE);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    bannerAd.loadAd(adRequest);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // A successful Facebook load hides AdMob, in case an earlier error had shown
                    // it.
                    facebookBanner.setVisibility(View.VISIBLE);
                    bannerAd.setVisibility(View.GONE);
                }
            });
            this.facebookBanner.loadAd();
        } else {
            adContainer.setVisibility(View.GONE);
        }

        this.recyclerView = (RecyclerView) findViewById(R.id.recAsma);

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);

        // SNAP_TO_START aligns the target row with the top of the list instead of scrolling only
        // far enough to reveal it.
        this.smoothScroller = new LinearSmoothScroller(this) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };

        this.recyclerView.setLayoutManager(layoutManager);
        // The adapter receives this activity, which implements the adapter's OnItemClickListener.
        this.adapter = new AsmaUlHusnaAdapter(this);
        this.recyclerView.setAdapter(this.adapter);

        final FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // currentIndex is not reset on stop, so the next tap resumes at the same clip. For
                // example, stopping during index 5 restarts asma/sound5.amr.
                if (mediaPlayer == null) {
                    fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause_white_24dp));
                    String fileName = "asma/sound" + currentIndex + ".amr";
                    playSound(fileName);
                    smoothScroller.setTargetPosition(currentIndex);
                    layoutManager.startSmoothScroll(smoothScroller);
                }
                else {
                    stopSound();
                    fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_arrow_white_36dp));
                }
            }
        });
    }

    public void playSound(String fileName) {
        try {
            if (mediaPlayer == null) {
                this.mediaPlayer = new MediaPlayer();
            }
            // A player that is still playing is stopped, released and replaced, because
            // setDataSource only works on a fresh, idle player.
            if (this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.stop();
                this.mediaPlayer.release();
                this.mediaPlayer = new MediaPlayer();
            }
            // openFd needs the asset to be stored uncompressed. If this call or prepare throws,
            // the catch below only logs the error. The player created above stays in the field, so
            // the next tap takes the stop branch.
            final AssetFileDescriptor afd = App.getAppContext().getAssets().openFd(fileName);
            this.mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            this.mediaPlayer.prepare();
            this.mediaPlayer.setVolume(1f, 1f);
            this.mediaPlayer.setLooping(false);
            this.mediaPlayer.start();

            this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // The callback parameter shadows the field, so the field is cleared through
                    // AsmaHomeActivity.this after the finished player is released.
                    mediaPlayer.release();
                    AsmaHomeActivity.this.mediaPlayer = null;

                    // Continue with the next name until the last one
                    if (currentIndex < 98){
                        // Indices run from 0 to 98, so 99 clips play in order. When index 97
                        // finishes, 98 starts, and the completion of 98 takes the else branch.
                        currentIndex++;
                        String fileName = "asma/sound" + currentIndex + ".amr";
                        playSound(fileName);

                        smoothScroller.setTargetPosition(currentIndex);
                        layoutManager.startSmoothScroll(smoothScroller);
                    } else {
                        // After the last name the button shows play again and the next tap starts
                        // from the first name.
                        currentIndex = 0;
                        ((FloatingActionButton) findViewById(R.id.fab)).setImageDrawable(getResources().getDrawable(R.drawable.ic_play_arrow_white_36dp));
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * stop does not fire the completion listener, so stopping here ends the auto-advance chain.
     * Nulling the field makes the next tap start playback again.
     */
    private void stopSound() {
        if (this.mediaPlayer != null) {
            try {
                this.mediaPlayer.stop();
                this.mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.mediaPlayer = null;
        }
    }

    @Override
    public void onItemClick(int position) {
        if (this.adapter != null){
            // Only a non-null entry opens WatermarkActivity, which receives the URLs under the
            // extra keys backgroundUrl and messageUrl.
            AsmaUlHusna asmaUlHusna = this.adapter.getItem(position);

            if (asmaUlHusna != null) {
                final Intent intent = new Intent(this, WatermarkActivity.class);
                intent.putExtra("backgroundUrl", asmaUlHusna.getBackground());
                intent.putExtra("messageUrl", asmaUlHusna.getUrl());
                startActivity(intent);
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Releasing the player here stops both the audio and the clip-to-clip chain when the
        // screen is destroyed.
        stopSound();
        super.onDestroy();
    }
}
