/*
 * Shows a loading screen of tip images sized from the screen width, while a disabled vertical
 * SeekBar is moved only by VerticalSeekBarAsync. When the bar's progress reaches 0, the listener
 * opens IndexActivity and finishes this screen. The back key is ignored, so the bar is the only
 * way to leave.
 */
package yj.fs.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import yj.fs.asyncthread.VerticalSeekBarAsync;
import yj.fs.selfdefineseekbar.SeekBar;

public class LoadActivity extends BaseActivity{
	
	private ImageView boxImg,shareImg,heartImg_unchoice,shakeImg_close,heartImg_choice,
	heartImg_to,shakeImg_open,shakeImg_to;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.load);
		boxImg = (ImageView) findViewById(R.id.boxtip_img);
		shareImg = (ImageView) findViewById(R.id.sharetip_img);
		heartImg_unchoice = (ImageView) findViewById(R.id.notliketip_img);
		heartImg_to = (ImageView) findViewById(R.id.toliketip_img);
		heartImg_choice = (ImageView) findViewById(R.id.liketip_img);
		shakeImg_close = (ImageView) findViewById(R.id.closesensortip_img);
		shakeImg_to = (ImageView) findViewById(R.id.toliketip_img2);
		shakeImg_open = (ImageView) findViewById(R.id.opensensortip_img);
		shakeImg_close.setMaxHeight(screenWidth/4);
		shakeImg_close.setMaxWidth(screenWidth/4);
		// The arrow tips are wider than they are high; for example, at 720 pixels wide the height
		// cap is 1440/15 = 96 and the width cap is 144.
		shakeImg_to.setMaxHeight(screenWidth*2/15);
		shakeImg_to.setMaxWidth(screenWidth/5);
		shakeImg_open.setMaxHeight(screenWidth/4);
		shakeImg_open.setMaxWidth(screenWidth/4);
		heartImg_unchoice.setMaxHeight(screenWidth/4);
		heartImg_unchoice.setMaxWidth(screenWidth/4);
		heartImg_to.setMaxHeight(screenWidth*2/15);
		heartImg_to.setMaxWidth(screenWidth/5);
		heartImg_choice.setMaxHeight(screenWidth/4);
		heartImg_choice.setMaxWidth(screenWidth/4);
		boxImg.setMaxWidth(screenWidth/4);
		boxImg.setMaxHeight(screenWidth/4);
		shareImg.setMaxWidth(screenWidth/4);
		shareImg.setMaxHeight(screenWidth/4);
		SeekBar seekbar = (SeekBar) findViewById(R.id.verticalseekbar);
		// Disabled, non-clickable and non-focusable, so the user cannot drag the bar; only the
		// async task changes its progress.
		seekbar.setEnabled(false);
		seekbar.setClickable(false);
		seekbar.setFocusable(false);
		seekbar.setOnSeekBarChangeListener(new MyOnSeekBarChangeListener(LoadActivity.this));
		// The task receives the bar to drive its progress; the listener registered just above
		// reacts to those changes.
		VerticalSeekBarAsync verseekbarthread = new VerticalSeekBarAsync(LoadActivity.this,seekbar);
		verseekbarthread.execute();
	}
	//=====================================================
	class MyOnSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener{
		private Context context;
		public MyOnSeekBarChangeListener(Context context){
			this.context = context;
		}
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Progress 0 is the only value acted on. startActivity and finish belong to the
			// enclosing LoadActivity, because this inner class is not static.
			if(progress == 0){
				Intent intent = new Intent(context,IndexActivity.class);
				startActivity(intent);
				finish();
			}
		}
		public void onStartTrackingTouch(SeekBar seekBar) {}
		public void onStopTrackingTouch(SeekBar seekBar) {}	
	}
	//=====================================================
	@Override
	public void onBackPressed(){
		
	}
}
