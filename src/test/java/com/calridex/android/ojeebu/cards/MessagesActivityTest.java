package com.calridex.android.ojeebu.cards;

import static com.calridex.android.ojeebu.TestBackend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;

import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.TestBackend;
import com.calridex.android.ojeebu.messages.MessagesActivity;
import com.calridex.android.ojeebu.messages.adapters.BackgroundAdapter;
import com.calridex.android.ojeebu.messages.adapters.MessageAdapter;
import com.calridex.android.ojeebu.views.LoadMoreGridView;
import com.calridex.android.ojeebu.watermark.WatermarkActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Greeting messages: a page of messages, then a page of backgrounds, then the editor with both. */
@RunWith(RobolectricTestRunner.class)
public class MessagesActivityTest {

    @Test
    public void messageAndBackgroundFromTheBackendOpenTheEditor() throws Exception {
        // Runs before the activity is built, since the activity's first page request reads the
        // backend address.
        TestBackend.start();
        MessagesActivity activity = Robolectric.buildActivity(MessagesActivity.class).setup().get();
        LoadMoreGridView grid = activity.findViewById(R.id.gridMessages);
        MessageAdapter messages = (MessageAdapter) grid.getOriginalAdapter();
        idleUntil(() -> messages.getCount() == 3);
        assertEquals("Be patient, for patience is light", messages.getMessage(0).getEng());

        // A scroll listener of the two-column grid gets the total in items, as its positions are.
        final int[] total = {-1};
        grid.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int totalItems) {
                total[0] = totalItems;
            }
        });
        // Measuring and laying out the grid at a fixed size makes it report its scroll position,
        // which calls onScroll.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        // Compared with the wrapped adapter's count, not with the message count.
        assertEquals(grid.getAdapter().getCount(), total[0]);

        // The backend holds a single page: asking for more adds nothing.
        grid.loadMore();
        // The wait lets any request from loadMore finish before the count is checked.
        TestBackend.idle(() -> false, 200);
        assertEquals(3, messages.getCount());

        // Tapping the first message replaces the grid's adapter with backgrounds, so the adapter
        // is read again below.
        grid.performItemClick(null, 0, 0);
        BackgroundAdapter backgrounds = (BackgroundAdapter) grid.getOriginalAdapter();
        idleUntil(() -> backgrounds.getCount() == 4);

        // Position 1 is the second background, while the message comes from the first one tapped,
        // hence message1 and background2 in the URLs.
        grid.performItemClick(null, 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WatermarkActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("messageUrl").endsWith("/media/message1.png"));
        assertTrue(intent.getStringExtra("backgroundUrl").endsWith("/media/background2.png"));
        assertEquals("#1565C0", intent.getStringExtra("color"));
    }
}
