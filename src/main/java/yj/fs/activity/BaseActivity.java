/*
 * Base activity that, during onCreate, caches the app resources, opens a private
 * shared-preferences store with one editor, records the default display's size and gets the
 * database service singleton. Subclasses that call super.onCreate can then use these protected
 * fields. It also offers a text dialog that closes on touch, and an options menu whose single item
 * opens a help dialog with images sized from the screen width.
 */
package yj.fs.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import yj.fs.database.DBService;

public class BaseActivity extends Activity {
	protected SharedPreferences preferences;
	protected Resources res;
	protected SharedPreferences.Editor spEditor;
	protected DBService dbService;
	protected int screenWidth, screenHeight;
	protected Display display;
	protected static final String SHAREDPREFERENCES_NAME = "FUNNY_STORY";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These setup steps run only after super.onCreate, so the Activity is initialised before
		// resources, preferences, the window manager and the database are accessed.
		setResource();
		setPreferences();
		setScreenArgument();
		initialDBInstance();
	}

	/**
	 * get SharedPreferences
	 */
	protected void setPreferences() {
		/* MODE_PRIVATE = 0 */
		preferences = getSharedPreferences(BaseActivity.SHAREDPREFERENCES_NAME,
				Activity.MODE_PRIVATE);
		// A single editor is kept for the activity's lifetime; its changes are saved only when a
		// subclass commits or applies it.
		spEditor = preferences.edit();
	}

	/**
	 * get Resources
	 */
	protected void setResource() {
		res = getResources();
	}

	/**
	 * get screen argument
	 */
	protected void setScreenArgument() {
		display = getWindowManager().getDefaultDisplay();
		// Width and height are pixel sizes read once per onCreate, so they reflect the orientation
		// at creation time.
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
	}

	/**
	 * initial dbInstance
	 */
	protected void initialDBInstance() {
		// The activity itself is passed as the context when the shared database service is
		// fetched.
		dbService = DBService.getSingletonInstance(this);
	}

	/**
	 * Shows a dialog with the given text that closes on touch.
	 * 
	 * @param dialogcontent string resource id of the dialog text
	 */
	protected void standardDialog(int dialogcontent) {
		// Inflating with a null parent means the layout root's own layout parameters are not
		// applied.
		View view = LayoutInflater.from(this).inflate(
				R.layout.unlock_dialog_content, null);
		TextView textview = (TextView) view.findViewById(R.id.standardtv);
		textview.setText(dialogcontent);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(view);
		final AlertDialog alertdialog = builder.create();
		alertdialog.show();
		// The listener is attached after show(), and any touch on the dialog window cancels it.
		// Returning false lets the touch event continue to other handlers.
		alertdialog.getWindow().getDecorView()
				.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						alertdialog.cancel();
						return false;
					}
				});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Group 0, item id 0 and order 0; onMenuItemSelected matches this group and id to open the
		// about dialog.
		menu.add(0, 0, 0, R.string.menu_about);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getGroupId()) {
		case 0:
			switch (item.getItemId()) {
			case 0:
				View view = LayoutInflater.from(this).inflate(R.layout.about,
						null);
				ImageView boxpic = (ImageView) view
						.findViewById(R.id.boxtip_img1);
				ImageView sharepic = (ImageView) view
						.findViewById(R.id.sharetip_img1);
				ImageView notlikepic = (ImageView) view
						.findViewById(R.id.notliketip_img1);
				ImageView to = (ImageView) view
						.findViewById(R.id.toliketip_img1);
				ImageView likepic = (ImageView) view
						.findViewById(R.id.liketip_img1);
				ImageView closesensorpic = (ImageView) view
						.findViewById(R.id.closesensortip_img1);
				ImageView to2 = (ImageView) view
						.findViewById(R.id.toliketip_img3);
				ImageView opensensorpic = (ImageView) view
						.findViewById(R.id.opensensortip_img1);
				/* set img size,relative to screen's width */
				boxpic.setMaxHeight(screenWidth / 5);
				// Worked example: on a 480-pixel-wide screen the icons are capped at 480 / 5 = 96
				// pixels. The arrow images get a height of 480 * 2 / 15 = 64; multiplying before
				// dividing keeps the integer result from becoming 0.
				boxpic.setMaxWidth(screenWidth / 5);
				sharepic.setMaxHeight(screenWidth / 5);
				sharepic.setMaxWidth(screenWidth / 5);
				notlikepic.setMaxHeight(screenWidth / 5);
				notlikepic.setMaxWidth(screenWidth / 5);
				to.setMaxHeight(screenWidth * 2 / 15);
				to.setMaxWidth(screenWidth / 5);
				likepic.setMaxHeight(screenWidth / 5);
				likepic.setMaxWidth(screenWidth / 5);
				closesensorpic.setMaxHeight(screenWidth / 5);
				closesensorpic.setMaxWidth(screenWidth / 5);
				to2.setMaxHeight(screenWidth * 2 / 15);
				to2.setMaxWidth(screenWidth / 5);
				opensensorpic.setMaxHeight(screenWidth / 5);
				opensensorpic.setMaxWidth(screenWidth / 5);
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setView(view);
				final AlertDialog alertDialog = builder.create();
				alertDialog.show();
				alertDialog.getWindow().getDecorView()
						.setOnTouchListener(new View.OnTouchListener() {
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								alertDialog.cancel();
								return false;
							}
						});
				break;
			}
			break;
		}
		// The superclass is still called after the dialog opens, so the default menu handling also
		// runs.
		return super.onMenuItemSelected(featureId, item);
	}
}
