/*
 * Runs the home screen: four images rise into place through animation sets handed to AnimaAsync,
 * and the end of the Hua set starts a shake on the center button. The end of that shake pulses the
 * heart image, and the end of the pulse schedules a move to PageActivity 500 ms later. A
 * ShakeDetector created in onResume and stopped in onPause also opens PageActivity when the device
 * is shaken. Touching the center button opens PageActivity; touching the heart opens
 * HeartPageActivity when dbService reports a like total above zero, or shows a dialog otherwise.
 * startPageActivity and its flag make the timer and the back key move to PageActivity and finish
 * this activity at most once.
 */
package yj.fs.activity;

import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.youmi.android.appoffers.YoumiOffersManager;

import yj.fs.asyncthread.AnimaAsync;
import yj.fs.sensor.ShakeDetector;

public class IndexActivity extends BaseActivity {

	/**
	 * Recreated on every onResume and stopped in onPause, so it is non-null whenever onPause runs.
	 */
	private ShakeDetector sensorDetector;
	private static final String TAG = "======IndexActivity======";
	private ImageView imageQ,imageYao,imageXiao,imageHua,imageHeart,centerButton;
	/**
	 * Filled in the order Q, Yao, Xiao, Hua, the same order used for the animations list, so the
	 * two lists line up by position when passed to AnimaAsync.
	 */
	private List<View> images;
	private List<Animation> animations;
	private Animation animationQing,animationYao,animationXiao,
	animationHua, animationHeart, animationAlpha,
	animationScale,animationShake;
	private AnimationSet animationsetQ,animationsetYao,animationsetXiao,animationsetHua,animationsetShake;
	/**
	 * Stays true until the first call to startPageActivity, which flips it so later calls do
	 * nothing.
	 */
	private boolean flag=true;
	private AnimaAsync animaAsync;
	//=======================================================================================
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index);
		//广告接入
        YoumiOffersManager.init(this, "YOUR_APP_ID", "YOUR_APP_SECRET");
		// Must run before setButtonListeners, because the listeners use centerButton and
		// imageHeart, which initialData looks up.
		initialData();
		setButtonListeners();
	}
	//=======================================================================================
	@Override
	protected void onDestroy(){
		super.onDestroy(); 
		// Drops every reference this activity holds, so views and animations are not kept
		// reachable through these fields once the activity is destroyed.
		imageQ = null;
		imageYao = null;
		imageXiao = null;
		imageHua = null;
		imageHeart = null;
		centerButton = null;
		images = null;
		animations = null;
		animationQing = null;
		animationYao = null;
		animationXiao = null;
		animationHua = null;
		animationHeart = null;
		animationAlpha = null;
		animationScale = null;
		animationShake = null;
		animationsetQ = null;
		animationsetYao = null;
		animationsetXiao = null;
		animationsetHua = null;
		animationsetShake = null;
		animaAsync = null;
	}
	//=======================================================================================
    private void initialData(){
    	images = new ArrayList<View>();
        imageQ = (ImageView) findViewById(R.id.qing);
        imageYao = (ImageView) findViewById(R.id.yao);
        imageXiao = (ImageView) findViewById(R.id.xiao);
        imageHua = (ImageView) findViewById(R.id.hua);
        imageHeart = (ImageView) findViewById(R.id.heart_button);
        centerButton = (ImageView) findViewById(R.id.centerbutton);
        images.add(imageQ); images.add(imageYao); images.add(imageXiao); images.add(imageHua);
        // Side images are capped at a seventh of the screen width; for example, a 720-pixel-wide
        // screen caps them at 102 pixels, with integer division dropping the fraction.
        imageQ.setMaxHeight(screenWidth / 7);
        imageQ.setMaxWidth(screenWidth / 7);
        imageYao.setMaxHeight(screenWidth / 7);
        imageYao.setMaxWidth(screenWidth / 7);
        imageXiao.setMaxHeight(screenWidth / 7);
        imageXiao.setMaxWidth(screenWidth / 7);
        imageHua.setMaxHeight(screenWidth / 7);
        imageHua.setMaxWidth(screenWidth / 7);
        imageHeart.setMaxHeight(screenWidth / 4);
        imageHeart.setMaxWidth(screenWidth / 4);
        // The multiply happens before the integer divide, so on a 1280-pixel-high screen the cap
        // is 768 and the top padding is 2560/15 = 170, not 0.
        centerButton.setMaxHeight(screenHeight * 3/5);
        centerButton.setMaxWidth(screenHeight * 3/5);
        centerButton.setPadding(0,screenHeight * 2/15, 0, 0);
    	// Shrinks the heart to 90% about its own center over 300 ms. With no fill-after set, the
    	// heart returns to full size when the animation ends.
    	animationHeart = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, 
    			Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    	 animationHeart.setDuration(300);
    	//animationQing
		animationQing = new TranslateAnimation(
              Animation.RELATIVE_TO_PARENT, -0.80f, Animation.RELATIVE_TO_PARENT, -0.80f,
              Animation.RELATIVE_TO_SELF, 11, Animation.RELATIVE_TO_PARENT, 0.14f);
		//animationYao
		animationYao = new TranslateAnimation(
              Animation.RELATIVE_TO_PARENT, -0.57f, Animation.RELATIVE_TO_PARENT, -0.57f,
              Animation.RELATIVE_TO_SELF, 11, Animation.RELATIVE_TO_PARENT, 0.18f);
		//animationXiao
		animationXiao = new TranslateAnimation(
              Animation.RELATIVE_TO_PARENT, -0.346f, Animation.RELATIVE_TO_PARENT, -0.346f,
              Animation.RELATIVE_TO_SELF, 11, Animation.RELATIVE_TO_PARENT, 0.13f);
		//animationHua
		animationHua = new TranslateAnimation(
              Animation.RELATIVE_TO_PARENT, -0.12f, Animation.RELATIVE_TO_PARENT, -0.12f,
              Animation.RELATIVE_TO_SELF, 11, Animation.RELATIVE_TO_PARENT, 0.18f);
		//插值器
		animationQing.setInterpolator(this, android.R.anim.overshoot_interpolator);
		// Each of the four translations keeps X fixed at a negative fraction of the parent width
		// and moves Y from 11 times the image's own height to a small fraction of the parent
		// height, so the image rises from far below. The overshoot interpolator makes each image
		// pass its target and then settle back.
		animationYao.setInterpolator(this, android.R.anim.overshoot_interpolator);
		animationXiao.setInterpolator(this, android.R.anim.overshoot_interpolator);
		animationHua.setInterpolator(this, android.R.anim.overshoot_interpolator);
		// Only the Q set uses these three shared instances; animationShake is also the child whose
		// listener drives the heart pulse.
		animationAlpha = AnimationUtils.loadAnimation(this, R.anim.my_alpha_action);
		animationScale = AnimationUtils.loadAnimation(this, R.anim.my_scale_action);
		animationShake = AnimationUtils.loadAnimation(this, R.anim.shake3times);
		//animationSet
		animationsetYao = new AnimationSet(false);
		animationsetXiao = new AnimationSet(false);
		animationsetHua = new AnimationSet(false);
		animationsetShake = new AnimationSet(false);
		animationsetQ = new AnimationSet(false);
		//添加动画
		animationsetQ.addAnimation(animationScale);
		animationsetQ.addAnimation(animationAlpha);
		animationsetQ.addAnimation(animationQing);
		
		// The Yao, Xiao and Hua sets load their own scale and alpha instances instead of reusing
		// the Q ones, because an Animation object carries its own start-time state and cannot
		// serve several sets running together.
		animationsetYao.addAnimation(AnimationUtils.loadAnimation(this, R.anim.my_scale_action));
		animationsetYao.addAnimation(AnimationUtils.loadAnimation(this, R.anim.my_alpha_action));
		animationsetYao.addAnimation(animationYao);
        
		animationsetXiao.addAnimation(AnimationUtils.loadAnimation(this, R.anim.my_scale_action));
		animationsetXiao.addAnimation(AnimationUtils.loadAnimation(this, R.anim.my_alpha_action));
		animationsetXiao.addAnimation(animationXiao);
		
		animationsetHua.addAnimation(AnimationUtils.loadAnimation(this, R.anim.my_scale_action));
		animationsetHua.addAnimation(AnimationUtils.loadAnimation(this, R.anim.my_alpha_action));
		animationsetHua.addAnimation(animationHua);

		animationsetShake.addAnimation(animationShake);

		// A duration set on an AnimationSet applies to its children, so each image's scale, fade
		// and rise all take the set's time. fillAfter keeps each image at its end position instead
		// of snapping back below the screen.
		animationsetQ.setDuration(3100);
		animationsetQ.setFillAfter(true);
		animationsetYao.setDuration(2000); 
		animationsetYao.setFillAfter(true);
		animationsetXiao.setDuration(2600);
		animationsetXiao.setFillAfter(true);
		animationsetHua.setDuration(3300);
		animationsetHua.setFillAfter(true);
		// When the Hua set ends, the center button starts the shake set; nothing in this file
		// listens for the ends of the other three sets.
		animationsetHua.setAnimationListener(
				new MyAnimationListener(centerButton, animationsetShake));
		// The listener sits on the child shake animation inside animationsetShake, and its end
		// starts the heart pulse.
		animationShake.setAnimationListener(
					new MyAnimationListener(imageHeart, animationHeart));
		animationHeart.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {}
			public void onAnimationRepeat(Animation animation) {}
			public void onAnimationEnd(Animation animation) {
				// A one-shot timer: after 500 ms its task calls startPageActivity and then cancels
				// the timer so its thread ends.
				final Timer timer = new Timer();
				TimerTask timerTask = new TimerTask() {
			         public void run() {
			        	 // This call runs on the Timer thread rather than the UI thread, which is
			        	 // why startPageActivity is synchronized against the back-key path.
			        	 startPageActivity(); 
			        	 timer.cancel();
			         }
				};
				timer.schedule(timerTask, 500);
			}
		});
		// Order must match the images list: Q, Yao, Xiao, Hua.
		animations = new ArrayList<Animation>();
		animations.add(animationsetQ);
		animations.add(animationsetYao);
		animations.add(animationsetXiao);
		animations.add(animationsetHua);
		//--------------------------------
		animaAsync = new AnimaAsync(images,animations);
		// An AsyncTask instance can be executed only once, so this runs a single time per
		// onCreate.
		animaAsync.execute();
		//--------------------------------
    }
    //=======================================================================================
    @Override
    public void onPause(){
    	// Stops the detector started in initialSensor so it does not stay running while the
    	// activity is paused.
    	sensorDetector.stop();
    	super.onPause();
    }
    //=======================================================================================
	@Override
    public void onResume(){
		// Builds a fresh detector on every resume to pair with the stop in onPause.
		initialSensor();
		super.onResume();
    }
	private void initialSensor(){
		sensorDetector = new ShakeDetector(IndexActivity.this, 
				(SensorManager)getSystemService(Context.SENSOR_SERVICE));
    	// Passes 300 as the shake threshold before the listener is registered and the detector is
    	// started.
    	sensorDetector.changeShakeThreshold(300);
    	sensorDetector.registerOnShakeListener(new ShakeDetector.OnShakeListener(){
			// Opens PageActivity without finishing this activity and without checking flag, so it
			// is separate from startPageActivity.
			public void onShake() {
				Intent intent = new Intent();
				intent.setClass(IndexActivity.this,PageActivity.class);
				startActivity(intent);
			}
    	});
    	sensorDetector.start();
	}
	//=======================================================================================
	public class MyAnimationListener implements Animation.AnimationListener{
		private View view;
		private Animation animation;
		public MyAnimationListener(View view,Animation animation){
			this.view = view;
			this.animation = animation;
		}
		public void onAnimationStart(Animation animation) {}
		public void onAnimationRepeat(Animation animation) {}
		public void onAnimationEnd(Animation animation) {
			if(this.animation != null){
				view.startAnimation(this.animation);
			}
		}	
	}
	//=======================================================================================
	private void setButtonListeners(){
		// Swaps to the pressed image and opens PageActivity on press, then restores the normal
		// image on release.
		centerButton.setOnTouchListener(new View.OnTouchListener(){
			public boolean onTouch(View v,MotionEvent event){
				Log.i(TAG,"Center Button Event:"+event.getAction());
				switch(event.getAction()){
					case MotionEvent.ACTION_UP:
						centerButton.setImageResource(R.drawable.shakeindex);
						break;
					case MotionEvent.ACTION_DOWN:
						centerButton.setImageResource(R.drawable.shake_open);
						Intent intent = new Intent();
						intent.setClass(IndexActivity.this, PageActivity.class);
						startActivity(intent);
						break;	
				}
				// Returning true consumes the gesture, so the later ACTION_UP reaches this
				// listener and resets the image.
				return true;
			}
		});
		imageHeart.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				Log.i(TAG,"Heart Button Event:"+event.getAction());
				switch(event.getAction()){
				case MotionEvent.ACTION_UP:
					imageHeart.setImageResource(R.drawable.heart_choice);
					break;
				case MotionEvent.ACTION_DOWN:
					imageHeart.setImageResource(R.drawable.heart_choice2);
					// Only a total above zero opens HeartPageActivity; zero or less shows the
					// nolike dialog instead.
					int numbers = dbService.getLikeTotalNumbers();
					if(numbers > 0 ){
						Intent intent = new Intent();
						intent.setClass(IndexActivity.this, HeartPageActivity.class);
						startActivity(intent);
					}else{
						standardDialog(R.string.nolike);
					}
					break;	
				}
				return true;
			}
		});	
	}
	//=======================================================================================
	@Override
	public void onBackPressed(){
		// Replaces the default back behaviour with the same guarded move to PageActivity that the
		// animation timer uses.
		startPageActivity();
	}
	//=======================================================================================
	private synchronized void startPageActivity(){
		// Synchronized check-and-set: whichever caller arrives first starts PageActivity and
		// finishes, and every later call finds flag false and returns.
		if(flag == true){
			flag = false;
			Intent intent = new Intent();
		    intent.setClass(IndexActivity.this,PageActivity.class);
		    startActivity(intent);
		    this.finish();
		}
	}
	//=======================================================================================
}
