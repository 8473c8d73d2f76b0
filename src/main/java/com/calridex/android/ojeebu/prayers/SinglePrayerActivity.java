/*
 * Shows one prayer request opened from a link: onCreate takes the prayer id from the last path
 * segment of the intent's data URI, asks WebService for it, and on success fills the views and
 * stores it in the prayer field. The prayer and share buttons do nothing until that field is set.
 * The prayer button sends a stat update, with a Firebase ID token when a user is signed in or "NA"
 * otherwise, and redraws the counts from the PrayerStats that comes back. Going back also starts
 * HomeActivity.
 */
package com.calridex.android.ojeebu.prayers;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.calridex.android.ojeebu.App;
import com.calridex.android.ojeebu.BaseActivity;
import com.calridex.android.ojeebu.HomeActivity;
import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.models.Prayer;
import com.calridex.android.ojeebu.models.PrayerStats;
import com.calridex.android.ojeebu.webservices.WebService;
import com.calridex.android.ojeebu.webservices.WebServiceListener;

public class SinglePrayerActivity extends BaseActivity {

    /**
     * Null until the fetch in onCreate succeeds; both click handlers return early while it is
     * null.
     */
    public Prayer prayer;
    private ImageView iconView;
    private TextView titleView, subtitleView, countView, userView, textView, prayerButton, shareButton;
    private ProgressBar loadingBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyTheme();

        appName = getString(R.string.request_ummah_community);

        super.onCreate(savedInstanceState);

        // Screen layout
        setContentView(R.layout.prayer_item);

        titleView = findViewById(R.id.txtTitle);
        subtitleView = findViewById(R.id.txtSubTitle);
        iconView = findViewById(R.id.imgIcon);
        textView = findViewById(R.id.txtText);
        countView = findViewById(R.id.txtCountValue);
        userView = findViewById(R.id.txtUserValue);
        prayerButton = findViewById(R.id.btnPrayer);
        shareButton = findViewById(R.id.btnShare);
        loadingBar = findViewById(R.id.loading);

        // Hidden at the start; it is shown only if the loaded prayer reports isLoading.
        loadingBar.setVisibility(ProgressBar.GONE);
        prayerButton.setTypeface(App.romanTypeface, Typeface.BOLD);
        shareButton.setTypeface(App.romanTypeface, Typeface.BOLD);

        titleView.setTextColor(getResources().getColor(R.color.colorWhite));
        titleView.setTypeface(App.romanTypeface);
        subtitleView.setTextColor(Color.BLACK);
        subtitleView.setTypeface(App.romanTypeface);
        textView.setTextColor(Color.BLACK);
        textView.setTypeface(App.romanTypeface);
        userView.setTypeface(App.lightTypeface);
        countView.setTypeface(App.lightTypeface);

