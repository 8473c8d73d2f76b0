/*
 * Shows a single sawab request opened from a link whose last path segment is the sawab id.
 * onCreate starts a getSawab request, then binds the views and sets fonts. The success callback
 * fills those views from the returned Sawab and stores it. The prayer and share buttons act only
 * once that stored sawab exists, and the prayer button hands it to ReadZikarActivity as the "data"
 * extra while the target is still open. Back navigation always finishes this screen and then
 * brings HomeActivity forward.
 */
package com.calridex.android.ojeebu.sawab;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.calridex.android.ojeebu.App;
import com.calridex.android.ojeebu.BaseActivity;
import com.calridex.android.ojeebu.HomeActivity;
import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.models.Sawab;
import com.calridex.android.ojeebu.models.Zikar;
import com.calridex.android.ojeebu.util.QuranUtils;
import com.calridex.android.ojeebu.webservices.WebService;
import com.calridex.android.ojeebu.webservices.WebServiceListener;

public class SingleSawabActivity extends BaseActivity {

    public TextView titleView;
    public TextView subtitleView;

    public TextView textView;

    public ImageView iconView;

    public TextView zikarLabelView;
    public TextView zikarValueView;
    public ImageView zikarImageView;

    public TextView countLabelView;
    public TextView countValueView;

    public TextView usersLabelView;
    public TextView userValueView;

    public TextView targetLabelView;
    public TextView targetValueView;

    private TextView shareButton;
    private TextView prayerButton;

    /**
     * Null until the server returns the sawab, so both buttons do nothing before then.
     */
    private Sawab sawab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        applyTheme();

