/*
 * Listens to the default accelerometer and calls every registered OnShakeListener when
 * acceleration changes fast enough between samples. start registers with the SensorManager and
 * returns false if there is no manager, no accelerometer, or registration fails; stop unregisters.
 * Each accepted sample is compared with the last one stored in mLastX, mLastY and mLastZ. That
 * change, scaled by elapsed time, is tested against a threshold that changeShakeThreshold can
 * alter.
 */
package yj.fs.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.FloatMath;
import android.util.Log;

import java.util.ArrayList;

/**
 * Title: ShakeDetector
 * Description: detects shakes from the accelerometer and notifies its listeners
 * 
 */
public class ShakeDetector implements SensorEventListener {

	static final String TAG = "======ShakeDetector======";
	static final int UPDATE_INTERVAL = 30; // min ms between two samples

	private int shakeThreshold = 150; // min sensor value to shake
	SensorManager mSensorManager;
	ArrayList<OnShakeListener> mListeners;

	// Sensor data
	long mLastUpdateTime;
	float mLastX;
	float mLastY;
	float mLastZ;

	Context mContext;

	public ShakeDetector(Context context, SensorManager sensorManager) {
		mContext = context;
		this.mSensorManager = sensorManager;
		this.mListeners = new ArrayList<OnShakeListener>();
	}
	
	// register listener
	public void registerOnShakeListener(OnShakeListener listener) {
		// The contains check keeps a listener from being added twice, so each one gets a single
		// onShake per shake.
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}
	
	// unregister listener
	public void unregisterOnShakeListener(OnShakeListener listener) {
		mListeners.remove(listener);
	}

	// start detector
	public boolean start() {
		boolean result = false;
		if (mSensorManager == null) {
			Log.i(TAG, "Unsupport sensor");
		} else {
			Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			if (sensor == null) {
				Log.i(TAG, "No sensor");
			} else {
				boolean success = mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
				if (!success) {
					Log.i(TAG, "Sensor init failed");
				} else {
					result = true;
				}
			}
		}
		return result;
	}

	public void stop() {
		if (this.mSensorManager != null) {
			mSensorManager.unregisterListener(this);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		// do nothing
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		long currentTime = System.currentTimeMillis();
		long diffTime = currentTime - mLastUpdateTime;
		// Events arriving less than 30 ms after the last accepted one are dropped without updating
		// the stored values. On the first event mLastUpdateTime is 0, so diffTime is huge and
		// delta comes out near zero.
		if (diffTime >= UPDATE_INTERVAL) {
			mLastUpdateTime = currentTime;

			float x = event.values[0];
			float y = event.values[1];
			float z = event.values[2];

			float deltaX = x - mLastX;
			float deltaY = y - mLastY;
			float deltaZ = z - mLastZ;

			mLastX = x;
			mLastY = y;
			mLastZ = z;

			// This is the distance between the two readings per millisecond, times 10000: a change
			// of (3, 4, 0) over 100 ms gives 5 / 100 * 10000 = 500, above the default 150.
			float delta = FloatMath.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / diffTime * 10000;

			Log.i(TAG, "delta:" + delta);
			Log.i(TAG, "shakeThreshold:" + shakeThreshold);
			
			if (delta > shakeThreshold) {
				notifyListeners();
			}

		}
	}

	private void notifyListeners() {
		for (OnShakeListener listener : mListeners) {
			listener.onShake();
		}
	}
	
	// it is set threshold
	public void changeShakeThreshold(final int value){
		this.shakeThreshold=value;
	}

	// Customized Go-Shake Interface
	public interface OnShakeListener {
		public void onShake();
	}
}
