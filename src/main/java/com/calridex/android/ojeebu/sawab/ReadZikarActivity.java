/*
 * Shows one sawab's zikar and lets the user count recitations of it, sending each counted tap to
 * the server as +1 and each confirmed undo as -1. The sawab arrives as the serializable "data"
 * extra, and its count, target and user values fill the text views. The two click listeners share
 * currentCount and the tap timestamps, and they update the count text at once before the server
 * answers. A SawabStats result then overwrites both the model's count and the shown count. Ad
 * banners load only for users with no subscription, and a share menu item sends the sawab's name
 * and id as text.
 */
package com.calridex.android.ojeebu.sawab;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.calridex.android.ojeebu.App;
import com.calridex.android.ojeebu.BaseActivity;
import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.models.Sawab;
import com.calridex.android.ojeebu.models.SawabStats;
import com.calridex.android.ojeebu.models.Zikar;
import com.calridex.android.ojeebu.util.QuranUtils;
import com.calridex.android.ojeebu.webservices.WebService;
import com.calridex.android.ojeebu.webservices.WebServiceListener;
import com.squareup.picasso.Picasso;

public class ReadZikarActivity extends BaseActivity {

    /**
     * Picasso tag for this screen's image request, so requests made here can be grouped by tag for
     * pausing or cancelling.
     */
    private final String tag = ReadZikarActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        applyTheme();

