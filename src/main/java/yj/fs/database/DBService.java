/*
 * Reads and writes the story table through one shared MySQLiteHelper. getSingletonInstance builds
 * the instance on its first call and returns that same object afterwards, so a context passed on
 * later calls is not used. Each method opens the database, runs one query, update or insert loop,
 * then closes it. Rows map column by column to a FunnyStory's id, title, content, type and like.
 */
package yj.fs.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import yj.fs.bean.FunnyStory;
import yj.fs.interfaces.RefreshSeekBar;

/**
 * Title: DBService
 * Description: this is the used database service
 * 
 */
public class DBService {
	// SQL
	private MySQLiteHelper dbhelper;// helper
	private static DBService dbService;// singleton instance

	public static DBService getSingletonInstance(Context context) {
		if (dbService == null) {
			dbService = new DBService(context);
		}
		return dbService;
	}

	// Constructor
	private DBService(Context context) {
		// A null cursor factory makes the helper use standard cursors, and the database is only
		// opened later by the get*Database calls.
		dbhelper = new MySQLiteHelper(context, null);
	}

	// if the database is created and opened
	public void check() {
		// Opening a writable database is enough to make the helper create or upgrade the story
		// table when needed; nothing is read or written.
		final SQLiteDatabase db = dbhelper.getWritableDatabase();
		db.close();
	}


	// revise the "like" attructure
	public void reviseLike(final FunnyStory fs){
		Log.i("database", "revise data");
		final SQLiteDatabase db = dbhelper.getWritableDatabase();
		final ContentValues cv = new ContentValues();
		cv.put("like",fs.isLike());
		db.update("story", cv, "id = ?",new String[]{ String.valueOf(fs.getId())});
		db.close();
	}

	// insert all data to database
	public boolean insertStoryData(List<FunnyStory> fslist, final RefreshSeekBar refreshSeekbar) {
		Log.i("database", "insert data");
		final SQLiteDatabase db = dbhelper.getWritableDatabase();
		// One ContentValues is reused for every row; each pass overwrites all five keys, so no
		// value from the previous story carries over.
		final ContentValues cv = new ContentValues();
		final int total = fslist.size();
		for (int i = 0; i < total; i++) {
			Log.i("database", "" + fslist.get(i).getId());
			cv.put("id", fslist.get(i).getId());
			cv.put("title", fslist.get(i).getTitle());
			cv.put("content", fslist.get(i).getContent());
			cv.put("type", fslist.get(i).getType());
			cv.put("like", fslist.get(i).isLike());
			// If a row with this id already exists, the primary key rejects it; insert returns -1
			// rather than throwing, and the loop moves on.
			db.insert("story", null, cv);
			// Progress falls from 60 toward 20 with integer division: 4 stories report 50, 40, 30,
			// 20, and 3 stories report 47, 34, 20.
			refreshSeekbar.refreshSeekBarFun(60-40*(i+1)/total); // FUNC： EVENT
																	// FOR ANIMATION COUNTDOWN
		}
		db.close();
		return true;
	}

	// get all story data
	public List<FunnyStory> getAllStoryData() {
		Log.i("database", "get all data");
		List<FunnyStory> fslist = new ArrayList<FunnyStory>();
		final SQLiteDatabase db = dbhelper.getReadableDatabase();
		String sql = "select * from story";
		final Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				// Calling moveToNext before each read steps from before the first row onto row i,
				// so each row is visited once in the order the query returns them.
				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToNext();
					FunnyStory fs = new FunnyStory();
					fs.setId(cursor.getInt(cursor.getColumnIndex("id")));
					fs.setTitle(cursor.getString(cursor.getColumnIndex("title")));
					fs.setContent(cursor.getString(cursor.getColumnIndex("content")));
					fs.setType(cursor.getInt(cursor.getColumnIndex("type")));
					// like is read back as text; the like counts and lists below treat a story as
					// liked only when this column equals 'true'.
					fs.setLike(cursor.getString(cursor.getColumnIndex("like")));
					fslist.add(fs);
				}
			}
		}
		cursor.close();
		db.close();
		return fslist;
	}

	// get single story by id
	public FunnyStory getSingleContent(final int location) {
		final FunnyStory funnyStory;
		final SQLiteDatabase db = dbhelper.getReadableDatabase();
		final Cursor cursor = db.query("story", null, "id = ?", new String[] { String.valueOf(location) }, null, null, null);
		funnyStory = new FunnyStory();
		if (cursor.moveToFirst()) {
			funnyStory.setId(location);
			funnyStory.setContent(cursor.getString(cursor.getColumnIndex("content")));
			funnyStory.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			funnyStory.setType(cursor.getInt(cursor.getColumnIndex("type")));
			funnyStory.setLike(cursor.getString(cursor.getColumnIndex("like")));
		} else {
			// A missing id still yields a story: it keeps the requested id, gets type -1, an empty
			// title, like "false" and a fixed error message as content, so callers never get null.
			funnyStory.setId(location);
			funnyStory.setContent("错误类别:索引值异常");
			funnyStory.setTitle("");
			funnyStory.setType(-1);
			funnyStory.setLike("false");
		}
		cursor.close();
		db.close();
		return funnyStory;
	}

	// fet the total numbers
	public int getTotalNumbers() {
		final SQLiteDatabase db = dbhelper.getReadableDatabase();
		String sql = "select count(*) from story";
		final Cursor cursor = db.rawQuery(sql, null);
		int value = 0;
		if (cursor.moveToFirst()) {
			// count(*) returns one row, 0 for an empty table; the column is looked up by the name
			// "count(*)" and its text parsed to an int.
			value = Integer.valueOf(cursor.getString(cursor.getColumnIndex("count(*)")));
			Log.i("total numbers", value+"");
		}
		cursor.close();
		db.close();
		return value;
	}

	// get total "like" numbers
	public int getLikeTotalNumbers() {
		final SQLiteDatabase db = dbhelper.getReadableDatabase();
		String sql = "select count(*) from story where like='true'";
		final Cursor cursor = db.rawQuery(sql, null);
		int value = 0;
		if (cursor.moveToFirst()) {
			value = Integer.valueOf(cursor.getString(cursor.getColumnIndex("count(*)")));
		}
		cursor.close();
		db.close();
		return value;
	}

	// gather all "like" stories ordered by id
	public List<FunnyStory> getLikeTotalList() {
		final SQLiteDatabase db = dbhelper.getReadableDatabase();
		// Unlike getAllStoryData, this list is sorted by ascending id.
		String sql = "select * from story where like='true' order by id";
		final Cursor cursor = db.rawQuery(sql, null);
		final List<FunnyStory> fslist=new ArrayList<FunnyStory>();
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToNext();
					FunnyStory fs = new FunnyStory();
					fs.setId(cursor.getInt(cursor.getColumnIndex("id")));
					fs.setTitle(cursor.getString(cursor.getColumnIndex("title")));
					fs.setContent(cursor.getString(cursor.getColumnIndex("content")));
					fs.setType(cursor.getInt(cursor.getColumnIndex("type")));
					fs.setLike(cursor.getString(cursor.getColumnIndex("like")));
					fslist.add(fs);
				}
			}
		}
		cursor.close();
		return fslist;
	}
}
