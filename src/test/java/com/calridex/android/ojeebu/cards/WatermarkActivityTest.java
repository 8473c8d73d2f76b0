package com.calridex.android.ojeebu.cards;

import static com.calridex.android.ojeebu.TestBackend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.util.PreferenceUtil;
import com.calridex.android.ojeebu.watermark.WatermarkActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Card editor: the message over the background in the picked colour, saved as a JPEG and shared. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatermarkActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String image(String name, int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = tmp.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return "file://" + file.getPath();
    }

    private static void assertColor(int expected, int actual) {
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 16
                && Math.abs(Color.green(expected) - Color.green(actual)) < 16
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 16);
    }

    @Test
    public void savesTheComposedCardInThePickedColour() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WatermarkActivity.class)
                .putExtra("backgroundUrl", image("bg.png", 640, 480, Color.BLUE))
                .putExtra("messageUrl", image("msg.png", 200, 100, Color.WHITE));
        WatermarkActivity activity = Robolectric.buildActivity(WatermarkActivity.class, intent).setup().visible().get();
        ImageView base = activity.findViewById(R.id.imgBase);
        ImageView top = activity.findViewById(R.id.imgTop);
        RecyclerView colors = activity.findViewById(R.id.recColor);
        idleUntil(() -> base.getDrawable() != null && top.getDrawable() != null
                && colors.findViewHolderForAdapterPosition(3) != null);

        // Entry 3 of the list is colorDeepOrange900.
        colors.findViewHolderForAdapterPosition(3).itemView.performClick();
        shadowOf(activity).clickMenuItem(R.id.action_send);
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", share.getType());
        File saved = new File(PreferenceUtil.getTargetFolder() + "msg_ojeebu.png");
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(saved)) {
            assertEquals(2, in.read(head));
        }
        assertEquals(0xFFD8, ((head[0] & 0xFF) << 8) | (head[1] & 0xFF));

        Bitmap card = BitmapFactory.decodeFile(saved.getPath());
        assertColor(ContextCompat.getColor(activity, R.color.colorDeepOrange900), card.getPixel(card.getWidth() / 2, card.getHeight() / 2));
        assertColor(Color.BLUE, card.getPixel(3, 3));
    }
}
