/*
 * Exercises the main reading screen; each test fills the database through open(), which also keeps
 * the built activity in page. Assertions read the page counter and story text, the drawable
 * resource ids behind icons, the preferences, toasts, dialogs and the Youmi points balance. The
 * cases are paging and the saved index, liking, shaking, menu settings, back and the wake lock,
 * share rewards, and unlocking with coins.
 */
package yj.fs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import net.youmi.android.appoffers.YoumiPointsManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import yj.fs.activity.PageActivity;
import yj.fs.activity.R;
import yj.fs.database.DBService;

public class PageActivityTest extends AppTest {

	private PageActivity page;

	/**
	 * Stories must be in the database before setup because the first page shows a story at once;
	 * the controller is returned for tests that pause the activity.
	 */
	private ActivityController<PageActivity> open() {
		loadStories();
		ActivityController<PageActivity> controller = Robolectric.buildActivity(PageActivity.class).setup();
		page = controller.get();
		return controller;
	}

	private String text(int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	private int icon(int id) {
		// Reads the resource id a drawable was created from, so icons are compared by resource and
		// not by bitmap.
		return shadowOf(((ImageView) page.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	@Config(qualifiers = "h1200dp")
	public void flingsThroughTheUnlockedStoriesAndSavesTheIndex() {
		open();
		DBService db = DBService.getSingletonInstance(app);
		TextView content = page.findViewById(R.id.content_textview_invf);
		assertEquals(29f, content.getTextSize(), 0.01f);
		// Only 100 stories are unlocked at first, so the counter reads out of 100 even though more
		// are stored.
		assertEquals("1/100", text(R.id.which_page));
		assertEquals(db.getSingleContent(0).getContent(), text(R.id.content_textview_invf));
		fling(page, 300, 50);
		assertEquals("2/100", text(R.id.which_page));
		assertEquals(db.getSingleContent(1).getContent(), text(R.id.content_textview_invf));
		// From page 2, two right-swipes reach page 1 and then wrap to 100/100; the next left-swipe
		// wraps back to 1/100.
		fling(page, 50, 300);
		fling(page, 50, 300);
		assertEquals("100/100", text(R.id.which_page));
		fling(page, 300, 50);
		assertEquals("1/100", text(R.id.which_page));
		for (int i = 0; i < 3; i++) {
			fling(page, 300, 50);
		}
		// Story 4 has a title, shown above its content.
		assertEquals(db.getSingleContent(3).getTitle() + "\n" + db.getSingleContent(3).getContent(),
				text(R.id.content_textview_invf));
		// Three left-swipes from page 1 leave index 3 saved as FUNNY_NUMS, and a newly built
		// activity resumes at 4/100, the counter showing the index plus one.
		assertEquals(3, prefs().getInt("FUNNY_NUMS", -1));
		page = Robolectric.buildActivity(PageActivity.class).setup().get();
		assertEquals("4/100", text(R.id.which_page));
	}

	@Test
	public void heartTogglesTheLike() {
		open();
		DBService db = DBService.getSingletonInstance(app);
		ImageView heart = page.findViewById(R.id.like_button);
		// Each ACTION_DOWN toggles the like of story 0 and updates the database, the heart icon
		// and the toast.
		touch(heart, MotionEvent.ACTION_DOWN);
		assertEquals("true", db.getSingleContent(0).isLike());
		assertEquals(R.drawable.heart_choice, icon(R.id.like_button));
		assertEquals(page.getString(R.string.add_heartsave), toast());
		touch(heart, MotionEvent.ACTION_DOWN);
		assertEquals("false", db.getSingleContent(0).isLike());
		assertEquals(R.drawable.heart_unchoice, icon(R.id.like_button));
		assertEquals(page.getString(R.string.cancel_heartsave), toast());
	}

	@Test
	public void shakeShowsAnotherStoryAndItsButtonTurnsItOffAndOn() throws Exception {
		addAccelerometer();
		open();
		assertEquals(R.drawable.shake_open, icon(R.id.shakeable_button));
		Thread.sleep(750);
		shake();
		// After the shake the saved index is non-zero and the counter shows it plus one, so the
		// shake moved to another story.
		assertNotEquals(0, prefs().getInt("FUNNY_NUMS", 0));
		assertEquals((prefs().getInt("FUNNY_NUMS", 0) + 1) + "/100", text(R.id.which_page));
		ImageView button = page.findViewById(R.id.shakeable_button);
		// Turning shaking off stores SHAKEABLE false and swaps the icon; the next shake leaves the
		// counter as it was.
		touch(button, MotionEvent.ACTION_DOWN);
		assertFalse(prefs().getBoolean("SHAKEABLE", true));
		assertEquals(R.drawable.shake_close, icon(R.id.shakeable_button));
		String shown = text(R.id.which_page);
		Thread.sleep(750);
		shake();
		assertEquals(shown, text(R.id.which_page));
		touch(button, MotionEvent.ACTION_DOWN);
		assertTrue(prefs().getBoolean("SHAKEABLE", false));
		assertEquals(R.drawable.shake_open, icon(R.id.shakeable_button));
		assertEquals(page.getString(R.string.open_shakesensor), toast());
	}

	@Test
	public void phoneWithoutAccelerometerIsToldOnce() {
		// Robolectric has no accelerometer unless one is added, so opening shows the
		// sensor_cannotuse dialog and the closed shake icon.
		open();
		TextView message = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.standardtv);
		assertEquals(page.getString(R.string.sensor_cannotuse), message.getText().toString());
		assertEquals(R.drawable.shake_close, icon(R.id.shakeable_button));
		// After the reset, a second opening shows no alert dialog, so the message appears only
		// once.
		ShadowAlertDialog.reset();
		Robolectric.buildActivity(PageActivity.class).setup();
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}

	/**
	 * Finds item id in the submenu of the top-level item numbered submenu; 1 holds text colours, 2
	 * backgrounds and 3 the sensor choice, as the saved keys below show.
	 */
	private MenuItem item(Menu menu, int submenu, int id) {
		return menu.findItem(submenu).getSubMenu().findItem(id);
	}

	@Test
	public void settingsAreSavedCheckedAndAppliedAndAboutCloses() {
		open();
		TextView content = page.findViewById(R.id.content_textview_invf);
		Menu menu = new RoboMenu(page);
		page.onCreateOptionsMenu(menu);
		// Before any choice is made, item 3 of the text-colour submenu is checked.
		assertTrue(item(menu, 1, 3).isChecked());
		page.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item(menu, 1, 1));
		page.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item(menu, 2, 0));
		page.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item(menu, 3, 2));
		assertEquals(page.getColor(R.color.coffee), content.getCurrentTextColor());
		assertEquals(R.drawable.textviewbg_orange, shadowOf(content.getBackground()).getCreatedFromResId());
		assertEquals(1, prefs().getInt("TEXTCOLOR", -1));
		assertEquals(0, prefs().getInt("BGCOLOR", -1));
		assertEquals(2, prefs().getInt("SENSOR_CHANGE", -1));
		// A menu built afresh shows the earlier choices as checked, so the choices outlast each
		// menu build.
		menu = new RoboMenu(page);
		page.onCreateOptionsMenu(menu);
		assertTrue(item(menu, 1, 1).isChecked());
		assertTrue(item(menu, 2, 0).isChecked());
		assertTrue(item(menu, 3, 2).isChecked());

		// Top-level item 0 opens the about dialog, and one touch on its window closes it.
		page.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(0));
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(about.findViewById(R.id.opensensortip_img1).isShown());
		touch(about.getWindow().getDecorView(), MotionEvent.ACTION_DOWN);
		assertFalse(about.isShowing());
	}

	@Test
	public void secondBackExitsAndTheScreenStaysOnWhileShown() {
		ActivityController<PageActivity> controller = open();
		// A wake lock is held while the page is shown and released on pause.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		page.onBackPressed();
		assertFalse(page.isFinishing());
		// The first back press only shows this toast; the second one finishes the activity.
		assertEquals("再次点击退出", ShadowToast.getTextOfLatestToast());
		page.onBackPressed();
		assertTrue(page.isFinishing());
		controller.pause();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	private static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	private void share() {
		tap(page.findViewById(R.id.share_button));
	}

	@Test
	public void shareBySmsAndRenrenAwardsCoins() {
		open();
		// Starting from 97 shares makes the third share below the 100th, the count that pays 10
		// coins.
		prefs().edit().putInt("SHARE_NUMS", 97).commit();
		String from = page.getString(R.string.content_from);
		String story = text(R.id.content_textview_invf);
		share();
		// The first share shows the task dialog, and its sure button leads on to the share
		// choices.
		assertEquals(page.getString(R.string.task2_title), ((TextView) dialog().findViewById(R.id.title_text)).getText().toString());
		dialog().findViewById(R.id.sure_btn).performClick();
		// Share buttons act on ACTION_UP; SMS starts a SENDTO intent whose body is the
		// content_from text followed by the story.
		touch(dialog().findViewById(R.id.sms_share_button), MotionEvent.ACTION_UP);
		Intent sms = nextStarted(page);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:", sms.getDataString());
		assertEquals(from + story, sms.getStringExtra("sms_body"));

		share();
		touch(dialog().findViewById(R.id.renren_share_button), MotionEvent.ACTION_UP);
		assertEquals(1, YoumiPointsManager.queryPoints(page));
		assertEquals(page.getString(R.string.award_task2_renren), toast());
		share();
		touch(dialog().findViewById(R.id.renren_share_button), MotionEvent.ACTION_UP);
		// Renren pays once; this was the 100th share, which pays 10.
		assertEquals(11, YoumiPointsManager.queryPoints(page));
		assertEquals(page.getString(R.string.shared_getscore), toast());
	}

	@Test
	public void unlockSpendsACoinForMoreStoriesThenOffersTheDownload() {
		open();
		int total = DBService.getSingletonInstance(app).getTotalNumbers();
		assertTrue(total > 100);
		View unlock = page.findViewById(R.id.unlock_button);
		tap(unlock);
		// The dialog title shows the coin balance; with 0 coins, confirming only shows the
		// not-enough toast and the counter stays out of 100.
		assertEquals("金币 0 枚", ((TextView) dialog().findViewById(R.id.title_text)).getText().toString());
		dialog().findViewById(R.id.sure_btn).performClick();
		assertEquals(page.getString(R.string.unlockscorenotenough), toast());
		assertEquals("1/100", text(R.id.which_page));

		YoumiPointsManager.awardPoints(page, 1);
		tap(unlock);
		assertEquals("金币 1 枚", ((TextView) dialog().findViewById(R.id.title_text)).getText().toString());
		// Confirming with one coin spends it and unlocks every stored story, so the counter jumps
		// to the full total.
		dialog().findViewById(R.id.sure_btn).performClick();
		assertEquals(0, YoumiPointsManager.queryPoints(page));
		assertEquals("1/" + total, text(R.id.which_page));
		fling(page, 50, 300);
		assertEquals(total + "/" + total, text(R.id.which_page));

		// Once all stories are unlocked the button offers a download: confirming starts a VIEW
		// intent, and cancelling closes the dialog with the download_content toast and spends
		// nothing.
		tap(unlock);
		assertEquals(page.getString(R.string.unlock_finish), ((TextView) dialog().findViewById(R.id.edit)).getText().toString());
		dialog().findViewById(R.id.sure_btn).performClick();
		Intent download = nextStarted(page);
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("wap.baidu.com", download.getData().getHost());

		tap(unlock);
		dialog().findViewById(R.id.cancel_btn).performClick();
		assertFalse(dialog().isShowing());
		assertEquals(page.getString(R.string.download_content), toast());
		assertEquals(0, YoumiPointsManager.queryPoints(page));
	}
}
