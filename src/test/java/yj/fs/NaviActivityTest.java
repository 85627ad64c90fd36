/*
 * Covers the guide shown on first launch. That launch creates the database, sets FIRST_TIME to
 * false and shows a three-page gallery; any later launch goes straight to IndexActivity and
 * finishes.
 */
package yj.fs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Gallery;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import yj.fs.activity.IndexActivity;
import yj.fs.activity.LoadActivity;
import yj.fs.activity.NaviActivity;
import yj.fs.activity.R;

public class NaviActivityTest extends AppTest {

	@Test
	public void firstLaunchShowsTheGuideAndEntersLoading() {
		ActivityController<NaviActivity> controller = Robolectric.buildActivity(NaviActivity.class).setup();
		NaviActivity navi = controller.get();
		assertTrue(app.getDatabasePath("funnystory").exists());
		assertFalse(prefs().getBoolean("FIRST_TIME", true));
		Gallery gallery = navi.findViewById(R.id.gallery);
		View enter = navi.findViewById(R.id.navi_intobutton);
		assertEquals(3, gallery.getAdapter().getCount());
		assertEquals(View.GONE, enter.getVisibility());
		// The enter button appears only on the last page, index 2, and hides again when the user
		// moves back; idle() lets the queued selection events run first.
		gallery.setSelection(2);
		idle();
		assertEquals(View.VISIBLE, enter.getVisibility());
		gallery.setSelection(1);
		idle();
		assertEquals(View.GONE, enter.getVisibility());
		gallery.setSelection(2);
		idle();
		// Back is ignored on the guide, so only the enter button leaves it, opening LoadActivity.
		navi.onBackPressed();
		assertFalse(navi.isFinishing());
		tap(enter);
		assertEquals(LoadActivity.class.getName(), nextStarted(navi).getComponent().getClassName());
		assertTrue(navi.isFinishing());
	}

	@Test
	public void laterLaunchGoesStraightToTheIndex() {
		// Setting FIRST_TIME to false beforehand makes this launch a later one.
		prefs().edit().putBoolean("FIRST_TIME", false).commit();
		NaviActivity navi = Robolectric.buildActivity(NaviActivity.class).setup().get();
		assertEquals(IndexActivity.class.getName(), nextStarted(navi).getComponent().getClassName());
		assertTrue(navi.isFinishing());
	}
}
