/*
 * Covers posting. A prayer is posted through the menu in stages. With empty text the screen only
 * warns. Signed out, posting starts sign-in, whose result the shared helper produces. After
 * sign-in, posting submits, finishes the screen and raises the shared reload flag, and the post
 * then shows in the user's own list. A sawab request is checked for its warnings in order, zikar
 * first and then target count, before it submits.
 */
package com.calridex.android.ojeebu.community;

import static com.calridex.android.ojeebu.TestBackend.idleUntil;
import static com.calridex.android.ojeebu.community.Community.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.prayers.AddPrayerActivity;
import com.calridex.android.ojeebu.prayers.PrayersActivity;
import com.calridex.android.ojeebu.sawab.AddSawabActivity;
import com.calridex.android.ojeebu.util.QuranUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Posting: a prayer request, signing in first (AddPrayerActivity); an Esal-e-Sawab request (AddSawabActivity). */
@RunWith(RobolectricTestRunner.class)
public class PostTest {

    @Before
    public void setUp() {
        reset();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Each poll lets pending backend replies run, so the toast for the string may arrive late.
     */
    private static void waitToast(int id) {
        idleUntil(() -> string(id).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void postsAPrayerAfterSigningIn() {
        AddPrayerActivity activity = Robolectric.buildActivity(AddPrayerActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.action_post);
        // Checked at once with no wait, since the empty-text warning does not involve the backend.
        assertEquals(string(R.string.please_type_a_prayer_first), ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.editText)).setText("Pray for my new job.");
        // The counter shows characters typed out of 220; "Pray for my new job." has 20 characters.
        assertEquals("20/220", text(activity.getWindow().getDecorView(), R.id.txtLimit));
        shadowOf(activity).clickMenuItem(R.id.action_post);
        // Posting while signed out starts sign-in for a result instead of saving.
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, runSignIn(signIn.intent));
        waitToast(R.string.user_added_successfully);

        // The same post after sign-in now reaches the backend.
        shadowOf(activity).clickMenuItem(R.id.action_post);
        waitToast(R.string.prayer_submitted);
        assertTrue(activity.isFinishing());
        // The flag makes the prayer lists reload when they resume.
        assertTrue(QuranUtils.reloadOnResume);

        PrayersActivity prayers = Robolectric.buildActivity(PrayersActivity.class).setup().get();
        // Section 2 is the signed-in user's own list, where the new post must appear.
        RecyclerView mine = list(prayers, 2, R.id.my_recycler_view);
        idleUntil(() -> find(mine, R.id.txtText, "Pray for my new job.") >= 0);
    }

    @Test
    public void createsAnEsalESawabRequest() {
        // Signed in before the screen opens, so posting goes straight to the input checks.
        signIn();
        AddSawabActivity activity = Robolectric.buildActivity(AddSawabActivity.class).setup().get();
        RecyclerView zikars = activity.findViewById(R.id.recZikars);
        // The zikar list comes from the backend, so the test waits for the row to be there.
        idleUntil(() -> find(zikars, R.id.txtZikarName, "Alhamdulillah") >= 0);
        shadowOf(activity).clickMenuItem(R.id.action_post);
        assertEquals(string(R.string.please_pick_a_zikar_first), ShadowToast.getTextOfLatestToast());

        // row() lays the list out first, so the holder exists to be clicked.
        row(zikars, find(zikars, R.id.txtZikarName, "Alhamdulillah")).performClick();
        shadowOf(activity).clickMenuItem(R.id.action_post);
        assertEquals(string(R.string.please_enter_a_target_count), ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.editTarget)).setText("50");
        ((EditText) activity.findViewById(R.id.editText)).setText("For my aunt.");
        shadowOf(activity).clickMenuItem(R.id.action_post);
        waitToast(R.string.esal_e_sawab_request_submitted);
        assertTrue(activity.isFinishing());
    }
}
