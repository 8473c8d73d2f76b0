/*
 * Turns accelerometer and magnetometer readings into a device heading and rotates an image so that
 * it points toward the qibla. Each sensor event is smoothed into the matching last-value array,
 * and the two arrays are combined into an azimuth. The qibla bearing passed to the constructor is
 * subtracted from that azimuth, and rotateArrow animates the image from the previous angle to the
 * new one. The owner must call start to receive events and stop to end them, and must set
 * arrowView, or every rotation is skipped.
 */
package com.calridex.android.ojeebu.compass;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import com.calridex.android.ojeebu.R;

public class QiblaArrowListener implements SensorEventListener {

    private static final String TAG = "QiblaArrowListener";

    private SensorManager sensorManager;

    private Sensor accelerometer;
    private Sensor magnetometer;

    /**
     * Low-pass filtered readings, starting at zero and updated in place by each event of the
     * matching sensor type.
     */
    private float[] mLastAccelerometer = new float[3];
    private float[] mLastMagnetometer = new float[3];

    private float azimuthDegrees = 0;
    /**
     * The angle the last animation ended at, used as the start of the next one.
     */
    private float currentAngle = 0;

    /**
     * The qibla bearing in degrees, subtracted from every azimuth, so a result of zero means the
     * device faces the qibla.
     */
    private double qiblaOffset = 0;

    public ImageView arrowView = null;

    public QiblaArrowListener(Context context, double qiblaOffset) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null ) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            try {
                // A notice appears only when both sensors are missing; with just one of them
                // present, no notice is shown.
                if (accelerometer == null && magnetometer == null) {
                    Toast.makeText(context, R.string.compass_not_supported, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        this.qiblaOffset = qiblaOffset;
    }

    public void start() {
        // SENSOR_DELAY_GAME gives frequent updates, and each one reaches onSensorChanged and may
        // start a new animation.
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_GAME);
    }

    public void stop() {
        // The one-argument form unregisters this listener from every sensor it was registered for.
        sensorManager.unregisterListener(this);
    }

    private void rotateArrow() {
        // Rotate the arrow against the azimuth
        if(arrowView == null) {
            Log.i(TAG, "arrow view is not set");
            return;
        }

        Log.i(TAG, "will set rotation from " + currentAngle + " to " + azimuthDegrees);
        // The start moves by a full turn where that makes the step shorter, so crossing 0/360
        // turns the arrow a little, not nearly all the way round.
        if (azimuthDegrees - currentAngle > 180) currentAngle += 360;
        // For example, going from 350 to 10 gives 10 - 350 = -340, which is below -180, so the
        // start becomes -10 and the arrow turns 20 degrees.
        if (azimuthDegrees - currentAngle < -180) currentAngle -= 360;
        // Both angles are negated so the image turns against the device's rotation, keeping the
        // arrow on the qibla while the phone turns. The pivot is the centre of the image.
        Animation ra = new RotateAnimation(
                -currentAngle,
                -azimuthDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);

        // set the current orientation.
        currentAngle = azimuthDegrees;

        // how long the animation will take place
        ra.setDuration(500);

        // play the animation once
        ra.setRepeatCount(0);

        // keep the end rotation after the animation
        ra.setFillAfter(true);

        arrowView.startAnimation(ra);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        synchronized (this) {
            // Each event moves the filtered value only 3% toward the new reading: a stored 0 and a
            // reading of 10 give 0.3. This damps jitter at the cost of some lag.
            final float alpha = 0.97f;
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                mLastAccelerometer[0] = alpha * mLastAccelerometer[0] + (1 - alpha) * event.values[0];
                mLastAccelerometer[1] = alpha * mLastAccelerometer[1] + (1 - alpha) * event.values[1];
                mLastAccelerometer[2] = alpha * mLastAccelerometer[2] + (1 - alpha) * event.values[2];
            }

            if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                mLastMagnetometer[0] = alpha * mLastMagnetometer[0] + (1 - alpha) * event.values[0];
                mLastMagnetometer[1] = alpha * mLastMagnetometer[1] + (1 - alpha) * event.values[1];
                mLastMagnetometer[2] = alpha * mLastMagnetometer[2] + (1 - alpha) * event.values[2];
            }

            // New arrays are made on each event. The inclination matrix is not used and is passed
            // as a throwaway array.
            float[] rotationMatrix = new float[9];
            float[] angles = new float[3]; // orientation angles

            // getRotationMatrix returns false when the filtered gravity is too weak, as while the
            // arrays are still near zero just after start, and then nothing is drawn.
            if (SensorManager.getRotationMatrix(rotationMatrix, new float[9], mLastAccelerometer, mLastMagnetometer)) {
                SensorManager.getOrientation(rotationMatrix, angles);
                azimuthDegrees = (float) Math.toDegrees(angles[0]); // orientation
                // getOrientation gives the azimuth in -180..180 degrees; adding 360 and taking the
                // remainder moves it into 0..360, so -90 becomes 270.
                azimuthDegrees = (azimuthDegrees + 360) % 360;
                // The result can be negative: facing 30 with a qibla of 120 gives -90, which
                // rotateArrow turns into a 90-degree clockwise arrow.
                azimuthDegrees -= qiblaOffset;
                rotateArrow();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
