/*
 * Tests the quotes screen, whose section 1 lists quotes from the backend and section 2 the
 * favourites kept by QuoteCache. One test toggles a favourite, switches pages, and recreates the
 * cache to show that pausing saved it. It then shares the full image as a content URI. The other
 * tests check that a share whose list was cleared meanwhile starts nothing, and that a page load
 * that failed is asked for again through the adapter's load-more listener.
 */
package com.calridex.android.ojeebu.community;

import static com.calridex.android.ojeebu.TestBackend.idleUntil;
import static com.calridex.android.ojeebu.community.Community.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.TestBackend;
import com.calridex.android.ojeebu.listeners.Callback;
import com.calridex.android.ojeebu.models.Quote;
import com.calridex.android.ojeebu.quotes.QuotesActivity;
import com.calridex.android.ojeebu.quotes.adapters.QuoteAdapter;
import com.calridex.android.ojeebu.quotes.storage.QuoteCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Quotes: pages of quote images, favourites kept across restarts, sharing (QuotesActivity). */
@RunWith(RobolectricTestRunner.class)
public class QuotesTest {

    @Before
    public void setUp() {
        reset();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void favouritesAQuoteKeepsItAcrossRestartsAndShares() {
        ActivityController<QuotesActivity> controller = Robolectric.buildActivity(QuotesActivity.class).setup();
        QuotesActivity activity = controller.get();
        RecyclerView quotes = list(activity, 1, R.id.recQuotes);
        // Waits until at least three quotes are listed and row 0 is bound.
        idleUntil(() -> quotes.getAdapter().getItemCount() >= 3 && row(quotes, 0) != null);
        Quote quote = ((QuoteAdapter) quotes.getAdapter()).getQuote(0);
        // The label must change on each click. The quote may have started as a favourite, so one
        // extra click may be needed; either way it ends as a favourite.
        String label = text(row(quotes, 0), R.id.btnFav);
        row(quotes, 0).findViewById(R.id.btnFav).performClick();
        assertTrue(!label.equals(text(row(quotes, 0), R.id.btnFav)));
        if (!QuoteCache.getInstance().isFavourite(quote)) {
            row(quotes, 0).findViewById(R.id.btnFav).performClick();
        }
        assertEquals(string(R.string.remove_favourite), text(row(quotes, 0), R.id.btnFav));

        // A page change announces itself, and the favourites page reloads from the cache.
        ((ViewPager) activity.findViewById(R.id.container)).setCurrentItem(1);
        RecyclerView favourites = list(activity, 2, R.id.recQuotes);
        idleUntil(() -> find(favourites, R.id.btnFav, string(R.string.remove_favourite)) >= 0);

        // Saved when the screen pauses, read back by a fresh cache as after a restart.
        controller.pause();
        // Clearing the singleton makes getInstance build a new cache, which must read the
        // favourite back from what the pause stored.
        ReflectionHelpers.setStaticField(QuoteCache.class, "instance", null);
        assertTrue(QuoteCache.getInstance().isFavourite(quote));
        controller.resume();

        // The full-size image comes from the backend's media path and goes out as a content URI.
        row(quotes, 0).findViewById(R.id.btnShare).performClick();
        // The image download runs in the background, so the share starts later.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
    }

    @Test
    public void aShareImageArrivingAfterTheListClearedIsDropped() {
        QuotesActivity activity = Robolectric.buildActivity(QuotesActivity.class).setup().get();
        RecyclerView quotes = list(activity, 1, R.id.recQuotes);
        // Row 1 must be bound before its share button can be clicked.
        idleUntil(() -> quotes.getAdapter().getItemCount() >= 3 && row(quotes, 1) != null);
        // The list is cleared, as a refresh does, while the image downloads.
        row(quotes, 1).findViewById(R.id.btnShare).performClick();
        ((QuoteAdapter) quotes.getAdapter()).clearQuotes();
        // The wait is given a limit of 2000 and must end without any started activity, so the late
        // image is dropped.
        assertFalse(TestBackend.idle(() -> shadowOf(activity).peekNextStartedActivity() != null, 2000));
    }

    @Test
    public void aPageThatFailedToLoadIsAskedForAgain() throws Exception {
        QuotesActivity activity;
        // While the resource is open the backend answers with status 500, so the first page load
        // fails; closing it restores normal replies.
        try (AutoCloseable server = TestBackend.reply(500, "{}")) {
            activity = Robolectric.buildActivity(QuotesActivity.class).setup().get();
            // The condition never holds; the call only lets the failing request run out.
            TestBackend.idle(() -> false, 1000);
        }
        RecyclerView quotes = list(activity, 1, R.id.recQuotes);
        // The next scroll near the end, with the network back.
        ((Callback) ReflectionHelpers.getField(quotes.getAdapter(), "loadMoreListener")).onTriggered();
        // Three quotes after the retry show that the failed page was requested again and loaded.
        idleUntil(() -> quotes.getAdapter().getItemCount() == 3);
    }
}
