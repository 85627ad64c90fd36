/*
 * Checks the liked-stories screen under Robolectric. Stories are loaded and liked through the
 * AppTest helpers, then the activity is built and driven by flings, touches and menu calls while
 * assertions read its text views, the preferences and the database. The cases are paging with
 * wrap-around, unliking, the heart page's own colour keys, the empty case that closes the page,
 * and a stale saved index together with the one-time points award.
 */
package yj.fs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import net.youmi.android.appoffers.YoumiPointsManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import yj.fs.activity.HeartPageActivity;
import yj.fs.activity.R;
import yj.fs.database.DBService;

public class HeartPageActivityTest extends AppTest {

	private HeartPageActivity open() {
		return Robolectric.buildActivity(HeartPageActivity.class).setup().get();
	}

	private static String text(HeartPageActivity heart, int id) {
		return ((TextView) heart.findViewById(id)).getText().toString();
	}

	@Test
	public void showsOnlyTheLikedStories() {
		loadStories();
		// Stories are liked out of order, yet the first page shows story 2 and the second shows
		// story 5, so the liked list runs by id: 2, 5, 9.
		like(9, 2, 5);
		DBService db = DBService.getSingletonInstance(app);
		HeartPageActivity heart = open();
		assertEquals("1/3", text(heart, R.id.which_page));
		assertEquals(db.getSingleContent(2).getContent(), text(heart, R.id.content_textview_invf));
		assertEquals(View.INVISIBLE, heart.findViewById(R.id.unlock_button).getVisibility());
		fling(heart, 300, 50);
		assertEquals("2/3", text(heart, R.id.which_page));
		assertEquals(db.getSingleContent(5).getContent(), text(heart, R.id.content_textview_invf));
		// From page 2, two right-swipes go back to page 1 and then wrap to 3/3; the left-swipe
		// after that wraps forward to 1/3.
		fling(heart, 50, 300);
		fling(heart, 50, 300);
		assertEquals("3/3", text(heart, R.id.which_page));
		fling(heart, 300, 50);
		assertEquals("1/3", text(heart, R.id.which_page));

		// Only ACTION_DOWN is sent and the heart acts on it alone: story 2 is unliked, leaving 2
		// liked stories.
		touch(heart.findViewById(R.id.like_button), MotionEvent.ACTION_DOWN);
		assertEquals("false", db.getSingleContent(2).isLike());
		assertEquals(2, db.getLikeTotalNumbers());

		Menu menu = new RoboMenu(heart);
		heart.onCreateOptionsMenu(menu);
		// Picks item 0 of submenu 1 and item 3 of submenu 2; they are saved under HEART_TEXTCOLOR
		// and HEART_BGCOLOR, and the main page's keys stay absent.
		heart.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(1).getSubMenu().findItem(0));
		heart.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(2).getSubMenu().findItem(3));
		assertEquals(heart.getColor(R.color.trans6black), ((TextView) heart.findViewById(R.id.content_textview_invf)).getCurrentTextColor());
		assertEquals(0, prefs().getInt("HEART_TEXTCOLOR", -1));
		assertEquals(3, prefs().getInt("HEART_BGCOLOR", -1));
		assertFalse(prefs().contains("TEXTCOLOR"));
		assertFalse(prefs().contains("BGCOLOR"));

		tap(heart.findViewById(R.id.share_button));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		touch(heart.findViewById(R.id.shakeable_button), MotionEvent.ACTION_DOWN);
		assertFalse(prefs().getBoolean("SHAKEABLE", true));
	}

	@Test
	public void withNothingLikedThePageClosesWithTheNoLikeMessage() {
		loadStories();
		HeartPageActivity heart = Robolectric.buildActivity(HeartPageActivity.class).create().get();
		assertTrue(heart.isFinishing());
		assertEquals(heart.getString(R.string.nolike), toast());
		assertEquals(0, YoumiPointsManager.queryPoints(heart));
	}

	@Test
	public void staleIndexStartsOverAndTheFirstVisitPaysOnce() {
		loadStories();
		like(1, 4);
		// A saved index of 5 lies past the two liked stories, so the page restarts at 1/2 and
		// saves 0.
		prefs().edit().putInt("HEART_FUNNY_NUMS", 5).commit();
		HeartPageActivity heart = open();
		assertEquals("1/2", text(heart, R.id.which_page));
		assertEquals(0, prefs().getInt("HEART_FUNNY_NUMS", -1));
		assertEquals(3, YoumiPointsManager.queryPoints(heart));
		assertEquals(heart.getString(R.string.award_task), toast());
		// A second visit leaves the balance at 3, so the award is paid on the first visit only.
		open();
		assertEquals(3, YoumiPointsManager.queryPoints(heart));
	}
}
