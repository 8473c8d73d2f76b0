/*
 * Tests the tasbih counter, which shows three counts: a lifetime total stored in PreferenceUtil
 * under "CUSTOM_ZIKAR_ID", a current count that wraps at the circle size, and a session count.
 * tap() sleeps in real time before each click, because the screen times taps with
 * System.currentTimeMillis and refuses taps that come too close together. The single test is one
 * sequence, and each step depends on the counts the previous steps left. Along the way it checks
 * vibration lengths, the sound and circle menus, undo, and the confirmed reset.
 */
package com.calridex.android.ojeebu.extras;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.TextView;

import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.TasbihActivity;
import com.calridex.android.ojeebu.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TasbihTest {

    private TasbihActivity activity;

    /** Taps after a pause of real time: the screen reads System.currentTimeMillis. */
    private void tap(int id, long pauseMs) throws InterruptedException {
        // Robolectric's clock does not move the wall time the screen reads, so the gap must really
        // pass. A 0 ms pause is too fast for the screen, while 301 ms is enough.
        Thread.sleep(pauseMs);
        activity.findViewById(id).performClick();
        // Idles after the click so the work posted by the tap has run before the counts are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String shown(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private long vibrated() {
        // The shadow reports the duration of the latest vibration, which tells a circle-end tap
        // apart from an ordinary one.
        return shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
    }

    @Test
    public void countsKeepsTotalFeelsCircleUndoesAndResets() throws InterruptedException {
        PreferenceUtil.setZikarCount("CUSTOM_ZIKAR_ID", 31);
        // Sound setting 3 is the starting point for the menu cycle checked below (3 → 1 → 2).
        PreferenceUtil.setTasbihSound(3);
        activity = Robolectric.buildActivity(TasbihActivity.class).setup().get();
        assertEquals("31", shown(R.id.txtCountValue));
        // The current count starts equal to the stored total, 31.
        assertEquals("31", shown(R.id.txtCurrentCount));

        activity.findViewById(R.id.btnRead).performClick();
        // The first click counts (31 → 32). This second one, with no pause, is refused with the
        // too-fast toast.
        tap(R.id.btnRead, 0);
        assertEquals(activity.getString(R.string.reading_too_fast), ShadowToast.getTextOfLatestToast());
        assertEquals("32", shown(R.id.txtCountValue));
        // The third tap brings the count to 33, and this end of the circle vibrates for 200 ms.
        tap(R.id.btnRead, 301);
        assertEquals("33", shown(R.id.txtCurrentCount));
        assertEquals(200, vibrated());

        shadowOf(activity).clickMenuItem(R.id.action_sound);
        assertEquals(1, PreferenceUtil.getTasbihSound());
        shadowOf(activity).clickMenuItem(R.id.action_sound);
        assertEquals(2, PreferenceUtil.getTasbihSound());
        // This tap wraps the current count to 1 while the total rises to 34. It gives an ordinary
        // 100 ms vibration, and the session count reaches 3 counted taps.
        tap(R.id.btnRead, 301);
        assertEquals("1", shown(R.id.txtCurrentCount));
        assertEquals(100, vibrated());
        assertEquals("3", shown(R.id.txtSessionValue));
        assertEquals(34, PreferenceUtil.getZikarCount("CUSTOM_ZIKAR_ID"));

        // Switching the circle to 99 recomputes the current count from the total, and 34 is below
        // 99, so it shows 34.
        shadowOf(activity).clickMenuItem(R.id.action_circle);
        assertEquals(99, PreferenceUtil.getTasbihCircle());
        assertEquals("34", shown(R.id.txtCurrentCount));

        // As on the zikar-reading screen, a single undo tap changes nothing. The second one,
        // straight after, takes the total, the current count and the session count each down by
        // one.
        tap(R.id.btnUnRead, 0);
        assertEquals("34", shown(R.id.txtCountValue));
        tap(R.id.btnUnRead, 0);
        assertEquals("33", shown(R.id.txtCountValue));
        assertEquals("33", shown(R.id.txtCurrentCount));
        assertEquals("2", shown(R.id.txtSessionValue));
        // The undone total is kept though no counted tap follows.
        assertEquals(33, PreferenceUtil.getZikarCount("CUSTOM_ZIKAR_ID"));

        // Reset asks for confirmation first, and only the positive button sets both the shown and
        // the stored total to 0.
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", shown(R.id.txtCountValue));
        assertEquals(0, PreferenceUtil.getZikarCount("CUSTOM_ZIKAR_ID"));
    }
}
