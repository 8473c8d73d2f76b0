/*
 * Lets the user choose and preview the notification sound for one prayer, identified by the
 * EXTRA_PRAYER_ID intent extra. The AdhanAdapter reports row actions back through
 * AdhanSelectionListener: a selection stores the sound id for that prayer through PreferenceUtil,
 * and a play tap toggles a MediaPlayer preview on the alarm stream. The player field and
 * playingAdhanId are shared by the play handler, the completion callback and the two release
 * helpers, which null the player after releasing it. A Facebook banner is shown when no
 * subscription flag is set, with AdMob as fallback on error.
 */
package com.calridex.android.ojeebu.prayertimes;

import android.content.ContentResolver;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.calridex.android.ojeebu.BaseActivity;
import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.models.Adhan;
import com.calridex.android.ojeebu.prayertimes.adapters.AdhanAdapter;
import com.calridex.android.ojeebu.prayertimes.calc.PrayerDay;
import com.calridex.android.ojeebu.util.PreferenceUtil;

import java.io.File;
import java.io.IOException;

public class NotificationsActivity extends BaseActivity implements AdhanAdapter.AdhanSelectionListener {
	private AdhanAdapter adapter;
	/**
	 * Prayer whose sound is edited; stays 0 when the intent has no EXTRA_PRAYER_ID extra.
	 */
	private int prayerId;
	/**
	 * Id of the sound currently previewing, or 0 when none is.
	 */
	private int playingAdhanId;
	private MediaPlayer player;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		applyTheme();
		
    	Intent intent = getIntent();
    	
    	appName = getString(R.string.notifications);
    	
    	// Append the prayer name to the title
    	if(intent != null) {
    		if(intent.hasExtra("EXTRA_PRAYER_ID")) {
    			prayerId = intent.getIntExtra("EXTRA_PRAYER_ID", 0);
    			// prayerId is used as an index into PrayerDay's prayer list, so the extra must be
    			// a valid index there.
    			appName += " - " + new PrayerDay().getPrayers().get(prayerId).getName();
    		}
    	}
		
        // The title suffix is appended before super.onCreate, so the base class's onCreate already
        // sees the full appName.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        
        // Banner ad
		bannerAd = (AdView) findViewById(R.id.adView);
		bannerAd.setVisibility(View.GONE);
		
		adContainer = (LinearLayout) findViewById(R.id.banner_container);
		
		// Ads are set up only when none of the three subscription flags is set; on a Facebook
		// error the AdMob view takes its place.
		if(!hasLifetime && !hasMonthly && !hasYearly) {
			adContainer.setVisibility(View.VISIBLE);
			
			// Facebook ad
			facebookBanner = new com.facebook.ads.AdView(this, getString(R.string.fb_banner_ad_id), AdSize.BANNER_HEIGHT_50);
			adContainer.addView(facebookBanner);
			facebookBanner.setAdListener(new AdListener() {
				
				@Override
				public void onAdClicked(Ad ad) {}
				
				@Override
				public void onError(Ad ad, AdError error) {
					facebookBanner.setVisibility(android.view.View.GONE);
					bannerAd.setVisibility(android.view.View.VISIBLE);
					AdRequest adRequest = new AdRequest.Builder()
						.build();
					bannerAd.loadAd(adRequest);
				}
				
				@Override
				public void onAdLoaded(Ad ad) {
					facebookBanner.setVisibility(android.view.View.VISIBLE);
					bannerAd.setVisibility(android.view.View.GONE);
				}
				
				@Override
				public void onLoggingImpression(Ad ad) {}
			});
			facebookBanner.loadAd();
		} else {
			adContainer.setVisibility(View.GONE);
		}
        
        ListView lstNotifications = (ListView) findViewById(R.id.lstNotifications);
        // The adapter is built after prayerId is read, so it receives the prayer chosen by the
        // intent.
        adapter = new AdhanAdapter(this, prayerId);
        lstNotifications.setAdapter(adapter);
	}
    
    /**
     * A play tap toggles a preview: any current playback is stopped first, then the tapped sound
     * starts unless it is the one already playing. For example, with id 5 playing, tapping id 5
     * stops it and resets playingAdhanId to 0, while tapping id 7 stops 5 and starts 7.
     */
    @Override
    public void onAdhanPlayClicked(Adhan adhan, int position) {
    	try {
	    	// Stop and release existing playback
	        stopPlayback(position);
	
	        if(playingAdhanId != adhan.getId()) {
	            playingAdhanId = adhan.getId();
	            // An id of 0 plays nothing.
	            if(playingAdhanId != 0) {
	            	Uri uri;
	            	if(playingAdhanId == 2) { // Phone notification
	                	uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
	            	} else { // Local notification sound
	            		uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getPackageName() + File.separator + playingAdhanId);
	            	}
	            	
	            	playAdhanSound(uri, position);
	            }
	        } else {
	        	playingAdhanId = 0;
	        }
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
    }

    @Override
    public void onAdhanSelected(Adhan adhan) {
        // A null adhan is ignored; otherwise the id is stored for prayerId and the list is
        // redrawn.
        if(adhan != null) {
            PreferenceUtil.setNotificationSound(prayerId, adhan.getId());

            if(adapter != null)
                adapter.notifyDataSetChanged();
        }
    }
    
    private void playAdhanSound(Uri adhanUri, final int position) {
    	// Replaces the player field, so any previous player must already be released, as
    	// onAdhanPlayClicked does through stopPlayback.
    	player = new MediaPlayer();
    	
    	try {
    		player.setDataSource(getApplicationContext(), adhanUri);
			// The stream type is set before prepare, as MediaPlayer requires, so previews play on
			// the alarm stream.
			player.setAudioStreamType(AudioManager.STREAM_ALARM);
			// prepare is synchronous, so the sound loads on the calling thread before start.
			player.prepare();
			
	        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
	            @Override
	            public void onCompletion(MediaPlayer mp) {
	                // The player releases itself when the sound ends and clears the field, so
	                // stopPlayback does not release it a second time; the next tap on play plays.
	                mp.release();
	                player = null;
	                playingAdhanId = 0;

	                if (adapter != null) {
	                    adapter.setPlaying(false, position);
	                    adapter.notifyDataSetChanged();
	                }
	            }
	        });

	        player.start();

	        // The row is marked playing only after start returns; an exception above skips this.
	        if (adapter != null) {
	            adapter.setPlaying(true, position);
	            adapter.notifyDataSetChanged();
	        }
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Stops and releases the current player if there is one, then marks the given row not playing;
     * unlike releasePlayer it also updates the list.
     */
    private void stopPlayback(int position) {
		if(player != null) {
			// stop is called only while playing; release follows in both cases, and the field is
			// nulled so later checks see no player.
			if(player.isPlaying()) {
				player.stop();
			}
			
            player.release();
            player = null;
		}
		
    	if(adapter != null) {
    		adapter.setPlaying(false, position);
    		adapter.notifyDataSetChanged();
    	}
    }
    
    /**
     * Releases the player without touching the adapter, for use while the activity is being
     * destroyed.
     */
    private void releasePlayer() {
		if(player != null) {
			if(player.isPlaying()) {
				player.stop();
			}
			
            player.release();
            player = null;
		}
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releasing here ends any preview still sounding once the activity is gone.
        releasePlayer();
    }
}
