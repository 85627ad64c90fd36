/*
 * Shared base activity that holds preference keys, colour, text-size and shake-sensitivity
 * constants and menu arrays for subclasses, and runs the share-and-reward flow. showShareDialog
 * shows a one-time intro dialog, then ShareDialog, whose buttons hand touch-ups to
 * ShareOnTouchListener. That listener starts an SMS or Renren share, closes the dialog and counts
 * the share; the hundredth share awards 10 points. A completed Renren authorization posts the
 * status and may award 1 point once. While the activity is resumed, a wake lock keeps the screen
 * bright.
 */
package yj.fs.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.renren.api.connect.android.Renren;
import com.renren.api.connect.android.exception.RenrenAuthError;
import com.renren.api.connect.android.status.StatusSetRequestParam;
import com.renren.api.connect.android.view.RenrenAuthListener;

import net.youmi.android.appoffers.YoumiPointsManager;

import yj.fs.interfaces.Auths;

public class ServiceActivity extends BaseActivity implements Auths{
	
	
	//用来做graypoints操作时弹出提示的tv
	private TextView toasttext;
	//grayPoints的toast
	private Toast toast;
	//保持屏幕常开
	private PowerManager.WakeLock mWakeLock;
	//保存时间显示种类的key
	protected final static String TYPE="TYPE";
	/**
	 * Preference key, like TYPE above, with no reader in this class.
	 */
	protected final static String FUNNY_NUMS="FUNNY_NUMS";
	//true
	protected final static String TRUE="true";
	//false
	protected final static String FALSE="false";
	//保存grayPoints的key
	protected final static String SCORE="SCORE";
	//保存摇一摇开关
	protected final static String SHAKEABLE="SHAKEABLE";
	//背景颜色 橙色
	protected final static int BGCOLOR_ORANGE=0;
	//背景颜色       blue
	protected final static int BGCOLOR_BLUE=1;
	//grey
	protected final static int BGCOLOR_GREY=3;
	//text black
	protected final static int TEXTCOLOR_BLACK=0;
	//text coffee
	protected final static int TEXTCOLOR_COFFEE=1;
	//text white
	protected final static int TEXTCOLOR_WHITE=3;
	/**
	 * Static, so every instance shares the value set by the latest onCreate; e.g. screenWidth 720
	 * gives 720/7 = 102 after integer division.
	 */
	protected static int FLIPP_STANDARD_LENGTH;
	//分享次数
	protected final static String SHARED_NUMS="SHARE_NUMS";
	//首次点击分享
	private final static String FIRST_SHARE="FIRST_SHARE";
	//灵敏度
	protected final static String SENSOR_CHANGE="SENSOR_CHANGE";
	//灵敏度高
	protected final static int SENSOR_HIGH=0;
	//灵敏度中
	protected final static int SENSOR_MIDDLE=1;
	//灵敏度low
	protected final static int SENSOR_LOW=2;
	//摇的频率
	protected static final int SHAKE_INTERVAL = 720;
	//对应触发值
	protected final static int SENSOR_LOW_VALUE=300;
	/**
	 * Trigger values for the SENSOR_* levels: HIGH gets the smallest value (120) and LOW the
	 * largest (300).
	 */
	protected final static int SENSOR_MIDDLE_VALUE=170;
	protected final static int SENSOR_HIGH_VALUE=120;
	//默认灵敏度为中
	protected final static int SENSOR_DEFAULT=SENSOR_MIDDLE;
	//摇一摇功能
	protected final static int SHAKE_OPEN=R.drawable.shake_open;
	/**
	 * Drawable ids for the shake switch icon in its open and closed states.
	 */
	protected final static int SHAKE_CLOSE=R.drawable.shake_close;
	//文字白色
	protected final static int TEXTCOLOR_WHITE_COLOR=R.color.trans12_white;
	/**
	 * Colour resource ids matching the TEXTCOLOR_* index constants.
	 */
	protected final static int TEXTCOLOR_COFFEE_COLOR=R.color.coffee;
	protected final static int TEXTCOLOR_BLACK_COLOR=R.color.trans6black;
	//设置字体颜色的设置菜单
	protected MenuItem[] textColorItem;
	/**
	 * Sized in onCreate to 4, 4 and 3 so that the largest index constants (TEXTCOLOR_WHITE and
	 * BGCOLOR_GREY = 3, SENSOR_LOW = 2) are valid slots.
	 */
	protected MenuItem[] bgColorItem;
	protected MenuItem[] sensorItem;
	//背景颜色
	protected final static int BGCOLOR_ORANGE_PIC=R.drawable.textviewbg_orange;
	protected final static int BGCOLOR_BLUE_PIC=R.drawable.textviewbg_blue;
	protected final static int BGCOLOR_GREY_PIC=R.drawable.textviewbg_grey2;
	//最大的字体
	protected final static int MAXEST_TEXTSIZE=29;
	/**
	 * Middle size, between MINI_TEXTSIZE 21 and MAXEST_TEXTSIZE 29.
	 */
	protected final static int MAX_TEXTSIZE=26;
	//最小的字体
	protected final static int MINI_TEXTSIZE=21;
	//分享图片
	protected final static int BOXUNLOCK_CHOICE=R.drawable.unlock_choice;
	protected final static int BOXUNLOCK_UNCHOICE=R.drawable.unlock_unchoice;
	//分享找彩蛋的key
	protected final static String HEART_FUNNY_NUMS="HEART_FUNNY_NUMS";
			//题三的图片背景
    protected final static int SHARE_CLICK=R.drawable.share_click;
    protected final static int SHARE_UNCLICK=R.drawable.share_unclick;
    protected final static int HEART_CHOICE=R.drawable.heart_choice;
    protected final static int HEART_UNCHOICE=R.drawable.heart_unchoice;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		
		// Runs after super.onCreate, which must already have set screenWidth for the division to
		// give a real length.
		setFlipperLength();
		textColorItem =new MenuItem[4];
		bgColorItem =new MenuItem[4];
		sensorItem =new MenuItem[3];
	}
	
	/**
	 * 设置flipper的可拉动长度，为屏幕宽度除以7
	 */
	protected void setFlipperLength()
	{
		FLIPP_STANDARD_LENGTH=screenWidth/7;
	}
	
	/**
	 * 显示toastmessage
	 * @param toastContent
	 * @param toastLength
	 */
	protected void showToast(int toastContent,int toastLength)
	{
		//toast不存在，创建一个新的
		if(toast==null)
		{
			// The toast and its TextView are built once and reused, so later calls replace the
			// text of the same toast instead of building new ones; toasttext is set only here, so
			// the two fields are always created together.
			toast=new Toast(this);
			View toastview=getLayoutInflater().inflate(R.layout.toastview, null); 
			toasttext=((TextView)toastview.findViewById(R.id.toasttv));
			toast.setView(toastview);
		}
		// toastContent is a string resource id, not literal text.
		toasttext.setText(toastContent);
		toast.setDuration(toastLength);
		toast.show();
	}

	/**
	 * 奖励积分，并在本地保存奖励后的积分
	 */
	protected void awardPoints(int points)
	{
		// The local SCORE is the remote balance plus the award, stored before the award is sent;
		// e.g. balance 25 and points 10 store 35.
		int nowscore=points+YoumiPointsManager.queryPoints(this);
		spEditor.putInt(SCORE, nowscore);
		spEditor.commit();
		YoumiPointsManager.awardPoints(this, points);
	}
	
	private void addShareTime()
	{
		
		// Counts every share tap, whatever the channel.
		int sharedNum=preferences.getInt(SHARED_NUMS, 0)+1;
		Log.i("share", "time:"+sharedNum);
		spEditor.putInt(SHARED_NUMS, sharedNum);
		spEditor.commit();
		// Equality, not >=, so the 10-point award fires only on the step from 99 to 100, and later
		// shares give nothing more.
		if(sharedNum==100)
		{
			awardPoints(10);
			showToast(R.string.shared_getscore, Toast.LENGTH_LONG);
		}
	}
	
	private final static int SHARE_SMS=0;
	private final static int SHARE_RENREN=1;
	private final static int SHARE_SINAWEIBO=2;
	/**
	 * 短信分享，借助系统应用，获取短信消息
	 * @param content
	 */
	private void shareWithSMS(String content)
	{
		// "smsto:" with no number opens the system SMS composer without a recipient, with the body
		// prefilled as content_from followed by the content.
		Uri uri = Uri.parse("smsto:"); 
		Intent it = new Intent(Intent.ACTION_SENDTO,uri); 
		it.putExtra("sms_body",res.getString(R.string.content_from)+content); 
		startActivity(it); 
	}
	
	private final static int RENREN_AWARD=1;
	/**
	 * A new listener is made for each Renren share, so the flag below guards repeated onComplete
	 * calls only within one authorization.
	 */
	class RenrenAuthorizeListener implements RenrenAuthListener {
		
		private Renren renren;
		//content分享内容
		private String content;
		//保证授权获取积分不重复
		private boolean flag;
		public RenrenAuthorizeListener(Renren renren,String content) {
			this.renren = renren;
			this.content=content;
			flag=true;
		} 
		
		@Override
		public void onRenrenAuthError(RenrenAuthError renrenAuthError) {
		}
		
		@Override
		public void onCancelAuth(Bundle values) {
		}
		
		@Override
		public void onCancelLogin() {
						
		}
		
		@Override
		public void onComplete(Bundle values) {
			
			if(flag)
			{
				flag=false;
				StatusSetRequestParam param = new StatusSetRequestParam(res.getString(R.string.content_from)+content);
				renren.publishStatus(ServiceActivity.this , param);
				
				// Both flags default to true when absent; clearing RENREN_SHARED means the point
				// is awarded only while neither flag has been cleared.
				if(preferences.getBoolean(SINA_SHARED, true)&&preferences.getBoolean(RENREN_SHARED, true))
				{
					spEditor.putBoolean(RENREN_SHARED, false);
					spEditor.commit();
					AuthorizeAwards(RENREN_AWARD);
				}
	
			}
			
		}
	}

	/**
	 * 人人分享功能
	 * 
	 * @param content
	 */
	private void shareWithRenren(String content) {
		// The same Renren instance is passed to the listener so that publishStatus runs on the
		// client that was just authorized.
		showToast(R.string.renren_share_info, Toast.LENGTH_LONG);
		Renren renren = new Renren(API_KEY_RENREN, SECRET_KEY_RENREN,
				APP_ID_RENREN, ServiceActivity.this);
		renren.authorize(ServiceActivity.this, new RenrenAuthorizeListener(
				renren, content));
	}
	
	/**
	 * 新浪分享功能
	 * 
	 * @param content
	 */
	private void shareWithSinaWeibo(String content) {
		
	}
	
	/**
	 * 分享对话框
	 */
	protected void showShareDialog(final String content) {
		// 第一次才会提示分享获取积分对话框
		if (preferences.getBoolean(FIRST_SHARE, true)) {
			// The flag is cleared before the dialog is shown, so the intro never appears again
			// even if the user leaves it without pressing the button.
			spEditor.putBoolean(FIRST_SHARE, false);
			spEditor.commit();
			final Dialog dialog = new Dialog(this, R.style.dialog_style);
			View view = LayoutInflater.from(this).inflate(R.layout.logout_dialog, null);
			TextView title_tv = (TextView) view.findViewById(R.id.title_text);
			TextView content_tv = (TextView) view.findViewById(R.id.edit);
			Button tempbtn=(Button)view.findViewById(R.id.cancel_btn);
			// With the cancel button hidden, the sure button is the only path from this dialog to
			// ShareDialog.
			tempbtn.setVisibility(View.GONE);
			title_tv.setText(R.string.task2_title);
			content_tv.setText(R.string.task2_content);
			Button yesBtn = (Button) view.findViewById(R.id.sure_btn);
			yesBtn.setText(R.string.task_button);
			
			yesBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
					ShareDialog(content);
				}
			});
			
			dialog.setContentView(view);
			dialog.show();
			
		} else
			ShareDialog(content);
	}
	
	/**
	 * 分享对话框
	 */
	private void ShareDialog(final String content) {
		
		View view = LayoutInflater.from(this).inflate(R.layout.share_dialog, null);
		//手机短信分享
		Button smsshareBtn = (Button) view.findViewById(R.id.sms_share_button);
		//人人分享
		Button renrenshareBtn = (Button) view.findViewById(R.id.renren_share_button);
		//新浪分享
		Button sinashareBtn = (Button) view.findViewById(R.id.sinaweibo_share_button);
		sinashareBtn.setVisibility(View.GONE);
		// A fully transparent background lets only the dialog layout's own images show.
		view.setBackgroundColor(res.getColor(R.color.full_trans));
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(view);
		final AlertDialog alertDialog = builder.create();
		
		smsshareBtn.setOnTouchListener(new ShareOnTouchListener(alertDialog, content,SHARE_SMS));
		renrenshareBtn.setOnTouchListener(new ShareOnTouchListener(alertDialog, content,SHARE_RENREN));
		sinashareBtn.setOnTouchListener(new ShareOnTouchListener(alertDialog, content,SHARE_SINAWEIBO));
		alertDialog.show();
	}

	
	private class ShareOnTouchListener implements View.OnTouchListener {
		private AlertDialog alertDialog;
		private String content;
		private int type;// 0、短信 1、人人 2、新浪微博
		public ShareOnTouchListener(AlertDialog alertDialog, String content,int type) {
			this.alertDialog = alertDialog;
			this.content = content;
			this.type = type;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Acts only on ACTION_UP; the listener returns true for every event, so the button's
			// normal click handling never runs.
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				switch (type) {
				case SHARE_SMS:
					shareWithSMS(content);
					break;
				case SHARE_RENREN:
					shareWithRenren(content);
					break;
				case SHARE_SINAWEIBO:
					shareWithSinaWeibo(content);
					break;
				}
				alertDialog.cancel();
				
				// The share is counted at the tap, before a Renren status is actually posted,
				// since authorization completes later.
				addShareTime();
				break;

			default:
				break;
			}
			return true;
		}
	}
	
	private final static String SINA_SHARED="SINA_SHARED";
	private final static String RENREN_SHARED="RENREN_SHARED";
	private final static int SINA_AWARD=0;
	/**
	 * 参数type用来区分人人和新浪授权
	 * @param type
	 */
	private void AuthorizeAwards(int type) {
		// Unlike awardPoints, this sends the point remotely and does not update SCORE in
		// preferences.
		YoumiPointsManager.awardPoints(this, 1);
		switch (type) {
		case SINA_AWARD:
			showToast(R.string.award_task2_sina, Toast.LENGTH_LONG);
			break;
		case RENREN_AWARD:
			showToast(R.string.award_task2_renren, Toast.LENGTH_LONG);
			break;
		}
	}

	/**
	 * 保持屏幕常亮
	 */
	@Override
	public void onPause()
	{
		// Releasing and nulling the lock here lets onResume acquire a fresh one; the screen stays
		// bright only while the activity is in the foreground.
		if (mWakeLock != null) {
			mWakeLock.release();
			mWakeLock = null;
		}
		super.onPause();
	}
	
	@Override
	public void onResume()
	{
		// The null check keeps the lock from being acquired twice if onResume runs without a
		// matching onPause.
		if (mWakeLock == null) {
			PowerManager pm=(PowerManager) getSystemService(Context.POWER_SERVICE);
			mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK,"KEEPSCREENON");
			mWakeLock.acquire();
		}
		super.onResume();
	}
	
}