        appName = getString(R.string.zikar);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_read_zikar);

        // Find the adview
        bannerAd = findViewById(R.id.adView);

        // Hide the ad view
        bannerAd.setVisibility(View.GONE);

        // Find a container for facebook ad
        adContainer = findViewById(R.id.banner_container);

        // Load ads as long as we are not paid
        if(!hasLifetime && !hasMonthly && !hasYearly){

            // Facebook ads are shown first
            adContainer.setVisibility(View.VISIBLE);

            // Instantiate an adview
            facebookBanner = new com.facebook.ads.AdView(this, getString(R.string.fb_banner_ad_id), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            // The banner is added to the container before loading, so it is in the view tree when
            // its listener switches visibility.
            adContainer.addView(facebookBanner);

            // Attach a listener
            facebookBanner.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {

                    // Ad failed.Show google admob instead

                    // Hide the facebookBanner
                    facebookBanner.setVisibility(View.GONE);

                    // Show adview
                    bannerAd.setVisibility(View.VISIBLE);

                    // This runs only after the Facebook banner reports an error, so at most one of
                    // the two banners is visible at a time.
                    com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();

                    // Load AdMobAd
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

                    // Show the facebookBanner
                    facebookBanner.setVisibility(View.VISIBLE);

                    // Hide adview
                    bannerAd.setVisibility(View.GONE);
                }

            });

            // Load facebook banner ad
            facebookBanner.loadAd();

        } else {
            // Hide the ad container
            adContainer.setVisibility(View.GONE);
        }

        final Intent intent = getIntent();

        // Without this extra, sawab stays null and the views keep their layout text.
        if(intent != null && intent.hasExtra("data")){
            sawab = (Sawab) intent.getSerializableExtra("data");
        }

        TextView txtZikar = findViewById(R.id.txtZikar);
        txtZikar.setTypeface(App.romanTypeface);

        ImageView imgZikar = findViewById(R.id.imgZikar);

        final TextView txtCurrentCount = findViewById(R.id.txtCurrentCount);
        txtCurrentCount.setTypeface(App.romanTypeface);

        TextView txtCount = findViewById(R.id.txtCount);
        txtCount.setTypeface(App.lightTypeface);

        final TextView txtCountValue  = findViewById(R.id.txtCountValue);
        txtCountValue.setTypeface(App.romanTypeface);

        TextView txtUsers = findViewById(R.id.txtUsers);
        txtUsers.setTypeface(App.lightTypeface);

        final TextView txtUsersValue  = findViewById(R.id.txtUsersValue);
        txtUsersValue.setTypeface(App.romanTypeface);

        TextView txtTarget = findViewById(R.id.txtTarget);
        txtTarget.setTypeface(App.lightTypeface);

        final TextView txtTargetValue  = findViewById(R.id.txtTargetValue);
        txtTargetValue.setTypeface(App.romanTypeface);

        // currentCount is a field that is never restored, so each time the screen opens the
        // session counter starts at 0.
        txtCurrentCount.setText(currentCount + "");

        if(sawab != null){

            // Set the zikar
            Zikar zikar = sawab.getZikar();
            // A sawab with no zikar leaves the zikar text and image at their layout defaults, but
            // the count values below are still filled.
            if(zikar != null){

                txtZikar.setText(zikar.getEng());

                if(imgZikar != null){
                    // Load the zikar picture
                    final Picasso picasso = Picasso.with(getApplicationContext());
                    // The placeholder shows while the URL loads, and the error image replaces it
                    // if the load fails.
                    picasso.load(zikar.getUrl())
                            .placeholder(R.mipmap.empty)
                            .error(R.mipmap.error)
                            .tag(tag)
                            .into(imgZikar);
                } else {
                    // Set a placeholder
                    imgZikar.setImageDrawable(getResources().getDrawable(R.mipmap.error));
                }
            }

            // The tap handlers later parse these texts back with Integer.parseInt, so they must
            // stay plain integers.
            txtCountValue.setText(sawab.getCountValue() + "");
            txtTargetValue.setText(sawab.getTargetValue() + "");
            txtUsersValue.setText(sawab.getUserValue() + "");
        }

        final Button btnRead = findViewById(R.id.btnRead);
        final Button btnUnRead = findViewById(R.id.btnUnRead);

        btnRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Throttle check: the first tap always passes because the stamp starts at 0. With
                // a counted tap at 1000 ms, a tap at 1300 ms is refused (300 is not over 400), but
                // one at 1500 ms passes (500 > 400).
                if (lastIncrementTap == 0 || System.currentTimeMillis() - lastIncrementTap > 400){

                    // The stamp is set before the target check, so a tap refused for a reached
                    // target still restarts the 400 ms window.
                    lastIncrementTap = System.currentTimeMillis();

                    // Get the count value
                    int countValue = Integer.parseInt(txtCountValue.getText().toString());

                    // Get the target value
                    int targetValue = Integer.parseInt(txtTargetValue.getText().toString());

                    // Counting stops once the shown count reaches the target. With count 99 and
                    // target 100 a tap makes it 100, and the next tap gets the target-achieved
                    // toast. The shown count may be the local value or the last server value.
                    if(targetValue > countValue){

                        // The session counter and the shown total both move before the server
                        // call. A failure only shows a toast and does not undo either one.
                        currentCount++;

                        txtCurrentCount.setText(currentCount + "");

                        // Increment the count value only
                        txtCountValue.setText((countValue + 1) + "");

                        final WebService webService;

                        // Increment count on the server
                        webService = new WebService(getApplicationContext(), new WebServiceListener() {

                            @Override
                            public void onSuccess(Object result) {

                                // The server's count replaces the local one, so increments from
                                // other users also appear here.
                                if(result != null && result instanceof SawabStats){

                                    // The result is the updated Sawab statistics
                                    SawabStats sawabStats = (SawabStats) result;

                                    // Update the count value in the sawab model
                                    sawab.setCountValue(sawabStats.getCountValue());

                                    // Update the textview
                                    txtCountValue.setText("" + sawab.getCountValue());
                                }
                            }

                            @Override
                            public void onFailure(Object result) {

                                // We alert the user and do nothing
                                Toast.makeText(getApplicationContext(), R.string.esal_e_sawab_request_not_submitted, Toast.LENGTH_SHORT).show();
                            }
                        });

                        // Get the firebase instance
                        FirebaseAuth mAuth = FirebaseAuth.getInstance();

                        // Get the current mUser
                        FirebaseUser mUser = mAuth.getCurrentUser();

                        // If it's null, we pass 'NA' as authentication token
                        if(mUser != null){

                            // We have a user. Let's get the token...
                            mUser.getIdToken(false).addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<GetTokenResult>() {
                                @Override
                                public void onComplete(Task<GetTokenResult> task) {

                                    // getIdToken(false) may return a cached token rather than
                                    // forcing a refresh. Either way, the update is sent only from
                                    // this completion callback.
                                    if (task.isSuccessful()) {

                                        // Token got successfully. Get it...
                                        String idToken = task.getResult().getToken();

                                        // A successful task with a null token sends nothing and
                                        // shows no message, and the local increment stays.
                                        if(idToken != null){
                                            // Call the web service
                                            webService.updateSawabStat(idToken, sawab.getId(), 1);
                                        }
                                    } else {

                                        // Handle error -> task.getException()
                                        String alertMessage = "";

                                        // The toast text is the exception message, or empty when
                                        // there is no exception or message.
                                        if(task.getException() != null) {
                                            if(task.getException().getMessage() != null) {
                                                alertMessage += task.getException().getMessage();
                                            }
                                        }

                                        Toast.makeText(ReadZikarActivity.this, alertMessage, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        } else {
                            // We call the web service and pass NA
                            // Call the web service
                            webService.updateSawabStat("NA", sawab.getId(), 1);
                        }
                    } else {
                        // Nothing changes locally or on the server when the target is reached.
                        Toast.makeText(ReadZikarActivity.this, R.string.target_achieved_join_another, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A tap inside the 400 ms window is ignored apart from this toast.
                    Toast.makeText(ReadZikarActivity.this, R.string.reading_too_fast, Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnUnRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Undo is possible only for taps counted in this session, so the total can never
                // drop below what this screen added.
                if(currentCount > 0){

                    // Undo needs a double tap. A tap outside 400 ms of lastDecrementTap only
                    // records its time. A tap within 400 ms of that recorded time decrements, and
                    // it does not update the stamp, so further taps inside the same window also
                    // decrement.
                    if(System.currentTimeMillis() - lastDecrementTap < 400){

                        // As with increments, the local values change first and are not rolled
                        // back if the server call fails.
                        currentCount --;

                        txtCurrentCount.setText(currentCount + "");

                        // Get the count value
                        final int countValue = Integer.parseInt(txtCountValue.getText().toString());

                        // Decrement the count value only
                        txtCountValue.setText((countValue - 1) + "");

                        // Decrement count on the server
                        final WebService webService = new WebService(getApplicationContext(), new WebServiceListener() {
                            @Override
                            public void onSuccess(Object result) {

                                if(result != null && result instanceof SawabStats){

                                    // The result is the updated Sawab statistics
                                    SawabStats sawabStats = (SawabStats) result;

                                    // Update the count value in the sawab model
                                    sawab.setCountValue(sawabStats.getCountValue());

                                    // Update the textview
                                    txtCountValue.setText("" + sawab.getCountValue());
                                }
                            }


                            // Failure gives only a toast, and the local decrement stays.
                            public void onFailure(Object result) {

                                // We alert the user and do nothing
                                Toast.makeText(getApplicationContext(), R.string.esal_e_sawab_request_not_submitted, Toast.LENGTH_SHORT).show();
                            }
                        });

                        // Get the firebase instance
                        FirebaseAuth mAuth = FirebaseAuth.getInstance();

                        // Get the current mUser
                        FirebaseUser mUser = mAuth.getCurrentUser();

                        // If it's null, we pass 'NA' as authentication token
                        if(mUser != null){
                            // As for a counted tap, the ID token is the authentication token
                            mUser.getIdToken(false).addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<GetTokenResult>() {
                                @Override
                                public void onComplete(Task<GetTokenResult> task) {
                                    // Unlike the increment path, a null token here shows the
                                    // not-submitted toast instead of silently sending nothing.
                                    if (task.isSuccessful() && task.getResult().getToken() != null) {
                                        webService.updateSawabStat(task.getResult().getToken(), sawab.getId(), -1);
                                    } else {
                                        Toast.makeText(ReadZikarActivity.this, R.string.esal_e_sawab_request_not_submitted, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        } else {
                            // We call the web service and pass NA
                            // Call the web service
                            webService.updateSawabStat("NA", sawab.getId(), -1);
                        }
                    } else {
                        // Only taps that do not decrement record a time, marking the start of the
                        // confirm window.
                        lastDecrementTap = System.currentTimeMillis();
                    }
                }
            }
        });
    }

    /**
     * Number of counted taps in this screen instance, shown in txtCurrentCount and used as the
     * floor for undo.
     */
    private int currentCount;
    /**
     * Time in milliseconds of the last increment tap that passed the throttle, or 0 before any
     * tap.
     */
    private long lastIncrementTap;
    /**
     * Time in milliseconds of the last undo tap that did not decrement, or 0 before any tap.
     */
    private long lastDecrementTap;
    /**
     * The sawab from the intent. Server results update its count value.
     */
    private Sawab sawab;

    /**
     * Sends the same subject and body as the share button on the single-sawab screen. A null sawab
     * does nothing.
     */
    private void shareSawab(Sawab sawab){

        if(sawab != null){

            String subject = getString(R.string.esal_e_sawab_request);

            String sawabTitle = "";

            if(sawab.getName() != null){
                sawabTitle = sawab.getName();
            }

            // A null name becomes an empty title, while the id is always placed in the message.
            final String sawabBodyMessage = getString(R.string.just_found_sawab_request_lets_join, sawabTitle, sawab.getId());
            QuranUtils.shareText(subject, sawabBodyMessage, ReadZikarActivity.this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_zikar, menu);
        // Returning true makes the inflated share item visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {
            // Uses the sawab from the intent. If there was none, the share call does nothing.
            case R.id.action_share:
                shareSawab(sawab);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
