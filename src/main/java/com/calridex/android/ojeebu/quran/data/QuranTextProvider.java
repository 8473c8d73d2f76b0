/*
 * Turns a 1-based surah number into an array of verse strings: Arabic text chosen by the script
 * preference, or a translation chosen by a numeric id. Arabic text comes from bundled string-array
 * resources, with one large switch per script value. Translations come from one of four sources,
 * picked by id: resource arrays, downloaded XML files parsed by SuraParser, an XML asset bundled
 * with the app, or bookmark notes. When a translation file is not on disk, the code broadcasts a
 * request to DownloadReceiver and returns null, so callers must treat null as not available yet
 * and ask again later. The single-verse getters at the end build on these lookups, and static
 * helpers check recitation folders and send download requests.
 */
package com.calridex.android.ojeebu.quran.data;

import android.content.Context;
import android.content.Intent;

import com.calridex.android.ojeebu.App;
import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.quran.receivers.DownloadReceiver;
import com.calridex.android.ojeebu.util.BookmarkManager;
import com.calridex.android.ojeebu.util.PreferenceUtil;
import com.calridex.android.ojeebu.util.QuranUtils;

import java.io.File;
import java.io.IOException;

/**
 * Has no fields, so every instance behaves the same. Each lookup goes through App.getAppContext()
 * and static preference or utility state, so results depend on global settings at the moment of
 * the call, not on anything stored in the object. Nothing is cached: each call repeats the
 * resource lookup, the file parse or the asset parse.
 */
public class QuranTextProvider {

