package yj.fs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
	protected int loadStories() {
		RefreshSeekBar ignore = new RefreshSeekBar() {
			public void refreshSeekBarFun(int process) {
			}
		};
		java.util.List<yj.fs.bean.FunnyStory> stories =
				XMLDomParser.parseXML(app.getResources().openRawResource(R.raw.funny_content), ignore);
		DBService.getSingletonInstance(app).insertStoryData(stories, ignore);
		return stories.size();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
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

	protected static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}
}
