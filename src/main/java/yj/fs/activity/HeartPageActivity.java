/*
 * Shows the user's liked stories one page at a time and lets them unlike, share or browse them.
 * onCreate loads the liked list from dbService and shows the page at the index saved in
 * preferences. Horizontal flings step through the list with wrap-around, and a shake jumps to a
 * random story. Every move writes the new index back to preferences, so the next launch resumes on
 * the same page. Options menus set the text colour, background and shake sensitivity, which are
 * saved and re-applied on each start and resume.
 */
package yj.fs.activity;

import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.util.List;
import java.util.Random;

import yj.fs.bean.FunnyStory;
import yj.fs.sensor.ShakeDetector;

public class HeartPageActivity extends ServiceActivity implements GestureDetector.OnGestureListener {
	
	private GestureDetector detector = null;
	private ViewFlipper flipper = null;
	/**
	 * Created in SensorInit; started and stopped in onResume, onPause and from the shake button.
	 */
	protected ShakeDetector sensorDetector;
	
	/**
	 * Index into fslist of the story on screen, persisted under HEART_FUNNY_NUMS after every move.
	 */
	private int number;
	/**
	 * The current story as re-read from dbService, so its like flag is up to date rather than the
	 * one cached in fslist.
	 */
	private FunnyStory fs = null;
	private List<FunnyStory> fslist = null;
	
	private static final int BGCOLOR_DEFAULT = BGCOLOR_ORANGE;
	private static final int TEXTCOLOR_DEFAULT = TEXTCOLOR_COFFEE;
	/**
	 * Preference keys for this page's own colour choices, read by initialColor and
	 * onCreateOptionsMenu and written by onMenuItemSelected.
	 */
	private static final String HEARTTEXTCOLOR = "HEART_TEXTCOLOR";
	private static final String HEARTBGCOLOR = "HEART_BGCOLOR";
	
	private static final String TAG = "======HEARTPAGE-ACTIVITY======";

	private boolean shakeable;
	private boolean sensorUseable;
	private int totalFunnyStory;
	/**
	 * Time in milliseconds of the last shake that was acted on; used to ignore shakes that come
	 * too close together.
	 */
	private long oldTime;
	
	private TextView pageNumber;
	private TextView pageContent;
	
	private ImageView buttonOfUnlock;
	private ImageView buttonOfShare;
	private ImageView buttonOfLike;
	private ImageView buttonOfShakeable;
	
	private static int HEART_AWARD_NUM = 3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no liked story (none yet, or all unliked before the page is rebuilt) there is
		// nothing to show: the page closes with the "nolike" message.
		if(dbService.getLikeTotalNumbers() == 0){
			showToast(R.string.nolike, Toast.LENGTH_LONG);
			finish();
			// The return is needed because finish() does not stop this method; without it
			// initialData would call fslist.get(0) on an empty list.
			return;
		}
		setContentView(R.layout.page);
		// Order matters: initialData finds the buttons that SensorInit and setButtonClickListener
		// use, and SensorInit creates the detector before initialColor applies the saved
		// sensitivity to it.
		initialData();//数据的初始化工作
		SensorInit();//重力感应的初始化工作
		initialColor();
		setButtonClickListener();
		
