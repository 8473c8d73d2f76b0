/*
 * Exercises the prayer list screen against the backend's sample prayers. open() builds
 * PrayersActivity, keeps it in the field that the share and reload tests use, and waits until a
 * given prayer shows on a section's page. Rows are then found by text with the shared layout
 * helpers. Section 1 holds everyone's prayers and section 2 the signed-in user's own.
 */
package com.calridex.android.ojeebu.community;

import static com.calridex.android.ojeebu.TestBackend.idleUntil;
import static com.calridex.android.ojeebu.community.Community.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.prayers.PrayersActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Prayer requests: browse, Ameen, report or delete, share (PrayersActivity). */
@RunWith(RobolectricTestRunner.class)
public class PrayersTest {

    /**
     * A prayer the backend holds from the start, used to tell when section 1 has loaded.
     */
    private static final String SAMPLE = "Please pray for my mother's health.";
    /**
     * Set by open() so that later steps can reach the screen.
     */
    private PrayersActivity activity;

    @Before
    public void setUp() {
        reset();
    }

    /** Opens the screen and waits for a prayer to show in the page of the section. */
    private RecyclerView open(int section, String prayer) {
        activity = Robolectric.buildActivity(PrayersActivity.class).setup().get();
        RecyclerView list = list(activity, section, R.id.my_recycler_view);
        idleUntil(() -> find(list, R.id.txtText, prayer) >= 0);
        return list;
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void browsesEveryonesPrayersNewestFirst() {
        RecyclerView list = open(1, SAMPLE);
        View row = row(list, find(list, R.id.txtText, SAMPLE));
        assertEquals("Aisha", text(row, R.id.txtTitle));
        // Only the location ending after " | " is checked.
        assertTrue(text(row, R.id.txtSubTitle).endsWith(" | Makkah, Saudi Arabia"));
        assertTrue(text(row, R.id.txtUserValue).endsWith(" People"));
        // Newest first, so the newer prayer has the lower position.
        assertTrue(find(list, R.id.txtText, "Pray for peace for everyone.") < find(list, R.id.txtText, "Pray that I pass my exams."));
    }

    @Test
    public void ameenCountsOnceAndRefusesTooFastATap() {
        RecyclerView list = open(1, SAMPLE);
        int position = find(list, R.id.txtText, "Pray that I pass my exams.");
        // The count text starts with the number; for example, "4 Ameen" before means 5 is expected
        // after.
        String before = text(row(list, position), R.id.txtCountValue);
        // Two taps in a row: the second is refused at once with the too-fast toast, while the
        // first one's reply arrives later with thanks.
        row(list, position).findViewById(R.id.btnPrayer).performClick();
        row(list, position).findViewById(R.id.btnPrayer).performClick();
        assertEquals(string(R.string.reading_too_fast), ShadowToast.getTextOfLatestToast());
        idleUntil(() -> string(R.string.thank_you).equals(ShadowToast.getTextOfLatestToast()));
        int count = Integer.parseInt(before.split(" ")[0]) + 1;
        assertEquals(count + " " + string(R.string.ameen), text(row(list, position), R.id.txtCountValue));
    }

    @Test
    public void reportsOthersPrayersAndDeletesMine() {
        RecyclerView list = open(1, SAMPLE);
        // Nobody is signed in yet, so row 0 belongs to someone else and its flag offers to report
        // it.
        row(list, 0).findViewById(R.id.imgFlag).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(string(R.string.report_prayer_as_inapropriate), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the queued click handler. showedToast looks at every toast shown, not only the
        // latest.
        idle();
        assertTrue(ShadowToast.showedToast(string(R.string.thanks_for_your_feedback)));

        signIn();
        post("Pray for my travel.", null);
        // In the user's own list, the same flag button offers deletion instead of a report.
        RecyclerView mine = open(2, "Pray for my travel.");
        row(mine, find(mine, R.id.txtText, "Pray for my travel.")).findViewById(R.id.imgFlag).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(string(R.string.delete_this_prayer_request), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The deletion is done once the row no longer shows.
        idleUntil(() -> find(mine, R.id.txtText, "Pray for my travel.") < 0);
    }

    @Test
    public void sharesALinkToThePrayer() {
        RecyclerView list = open(1, SAMPLE);
        row(list, 0).findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(string(R.string.request_a_prayer), chooser.getStringExtra(Intent.EXTRA_TITLE));
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text ends with the prayer's link, which carries a numeric id.
        assertTrue(text, text.matches(".*http://www\\.prayerapp\\.example/prayer/\\d+"));
        // The poster's name from the row's title must appear in the text.
        assertNotEquals(-1, text.indexOf(text(row(list, 0), R.id.txtTitle)));
    }

    @Test
    public void myPrayersReloadSignedOutStopsTheSpinner() {
        open(1, SAMPLE);
        // The list's parent must be the SwipeRefreshLayout, otherwise the cast fails.
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) list(activity, 2, R.id.my_recycler_view).getParent();
        // Forcing a reload of section 2 while signed out must warn and leave the spinner stopped.
        reload(activity, 2);
        assertEquals(string(R.string.you_must_login_first), ShadowToast.getTextOfLatestToast());
        assertFalse(refresh.isRefreshing());
    }
}
