package yj.fs.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Title: MySQLiteHelper
 * Description: Helper used by DB service
 * 
 */
public class MySQLiteHelper extends SQLiteOpenHelper {
	private Context context;

	// Initialized data
	private static final int INITNUM = 100;
	private static final String APP_NAME = "funnystory";

	// Android shared preferences parameters
	private static final String SHAREDPREFERENCES_NAME = "FUNNY_STORY";
	private static final String FIRST_TIME = "FIRST_TIME";
	protected static final String FUNNY_NUMS = "FUNNY_NUMS";
	protected static final String UNLOCK_NUMS = "UNLOCK_NUMS";

	private static final String TAG = "======DB======";

	// Shard Preferences
	private SharedPreferences preferences;
	private SharedPreferences.Editor spEditor;

	public MySQLiteHelper(Context context, SQLiteDatabase.CursorFactory factory) {
		// Raising this version makes existing installs run onUpgrade, which deletes every story
		// and resets the preferences.
		super(context, APP_NAME, factory, 410); // version code 410
		this.context = context;
	}

	// Create a story database with the structure 
	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.e(TAG, "*************************Create************************");
		String sql = "";
		try {
			sql = "create table story(id integer PRIMARY KEY,title varchar(50),content varchar(360),type integer,like varchar(10))";
			db.execSQL(sql);
		} catch (SQLiteException ex) {
			Log.e(TAG, ex.getMessage());
		}
	}

	// If update the application, reset the preferences and drop the old tables
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.e(TAG, "*************************Update************************");
		String sql = "";
		try {
			// Resets the preferences before dropping the table, so FIRST_TIME is true again and
			// the counters restart.
			setPreferences();
			sql = "drop table if exists story";
			db.execSQL(sql);
			// Rebuilds the empty table with the same schema used for a fresh install.
			onCreate(db);
		} catch (SQLiteException ex) {
			Log.e(TAG, ex.getMessage());
		}
	}

	// Set Android preferences with private mode
	private void setPreferences() {
		preferences = context.getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
		spEditor = preferences.edit();
		spEditor.putBoolean(FIRST_TIME, true);
		spEditor.putInt(FUNNY_NUMS, 0);
		spEditor.putInt(UNLOCK_NUMS, INITNUM);
		// commit writes synchronously before the table is dropped.
		spEditor.commit();
	}
}