    /**
     * Expects a 1-based surah number and picks one string-array resource from two inputs: the
     * value of PreferenceUtil.getScript1() and the surah index. Script values 3, 4, 1 and 2 each
     * select their own switch of 114 cases. Any other script value matches none of the tests and
     * the method returns null. For a matched script, numbers outside 1..114 still yield an array,
     * because each switch's default falls back to the first entry of its set. Example: script 1
     * with surahNumber 2 runs the usmani_ switch at index 1.
     */
    public String[] getSurahVerses(int surahNumber) {
        // Converts to the zero-based index used by every case label below: surahNumber 1 becomes
        // 0, and 114 becomes 113. Passing a value that is already zero-based shifts every lookup
        // by one surah. A value of 0 becomes -1, which only the default branches catch.
        final int actualSurah = surahNumber - 1;
        // Stays null when the script preference is not 1, 2, 3 or 4, because no branch assigns it
        // then. getVerseText relies on that null to return null instead of indexing into an array.
        String[] surahVerses = null;

        // A standalone if, not part of the else-if chain that follows. When the value is 3, this
        // block assigns the array, and the later tests against 4, 1 and 2 all fail, so this
        // assignment is what gets returned. If a later branch's condition ever matched the same
        // value, it would overwrite surahVerses, because the second chain runs after this block.
        if (PreferenceUtil.getScript1() == 3) {
            // Each case maps one zero-based index to its own R.array id. There is no arithmetic
            // link between index and resource, so this list of cases is the only place that fixes
            // surah order for this script. Cases 0 through 113 are all present, one for each surah
            // number from 1 to 114.
            switch (actualSurah) {
                // Reached by surahNumber 1. The default at the end of this switch returns this
                // same array.
                case 0:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_al_fatiha);
                    break;
                case 1:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_al_baqarah);
                    break;
                case 2:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_ali_imran);
                    break;
                case 3:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_an_nisa);
                    break;
                case 4:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_al_maidah);
                    break;
                case 5:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_al_an_am);
                    break;
                case 6:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_al_araf);
                    break;
                case 7:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_al_anfal);
                    break;
                case 8:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_at_tawbah);
                    break;
                case 9:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_yunus);
                    break;
                case 10:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_hud);
                    break;
                case 11:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_yusuf);
                    break;
                case 12:
                    // Resource names in this set are spelled independently of the other sets. At
                    // index 12, this set ends in ar_rad, while the plain, usmani_ and indo_pak_
                    // switches use ar_ra_d. When adding or renaming arrays, check each switch's
                    // names against R.array instead of deriving them from another set.
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_ar_rad);
                    break;
                case 13:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_ibrahim);
                    break;
                case 14:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_al_hijr);
                    break;
                case 15:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_an_nahl);
                    break;
                case 16:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_al_isra);
                    break;
                case 17:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_al_kahf);
                    break;
                case 18:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_maryam);
                    break;
                case 19:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_taha);
                    break;
                case 20:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_al_anbya);
                    break;
                case 21:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_al_haj);
                    break;
                case 22:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_al_muminun);
                    break;
                case 23:
                    // Index 23, reached by surahNumber 24, uses an_noor here and in the trans_
                    // helper further down. The plain, usmani_ and indo_pak_ sets use an_nur for
                    // the same index.
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_an_noor);
                    break;
                case 24:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_al_furqan);
                    break;
                case 25:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_ash_shuara);
                    break;
                case 26:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_an_naml);
                    break;
                case 27:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_al_qasas);
                    break;
                case 28:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_al_ankabut);
                    break;
                case 29:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_ar_rum);
                    break;
                case 30:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_luqman);
                    break;
                case 31:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_as_sajdah);
                    break;
                case 32:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_al_ahzab);
                    break;
                case 33:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_saba);
                    break;
                case 34:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_fatir);
                    break;
                case 35:
                    // Index 35 is reached by surahNumber 36. The name ending differs between sets
                    // here too: yaseen in this set and in the trans_ helper, ya_sin in the other
                    // three switches.
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_yaseen);
                    break;
                case 36:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_as_saffat);
                    break;
                case 37:
                    // Index 37 uses saad in this set, while the plain, usmani_ and indo_pak_ sets
                    // use sad. A search for one spelling will not find the other sets' entries for
                    // this surah.
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_saad);
                    break;
                case 38:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_az_zumar);
                    break;
                case 39:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_ghafir);
                    break;
                case 40:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_fussilat);
                    break;
                case 41:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_ash_shuraa);
                    break;
                case 42:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_az_zukhruf);
                    break;
                case 43:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_ad_dukhan);
                    break;
                case 44:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_al_jathiyah);
                    break;
                case 45:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_al_ahqaf);
                    break;
                case 46:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_muhammad);
                    break;
                case 47:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_al_fath);
                    break;
                case 48:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_al_hujurat);
                    break;
                case 49:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_qaf);
                    break;
                case 50:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_adh_dhariyat);
                    break;
                case 51:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_at_tur);
                    break;
                case 52:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_an_najm);
                    break;
                case 53:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_al_qamar);
                    break;
                case 54:
                    // Index 54 corresponds to surahNumber 55. The index is always one less than
                    // the number the method receives, which is the first thing to check when one
                    // surah shows the text of its neighbour.
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_ar_rahman);
                    break;
                case 55:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_al_waqiah);
                    break;
                case 56:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_al_hadid);
                    break;
                case 57:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_al_mujadila);
                    break;
                case 58:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_al_hashr);
                    break;
                case 59:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_al_mumtahanah);
                    break;
                case 60:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_as_saf);
                    break;
                case 61:
                    // Index 61 is spelled al_jumuah here and al_jumu_ah in the plain, usmani_ and
                    // indo_pak_ sets. The switches cannot be produced from one another by swapping
                    // prefixes alone.
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_al_jumuah);
                    break;
                case 62:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_al_munafiqun);
                    break;
                case 63:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_at_taghabun);
                    break;
                case 64:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_at_talaq);
                    break;
                case 65:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_at_tahrim);
                    break;
                case 66:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_al_mulk);
                    break;
                case 67:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_al_qalam);
                    break;
                case 68:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_al_haqqah);
                    break;
                case 69:
                    // Index 69 is spelled al_maaij here and in the trans_ helper, but al_ma_arij
                    // in the plain, usmani_ and indo_pak_ sets.
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_al_maaij);
                    break;
                case 70:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_nuh);
                    break;
                case 71:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_al_jinn);
                    break;
                case 72:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_al_muzzammil);
                    break;
                case 73:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_al_muddaththir);
                    break;
                case 74:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_al_qiyamah);
                    break;
                case 75:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_al_insan);
                    break;
                case 76:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_al_mursalat);
                    break;
                case 77:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_an_naba);
                    break;
                case 78:
                    // Index 78 uses an_naziat in this set, while the other Arabic sets end in
                    // an_nazi_at.
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_an_naziat);
                    break;
                case 79:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_abasa);
                    break;
                case 80:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_at_takwir);
                    break;
                case 81:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_al_infitar);
                    break;
                case 82:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_al_mutaffifin);
                    break;
                case 83:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_al_inshiqaq);
                    break;
                case 84:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_al_buruj);
                    break;
                case 85:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_at_tariq);
                    break;
                case 86:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_al_ala);
                    break;
                case 87:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_al_ghashiyah);
                    break;
                case 88:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_al_fajr);
                    break;
                case 89:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_al_balad);
                    break;
                case 90:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_ash_shams);
                    break;
                case 91:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_al_layl);
                    break;
                case 92:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_ad_duhaa);
                    break;
                case 93:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_ash_sharh);
                    break;
                case 94:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_at_tin);
                    break;
                case 95:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_al_alaq);
                    break;
                case 96:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_al_qadr);
                    break;
                case 97:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_al_bayyinah);
                    break;
                case 98:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_az_zalzalah);
                    break;
                case 99:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_al_adiyat);
                    break;
                case 100:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_al_qariah);
                    break;
                case 101:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_at_takathur);
                    break;
                case 102:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_al_asr);
                    break;
                case 103:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_al_humazah);
                    break;
                case 104:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_al_fil);
                    break;
                case 105:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_quraysh);
                    break;
                case 106:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_al_maun);
                    break;
                case 107:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_al_kawthar);
                    break;
                case 108:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_al_kafirun);
                    break;
                case 109:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_an_nasr);
                    break;
                case 110:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_al_masad);
                    break;
                case 111:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_al_ikhlas);
                    break;
                case 112:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_al_falaq);
                    break;
                case 113:
                    // Index 113 is the last explicit case and is reached by surahNumber 114. Any
                    // larger number goes to the default below.
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_an_nas);
                    break;
                // Catches every index outside 0..113, for example surahNumber 0 (index -1) or 115
                // (index 114). It returns the same array as case 0 rather than null, so an
                // out-of-range request looks exactly like a request for the first surah, and
                // getVerseText will read from that array.
                default:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.with_tashkeel_al_fatiha);
                    break;
            }

        }

        // getScript1() is called again here and in each else-if test, so the preference is read
        // once per comparison, not once per call. This chain is still evaluated after the value-3
        // block has run. With value 3, none of its tests match and nothing is overwritten.
        if (PreferenceUtil.getScript1() == 4) {
            switch (actualSurah) {
                case 0:
                    // Arrays in this set carry no prefix. The other Arabic sets use the
                    // with_tashkeel_, usmani_ and indo_pak_ prefixes, and the translation helper
                    // uses trans_. The names after each prefix mostly match, but not for every
                    // surah.
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.al_fatiha);
                    break;
                case 1:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.al_baqarah);
                    break;
                case 2:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.ali_imran);
                    break;
                case 3:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.an_nisa);
                    break;
                case 4:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.al_maidah);
                    break;
                case 5:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.al_an_am);
                    break;
                case 6:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.al_araf);
                    break;
                case 7:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.al_anfal);
                    break;
                case 8:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.at_tawbah);
                    break;
                case 9:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.yunus);
                    break;
                case 10:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.hud);
                    break;
                case 11:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.yusuf);
                    break;
                case 12:
                    // At index 12 this set uses ar_ra_d. The usmani_ and indo_pak_ switches use
                    // the same ending, while the with_tashkeel_ switch and the trans_ helper use
                    // ar_rad.
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.ar_ra_d);
                    break;
                case 13:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.ibrahim);
                    break;
                case 14:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.al_hijr);
                    break;
                case 15:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.an_nahl);
                    break;
                case 16:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.al_isra);
                    break;
                case 17:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.al_kahf);
                    break;
                case 18:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.maryam);
                    break;
                case 19:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.taha);
                    break;
                case 20:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.al_anbya);
                    break;
                case 21:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.al_haj);
                    break;
                case 22:
                    // At index 22, the plain, usmani_ and indo_pak_ sets share the al_mu_minun
                    // spelling. The with_tashkeel_ set and the trans_ helper use al_muminun.
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.al_mu_minun);
                    break;
                case 23:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.an_nur);
                    break;
                case 24:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.al_furqan);
                    break;
                case 25:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.ash_shu_ara);
                    break;
                case 26:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.an_naml);
                    break;
                case 27:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.al_qasas);
                    break;
                case 28:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.al_ankabut);
                    break;
                case 29:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.ar_rum);
                    break;
                case 30:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.luqman);
                    break;
                case 31:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.as_sajdah);
                    break;
                case 32:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.al_ahzab);
                    break;
                case 33:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.saba);
                    break;
                case 34:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.fatir);
                    break;
                case 35:
                    // Index 35 is ya_sin in this set and in the usmani_ and indo_pak_ sets, and
                    // yaseen in the with_tashkeel_ set. An edit made by searching for one spelling
                    // will miss the other switches.
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.ya_sin);
                    break;
                case 36:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.as_saffat);
                    break;
                case 37:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.sad);
                    break;
                case 38:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.az_zumar);
                    break;
                case 39:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.ghafir);
                    break;
                case 40:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.fussilat);
                    break;
                case 41:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.ash_shuraa);
                    break;
                case 42:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.az_zukhruf);
                    break;
                case 43:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.ad_dukhan);
                    break;
                case 44:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.al_jathiyah);
                    break;
                case 45:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.al_ahqaf);
                    break;
                case 46:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.muhammad);
                    break;
                case 47:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.al_fath);
                    break;
                case 48:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.al_hujurat);
                    break;
                case 49:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.qaf);
                    break;
                case 50:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.adh_dhariyat);
                    break;
                case 51:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.at_tur);
                    break;
                case 52:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.an_najm);
                    break;
                case 53:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.al_qamar);
                    break;
                case 54:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.ar_rahman);
                    break;
                case 55:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.al_waqi_ah);
                    break;
                case 56:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.al_hadid);
                    break;
                case 57:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.al_mujadila);
                    break;
                case 58:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.al_hashr);
                    break;
                case 59:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.al_mumtahanah);
                    break;
                case 60:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.as_saf);
                    break;
                case 61:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.al_jumu_ah);
                    break;
                case 62:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.al_munafiqun);
                    break;
                case 63:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.at_taghabun);
                    break;
                case 64:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.at_talaq);
                    break;
                case 65:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.at_tahrim);
                    break;
                case 66:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.al_mulk);
                    break;
                case 67:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.al_qalam);
                    break;
                case 68:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.al_haqqah);
                    break;
                case 69:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.al_ma_arij);
                    break;
                case 70:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.nuh);
                    break;
                case 71:
                    // Index 71 uses al_jin in this set, while the with_tashkeel_ set and the
                    // trans_ helper spell it al_jinn.
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.al_jin);
                    break;
                case 72:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.al_muzzammil);
                    break;
                case 73:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.al_muddaththir);
                    break;
                case 74:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.al_qiyamah);
                    break;
                case 75:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.al_insan);
                    break;
                case 76:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.al_mursalat);
                    break;
                case 77:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.an_naba);
                    break;
                case 78:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.an_nazi_at);
                    break;
                case 79:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.abasa);
                    break;
                case 80:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.at_takwir);
                    break;
                case 81:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.al_infitar);
                    break;
                case 82:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.al_mutaffifin);
                    break;
                case 83:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.al_inshiqaq);
                    break;
                case 84:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.al_buruj);
                    break;
                case 85:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.at_tariq);
                    break;
                case 86:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.al_ala);
                    break;
                case 87:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.al_ghashiyah);
                    break;
                case 88:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.al_fajr);
                    break;
                case 89:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.al_balad);
                    break;
                case 90:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.ash_shams);
                    break;
                case 91:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.al_layl);
                    break;
                case 92:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.ad_duhaa);
                    break;
                case 93:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.ash_sharh);
                    break;
                case 94:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.at_tin);
                    break;
                case 95:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.al_alaq);
                    break;
                case 96:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.al_qadr);
                    break;
                case 97:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.al_bayyinah);
                    break;
                case 98:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.az_zalzalah);
                    break;
                case 99:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.al_adiyat);
                    break;
                case 100:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.al_qariah);
                    break;
                case 101:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.at_takathur);
                    break;
                case 102:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.al_asr);
                    break;
                case 103:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.al_humazah);
                    break;
                case 104:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.al_fil);
                    break;
                case 105:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.quraysh);
                    break;
                case 106:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.al_maun);
                    break;
                case 107:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.al_kawthar);
                    break;
                case 108:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.al_kafirun);
                    break;
                case 109:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.an_nasr);
                    break;
                case 110:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.al_masad);
                    break;
                case 111:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.al_ikhlas);
                    break;
                case 112:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.al_falaq);
                    break;
                case 113:
                    // Surah number 114 ends the explicit cases here. A caller passing 115 or more
                    // falls to the default and gets the first array of this set.
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.an_nas);
                    break;
                // Same fallback rule as the value-3 switch: any index outside 0..113 resolves to
                // al_fatiha of this set, never to null.
                default:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.al_fatiha);
                    break;
            }
        } else if (PreferenceUtil.getScript1() == 1) {
            // Runs only when the preference is exactly 1, after the test for 4 has failed. The
            // value is read again for this comparison.
            switch (actualSurah) {
                case 0:
                    // First entry of the usmani_ set. The default at the end of this switch
                    // repeats this resource, so index 0 and any out-of-range index return
                    // identical text.
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_al_fatiha);
                    break;
                case 1:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_al_baqarah);
                    break;
                case 2:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_ali_imran);
                    break;
                case 3:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_an_nisa);
                    break;
                case 4:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_al_maidah);
                    break;
                case 5:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_al_an_am);
                    break;
                case 6:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_al_araf);
                    break;
                case 7:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_al_anfal);
                    break;
                case 8:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_at_tawbah);
                    break;
                case 9:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_yunus);
                    break;
                case 10:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_hud);
                    break;
                case 11:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_yusuf);
                    break;
                case 12:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_ar_ra_d);
                    break;
                case 13:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_ibrahim);
                    break;
                case 14:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_al_hijr);
                    break;
                case 15:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_an_nahl);
                    break;
                case 16:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_al_isra);
                    break;
                case 17:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_al_kahf);
                    break;
                case 18:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_maryam);
                    break;
                case 19:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_taha);
                    break;
                case 20:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_al_anbya);
                    break;
                case 21:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_al_haj);
                    break;
                case 22:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_al_mu_minun);
                    break;
                case 23:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_an_nur);
                    break;
                case 24:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_al_furqan);
                    break;
                case 25:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_ash_shu_ara);
                    break;
                case 26:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_an_naml);
                    break;
                case 27:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_al_qasas);
                    break;
                case 28:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_al_ankabut);
                    break;
                case 29:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_ar_rum);
                    break;
                case 30:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_luqman);
                    break;
                case 31:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_as_sajdah);
                    break;
                case 32:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_al_ahzab);
                    break;
                case 33:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_saba);
                    break;
                case 34:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_fatir);
                    break;
                case 35:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_ya_sin);
                    break;
                case 36:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_as_saffat);
                    break;
                case 37:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_sad);
                    break;
                case 38:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_az_zumar);
                    break;
                case 39:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_ghafir);
                    break;
                case 40:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_fussilat);
                    break;
                case 41:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_ash_shuraa);
                    break;
                case 42:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_az_zukhruf);
                    break;
                case 43:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_ad_dukhan);
                    break;
                case 44:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_al_jathiyah);
                    break;
                case 45:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_al_ahqaf);
                    break;
                case 46:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_muhammad);
                    break;
                case 47:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_al_fath);
                    break;
                case 48:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_al_hujurat);
                    break;
                case 49:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_qaf);
                    break;
                case 50:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_adh_dhariyat);
                    break;
                case 51:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_at_tur);
                    break;
                case 52:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_an_najm);
                    break;
                case 53:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_al_qamar);
                    break;
                case 54:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_ar_rahman);
                    break;
                case 55:
                    // Index 55 is the lookup for surahNumber 56. This set uses al_waqi_ah, which
                    // matches the plain and indo_pak_ sets but not the with_tashkeel_ set's
                    // al_waqiah.
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_al_waqi_ah);
                    break;
                case 56:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_al_hadid);
                    break;
                case 57:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_al_mujadila);
                    break;
                case 58:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_al_hashr);
                    break;
                case 59:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_al_mumtahanah);
                    break;
                case 60:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_as_saf);
                    break;
                case 61:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_al_jumu_ah);
                    break;
                case 62:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_al_munafiqun);
                    break;
                case 63:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_at_taghabun);
                    break;
                case 64:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_at_talaq);
                    break;
                case 65:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_at_tahrim);
                    break;
                case 66:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_al_mulk);
                    break;
                case 67:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_al_qalam);
                    break;
                case 68:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_al_haqqah);
                    break;
                case 69:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_al_ma_arij);
                    break;
                case 70:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_nuh);
                    break;
                case 71:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_al_jin);
                    break;
                case 72:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_al_muzzammil);
                    break;
                case 73:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_al_muddaththir);
                    break;
                case 74:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_al_qiyamah);
                    break;
                case 75:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_al_insan);
                    break;
                case 76:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_al_mursalat);
                    break;
                case 77:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_an_naba);
                    break;
                case 78:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_an_nazi_at);
                    break;
                case 79:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_abasa);
                    break;
                case 80:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmain_at_takwir);
                    break;
                case 81:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_al_infitar);
                    break;
                case 82:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_al_mutaffifin);
                    break;
                case 83:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_al_inshiqaq);
                    break;
                case 84:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_al_buruj);
                    break;
                case 85:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_at_tariq);
                    break;
                case 86:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_al_ala);
                    break;
                case 87:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_al_ghashiyah);
                    break;
                case 88:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_al_fajr);
                    break;
                case 89:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_al_balad);
                    break;
                case 90:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_ash_shams);
                    break;
                case 91:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_al_layl);
                    break;
                case 92:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_ad_duhaa);
                    break;
                case 93:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_ash_sharh);
                    break;
                case 94:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_at_tin);
                    break;
                case 95:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_al_alaq);
                    break;
                case 96:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_al_qadr);
                    break;
                case 97:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_al_bayyinah);
                    break;
                case 98:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_az_zalzalah);
                    break;
                case 99:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_al_adiyat);
                    break;
                case 100:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_al_qariah);
                    break;
                case 101:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_at_takathur);
                    break;
                case 102:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_al_asr);
                    break;
                case 103:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_al_humazah);
                    break;
                case 104:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_al_fil);
                    break;
                case 105:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_quraysh);
                    break;
                case 106:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_al_maun);
                    break;
                case 107:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_al_kawthar);
                    break;
                case 108:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_al_kafirun);
                    break;
                case 109:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_an_nasr);
                    break;
                case 110:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_al_masad);
                    break;
                case 111:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_al_ikhlas);
                    break;
                case 112:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_al_falaq);
                    break;
                case 113:
                    // Index 113 closes the usmani_ cases. As in every switch here, each of the 114
                    // indexes needs its own case; a missing one would silently show the default
                    // first-surah text instead of failing.
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_an_nas);
                    break;
                // Indexes outside 0..113 resolve to the first usmani_ array, which keeps the
                // non-null result for any surahNumber once the script value is 1.
                default:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.usmani_al_fatiha);
                    break;
            }
        } else if (PreferenceUtil.getScript1() == 2) {
            // Reached only when the preference equals 2 after the tests for 4 and 1 have failed. A
            // value other than 1 through 4 matches none of the four blocks, and the method returns
            // null.
            switch (actualSurah) {
                case 0:
                    // The indo_pak_ set mostly mirrors the usmani_ names with a different prefix.
                    // An edit to one of those two switches usually needs the matching edit in the
                    // other, and the names should still be checked against R.array.
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_al_fatiha);
                    break;
                case 1:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_al_baqarah);
                    break;
                case 2:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_ali_imran);
                    break;
                case 3:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_an_nisa);
                    break;
                case 4:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_al_maidah);
                    break;
                case 5:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_al_an_am);
                    break;
                case 6:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_al_araf);
                    break;
                case 7:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_al_anfal);
                    break;
                case 8:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_at_tawbah);
                    break;
                case 9:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_yunus);
                    break;
                case 10:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_hud);
                    break;
                case 11:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_yusuf);
                    break;
                case 12:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_ar_ra_d);
                    break;
                case 13:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_ibrahim);
                    break;
                case 14:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_al_hijr);
                    break;
                case 15:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_an_nahl);
                    break;
                case 16:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_al_isra);
                    break;
                case 17:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_al_kahf);
                    break;
                case 18:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_maryam);
                    break;
                case 19:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_taha);
                    break;
                case 20:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_al_anbya);
                    break;
                case 21:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_al_haj);
                    break;
                case 22:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_al_mu_minun);
                    break;
                case 23:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_an_nur);
                    break;
                case 24:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_al_furqan);
                    break;
                case 25:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_ash_shu_ara);
                    break;
                case 26:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_an_naml);
                    break;
                case 27:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_al_qasas);
                    break;
                case 28:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_al_ankabut);
                    break;
                case 29:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_ar_rum);
                    break;
                case 30:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_luqman);
                    break;
                case 31:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_as_sajdah);
                    break;
                case 32:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_al_ahzab);
                    break;
                case 33:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_saba);
                    break;
                case 34:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_fatir);
                    break;
                case 35:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_ya_sin);
                    break;
                case 36:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_as_saffat);
                    break;
                case 37:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_sad);
                    break;
                case 38:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_az_zumar);
                    break;
                case 39:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_ghafir);
                    break;
                case 40:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_fussilat);
                    break;
                case 41:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_ash_shuraa);
                    break;
                case 42:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_az_zukhruf);
                    break;
                case 43:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_ad_dukhan);
                    break;
                case 44:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_al_jathiyah);
                    break;
                case 45:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_al_ahqaf);
                    break;
                case 46:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_muhammad);
                    break;
                case 47:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_al_fath);
                    break;
                case 48:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_al_hujurat);
                    break;
                case 49:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_qaf);
                    break;
                case 50:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_adh_dhariyat);
                    break;
                case 51:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_at_tur);
                    break;
                case 52:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_an_najm);
                    break;
                case 53:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_al_qamar);
                    break;
                case 54:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_ar_rahman);
                    break;
                case 55:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_al_waqi_ah);
                    break;
                case 56:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_al_hadid);
                    break;
                case 57:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_al_mujadila);
                    break;
                case 58:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_al_hashr);
                    break;
                case 59:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_al_mumtahanah);
                    break;
                case 60:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_as_saf);
                    break;
                case 61:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_al_jumu_ah);
                    break;
                case 62:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_al_munafiqun);
                    break;
                case 63:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_at_taghabun);
                    break;
                case 64:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_at_talaq);
                    break;
                case 65:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_at_tahrim);
                    break;
                case 66:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_al_mulk);
                    break;
                case 67:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_al_qalam);
                    break;
                case 68:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_al_haqqah);
                    break;
                case 69:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_al_ma_arij);
                    break;
                case 70:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_nuh);
                    break;
                case 71:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_al_jin);
                    break;
                case 72:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_al_muzzammil);
                    break;
                case 73:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_al_muddaththir);
                    break;
                case 74:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_al_qiyamah);
                    break;
                case 75:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_al_insan);
                    break;
                case 76:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_al_mursalat);
                    break;
                case 77:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_an_naba);
                    break;
                case 78:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_an_nazi_at);
                    break;
                case 79:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_abasa);
                    break;
                case 80:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_at_takwir);
                    break;
                case 81:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_al_infitar);
                    break;
                case 82:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_al_mutaffifin);
                    break;
                case 83:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_al_inshiqaq);
                    break;
                case 84:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_al_buruj);
                    break;
                case 85:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_at_tariq);
                    break;
                case 86:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_al_ala);
                    break;
                case 87:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_al_ghashiyah);
                    break;
                case 88:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_al_fajr);
                    break;
                case 89:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_al_balad);
                    break;
                case 90:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_ash_shams);
                    break;
                case 91:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_al_layl);
                    break;
                case 92:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_ad_duhaa);
                    break;
                case 93:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_ash_sharh);
                    break;
                case 94:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_at_tin);
                    break;
                case 95:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_al_alaq);
                    break;
                case 96:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_al_qadr);
                    break;
                case 97:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_al_bayyinah);
                    break;
                case 98:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_az_zalzalah);
                    break;
                case 99:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_al_adiyat);
                    break;
                case 100:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_al_qariah);
                    break;
                case 101:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_at_takathur);
                    break;
                case 102:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_al_asr);
                    break;
                case 103:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_al_humazah);
                    break;
                case 104:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_al_fil);
                    break;
                case 105:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_quraysh);
                    break;
                case 106:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_al_maun);
                    break;
                case 107:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_al_kawthar);
                    break;
                case 108:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_al_kafirun);
                    break;
                case 109:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_an_nasr);
                    break;
                case 110:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_al_masad);
                    break;
                case 111:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_al_ikhlas);
                    break;
                case 112:
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_al_falaq);
                    break;
                case 113:
                    // Index 113, reached by surahNumber 114, is the last indo_pak_ entry. Numbers
                    // past it fall to the default below.
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_an_nas);
                    break;
                default:
                    // Same fallback as the other switches: any out-of-range index returns the
                    // first indo_pak_ array, not null.
                    surahVerses = App.getAppContext().getResources().getStringArray(R.array.indo_pak_al_fatiha);
                    break;
            }
        }

        // A null here means the script preference matched none of the four values. For a matched
        // value, each switch ends in a default and getStringArray returns an array, so the result
        // is non-null.
        return surahVerses;

    }

    /**
     * Uses the translation id held in the static field QuranUtils.translationId at the moment of
     * the call, so changing that field redirects the next call without any state in this object.
     * surah is passed through unchanged as a 1-based number.
     */
    public String[] getDefaultTranslation(int surah) {
        return getTranslationVerses(surah, QuranUtils.translationId);
    }

    /**
     * Same as getDefaultTranslation but keyed by QuranUtils.secondTranslationId. Both ids go
     * through the same dispatch, so a second translation that still needs downloading returns null
     * and triggers a request just like the first.
     */
    public String[] getSecondTranslation(int surah) {
        return getTranslationVerses(surah, QuranUtils.secondTranslationId);
    }

    /**
     * Dispatches on translationId to one of four sources: bundled resource arrays (id 4),
     * downloaded XML files (the long case list), bookmark notes (id 7) or a bundled asset (id
     * 105). An id not listed, such as 1 or 106, matches no case and returns null, as does a
     * file-backed id whose file is missing. surahNumber is 1-based; only the id 4 branch turns it
     * into an index.
     */
    public String[] getTranslationVerses(int surahNumber, int translationId) {
        // The switch below has no default, so this null is the result for every id that is not
        // listed.
        String[] surahVerses = null;

        // Example: translationId 30 with surahNumber 2 goes to readTranslationFile(30, 2).
        // translationId 4 with the same surah goes to the resource helper with index 1.
        // translationId 12 matches nothing and returns null.
        switch (translationId) {
            case 4:
                // The resource helper switches on a zero-based index, so surahNumber 1 is sent as
                // 0. The file and asset readers below receive the 1-based number unchanged and
                // hand it as given to SuraParser.
                surahVerses = getMohsinKhanVerses(surahNumber - 1);
                break;
            // translations stored as downloaded xml files
            case 2:
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 11:
            case 26:
            case 30:
            case 33:
            case 34:
            case 35:
            case 36:
            case 38:
            case 39:
            case 40:
            case 42:
            case 43:
            case 44:
            case 47:
            case 48:
            case 49:
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
            case 56:
            case 57:
            case 58:
            case 59:
            case 60:
            case 61:
            case 62:
            case 64:
            case 65:
            case 66:
            case 67:
            case 68:
            case 69:
            case 73:
            case 75:
            case 76:
            case 87:
            case 89:
            case 92:
            case 93:
            case 95:
            case 97:
            case 99:
            case 102:
            case 103:
            case 104:
                // The id doubles as the file name: id 30 reads getTranslationsPath() + "30.xml".
                // Adding a downloadable translation means adding its id to this case list. An id
                // left off the list returns null and never triggers a download request.
                surahVerses = readTranslationFile(translationId, surahNumber);
                break;
            case 7:
                // Id 7 is served from BookmarkManager notes rather than translation text, looked
                // up by the 1-based surah number. getVerseTextForTranslation indexes whatever
                // getNotes returns as verse - 1, the same way it indexes the other sources.
                surahVerses = BookmarkManager.getInstance().getNotes(surahNumber);
                break;
            case 105:
                // Passes the literal 105, which equals translationId on this branch. The reader
                // opens one fixed asset, so this id works without any download.
                surahVerses = readAssetTranslation(105, surahNumber);
                break;
        }

        return surahVerses;
    }

    /**
     * Returns the parsed verses only when the file is already on disk. When the file is absent,
     * the method broadcasts a download request and returns null, so the first request for a
     * translation not yet downloaded always yields null. A later call, after the receiver has
     * stored the file, can succeed. Each call parses the file again.
     */
    private String[] readTranslationFile(int translationId, int surahNumber) {
        String[] surahVerses = null;

        try {
            // The path is the translations directory string followed directly by the id and .xml,
            // with no separator added here. For id 30 it is getTranslationsPath() + "30.xml", so
            // the string from getTranslationsPath() must end with a separator for the file to sit
            // inside that directory.
            File f = new File(QuranUtils.getTranslationsPath() + translationId + ".xml");
            // Presence of the file is the only check before parsing. A file that is present but
            // unreadable still reaches the parser, and any IOException it throws is handled in the
            // catch.
            if(f.exists()) {
                // A fresh parser is built for each call. parseFile must run before getVerses,
                // because getVerses reads the result that parseFile produced for this surah.
                SuraParser parser = new SuraParser();
                parser.parseFile(f, surahNumber);
                // Assigned only after parseFile returns normally, so an exception during parsing
                // leaves surahVerses at null instead of a partial result.
                surahVerses = parser.getVerses();
            }else{
                // Uses the application context because this class holds none of its own. Every
                // call that finds the file missing sends another broadcast, so repeated reads
                // before the download finishes send repeated requests.
                sendTranslationDownloadRequest(App.getAppContext(), translationId);
            }
        } catch (IOException ex) {
            // An IOException while parsing is printed and swallowed. The method then returns null,
            // which callers cannot tell apart from a missing file, but no download request is sent
            // on this path.
            ex.printStackTrace();
        }

        return surahVerses;
    }

    /**
     * Reads verses from an XML file packaged in the app's assets, so the result never depends on a
     * download. A failure to open or parse the asset gives null, like the error path of
     * readTranslationFile but without a download request.
     */
    private String[] readAssetTranslation(int translationId, int surahNumber) {
        String[] surahVerses;
        SuraParser parser = new SuraParser();
        try {
            // AssetManager.open throws IOException if the named asset is absent, which lands in
            // the catch below. The opened stream and the 1-based surahNumber go straight to
            // SuraParser.
            parser.parseStream(App.getAppContext().getResources().getAssets().open("trans_jalandhry.xml"), surahNumber);
            surahVerses =  parser.getVerses();
        } catch (IOException ex) {
            ex.printStackTrace();
            // The explicit null is needed because surahVerses has no initial value in this method,
            // and Java requires it to be definitely assigned before the return.
            surahVerses = null;
        }

        return surahVerses;
    }

    /**
     * Takes a zero-based index, unlike the public methods: index 0 is surah number 1. Each index
     * maps to its own trans_ string array. The switch has no default, so an index outside 0..113,
     * such as -1 from surahNumber 0, returns null. getSurahVerses, by contrast, falls back to the
     * first surah for the same input.
     */
    private String[] getMohsinKhanVerses(int suraIndex) {
        String[] surah = null;

        switch (suraIndex) {
            case 0:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_al_fatiha);
                break;
            case 1:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_al_baqarah);
                break;
            case 2:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_ali_imran);
                break;
            case 3:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_an_nisa);
                break;
            case 4:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_al_maidah);
                break;
            case 5:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_al_an_am);
                break;
            case 6:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_al_araf);
                break;
            case 7:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_al_anfal);
                break;
            case 8:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_at_tawbah);
                break;
            case 9:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_yunus);
                break;
            case 10:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_hud);
                break;
            case 11:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_yusuf);
                break;
            case 12:
                // Index 12 uses the ar_rad spelling, as in the with_tashkeel_ set, rather than
                // ar_ra_d. Names in this helper mostly follow that set: muminun, an_noor, yaseen,
                // saad, al_waqiah, al_maaij and al_jinn match it.
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_ar_rad);
                break;
            case 13:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_ibrahim);
                break;
            case 14:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_al_hijr);
                break;
            case 15:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_an_nahl);
                break;
            case 16:
                // Indexes 16 and 17 drop the al_ prefix that every Arabic set uses for these
                // entries (with_tashkeel_al_isra, al_kahf and so on). This is another reason names
                // cannot be generated from another switch's list.
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_isra);
                break;
            case 17:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_kahf);
                break;
            case 18:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_maryam);
                break;
            case 19:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_taha);
                break;
            case 20:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_al_anbya);
                break;
            case 21:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_al_haj);
                break;
            case 22:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_al_muminun);
                break;
            case 23:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_an_noor);
                break;
            case 24:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_al_furqan);
                break;
            case 25:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_ash_shuara);
                break;
            case 26:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_an_naml);
                break;
            case 27:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_al_qasas);
                break;
            case 28:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_al_ankabut);
                break;
            case 29:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_ar_rum);
                break;
            case 30:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_luqman);
                break;
            case 31:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_as_sajdah);
                break;
            case 32:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_al_ahzab);
                break;
            case 33:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_saba);
                break;
            case 34:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_fatir);
                break;
            case 35:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_yaseen);
                break;
            case 36:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_as_saffat);
                break;
            case 37:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_saad);
                break;
            case 38:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_az_zumar);
                break;
            case 39:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_ghafir);
                break;
            case 40:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_fussilat);
                break;
            case 41:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_ash_shuraa);
                break;
            case 42:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_az_zukhruf);
                break;
            case 43:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_ad_dukhan);
                break;
            case 44:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_al_jathiyah);
                break;
            case 45:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_al_ahqaf);
                break;
            case 46:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_muhammad);
                break;
            case 47:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_al_fath);
                break;
            case 48:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_al_hujurat);
                break;
            case 49:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_qaf);
                break;
            case 50:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_adh_dhariyat);
                break;
            case 51:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_at_tur);
                break;
            case 52:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_an_najm);
                break;
            case 53:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_al_qamar);
                break;
            case 54:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_ar_rahman);
                break;
            case 55:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_al_waqiah);
                break;
            case 56:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_al_hadid);
                break;
            case 57:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_al_mujadila);
                break;
            case 58:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_al_hashr);
                break;
            case 59:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_al_mumtahanah);
                break;
            case 60:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_as_saf);
                break;
            case 61:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_al_jumuah);
                break;
            case 62:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_al_munafiqun);
                break;
            case 63:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_at_taghabun);
                break;
            case 64:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_at_talaq);
                break;
            case 65:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_at_tahrim);
                break;
            case 66:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_al_mulk);
                break;
            case 67:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_al_qalam);
                break;
            case 68:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_al_haqqah);
                break;
            case 69:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_al_maaij);
                break;
            case 70:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_nuh);
                break;
            case 71:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_al_jinn);
                break;
            case 72:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_al_muzzammil);
                break;
            case 73:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_al_muddaththir);
                break;
            case 74:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_al_qiyamah);
                break;
            case 75:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_al_insan);
                break;
            case 76:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_al_mursalat);
                break;
            case 77:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_an_naba);
                break;
            case 78:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_an_naziat);
                break;
            case 79:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_abasa);
                break;
            case 80:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_at_takwir);
                break;
            case 81:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_al_infitar);
                break;
            case 82:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_al_mutaffifin);
                break;
            case 83:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_al_inshiqaq);
                break;
            case 84:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_al_buruj);
                break;
            case 85:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_at_tariq);
                break;
            case 86:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_al_ala);
                break;
            case 87:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_al_ghashiyah);
                break;
            case 88:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_al_fajr);
                break;
            case 89:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_al_balad);
                break;
            case 90:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_ash_shams);
                break;
            case 91:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_al_layl);
                break;
            case 92:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_ad_duhaa);
                break;
            case 93:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_ash_sharh);
                break;
            case 94:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_at_tin);
                break;
            case 95:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_al_alaq);
                break;
            case 96:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_al_qadr);
                break;
            case 97:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_al_bayyinah);
                break;
            case 98:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_az_zalzalah);
                break;
            case 99:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_al_adiyat);
                break;
            case 100:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_al_qariah);
                break;
            case 101:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_at_takathur);
                break;
            case 102:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_al_asr);
                break;
            case 103:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_al_humazah);
                break;
            case 104:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_al_fil);
                break;
            case 105:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_quraysh);
                break;
            case 106:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_al_maun);
                break;
            case 107:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_al_kawthar);
                break;
            case 108:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_al_kafirun);
                break;
            case 109:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_an_nasr);
                break;
            case 110:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_al_masad);
                break;
            case 111:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_al_ikhlas);
                break;
            case 112:
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_al_falaq);
                break;
            case 113:
                // Index 113 is the final case. An index of 114 or above, like a negative index,
                // returns the initial null.
                surah = App.getAppContext().getResources().getStringArray(R.array.trans_mohsin_khan_an_nas);
                break;
        }

        // A null here reaches getTranslationVerses unchanged, so an out-of-range surah for id 4
        // behaves like a translation that is unavailable, with no download request.
        return surah;
    }

    /**
     * True only when the surah's recitation files exist for the reciter and, if a translation
     * reciter is given, for that reciter as well. A translationReciterId of -1 means there is no
     * second one to check.
     */
    public static boolean isRecitationDownloaded(int reciterId, int translationReciterId, int surah) {
        // The main reciter's folder is checked first. The translation reciter's folder is examined
        // only when that check passed, so a missing main recitation returns false without touching
        // the second path.
        boolean result = hasDownloadedFiles(reciterId, surah);
        if (translationReciterId != -1 && result) {
            result = hasDownloadedFiles(translationReciterId, surah);
        }
        return result;
    }

    /**
     * Counts a directory as downloaded only if it exists and holds at least one entry. An empty
     * directory reads as not downloaded. The path is the reciter dir with the surah number
     * appended; for example, surah 3 gives getReciterDir(id) + "3".
     */
    private static boolean hasDownloadedFiles(int reciterId, int surah) {
        // The string is concatenated without a separator, so the value from getReciterDir must end
        // in one for the surah folder to sit inside the reciter directory.
        File file = new File(QuranUtils.getReciterDir(reciterId) + surah);
        // File.listFiles returns null when the path is not a directory or cannot be read, and the
        // middle test turns that into false before .length is read. listFiles is called twice
        // here, so the directory is listed twice per check.
        return file.exists() && file.listFiles() != null && file.listFiles().length > 0;
    }

    /**
     * Sends an explicit broadcast aimed at DownloadReceiver, with the id under the key
     * EXTRA_TRANSLATION_ID, which the receiver must read by that exact key. The call returns at
     * once and does not report whether a download started. Callers learn that the file has arrived
     * only when a later read finds it on disk.
     */
    public static void sendTranslationDownloadRequest(Context context, int translationId) {
        Intent intentTrDownload = new Intent(context, DownloadReceiver.class);
        intentTrDownload.putExtra("EXTRA_TRANSLATION_ID", translationId);
        context.sendBroadcast(intentTrDownload);
    }

    /**
     * Looks up one verse of the Arabic text in the current script. sura is 1-based and goes
     * straight to getSurahVerses; verse is 1-based and becomes array index verse - 1.
     */
    public String getVerseText(int sura, int verse) {
        String[] suraVerses = getSurahVerses(sura);
        // Guards against a null array from an unmatched script preference and against verses past
        // the end. With a 7-entry array, verse 7 reads index 6 and verse 8 returns null. An
        // out-of-range sura number resolves to the first surah's array, so a bad sura with a small
        // verse number still returns text.
        if (suraVerses == null || suraVerses.length < verse) {
            return null;
        }
        return suraVerses[verse - 1];
    }

    /**
     * Same lookup over a translation source chosen by id. It returns null for an unknown id, for a
     * file-backed translation not yet downloaded (which also sends a download request), for a
     * parse failure, or for a verse beyond the array's length.
     */
    public String getVerseTextForTranslation(int sura, int verse, int translation) {
        String[] suraVerses = getTranslationVerses(sura, translation);
        // With a 20-entry array, verse 20 returns index 19 and verse 21 returns null. The
        // bookmark-notes source for id 7 goes through the same indexing.
        if (suraVerses == null || suraVerses.length < verse) {
            return null;
        }
        return suraVerses[verse - 1];
    }
}
