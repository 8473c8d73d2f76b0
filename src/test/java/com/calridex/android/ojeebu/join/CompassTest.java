/*
 * Tests the Qibla compass with a saved London location, feeding accelerometer and magnetic-field
 * events through Robolectric's ShadowSensorManager. Both sensors are added to the shadow before
 * the activity is built, so the screen can find them when it starts. hold() repeats one reading
 * until the screen's smoothing settles. turn() reads the end angle of the rotate animation on an
 * arrow. The dial turns by minus the heading, and the Qibla arrow by the Qibla bearing minus the
 * heading.
 */
package com.calridex.android.ojeebu.join;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.*;
import android.widget.ImageView;

import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.TestBilling;
import com.calridex.android.ojeebu.compass.CompassActivity;
import com.calridex.android.ojeebu.models.Location;
import com.calridex.android.ojeebu.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

/** The Qibla compass: the dial and the Qibla arrow turn with the device's sensors. */
@RunWith(RobolectricTestRunner.class)
public class CompassTest {
    /**
     * Sensor objects made by the shadow, because Sensor has no public constructor. They are
     * registered with the manager in the test.
     */
    private final Sensor gravity = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private final Sensor field = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
    private ShadowSensorManager sensors;

    /** Flat in a field with these x, y parts (and downward), until the filter settles. */
    private void hold(float x, float y) {
        // 400 identical pairs give the screen's filter time to converge, so the angles match
        // within 0.01°.
        for (int i = 0; i < 400; i++) {
            // Gravity points along +z only, as for a device lying flat with its face up.
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(gravity).setValues(new float[] {0, 0, 9.81f}).build());
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(field).setValues(new float[] {x, y, -40}).build());
        }
    }

    private static float turn(ImageView arrow) {
        // Reads mToDegrees, the private end angle of the last animation set on the arrow, by
        // reflection.
        return ReflectionHelpers.getField(arrow.getAnimation(), "mToDegrees");
    }

    @Test
    public void dialAndQiblaArrowTurnWithTheSensors() {
        TestBilling.register(false);
        Location london = new Location();
        london.setLatitude(51.5074);
        london.setLongitude(-0.1278);
        london.setCityName("London");
        PreferenceUtil.setLastLocation(london);
        sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
        // Registered before the activity is built, so the screen finds both sensors when it
        // starts.
        sensors.addSensor(gravity);
        sensors.addSensor(field);

        CompassActivity compass = Robolectric.buildActivity(CompassActivity.class).setup().visible().get();
        assertEquals("London", compass.getSupportActionBar().getTitle().toString());
        ImageView dial = compass.findViewById(R.id.main_image_arrow);
        ImageView qibla = compass.findViewById(R.id.qibla_image_arrow);

        // North on the device's left: its top points east (90°); the Qibla from London is at 118.9914.
        hold(-20, 0);
        // For a heading of 90°, the dial turns by -90 and the Qibla arrow by 118.9914 - 90 =
        // 28.9914.
        assertEquals(-90, turn(dial), 0.01);
        assertEquals(118.9914 - 90, turn(qibla), 0.01);

        // Turned to face west (270°).
        hold(20, 0);
        // For a heading of 270°, the dial turns by -270 and the Qibla arrow by 118.9914 - 270 =
        // -151.0086.
        assertEquals(-270, turn(dial), 0.01);
        assertEquals(118.9914 - 270, turn(qibla), 0.01);
    }
}
