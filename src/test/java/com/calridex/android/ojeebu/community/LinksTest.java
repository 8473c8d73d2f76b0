/*
 * Checks that shared web links open the right screens. Each link is built as a browsable VIEW
 * intent and must resolve, through the manifest's filters, to the expected activity; that same
 * intent then launches the activity. Each test waits for the backend's sample text to show and
 * presses the main button. A prayer answers with the thank-you toast, while a sawab request starts
 * ReadZikarActivity with a "data" extra.
 */
package com.calridex.android.ojeebu.community;

import static com.calridex.android.ojeebu.TestBackend.idleUntil;
import static com.calridex.android.ojeebu.community.Community.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.prayers.SinglePrayerActivity;
import com.calridex.android.ojeebu.sawab.ReadZikarActivity;
import com.calridex.android.ojeebu.sawab.SingleSawabActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A shared link opens its prayer (SinglePrayerActivity) or Esal-e-Sawab request (SingleSawabActivity). */
@RunWith(RobolectricTestRunner.class)
public class LinksTest {

    @Before
    public void setUp() {
        reset();
    }

    /** The link as the device hands it over: a VIEW Intent that the manifest routes to the screen. */
    private static Intent link(String url, Class<?> screen) {
        // Links opened from a browser carry the BROWSABLE category, so the manifest filter must
        // accept it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE);
        // When nothing resolves, resolveActivity returns null and the chained field access fails
        // the test.
        assertEquals(screen.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        return intent;
    }

    @Test
    public void opensAPrayerFromItsLinkAndSaysAmeen() {
        // The trailing 1 is the prayer's id in the path, and the backend must hold the sample
        // prayer under it.
        Activity activity = Robolectric.buildActivity(SinglePrayerActivity.class,
                link("http://www.prayerapp.example/prayer/1", SinglePrayerActivity.class)).setup().get();
        idleUntil(() -> "Please pray for my mother's health.".equals(text(activity.getWindow().getDecorView(), R.id.txtText)));
        activity.findViewById(R.id.btnPrayer).performClick();
        String thanks = RuntimeEnvironment.getApplication().getString(R.string.thank_you);
        idleUntil(() -> thanks.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void opensASawabRequestFromItsLinkAndReadsIt() {
        Activity activity = Robolectric.buildActivity(SingleSawabActivity.class,
                link("http://www.prayerapp.example/sawab/4", SingleSawabActivity.class)).setup().get();
        idleUntil(() -> "For my late grandfather.".equals(text(activity.getWindow().getDecorView(), R.id.txtText)));
        // On a sawab request the same button opens reading the zikar instead of thanking.
        activity.findViewById(R.id.btnPrayer).performClick();
        Intent read = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReadZikarActivity.class.getName(), read.getComponent().getClassName());
        assertTrue(read.hasExtra("data"));
    }
}
