/*
 * Builds the rows of a list of supplications for one section, drawing every text from string-array
 * resources. The constructor reads the full list of category names, then uses the section number
 * to load three parallel arrays: Arabic, English and transliteration. A list view then calls
 * getCount, getItem and getView, and those methods read only the Arabic and English arrays. Each
 * row shows a 1-based number, the Arabic text after truncation and ArabicTextUtils.transform, and
 * the English text truncated the same way. The arrays are set once, can be cleared with
 * releaseTexts, and are handed out directly by the getters.
 */
package com.calridex.android.ojeebu.supplications.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calridex.android.ojeebu.App;
import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.util.ArabicTextUtils;

/**
 * Adapter over one section's texts. All per-section state is decided in the constructor, and
 * releaseTexts can only empty it afterwards, so the adapter never switches to another section;
 * showing another section takes a new instance. Row views are recycled through a ViewHolder stored
 * as the view tag, so findViewById and the styling work in getView run once per inflated row, not
 * once per bind.
 */
public class SupplicationAdapter extends BaseAdapter {

    /**
     * Caches the three TextViews of one row so that binding a recycled row can skip the view
     * lookups. One holder exists for each inflated row view, and it is attached to that view with
     * setTag.
     */
    private static class ViewHolder {
        /**
         * Shows the Arabic text after truncation and ArabicTextUtils.transform, in the font loaded
         * from the app's assets.
         */
        private TextView arabicView;
        /**
         * Shows the English text, truncated by the same limit as the Arabic text and set directly
         * without any transform.
         */
        private TextView englishView;
        /**
         * Shows the row's 1-based position followed by " - ", for example "3 - " for position 2.
         */
        private TextView numberView;
    }

    /**
     * Maximum number of characters kept from each Arabic or English text before " ..." is
     * appended. Because the suffix adds four characters, a truncated row shows at most 104
     * characters. The count is in Java chars (UTF-16 units), not visible glyphs, so combining
     * marks in the Arabic text use up part of the limit.
     */
    private final int truncateLength=100;
    /**
     * Kept for the life of the adapter, because getView needs it later to reach the assets (for
     * the Arabic font) and the resources (for colours).
     */
    private Context context;
    /**
     * Created from the same context in the constructor. Only getView uses it, and only when the
     * list offers no view to recycle.
     */
    private LayoutInflater inflater = null;
    /**
     * arabicTexts, englishTexts and transliterationTexts are parallel, so index i in each refers
     * to the same supplication. getCount takes the row count from the Arabic array alone, so the
     * English array needs at least as many entries or getView fails at the higher positions. The
     * transliteration array is never drawn in a row and reaches other code only through its
     * getter. categories does not depend on the section.
     */
    private String[] arabicTexts, englishTexts, transliterationTexts, categories;


