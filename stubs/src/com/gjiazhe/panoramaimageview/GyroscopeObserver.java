// Stand-in for the PanoramaImageView library's GyroscopeObserver, which no registry serves:
// written from the app's calls. It adds up the gyroscope's rotation about the device's y axis,
// keeps it within the max radian and hands each view the rotation as a progress of -1 to 1.
package com.gjiazhe.panoramaimageview;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import java.util.ArrayList;
import java.util.List;

public class GyroscopeObserver implements SensorEventListener {
    private static final float NS2S = 1.0f / 1_000_000_000.0f;
    private final List<PanoramaImageView> views = new ArrayList<>();
    private SensorManager sensorManager;
    private long lastTimestamp;
    private double rotateRadian;
    private double maxRotateRadian = Math.PI / 9;

    /**
     * Any value is taken here, and zero makes the progress a division by zero; the library's
     * setter throws IllegalArgumentException for a radian outside (0, π/2].
     */
    public void setMaxRotateRadian(double maxRotateRadian) {
        this.maxRotateRadian = maxRotateRadian;
    }

    void addPanoramaImageView(PanoramaImageView view) {
        if (!views.contains(view)) views.add(view);
    }

    public void register(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        if (gyroscope != null) sensorManager.registerListener(this, gyroscope, SensorManager.SENSOR_DELAY_GAME);
        lastTimestamp = 0;
    }

    public void unregister() {
        if (sensorManager != null) sensorManager.unregisterListener(this);
        sensorManager = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (lastTimestamp != 0) {
            rotateRadian += event.values[1] * (event.timestamp - lastTimestamp) * NS2S;
            rotateRadian = Math.max(-maxRotateRadian, Math.min(maxRotateRadian, rotateRadian));
            for (PanoramaImageView view : views) view.updateProgress((float) (rotateRadian / maxRotateRadian));
        }
        lastTimestamp = event.timestamp;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
