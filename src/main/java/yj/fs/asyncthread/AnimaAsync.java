/*
 * Reveals a list of views one by one in random order, one every 500 ms, each starting the
 * animation at the same index. The background thread picks the indices and the UI thread applies
 * them. viewlist and animationlist must line up by index.
 */
package yj.fs.asyncthread;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AnimaAsync extends AsyncTask<Void, Integer, Void> {

	// 每500ms view出现
	private final int sleepTime = 500;
	// 要显示的view list
	private List<View> viewlist;
	// 加载的动画list
	private List<Animation> animationlist;
	// 随机数
	private Random random;

	public AnimaAsync() {
		random = new Random();
	}

	public AnimaAsync(List<View> viewlist, List<Animation> animationlist) {
		this();
		this.viewlist = viewlist;
		this.animationlist = animationlist;
	}

	@Override
	protected Void doInBackground(Void... params) {
		Log.i("===AsyncBack===", String.valueOf(Thread.currentThread().getId()));

		// 以随机顺序逐个显示每个view
		List<Integer> intlist = new ArrayList<Integer>();
		int total = viewlist.size();
		int temp;
		// Rejection sampling: an index is drawn until it is not already used; e.g. with total 3
		// and used [2,0], drawing 0 breaks at i=1 so counter 1 ≠ 2 and the draw repeats. An empty
		// list skips the loop.
		while (intlist.size() < total) {
			int counter = 0;
			temp = random.nextInt(total);
			for (int i = 0; i < intlist.size(); ++i) {
				if (temp == intlist.get(i))
					break;
				counter++;
			}
			if (counter == intlist.size()) {
				intlist.add(temp);
				publishProgress(temp);
				// The sleep follows only an accepted index, so rejected draws cost no delay.
				try {
					Thread.sleep(sleepTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... temp) {
		Log.i("===AsyncPro===", String.valueOf(Thread.currentThread().getId()));
		// Runs on the UI thread, where starting animations and changing visibility are allowed.
		viewlist.get(temp[0]).startAnimation(animationlist.get(temp[0]));
		viewlist.get(temp[0]).setVisibility(View.VISIBLE);
	}

}
