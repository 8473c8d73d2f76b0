/*
 * Opens the zikar-reading screen with one request from Community's data, passed as the "data"
 * extra as a list row passes it, and taps its count and undo buttons. After each change it checks
 * two things: what the screen shows, and the count read back from the backend through sawab(id).
 * The backend update lands later than the screen update, so the test waits for it with idleUntil.
 */
package com.calridex.android.ojeebu.community;

import static com.calridex.android.ojeebu.TestBackend.idleUntil;
import static com.calridex.android.ojeebu.community.Community.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.models.Sawab;
import com.calridex.android.ojeebu.sawab.ReadZikarActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Reciting the zikar of an Esal-e-Sawab request (ReadZikarActivity, opened as a list row opens it). */
@RunWith(RobolectricTestRunner.class)
public class ReadZikarTest {

    @Before
    public void setUp() {
        // Each test starts from Community's reset(), so counts left over from an earlier test do
        // not leak into this one.
        reset();
    }

    private static int number(View screen, int id) {
        return Integer.parseInt(text(screen, id));
    }

    @Test
    public void countsOneTapAtATimeAndUndoesOnADoubleTap() {
        Sawab sawab = sawab("6");
        // The stored count is captured first, and every later check is relative to it, so the test
        // holds whatever count the request starts with.
        int before = sawab.getCountValue();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadZikarActivity.class).putExtra("data", sawab);
        Activity read = Robolectric.buildActivity(ReadZikarActivity.class, intent).setup().get();
        View screen = read.getWindow().getDecorView();
        assertEquals("La ilaha illallah", text(screen, R.id.txtZikar));
        assertEquals(1000, number(screen, R.id.txtTargetValue));

        read.findViewById(R.id.btnRead).performClick();
        // This second tap comes straight after the first and is refused with the too-fast toast.
        // Only one tap is counted: the session count is 1 and the total is before + 1.
        read.findViewById(R.id.btnRead).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.reading_too_fast), ShadowToast.getTextOfLatestToast());
        assertEquals(1, number(screen, R.id.txtCurrentCount));
        assertEquals(before + 1, number(screen, R.id.txtCountValue));
        // The screen shows the new total at once, but the stored count changes only after the
        // backend call completes.
        idleUntil(() -> sawab(sawab.getId()).getCountValue() == before + 1);

        // One undo tap on its own changes nothing, and the count stays at 1. The second tap,
        // straight after it, undoes the counted tap: the count goes back to 0 and the total to
        // before.
        read.findViewById(R.id.btnUnRead).performClick();
        assertEquals(1, number(screen, R.id.txtCurrentCount));
        read.findViewById(R.id.btnUnRead).performClick();
        assertEquals(0, number(screen, R.id.txtCurrentCount));
        assertEquals(before, number(screen, R.id.txtCountValue));
        idleUntil(() -> sawab(sawab.getId()).getCountValue() == before);
    }
}