        // Data and action for passed intent.
        Intent intent = getIntent();
        // With no intent, no data URI or no path segment, the layout keeps its defaults and prayer
        // stays null, so both buttons ignore taps.
        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                // The id is the last path segment, so "…/prayers/abc123?x=1" gives "abc123"; a
                // link without a path gives null, and nothing is fetched.
                String prayerId = data.getLastPathSegment();
                if (prayerId != null) {
                    new WebService(getApplicationContext(), new WebServiceListener() {
                        @Override
                        public void onSuccess(Object result) {
                            // A result of any other type is ignored, which leaves the screen
                            // unfilled with no message.
                            if (result != null && result instanceof Prayer) {
                                prayer = (Prayer) result;
                                // The picture is only fetched for a non-empty URL, but its
                                // visibility is set separately from isShowPic further down, so a
                                // fetched picture can still be hidden.
                                if (prayer.getProfilePic() != null && prayer.getProfilePic().length() > 0) {
                                    Glide.with(iconView.getContext())
                                            .load(prayer.getProfilePic())
                                            .centerCrop()
                                            .into(iconView);
                                }

                                textView.setText(prayer.getText());

                                titleView.setText(prayer.getName());

                                // Stays empty without a creation date, as in " | Lahore".
                                String subTitle = "";
                                if (prayer.getDateCreated() != null) {
                                    long now = System.currentTimeMillis();
                                    // Relative to the current time with a resolution of seconds; a
                                    // creation time 90 seconds ago gives a one-minute span in
                                    // abbreviated form.
                                    subTitle = DateUtils.getRelativeTimeSpanString(prayer.getDateCreated().getTime(), now, DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_ABBREV_ALL).toString();
                                }

                                // When the city is shown, the country only follows a non-empty
                                // city, as in "… | Lahore, Pakistan"; with an empty city neither
                                // appears. Otherwise the country appears alone after the bar.
                                if (prayer.isShowCity()) {
                                    if (prayer.getCity() != null && prayer.getCity().length() > 0) {
                                        subTitle += " | " + prayer.getCity();
                                        if (prayer.getCountry() != null && prayer.getCountry().length() > 0) {
                                            subTitle += ", " + prayer.getCountry();
                                        }
                                    }
                                } else {
                                    if (prayer.getCountry() != null && prayer.getCountry().length() > 0) {
                                        subTitle += " | " + prayer.getCountry();
                                    }
                                }

                                subtitleView.setText(subTitle);

                                countView.setText(prayer.getCountValue() + " " + getString(R.string.ameen));
                                // Only values above 1 take "People", so 0 and 1 both read
                                // "Person".
                                if (prayer.getUserValue() > 1) {
                                    userView.setText(" from " + prayer.getUserValue() + " People");
                                } else {
                                    userView.setText(" from " + prayer.getUserValue() + " Person");
                                }

                                if (prayer.isShowPic()) {
                                    iconView.setVisibility(ImageView.VISIBLE);
                                } else {
                                    iconView.setVisibility(ImageView.GONE);
                                }

                                // The prayer's own loading flag decides whether the button or the
                                // spinner is visible.
                                if (prayer.isLoading()) {
                                    prayerButton.setVisibility(View.GONE);
                                    loadingBar.setVisibility(View.VISIBLE);
                                } else {
                                    prayerButton.setVisibility(View.VISIBLE);
                                    loadingBar.setVisibility(View.GONE);
                                }
                            }
                        }

                        // A failed load leaves the screen unfilled and says so.
                        @Override
                        public void onError(Object result) {
                            Toast.makeText(SinglePrayerActivity.this, R.string.something_went_wrong_try_again_later, Toast.LENGTH_SHORT).show();
                        }
                    }).getPrayer(prayerId);
                }
            }
        }

        prayerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing to submit until the prayer has been loaded
                if (prayer == null) {
                    return;
                }

                // Built before the token lookup so that both the signed-in and the signed-out
                // branch below send through the same listener.
                final WebService webService = new WebService(App.getAppContext(), new WebServiceListener() {
                    @Override
                    public void onSuccess(Object result) {
                        if (result != null && result instanceof PrayerStats) {
                            // Checked again because this callback runs later than the click.
                            if (prayer == null) {
                                return;
                            }

                            prayer.setLoading(false);

                            // Copied into the model as well as the views, so a later share or
                            // redraw sees the new totals.
                            prayer.setCountValue(((PrayerStats) result).getCountValue());
                            prayer.setUserValue(((PrayerStats) result).getUserValue());

                            countView.setText(((PrayerStats) result).getCountValue() + " " + getString(R.string.ameen));
                            // Reads the value just stored from the result, so it matches the count
                            // shown on the next line.
                            if (prayer.getUserValue() > 1) {
                                userView.setText(" from " + ((PrayerStats) result).getUserValue() + " People");
                            } else {
                                userView.setText(" from " + ((PrayerStats) result).getUserValue() + " Person");
                            }

                            Toast.makeText(getApplicationContext(), getString(R.string.thank_you), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Object result) {
                        Toast.makeText(getApplicationContext(), getString(R.string.prayer_not_submitted), Toast.LENGTH_SHORT).show();
                    }
                });

                // A signed-in user sends a Firebase ID token; without a user, "NA" is sent in its
                // place.
                FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
                if (firebaseUser != null) {
                    // With forceRefresh false, Firebase returns its cached token unless it has
                    // expired, so most taps need no network round trip for the token.
                    firebaseUser.getIdToken(false).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                        @Override
                        public void onComplete(Task<GetTokenResult> task) {

                            if (task.isSuccessful()) {
                                String idToken = task.getResult().getToken();
                                // A null token sends nothing and shows no message.
                                if (idToken != null) {
                                    webService.updatePrayerStat(idToken, prayer.getId(), false);
                                }

                            } else {
                                // On failure, the toast shows the exception's message, or an empty
                                // string when there is none.
                                String msg = "";
                                if (task.getException() != null && task.getException().getMessage() != null) {
                                    msg += task.getException().getMessage();
                                }

                                Toast.makeText(v.getContext(), msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    webService.updatePrayerStat("NA", prayer.getId(), false);
                }
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing to share until the prayer has been loaded
                if (prayer == null) {
                    return;
                }

                // The resource string is formatted with the name, or "" when it is null, and the
                // prayer id.
                String text = getString(R.string.just_found_prayer_request_let_make_dua, (prayer.getName() != null ? prayer.getName() : ""), prayer.getId());

                sharePrayer(text, v.getContext());
            }
        });
    }

    /**
     * Offers the text through a plain-text ACTION_SEND wrapped in a chooser, so the user picks the
     * target app each time.
     */
    private void sharePrayer(String text, Context context) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(sharingIntent, getString(R.string.request_a_prayer)));
    }

    /**
     * super finishes this screen first; HomeActivity is then started with CLEAR_TOP, which removes
     * any activities above an existing instance of it, and with NEW_TASK.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
