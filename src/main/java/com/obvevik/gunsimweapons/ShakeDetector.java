package com.obvevik.gunsimweapons;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

// Listens to the accelerometer and tells its ClickAction when the device is shaken
final class ShakeDetector implements SensorEventListener {

	// Acceleration, in units of gravity, that counts as a shake
	private static final float SHAKE_THRESHOLD_GRAVITY = 2.7f;
	// Shortest gap between two shakes, so that one shake fires once
	private static final long SHAKE_GAP_MS = 500;

	private SensorManager sensorManager;
	private Sensor accelerometer;
	private ClickAction listener;
	private long lastShakeTime = -SHAKE_GAP_MS;

	ShakeDetector(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	}

	void setListener(ClickAction listener) {
		this.listener = listener;
	}

	void resume() {
		sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
	}

	void pause() {
		sensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float gX = event.values[0] / SensorManager.GRAVITY_EARTH;
		float gY = event.values[1] / SensorManager.GRAVITY_EARTH;
		float gZ = event.values[2] / SensorManager.GRAVITY_EARTH;
		float gForce = (float) Math.sqrt(gX * gX + gY * gY + gZ * gZ);
		long now = SystemClock.uptimeMillis();
		if (gForce > SHAKE_THRESHOLD_GRAVITY && now - lastShakeTime >= SHAKE_GAP_MS) {
			lastShakeTime = now;
			listener.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