    /**
     * The order matters. The inflater, the context and the categories are set first, so even an
     * unmatched section number leaves a working adapter with zero rows and the full category list.
     * The section number is read once here and not stored.
     */
    public SupplicationAdapter(Context context, int section) {
        super();
        // Taken once from the caller's context and reused for every new row, rather than looked up
        // on each getView call.
        inflater = LayoutInflater.from(context);
        this.context = context;
        // Loads every category name, whatever the section. A caller can show section titles from
        // getCategories even for an adapter whose own texts are null.
        categories = context.getResources().getStringArray(R.array.categories);
        // Each section number from 0 to 114 picks its own Arabic, English and transliteration
        // arrays. Any other number matches no case and leaves all three arrays null, so the list
        // shows no rows.
        switch (section) {
            // Every case follows the same pattern: three resource lookups, one per language, then
            // break. The break is needed because falling through would overwrite these arrays with
            // the next section's arrays. The order of entries inside each resource array becomes
            // the order of the rows.
            case 0:
                arabicTexts = context.getResources().getStringArray(R.array.WHEN_GETTING_DRESSED_AR);
                englishTexts = context.getResources().getStringArray(R.array.WHEN_GETTING_DRESSED_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.WHEN_GETTING_DRESSED_TR);
                break;
            case 1:
                arabicTexts = context.getResources().getStringArray(R.array.WHEN_PUTTING_ON_NEW_CLOTHES_AR);
                englishTexts = context.getResources().getStringArray(R.array.WHEN_PUTTING_ON_NEW_CLOTHES_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.WHEN_PUTTING_ON_NEW_CLOTHES_TR);
                break;
            case 2:
                arabicTexts = context.getResources().getStringArray(R.array.ENTERIGN_THE_RESTROOM_AR);
                englishTexts = context.getResources().getStringArray(R.array.ENTERIGN_THE_RESTROOM_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.ENTERIGN_THE_RESTROOM_TR);
                break;
            case 3:
                arabicTexts = context.getResources().getStringArray(R.array.LEAVING_THE_RESTROOM_Toilet_AR);
                englishTexts = context.getResources().getStringArray(R.array.LEAVING_THE_RESTROOM_Toilet_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.LEAVING_THE_RESTROOM_Toilet_TR);
                break;
            case 4:
                arabicTexts = context.getResources().getStringArray(R.array.BEFORE_PERFORMING_ABLUTIONAR_AR);
                englishTexts = context.getResources().getStringArray(R.array.BEFORE_PERFORMING_ABLUTION_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.BEFORE_PERFORMING_ABLUTION_TR);
                break;
            case 5:
                arabicTexts = context.getResources().getStringArray(R.array.HEARING_THE_ATHAN_AZAAN_CALL_TO_PRAYER_AR);
                englishTexts = context.getResources().getStringArray(R.array.HEARING_THE_ATHAN_AZAAN_CALL_TO_PRAYER_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.HEARING_THE_ATHAN_AZAAN_CALL_TO_PRAYER_TR);
                break;
            case 6:
                arabicTexts = context.getResources().getStringArray(R.array.LEAVING_THE_MOSQUE_AR);
                englishTexts = context.getResources().getStringArray(R.array.LEAVING_THE_MOSQUE_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.LEAVING_THE_MOSQUE_TR);
                break;
            case 7:
                arabicTexts = context.getResources().getStringArray(R.array.HEARING_THE_ATHAN_AR);
                englishTexts = context.getResources().getStringArray(R.array.HEARING_THE_ATHAN_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.HEARING_THE_ATHAN_TR);
                break;
            case 8:
                arabicTexts = context.getResources().getStringArray(R.array.After_replying_to_the_call_of_Muaththin_AR);
                englishTexts = context.getResources().getStringArray(R.array.After_replying_to_the_call_of_Muaththin_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.After_replying_to_the_call_of_Muaththin_TR);
                break;
            case 9:
                arabicTexts = context.getResources().getStringArray(R.array.COMLETING_THE_PRAYER_AR);
                englishTexts = context.getResources().getStringArray(R.array.COMLETING_THE_PRAYER_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.COMLETING_THE_PRAYER_TR);
                break;
            case 10:
                arabicTexts = context.getResources().getStringArray(R.array.IF_YOU_ARE_AFRAIDTO_GO_TO_SLEEP_OR_FEEL_LONELY_AND_DEPRESSED_AR);
                englishTexts = context.getResources().getStringArray(R.array.IF_YOU_ARE_AFRAIDTO_GO_TO_SLEEP_OR_FEEL_LONELY_AND_DEPRESSED_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.IF_YOU_ARE_AFRAIDTO_GO_TO_SLEEP_OR_FEEL_LONELY_AND_DEPRESSED_TR);
                break;
            case 11:
                arabicTexts = context.getResources().getStringArray(R.array.INVOCATION_AGAINST_AN_ENEMY_AR);
                englishTexts = context.getResources().getStringArray(R.array.INVOCATION_AGAINST_AN_ENEMY_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.INVOCATION_AGAINST_AN_ENEMY_TR);
                break;
            case 12:
                arabicTexts = context.getResources().getStringArray(R.array.IF_YOU_FEAR_PEOPLE_MAY_HARM_YOU_AR);
                englishTexts = context.getResources().getStringArray(R.array.IF_YOU_FEAR_PEOPLE_MAY_HARM_YOU_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.IF_YOU_FEAR_PEOPLE_MAY_HARM_YOU_TR);
                break;
            case 13:
                arabicTexts = context.getResources().getStringArray(R.array.INVOCATION_AGAINST_THE_DISTRACTIONS_OF_STAN_DURING_PRAYER_AND_RECITATION_OF_QURAN_AR);
                englishTexts = context.getResources().getStringArray(R.array.INVOCATION_AGAINST_THE_DISTRACTIONS_OF_STAN_DURING_PRAYER_AND_RECITATION_OF_QURAN_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.INVOCATION_AGAINST_THE_DISTRACTIONS_OF_STAN_DURING_PRAYER_AND_RECITATION_OF_QURAN_TR);
                break;
            case 14:
                arabicTexts = context.getResources().getStringArray(R.array.WHEN_YOU_FIND_SOMETHING_BECOMING_DIFFICULT_FOR_YOU_AR);
                englishTexts = context.getResources().getStringArray(R.array.WHEN_YOU_FIND_SOMETHING_BECOMING_DIFFICULT_FOR_YOU_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.WHEN_YOU_FIND_SOMETHING_BECOMING_DIFFICULT_FOR_YOU_TR);
                break;
            case 15:
                arabicTexts = context.getResources().getStringArray(R.array.WHEN_SOMETHING_YOU_DISLIKE_HAPPENS_OR_FOR_WHEN_YOU_FAIL_TO_ACHIEVE_WHAT_YOU_ATTEMPT_TO_DO_AR);
                englishTexts = context.getResources().getStringArray(R.array.WHEN_SOMETHING_YOU_DISLIKE_HAPPENS_OR_FOR_WHEN_YOU_FAIL_TO_ACHIEVE_WHAT_YOU_ATTEMPT_TO_DO_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.WHEN_SOMETHING_YOU_DISLIKE_HAPPENS_OR_FOR_WHEN_YOU_FAIL_TO_ACHIEVE_WHAT_YOU_ATTEMPT_TO_DO_TR);
                break;
            case 16:
                arabicTexts = context.getResources().getStringArray(R.array.SEEK_ALLAH_PROTECTION_FOR_CHILDREN_AR);
                englishTexts = context.getResources().getStringArray(R.array.SEEK_ALLAH_PROTECTION_FOR_CHILDREN_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.SEEK_ALLAH_PROTECTION_FOR_CHILDREN_TR);
                break;
            case 17:
                arabicTexts = context.getResources().getStringArray(R.array.ENCOURAGE_THE_DYING_PERSON_TO_SAY_AR);
                englishTexts = context.getResources().getStringArray(R.array.ENCOURAGE_THE_DYING_PERSON_TO_SAY_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.ENCOURAGE_THE_DYING_PERSON_TO_SAY_TR);
                break;
            case 18:
                arabicTexts = context.getResources().getStringArray(R.array.INVOCATION_FOR_WHEN_TARGEDY_TRIKES_AR);
                englishTexts = context.getResources().getStringArray(R.array.INVOCATION_FOR_WHEN_TARGEDY_TRIKES_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.INVOCATION_FOR_WHEN_TARGEDY_TRIKES_TR);
                break;
            case 19:
                arabicTexts = context.getResources().getStringArray(R.array.INVOCATION_FOR_CLOSING_THE_EYES_OF_THE_DEAD_AR);
                englishTexts = context.getResources().getStringArray(R.array.INVOCATION_FOR_CLOSING_THE_EYES_OF_THE_DEAD_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.INVOCATION_FOR_CLOSING_THE_EYES_OF_THE_DEAD_TR);
                break;
            case 20:
                arabicTexts = context.getResources().getStringArray(R.array.INVOCATION_FOR_A_BOY_IN_THE_FUNERAL_PRAYER_AR);
                englishTexts = context.getResources().getStringArray(R.array.INVOCATION_FOR_A_BOY_IN_THE_FUNERAL_PRAYER_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.INVOCATION_FOR_A_BOY_IN_THE_FUNERAL_PRAYER_TR);
                break;
            case 21:
                arabicTexts = context.getResources().getStringArray(R.array.INVOCATION_FOR_A_GIRL_IN_THE_FUNERAL_PRAYER_AR);
                englishTexts = context.getResources().getStringArray(R.array.INVOCATION_FOR_A_GIRL_IN_THE_FUNERAL_PRAYER_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.INVOCATION_FOR_A_GIRL_IN_THE_FUNERAL_PRAYER_TR);
                break;
            case 22:
                arabicTexts = context.getResources().getStringArray(R.array.INVOCATION_TO_BE_RECITED_WHEN_PLACING_THE_DEAD_IN_HIS_GRAVE_AR);
                englishTexts = context.getResources().getStringArray(R.array.INVOCATION_TO_BE_RECITED_WHEN_PLACING_THE_DEAD_IN_HIS_GRAVE_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.INVOCATION_TO_BE_RECITED_WHEN_PLACING_THE_DEAD_IN_HIS_GRAVE_TR);
                break;
            case 23:
                arabicTexts = context.getResources().getStringArray(R.array.INVOCATION_TO_BE_RECITED_AFTER_BURYING_THE_DEAD_AR);
                englishTexts = context.getResources().getStringArray(R.array.INVOCATION_TO_BE_RECITED_AFTER_BURYING_THE_DEAD_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.INVOCATION_TO_BE_RECITED_AFTER_BURYING_THE_DEAD_TR);
                break;
            case 24:
                arabicTexts = context.getResources().getStringArray(R.array.INVOCATION_FOR_VISITING_GRAVES_AR);
                englishTexts = context.getResources().getStringArray(R.array.INVOCATION_FOR_VISITING_GRAVES_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.INVOCATION_FOR_VISITING_GRAVES_TR);
                break;
            case 25:
                arabicTexts = context.getResources().getStringArray(R.array.INVOCATION_FOR_WHEN_IT_THUNDERS_AR);
                englishTexts = context.getResources().getStringArray(R.array.INVOCATION_FOR_WHEN_IT_THUNDERS_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.INVOCATION_FOR_WHEN_IT_THUNDERS_TR);
                break;
            case 26:
                arabicTexts = context.getResources().getStringArray(R.array.INVOCATIONS_FOR_WHEN_IT_RAINS_AR);
                englishTexts = context.getResources().getStringArray(R.array.INVOCATIONS_FOR_WHEN_IT_RAINS_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.INVOCATIONS_FOR_WHEN_IT_RAINS_TR);
                break;
            case 27:
                arabicTexts = context.getResources().getStringArray(R.array.SUPPLICATION_AFTER_IT_RAINS_AR);
                englishTexts = context.getResources().getStringArray(R.array.SUPPLICATION_AFTER_IT_RAINS_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.SUPPLICATION_AFTER_IT_RAINS_TR);
                break;
            case 28:
                arabicTexts = context.getResources().getStringArray(R.array.INVOCATION_FOR_THE_WITHHOLDING_OF_THE_RAIN_AR);
                englishTexts = context.getResources().getStringArray(R.array.INVOCATION_FOR_THE_WITHHOLDING_OF_THE_RAIN_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.INVOCATION_FOR_THE_WITHHOLDING_OF_THE_RAIN_TR);
                break;
            case 29:
                arabicTexts = context.getResources().getStringArray(R.array.INVOCATION_BEFORE_EATING_AR);
                englishTexts = context.getResources().getStringArray(R.array.INVOCATION_BEFORE_EATING_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.INVOCATION_BEFORE_EATING_TR);
                break;
            case 30:
                arabicTexts = context.getResources().getStringArray(R.array.WHOEVER_ALLAH_HAS_GIVEN_MILK_TO_DRINK_SHOULD_SAY_AR);
                englishTexts = context.getResources().getStringArray(R.array.WHOEVER_ALLAH_HAS_GIVEN_MILK_TO_DRINK_SHOULD_SAY_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.WHOEVER_ALLAH_HAS_GIVEN_MILK_TO_DRINK_SHOULD_SAY_TR);
                break;
            case 31:
                arabicTexts = context.getResources().getStringArray(R.array.A_DINNER_GUESTS_INVOCATION_FOR_HIS_HOST_AR);
                englishTexts = context.getResources().getStringArray(R.array.A_DINNER_GUESTS_INVOCATION_FOR_HIS_HOST_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.A_DINNER_GUESTS_INVOCATION_FOR_HIS_HOST_TR);
                break;
            case 32:
                arabicTexts = context.getResources().getStringArray(R.array.INVOCATION_FOR_SOMEONE_WHO_GIVES_YOU_DRINK_OR_OFFERS_IT_TO_YOU_AR);
                englishTexts = context.getResources().getStringArray(R.array.INVOCATION_FOR_SOMEONE_WHO_GIVES_YOU_DRINK_OR_OFFERS_IT_TO_YOU_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.INVOCATION_FOR_SOMEONE_WHO_GIVES_YOU_DRINK_OR_OFFERS_IT_TO_YOU_TR);
                break;
            case 33:
                arabicTexts = context.getResources().getStringArray(R.array.INVOCATION_FOR_A_FAMILY_WHO_INVITES_YOU_TO_BREAK_YOUR_FAST_WITH_THEM_AR);
                englishTexts = context.getResources().getStringArray(R.array.INVOCATION_FOR_A_FAMILY_WHO_INVITES_YOU_TO_BREAK_YOUR_FAST_WITH_THEM_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.INVOCATION_FOR_A_FAMILY_WHO_INVITES_YOU_TO_BREAK_YOUR_FAST_WITH_THEM_TR);
                break;
            case 34:
                arabicTexts = context.getResources().getStringArray(R.array.SOMEONE_WHO_OFFERS_YOU_FOOD_WHEN_YOU_ARE_FASTING_WHICH_YOU_DECLINE_AR);
                englishTexts = context.getResources().getStringArray(R.array.SOMEONE_WHO_OFFERS_YOU_FOOD_WHEN_YOU_ARE_FASTING_WHICH_YOU_DECLINE_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.SOMEONE_WHO_OFFERS_YOU_FOOD_WHEN_YOU_ARE_FASTING_WHICH_YOU_DECLINE_TR);
                break;
            case 35:
                arabicTexts = context.getResources().getStringArray(R.array.WHEN_YOU_SEE_THE_FIRST_DATES_OF_THE_SEASON_AR);
                englishTexts = context.getResources().getStringArray(R.array.WHEN_YOU_SEE_THE_FIRST_DATES_OF_THE_SEASON_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.WHEN_YOU_SEE_THE_FIRST_DATES_OF_THE_SEASON_TR);
                break;
            case 36:
                arabicTexts = context.getResources().getStringArray(R.array.TO_THE_DISBELIEVER_IF_HE_SNEEZES_AND_PRAISES_ALLAH_AR);
                englishTexts = context.getResources().getStringArray(R.array.TO_THE_DISBELIEVER_IF_HE_SNEEZES_AND_PRAISES_ALLAH_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.TO_THE_DISBELIEVER_IF_HE_SNEEZES_AND_PRAISES_ALLAH_TR);
                break;
            case 37:
                arabicTexts = context.getResources().getStringArray(R.array.INVOCATION_FOR_THE_GROOM_AR);
                englishTexts = context.getResources().getStringArray(R.array.INVOCATION_FOR_THE_GROOM_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.INVOCATION_FOR_THE_GROOM_TR);
                break;
            case 38:
                arabicTexts = context.getResources().getStringArray(R.array.WHAT_GROOM_SAYS_UPON_PURCHASING_AN_ANIMAL_AR);
                englishTexts = context.getResources().getStringArray(R.array.WHAT_GROOM_SAYS_UPON_PURCHASING_AN_ANIMAL_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.WHAT_GROOM_SAYS_UPON_PURCHASING_AN_ANIMAL_TR);
                break;
            case 39:
                arabicTexts = context.getResources().getStringArray(R.array.INVOCATION_TO_BE_RECITED_BEFORE_INTERCOUSE_AR);
                englishTexts = context.getResources().getStringArray(R.array.INVOCATION_TO_BE_RECITED_BEFORE_INTERCOUSE_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.INVOCATION_TO_BE_RECITED_BEFORE_INTERCOUSE_TR);
                break;
            case 40:
                arabicTexts = context.getResources().getStringArray(R.array.INVOCATION_FOR_ANGER_AR);
                englishTexts = context.getResources().getStringArray(R.array.INVOCATION_FOR_ANGER_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.INVOCATION_FOR_ANGER_TR);
                break;
            case 41:
                arabicTexts = context.getResources().getStringArray(R.array.IF_YOU_SEE_SOMEONE_AFFLICTED_BY_MISFORTUNE_AR);
                englishTexts = context.getResources().getStringArray(R.array.IF_YOU_SEE_SOMEONE_AFFLICTED_BY_MISFORTUNE_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.IF_YOU_SEE_SOMEONE_AFFLICTED_BY_MISFORTUNE_TR);
                break;
            case 42:
                arabicTexts = context.getResources().getStringArray(R.array.SAY_WHILE_SITTING_IN_A_ASSEMBLY_AR);
                englishTexts = context.getResources().getStringArray(R.array.SAY_WHILE_SITTING_IN_A_ASSEMBLY_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.SAY_WHILE_SITTING_IN_A_ASSEMBLY_TR);
                break;
            case 43:
                arabicTexts = context.getResources().getStringArray(R.array.THE_EXPIATION_OF_ASSEMBLY_Kaffaaratul_Majlis_AR);
                englishTexts = context.getResources().getStringArray(R.array.THE_EXPIATION_OF_ASSEMBLY_Kaffaaratul_Majlis_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.THE_EXPIATION_OF_ASSEMBLY_Kaffaaratul_Majlis_TR);
                break;
            case 44:
                arabicTexts = context.getResources().getStringArray(R.array.FOR_SOMEONE_WHO_SAYS_May_Allah_forgive_you_AR);
                englishTexts = context.getResources().getStringArray(R.array.FOR_SOMEONE_WHO_SAYS_May_Allah_forgive_you_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.FOR_SOMEONE_WHO_SAYS_May_Allah_forgive_you_TR);
                break;
            case 45:
                arabicTexts = context.getResources().getStringArray(R.array.FOR_SOMEONE_WHO_DOES_GOOD_TO_YOU_AR);
                englishTexts = context.getResources().getStringArray(R.array.FOR_SOMEONE_WHO_DOES_GOOD_TO_YOU_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.FOR_SOMEONE_WHO_DOES_GOOD_TO_YOU_TR);
                break;
            case 46:
                arabicTexts = context.getResources().getStringArray(R.array.SOMEONE_WHO_TELLS_YOU_I_LOVE_YOU_FOR_THE_SAKE_OF_ALLAH_AR);
                englishTexts = context.getResources().getStringArray(R.array.SOMEONE_WHO_TELLS_YOU_I_LOVE_YOU_FOR_THE_SAKE_OF_ALLAH_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.SOMEONE_WHO_TELLS_YOU_I_LOVE_YOU_FOR_THE_SAKE_OF_ALLAH_TR);
                break;
            case 47:
                arabicTexts = context.getResources().getStringArray(R.array.FOR_SOMEONE_WHO_OFFERS_YOU_A_SHAREOF_HIS_WEALTH_AR);
                englishTexts = context.getResources().getStringArray(R.array.FOR_SOMEONE_WHO_OFFERS_YOU_A_SHAREOF_HIS_WEALTH_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.FOR_SOMEONE_WHO_OFFERS_YOU_A_SHAREOF_HIS_WEALTH_TR);
                break;
            case 48:
                arabicTexts = context.getResources().getStringArray(R.array.FOR_SOMEONE_WHO_LENDS_YOU_MONEY_UPON_RECEIPT_OF_THE_LOAN_AR);
                englishTexts = context.getResources().getStringArray(R.array.FOR_SOMEONE_WHO_LENDS_YOU_MONEY_UPON_RECEIPT_OF_THE_LOAN_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.FOR_SOMEONE_WHO_LENDS_YOU_MONEY_UPON_RECEIPT_OF_THE_LOAN_TR);
                break;
            case 49:
                arabicTexts = context.getResources().getStringArray(R.array.FOR_FEAR_OF_SHIRK_AR);
                englishTexts = context.getResources().getStringArray(R.array.FOR_FEAR_OF_SHIRK_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.FOR_FEAR_OF_SHIRK_TR);
                break;
            case 50:
                arabicTexts = context.getResources().getStringArray(R.array.FOR_SOMEONE_WHO_TELLS_YOU_MAY_ALLAH_BLESS_YOU_AR);
                englishTexts = context.getResources().getStringArray(R.array.FOR_SOMEONE_WHO_TELLS_YOU_MAY_ALLAH_BLESS_YOU_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.FOR_SOMEONE_WHO_TELLS_YOU_MAY_ALLAH_BLESS_YOU_TR);
                break;
            case 51:
                arabicTexts = context.getResources().getStringArray(R.array.AGAINST_EVIL_PROTENT_AR);
                englishTexts = context.getResources().getStringArray(R.array.AGAINST_EVIL_PROTENT_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.AGAINST_EVIL_PROTENT_TR);
                break;
            case 52:
                arabicTexts = context.getResources().getStringArray(R.array.INVOCATION_FOR_RIDING_IN_A_VEHICLE_OR_ON_AN_ANIMAL_AR);
                englishTexts = context.getResources().getStringArray(R.array.INVOCATION_FOR_RIDING_IN_A_VEHICLE_OR_ON_AN_ANIMAL_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.INVOCATION_FOR_RIDING_IN_A_VEHICLE_OR_ON_AN_ANIMAL_TR);
                break;
            case 53:
                arabicTexts = context.getResources().getStringArray(R.array.INVOCATION_FOR_TRAVELING_AR);
                englishTexts = context.getResources().getStringArray(R.array.INVOCATION_FOR_TRAVELING_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.INVOCATION_FOR_TRAVELING_TR);
                break;
            case 54:
                arabicTexts = context.getResources().getStringArray(R.array.UPON_RETURNING_FROM_TRAVELING_RECITE_THE_SAME_AGAIN_ADDING_AR);
                englishTexts = context.getResources().getStringArray(R.array.UPON_RETURNING_FROM_TRAVELING_RECITE_THE_SAME_AGAIN_ADDING_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.UPON_RETURNING_FROM_TRAVELING_RECITE_THE_SAME_AGAIN_ADDING_TR);
                break;
            case 55:
                arabicTexts = context.getResources().getStringArray(R.array.ENTERING_A_TOWN_OR_CITY_AR);
                englishTexts = context.getResources().getStringArray(R.array.ENTERING_A_TOWN_OR_CITY_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.ENTERING_A_TOWN_OR_CITY_TR);
                break;
            case 56:
                arabicTexts = context.getResources().getStringArray(R.array.INVOCATION_FOR_ENTERING_A_MARKET_AR);
                englishTexts = context.getResources().getStringArray(R.array.INVOCATION_FOR_ENTERING_A_MARKET_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.INVOCATION_FOR_ENTERING_A_MARKET_TR);
                break;
            case 57:
                arabicTexts = context.getResources().getStringArray(R.array.INVOCATION_FOR_WHEN_YOUR_VEHICLE_OR_MOUNT_BEGINS_TO_FAIL_AR);
                englishTexts = context.getResources().getStringArray(R.array.INVOCATION_FOR_WHEN_YOUR_VEHICLE_OR_MOUNT_BEGINS_TO_FAIL_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.INVOCATION_FOR_WHEN_YOUR_VEHICLE_OR_MOUNT_BEGINS_TO_FAIL_TR);
                break;
            case 58:
                arabicTexts = context.getResources().getStringArray(R.array.TRAVELERS_INVOCATION_AT_DAWN_AR);
                englishTexts = context.getResources().getStringArray(R.array.TRAVELERS_INVOCATION_AT_DAWN_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.TRAVELERS_INVOCATION_AT_DAWN_TR);
                break;
            case 59:
                arabicTexts = context.getResources().getStringArray(R.array.INVOCATION_FOR_A_LAYER_STOPPING_ALONG_THE_WAY_ON_THE_JOURNEY_AR);
                englishTexts = context.getResources().getStringArray(R.array.INVOCATION_FOR_A_LAYER_STOPPING_ALONG_THE_WAY_ON_THE_JOURNEY_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.INVOCATION_FOR_A_LAYER_STOPPING_ALONG_THE_WAY_ON_THE_JOURNEY_TR);
                break;
            case 60:
                arabicTexts = context.getResources().getStringArray(R.array.WHAT_TO_SAY_UPON_RETURNING_FROM_A_JURNEY_AR);
                englishTexts = context.getResources().getStringArray(R.array.WHAT_TO_SAY_UPON_RETURNING_FROM_A_JURNEY_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.WHAT_TO_SAY_UPON_RETURNING_FROM_A_JURNEY_TR);
                break;
            case 61:
                arabicTexts = context.getResources().getStringArray(R.array.HOW_TO_REPLY_TO_A_DISBELIEVER_IF_HE_SAYS_SALAM_TO_YOU_AR);
                englishTexts = context.getResources().getStringArray(R.array.HOW_TO_REPLY_TO_A_DISBELIEVER_IF_HE_SAYS_SALAM_TO_YOU_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.HOW_TO_REPLY_TO_A_DISBELIEVER_IF_HE_SAYS_SALAM_TO_YOU_TR);
                break;
            case 62:
                arabicTexts = context.getResources().getStringArray(R.array.SOMEONE_YOU_HAVE_SPOKEN_ILL_TO_AR);
                englishTexts = context.getResources().getStringArray(R.array.SOMEONE_YOU_HAVE_SPOKEN_ILL_TO_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.SOMEONE_YOU_HAVE_SPOKEN_ILL_TO_TR);
                break;
            case 63:
                arabicTexts = context.getResources().getStringArray(R.array.HOW_A_MUSLIM_SHOULD_PRAISE_AN_OTHER_MUSLIM_AR);
                englishTexts = context.getResources().getStringArray(R.array.HOW_A_MUSLIM_SHOULD_PRAISE_AN_OTHER_MUSLIM_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.HOW_A_MUSLIM_SHOULD_PRAISE_AN_OTHER_MUSLIM_TR);
                break;
            case 64:
                arabicTexts = context.getResources().getStringArray(R.array.WHAT_A_MUSLIM_SHOULD_SAY_WHEN_HE_IS_PRAISED_AR);
                englishTexts = context.getResources().getStringArray(R.array.WHAT_A_MUSLIM_SHOULD_SAY_WHEN_HE_IS_PRAISED_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.WHAT_A_MUSLIM_SHOULD_SAY_WHEN_HE_IS_PRAISED_TR);
                break;
            case 65:
                arabicTexts = context.getResources().getStringArray(R.array.THE_PILGRIMS_ANNOUNCEMENT_OF_HIS_ARRIVAL_FORHAJJ_OR_UMRAH_AR);
                englishTexts = context.getResources().getStringArray(R.array.THE_PILGRIMS_ANNOUNCEMENT_OF_HIS_ARRIVAL_FORHAJJ_OR_UMRAH_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.THE_PILGRIMS_ANNOUNCEMENT_OF_HIS_ARRIVAL_FORHAJJ_OR_UMRAH_TR);
                break;
            case 66:
                arabicTexts = context.getResources().getStringArray(R.array.INVOCATION_TO_BE_RECITED_BETWEEN_THE_YEMENI_CORNER_AND_THE_BLACK_STONE_AR);
                englishTexts = context.getResources().getStringArray(R.array.INVOCATION_TO_BE_RECITED_BETWEEN_THE_YEMENI_CORNER_AND_THE_BLACK_STONE_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.INVOCATION_TO_BE_RECITED_BETWEEN_THE_YEMENI_CORNER_AND_THE_BLACK_STONE_TR);
                break;
            case 67:
                arabicTexts = context.getResources().getStringArray(R.array.INVOCATION_TO_BE_RECITED_ON_THE_DAY_OF_ARAFAAT_AR);
                englishTexts = context.getResources().getStringArray(R.array.INVOCATION_TO_BE_RECITED_ON_THE_DAY_OF_ARAFAAT_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.INVOCATION_TO_BE_RECITED_ON_THE_DAY_OF_ARAFAAT_TR);
                break;
            case 68:
                arabicTexts = context.getResources().getStringArray(R.array.WHAT_TO_SAY_WHEN_YOU_FEEL_A_PAIN_IN_YOUR_BODY_AR);
                englishTexts = context.getResources().getStringArray(R.array.WHAT_TO_SAY_WHEN_YOU_FEEL_A_PAIN_IN_YOUR_BODY_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.WHAT_TO_SAY_WHEN_YOU_FEEL_A_PAIN_IN_YOUR_BODY_TR);
                break;
            case 69:
                arabicTexts = context.getResources().getStringArray(R.array.WHAT_SAY_WHEN_YOU_FEEL_FRIGHTENED_AR);
                englishTexts = context.getResources().getStringArray(R.array.WHAT_SAY_WHEN_YOU_FEEL_FRIGHTENED_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.WHAT_SAY_WHEN_YOU_FEEL_FRIGHTENED_TR);
                break;
            case 70:
                arabicTexts = context.getResources().getStringArray(R.array.WHAT_TO_SAY_WHEN_SLAUGHTERING_OR_SACRIFICING_AN_ANIMAL_AR);
                englishTexts = context.getResources().getStringArray(R.array.WHAT_TO_SAY_WHEN_SLAUGHTERING_OR_SACRIFICING_AN_ANIMAL_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.WHAT_TO_SAY_WHEN_SLAUGHTERING_OR_SACRIFICING_AN_ANIMAL_TR);
                break;
             case 71:
                arabicTexts = context.getResources().getStringArray(R.array.WHAT_TO_SAY_TO_FOILTHE_DEVILS_PLOTS_AR);
                englishTexts = context.getResources().getStringArray(R.array.WHAT_TO_SAY_TO_FOILTHE_DEVILS_PLOTS_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.WHAT_TO_SAY_TO_FOILTHE_DEVILS_PLOTS_TR);
                break;
            case 72:
                // Only this case writes a log. The tag is the section number turned into a string
                // ("72") and the message is fixed text. The log has no effect on which arrays are
                // loaded.
                Log.i(section + "", "in73");
                arabicTexts = context.getResources().getStringArray(R.array.WHEN_YOU_WAKE_UP_AR);
                englishTexts = context.getResources().getStringArray(R.array.WHEN_YOU_WAKE_UP_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.WHEN_YOU_WAKE_UP_TR);
                break;
            case 73:
                arabicTexts = context.getResources().getStringArray(R.array.REPENTANCE_AND_SEEKING_FORGIVENESS_AR);
                englishTexts = context.getResources().getStringArray(R.array.REPENTANCE_AND_SEEKING_FORGIVENESS_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.REPENTANCE_AND_SEEKING_FORGIVENESS_TR);
                break;
             case 74:
                arabicTexts = context.getResources().getStringArray(R.array.INVOCATION_TO_BE_RECITED_WHILE_STANDING_AT_SAFA_AND_MARWAH_AR);
                englishTexts = context.getResources().getStringArray(R.array.INVOCATION_TO_BE_RECITED_WHILE_STANDING_AT_SAFA_AND_MARWAH_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.INVOCATION_TO_BE_RECITED_WHILE_STANDING_AT_SAFA_AND_MARWAH_TR);
                break;
             case 75:
                arabicTexts = context.getResources().getStringArray(R.array.WHEN_YOU_FEEL_A_PAIN_IN_YOUR_BODY_AR);
                englishTexts = context.getResources().getStringArray(R.array.WHEN_YOU_FEEL_A_PAIN_IN_YOUR_BODY_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.WHEN_YOU_FEEL_A_PAIN_IN_YOUR_BODY_TR);
                break;
             case 76:
                arabicTexts = context.getResources().getStringArray(R.array.WHAT_TO_SAY_WHEN_SURPRISED_OR_STARTLED_AR);
                englishTexts = context.getResources().getStringArray(R.array.WHAT_TO_SAY_WHEN_SURPRISED_OR_STARTLED_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.WHAT_TO_SAY_WHEN_SURPRISED_OR_STARTLED_TR);
                break;
             case 77:
                arabicTexts = context.getResources().getStringArray(R.array.IF_SOMETHING_HAPPENS_TO_PLEASE_YOU_OR_TO_DISPLEASE_YOU_AR);
                englishTexts = context.getResources().getStringArray(R.array.IF_SOMETHING_HAPPENS_TO_PLEASE_YOU_OR_TO_DISPLEASE_YOU_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.IF_SOMETHING_HAPPENS_TO_PLEASE_YOU_OR_TO_DISPLEASE_YOU_TR);
                break;
             case 78:
                arabicTexts = context.getResources().getStringArray(R.array.THE_TRAVELERS_INVOCAITION_FOR_THE_ONE_HE_LEAVES_BEHIND_AR);
                englishTexts = context.getResources().getStringArray(R.array.THE_TRAVELERS_INVOCAITION_FOR_THE_ONE_HE_LEAVES_BEHIND_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.THE_TRAVELERS_INVOCAITION_FOR_THE_ONE_HE_LEAVES_BEHIND_TR);
                break;
             case 79:
                arabicTexts = context.getResources().getStringArray(R.array.INVOCATION_FOR_SNEEZING_AR);
                englishTexts = context.getResources().getStringArray(R.array.INVOCATION_FOR_SNEEZING_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.INVOCATION_FOR_SNEEZING_TR);
                break;
             case 80:
                arabicTexts = context.getResources().getStringArray(R.array.INVOCATION_AFTER_EATING_AR);
                englishTexts = context.getResources().getStringArray(R.array.INVOCATION_AFTER_EATING_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.INVOCATION_AFTER_EATING_TR);
                break;
            case 81:
                arabicTexts = context.getResources().getStringArray(R.array.IF_YOU_FORGET_TO_READ_FAST_DUA_AR);
                englishTexts = context.getResources().getStringArray(R.array.IF_YOU_FORGET_TO_READ_FAST_DUA_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.IF_YOU_FORGET_TO_READ_FAST_DUA_TR);
                break;
            case 82:
                arabicTexts = context.getResources().getStringArray(R.array.INVOCATION_FOR_BREAKING_THE_FAST_AR);
                englishTexts = context.getResources().getStringArray(R.array.INVOCATION_FOR_BREAKING_THE_FAST_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.INVOCATION_FOR_BREAKING_THE_FAST_TR);
                break;
            case 83:
                arabicTexts = context.getResources().getStringArray(R.array.RISING_FROM_THE_RUKU_AR);
                englishTexts = context.getResources().getStringArray(R.array.RISING_FROM_THE_RUKU_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.RISING_FROM_THE_RUKU_TR);
                break;
            case 84:
                arabicTexts = context.getResources().getStringArray(R.array.INVOCATION_FOR_SIGHTING_THE_NEW_MOON_AR);
                englishTexts = context.getResources().getStringArray(R.array.INVOCATION_FOR_SIGHTING_THE_NEW_MOON_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.INVOCATION_FOR_SIGHTING_THE_NEW_MOON_TR);
                break;
            case 85:
                arabicTexts = context.getResources().getStringArray(R.array.SOMEONE_WHO_HAS_PUT_ON_NEW_CLOTHES_AR);
                englishTexts = context.getResources().getStringArray(R.array.SOMEONE_WHO_HAS_PUT_ON_NEW_CLOTHES_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.SOMEONE_WHO_HAS_PUT_ON_NEW_CLOTHES_TR);
                break;
            case 86:
                arabicTexts = context.getResources().getStringArray(R.array.WHEN_UNDRESSING_AR);
                englishTexts = context.getResources().getStringArray(R.array.WHEN_UNDRESSING_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.WHEN_UNDRESSING_TR);
                break;
            case 87:
                arabicTexts = context.getResources().getStringArray(R.array.COMLETING_ABLUTION_AR);
                englishTexts = context.getResources().getStringArray(R.array.COMLETING_ABLUTION_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.COMLETING_ABLUTION_TR);
                break;
            case 88:
                arabicTexts = context.getResources().getStringArray(R.array.WHEN_LEAVING_THE_HOUSE_AR);
                englishTexts = context.getResources().getStringArray(R.array.WHEN_LEAVING_THE_HOUSE_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.WHEN_LEAVING_THE_HOUSE_TR);
                break;
            case 89:
                arabicTexts = context.getResources().getStringArray(R.array.WHEN_ENTERING_THE_HOUSE_AR);
                englishTexts = context.getResources().getStringArray(R.array.WHEN_ENTERING_THE_HOUSE_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.WHEN_ENTERING_THE_HOUSE_TR);
                break;
            case 90:
                arabicTexts = context.getResources().getStringArray(R.array.Between_the_call_to_prayer_AR);
                englishTexts = context.getResources().getStringArray(R.array.Between_the_call_to_prayer_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.Between_the_call_to_prayer_TR);
                break;
            case 91:
                arabicTexts = context.getResources().getStringArray(R.array.ENTERING_THE_MOSQUE_AR);
                englishTexts = context.getResources().getStringArray(R.array.ENTERING_THE_MOSQUE_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.ENTERING_THE_MOSQUE_TR);
                break;
            case 92:
                arabicTexts = context.getResources().getStringArray(R.array.DURING_BOWING_IN_PRAYER_AR);
                englishTexts = context.getResources().getStringArray(R.array.DURING_BOWING_IN_PRAYER_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.DURING_BOWING_IN_PRAYER_TR);
                break;
            case 93:
                arabicTexts = context.getResources().getStringArray(R.array.DURING_SUJOOD_PROSTRATION_AR);
                englishTexts = context.getResources().getStringArray(R.array.DURING_SUJOOD_PROSTRATION_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.DURING_SUJOOD_PROSTRATION_TR);
                break;
            case 94:
                arabicTexts = context.getResources().getStringArray(R.array.SITTING_BETWEEN_TWO_PROSTRATIONS_AR);
                englishTexts = context.getResources().getStringArray(R.array.SITTING_BETWEEN_TWO_PROSTRATIONS_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.SITTING_BETWEEN_TWO_PROSTRATIONS_TR);
                break;
            case 95:
                arabicTexts = context.getResources().getStringArray(R.array.SUPPLICATIONSFOR_PROSTRATING_DUE_TORECITATION_OF_THE_QURAN_AR);
                englishTexts = context.getResources().getStringArray(R.array.SUPPLICATIONSFOR_PROSTRATING_DUE_TORECITATION_OF_THE_QURAN_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.SUPPLICATIONSFOR_PROSTRATING_DUE_TORECITATION_OF_THE_QURAN_TR);
                break;
            case 96:
                arabicTexts = context.getResources().getStringArray(R.array.AT_TASHAHHUD_SITTINGIN_PAPER_AR);
                englishTexts = context.getResources().getStringArray(R.array.AT_TASHAHHUD_SITTINGIN_PAPER_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.AT_TASHAHHUD_SITTINGIN_PAPER_TR);
                break;
            case 97:
                arabicTexts = context.getResources().getStringArray(R.array.AFTER_THE_FINAL_TASHAHHUD_AND_BEFORE_ENDING_THE_PRAYER_AR);
                englishTexts = context.getResources().getStringArray(R.array.AFTER_THE_FINAL_TASHAHHUD_AND_BEFORE_ENDING_THE_PRAYER_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.AFTER_THE_FINAL_TASHAHHUD_AND_BEFORE_ENDING_THE_PRAYER_TR);
                break;
            case 98:
                arabicTexts = context.getResources().getStringArray(R.array.AFTER_COMLETING_THE_PRAYER_AR);
                englishTexts = context.getResources().getStringArray(R.array.AFTER_COMLETING_THE_PRAYER_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.AFTER_COMLETING_THE_PRAYER_TR);
                break;
            case 99:
                arabicTexts = context.getResources().getStringArray(R.array.ISTIKHAARAH_SEEKING_ALLAHS_COUNSEL_AR);
                englishTexts = context.getResources().getStringArray(R.array.ISTIKHAARAH_SEEKING_ALLAHS_COUNSEL_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.ISTIKHAARAH_SEEKING_ALLAHS_COUNSEL_TR);
                break;
            case 100:
                arabicTexts = context.getResources().getStringArray(R.array.WORDS_OF_REMEMBRANCE_FOR_MORNING_AND_EVENING_AR);
                englishTexts = context.getResources().getStringArray(R.array.WORDS_OF_REMEMBRANCE_FOR_MORNING_AND_EVENING_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.WORDS_OF_REMEMBRANCE_FOR_MORNING_AND_EVENING_TR);
                break;
            case 101:
                arabicTexts = context.getResources().getStringArray(R.array.BEFORE_SLEEPING_AR);
                englishTexts = context.getResources().getStringArray(R.array.BEFORE_SLEEPING_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.BEFORE_SLEEPING_TR);
                break;
            case 102:
                arabicTexts = context.getResources().getStringArray(R.array.QUNUT_IN_THE_WITR_PRAYER_AR);
                englishTexts = context.getResources().getStringArray(R.array.QUNUT_IN_THE_WITR_PRAYER_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.QUNUT_IN_THE_WITR_PRAYER_TR);
                break;
            case 103:
                arabicTexts = context.getResources().getStringArray(R.array.SAY_IMMEDIATELY_FOLLOWING_THE_WITR_PRAYER_AR);
                englishTexts = context.getResources().getStringArray(R.array.SAY_IMMEDIATELY_FOLLOWING_THE_WITR_PRAYER_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.SAY_IMMEDIATELY_FOLLOWING_THE_WITR_PRAYER_TR);
                break;
            case 104:
                arabicTexts = context.getResources().getStringArray(R.array.INVOCATIONS_FOR_ANGUISH_AR);
                englishTexts = context.getResources().getStringArray(R.array.INVOCATIONS_FOR_ANGUISH_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.INVOCATIONS_FOR_ANGUISH_TR);
                break;
            case 105:
                arabicTexts = context.getResources().getStringArray(R.array.WHEN_YOU_MEET_AN_ADVERSARY_OR_A_POWERFUL_RULER_AR);
                englishTexts = context.getResources().getStringArray(R.array.WHEN_YOU_MEET_AN_ADVERSARY_OR_A_POWERFUL_RULER_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.WHEN_YOU_MEET_AN_ADVERSARY_OR_A_POWERFUL_RULER_TR);
                break;
            case 106:
                arabicTexts = context.getResources().getStringArray(R.array.IF_YOU_A_RE_STRICKEN_BY_DOUBT_IN_YOUR_FAITH_AR);
                englishTexts = context.getResources().getStringArray(R.array.IF_YOU_A_RE_STRICKEN_BY_DOUBT_IN_YOUR_FAITH_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.IF_YOU_A_RE_STRICKEN_BY_DOUBT_IN_YOUR_FAITH_TR);
                break;
            case 107:
                arabicTexts = context.getResources().getStringArray(R.array.INVOCATIONS_FOR_THE_SETTING_OF_A_DEBT_AR);
                englishTexts = context.getResources().getStringArray(R.array.INVOCATIONS_FOR_THE_SETTING_OF_A_DEBT_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.INVOCATIONS_FOR_THE_SETTING_OF_A_DEBT_TR);
                break;
            case 108:
                arabicTexts = context.getResources().getStringArray(R.array.CONGRATULATION_FOR_NEW_PARENTS_AND_HOW_THEY_SHOULD_RESPOND_AR);
                englishTexts = context.getResources().getStringArray(R.array.CONGRATULATION_FOR_NEW_PARENTS_AND_HOW_THEY_SHOULD_RESPOND_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.CONGRATULATION_FOR_NEW_PARENTS_AND_HOW_THEY_SHOULD_RESPOND_TR);
                break;
            case 109:
                arabicTexts = context.getResources().getStringArray(R.array.INVOCATIONS_FOR_VISITING_THE_SICK_AR);
                englishTexts = context.getResources().getStringArray(R.array.INVOCATIONS_FOR_VISITING_THE_SICK_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.INVOCATIONS_FOR_VISITING_THE_SICK_TR);
                break;
            case 110:
                arabicTexts = context.getResources().getStringArray(R.array.INVOCATION_OF_THE_TERMINALLY_ILL_AR);
                englishTexts = context.getResources().getStringArray(R.array.INVOCATION_OF_THE_TERMINALLY_ILL_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.INVOCATION_OF_THE_TERMINALLY_ILL_TR);
                break;
            case 111:
                arabicTexts = context.getResources().getStringArray(R.array.INVOCATION_OFR_THE_DEAD_IN_THE_FUNERAL_PRAYER_AR);
                englishTexts = context.getResources().getStringArray(R.array.INVOCATION_OFR_THE_DEAD_IN_THE_FUNERAL_PRAYER_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.INVOCATION_OFR_THE_DEAD_IN_THE_FUNERAL_PRAYER_TR);
                break;
            case 112:
                arabicTexts = context.getResources().getStringArray(R.array.INVOCATION_FOR_THE_BEREAVED_AR);
                englishTexts = context.getResources().getStringArray(R.array.INVOCATION_FOR_THE_BEREAVED_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.INVOCATION_FOR_THE_BEREAVED_TR);
                break;
            case 113:
                arabicTexts = context.getResources().getStringArray(R.array.INVOCATION_FOR_WHEN_THE_WIND_BLOWS_AR);
                englishTexts = context.getResources().getStringArray(R.array.INVOCATION_FOR_WHEN_THE_WIND_BLOWS_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.INVOCATION_FOR_WHEN_THE_WIND_BLOWS_TR);
                break;
            // Highest case in the switch. Adding a section means a new case that sets all three
            // arrays. The categories resource is read separately, and its length is never compared
            // with the number of cases here.
            case 114:
                arabicTexts = context.getResources().getStringArray(R.array.SOME_INVOCATIONS_FOR_RAIN_AR);
                englishTexts = context.getResources().getStringArray(R.array.SOME_INVOCATIONS_FOR_RAIN_EN);
                transliterationTexts = context.getResources().getStringArray(R.array.SOME_INVOCATIONS_FOR_RAIN_TR);
                break;
        }
    }


