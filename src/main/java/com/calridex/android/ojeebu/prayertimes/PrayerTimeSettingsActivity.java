/*
 * Lists nine prayer-time settings as label/value rows backed by two parallel arrays, and shows the
 * same subscription-gated Facebook banner with an AdMob fallback. Row clicks are dispatched by
 * position. The location row calls requestLocation, three rows open other activities, and five
 * open single-choice dialogs. Each dialog writes the choice to PreferenceUtil, rewrites its own
 * settingValues entry and rebinds the list. onResume re-reads rows 2 to 8 from PreferenceUtil,
 * which picks up changes made in the child activities.
 */
package com.calridex.android.ojeebu.prayertimes;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.calridex.android.ojeebu.App;
import com.calridex.android.ojeebu.LocationBaseActivity;
import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.SettingsActivity;
import com.calridex.android.ojeebu.prayertimes.model.CalcMethod;
import com.calridex.android.ojeebu.prayertimes.calc.PrayerTimeUtils;
import com.calridex.android.ojeebu.util.PreferenceUtil;
import com.calridex.android.ojeebu.util.QuranUtils;

public class PrayerTimeSettingsActivity extends LocationBaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Row titles, whose index order must match settingValues, the onItemClick switch and every
     * index written in onResume and the dialogs. These initialisers run when the activity is
     * constructed, before onCreate, so they read strings through App.getAppContext().
     */
    private String settingLabels[] = {
            App.getAppContext().getString(R.string.location)
            , App.getAppContext().getString(R.string.adhan_notifications)
            , App.getAppContext().getString(R.string.prayer_times_calculation_method)
            , App.getAppContext().getString(R.string.asr_calculation_juristic_method)
            , App.getAppContext().getString(R.string.high_latitude_adjustment)
            , App.getAppContext().getString(R.string.manual_corrections)
            , App.getAppContext().getString(R.string.daylight_saving_time)
            , App.getAppContext().getString(R.string.imsak)
            , App.getAppContext().getString(R.string.hijri_date_correction)
    };
    /**
     * Row subtitles, seeded with defaults and later overwritten by onResume, the dialogs and the
     * location callback. SettingsAdapter reads them by position on every bind.
     */
    private String settingValues[] = {
            App.getAppContext().getString(R.string.detect_your_location)
            , App.getAppContext().getString(R.string.select_different_adhans_and_options)
            , App.getAppContext().getString(R.string.select_calculation_method)
            , App.getAppContext().getString(R.string.standard_shafi_maliki_hanbali)
            , App.getAppContext().getString(R.string.angle_based_method)
            , "0, 0, 0, 0, 0, 0"
            , App.getAppContext().getString(R.string.auto)
            , App.getAppContext().getString(R.string.minutes_before_fajr, "0")
            , App.getAppContext().getString(R.string.day_adjust, "0")
    };

    /**
     * Stays null until onCreate creates it, which is why every refresh path checks it before
     * calling notifyDataSetChanged.
     */
    private SettingsAdapter settingsAdapter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        applyTheme();
        appName = getString(R.string.prayer_times_settings);
        rootViewId = R.id.root;
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);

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
                    // Whenever this callback fires, the Facebook banner is shown and AdMob hidden,
                    // reversing an earlier fallback.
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

        // getView reads settingValues on every bind, so entries replaced later, such as row 0 just
        // below, need only notifyDataSetChanged to appear.
        settingsAdapter = new SettingsAdapter();
        ListView lv = (ListView) findViewById(R.id.listView);
        lv.setOnItemClickListener(this);
        lv.setAdapter(settingsAdapter);

        // A stored location label replaces the detect-location prompt; with no label, the prompt
        // stays.
        String locationLabel = QuranUtils.getLocationName();
        if (locationLabel != null)
            settingValues[0] = locationLabel;

        // The callback field belongs to LocationBaseActivity. Only a result of type 1 with a
        // non-null address updates row 0, rebinds the list and shows the address in a toast; all
        // other results are ignored.
        callback = new LocationCallback() {
            @Override
            public void onLocationResult(String address, int type) {
                if (type == 1 && address != null) {
                    settingValues[0] = address;
                    settingsAdapter.notifyDataSetChanged();
                    Toast.makeText(PrayerTimeSettingsActivity.this , address, Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (settingValues != null && settingValues.length > 0) {
            // A stored id with no matching method shows an empty value rather than failing.
            CalcMethod cm = PrayerTimeUtils.findCalcMethod(PreferenceUtil.getPrayerCalcMethod());
            settingValues[2] = cm != null ? cm.getName() : "";
            settingValues[3] = PrayerTimeUtils.getAsarCalcMethodName(PreferenceUtil.getAsarCalcMethod());
            settingValues[4] = PrayerTimeUtils.getHighLatAdjustmentName(PreferenceUtil.getFajarAdjustmentMethod());

            // index++ reads corrections 0 to 6 in turn, so the variable order must follow the
            // stored index order. For example, all zeros give "0, 0, 0, 0, 0, 0, 0".
            int index = 0;
            int fajr = PreferenceUtil.getManualCorrection(index++);
            int sunrise = PreferenceUtil.getManualCorrection(index++);
            int zhuhr = PreferenceUtil.getManualCorrection(index++);
            int asr = PreferenceUtil.getManualCorrection(index++);
            int sunset = PreferenceUtil.getManualCorrection(index++);
            int maghrib = PreferenceUtil.getManualCorrection(index++);
            int isha = PreferenceUtil.getManualCorrection(index++);
            settingValues[5] = fajr + ", " + sunrise + ", " + zhuhr + ", " + asr + ", " + sunset + ", " + maghrib + ", " + isha;

            int dst = PreferenceUtil.getDaylightSaving();
            String dstName = getString(R.string.auto);
            // Only -1, 0 and 1 are mapped, and any other stored value keeps the auto label. For
            // example, a stored 1 shows hour_adjust with "+1".
            switch (dst) {
                case -1:
                    dstName = getString(R.string.hour_adjust, "-1");
                    break;

                case 0:
                    dstName = getString(R.string.auto);
                    break;

                case 1:
                    dstName = getString(R.string.hour_adjust, "+1");
                    break;
            }
            settingValues[6] = dstName;

            // The stored minute count is inserted as text; for example, 10 gives
            // minutes_before_fajr with "10".
            settingValues[7] = getString(R.string.minutes_before_fajr, "" + PreferenceUtil.getImsakTime());

            int hijriDays = PreferenceUtil.getHijriDays();
            String hijriDayAdjustment = getString(R.string.day_adjust, "0");
            // Values from -2 to 2 get their own label. 0 and anything outside that range keep the
            // "0" label set just above.
            switch (hijriDays) {
                case -2:
                    hijriDayAdjustment = getString(R.string.day_adjust, "-2");
                    break;
                case -1:
                    hijriDayAdjustment = getString(R.string.day_adjust, "-1");
                    break;
                case 1:
                    hijriDayAdjustment = getString(R.string.day_adjust, "+1");
                    break;
                case 2:
                    hijriDayAdjustment = getString(R.string.day_adjust, "+2");
                    break;
            }
            settingValues[8] = hijriDayAdjustment;

            if (settingsAdapter != null) {
                settingsAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item is reported as handled, and no action is taken for it.
        item.getItemId();

        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions follow settingLabels. Rows 1, 2 and 5 open activities whose changes are read
        // back by onResume, and the dialog rows update their value themselves.
        switch (position) {
            case 0:
                // Row 0's value changes only when callback reports a type 1 result.
                requestLocation(true);
                break;

            case 1:
                startActivity(new Intent(this, NotificationsActivity.class));
                break;

            case 2:
                startActivity(new Intent(this, PrayerCalcMethodActivity.class));
                break;

            case 3:
                showAsrMethodDialog();
                break;

            case 4:
                showHighLatDialog();
                break;

            case 5:
                startActivity(new Intent(this, ManualCorrectionsActivity.class));
                break;

            case 6:
                showDstDialog();
                break;

            case 7:
                showImsakDialog();
                break;

            case 8:
                showHijriDialog();
                break;

            default:
                break;
        }
    }

    /**
     * The rows are driven by the two arrays, and getItem and getItemId just return the position.
     */
    public class SettingsAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        private SettingsAdapter() {
            inflater = (LayoutInflater) PrayerTimeSettingsActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // The row count comes from settingLabels, so settingValues must be at least as long.
            return settingLabels.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // Reuses SettingsActivity.ViewHolder, so that holder's nameView and descView fields
            // are the row contract here.
            SettingsActivity.ViewHolder vh;

            if (v == null) {
                vh = new SettingsActivity.ViewHolder();
                v = inflater.inflate(R.layout.setting_listitem, null);

                vh.nameView = (TextView) v.findViewById(R.id.txtName);
                vh.descView = (TextView) v.findViewById(R.id.txtDesc);

                // Typefaces are set only when a row is inflated, because recycled rows keep them.
                vh.nameView.setTypeface(App.romanTypeface);
                vh.descView.setTypeface(App.lightTypeface);

                v.setTag(vh);
            } else {
                vh = (SettingsActivity.ViewHolder) v.getTag();
            }

            vh.nameView.setText(settingLabels[position]);
            // Read on every bind, so an update to settingValues needs only notifyDataSetChanged.
            vh.descView.setText(settingValues[position]);

            return v;
        }
    }

    private void showAsrMethodDialog() {
        String items[] = getResources().getStringArray(R.array.asar_calc_methods);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.asr_calculation_juristic_method)
                .setSingleChoiceItems(items, PreferenceUtil.getAsarCalcMethod(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PreferenceUtil.setAsarCalcMethod(which);

                        // Row 3 is rebuilt from the preference just saved, giving the same text
                        // onResume would show.
                        settingValues[3] =
                                PrayerTimeUtils.getAsarCalcMethodName(PreferenceUtil.getAsarCalcMethod());

                        if (settingsAdapter != null) {
                            settingsAdapter.notifyDataSetChanged();
                        }

                        // Alarms are updated after the preference is written, and only then is the
                        // dialog dismissed.
                        PrayerTimeUtils.updatePrayerAlarms(true);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void showHighLatDialog() {
        String items[] = getResources().getStringArray(R.array.high_lat_adjustment_fajar_isha);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.high_latitude_adjustment)
                .setSingleChoiceItems(items, PreferenceUtil.getFajarAdjustmentMethod(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PreferenceUtil.setFajarAdjustmentMethod(which);

                        settingValues[4] =
                                PrayerTimeUtils.getHighLatAdjustmentName(PreferenceUtil.getFajarAdjustmentMethod());

                        if (settingsAdapter != null) {
                            settingsAdapter.notifyDataSetChanged();
                        }

                        // Runs after the new adjustment is saved, so the alarm update follows the
                        // stored choice.
                        PrayerTimeUtils.updatePrayerAlarms(true);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void showDstDialog() {
        String items[] = getResources().getStringArray(R.array.day_time_saving);

        // Stored values are -1, 0, +1; the list shows auto, +1, -1
        int dstIndex = PreferenceUtil.getDaylightSaving();
        // Stored 0 and 1 already equal their list positions, so only -1 needs remapping, to 2.
        if (dstIndex == -1) {
            dstIndex = 2;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.daylight_saving_time)
                .setSingleChoiceItems(items, dstIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String dstName = getString(R.string.auto);
                        int dst = 0;

                        // The reverse mapping is: position 0 stores 0, 1 stores 1, and 2 stores
                        // -1. Any other position stores 0 with the auto label.
                        switch (which) {
                            case 0:
                                dstName = getString(R.string.auto);
                                break;

                            case 1:
                                dstName = getString(R.string.hour_adjust, "+1");
                                dst = 1;
                                break;

                            case 2:
                                dstName = getString(R.string.hour_adjust, "-1");
                                dst = -1;
                                break;

                            default:
                                break;
                        }

                        PreferenceUtil.setDaylightSaving(dst);

                        settingValues[6] = dstName;
                        if (settingsAdapter != null) {
                            settingsAdapter.notifyDataSetChanged();
                        }

                        PrayerTimeUtils.updatePrayerAlarms(true);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void showImsakDialog() {
        // Positions 0 to 30 are the minute counts themselves, so the stored imsak time doubles as
        // the checked index and which is saved unchanged. items is final so the listener can read
        // its labels.
        final String items[] = new String[31];

        for (int i = 0; i < items.length; i++) {
            items[i] = getString(R.string.minutes_before_fajr, "" + i);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.imsak)
                .setSingleChoiceItems(items, PreferenceUtil.getImsakTime(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PreferenceUtil.setImsakTime(which);

                        // Reuses the label the list showed, which has the same format onResume
                        // builds.
                        settingValues[7] = items[which];

                        if (settingsAdapter != null) {
                            settingsAdapter.notifyDataSetChanged();
                        }

                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void showHijriDialog() {
        String items[] = getResources().getStringArray(R.array.hijri_days);

        int index = 0;
        // Maps stored values -2 to 2 onto list positions 0 to 4. Any other stored value leaves
        // index at 0, which preselects the first item.
        switch (PreferenceUtil.getHijriDays()) {
            case -2:
                index = 0;
                break;

            case -1:
                index = 1;
                break;

            case 0:
                index = 2;
                break;

            case 1:
                index = 3;
                break;

            case 2:
                index = 4;
                break;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.hijri_date_correction)
                .setSingleChoiceItems(items, index, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String hijriAdjustment = getString(R.string.day_adjust, "0");
                        int hijriDays = 0;

                        switch (which) {
                            case 0:
                                hijriAdjustment = getString(R.string.day_adjust, "-2");
                                hijriDays = -2;
                                break;

                            case 1:
                                hijriAdjustment = getString(R.string.day_adjust, "-1");
                                hijriDays = -1;
                                break;

                            case 2:
                                hijriAdjustment = getString(R.string.day_adjust, "0");
                                hijriDays = 0;
                                break;

                            case 3:
                                hijriAdjustment = getString(R.string.day_adjust, "+1");
                                hijriDays = 1;
                                break;

                            // Case 4 sets only the label and falls through into default, which
                            // supplies hijriDays = 2.
                            case 4:
                                hijriAdjustment = getString(R.string.day_adjust, "+2");

                            default:
                                hijriDays = 2;
                                break;
                        }

                        // Saved before the row text is updated. For example, position 1 stores -1
                        // and shows day_adjust with "-1".
                        PreferenceUtil.setHijriDays(hijriDays);

                        settingValues[8] = hijriAdjustment;
                        if (settingsAdapter != null) {
                            settingsAdapter.notifyDataSetChanged();
                        }

                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
