package com.obvevik.gunsimweapons;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.os.Looper;
import android.preference.PreferenceManager;
import java.lang.reflect.Field;
import java.time.Duration;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

// What the screen tests share: a screen started as the menu starts it, the looper run, a shake, a preference,
// a screen's private sound pool or other field
final class ScreenTests {

	/**
	 * Static helpers only; the class is never instantiated.
	 */
	private ScreenTests() {
	}

	// Starts a screen with the menu's Intent and runs the main looper past its 500 ms start-up
	static <T extends Activity> T start(Class<T> screen) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// setup() runs create, start, resume and visible, so the screen is laid out before
		// settle().
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		settle();
		return activity;
	}

	// Runs the main looper until the posted work and the animations are done
	static void settle() {
		// Ten seconds of looper time covers the 500 ms start-up and the fire, smoke and reload
		// animations. A shorter span could leave counts or visibilities mid-change.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
	}

	// Sends a strong accelerometer event to every listening ShakeDetector
	static void shake() {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Activity.SENSOR_SERVICE);
		// 30 on each axis is a magnitude of about 52 m/s², over five times gravity. Gravity alone
		// does not count as a shake.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[] {30f, 30f, 30f}).build());
		settle();
	}

	static void setPreference(String key, boolean value) {
		// commit() writes at once, so a screen started right after reads the value.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.edit().putBoolean(key, value).commit();
	}

	// Closes the settings dialog on show, as its close area does, so the screen's dismiss listener runs
	static void closeSettings() {
		// The latest dialog is the one the settings button just opened. If none was shown,
		// getLatestDialog returns null and this line throws.
		ShadowDialog.getLatestDialog().findViewById(R.id.closeLayout).performClick();
		settle();
	}

	// A screen's private SoundPool, read by its field name
	static SoundPool pool(Object screen, String field) {
		return (SoundPool) field(screen, field);
	}

	// A screen's private field, read by its name
	static Object field(Object screen, String name) {
		try {
			Field field = screen.getClass().getDeclaredField(name);
			// The fields are private, so access has to be forced. getDeclaredField looks only at
			// the screen's own class, not its superclasses.
			field.setAccessible(true);
			return field.get(screen);
		} catch (ReflectiveOperationException e) {
			// A missing or renamed field fails the test instead of raising a checked exception.
			throw new AssertionError(e);
		}
	}
}