    /**
     * The list uses this value to decide which positions to request from getView, so every
     * position passed there stays below the Arabic array's length.
     */
    @Override
    public int getCount() {
        // The Arabic array is null when the section matched no case, or after releaseTexts. Either
        // way the list shows no rows instead of failing.
        if (arabicTexts != null) {
            return arabicTexts.length;
        }
        else{
            return 0;
        }
    }


    /**
     * The item for a row is its Arabic string alone. The English and transliteration texts for
     * that row come only through their array getters, using the same index.
     */
    @Override
    public Object getItem(int position) {
        // A position at or beyond the array's length returns null instead of throwing. For
        // example, with 5 entries, getItem(5) returns null.
        if (arabicTexts != null && (arabicTexts.length > position)) {
            return arabicTexts[position];
        }
        return null;
    }

    /**
     * The id is the row's position. It is not tied to the text, so ids carry no identity across
     * adapters for different sections.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    //Returns the Arabic texts of the section
    public String[] getArabicTexts() {
        // Returns the adapter's own array reference, so changing an element through it also
        // changes what getItem and getView return. Returns null for an unmatched section or after
        // releaseTexts.
        return arabicTexts;
    }
    //Returns the English texts of the section
    public String[] getEnglishTexts() {
        // Same array that getView reads for the English line, returned by reference. Returns null
        // under the same conditions as the Arabic array.
        return englishTexts;
    }
    //Returns the transliteration texts of the section
    public String[] getTransliterationTexts() {
        // Returns the transliteration array by reference. No method of this adapter reads it, so
        // this getter is the only way its texts leave the adapter.
        return transliterationTexts;
    }
    //returns supplications' names
    public String[] getCategories(){
        // Always set by the constructor, and releaseTexts does not clear it. This getter returns
        // the category list even after the section texts are gone.
        return categories;
    }


    //Release Arabic, English and transliteration Texts.
    public void releaseTexts() {
        // After this call getCount returns 0, getItem returns null and the three text getters
        // return null. Nothing in the adapter reloads the arrays, so the texts can't come back on
        // the same instance. The method does not call notifyDataSetChanged, so an attached list
        // only sees the empty count the next time it queries the adapter.
        if (arabicTexts != null) {
            arabicTexts = null;
        }
        // The English array is cleared along with the Arabic one. getView reads both, and the
        // count no longer reaches it once the Arabic array is null.
        if (englishTexts != null) {
            englishTexts = null;
        }
        // The transliteration array is only ever read through its getter, so clearing it affects
        // callers of getTransliterationTexts alone.
        if (transliterationTexts != null) {
            transliterationTexts = null;
        }
    }


    /**
     * Builds or rebinds the view for one row. The position must be below getCount, because the
     * method indexes arabicTexts and englishTexts directly without checking for null. The
     * numbering, truncation and text setting below run on every call. The inflation, view lookup
     * and styling run only for a newly created row.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Holds the row's cached views, from a new holder for a fresh row or from the tag of a
        // recycled one.
        ViewHolder holder;
        // Working copies of the two texts, shortened in place when they exceed the limit, so the
        // source arrays are never changed.
        String shortTextArabic, shortTextEnglish;
        // A null convertView means the list has no spare row view to reuse, so one is inflated and
        // styled here. Otherwise the earlier styling is still on the recycled view and only the
        // texts need to change.
        if (convertView == null) {
            // Inflated without a parent, so the row is not attached here; the list attaches the
            // returned view itself.
            convertView = inflater.inflate(R.layout.supplications_list_item, null);
            holder = new ViewHolder();
            // The view ids must exist in the supplications_list_item layout, or the later calls on
            // these TextViews throw NullPointerException.
            holder.arabicView = (TextView) convertView.findViewById(R.id.txtArabic);
            // A Typeface is created from the asset file each time a row is inflated. Recycled rows
            // keep the one they were given, so the number of loads follows the number of inflated
            // rows, not the number of binds.
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/XBZar.ttf");
            holder.arabicView.setTypeface(typeface);
            // The English line gets its typeface from a static field of App, shared by every row,
            // instead of loading a font per row.
            holder.englishView = (TextView) convertView.findViewById(R.id.txtEng);
            // The number view gets no typeface here, so it keeps whatever the layout defines.
            holder.numberView = (TextView) convertView.findViewById(R.id.txtNumber);

            // Colours are set once for each inflated row. Nothing in getView changes them per
            // position, so recycled rows keep them unchanged.
            holder.arabicView.setTextColor(context.getResources().getColor(R.color.colorBlack));
            holder.englishView.setTextColor(context.getResources().getColor(R.color.colorDarkGray1));
            holder.numberView.setTextColor(context.getResources().getColor(R.color.colorBlack));
            // App.romanTypeface is read at inflation time. A null value at that moment would give
            // the English line the default font, per TextView.setTypeface.
            holder.englishView.setTypeface(App.romanTypeface);
            // Storing the holder as the tag lets the else branch recover it when this view is
            // offered back for another position.
            convertView.setTag(holder);
        } else {
            // The tag is assumed to be a ViewHolder. This holds because every view returned by
            // this method is tagged in the branch above.
            holder = (ViewHolder) convertView.getTag();
        }
        // The number is built from the separator and the position. For position 0 the steps give "
        // - ", then "1 - ".
        String number = " - ";
        number = (position + 1) + number;
        // Set on every call, because a recycled row still shows the number of the position it was
        // last used for.
        holder.numberView.setText(number);

        //truncateLength is set (above at the top of the class) to truncate 100 characters.
        shortTextArabic = arabicTexts[position];
        // Only texts longer than the limit are cut. A text of exactly 100 chars is shown whole.
        // One of 130 chars keeps chars 0 to 99 and gains " ...", giving 104.
        if (shortTextArabic.length() > truncateLength) {
            // substring(0, truncateLength) takes the first 100 chars, and " ..." marks the cut.
            // The substring is taken from the array element directly, which at this point equals
            // shortTextArabic.
            shortTextArabic = arabicTexts[position].substring(0, truncateLength) + " ...";
        }
        // Truncation happens before ArabicTextUtils.transform, so the transform receives the
        // shortened text with " ..." already at its end. What the transform returns is what the
        // row shows.
        holder.arabicView.setText(ArabicTextUtils.transform(shortTextArabic));

        // Read at the same position as the Arabic text. This relies on the English array being
        // parallel and at least as long as the Arabic one.
        shortTextEnglish = englishTexts[position];
        // Same rule as for Arabic. For example, a 250-char English text is cut to its first 100
        // chars plus " ...".
        if (shortTextEnglish.length() > truncateLength) {
            // The result is built from the original array element, and englishTexts itself is left
            // unchanged.
            shortTextEnglish = englishTexts[position].substring(0, truncateLength) + " ...";
        }
        // Unlike the Arabic line, the English text is set as it is, with no transform applied.
        holder.englishView.setText(shortTextEnglish);
        // Returns the inflated or recycled view with this position's number and both texts set,
        // for the list to draw.
        return convertView;
    }

}
