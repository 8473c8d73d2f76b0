/*
 * Shows every calculation method from PrayerTimeUtils.getCalcMethods as a single-choice list, and
 * shows a banner ad only when no lifetime, monthly or yearly subscription flag is set. Each row's
 * subheading is built when the row is bound. It uses the method's Fajr angle and Isha value, or
 * the stored custom angles for method 7. Each radio button follows the stored preference rather
 * than the ListView's own choice state. A click saves the method id and rebinds the rows. For id 7
 * it also opens CustomAnglesActivity, and it then calls PrayerTimeUtils.updatePrayerAlarms(true).
 */
package com.calridex.android.ojeebu.prayertimes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.calridex.android.ojeebu.App;
import com.calridex.android.ojeebu.BaseActivity;
import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.prayertimes.model.CalcMethod;
import com.calridex.android.ojeebu.prayertimes.calc.PrayerDay;
import com.calridex.android.ojeebu.prayertimes.calc.PrayerTimeUtils;
import com.calridex.android.ojeebu.util.PreferenceUtil;

import java.util.ArrayList;

public class PrayerCalcMethodActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Kept as a field so onResume and onItemClick can force a rebind after the stored method or
     * the custom angles change.
     */
    private CalcMethodAdapter calcMethodAdapter;

    /**
     * Read here only for the display names of the prayers at positions 0 and 6 of getPrayers(),
     * which label the two numbers in each subheading.
     */
    PrayerDay prayerInfoStore = new PrayerDay();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyTheme();
        appName = getString(R.string.prayer_times_calculation_method);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sigle_choice_list);

        bannerAd = (AdView) findViewById(R.id.adView);
        // The AdMob view starts hidden and is shown only from the Facebook listener's onError.
        bannerAd.setVisibility(View.GONE);
        adContainer = (LinearLayout) findViewById(R.id.banner_container);

        // When any of the three subscription flags is set, no banner is created and the container
        // is hidden.
        if(!hasLifetime && !hasMonthly && !hasYearly) {

            adContainer.setVisibility(View.VISIBLE);
            facebookBanner = new com.facebook.ads.AdView(this, getString(R.string.fb_banner_ad_id), AdSize.BANNER_HEIGHT_50);
            adContainer.addView(facebookBanner);

            facebookBanner.setAdListener(new AdListener() {
                // Fall back to the AdMob banner when the Facebook banner fails
                @Override
                public void onError(Ad ad, AdError adError) {
                    facebookBanner.setVisibility(View.GONE);
                    bannerAd.setVisibility(View.VISIBLE);
                    AdRequest admobAdRequest = new AdRequest.Builder().build();
                    bannerAd.loadAd(admobAdRequest);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // When this callback fires, the Facebook banner is shown and the AdMob view
                    // hidden again, so only one banner is visible at a time.
                    facebookBanner.setVisibility(View.VISIBLE);
                    bannerAd.setVisibility(View.GONE);
                }

                @Override
                public void onAdClicked(Ad ad) {}

                @Override
                public void onLoggingImpression(Ad ad) {}

            });
            facebookBanner.loadAd();
        } else {
            adContainer.setVisibility(View.GONE);
        }

        ListView lv = (ListView) findViewById(R.id.listView);
        // Single choice mode is set, but the checked state drawn in each row comes from the stored
        // preference in getView.
        lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        calcMethodAdapter = new CalcMethodAdapter();
        lv.setAdapter(calcMethodAdapter);
        lv.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rebinding here picks up custom angles saved in CustomAnglesActivity, since the method 7
        // subheading reads them from PreferenceUtil at bind time.
        if (calcMethodAdapter != null)
            calcMethodAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getEntry returns null only when the list is null or empty, and a click then does
        // nothing.
        CalcMethod entry = calcMethodAdapter.getEntry(position);
        if (entry != null) {
            // The id is saved before notifyDataSetChanged so that the rebind checks the newly
            // chosen row's radio button.
            PreferenceUtil.setPrayerCalcMethod(entry.getId());

            if (calcMethodAdapter != null) {
                calcMethodAdapter.notifyDataSetChanged();
            }

            // Method 7 uses the user's own angles
            if (entry.getId() == 7) {
                // startActivity returns at once, so updatePrayerAlarms below runs with whatever
                // custom angles are already stored, before the user edits them.
                startActivity(new Intent(this, CustomAnglesActivity.class));
            }

            PrayerTimeUtils.updatePrayerAlarms(true);
        }
    }

    /**
     * Holds a row's child views in the row's tag so that recycled rows skip the findViewById
     * lookups.
     */
    private static class ViewHolder {
        private RadioButton radioButton;
        private TextView heading;
        private TextView subHeading;
    }

    private class CalcMethodAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private ArrayList<CalcMethod> entries;

        public CalcMethodAdapter() {
            inflater = (LayoutInflater) PrayerCalcMethodActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            entries = PrayerTimeUtils.getCalcMethods();
        }

        @Override
        public Object getItem(int position) {
            return getEntry(position);
        }

        @Override
        public int getCount() {
            // A null or empty list gives zero rows.
            if (entries != null && entries.size() > 0)
                return entries.size();
            return 0;
        }

        public CalcMethod getEntry(int position) {
            // Beyond the emptiness test there is no bounds check, so position must be below
            // entries.size().
            if (entries != null && entries.size() > 0)
                return entries.get(position);
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id; the method id used for the preference comes from
            // the entry itself.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            ViewHolder vh;

            // Typefaces are applied only when a row is inflated, because a recycled row keeps
            // them.
            if (v == null) {
                vh = new ViewHolder();
                v = inflater.inflate(R.layout.single_choice_list_item, null);

                vh.radioButton = (RadioButton) v.findViewById(R.id.radioButton);
                vh.heading = (TextView) v.findViewById(R.id.txtHeading);
                vh.subHeading = (TextView) v.findViewById(R.id.txtSubHeading);

                vh.heading.setTypeface(App.romanTypeface);
                vh.subHeading.setTypeface(App.lightTypeface);

                v.setTag(vh);
            } else {
                vh = (ViewHolder) v.getTag();
            }

            CalcMethod entry = getEntry(position);
            if (entry != null) {
                vh.heading.setText(entry.getName());

                // An Isha value below 90 is an angle, otherwise it is a number of minutes
                if (entry.getId() != 7) {
                    // Built as "<name 0>: <fajr>°, <name 6>: <isha><unit>". An Isha value of 18
                    // gets "°", while 90 fails the strict < 90 test and gets a space plus the
                    // minutes string.
                    vh.subHeading.setText(
                            prayerInfoStore.getPrayers().get(0).getName() + ": "
                                    + entry.getFajrAngle() + "\u00B0" + ", "
                                    + prayerInfoStore.getPrayers().get(6).getName() + ": "
                                    + entry.getIshaValue() + (entry.getIshaValue() < 90d ? "\u00B0" : " " + getString(R.string.minutes))
                    );
                } else {
                    // For method 7 both numbers come from the stored custom angles at indexes 0
                    // and 6. The degree-or-minutes suffix is still chosen by the entry's own Isha
                    // value, so an entry value of 90 or more appends minutes even to a custom
                    // number.
                    vh.subHeading.setText(
                            prayerInfoStore.getPrayers().get(0).getName() + ": "
                                    + PreferenceUtil.getCustomAngle(0) + "\u00B0" + ", "
                                    + prayerInfoStore.getPrayers().get(6).getName() + ": "
                                    + PreferenceUtil.getCustomAngle(6)
                                    + (entry.getIshaValue() < 90d ? "\u00B0" : " " + getString(R.string.minutes))
                    );
                }
            }

            // A row is checked exactly when its entry id equals the stored method id, so the check
            // moves only after the preference is saved and the list rebinds.
            vh.radioButton.setChecked(PreferenceUtil.getPrayerCalcMethod() == entry.getId());

            return v;
        }
    }
}
