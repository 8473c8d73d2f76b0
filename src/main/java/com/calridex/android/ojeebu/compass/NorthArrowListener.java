package com.calridex.android.ojeebu.compass;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * Turns accelerometer and magnetometer readings into an arrow rotation that keeps the arrow
 * pointing north.
 */
public class NorthArrowListener implements SensorEventListener {

    private SensorManager sensorManager;

    private Sensor accelerometer;
    private Sensor magnetometer;

    private float[] mLastAccelerometer = new float[3];
    private float[] mLastMagnetometer = new float[3];

    private float azimuthDegrees = 0;
    private float currentAngle = 0;

    public ImageView arrowView = null;

    public NorthArrowListener(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        }
    }

    public void start() {
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_GAME);
    }

    public void stop() {
        sensorManager.unregisterListener(this);
    }

    private void rotateArrow() {
        if (arrowView == null) {
            return;
        }

        // Angles are negated so the arrow turns opposite to the device heading.
        Animation ra = new RotateAnimation(
                -currentAngle,
                -azimuthDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);

        currentAngle = azimuthDegrees;
        ra.setDuration(500);
        ra.setRepeatCount(0);
        ra.setFillAfter(true);

        arrowView.startAnimation(ra);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        synchronized (this) {
            // Same low-pass filter as QiblaArrowListener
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

            float[] orientation = new float[9];
            float[] angles = new float[3];

            if (SensorManager.getRotationMatrix(orientation, new float[9], mLastAccelerometer, mLastMagnetometer)) {
                SensorManager.getOrientation(orientation, angles);
                azimuthDegrees = (float) Math.toDegrees(angles[0]);
                azimuthDegrees = (azimuthDegrees + 360) % 360;
                rotateArrow();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
