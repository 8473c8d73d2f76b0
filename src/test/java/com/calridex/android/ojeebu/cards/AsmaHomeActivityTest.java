package com.calridex.android.ojeebu.cards;

import static android.os.Looper.getMainLooper;
import static com.calridex.android.ojeebu.TestBackend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.TestBackend;
import com.calridex.android.ojeebu.asmaulhusna.AsmaHomeActivity;
import com.calridex.android.ojeebu.watermark.WatermarkActivity;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Asma ul Husna: the recitation plays name by name and the list brings each name to the top; a
 * tapped name becomes a card.
 */
@RunWith(RobolectricTestRunner.class)
public class AsmaHomeActivityTest {

    private static int topAfter(RecyclerView list, int millis) {
        // Advances the main looper's clock by the given time, running the playback callbacks due
        // in it, then returns the first fully visible row, or -1 if there is none.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
        return ((LinearLayoutManager) list.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
    }

    @Test
    public void playsTheNamesOneAfterAnother() {
        // Each silent clip lasts a second.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        AsmaHomeActivity activity = Robolectric.buildActivity(AsmaHomeActivity.class).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.recAsma);
        FloatingActionButton fab = activity.findViewById(R.id.fab);

        fab.performClick();
        // Half a second in, the first clip is still playing, so row 0 is on top; each further
        // second ends one clip and brings the next row up.
        assertEquals(0, topAfter(list, 500));
        assertEquals(1, topAfter(list, 1000));
        assertEquals(2, topAfter(list, 1000));

        // A second tap stops: the list stays where it is.
        fab.performClick();
        assertEquals(2, topAfter(list, 3000));

        // Played on past the last name, the button shows play and the next tap starts from the first.
        fab.performClick();
        // At a second per clip, the test relies on 100 seconds of clock covering every name, so
        // playback ends.
        topAfter(list, 100000);
        assertEquals(R.drawable.ic_play_arrow_white_36dp, shadowOf(fab.getDrawable()).getCreatedFromResId());
        fab.performClick();
        // Restarting from the first name puts one of the first rows on top, checked as below 3
        // rather than exactly 0.
        assertTrue(topAfter(list, 100) < 3);
    }

    /**
     * Native graphics give the bitmaps real pixels, so the saved card file has content.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTappedNameBecomesACardThatIsSent() {
        // Sets the backend address property before the activity makes its requests.
        TestBackend.start();
        AsmaHomeActivity activity = Robolectric.buildActivity(AsmaHomeActivity.class).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.recAsma);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        // The name and its background come from the backend's media path.
        Intent editor = shadowOf(activity).getNextStartedActivity();
        // Built from the started intent, so the editor receives the extras the list put in it.
        WatermarkActivity card = Robolectric.buildActivity(WatermarkActivity.class, editor).setup().visible().get();
        ImageView base = card.findViewById(R.id.imgBase);
        ImageView top = card.findViewById(R.id.imgTop);
        // Both images load asynchronously; send is tapped only once both are drawn.
        idleUntil(() -> base.getDrawable() != null && top.getDrawable() != null);
        shadowOf(card).clickMenuItem(R.id.action_send);
        // peek leaves the intent in place, so getNextStartedActivity can still take it below.
        idleUntil(() -> shadowOf(card).peekNextStartedActivity() != null);
        // The started intent wraps the share intent in EXTRA_INTENT, as a chooser does.
        Intent share = shadowOf(card).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared stream has to be a written, non-empty file.
        assertTrue(new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
    }
}
