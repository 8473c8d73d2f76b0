/*
 * Walks the profile screen through sign-in against the local backend. The screen starts sign-in
 * for a result, the shared helper runs that sign-in screen and returns its data, and the test
 * feeds the data back to the profile screen. It then checks the stored user's name and email, and
 * that logging out clears the FirebaseAuth user and finishes the screen.
 */
package com.calridex.android.ojeebu.community;

import static com.calridex.android.ojeebu.TestBackend.idleUntil;
import static com.calridex.android.ojeebu.community.Community.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.UserProfileActivity;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Account: sign in from the profile screen, the user saved on the backend and shown, sign out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * FirebaseAuth is a shared singleton, so every test first restarts the backend and signs out.
     */
    @Before
    public void setUp() {
        reset();
    }

    @Test
    public void signsInShowsTheUserAndSignsOut() {
        // When opened signed out, the screen starts sign-in at once, with request code 123.
        UserProfileActivity activity = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(123, signIn.requestCode);
        Intent result = runSignIn(signIn.intent);
        // The result makes the screen save the user on the backend. The toast marks that the save
        // has finished, so the name and email are read only after it appears.
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, result);
        String saved = RuntimeEnvironment.getApplication().getString(R.string.user_added_successfully);
        idleUntil(() -> saved.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Local User", text(activity.getWindow().getDecorView(), R.id.txtName));
        assertEquals("local.user@example.com", text(activity.getWindow().getDecorView(), R.id.txtEmail));

        // Logging out must sign out of FirebaseAuth and close the screen.
        activity.findViewById(R.id.btnLogout).performClick();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(activity.isFinishing());
    }
}
