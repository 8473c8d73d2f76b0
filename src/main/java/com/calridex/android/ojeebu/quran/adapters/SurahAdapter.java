/*
 * Shows one RecyclerView row per surah, built from six parallel resource arrays read once in the
 * constructor. The row count comes from the Arabic names array, and each bind fills a row's fields
 * from the same index in every array. The surah id is stored on the holder at bind time, so a tap
 * opens SurahActivity for whatever surah the recycled holder currently shows.
 */
package com.calridex.android.ojeebu.quran.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calridex.android.ojeebu.App;
import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.quran.SurahActivity;

public class SurahAdapter extends RecyclerView.Adapter {

  /**
   * All six arrays are indexed by adapter position, so every array must be at least as long as
   * arabicNames, or binding throws ArrayIndexOutOfBoundsException.
   */
  private String[] arabicNames;
  private String[] englishNames;
  private String[] meanings;
  private int[] verseCounts;
  private String[] locations;
  private int[] surahIds;

  public SurahAdapter(Context context) {
    this.arabicNames = context.getResources().getStringArray(R.array.surahs_arabic);
    this.englishNames = context.getResources().getStringArray(R.array.surahs);

    this.meanings = context.getResources().getStringArray(R.array.surah_meaning);
    this.verseCounts = context.getResources().getIntArray(R.array.verse_count);
    this.locations = context.getResources().getStringArray(R.array.surah_location);
    this.surahIds = context.getResources().getIntArray(R.array.surahs_ids);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.surah_item, parent, false);

    return new SurahHolder(view);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof SurahHolder) {
      // Positions beyond the Arabic names leave the holder unchanged.
      if (arabicNames != null && arabicNames.length > position) {
        String arabicName = arabicNames[position];
        SurahHolder surahHolder = (SurahHolder) holder;
        surahHolder.arabicText.setText(arabicName);

        String englishName = englishNames[position];
        surahHolder.englishText.setText(englishName);

        String meaning = meanings[position];
        surahHolder.meaningText.setText(meaning);

        int verseCount = verseCounts[position];
        // Concatenating with "" turns the int into text; passing an int straight to setText would
        // treat it as a string resource id.
        surahHolder.versesText.setText("" + verseCount);

        int surahId = surahIds[position];
        // Read by the click listener, so the tap goes to the surah last bound to this holder, not
        // the one the holder was created for.
        surahHolder.surahId = surahId;
        surahHolder.numberText.setText("" + surahId);

        String location = locations[position];
        surahHolder.locationText.setText("" + location);
      }
    }
  }

  @Override
  public int getItemCount() {
    return arabicNames != null && arabicNames.length > 0 ? arabicNames.length : 0;
  }

  public static class SurahHolder extends RecyclerView.ViewHolder {
    public TextView arabicText;
    public TextView englishText;
    public TextView versesText;
    public TextView meaningText;
    public TextView locationText;
    public TextView numberText;
    public int surahId;

    public SurahHolder(View itemView) {
      super(itemView);
      arabicText = (TextView) itemView.findViewById(R.id.txtSurahArabic);
      englishText = (TextView) itemView.findViewById(R.id.txtSurahEng);
      versesText = (TextView) itemView.findViewById(R.id.txtVerses);
      meaningText = (TextView) itemView.findViewById(R.id.txtSurahMean);
      locationText = (TextView) itemView.findViewById(R.id.txtLoc);
      numberText = (TextView) itemView.findViewById(R.id.txtNumber);

      // Set once per holder, because typefaces do not change between rows and recycled holders
      // keep them.
      englishText.setTypeface(App.romanTypeface);
      versesText.setTypeface(App.lightTypeface);
      meaningText.setTypeface(App.lightTypeface);
      locationText.setTypeface(App.lightTypeface);
      numberText.setTypeface(App.lightTypeface);

      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // SurahActivity gets the id through the "EXTRA_SURAH_ID" extra; the key must match what
          // that activity reads.
          Intent intent = new Intent(v.getContext(), SurahActivity.class);
          intent.putExtra("EXTRA_SURAH_ID", surahId);
          v.getContext().startActivity(intent);
        }
      });
    }
  }
}
