/*
 * Shows the settings menu as a six-row list and, for users with no purchase flag set, an ad
 * banner. Rows come from the parallel titles and descriptions arrays. The list position picks both
 * the row text and, in onItemClick, the screen to open, so the arrays and the switch cases must
 * stay in the same order. onResume rewrites the first description from the signed-in Firebase user
 * and refreshes the list. The banner tries a Facebook ad first and switches to an AdMob banner
 * when that ad fails.
 */
package com.calridex.android.ojeebu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.calridex.android.ojeebu.prayertimes.PrayerTimeSettingsActivity;
import com.calridex.android.ojeebu.quran.QuranSettingsActivity;

public class SettingsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Created in onCreate; onResume checks it for null before refreshing.
     */
    private SettingsAdapter adapter;

    // Titles
    private String[] titles = {
            App.getAppContext().getResources().getString(R.string.account),
            App.getAppContext().getResources().getString(R.string.quran),
            App.getAppContext().getResources().getString(R.string.prayer_times),
            App.getAppContext().getResources().getString(R.string.themes),
            App.getAppContext().getResources().getString(R.string.app_language),
            App.getAppContext().getResources().getString(R.string.about_us)
    };

    // Descriptions
    private String[] descriptions = {
            App.getAppContext().getResources().getString(R.string.logged_in_as),
            App.getAppContext().getResources().getString(R.string.tap_to_change_quran_related_settings),
            App.getAppContext().getResources().getString(R.string.tap_to_change_prayer_times_settings),
            App.getAppContext().getResources().getString(R.string.tap_to_change_theme),
            App.getAppContext().getResources().getString(R.string.tap_to_change_app_language),
            App.getAppContext().getResources().getString(R.string.get_to_know_us)
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        applyTheme();
        appName = getString(R.string.settings);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // The AdMob banner starts hidden and is shown only from the Facebook error callback.
        bannerAd = (AdView) findViewById(R.id.adView);

        bannerAd.setVisibility(View.GONE);
        adContainer = (LinearLayout) findViewById(R.id.banner_container);

        // Ads appear only when none of hasLifetime, hasMonthly or hasYearly is set. A purchase
        // made on the purchase screen is picked up the next time this activity is created.
        if (!hasLifetime && !hasMonthly && !hasYearly) {
            adContainer.setVisibility(View.VISIBLE);
            facebookBanner = new com.facebook.ads.AdView(this, getString(R.string.fb_banner_ad_id), AdSize.BANNER_HEIGHT_50);
            adContainer.addView(facebookBanner);
            facebookBanner.setAdListener(new AdListener() {
                @Override
                public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                    // Ad error callback: fall back to the AdMob banner
                    facebookBanner.setVisibility(View.GONE);
                    // AdMob is requested only after the Facebook banner reports an error.
                    bannerAd.setVisibility(View.VISIBLE);

                    AdRequest adRequest = new AdRequest.Builder().build();
                    bannerAd.loadAd(adRequest);
                }

                @Override
                public void onAdLoaded(com.facebook.ads.Ad ad) {
                    // Ad loaded callback

                    facebookBanner.setVisibility(View.VISIBLE);
                    // Hides the AdMob view whenever the Facebook ad loads, even if an earlier
                    // error had shown it.
                    bannerAd.setVisibility(View.GONE);
                }

                @Override
                public void onAdClicked(com.facebook.ads.Ad ad) {
                }

                @Override
                public void onLoggingImpression(com.facebook.ads.Ad ad) {
                }
            });
            // Loading starts after the listener is attached, so neither callback is missed.
            facebookBanner.loadAd();
        } else {
            adContainer.setVisibility(View.GONE);
        }

        adapter = new SettingsAdapter();
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the account row reflects a sign-in or sign-out
        // made in UserProfileActivity. For example, a signed-in user shows the logged_in_as text,
        // a space, then the display name.
        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        if (currentUser != null) {
            descriptions[0] = getString(R.string.logged_in_as) + " " + currentUser.getDisplayName();
        } else {
            descriptions[0] = getString(R.string.sign_in_or_sign_up);
        }
        if (adapter != null) {
            // Makes the list rebind its rows, so getView reads the new descriptions[0].
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return true;
    }

    /**
     * Position is the row index: 0 account, 1 Quran, 2 prayer times, 3 themes, 4 language, 5
     * about. Any other position does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                startActivity(new Intent(this, UserProfileActivity.class));
                break;

            case 1:
                startActivity(new Intent(this, QuranSettingsActivity.class));
                break;

            case 2:
                startActivity(new Intent(this, PrayerTimeSettingsActivity.class));
                break;

            case 3:
                startActivity(new Intent(this, ThemesActivity.class));
                break;

            case 4:
                startActivity(new Intent(getApplicationContext(), AppLanguageActivity.class));
                break;

            case 5:
                startActivity(new Intent(getApplicationContext(), AboutActivity.class));
                break;
        }
    }

    // View holder
    public static class ViewHolder {
        /**
         * Holds a row's two text views in the row's tag, so a recycled row skips findViewById.
         */
        public TextView nameView, descView;
    }


    // Adapter
    public class SettingsAdapter extends BaseAdapter {

        private LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        private SettingsAdapter() {
        }

        @Override
        public int getCount() {
            // The row count follows titles, so descriptions needs at least as many entries or
            // getView fails at the extra positions.
            return titles.length;
        }

        @Override
        public Object getItem(int position) {
            // Rows are identified only by index; getItem and getItemId both return the position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder holder;

            // If there is no view to re-use, create a new one.
            if (view == null) {
                holder = new ViewHolder();

                // Inflate the layout. We'll use it to fill values into the views.
                view = inflater.inflate(R.layout.setting_listitem, null);

                holder.nameView = (TextView) view.findViewById(R.id.txtName);
                holder.descView = (TextView) view.findViewById(R.id.txtDesc);

                holder.nameView.setTypeface(App.romanTypeface);
                holder.descView.setTypeface(App.lightTypeface);

                view.setTag(holder);
            } else {
                // We've already created a view, so we can just retrieve the ViewHolder from it's tag.
                holder = (ViewHolder) view.getTag();
            }

            holder.nameView.setText(titles[position]);
            holder.descView.setText(descriptions[position]);

            return view;
        }
    }
}
