package com.frame.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;

/**
 * Tells its OnShakeListeners when the phone is shaken: the accelerometer reads more than
 * SHAKE_G times gravity. Readings within SHAKE_INTERVAL ms of the last shake are part of it.
 */
public class ShakeDetector implements SensorEventListener {
	private static final float SHAKE_G = 2.0f;
	private static final long SHAKE_INTERVAL = 1000;

	private final SensorManager sensorManager;
	private final ArrayList<OnShakeListener> listeners = new ArrayList<OnShakeListener>();
	private long lastShake;

	public ShakeDetector(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	/** Starts listening to the accelerometer. */
	public void start() {
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_UI);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0], y = event.values[1], z = event.values[2];
		double g = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
		long now = System.currentTimeMillis();
		if (g > SHAKE_G && now - lastShake > SHAKE_INTERVAL) {
			lastShake = now;
			for (OnShakeListener listener : listeners)
				listener.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
