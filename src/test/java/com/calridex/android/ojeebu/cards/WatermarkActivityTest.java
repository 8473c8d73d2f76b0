/*
 * Drives the card editor under Robolectric with native graphics, so that real pixels can be read
 * from the preview and from the saved file. Each test writes PNG images into a temporary folder
 * and passes their file URLs as the "backgroundUrl" and "messageUrl" extras. It then waits until
 * both image views hold drawables, changes the colour, shadow or stroke controls, and sends.
 * Sending is awaited through the next started activity, after which the card is decoded from the
 * target folder and its pixels are compared with a per-channel tolerance.
 */
package com.calridex.android.ojeebu.cards;

import static com.calridex.android.ojeebu.TestBackend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;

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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Card editor: the message over the background in the picked colour, saved as a JPEG and shared. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatermarkActivityTest {

    /**
     * A fresh folder per test, deleted afterwards, so one test's image files never reach another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Fills a bitmap of the given size with one colour and stores it as a PNG, returning the file
     * URL that the extras expect.
     */
    private String image(String name, int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return file(name, bitmap);
    }

    private String file(String name, Bitmap bitmap) throws Exception {
        File file = tmp.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return "file://" + file.getPath();
    }

    /**
     * Compares red, green and blue only, ignoring alpha, with each channel allowed to differ by up
     * to 15. For example, 0xFF0000FF against 0xFF0A0AF0 differs by 10, 10 and 15, so it counts as
     * near. The slack covers the small shifts that lossy JPEG saving brings.
     */
    private static boolean near(int expected, int actual) {
        return Math.abs(Color.red(expected) - Color.red(actual)) < 16
                && Math.abs(Color.green(expected) - Color.green(actual)) < 16
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 16;
    }

    /**
     * The message is the actual colour in hex, so a failure shows what was found.
     */
    private static void assertColor(int expected, int actual) {
        assertTrue(Integer.toHexString(actual), near(expected, actual));
    }

    /** How many pixels of the bitmap are near the colour. */
    private static int count(Bitmap bitmap, int color) {
        // Visits every pixel, so the cost is width times height calls to getPixel.
        int n = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (near(color, bitmap.getPixel(x, y))) n++;
            }
        }
        return n;
    }

    /**
     * Assumes the view holds a BitmapDrawable; any other drawable type makes the cast throw
     * ClassCastException.
     */
    private static Bitmap preview(ImageView top) {
        return ((BitmapDrawable) top.getDrawable()).getBitmap();
    }

    /**
     * The list binds holders only after layout, so the helper waits for the position to be bound
     * before clicking its row as a user would.
     */
    private static void pick(WatermarkActivity activity, int list, int position) {
        RecyclerView colors = activity.findViewById(list);
        idleUntil(() -> colors.findViewHolderForAdapterPosition(position) != null);
        colors.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void savesTheComposedCardInThePickedColour() throws Exception {
        // A blue background and a white message, so the recoloured message stands apart from both.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WatermarkActivity.class)
                .putExtra("backgroundUrl", image("bg.png", 640, 480, Color.BLUE))
                .putExtra("messageUrl", image("msg.png", 200, 100, Color.WHITE));
        // setup runs create, start and resume; visible attaches the window so the views are laid
        // out and the images can load.
        WatermarkActivity activity = Robolectric.buildActivity(WatermarkActivity.class, intent).setup().visible().get();
        ImageView base = activity.findViewById(R.id.imgBase);
        ImageView top = activity.findViewById(R.id.imgTop);
        RecyclerView colors = activity.findViewById(R.id.recColor);
        // The images load asynchronously, and position 3 must be bound before it can be clicked.
        idleUntil(() -> base.getDrawable() != null && top.getDrawable() != null
                && colors.findViewHolderForAdapterPosition(3) != null);

        // Entry 3 of the list is colorDeepOrange900.
        colors.findViewHolderForAdapterPosition(3).itemView.performClick();
        // Sending saves the card and then starts a chooser, so a recorded start marks that the
        // save is done.
        shadowOf(activity).clickMenuItem(R.id.action_send);
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        // The started intent is a chooser, and its EXTRA_INTENT carries the actual share intent.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", share.getType());
        // The file takes the message file's base name plus "_ojeebu.png", yet its bytes must be
        // JPEG.
        File saved = new File(PreferenceUtil.getTargetFolder() + "msg_ojeebu.png");
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(saved)) {
            assertEquals(2, in.read(head));
        }
        // Packs the two bytes big-endian. The 0xFF masks stop negative bytes from sign-extending;
        // without them, byte -1 would become 0xFFFFFFFF. 0xFFD8 is the start-of-image marker that
        // opens every JPEG.
        assertEquals(0xFFD8, ((head[0] & 0xFF) << 8) | (head[1] & 0xFF));

        Bitmap card = BitmapFactory.decodeFile(saved.getPath());
        // The centre lies on the message, so it must show the picked colour instead of white. The
        // pixel at (3, 3) lies outside the message and must still be blue.
        assertColor(ContextCompat.getColor(activity, R.color.colorDeepOrange900), card.getPixel(card.getWidth() / 2, card.getHeight() / 2));
        assertColor(Color.BLUE, card.getPixel(3, 3));
    }

    /**
     * A 360dp by 800dp screen, so the 300x450 background fills a narrow, tall view that the
     * 200-wide message has to fit.
     */
    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void aWideMessageFitsATallBackgroundWithTheChosenShadowAndStroke() throws Exception {
        // A white block on clear ground, as a message's letters stand.
        Bitmap message = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        // The block spans x 50 to 150 and y 25 to 75, and the rest of the bitmap stays
        // transparent.
        Paint white = new Paint();
        white.setColor(Color.WHITE);
        new Canvas(message).drawRect(50, 25, 150, 75, white);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WatermarkActivity.class)
                .putExtra("backgroundUrl", image("tall.png", 300, 450, Color.BLUE))
                .putExtra("messageUrl", file("bubble.png", message));
        WatermarkActivity activity = Robolectric.buildActivity(WatermarkActivity.class, intent).setup().visible().get();
        ImageView base = activity.findViewById(R.id.imgBase);
        ImageView top = activity.findViewById(R.id.imgTop);
        idleUntil(() -> base.getDrawable() != null && top.getDrawable() != null);
        // The matrix's x scale shows how much the message was shrunk or grown; the 200-pixel
        // width, once scaled, must fit inside the base view.
        float[] matrix = new float[9];
        top.getImageMatrix().getValues(matrix);
        assertTrue(200 * matrix[Matrix.MSCALE_X] <= base.getWidth());

        // A black shadow moved 30 to the right shows past the block's right edge (x 150).
        activity.findViewById(R.id.btnShadow).performClick();
        // Pixel (155, 50) lies 5 pixels right of the block, so with a 30 offset it can be opaque
        // only through the shadow.
        pick(activity, R.id.recColorShadow, 2);
        ((SeekBar) activity.findViewById(R.id.seekOffsetX)).setProgress(30);
        assertTrue(Color.alpha(preview(top).getPixel(155, 50)) > 128);
        // Checking and then unchecking the box switches the shadow off through its change
        // listener; afterwards the same pixel must be fully transparent.
        CheckBox shadow = activity.findViewById(R.id.chkEnableShadow);
        shadow.setChecked(true);
        shadow.setChecked(false);
        assertEquals(0, Color.alpha(preview(top).getPixel(155, 50)));

        // With the stroke enabled and its width set to 10, the pixel 5 beyond the block's edge
        // must take the stroke colour picked from position 3.
        activity.findViewById(R.id.btnStroke).performClick();
        ((CheckBox) activity.findViewById(R.id.chkEnableStroke)).setChecked(true);
        ((SeekBar) activity.findViewById(R.id.seekWidth)).setProgress(10);
        pick(activity, R.id.recColorStroke, 3);
        int stroke = ContextCompat.getColor(activity, R.color.colorDeepOrange900);
        assertColor(stroke, preview(top).getPixel(155, 50));

        // The saved card must hold stroke-coloured pixels and no black ones, so the disabled
        // shadow stays out of the file as well as the preview.
        shadowOf(activity).clickMenuItem(R.id.action_send);
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Bitmap card = BitmapFactory.decodeFile(PreferenceUtil.getTargetFolder() + "bubble_ojeebu.png");
        assertTrue(count(card, stroke) > 0);
        assertEquals(0, count(card, Color.BLACK));
    }
}