        // Set app title
        appName = getString(R.string.esal_e_sawab_ummah);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.sawab_item);

        // Get the sawab from the intent
        final Intent intent = getIntent();

        // An intent with no data URI or no path segment leaves every view at its layout text and
        // both buttons inactive.
        if (intent != null) {

            // The Sawab id is the last segment of the intent url
            final Uri data = intent.getData();


            if (data != null) {

                // Get the Sawab Id from the intent url
                final String sawabId = data.getLastPathSegment();

                // A link without a path has no last segment, and nothing is fetched.
                if(sawabId != null){

                    final WebService webService = new WebService(getApplicationContext(), new WebServiceListener() {
                        @Override
                        public void onSuccess(Object result) {

                            // A result of any other type is ignored and no message is shown.
                            if(result != null && result instanceof Sawab){

                                // Set the sawab
                                sawab = (Sawab) result;

                                // This visibility is provisional, because the isShowPic check
                                // below sets the final state of the icon.
                                if(sawab.getProfilePic() != null && sawab.getProfilePic().length() > 0){
                                    // Show an icon view
                                    iconView.setVisibility(View.VISIBLE);
                                    Glide.with(iconView.getContext()).load(sawab.getProfilePic()).centerCrop().into(iconView);
                                } else {
                                    iconView.setVisibility(View.GONE);
                                }

                                // Empty or missing text hides the view and clears it, so no stale
                                // text remains.
                                if(sawab.getText() != null && sawab.getText().length() > 0){
                                    // Show the text view
                                    textView.setVisibility(View.VISIBLE);
                                    textView.setText(sawab.getText());
                                } else {
                                    textView.setVisibility(View.GONE);
                                    textView.setText("");
                                }

                                // Set the title
                                titleView.setText(sawab.getName());

                                // With no creation date, subTitle stays empty.
                                String subTitle = "";

                                // Check if we have a date
                                if (sawab.getDateCreated() != null) {

                                    // The relative span has seconds resolution and uses
                                    // abbreviations, such as "5 min. ago".
                                    long now = System.currentTimeMillis();

                                    long dateToCompare = sawab.getDateCreated().getTime();

                                    subTitle = DateUtils.getRelativeTimeSpanString(dateToCompare, now, DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE).toString();
                                }

                                // Builds the subtitle after the date. With showCity set, city
                                // "Cairo" and country "Egypt" give "5 min. ago | Cairo, Egypt".
                                // Without showCity, the same sawab gives "5 min. ago | Egypt".
                                // With showCity set but no city, no location is added at all.
                                if (sawab.isShowCity()) {
                                    if (sawab.getCity() != null && sawab.getCity().length() > 0) {
                                        subTitle += " | " + sawab.getCity();
                                        if (sawab.getCountry() != null && sawab.getCountry().length() > 0) {
                                            subTitle += ", " + sawab.getCountry();
                                        }
                                    }
                                } else {
                                    if (sawab.getCountry() != null && sawab.getCountry().length() > 0) {
                                        subTitle += " | " + sawab.getCountry();
                                    }
                                }

                                // Set the sub-title
                                subtitleView.setText(subTitle);

                                // The final icon visibility depends only on isShowPic, even when a
                                // profile picture was loaded above.
                                if (sawab.isShowPic()) {
                                    iconView.setVisibility(View.VISIBLE);
                                } else {
                                    iconView.setVisibility(View.GONE);
                                }

                                countValueView.setText("" + sawab.getCountValue());
                                targetValueView.setText("" + sawab.getTargetValue());
                                userValueView.setText("" + sawab.getUserValue());

                                Zikar zikar = sawab.getZikar();

                                if(zikar != null){

                                    if(zikar.getEng() != null){
                                        zikarValueView.setText(zikar.getEng());
                                    } else {
                                        zikarValueView.setText("");
                                    }

                                    // A missing or empty zikar URL leaves the image view as it
                                    // was, with no placeholder set.
                                    if(zikar.getUrl() != null && zikar.getUrl().length() > 0){
                                        Glide.with(zikarImageView.getContext()).load(zikar.getUrl()).centerCrop().into(zikarImageView);
                                    }

                                } else {
                                    zikarValueView.setText("");
                                }
                            }
                        }

                        @Override
                        public void onFailure(Object result) {
                            Toast.makeText(SingleSawabActivity.this, R.string.something_went_wrong_try_again_later, Toast.LENGTH_SHORT).show();
                        }
                    });

                    // The request is sent before the views below are looked up. The success
                    // callback reads those view fields when it runs.
                    webService.getSawab(sawabId);
                }
            }
        }

        titleView = (TextView) findViewById(R.id.txtTitle);
        subtitleView = (TextView) findViewById(R.id.txtSubTitle);

        iconView = (ImageView) findViewById(R.id.imgIcon);

        zikarImageView = (ImageView) findViewById(R.id.imgZikar);

        zikarLabelView = (TextView) findViewById(R.id.txtZikar);
        zikarValueView = (TextView) findViewById(R.id.txtZikarValue);

        targetLabelView = (TextView) findViewById(R.id.txtTarget);
        targetValueView = (TextView) findViewById(R.id.txtTargetValue);

        textView = (TextView) findViewById(R.id.txtText);

        countLabelView = (TextView) findViewById(R.id.txtCount);
        countValueView = (TextView) findViewById(R.id.txtCountValue);

        usersLabelView = (TextView) findViewById(R.id.txtUsers);
        userValueView = (TextView) findViewById(R.id.txtUserValue);

        prayerButton = (TextView) findViewById(R.id.btnPrayer);

        shareButton = (TextView) findViewById(R.id.btnShare);

        // Only the title is set to the theme's white color, while the subtitle and text are forced
        // to black.
        titleView.setTextColor(getResources().getColor(R.color.colorWhite));
        titleView.setTypeface(App.romanTypeface);

        subtitleView.setTextColor(Color.BLACK);
        subtitleView.setTypeface(App.romanTypeface);

        textView.setTextColor(Color.BLACK);
        textView.setTypeface(App.romanTypeface);

        // The value views are set to the light typeface here and then to the roman typeface below,
        // so roman is what remains.
        userValueView.setTypeface(App.lightTypeface);
        countValueView.setTypeface(App.lightTypeface);
        prayerButton.setTypeface(App.romanTypeface, Typeface.BOLD);
        shareButton.setTypeface(App.romanTypeface, Typeface.BOLD);

        targetLabelView.setTypeface(App.lightTypeface);
        zikarLabelView.setTypeface(App.lightTypeface);
        usersLabelView.setTypeface(App.lightTypeface);
        countLabelView.setTypeface(App.lightTypeface);

        targetValueView.setTypeface(App.romanTypeface);
        zikarValueView.setTypeface(App.romanTypeface);
        userValueView.setTypeface(App.romanTypeface);
        countValueView.setTypeface(App.romanTypeface);

        textView.setTypeface(App.romanTypeface);

        prayerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (sawab != null) {

                    // The reader opens only while the target is still above the count. This is the
                    // same rule the reader's own tap handler enforces.
                    if (sawab.getTargetValue() > sawab.getCountValue()) {

                        // Create and open the zikar screen
                        final Intent zikarIntent = new Intent(view.getContext(), ReadZikarActivity.class);

                        // The key "data" is the extra ReadZikarActivity reads its Sawab from.
                        zikarIntent.putExtra("data", sawab);
                        view.getContext().startActivity(zikarIntent);

                    } else {

                        // Alert the user
                        Toast.makeText(SingleSawabActivity.this, R.string.target_achieved_join_another, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (sawab != null) {

                    String subject = getString(R.string.esal_e_sawab_request);

                    String sawabTitle = "";

                    if (sawab.getName() != null) {
                        sawabTitle = sawab.getName();
                    }

                    // A null name becomes an empty title in the message, and the id is always
                    // included.
                    final String sawabBodyMessage = getString(R.string.just_found_sawab_request_lets_join, sawabTitle, sawab.getId());
                    QuranUtils.shareText(subject, sawabBodyMessage, v.getContext());
                }
            }
        });
    }

    @Override
    public void onBackPressed() {

        // super.onBackPressed() finishes this screen first. CLEAR_TOP then reuses an existing
        // HomeActivity in the task by closing the activities above it, and NEW_TASK lets the
        // intent start a task when none fits.
        super.onBackPressed();

        final Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
