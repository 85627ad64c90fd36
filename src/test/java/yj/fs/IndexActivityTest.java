/*
 * Drives the start menu screen. One test steps the looper and draws frames until all four images
 * are visible and a PageActivity start has been seen. The other checks back, the centre and heart
 * buttons, and the shake sensor across pause and resume, reading each start through started.
 */
package yj.fs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import yj.fs.activity.HeartPageActivity;
import yj.fs.activity.IndexActivity;
import yj.fs.activity.PageActivity;
import yj.fs.activity.R;

public class IndexActivityTest extends AppTest {

	private static String started(IndexActivity index) {
		Intent intent = nextStarted(index);
		// Returns null when nothing new was started, so assertNull can show that a touch or shake
		// opened nothing.
		return intent == null ? null : intent.getComponent().getClassName();
	}

	@Test
	public void introShowsTheImagesThenOpensThePage() throws Exception {
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		int[] images = { R.id.qing, R.id.yao, R.id.xiao, R.id.hua };
		// The images land, the centre button shakes, the heart pulses, and 500 ms later the page
		// opens.
		String next = null;
		int shown = 0;
		// A 15-second wall-clock limit stops the loop if the animation never completes; the
		// asserts after it then fail.
		long end = System.currentTimeMillis() + 15000;
		while ((next == null || shown < images.length) && System.currentTimeMillis() < end) {
			frame(index, 100);
			// Keeps the first start seen, because each nextStarted call takes the intent off
			// Robolectric's queue.
			next = next != null ? next : started(index);
			shown = 0;
			for (int id : images) {
				shown += index.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
			}
			Thread.sleep(10);
		}
		assertEquals(images.length, shown);
		assertEquals(PageActivity.class.getName(), next);
		assertTrue(index.isFinishing());
	}

	@Test
	public void buttonsBackAndShakeOpenTheStories() throws Exception {
		addAccelerometer();
		ActivityController<IndexActivity> controller = Robolectric.buildActivity(IndexActivity.class).setup();
		IndexActivity index = controller.get();
		// Back first: the page then opens once only, so the intro's own opening adds nothing.
		index.onBackPressed();
		assertEquals(PageActivity.class.getName(), started(index));
		assertTrue(index.isFinishing());
		touch(index.findViewById(R.id.centerbutton), MotionEvent.ACTION_DOWN);
		assertEquals(PageActivity.class.getName(), started(index));

		View heart = index.findViewById(R.id.heart_button);
		touch(heart, MotionEvent.ACTION_DOWN);
		// With no liked stories the heart opens nothing and shows the nolike dialog instead.
		assertNull(started(index));
		TextView text = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.standardtv);
		assertEquals(index.getString(R.string.nolike), text.getText().toString());
		loadStories();
		like(3);
		touch(heart, MotionEvent.ACTION_DOWN);
		assertEquals(HeartPageActivity.class.getName(), started(index));

		shake();
		assertEquals(PageActivity.class.getName(), started(index));
		controller.pause();
		// A shake while paused starts nothing, and after resume it opens the page again, so the
		// sensor listener follows the lifecycle.
		shake();
		assertNull(started(index));
		controller.resume();
		shake();
		assertEquals(PageActivity.class.getName(), started(index));
	}
}
