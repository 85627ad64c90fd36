package yj.fs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowToast;

import yj.fs.activity.R;
import yj.fs.database.DBService;
import yj.fs.doxml.XMLDomParser;
import yj.fs.interfaces.RefreshSeekBar;

/** Shared set-up: a fresh install for each test, and the app's own ways to fill it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected Application app;

	@Before
	public void freshInstall() throws Exception {
		// DBService keeps its first context in a static field; each test is a new install.
		Field field = DBService.class.getDeclaredField("dbService");
		field.setAccessible(true);
		field.set(null, null);
		app = RuntimeEnvironment.getApplication();
	}

	protected SharedPreferences prefs() {
		return app.getSharedPreferences("FUNNY_STORY", Context.MODE_PRIVATE);
	}

	/** Fills the database from the bundled stories, as the loading screen does. */
	protected void loadStories() {
		RefreshSeekBar ignore = new RefreshSeekBar() {
			public void refreshSeekBarFun(int process) {
			}
		};
		java.util.List<yj.fs.bean.FunnyStory> stories =
				XMLDomParser.parseXML(app.getResources().openRawResource(R.raw.funny_content), ignore);
		DBService.getSingletonInstance(app).insertStoryData(stories, ignore);
	}

	/** Likes the given stories, as the heart button does. */
	protected void like(int... ids) {
		DBService db = DBService.getSingletonInstance(app);
		for (int id : ids) {
			yj.fs.bean.FunnyStory fs = db.getSingleContent(id);
			fs.setLike("true");
			db.reviseLike(fs);
		}
	}

	/** The text of the app's own toast, which has a view of its own. */
	protected static String toast() {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toasttv)).getText().toString();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Runs the main looper for the given time, then draws the window as the screen would:
	 * Robolectric draws no frames by itself, and view animations move only when drawn.
	 */
	protected static void frame(Activity activity, long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		View root = activity.getWindow().getDecorView();
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth() + 1, root.getHeight() + 1, Bitmap.Config.ARGB_8888)));
	}

	/** Gives the phone an accelerometer; Robolectric's has none. */
	protected void addAccelerometer() {
		SensorManager manager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(manager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
	}

	/** Two readings 40 ms apart, far enough apart in force to pass any sensitivity. */
	protected void shake() throws InterruptedException {
		SensorManager manager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		for (float x : new float[] { 0, 30 }) {
			SensorEvent event = SensorEventBuilder.newBuilder(sensor, new float[] { x, 0, 0 }).build();
			shadowOf(manager).sendSensorEventToListeners(event);
			Thread.sleep(40);
		}
	}

	protected static void touch(View view, int action) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, 1, 1, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** A press and a release, as a finger gives them. */
	protected static void tap(View view) {
		touch(view, MotionEvent.ACTION_DOWN);
		touch(view, MotionEvent.ACTION_UP);
	}

	/** A quick swipe across the screen, from one x to another. */
	protected static void fling(Activity activity, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < actions.length; i++) {
			MotionEvent event = MotionEvent.obtain(t, t + 10 * i, actions[i], fromX + (toX - fromX) * i / 2, 200, 0);
			activity.dispatchTouchEvent(event);
			event.recycle();
		}
	}

	protected static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}
}
