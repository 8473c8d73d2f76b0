/*
 * Drives the Esal-e-Sawab screen, a ViewPager of three list sections: active requests, completed
 * ones and the signed-in user's own. open() builds a fresh activity, turns to a section and waits
 * for a row showing a given text. Every step that signs in or posts is therefore followed by a new
 * open(), so the list reflects the change. The tests cover which requests each section lists, the
 * share intent, and the flag button, which reports someone else's request but deletes one's own.
 * They also check that reloading the own section while signed out stops the spinner.
 */
package com.calridex.android.ojeebu.community;

import static com.calridex.android.ojeebu.TestBackend.idleUntil;
import static com.calridex.android.ojeebu.community.Community.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.sawab.SawabActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Esal-e-Sawab: browse, report or delete, share (SawabActivity). */
@RunWith(RobolectricTestRunner.class)
public class SawabTest {

    /**
     * A request expected in the active section only; its absence from the completed and own
     * sections is asserted below.
     */
    private static final String ACTIVE = "For my late grandfather.";
    /**
     * Kept in a field so a test can read what the screen started, through shadowOf(activity),
     * after open() returns.
     */
    private SawabActivity activity;

    @Before
    public void setUp() {
        reset();
    }

    /** Opens the screen on a section and waits for a row whose view id shows the text. */
    private RecyclerView open(int section, int id, String text) {
        activity = Robolectric.buildActivity(SawabActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.container)).setCurrentItem(section - 1);
        RecyclerView list = list(activity, section, R.id.my_recycler_view);
        // The list fills after a backend reply, and find() returns -1 until a row with the text is
        // bound.
        idleUntil(() -> find(list, id, text) >= 0);
        return list;
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static int number(View row, int id) {
        return Integer.parseInt(text(row, id));
    }

    @Test
    public void browsesActiveCompletedAndMyRequests() {
        RecyclerView active = open(1, R.id.txtText, ACTIVE);
        // Every row in the active section must still be short of its target.
        for (int i = 0; i < active.getAdapter().getItemCount(); i++) {
            assertTrue(number(row(active, i), R.id.txtCountValue) < number(row(active, i), R.id.txtTargetValue));
        }
        RecyclerView completed = open(2, R.id.txtZikarValue, "Allahu Akbar");
        View row = row(completed, find(completed, R.id.txtZikarValue, "Allahu Akbar"));
        assertEquals(33, number(row, R.id.txtCountValue));
        assertEquals(33, number(row, R.id.txtTargetValue));
        // A completed row reaches its target (33 of 33), and the active request must not appear in
        // the completed section.
        assertEquals(-1, find(completed, R.id.txtText, ACTIVE));

        signIn();
        // The post is made before open(3), so the freshly built screen loads the new request into
        // the user's own section.
        post("For my teacher.", "2");
        RecyclerView mine = open(3, R.id.txtText, "For my teacher.");
        // The own section lists only the signed-in user's requests, so the active request, posted
        // by someone else, is absent.
        assertEquals(-1, find(mine, R.id.txtText, ACTIVE));
    }

    @Test
    public void reportsOthersRequestsDeletesMineAndShares() {
        RecyclerView list = open(1, R.id.txtText, ACTIVE);
        View row = row(list, find(list, R.id.txtText, ACTIVE));
        row.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text must end with a link to the request carrying its numeric id.
        assertTrue(text, text.matches(".*http://www\\.prayerapp\\.example/sawab/\\d+"));

        // On someone else's row the flag button asks for a report, as the dialog message shows.
        row.findViewById(R.id.imgFlag).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(string(R.string.report_sawab_as_inapropriate), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle() runs the pending report call before the thank-you toast is checked.
        idle();
        assertTrue(ShadowToast.showedToast(string(R.string.thanks_for_your_feedback)));

        signIn();
        post("For my neighbour.", "1");
        RecyclerView mine = open(3, R.id.txtText, "For my neighbour.");
        // On the user's own row the same flag button asks to delete instead.
        row(mine, find(mine, R.id.txtText, "For my neighbour.")).findViewById(R.id.imgFlag).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(string(R.string.delete_this_sawab_request), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming removes the row once the delete reply has been handled.
        idleUntil(() -> find(mine, R.id.txtText, "For my neighbour.") < 0);
    }

    @Test
    public void myRequestsReloadSignedOutStopsTheSpinner() {
        activity = Robolectric.buildActivity(SawabActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.container)).setCurrentItem(2);
        // The list's parent is the SwipeRefreshLayout whose spinner is checked below.
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) list(activity, 3, R.id.my_recycler_view).getParent();
        reload(activity, 3);
        assertEquals(string(R.string.you_must_login_first), ShadowToast.getTextOfLatestToast());
        // Signed out, the reload only shows the login toast, and the spinner must not be left
        // running.
        assertFalse(refresh.isRefreshing());
    }
}