		// The flag defaults to true when unset and this code only writes false, so the award is
		// granted on the first open and skipped on later ones.
		boolean taskawardfinish = preferences.getBoolean("TASK_AWARD_FINISH", true);
		if(taskawardfinish){
			//奖励点数,赞一个句子
			spEditor.putBoolean("TASK_AWARD_FINISH", false);
			spEditor.commit();
			awardPoints(HEART_AWARD_NUM);
			showToast(R.string.award_task, Toast.LENGTH_LONG);
		}
	}

	/**
	 * 为几个按钮设置监听触发事件
	 */
	private void setButtonClickListener() {
		// Every listener returns true, so it consumes the whole touch sequence and keeps getting
		// the later events, such as the ACTION_UP the share button waits for.
		buttonOfLike.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.i(TAG, "LIKEABLE-BUTTON");
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					// Acts only on ACTION_DOWN. It re-reads the story so the toggle starts from
					// the stored flag, flips the "true"/"false" string, and writes it back with
					// reviseLike.
					fs = dbService.getSingleContent(fslist.get(number).getId());
					Log.i(TAG, "setlike  " + fs.isLike());
					if(fs.isLike().equals("true")){
						buttonOfLike.setImageDrawable(res.getDrawable(R.drawable.heart_unchoice));
						fs.setLike("false");
						showToast(R.string.cancel_heartsave, Toast.LENGTH_SHORT);
					}else{
						buttonOfLike.setImageDrawable(res.getDrawable(R.drawable.heart_choice));
						fs.setLike("true");
						showToast(R.string.add_heartsave,Toast.LENGTH_SHORT);
					}
					dbService.reviseLike(fs);
				}
				return true;
			}});
		
		buttonOfShakeable.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.i(TAG, "SHAKEABLE-BUTTON");
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					// Reads the saved setting, not the field, and inverts it. If start() fails,
					// the setting is left as it was and a dialog explains; commit runs in every
					// case.
					shakeable = preferences.getBoolean(SHAKEABLE, true);
					if(shakeable){
						Log.i(TAG, "SENSOR CLOSE");
						sensorDetector.stop();
						buttonOfShakeable.setImageDrawable(res.getDrawable(R.drawable.shake_close));
						spEditor.putBoolean(SHAKEABLE, false);
						showToast(R.string.close_shakesensor, Toast.LENGTH_SHORT);
					}else{
						sensorUseable = sensorDetector.start();
						if(sensorUseable){
							Log.i(TAG, "SENSOR OPEN");
							buttonOfShakeable.setImageDrawable(res.getDrawable(R.drawable.shake_open));
							spEditor.putBoolean(SHAKEABLE, true);
							showToast(R.string.open_shakesensor, Toast.LENGTH_SHORT);
						}else{
							buttonOfShakeable.setImageDrawable(res.getDrawable(R.drawable.shake_close));
							Log.i(TAG, "SENSOR CAN NOT OPEN");
							standardDialog(R.string.sensor_cannotuse);
						}
					}
					spEditor.commit();
				}
				return true;
			}});
		
		buttonOfShare.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.i(TAG, "SHARE-BUTTON");
				// The share icon shows its pressed image while held and returns to normal on
				// release, and only the release opens the share dialog with the current story's
				// text.
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					buttonOfShare.setImageDrawable(res.getDrawable(R.drawable.share_click));
				}
				
				if(event.getAction() == MotionEvent.ACTION_UP){
					buttonOfShare.setImageDrawable(res.getDrawable(R.drawable.share_unclick));
					showShareDialog(dbService.getSingleContent(fslist.get(number).getId()).getContent());
				}
				return true;
			}});
	}

	@Override 
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY){
		boolean on = false;
		// Re-reads the index from preferences so a fling continues from the last saved page.
		number = preferences.getInt(HEART_FUNNY_NUMS, 0);
        // A drag leftward longer than FLIPP_STANDARD_LENGTH moves forward. A rightward one moves
        // back. Shorter or vertical moves fall through and return false.
        if (e1.getX()-e2.getX()>FLIPP_STANDARD_LENGTH){
        	flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
			flipper.showNext();
			
			number ++;
			// Wraps forward: with 5 stories, index 4 becomes 5 and is reset to 0, so the counter
			// shows "1/5".
			if(number == totalFunnyStory){
				number = 0;
			}
			fs = dbService.getSingleContent(fslist.get(number).getId());
			if(fs.isLike().equals("true")){
				buttonOfLike.setImageDrawable(res.getDrawable(R.drawable.heart_choice));
			}else{
				buttonOfLike.setImageDrawable(res.getDrawable(R.drawable.heart_unchoice));
			}
			
			// Stories of type 0 show only their content; any other type shows the title, then a
			// newline, then the content.
			if(fs.getType()==0){
				pageContent.setText(fs.getContent());
			}else{
				pageContent.setText(fs.getTitle()+"\n"+fs.getContent());
			}
			pageNumber.setText((number+1)+"/"+totalFunnyStory);
			spEditor.putInt(HEART_FUNNY_NUMS, number);
			spEditor.commit();
			on= true;
        }
        else if (e1.getX()-e2.getX()<-FLIPP_STANDARD_LENGTH){
        	flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
			flipper.showPrevious();
			
			number --;
			// Wraps backward: with 5 stories, index 0 becomes -1 and is set to 4, shown as "5/5".
			if(number==-1){
				number = totalFunnyStory-1;
			}
			fs = dbService.getSingleContent(fslist.get(number).getId());
			if(fs.isLike().equals("true")){
				buttonOfLike.setImageDrawable(res.getDrawable(R.drawable.heart_choice));
			}else{
				buttonOfLike.setImageDrawable(res.getDrawable(R.drawable.heart_unchoice));
			}
			if(fs.getType()==0){
				pageContent.setText(fs.getContent());
			}else{
				pageContent.setText(fs.getTitle()+"\n"+fs.getContent());
			}
			pageNumber.setText((number+1)+"/"+totalFunnyStory);
			spEditor.putInt(HEART_FUNNY_NUMS, number);
			spEditor.commit();
			on = true;
        }
        return on;
	}
	
	@Override 
	public boolean onTouchEvent(MotionEvent me){
		// Routes touches the views do not consume to the gesture detector, which calls back
		// onFling.
		return detector.onTouchEvent(me); //GestureDetector
	}
	
	/**
	 * The other gesture callbacks do nothing and report the event as not handled; only onFling
	 * changes the page.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	 
	@Override
	public void onLongPress(MotionEvent e) { }
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}
	
	@Override
	public void onShowPress(MotionEvent e) { }
		
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * 初始化数据
	 */
	private void initialData() {
		detector = new GestureDetector(this);//传入GestrueDetecotor对像
		flipper = (ViewFlipper)findViewById(R.id.viewflipper);
		buttonOfUnlock = (ImageView)findViewById(R.id.unlock_button);
		buttonOfShare = (ImageView)findViewById(R.id.share_button);
		buttonOfShakeable = (ImageView)findViewById(R.id.shakeable_button);
		buttonOfLike = (ImageView)findViewById(R.id.like_button);
		pageNumber = (TextView)findViewById(R.id.which_page);
		pageContent = (TextView)findViewById(R.id.content_textview_invf);
		
		buttonOfUnlock.setImageDrawable(res.getDrawable(R.drawable.unlock_unchoice));
		buttonOfShare.setImageDrawable(res.getDrawable(R.drawable.share_unclick));
		// Heights of 400 or less get the smallest text, 900 to 1023 the larger, and 1024 and up
		// the largest. Heights from 401 to 899, e.g. 800, keep the layout's size.
		if(screenHeight<=400){
			pageContent.setTextSize(MINI_TEXTSIZE);
		}else if(screenHeight < 1024 && screenHeight >= 900){ 
			pageContent.setTextSize(MAX_TEXTSIZE);
		}else if(screenHeight >= 1024){
			pageContent.setTextSize(MAXEST_TEXTSIZE);	
		}
		// Each button is capped at a quarter of the screen width, e.g. 120 pixels on a 480-wide
		// screen.
		buttonOfUnlock.setMaxWidth(screenWidth/4);  
		buttonOfUnlock.setMaxHeight(screenWidth/4);
		buttonOfShare.setMaxWidth(screenWidth/4);  
		buttonOfShare.setMaxHeight(screenWidth/4);
		buttonOfShakeable.setMaxWidth(screenWidth/4);  
		buttonOfShakeable.setMaxHeight(screenWidth/4);
		buttonOfLike.setMaxWidth(screenWidth/4);  
		buttonOfLike.setMaxHeight(screenWidth/4);
		
		// The unlock button is hidden and made neither focusable nor clickable on this page.
		buttonOfUnlock.setVisibility(View.INVISIBLE);
		buttonOfUnlock.setFocusable(false);
		buttonOfUnlock.setClickable(false);
		
		number = preferences.getInt(HEART_FUNNY_NUMS, 0);
        // The list and its size are read once, so totalFunnyStory stays fixed for the life of the
        // activity even when stories are unliked.
        fslist = dbService.getLikeTotalList();
		
		totalFunnyStory = fslist.size();
		// Clamps a saved index that no longer fits, e.g. 7 with only 5 liked stories, to 0 and
		// saves it.
		if(number>=totalFunnyStory){
			number = 0;
			spEditor.putInt(HEART_FUNNY_NUMS, number);
			spEditor.commit();
		}
		fs = dbService.getSingleContent(fslist.get(number).getId());
		
		pageNumber.setText((number+1)+"/"+totalFunnyStory);
		if(fs.getType()==0){
			pageContent.setText(fs.getContent());
		}else{
			pageContent.setText(fs.getTitle()+"\n"+fs.getContent());
		}
		
		if(fs.isLike().equals("true")){
			buttonOfLike.setImageDrawable(res.getDrawable(R.drawable.heart_choice));
		}else{
			buttonOfLike.setImageDrawable(res.getDrawable(R.drawable.heart_unchoice));
		}
	}
	
	/**
	 * 感应器的初始化,实现onShake()接口，打开监听感应，并从SharedPreference中获取是否摇动显示下一条
	 */
	private void SensorInit(){
		sensorDetector = new ShakeDetector(this, (SensorManager)getSystemService(SENSOR_SERVICE));
		// Starting the clock at creation means a shake within SHAKE_INTERVAL of opening the page
		// is ignored.
		oldTime = System.currentTimeMillis();//long => by ms
		final Random random = new Random();
		
		sensorDetector.registerOnShakeListener(new ShakeDetector.OnShakeListener(){
			@Override
			public void onShake() {
				long nowTime = System.currentTimeMillis();
				// Only the first shake after the interval is handled; it resets the clock, so a
				// burst of shake events makes one page change.
				if(nowTime - oldTime > SHAKE_INTERVAL){//距上次摇动已超过720毫秒
					oldTime = nowTime;
					// Picks any index from 0 to totalFunnyStory-1, so the same story may come up
					// again. The saved index is updated so a later fling continues from here.
					number = random.nextInt(totalFunnyStory);
					fs = dbService.getSingleContent(fslist.get(number).getId());
					if(fs.isLike().equals("true")){
						buttonOfLike.setImageDrawable(res.getDrawable(R.drawable.heart_choice));
					}else{
						buttonOfLike.setImageDrawable(res.getDrawable(R.drawable.heart_unchoice));
					}
					if(fs.getType()==0){
						pageContent.setText(fs.getContent());
					}else{
						pageContent.setText(fs.getTitle()+"\n"+fs.getContent());
					}
					pageNumber.setText((number+1)+"/"+totalFunnyStory);
					// Only the in-animation is replaced; the out-animation stays whatever the last
					// fling set.
					flipper.setInAnimation(AnimationUtils.loadAnimation(HeartPageActivity.this, R.anim.shake1times));
					flipper.showNext();
					spEditor.putInt(HEART_FUNNY_NUMS, number);
					spEditor.commit();
				}
			}});
		
		// Shaking is on by default. start() reports whether the sensor could be started, and the
		// icon shows "open" only when it was.
		shakeable = preferences.getBoolean(SHAKEABLE, true);
		if(shakeable){//默认是shakeable
			sensorUseable = sensorDetector.start();
			if(sensorUseable){
				buttonOfShakeable.setImageDrawable(res.getDrawable(R.drawable.shake_open));
			}else{
				buttonOfShakeable.setImageDrawable(res.getDrawable(R.drawable.shake_close));
			}
		}else{
			buttonOfShakeable.setImageDrawable(res.getDrawable(R.drawable.shake_close));
			sensorDetector.stop();
		}
	}

	/**
	 * 加载主菜单
	 * 加载子菜单
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		// Group ids 1, 2 and 3 and the item ids are the values onMenuItemSelected switches on. The
		// third argument orders the menu with the sensor submenu first.
		SubMenu textcolorsubmenu = menu.addSubMenu(0,1,2,R.string.menu_setting_textcolor); // 主菜单 menu 加子菜单
		SubMenu bgcolorsubmenu = menu.addSubMenu(0,2,3,R.string.menu_setting_bgcolor);
		SubMenu sensorsubmenu = menu.addSubMenu(0,3,1,R.string.menu_setting_sensor);
		
		textColorItem[0] = textcolorsubmenu.add(1,0,0,R.string.menu_setting_textcolor_black);
		textColorItem[1] = textcolorsubmenu.add(1,1,1,R.string.menu_setting_textcolor_coffee);
		textColorItem[3] = textcolorsubmenu.add(1,3,3,R.string.menu_setting_textcolor_white);
		bgColorItem[0] = bgcolorsubmenu.add(2,0,0,R.string.menu_setting_bgcolor_orange);
		bgColorItem[1] = bgcolorsubmenu.add(2,1,1,R.string.menu_setting_bgcolor_blue);
		bgColorItem[3] = bgcolorsubmenu.add(2,3,3,R.string.menu_setting_bgcolor_grey);
		sensorItem[0] = sensorsubmenu.add(3,0,0,R.string.menu_setting_sensor_high);
		sensorItem[1] = sensorsubmenu.add(3,1,1,R.string.menu_setting_sensor_middle);
		sensorItem[2] = sensorsubmenu.add(3,2,2,R.string.menu_setting_sensor_low);
		
		// Exclusive checkable groups make each submenu behave as a radio group.
		textcolorsubmenu.setGroupCheckable(1,true,true);
		bgcolorsubmenu.setGroupCheckable(2,true,true);
		sensorsubmenu.setGroupCheckable(3,true,true);
		
		// Checks the item that matches the saved value; a value matching no case leaves the group
		// unchecked.
		int textcolor = preferences.getInt(HEARTTEXTCOLOR, TEXTCOLOR_DEFAULT);
		switch(textcolor){
		case TEXTCOLOR_BLACK:
			textColorItem[0].setChecked(true);break;
		case TEXTCOLOR_COFFEE:
			textColorItem[1].setChecked(true);break;
		case TEXTCOLOR_WHITE:
			textColorItem[3].setChecked(true);break;
		}
		int bgcolor = preferences.getInt(HEARTBGCOLOR, BGCOLOR_DEFAULT);
		switch(bgcolor){
		case BGCOLOR_ORANGE:
			bgColorItem[0].setChecked(true);break;
		case BGCOLOR_BLUE:
			bgColorItem[1].setChecked(true);break;
		case BGCOLOR_GREY:
			bgColorItem[3].setChecked(true);break;
		}
		int sensorChange = preferences.getInt(SENSOR_CHANGE, SENSOR_DEFAULT);
		switch(sensorChange){
		case SENSOR_HIGH:
			sensorItem[0].setChecked(true);break;
		case SENSOR_MIDDLE:
			sensorItem[1].setChecked(true);break;
		case SENSOR_LOW:
			sensorItem[2].setChecked(true);break;
		}
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * 选择的菜单项有变化时发生时间，要应答
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item){
		// Dispatches on group, then item id. Each choice is checked, saved at once and applied to
		// the page right away; unmatched ids just pass on to the superclass.
		switch(item.getGroupId()){
		case 1:
			switch(item.getItemId()){
			case 0:
				item.setChecked(true);
				spEditor.putInt(HEARTTEXTCOLOR, TEXTCOLOR_BLACK);
				spEditor.commit();
				Log.i("textcolor","black");
				pageContent.setTextColor(res.getColor(R.color.trans6black));break;
			case 1:
				item.setChecked(true);
				spEditor.putInt(HEARTTEXTCOLOR, TEXTCOLOR_COFFEE);
				spEditor.commit();
				Log.i("textcolor","coffee");
				pageContent.setTextColor(res.getColor(R.color.coffee));break;
			case 3:
				item.setChecked(true);
				spEditor.putInt(HEARTTEXTCOLOR, TEXTCOLOR_WHITE);
				spEditor.commit();
				Log.i("textcolor","white");
				pageContent.setTextColor(res.getColor(R.color.trans12_white));break;
			}break;
		case 2:
			switch(item.getItemId()){
			case 0:
				item.setChecked(true);
				spEditor.putInt(HEARTBGCOLOR, BGCOLOR_ORANGE);
				spEditor.commit();
				Log.i("bgcolor","orange");
				pageContent.setBackgroundResource(R.drawable.textviewbg_orange);break;
			case 1:
				item.setChecked(true);
				spEditor.putInt(HEARTBGCOLOR, BGCOLOR_BLUE);
				spEditor.commit();
				Log.i("bgcolor","blue");
				pageContent.setBackgroundResource(R.drawable.textviewbg_blue);break;
			case 3:
				item.setChecked(true);
				spEditor.putInt(HEARTBGCOLOR, BGCOLOR_GREY);
				spEditor.commit();
				Log.i("bgcolor","grey");
				pageContent.setBackgroundResource(R.drawable.textviewbg_grey2);
				break;
			}break;
		case 3:
			switch(item.getItemId()){
			case 0:
				item.setChecked(true);
				spEditor.putInt(SENSOR_CHANGE, SENSOR_HIGH);
				spEditor.commit();
				Log.i("sensor","high");
				// The new sensitivity is applied only if the detector exists; the saved value is
				// still read on the next resume.
				if(sensorDetector!=null){
					sensorDetector.changeShakeThreshold(SENSOR_HIGH_VALUE);
				}
				break;
			case 1:
				item.setChecked(true);
				spEditor.putInt(SENSOR_CHANGE, SENSOR_MIDDLE);
				spEditor.commit();
				Log.i("sensor","middle");
				if(sensorDetector!=null){
					sensorDetector.changeShakeThreshold(SENSOR_MIDDLE_VALUE);
				}
				break;
			case 2:
				item.setChecked(true);
				spEditor.putInt(SENSOR_CHANGE, SENSOR_LOW);
				spEditor.commit();
				Log.i("sensor","low");
				if(sensorDetector!=null){
					sensorDetector.changeShakeThreshold(SENSOR_LOW_VALUE);
				}
				break;
			}
			break;
		}
		return super.onMenuItemSelected(featureId, item);
	}

	/**
	 * 初始化页面库，如果没有，使用默认颜色；如果有，使用用户设定的颜色属性
	 */
	private void initialColor() {
		// Unset preferences fall back to coffee text on an orange background and to SENSOR_DEFAULT
		// sensitivity.
		int textcolor = preferences.getInt(HEARTTEXTCOLOR, TEXTCOLOR_DEFAULT);
		switch(textcolor){
		case TEXTCOLOR_BLACK:
			pageContent.setTextColor(res.getColor(R.color.trans6black));break;
		case TEXTCOLOR_COFFEE:
			pageContent.setTextColor(res.getColor(R.color.coffee));break;
		case TEXTCOLOR_WHITE:
			pageContent.setTextColor(res.getColor(R.color.trans12_white));break;
		}
		int bgcolor = preferences.getInt(HEARTBGCOLOR, BGCOLOR_DEFAULT);
		switch(bgcolor){
		case BGCOLOR_ORANGE:
			pageContent.setBackgroundResource(R.drawable.textviewbg_orange);break;
		case BGCOLOR_BLUE:
			pageContent.setBackgroundResource(R.drawable.textviewbg_blue);break;
		case BGCOLOR_GREY:
			pageContent.setBackgroundResource(R.drawable.textviewbg_grey2);break;
		}
		int sensorChange = preferences.getInt(SENSOR_CHANGE, SENSOR_DEFAULT);
		switch(sensorChange){
		case SENSOR_HIGH:
			if(sensorDetector!=null){
				sensorDetector.changeShakeThreshold(SENSOR_HIGH_VALUE);
			}
			break;
		case SENSOR_MIDDLE:
			if(sensorDetector!=null){
				sensorDetector.changeShakeThreshold(SENSOR_MIDDLE_VALUE);
			}
			break;
		case SENSOR_LOW:
			if(sensorDetector!=null){
				sensorDetector.changeShakeThreshold(SENSOR_LOW_VALUE);
			}
			break;
		}
	}
	
    @Override  
    public void onPause() {
		// Stops listening while the page is not in front; the null check covers a detector that
		// was never created.
		if(sensorDetector!=null){
			sensorDetector.stop();//暂停时停止感应
		}
		super.onPause();
    }  
    
    @Override  
    public void onResume() {
		// Restarts the sensor according to the saved setting each time the page comes back.
		startShakeDetector();
		super.onResume();
    } 
    
    private void startShakeDetector(){
    	shakeable = preferences.getBoolean(SHAKEABLE, true);
		if(shakeable){
			// If the sensor cannot start, the "sensorheap" flag makes the dialog appear once. At
			// the same time shaking is saved as off, so later resumes take the else branch and
			// skip start().
			sensorUseable = sensorDetector.start();
			if(sensorUseable){
				buttonOfShakeable.setImageDrawable(res.getDrawable(R.drawable.shake_open));
			}else{
				buttonOfShakeable.setImageDrawable(res.getDrawable(R.drawable.shake_close));
				boolean flag = preferences.getBoolean("sensorheap", true);
				if(flag){
					spEditor.putBoolean("sensorheap", false);
					spEditor.putBoolean(SHAKEABLE, false);
					spEditor.commit();
					standardDialog(R.string.sensor_cannotuse);
				}
			}
		}else{
			buttonOfShakeable.setImageDrawable(res.getDrawable(R.drawable.shake_close));
			sensorDetector.stop();
		}
		// Re-applies the saved sensitivity after every restart, since a new choice may have been
		// made while the detector was stopped.
		int sensorChange = preferences.getInt(SENSOR_CHANGE, SENSOR_DEFAULT);
		switch(sensorChange){
		case SENSOR_HIGH:
			if(sensorDetector!=null){
				sensorDetector.changeShakeThreshold(SENSOR_HIGH_VALUE);
			}
			break;
		case SENSOR_MIDDLE:
			if(sensorDetector!=null){
				sensorDetector.changeShakeThreshold(SENSOR_MIDDLE_VALUE);
			}
			break;
		case SENSOR_LOW:
			if(sensorDetector!=null){
				sensorDetector.changeShakeThreshold(SENSOR_LOW_VALUE);
			}
			break;
		}
    }
}
