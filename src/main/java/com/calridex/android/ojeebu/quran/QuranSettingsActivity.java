/*
 * Shows the Quran settings menu as a five-row list (script, font size, translation, reciter,
 * notifications). Each tap either opens a script chooser dialog or starts another activity. The
 * descriptions array is the shared state: refreshSummaries overwrites it from PreferenceUtil and
 * QuranUtils and then refreshes the adapter. Because it runs in onResume, summaries are current
 * again after returning from any sub-screen. Script changes go through showScriptDialog, then
 * applyScript, then, for script value 2 only, a confirmation dialog. Every path that stores a
 * script resets the Arabic typeface, sets QuranUtils.reloadOnResume and refreshes the summaries.
 */
package com.calridex.android.ojeebu.quran;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.calridex.android.ojeebu.App;
import com.calridex.android.ojeebu.BaseActivity;
import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.util.ArabicTextUtils;
import com.calridex.android.ojeebu.util.PreferenceUtil;
import com.calridex.android.ojeebu.util.QuranUtils;

public class QuranSettingsActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	
	private SettingsAdapter adapter;
	/**
	 * Row titles; position i here matches case i in onItemClick and descriptions[i].
	 */
	private String titles[] = {App.getInstance().getResources().getString(R.string.script),  App.getInstance().getResources().getString(R.string.font_size),
            App.getInstance().getResources().getString(R.string.translation), App.getInstance().getResources().getString(R.string.reciter),
            App.getInstance().getResources().getString(R.string.notifications)};
	/**
	 * Initial subtitles, replaced in place by refreshSummaries with the current settings.
	 */
	private String descriptions[] = {App.getInstance().getResources().getString(R.string.tap_for_arabic_script),  App.getInstance().getResources().getString(R.string.change_font_size),
			App.getInstance().getResources().getString(R.string.select_translation), App.getInstance().getResources().getString(R.string.select_reciter),
			App.getInstance().getResources().getString(R.string.set_daily_weekly_notifications)};
	private String[] scriptNames;
	
	int selectedIndex=0;
	
	public static class SettingViewHolder {  
        public TextView nameView;
        public TextView descView;
	} 	
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	applyTheme();
    	appName = getString(R.string.quran_settings);
        // The theme is applied before super.onCreate and the layout inflation so that the views
        // pick it up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        
        bannerAd = (AdView)findViewById(R.id.adView);
        bannerAd.setVisibility(View.GONE);
        adContainer = (LinearLayout)findViewById(R.id.banner_container);
		
		//Take care of ads
		if (hasLifetime || hasMonthly || hasYearly) {
			adContainer.setVisibility(View.GONE);
		} else {
			adContainer.setVisibility(View.VISIBLE);
			facebookBanner = new com.facebook.ads.AdView(this, getString(R.string.fb_banner_ad_id), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
			adContainer.addView(facebookBanner);
			facebookBanner.setAdListener(new com.facebook.ads.AdListener() {

				@Override
				public void onError(com.facebook.ads.Ad incomingAd, com.facebook.ads.AdError error) {
					facebookBanner.setVisibility(View.GONE);
					bannerAd.setVisibility(View.VISIBLE);
					AdRequest request = new AdRequest.Builder().build();
					bannerAd.loadAd(request);
				}

				@Override
				public void onAdLoaded(com.facebook.ads.Ad ad) {
					facebookBanner.setVisibility(View.VISIBLE);
					bannerAd.setVisibility(View.GONE);
				}

				@Override
				public void onAdClicked(com.facebook.ads.Ad ad) {
				}

				@Override
				public void onLoggingImpression(com.facebook.ads.Ad ad) {
				}
			});
			facebookBanner.loadAd();
		}
        
	    // The adapter is created here, before onResume runs, so refreshSummaries can always call
	    // notifyDataSetChanged on it.
	    adapter = new SettingsAdapter();
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
    }
          
    @Override
    protected void onResume() {
		// Summaries are recomputed on each resume so changes made in the font, translation or
		// reciter screens show on return.
		super.onResume();
        refreshSummaries();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item is reported as handled, with no per-item action.
		switch (item.getItemId()) {
		default:
			break;
		}
		return true;
	}	
	
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        switch (position) {
            case 0:
                showScriptDialog();
            	break;
            case 1:	
            	startActivity(new Intent(this, FontSettingsActivity.class));
            	break;  
            // Translation and reciter share one activity, told apart only by the isTranslation
            // extra (true for translations, false for reciters).
            case 2:
            	Intent tIntent = new Intent(this, TranslationActivity.class);
            	tIntent.putExtra("isTranslation", true);
            	startActivity(tIntent);
            	break;
            case 3:
            	Intent rIntent = new Intent(this, TranslationActivity.class);
            	rIntent.putExtra("isTranslation", false);
            	startActivity(rIntent);
            	break;        
            case 4:
            	startActivity(new Intent(this, QuranNotificationsActivity.class));
            	break;                        
        }
    }

	private class SettingsAdapter extends BaseAdapter {
	    private LayoutInflater inflater;
	
	    private SettingsAdapter() {
	        inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	    }
	
	    @Override
	    public int getCount() {
	        return titles.length;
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
	  		// Rows are inflated and given fonts only when there is no recycled view; texts are set
	  		// on every call because descriptions change over time.
	  		SettingViewHolder holder;
	        if(convertView == null){
	            holder = new SettingViewHolder();
	            convertView = inflater.inflate(R.layout.setting_listitem, null);
	            holder.nameView = (TextView)convertView.findViewById(R.id.txtName);
	            holder.descView = (TextView)convertView.findViewById(R.id.txtDesc);
	            holder.nameView.setTypeface(App.romanTypeface);
	            holder.descView.setTypeface(App.lightTypeface);
	            convertView.setTag(holder);
	        }else{
	            holder = (SettingViewHolder)convertView.getTag();
	        }
	        holder.nameView.setText(titles[position]);
	        holder.descView.setText(descriptions[position]);
	        return convertView;
	    }
	}
	
	private void showScriptDialog() {
	    // Script preference values 1 to 4 map to dialog indexes 0 to 3. Any other stored value
	    // leaves selectedIndex as it was, which is 0 on first use.
	    scriptNames = getResources().getStringArray(R.array.script);
	    switch (PreferenceUtil.getScript1()) {

	    case 1:
	        selectedIndex=0;
	        break;
	    case 2:
	        selectedIndex=1;
	        break;
	    case 3:
	        selectedIndex=2;
	        break;
	    case 4:
	        selectedIndex=3;
	        break;
	    }
	    new AlertDialog.Builder(this)                    
	            .setSingleChoiceItems(scriptNames, selectedIndex, new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	                    // Tapping the entry that is already selected does nothing and leaves the
	                    // dialog open; any other choice is applied and the dialog closes.
	                    if (selectedIndex != which) {
	                        applyScript(which);
	                        dialog.dismiss();
	                    }
	                }
	            })
	            .setNegativeButton(R.string.cancel, null)
	            .show();
	}
		    
	private void applyScript(int newSelectedIndex) {
	    // Does nothing when the script names were not loaded or the array is empty.
	    if (scriptNames != null && scriptNames.length > 0) {
	        int currentScript = PreferenceUtil.getScript1();
	        int newScript;

	        // Index 0, 1 and 3 map to script 1, 2 and 4; index 2 and any other index fall to
	        // script 3, so index 2 stores 3.
	        switch (newSelectedIndex) {
	        case 0:
	        	newScript = 1;
	            break;
	        case 1:
	        	newScript = 2;
	            break;
	        case 3:
	        	newScript = 4;
	            break;
	        default:
	        	newScript = 3;
	            break;
	        }

	        // Choosing the script already stored makes no change, so nothing is reloaded.
	        if (currentScript != newScript) {
	            // script 2 (Indo-Pak) is applied only after confirmation
	            if (newScript != 2) {
	                // The typeface is reset and the reload flag set so Quran text is redrawn in
	                // the new script when its screen resumes.
	                PreferenceUtil.setScript1(newScript);
	                ArabicTextUtils.resetTypeface();
	                QuranUtils.reloadOnResume=true;
	                refreshSummaries();
	            } else {
	                showIndoPakDialog(newScript);
	            }
	        }
	    }
	}
	
	private void showIndoPakDialog(final int script) {
	AlertDialog.Builder builder;
	// From Lollipop on, the builder gets the material light alert style; older versions use the
	// default dialog theme.
	if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	    builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
	} else {
	    builder = new AlertDialog.Builder(this);
	}
	builder.setTitle(R.string.indo_pak_asian)
	        .setMessage(R.string.message_indo_pak_beta)
	        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int whichButton) {
	                PreferenceUtil.setScript1(script);
	                ArabicTextUtils.resetTypeface();
	                QuranUtils.reloadOnResume=true;
	                refreshSummaries();
	            }
	        })
	        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int whichButton) {
	            }
	        })
	        .setIcon(android.R.drawable.ic_dialog_alert)
	        .show();
	}
	
	/**
	 * Rebuilds descriptions[0] to descriptions[3] from current preferences and then redraws the
	 * list; row 4 keeps its fixed text.
	 */
	private void refreshSummaries() {
	   descriptions[0] = QuranUtils.getScriptName();
	    // For example, with script size 24 and translation size 18 this reads "<script size>: 24:
	    // <translation size>: 18".
	    descriptions[1] = getString(R.string.script_size) + ": " + PreferenceUtil.getScriptFontSize() + ": " + getString(R.string.translation_size) + ": " + PreferenceUtil.getTranslationFontSize();
	    String newDesc = null;
	    // A value of -1 means no translation is selected. With both translations chosen the text
	    // is "first\nsecond"; with only the second, just its name.
	    if (PreferenceUtil.getSelectedTranslation() != -1) {
	        newDesc = QuranUtils.getDefaultTranslationName() +"\n";
	    }

	    if (PreferenceUtil.getSelectedTranslation2() != -1) {
	        newDesc = (newDesc != null ? newDesc : "") + QuranUtils.getSecondTranslationName();
	    }

	    // With no translation selected the row keeps its previous text rather than being cleared.
	    if (newDesc != null) {
	    	descriptions[2]=newDesc;
	    }
	    
	    newDesc = null;
	    // Same build-up for reciters: the main reciter line ends with a newline, and the
	    // translation reciter line is appended after it.
	    if (PreferenceUtil.getSelectedReciter() != -1) {
	    	newDesc = getString(R.string.reciter) + ": " + QuranUtils.getReciterName(PreferenceUtil.getSelectedReciter()) + "\n";
	    }

	    if (PreferenceUtil.getSelectedReciterTrans() != -1) {
	        newDesc = (newDesc != null ? newDesc : "") + getString(R.string.reciter) + " " + getString(R.string.translation) + ": " + QuranUtils.getReciterName(PreferenceUtil.getSelectedReciterTrans());
	    }	
	    
	    // Unlike the translation row, this is always overwritten, so it becomes null when neither
	    // reciter is selected.
	    descriptions[3]=newDesc;	
	    
	    adapter.notifyDataSetChanged();

	}		
}
