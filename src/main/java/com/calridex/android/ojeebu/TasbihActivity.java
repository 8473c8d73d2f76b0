/*
 * Runs a tap counter for one Zikar passed in the "data" extra, or for a custom entry when none is
 * passed. Each accepted tap raises three counts (the stored total, the position within a circle of
 * 33 or 99, and a tally for this screen), saves the total, and gives sound, vibration or no
 * feedback as the preference says. Undo needs two taps within 400 ms, and the menu resets the
 * counts, cycles the feedback mode and toggles the circle size. When none of hasLifetime,
 * hasMonthly or hasYearly is set, a Facebook banner is shown, and a Google banner replaces it if
 * that banner fails.
 */
package com.calridex.android.ojeebu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.calridex.android.ojeebu.models.Zikar;
import com.calridex.android.ojeebu.util.PreferenceUtil;
import com.squareup.picasso.Picasso;

public class TasbihActivity extends BaseActivity {

    private TextView currentCountView;
    private TextView countView;
    private TextView sessionView;

    private Zikar zikar;
    private MediaPlayer mediaPlayer;

    /**
     * Total for this zikar, read from preferences in onCreate and written back after every change.
     */
    private int count;
    /**
     * Position within the current circle, kept in 1..circleSize once counting has started; 0 only
     * before the first tap or after a reset or undo to zero.
     */
    private int currentCount;
    /**
     * Taps made since this screen opened; it is not saved, and undo is refused once it reaches 0.
     */
    private int sessionCount;
    /**
     * Replaced in onCreate by the stored circle size, so 33 holds only until then.
     */
    private int circleSize = 33;
    /**
     * Time of the first tap of a pending undo; 0 means no undo tap is pending.
     */
    private long lastUndoTapTime;
    /**
     * Time of the last accepted read tap, used to ignore taps that come less than 300 ms apart.
     */
    private long lastReadTime;
    /**
     * Tags the Picasso image request for this screen.
     */
    private final String requestTag = TasbihActivity.class.getSimpleName();
    /**
     * Preferences key used to store the count when no Zikar was passed in.
     */
    private final String customZikarKey = "CUSTOM_ZIKAR_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyTheme();
        appName = getString(R.string.tasbih);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tasbih);

        circleSize = PreferenceUtil.getTasbihCircle();

        bannerAd = findViewById(R.id.adView);
        bannerAd.setVisibility(View.GONE);

        adContainer = findViewById(R.id.banner_container);
        // Ads are set up only when none of the three purchase flags is set; otherwise the whole
        // container is hidden.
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

                // If the Facebook banner fails, it is hidden and the Google banner in the same
                // layout is shown and loaded in its place.
                @Override
                public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                    facebookBanner.setVisibility(View.GONE);
                    bannerAd.setVisibility(View.VISIBLE);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    bannerAd.loadAd(adRequest);
                }

                // A late Facebook success hides the Google banner again, so that only one banner
                // is ever visible.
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

        Intent intent = getIntent();
        // Without the "data" extra, zikar stays null and the screen counts under customZikarKey
        // instead.
        if (intent != null && intent.hasExtra("data")) {
            zikar = (Zikar) intent.getSerializableExtra("data");
        }

        TextView zikarView = findViewById(R.id.txtZikar);
        zikarView.setTypeface(App.romanTypeface);

        ImageView zikarImage = findViewById(R.id.imgZikar);

        currentCountView = findViewById(R.id.txtCurrentCount);
        currentCountView.setTypeface(App.romanTypeface);

        TextView countTextView = findViewById(R.id.txtCount);
        countView = findViewById(R.id.txtCountValue);
        countTextView.setTypeface(App.lightTypeface);
        countView.setTypeface(App.romanTypeface);

        TextView sessionTextView = findViewById(R.id.txtSession);
        sessionView = findViewById(R.id.txtSessionValue);
        sessionTextView.setTypeface(App.lightTypeface);
        sessionView.setTypeface(App.romanTypeface);

        if(zikar != null){
            zikarView.setVisibility(View.VISIBLE);
            zikarImage.setVisibility(View.VISIBLE);

            zikarView.setText(zikar.getEng());

            Picasso.with(getApplicationContext())
                    .load(zikar.getUrl())
                    .placeholder(R.mipmap.empty)
                    .error(R.mipmap.error)
                    .tag(requestTag)
                    .into(zikarImage);

            // Each Zikar keeps its own stored total, keyed by its id.
            count = PreferenceUtil.getZikarCount(zikar.getId());
        } else { // zikar is null
            zikarView.setVisibility(View.INVISIBLE);
            zikarImage.setVisibility(View.INVISIBLE);
            count = PreferenceUtil.getZikarCount(customZikarKey);
        }

        countView.setText(count + "");
        // Derives the in-circle position from the stored total, so reopening the screen resumes at
        // the right bead.
        updateCounter();

        Button btnRead = findViewById(R.id.btnRead);
        Button btnUnRead = findViewById(R.id.btnUnRead);

        btnRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Debounce: a tap less than 300 ms after the last accepted one changes nothing and
                // only shows a toast.
                if( lastReadTime == 0 || (System.currentTimeMillis() - lastReadTime > 300)){
                    lastReadTime = System.currentTimeMillis();

                    count++;
                    sessionCount++;
                    currentCount++;

                    // With a circle of 33, position 32 goes to 33 and gives a long 200 ms
                    // vibration; the next tap makes 34, which wraps to 1.
                    if (currentCount == circleSize + 1) {
                        currentCount = 1;
                    } else if (currentCount == circleSize) {
                        vibrate(200);
                    }

                    currentCountView.setText(currentCount + "");
                    countView.setText(count + "");
                    sessionView.setText(sessionCount + "");

                    // The total is saved on every tap, so it is kept even if the screen is closed
                    // without warning.
                    if(zikar != null){
                        PreferenceUtil.setZikarCount(zikar.getId(), count);
                    } else{
                        PreferenceUtil.setZikarCount(customZikarKey, count);
                    }

                    // Feedback modes: 1 plays the tap sound, 2 gives a short vibration, 3 stays
                    // silent.
                    switch (PreferenceUtil.getTasbihSound()) {
                        case 1:
                            playTapSound();
                            break;
                        case 2:
                            vibrate(100);
                            break;
                        case 3:
                            break;
                    }
                } else {
                    Toast.makeText(TasbihActivity.this, R.string.reading_too_fast, Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnUnRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing can be undone beyond the taps made on this screen.
                if (sessionCount > 0) {
                    if (System.currentTimeMillis() - lastUndoTapTime < 400) { // Undo only on a second tap within 400 ms
                        if (currentCount > 0) {
                            // Undoing the first bead of a new circle steps back to the last bead
                            // of the previous one: with a circle of 33 and a count of 34,
                            // currentCount becomes 33 (not 0), and count then drops to 33.
                            if(count > circleSize && (count % circleSize == 1)){
                                currentCount = circleSize;
                                vibrate(200);
                            } else {
                                currentCount--;
                            }
                        }
                        // The lowered total is saved at once, so it holds when the screen is left.
                        sessionCount--;
                        count--;
                        PreferenceUtil.setZikarCount(zikar != null ? zikar.getId() : customZikarKey, count);
                        // The next undo needs its own two taps again.
                        lastUndoTapTime = 0;

                        currentCountView.setText(currentCount + "");
                        countView.setText(count + "");
                        sessionView.setText(sessionCount + "");

                        switch (PreferenceUtil.getTasbihSound()) {
                            case 1:
                                playTapSound();
                                break;
                            case 2:
                                vibrate(100);
                                break;
                            case 3:
                                break;
                        }
                    } else {
                        // The first tap only arms the undo; a second tap within 400 ms performs
                        // it.
                        lastUndoTapTime = System.currentTimeMillis();
                    }
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_tasbih, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Item 0 shows the feedback mode and item 1 shows the circle size, so both depend on the
        // order of items in menu_tasbih.
        switch (PreferenceUtil.getTasbihSound()) {
            case 1:
                menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.outline_volume_up_white_24dp));
                break;
            case 2:
                menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.outline_vibration_white_24dp));
                break;
            case 3:
                menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.outline_notifications_off_white_24dp));
                break;
        }
        switch (PreferenceUtil.getTasbihCircle()) {
            case 33:
                menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.a33));
                break;
            case 99:
                menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.a99));
                break;
        }

        // A circle size other than 33 or 99 leaves item 1's icon unchanged.
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_refresh) {
            // The dialog's two buttons share this listener, which branches on which button was
            // pressed.
            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            dialog.dismiss();
                            // Reset sets all three counts to 0 and saves the zero total at once.
                            sessionCount = currentCount = count = 0;
                            if(zikar != null) {
                                PreferenceUtil.setZikarCount(zikar.getId(), count);
                            } else{
                                PreferenceUtil.setZikarCount(customZikarKey, count);
                            }
                            currentCountView.setText(currentCount + "");
                            countView.setText(count + "");
                            sessionView.setText(sessionCount + "");
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            dialog.dismiss();
                            break;
                    }
                }
            };

            String messageToShow = getString(R.string.reset_tashib_cannot_undone);

            new AlertDialog.Builder(TasbihActivity.this)
                    .setMessage(messageToShow)
                    .setPositiveButton(R.string.yes_reset, onClickListener)
                    .setNegativeButton(R.string.no, onClickListener)
                    .show();
            return true;
        }

        if (id == R.id.action_sound) {
            // Cycles the feedback mode 1 → 2 → 3 → 1; invalidateOptionsMenu then calls
            // onPrepareOptionsMenu to refresh the icon.
            switch (PreferenceUtil.getTasbihSound()) {
                case 1:
                    PreferenceUtil.setTasbihSound(2);
                    break;
                case 2:
                    PreferenceUtil.setTasbihSound(3);
                    break;
                case 3:
                    PreferenceUtil.setTasbihSound(1);
                    break;
            }
            invalidateOptionsMenu();
            return true;
        }

        if (id == R.id.action_circle) {
            // Toggles between 33 and 99 and saves the choice; any other stored value makes
            // circleSize 33 here without saving it.
            switch (PreferenceUtil.getTasbihCircle()) {
                case 33:
                    circleSize = 99;
                    PreferenceUtil.setTasbihCircle(circleSize);
                    break;
                case 99:
                    circleSize = 33;
                    PreferenceUtil.setTasbihCircle(circleSize);
                    break;
                default:
                    circleSize = 33;
                    break;
            }
            invalidateOptionsMenu();
            // Recomputes the in-circle position from the total under the new circle size.
            updateCounter();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Maps the total onto the circle: with a circle of 33, a count of 70 gives 70 % 33 = 4, and a
     * count of 66 gives 0, which is shown as 33. When count is 0, currentCount is left as it is.
     */
    private void updateCounter() {
        if (count > 0) {
            circleSize = PreferenceUtil.getTasbihCircle();
            currentCount = count % circleSize;
            if (currentCount == 0) {
                currentCount = circleSize;
            }
        }
        currentCountView.setText(currentCount + "");
    }

    /**
     * Plays the tap.mp3 asset once per call, stopping and replacing the player if the previous
     * sound is still playing; any exception is printed and swallowed, so a tap never fails because
     * of sound.
     */
    public void playTapSound() {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }

            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = new MediaPlayer();
            }

            // The asset is read through a file descriptor with a start offset and length, because
            // it lies inside the app package rather than in its own file.
            AssetFileDescriptor file = getAssets().openFd("tap.mp3");

            mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
            // The descriptor can be closed once setDataSource has been called, before prepare.
            file.close();

            // prepare() runs synchronously on the UI thread, which keeps start() directly after it
            // valid.
            mediaPlayer.prepare();
            mediaPlayer.setVolume(1f, 1f);
            mediaPlayer.setLooping(false);

            mediaPlayer.start();

            // When playback ends, the player is released and the field is cleared, so the next tap
            // builds a new one.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                    mediaPlayer = null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Vibrates for the given number of milliseconds; nothing happens if the device gives no
     * vibrator service.
     */
    private void vibrate(long time) {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(time);
        }
    }
}
