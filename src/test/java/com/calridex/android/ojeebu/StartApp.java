package com.calridex.android.ojeebu;

import static com.calridex.android.ojeebu.TestBackend.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a device would: the host's part only (backend stand-in, billing binder, a
 * location fix with its address), then SplashActivity with the App of the manifest, following
 * each screen it opens. On a first launch the user agrees to the terms and asks for the location.
 * Prints the texts of the screen it lands on and saves target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = TestLocation.FixedGeocoder.class, qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("Backend stand-in at " + TestBackend.start());
        TestBilling.register(false);
        TestLocation.london();

        Activity screen = next(Robolectric.buildActivity(SplashActivity.class).setup().get());
        if (screen instanceof WizardActivity) {
            screen.findViewById(R.id.txtAgree).performClick();
            screen.findViewById(R.id.btnAgree).performClick();
            screen = next(screen);
        }
        if (screen instanceof WizardLocationActivity) {
            screen.findViewById(R.id.btnDetect).performClick();
            screen = next(screen);
        }
        if (screen instanceof HomeActivity) {
            final RecyclerView cards = screen.findViewById(R.id.recHome);
            final int first = cards.getAdapter().getItemCount();
            TestBackend.idle(() -> cards.getAdapter().getItemCount() > first, 3000);
        }
        TestBackend.idle(() -> false, 3000);

        View decor = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getName() + " \"" + screen.getTitle() + "\"");
        print(decor, new Rect(0, 0, decor.getWidth(), decor.getHeight()));
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /** Waits for the screen to start another one and opens it as the system would. */
    private static Activity next(Activity from) throws ClassNotFoundException {
        final Intent[] started = {null};
        idleUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        System.out.println(from.getClass().getSimpleName() + " -> " + started[0].getComponent().getShortClassName());
        Class<? extends Activity> type = Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** Prints each text shown on the screen, top to bottom. */
    private static void print(View view, Rect screen) {
        Rect rect = new Rect();
        if (!view.isShown() || !view.getGlobalVisibleRect(rect) || !Rect.intersects(rect, screen)) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), screen);
            }
        }
    }
}
