/*
 * Shows a fixed list of chapter titles from a string-array resource and opens SurahActivity when a
 * row is tapped. The constructor loads the array once, and getItemCount and onBindViewHolder both
 * read it, guarding against a null or short array. ChapterViewHolder handles taps. It reads the
 * row's adapter position at tap time and maps it through a fixed switch to a surah id and, for
 * most rows, a verse number, which it passes as intent extras. The mapping is by position alone,
 * so the array order and the switch cases must stay aligned.
 */
package com.calridex.android.ojeebu.quran.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calridex.android.ojeebu.App;
import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.quran.SurahActivity;

public class ChapterAdapter extends RecyclerView.Adapter {

    /**
     * Chapter titles in display order. Row i shows chapters[i] and, when tapped, uses case i of
     * the switch in ChapterViewHolder.
     */
    private String[] chapters;

    public ChapterAdapter(Context context) {
        super();
        Resources resources = context.getResources();
        // Read once, from the context's resources, so the titles follow the configuration in
        // effect when the adapter is built.
        chapters = resources.getStringArray(R.array.chapters);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself. Passing
        // the parent still lets the layout's root parameters apply.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.chapter_item, parent, false);
        return new ChapterViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This adapter only ever creates ChapterViewHolder, so the check just protects the cast.
        if(holder instanceof ChapterViewHolder) {
            ChapterViewHolder viewHolder = (ChapterViewHolder) holder;
            // A position past the end of the array leaves the row showing whatever text the reused
            // holder last had, instead of throwing.
            if(chapters != null && chapters.length > position) {
                String chapterString = chapters[position];
                viewHolder.chapterName.setText(chapterString);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty array gives zero rows, otherwise one row per title. If the array held 30
        // titles, positions 0 to 29 would each hit a case in the tap switch.
        if(chapters != null && chapters.length > 0)
            return chapters.length;
        else
            return 0;
    }

    /**
     * Static, so it holds no reference to the adapter and learns its row only through
     * getAdapterPosition.
     */
    public static class ChapterViewHolder extends RecyclerView.ViewHolder {
        private TextView chapterName;

        public ChapterViewHolder(View itemView) {
            super(itemView);
            this.chapterName = (TextView) itemView.findViewById(R.id.txtChapter);
            // Set once per holder rather than on every bind, since holders are reused and the
            // typeface is the same for every row.
            this.chapterName.setTypeface(App.lightTypeface);
            // The listener is attached once per holder. The position is read when the row is
            // tapped, not captured at bind time, so a recycled holder always launches its current
            // row.
            itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View v) {
                    Intent nextActivity = new Intent(v.getContext(), SurahActivity.class);
                    // Each case puts a surah id and, except at position 0, a verse number. A
                    // position with no case, including the -1 RecyclerView returns when the holder
                    // has no adapter position, adds no extras and still starts the activity.
                    switch (getAdapterPosition()) {
                        case 0: //Al Faatihah
                            nextActivity.putExtra("EXTRA_SURAH_ID", 1);
                            break;
                        // Positions 1 and 2 both open surah id 2 and differ only in verse number,
                        // 142 versus 253. Positions 4 and 5 do the same with surah id 4.
                        case 1://Al Baqarah
                            nextActivity.putExtra("EXTRA_SURAH_ID", 2);
                            nextActivity.putExtra("EXTRA_VERSE_NO", 142);
                            break;
                        case 2://Al Baqarah
                            nextActivity.putExtra("EXTRA_SURAH_ID", 2);
                            nextActivity.putExtra("EXTRA_VERSE_NO", 253);
                            break;
                        case 3://Aal-i-Imran
                            nextActivity.putExtra("EXTRA_SURAH_ID", 3);
                            nextActivity.putExtra("EXTRA_VERSE_NO", 93);
                            break;
                        case 4://An-Nisa
                            nextActivity.putExtra("EXTRA_SURAH_ID", 4);
                            nextActivity.putExtra("EXTRA_VERSE_NO", 24);
                            break;
                        case 5: //An-Nisa
                            nextActivity.putExtra("EXTRA_SURAH_ID", 4);
                            nextActivity.putExtra("EXTRA_VERSE_NO", 148);
                            break;
                        case 6: //Al Mai-idah
                            nextActivity.putExtra("EXTRA_SURAH_ID", 5);
                            nextActivity.putExtra("EXTRA_VERSE_NO", 82);
                            break;
                        case 7: //Al An'aam
                            nextActivity.putExtra("EXTRA_SURAH_ID", 6);
                            nextActivity.putExtra("EXTRA_VERSE_NO", 111);
                            break;
                        case 8: //Al A'raaf
                            nextActivity.putExtra("EXTRA_SURAH_ID", 7);
                            nextActivity.putExtra("EXTRA_VERSE_NO", 88);
                            break;
                        case 9: //Al Anfaal
                            nextActivity.putExtra("EXTRA_SURAH_ID", 8);
                            nextActivity.putExtra("EXTRA_VERSE_NO", 41);
                            break;
                        case 10: //At Taubah (Al Bara'ah)
                            nextActivity.putExtra("EXTRA_SURAH_ID", 9);
                            nextActivity.putExtra("EXTRA_VERSE_NO", 93);
                            break;
                        case 11: //Hud
                            nextActivity.putExtra("EXTRA_SURAH_ID", 11);
                            nextActivity.putExtra("EXTRA_VERSE_NO", 6);
                            break;
                        case 12://Yusuf
                            nextActivity.putExtra("EXTRA_SURAH_ID", 12);
                            nextActivity.putExtra("EXTRA_VERSE_NO", 53);
                            break;
                        // Surah ids are not consecutive: position 13 jumps to id 15. Ids therefore
                        // can't be computed from the position and must be listed case by case.
                        case 13://Al Hijr
                            nextActivity.putExtra("EXTRA_SURAH_ID", 15);
                            nextActivity.putExtra("EXTRA_VERSE_NO", 1);
                            break;
                        case 14://Bani Israel (Al Israa)
                            nextActivity.putExtra("EXTRA_SURAH_ID", 17);
                            nextActivity.putExtra("EXTRA_VERSE_NO", 1);
                            break;
                        case 15://Al Kahf
                            nextActivity.putExtra("EXTRA_SURAH_ID", 18);
                            nextActivity.putExtra("EXTRA_VERSE_NO", 75);
                            break;
                        case 16://Al Anbiyaa
                            nextActivity.putExtra("EXTRA_SURAH_ID", 21);
                            nextActivity.putExtra("EXTRA_VERSE_NO", 1);
                            break;
                        case 17://Al Muminun
                            nextActivity.putExtra("EXTRA_SURAH_ID", 23);
                            nextActivity.putExtra("EXTRA_VERSE_NO", 1);
                            break;
                        case 18://Al Furqan
                            nextActivity.putExtra("EXTRA_SURAH_ID", 25);
                            nextActivity.putExtra("EXTRA_VERSE_NO", 21);
                            break;
                        case 19://An Naml
                            nextActivity.putExtra("EXTRA_SURAH_ID", 27);
                            nextActivity.putExtra("EXTRA_VERSE_NO", 56);
                            break;
                        case 20://Al Ankabut
                            nextActivity.putExtra("EXTRA_SURAH_ID", 29);
                            nextActivity.putExtra("EXTRA_VERSE_NO", 46);
                            break;
                        case 21://Al Ahzab
                            nextActivity.putExtra("EXTRA_SURAH_ID", 33);
                            nextActivity.putExtra("EXTRA_VERSE_NO", 31);
                            break;
                        case 22: //Yaseen
                            nextActivity.putExtra("EXTRA_SURAH_ID", 36);
                            nextActivity.putExtra("EXTRA_VERSE_NO", 28);
                            break;
                        case 23://Az Zumar
                            nextActivity.putExtra("EXTRA_SURAH_ID", 39);
                            nextActivity.putExtra("EXTRA_VERSE_NO", 32);
                            break;
                        case 24://Fusilat (Ha Mim)
                            nextActivity.putExtra("EXTRA_SURAH_ID", 41);
                            nextActivity.putExtra("EXTRA_VERSE_NO", 47);
                            break;
                        case 25://Al Ahqaf
                            nextActivity.putExtra("EXTRA_SURAH_ID", 46);
                            nextActivity.putExtra("EXTRA_VERSE_NO", 1);
                            break;
                        case 26://Adh Dhariat
                            nextActivity.putExtra("EXTRA_SURAH_ID", 51);
                            nextActivity.putExtra("EXTRA_VERSE_NO", 31);
                            break;
                        case 27://Al Mujadilah
                            nextActivity.putExtra("EXTRA_SURAH_ID", 58);
                            nextActivity.putExtra("EXTRA_VERSE_NO", 1);
                            break;
                        case 28: //Al Mulk
                            nextActivity.putExtra("EXTRA_SURAH_ID", 67);
                            nextActivity.putExtra("EXTRA_VERSE_NO", 1);
                            break;
                        case 29: //An Naba
                            nextActivity.putExtra("EXTRA_SURAH_ID", 78);
                            nextActivity.putExtra("EXTRA_VERSE_NO", 1);
                            break;
                    }
                    // Started from the tapped row's context, whether or not any extras were added.
                    v.getContext().startActivity(nextActivity);
                }
            });
        }
    }
}
