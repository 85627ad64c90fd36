/*
 * Tests the XML parser and DBService directly, with no activity. Stories are parsed from XML built
 * in memory or made with story(), and recorder collects every progress value passed to
 * RefreshSeekBar so the exact sequence can be asserted. The last test plants a database file of an
 * earlier version to check the rebuild and preference reset done by check().
 */
package yj.fs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import yj.fs.bean.FunnyStory;
import yj.fs.database.DBService;
import yj.fs.doxml.XMLDomParser;
import yj.fs.interfaces.RefreshSeekBar;

/** The parser, the database and its upgrade, which the loading screen rests on. */
public class StoryDataTest extends AppTest {
	/**
	 * Filled by recorder in call order; JUnit makes a new instance for each test, so every test
	 * starts with an empty list.
	 */
	private final List<Integer> reported = new ArrayList<Integer>();
	private final RefreshSeekBar recorder = new RefreshSeekBar() {
		public void refreshSeekBarFun(int process) {
			reported.add(process);
		}
	};

	private List<FunnyStory> parse(String stories) {
		// Wraps the given elements in an XML declaration and a funnystories root, then encodes the
		// text as UTF-8.
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><funnystories>" + stories + "</funnystories>";
		return XMLDomParser.parseXML(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), recorder);
	}

	private static FunnyStory story(int id, String content) {
		FunnyStory fs = new FunnyStory();
		fs.setId(id);
		fs.setContent(content);
		fs.setType(0);
		fs.setLike("false");
		return fs;
	}

	@Test
	public void parserReadsStoriesWithAndWithoutTitle() {
		List<FunnyStory> stories = parse(
				"<funnystory id=\"0\"><content>甲</content><type>0</type><like>false</like></funnystory>"
				+ "<funnystory id=\"1\"><title>题</title><content>乙</content><type>1</type><like>true</like></funnystory>");
		assertEquals(2, stories.size());
		assertNull(stories.get(0).getTitle());
		assertEquals("甲", stories.get(0).getContent());
		assertEquals(0, stories.get(0).getType());
		assertEquals("题", stories.get(1).getTitle());
		assertEquals(1, stories.get(1).getType());
		assertEquals("true", stories.get(1).isLike());
		// The parser reports one progress value per story, here 90 and then 75.
		assertEquals(Arrays.asList(90, 75), reported);
	}

	@Test
	public void parserStopsAtAnElementWithNoText() {
		List<FunnyStory> stories = parse(
				"<funnystory id=\"0\"><content>甲</content><type>0</type><like>false</like></funnystory>"
				+ "<funnystory id=\"1\"><content>乙</content><type>0</type><like/></funnystory>"
				+ "<funnystory id=\"2\"><content>丙</content><type>0</type><like>false</like></funnystory>");
		// The empty like element ends parsing, so only the first story is returned and the third,
		// though complete, is dropped.
		assertEquals(1, stories.size());
		assertEquals("甲", stories.get(0).getContent());
	}

	@Test
	public void repeatedIdIsSkipped() {
		DBService db = DBService.getSingletonInstance(app);
		// Two stories share id 0; the first is kept and the second skipped, yet progress is still
		// reported for all three.
		db.insertStoryData(Arrays.asList(story(0, "a"), story(0, "b"), story(1, "c")), recorder);
		assertEquals(2, db.getTotalNumbers());
		assertEquals("a", db.getSingleContent(0).getContent());
		assertEquals(Arrays.asList(47, 34, 20), reported);
	}

	@Test
	public void unknownIdGivesTheErrorStory() {
		// Nothing was inserted, so id 5 gives a story with type -1, like "false" and an error text
		// rather than null.
		FunnyStory missing = DBService.getSingletonInstance(app).getSingleContent(5);
		assertEquals(-1, missing.getType());
		assertEquals("false", missing.isLike());
		assertEquals("错误类别:索引值异常", missing.getContent());
	}

	@Test
	public void likeCountsFollowReviseLike() {
		DBService db = DBService.getSingletonInstance(app);
		db.insertStoryData(Arrays.asList(story(0, "a"), story(1, "b"), story(2, "c")), recorder);
		for (int id : new int[] { 2, 1 }) {
			FunnyStory fs = db.getSingleContent(id);
			fs.setLike("true");
			db.reviseLike(fs);
		}
		assertEquals(2, db.getLikeTotalNumbers());
		// The liked list is ordered by id: story 1 comes before story 2 even though story 2 was
		// liked first.
		assertEquals(1, db.getLikeTotalList().get(0).getId());
		FunnyStory fs = db.getSingleContent(1);
		fs.setLike("false");
		db.reviseLike(fs);
		assertEquals(1, db.getLikeTotalNumbers());
		assertEquals(2, db.getLikeTotalList().get(0).getId());
	}

	@Test
	public void olderDatabaseIsRebuiltAndPreferencesReset() {
		File file = app.getDatabasePath("funnystory");
		file.getParentFile().mkdirs();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
		// Builds a story table by hand and stamps it as version 409, which check() treats as a
		// database to rebuild.
		old.execSQL("create table story(id integer PRIMARY KEY,title varchar(50),content varchar(360),type integer,like varchar(10))");
		old.execSQL("insert into story(id,content,type,like) values(?,?,?,?)", new Object[] { 0, "old", 0, "true" });
		old.setVersion(409);
		old.close();
		prefs().edit().putBoolean("FIRST_TIME", false).putInt("FUNNY_NUMS", 7).putInt("UNLOCK_NUMS", 300).commit();

		DBService db = DBService.getSingletonInstance(app);
		// check() leaves the table empty and resets FIRST_TIME to true, FUNNY_NUMS to 0 and
		// UNLOCK_NUMS to 100.
		db.check();
		assertEquals(0, db.getTotalNumbers());
		assertTrue(prefs().getBoolean("FIRST_TIME", false));
		assertEquals(0, prefs().getInt("FUNNY_NUMS", -1));
		assertEquals(100, prefs().getInt("UNLOCK_NUMS", -1));
	}
}
