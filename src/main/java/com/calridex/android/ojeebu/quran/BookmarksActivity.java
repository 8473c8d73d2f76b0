/*
 * Lists every bookmarked verse grouped by surah in an expandable list, and shows a banner ad to
 * users without a subscription. onCreate sorts the bookmarks by surah, builds a group label per
 * surah and a sorted array of verse labels per group, and hands both arrays to
 * ExpandableBookmarksAdapter. Row views report taps to onClick through their tag: tapping the
 * verse text opens SurahActivity at that verse, and the delete icon asks for confirmation before
 * removing one bookmark. The menu expands or collapses all groups or, after confirmation, clears
 * every bookmark.
 */
package com.calridex.android.ojeebu.quran;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.calridex.android.ojeebu.BaseActivity;
import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.models.Bookmark;
import com.calridex.android.ojeebu.models.Bookmarks;
import com.calridex.android.ojeebu.quran.adapters.ExpandableBookmarksAdapter;
import com.calridex.android.ojeebu.quran.data.QuranTextProvider;
import com.calridex.android.ojeebu.util.BookmarkManager;
import com.calridex.android.ojeebu.util.QuranUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

public class BookmarksActivity extends BaseActivity implements View.OnClickListener {

    private ExpandableBookmarksAdapter adapter;

    /**
     * Parallel arrays: childNames[i] holds the verse labels for group groupNames[i] and stays null
     * for a surah with no bookmarks.
     */
    private String[] groupNames;
    private String[][] childNames;

    private final int pageSize = 2;

    private ExpandableListView expandableList = null;

    /**
     * Filled when the delete icon is tapped and read later by the dialog's listener, which runs
     * after onClick has returned.
     */
    private int deleteGroupId;
    private int deleteChildId;

