/*
 * Drives a seek bar as a progress indicator while the bundled story content is loaded. It counts
 * the bar down to 90, then parses the raw XML into stories and inserts them into the database.
 * Both steps report progress back to the bar, and the bar is then counted down to 0.
 */
package yj.fs.asyncthread;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

import yj.fs.activity.R;
import yj.fs.bean.FunnyStory;
import yj.fs.database.DBService;
import yj.fs.doxml.XMLDomParser;
import yj.fs.interfaces.RefreshSeekBar;
import yj.fs.selfdefineseekbar.SeekBar;

public class VerticalSeekBarAsync extends AsyncTask<Void, Integer, Boolean> {
	
	private Context context;
	private SeekBar seekbar;
	//每递减5次暂停1ms
	private final int sleepTime=1;
	//还原加载的故事
	private List<FunnyStory> fslist;
	
	public VerticalSeekBarAsync(Context context, SeekBar seekbar) 
	{
		this.seekbar=seekbar;
		this.context=context;
	}

	@Override
	protected Boolean doInBackground(Void... params) 
	{
		int temp;
		while(true)
		{
			// Progress is read back from the bar, but setProgress runs later on the UI thread, so
			// an unapplied update makes the loop publish the same value again; the loop advances
			// only as fast as the UI applies updates.
			temp=seekbar.getProgress();
			if(temp==90)
			{
				// Parsing and insertion run in this order on the background thread, each through
				// its callback into publishProgress.
				fslist=XMLDomParser.parseXML(context.getResources().openRawResource(R.raw.funny_content),new RefreshSeekBar()
				{
					@Override
					public void refreshSeekBarFun(int progress)
					{
						publishProgress(progress);
					}
				});
				
				DBService.getSingletonInstance(context).insertStoryData(fslist, new RefreshSeekBar() {
					
					@Override
					public void refreshSeekBarFun(int progress) {
						publishProgress(progress);
					}
				});
				
				// The final countdown to 0 has no pauses.
				while(true)
				{
					temp=seekbar.getProgress();
					if(temp==0)
					{
						break;
					}
					else 
					{
						temp--;
						publishProgress(temp);
					}
				}
				break;
			}
			else 
			{
				temp--;
				publishProgress(temp);
				// Pauses 1 ms whenever the published value is a multiple of 5; e.g. from 100, the
				// pauses come at 95 and 90.
				if(temp%5==0)
				{
					try
					{
						Thread.sleep(sleepTime);
					} catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		return true;
	}
	
	@Override
	protected void onProgressUpdate(Integer... temp)
	{
		seekbar.setProgress(temp[0]);
	}
}
