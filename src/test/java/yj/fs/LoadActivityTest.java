package yj.fs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.SeekBar;

import org.junit.Test;
import org.robolectric.Robolectric;

import yj.fs.activity.IndexActivity;
import yj.fs.activity.LoadActivity;
import yj.fs.activity.R;
import yj.fs.database.DBService;

public class LoadActivityTest extends AppTest {

	@Test
	public void countsDownFillsTheDatabaseAndOpensTheIndex() {
		LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
		SeekBar bar = load.findViewById(R.id.verticalseekbar);
		assertEquals(100, bar.getMax());
		load.onBackPressed();
		assertFalse(load.isFinishing());
		boolean counted = false;
		Intent next = null;
		long end = System.currentTimeMillis() + 60000;
		while (next == null && System.currentTimeMillis() < end) {
			// The loading task reads the bar back in a tight loop and queues an update each time;
			// holding the bar's lock while the main looper runs lets it drain what was queued.
			synchronized (bar) {
				idle();
			}
			counted |= bar.getProgress() > 0 && bar.getProgress() < 100;
			next = nextStarted(load);
		}
		assertTrue(counted);
		assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(load.isFinishing());
		assertEquals(0, bar.getProgress());
		int inFile = 0;
		java.util.Scanner scanner = new java.util.Scanner(app.getResources().openRawResource(R.raw.funny_content), "UTF-8");
		while (scanner.findWithinHorizon("<funnystory ", 0) != null) {
			inFile++;
		}
		assertEquals(inFile, DBService.getSingletonInstance(app).getTotalNumbers());
	}
}