    private int deleteGroupPos;
    private int deleteChildPos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.applyTheme();
        this.appName = getString(R.string.bookmarks);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_results);

        // Setup the banner ad
        bannerAd = (AdView) findViewById(R.id.adView);
        bannerAd.setVisibility(View.GONE);

        adContainer = (LinearLayout) findViewById(R.id.banner_container);

        // These subscription flags are inherited from BaseActivity; any one of them being set
        // hides the ad container.
        if (!hasLifetime && !hasMonthly && !hasYearly) {
            adContainer.setVisibility(View.VISIBLE);

            // The Facebook banner is tried first; the AdMob view stays hidden and is requested
            // only from onError, so at most one banner is visible.
            facebookBanner = new com.facebook.ads.AdView(this, getString(R.string.fb_banner_ad_id), AdSize.BANNER_HEIGHT_50);
            adContainer.addView(facebookBanner);

            // Set an ad listener to handle click or load error events
            facebookBanner.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError error) {
                    // Ad failed to load. Load fallback
                    facebookBanner.setVisibility(View.GONE);
                    bannerAd.setVisibility(View.VISIBLE);

                    // Load Admob if Facebook fails...
                    AdRequest adRequest = new AdRequest.Builder()
                            .build();
                    // Load the adView
                    bannerAd.loadAd(adRequest);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    facebookBanner.setVisibility(View.VISIBLE);
                    bannerAd.setVisibility(View.GONE);
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });

            // Request a Facebook banner ad!
            facebookBanner.loadAd();
        } else {
            adContainer.setVisibility(View.GONE);
        }

        expandableList = (ExpandableListView) findViewById(R.id.expandableList);

        // Each Bookmarks entry gives one group: its surah number and its list of bookmarked
        // verses.
        ArrayList<Bookmarks> bookmarks = BookmarkManager.getInstance().getAllBookmarks();
        if (bookmarks != null && bookmarks.size() > 0) {

            QuranTextProvider provider = new QuranTextProvider();

            // Sorting by surah number sets the group order; for example, surahs 18, 2 and 36
            // become groups 0, 1 and 2.
            Collections.sort(bookmarks, (a, b) -> a.getSurahNo() - b.getSurahNo());
            groupNames = new String[bookmarks.size()];
            childNames = new String[bookmarks.size()][];

            int i = 0;
            for (Bookmarks b : bookmarks) {
                // Example label: surah 2 becomes "2 - " followed by its name; the comparators
                // below parse this leading number.
                groupNames[i] = b.getSurahNo() + " - " + QuranUtils.getSurahName(b.getSurahNo());
                ArrayList<Bookmark> bookmarkList = b.getBookmarks();
                if (bookmarkList != null && bookmarkList.size() > 0) {
                    String[] bookmarkArr = new String[bookmarkList.size()];
                    childNames[i] = bookmarkArr;
                    for (int j = 0; j < bookmarkList.size(); j++) {
                        Bookmark bookmark = bookmarkList.get(j);
                        if (bookmark != null) {
                            String[] verses = provider.getSurahVerses(b.getSurahNo());
                            // Verse numbers are 1-based, so verse n is at index n-1. A verse not
                            // found is left null.
                            if (verses != null && verses.length >= bookmark.getVerseNo()) {
                                // Example: verse 5 in a 7-verse array gives "5 - " followed by
                                // verses[4].
                                bookmarkArr[j] = bookmark.getVerseNo() + " - " + verses[bookmark.getVerseNo() - 1];
                            }
                        }
                    }

                    // Orders verses by number, not by text: "10 - ..." sorts after "9 - ...",
                    // while a plain string sort would put it first.
                    if (bookmarkArr != null && bookmarkArr.length > 1) {
                        Arrays.sort(bookmarkArr, new Comparator() {
                            @Override
                            public int compare(Object s1, Object s2) {
                                return compareLeadingNumbers((String) s1, (String) s2);
                            }

                            public int compareLeadingNumbers(String string1, String string2) {
                                // Only the text before the first hyphen is parsed, so hyphens in
                                // verse or surah text don't affect the order.
                                int digit1 = Integer.parseInt(string1.split("-")[0].trim());
                                int digit2 = Integer.parseInt(string2.split("-")[0].trim());

                                int result = 0;
                                // Returns 1, -1 or 0 like Integer.compare; equal numbers keep
                                // their order, because Arrays.sort on objects is stable.
                                if (digit1 > digit2) result = 1;
                                if (digit1 < digit2) result = -1;

                                return result;
                            }
                        });
                    }
                }

                i++;
            }

            // The bookmarks were sorted by surah above, so this sort keeps each group beside its
            // verse rows.
            if (groupNames != null && groupNames.length > 1) {
                Arrays.sort(groupNames, new Comparator() {
                    @Override
                    public int compare(Object s1, Object s2) {
                        return compareLeadingNumbers((String) s1, (String) s2);
                    }

                    public int compareLeadingNumbers(String string1, String string2) {
                        int digit1 = Integer.parseInt(string1.split("-")[0].trim());
                        int digit2 = Integer.parseInt(string2.split("-")[0].trim());

                        int result = 0;
                        if (digit1 > digit2) result = 1;
                        if (digit1 < digit2) result = -1;

                        return result;
                    }
                });
            }
        }

        // With no bookmarks no adapter is created, so the list stays empty and expandAll and
        // collapseAll do nothing.
        if (groupNames != null && groupNames.length > 0) {
            adapter = new ExpandableBookmarksAdapter(this, groupNames, childNames, false);
            expandableList.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View view) {
        // Tags have the form "a-b" with two integers; a view whose tag has no hyphen is ignored.
        String tag = (String) view.getTag();
        if (tag != null && tag.contains("-")) {
            String[] arr = tag.split("-");

            int surahId = Integer.parseInt(arr[0].trim());
            int verseNo = Integer.parseInt(arr[1].trim());

            if (view.getId() == R.id.txtVerse) {

                // Opens the surah screen at the tapped verse, using the same extra names that
                // AddNotesActivity reads.
                Intent intent = new Intent(this, SurahActivity.class);
                intent.putExtra("EXTRA_SURAH_ID", surahId);
                intent.putExtra("EXTRA_VERSE_NO", verseNo);
                startActivity(intent);

            } else if (view.getId() == R.id.imgDelete) {

                // The delete icon's tag holds the group and child positions (see
                // ExpandableBookmarksAdapter), not a surah and verse number.
                deleteGroupPos = surahId;
                deleteChildPos = verseNo;

                // The adapter's ids, narrowed from long to int, are what removeBookmark receives;
                // the positions are used only to drop the row from the adapter.
                deleteGroupId = (int) adapter.getGroupId(deleteGroupPos);
                deleteChildId = (int) adapter.getChildId(deleteGroupPos, deleteChildPos);

                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                // A zero id on either side skips the removal, and the dialog just
                                // closes.
                                if (deleteChildId != 0 && deleteGroupId != 0) {
                                    BookmarkManager bookmarkManager = BookmarkManager.getInstance();
                                    bookmarkManager.removeBookmark(deleteGroupId, deleteChildId);
                                    bookmarkManager.save();

                                    if (adapter != null) {
                                        // The row is removed from the adapter by position after
                                        // the store is saved, so the list matches without the
                                        // arrays being rebuilt.
                                        adapter.removeChild(deleteGroupPos, deleteChildPos);
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                                dialog.dismiss();
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                // No button clicked, just dismiss
                                dialog.dismiss();
                                break;
                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.are_you_sure_you_want_to_delete_bookmark).setPositiveButton(R.string.yes, dialogClickListener)
                        .setNegativeButton(R.string.no, dialogClickListener).show();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_expandable, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.expandAll:
                expandAll();
                break;
            case R.id.collapseAll:
                collapseAll();
                break;
            case R.id.removeAll:
                try {
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:

                                    BookmarkManager bookmarkManager = BookmarkManager.getInstance();
                                    // Clears and persists all bookmarks, then empties the adapter
                                    // by passing it null arrays; the fields are set to null too,
                                    // so they stay in step with the adapter.
                                    bookmarkManager.clearAll();
                                    bookmarkManager.save();

                                    groupNames = null;
                                    childNames = null;

                                    if (adapter != null) {
                                        adapter.setData(groupNames, childNames);
                                        adapter.notifyDataSetChanged();
                                    }


                                    dialog.dismiss();
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    // No button clicked, just dismiss
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    };

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(R.string.are_you_sure_you_want_to_delete_bookmark).setPositiveButton(R.string.yes, dialogClickListener)
                            .setNegativeButton(R.string.no, dialogClickListener).show();

                } catch (Exception e) {
                    // Failures while building or showing the dialog are only printed.
                    e.printStackTrace();
                }
                break;
        }
        // Returns true for every item, so menu ids not handled here are never passed to the
        // superclass.
        return true;
    }

    private void expandAll() {

        // Does nothing when no adapter was created because there were no bookmarks.
        if (adapter != null) {
            int count = adapter.getGroupCount();
            for (int i = 0; i < count; ++i) {
                expandableList.expandGroup(i);
            }
        }

    }

    private void collapseAll() {
        if (adapter != null) {
            int count = adapter.getGroupCount();
            for (int i = 0; i < count; i++) {
                expandableList.collapseGroup(i);
            }
        }
    }
}
