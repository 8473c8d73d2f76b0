/*
 * Shows a two-row list of languages and restarts the app in the one picked. The rows reuse
 * SettingsActivity's view holder and the typefaces held by App. When no purchase flag is set, a
 * bottom banner is shown: the Facebook banner is tried first, and the AdMob view is loaded only
 * after it fails. Picking a row builds a locale context through LocaleHelper, installs it as App's
 * shared context, and relaunches HomeActivity in a fresh task.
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
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.calridex.android.ojeebu.util.LocaleHelper;

public class AppLanguageActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Parallel arrays: row i shows titles[i] and descriptions[i]. Row order also decides the
     * locale code chosen in onItemClick.
     */
    private String[] titles = {"English", "اردو"};
    private String[] descriptions = {"English", "اردو"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView, so the inflated views use it.
        applyTheme();
        appName = getString(R.string.settings);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // The AdMob view starts hidden and is shown only as a fallback when the Facebook banner
        // fails.
        bannerAd = (AdView) findViewById(R.id.adView);
        bannerAd.setVisibility(View.GONE);
        adContainer = (LinearLayout) findViewById(R.id.banner_container);

        // Ads run only when none of the three purchase flags is set; any one of them hides the
        // whole container.
        if (!hasLifetime && !hasMonthly && !hasYearly) {

            adContainer.setVisibility(View.VISIBLE);
            facebookBanner = new com.facebook.ads.AdView(this, getString(R.string.fb_banner_ad_id), AdSize.BANNER_HEIGHT_50);
            adContainer.addView(facebookBanner);
            facebookBanner.setAdListener(new AdListener() {
                @Override
                public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {
                    // Fallback path: the Facebook view is hidden, and the AdMob view is made
                    // visible and given a fresh request.
                    facebookBanner.setVisibility(View.GONE);
                    bannerAd.setVisibility(View.VISIBLE);
                    AdRequest adRequest = new AdRequest.Builder().build();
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
                    // A successful Facebook load keeps the AdMob view hidden.
                    facebookBanner.setVisibility(View.VISIBLE);
                    bannerAd.setVisibility(View.GONE);
                }
            });
            facebookBanner.loadAd();
        } else {
            adContainer.setVisibility(View.GONE);
        }

        LanguageAdapter adapter = new LanguageAdapter();
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item is reported as handled, so none reaches the superclass handler.
        item.getItemId();
        return true;
    }

    public class LanguageAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        /**
         * Uses the enclosing activity's inflater service; as a non-static inner class, it only
         * exists alongside that activity.
         */
        private LanguageAdapter() {
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Row count follows titles, so descriptions must be at least as long or getView fails
            // on a missing index.
            return titles.length;
        }

        @Override
        public Object getItem(int position) {
            // The position itself serves as the item, since the click handling works from
            // positions alone.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            SettingsActivity.ViewHolder viewHolder;

            // On a row view's first use it is inflated, its text views are cached in a holder
            // stored as the tag, and the fonts are set once; recycled views skip all of this.
            if (convertView == null) {
                viewHolder = new SettingsActivity.ViewHolder();

                convertView = inflater.inflate(R.layout.setting_listitem, null);
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.txtName);
                viewHolder.descView = (TextView) convertView.findViewById(R.id.txtDesc);

                viewHolder.nameView.setTypeface(App.romanTypeface);
                viewHolder.descView.setTypeface(App.lightTypeface);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (SettingsActivity.ViewHolder) convertView.getTag();
            }

            viewHolder.nameView.setText(titles[position]);
            viewHolder.descView.setText(descriptions[position]);

            return convertView;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        Context context = null;

        // Row 0 maps to "en" and row 1 to "ur". Any other position leaves context null, so the
        // shared context is kept but the relaunch below still runs.
        switch (position) {
            case 0:
                context = LocaleHelper.createLocaleContext(getApplicationContext(), "en");
                break;
            case 1:
                context = LocaleHelper.createLocaleContext(getApplicationContext(), "ur");
                break;
        }

        if (context != null)
            App.setAppContext(context);

        Intent intent = new Intent(AppLanguageActivity.this, HomeActivity.class);
        // NEW_TASK with CLEAR_TASK discards every activity in the current task, so the home screen
        // starts as a new instance with nothing behind it; finish also closes this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
