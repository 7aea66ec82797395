/*
 * Checks ShakeDetector against accelerometer events sent through Robolectric's SensorManager
 * shadow, with a ClickAction that counts onShake calls. One resting reading with Earth gravity on
 * z is sent, then two strong readings in a row, then one more after pause. Only one shake may be
 * counted in total.
 */
package com.obvevik.gunsimweapons;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class ShakeDetectorTest {

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * A fresh test instance starts this at zero.
	 */
	private int shakes;

	private void send(float x, float y, float z) {
		SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[] {x, y, z}).build());
	}

	@Test
	public void strongEventShakesOnceAndRestingOrPausedDoesNot() {
		ShakeDetector detector = new ShakeDetector(context);
		detector.setListener(new ClickAction() {
			@Override
			public void onShake() {
				shakes++;
			}
		});
		// Events are sent only after resume; the resting reading of 9.8 on z must not count as a
		// shake.
		detector.resume();
		send(0f, 0f, SensorManager.GRAVITY_EARTH);
		assertEquals(0, shakes);
		send(30f, 30f, 30f);
		// Two strong readings back to back give one shake, not two.
		send(30f, 30f, 30f);
		assertEquals(1, shakes);
		// After pause, the same strong reading must leave the count at one.
		detector.pause();
		send(30f, 30f, 30f);
		assertEquals(1, shakes);
	}
}
