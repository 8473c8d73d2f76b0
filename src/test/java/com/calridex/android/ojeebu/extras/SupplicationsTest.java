/*
 * Tests the supplication screens in the order a user reaches them: the category list, one
 * category's supplications, and a detail pager for reading them. listIntent captures the intent
 * that a category tap starts, so the next screen is built with the same extras it would get in the
 * app. The detail intent is captured the same way from a tap in the list. The last test walks
 * through all 115 categories with SupplicationAdapter and checks that each category's text arrays
 * line up.
 */
package com.calridex.android.ojeebu.extras;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.supplications.SupplicationCategoryActivity;
import com.calridex.android.ojeebu.supplications.SupplicationDetailActivity;
import com.calridex.android.ojeebu.supplications.SupplicationsListActivity;
import com.calridex.android.ojeebu.supplications.adapter.SupplicationAdapter;
import com.calridex.android.ojeebu.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SupplicationsTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Opens a category's list, as a tap on the category row does. */
    private static Intent listIntent(int category) {
        SupplicationCategoryActivity categories = Robolectric.buildActivity(SupplicationCategoryActivity.class).setup().get();
        shadowOf((ListView) categories.findViewById(R.id.lstCategories)).performItemClick(category);
        return shadowOf(categories).getNextStartedActivity();
    }

    @Test
    public void categoriesListNumberedTitlesAndOpenOne() {
        SupplicationCategoryActivity activity = Robolectric.buildActivity(SupplicationCategoryActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lstCategories);
        // The category list holds 115 entries, the same count the last test loops over.
        assertEquals(115, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // The number text includes its " - " separator, and numbering starts at 1 for row 0.
        assertEquals("1 - ", text(row, R.id.txtNumber));
        assertEquals("When getting dressed", text(row, R.id.txtName));

        shadowOf(list).performItemClick(3);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SupplicationsListActivity.class.getName(), next.getComponent().getClassName());
        // "pos" carries the zero-based row tapped, so row 3 is the fourth category.
        assertEquals(3, next.getIntExtra("pos", -1));
    }

    @Test
    public void categoryListShowsItsSupplicationsAndOpensOne() {
        // Category index 3 shows its items numbered "4.x", the category's one-based number, and
        // holds a single supplication.
        SupplicationsListActivity activity = Robolectric.buildActivity(SupplicationsListActivity.class, listIntent(3)).setup().get();
        assertEquals("Leaving the restroom Toilet", activity.getSupportActionBar().getTitle().toString());
        ListView list = activity.findViewById(R.id.lstSupplications);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("1 - ", text(row, R.id.txtNumber));
        assertEquals("Supplication 4.1", text(row, R.id.txtEng));
        assertTrue(text(row, R.id.txtArabic).contains("4.1"));

        shadowOf(list).performItemClick(0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SupplicationDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail intent carries the category's texts as arrays, with "pos" as the item index
        // and "pos2" as the category index. It also carries all 115 category names.
        assertArrayEquals(new String[]{"Dua 4.1"}, next.getStringArrayExtra("dataTr"));
        assertEquals(0, next.getIntExtra("pos", -1));
        assertEquals(3, next.getIntExtra("pos2", -1));
        assertEquals(115, next.getStringArrayExtra("categoriesName").length);
    }

    @Test
    public void readPageByPageAndShare() {
        SupplicationsListActivity list = Robolectric.buildActivity(SupplicationsListActivity.class, listIntent(0)).setup().get();
        // Taps item 1 of category 0. The captured intent below opens the detail screen on that
        // item.
        shadowOf((ListView) list.findViewById(R.id.lstSupplications)).performItemClick(1);
        SupplicationDetailActivity activity = Robolectric.buildActivity(SupplicationDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().visible().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals("When getting dressed", activity.getSupportActionBar().getTitle().toString());
        ViewPager pager = activity.findViewById(R.id.container);
        assertEquals(2, pager.getAdapter().getCount());
        // The pager opens on the tapped item (index 1), not on the first page.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Supplication 1.2", pager.getAdapter().getPageTitle(1).toString());
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so this
        // finds the fragment of page 1.
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.container + ":1");
        View view = page.getView();
        assertTrue(text(view, R.id.dataArabic).contains("1.2"));
        assertEquals("Supplication 1.2", text(view, R.id.dataEng));
        assertEquals("Dua 1.2", text(view, R.id.dataTr));
        float scaled = activity.getResources().getDisplayMetrics().scaledDensity;
        // The stored font sizes are in sp and getTextSize() returns pixels, so the expected value
        // is the preference multiplied by scaledDensity.
        assertEquals(PreferenceUtil.getTranslationFontSize() * scaled, ((TextView) view.findViewById(R.id.dataTr)).getTextSize(), 0.01);
        assertEquals(PreferenceUtil.getScriptFontSize() * scaled, ((TextView) view.findViewById(R.id.dataArabic)).getTextSize(), 0.01);

        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        // The share may arrive wrapped in a chooser intent, so the inner ACTION_SEND is taken out
        // before it is checked.
        if (Intent.ACTION_CHOOSER.equals(share.getAction())) {
            share = share.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the category title and "Supplications", then the Arabic text, the
        // English text and a link, with a blank line between each part.
        assertEquals("When getting dressed Supplications \n\nدعاء 1.2\n\nSupplication 1.2\n\nhttp://get.myapp.example",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void everyCategoryHasTextsInThreeLanguagesOfEqualLength() {
        // Each of the 115 categories must have at least one item, and its English and
        // transliteration arrays must match the item count.
        for (int section = 0; section < 115; section++) {
            SupplicationAdapter adapter = new SupplicationAdapter(RuntimeEnvironment.getApplication(), section);
            assertTrue(adapter.getCount() > 0);
            assertEquals(adapter.getCount(), adapter.getEnglishTexts().length);
            assertEquals(adapter.getCount(), adapter.getTransliterationTexts().length);
        }
    }
}
