/*
 * Shows one joke at a time from the database and lets the user move between them with a horizontal
 * fling or a phone shake. Both paths pick an index below the unlocked count, load that story,
 * refresh the text, page counter and like icon, and save the index under FUNNY_NUMS. The unlocked
 * count starts at INITNUM and is stored under UNLOCK_NUMS. It grows by UNLOCKNUM_ONETIME when
 * points are spent in the unlock dialog, and it is capped at the database total. Menu choices for
 * text color, background and shake sensitivity are saved to preferences and reapplied by
 * initialColor and startShakeDetector.
 */
package yj.fs.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import net.youmi.android.appoffers.YoumiOffersManager;
import net.youmi.android.appoffers.YoumiPointsManager;

import yj.fs.bean.FunnyStory;
import yj.fs.sensor.ShakeDetector;

/**
 * Implements the gesture listener so that onTouchEvent can hand raw touches to the
 * GestureDetector, which calls back onFling here; of the listener callbacks only onFling changes
 * anything.
 */
public class PageActivity extends ServiceActivity implements
		GestureDetector.OnGestureListener
{
	/**
	 * Switched with showNext/showPrevious to animate each page change; the story text itself is
	 * written to pageContent.
	 */
	private ViewFlipper flipper;
	private GestureDetector detector;
	private TextView pageNumber;
	private TextView pageContent;
	/**
	 * Most recently loaded story; reloaded by index on every page change and again before toggling
	 * the like flag, so the toggle acts on the stored row for the current number.
	 */
	private FunnyStory fs;
	private ImageView buttonOfLike;
	private ImageView buttonOfShakeable;
	private ImageView buttonOfShare;

	/** 解锁个数 **/
	protected static final String UNLOCK_NUMS = "UNLOCK_NUMS";
	private ImageView buttonOfUnlockable;
	/**
	 * Number of stories the user can reach: the wrap-around point in onFling and the bound for
	 * random picks in onShake. Kept no larger than totalFunnyStory, e.g. a saved 100 with 80
	 * stories in the database gives 80.
	 */
	private int unlockFunnyStory;
	/** 全部笑话个数 **/
	private int totalFunnyStory;
	/** 解锁一次增加的个数 **/
	private static int UNLOCKNUM_ONETIME = 100;
	/** 默认初始100个进行加密 **/
	private static final int INITNUM = 100;
	/** 初始100个显示，则为第1个，所以计数的number要在原来基础上加1 **/
	private int number;
	/** 一次解锁，扣除积分数 **/
	private static int UNLOCK_SCORE = 1;
	/**
	 * Cached copy of the SHAKEABLE preference; it is re-read from preferences on each toggle and
	 * on resume instead of being relied on between calls.
	 */
	private boolean shakeable;
	private static final String TAG = "======PAGE-ACTIVITY======";

	/**
	 * Preference key holding the chosen text color constant.
	 */
	private static final String TEXTCOLOR = "TEXTCOLOR";
	/**
	 * Preference key holding the chosen background constant.
	 */
	private static final String BGCOLOR = "BGCOLOR";
	/**
	 * Background used when nothing has been saved yet; paired with white text below.
	 */
	private static final int BGCOLOR_DEFAULT = BGCOLOR_BLUE;
	private static final int TEXTCOLOR_DEFAULT = TEXTCOLOR_WHITE;
	/**
	 * Result of the last start() call on the detector, telling whether a sensor could be used.
	 */
	private boolean sensorUseable;
	protected ShakeDetector sensorDetector;
	/**
	 * Time in milliseconds of the last accepted shake; shakes closer to it than SHAKE_INTERVAL are
	 * ignored.
	 */
	private long oldTime;

	/**
	 * Address opened in a browser by the dialog button once every story is unlocked.
	 */
	private String downUrl = "http://wap.baidu.com/bd_page_type=1/pu=sz%40224_220%2Cusm%401%2Cta%40middle___3_537/uid=249CF9889FCC73016598E357EBDAEC1E/t=wap/w=0_10_%E5%BA%94%E7%94%A8%E6%B1%87/ssid=0/from=0/l=0/tc?pn=11&m=0&src=www%2Eappchina%2Ecom%2Fsoft_detail_543856_0_10%2Ehtml";

	/**
	 * Order matters here. initialData finds the views and loads number, which later steps use.
	 * SensorInit creates sensorDetector before setButtonClickListener installs a handler that
	 * calls it. onResume later calls startShakeDetector, which uses sensorDetector without a null
	 * check.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.page);

		Log.i("window", "NO USE");

		initialData();
		SensorInit();
		initialColor();
		setButtonClickListener();
	}

	/**
	 * Installs touch handlers on the four big buttons. Each returns true, so the button consumes
	 * the whole gesture and also receives the later ACTION_UP. Like and shake act on ACTION_DOWN;
	 * share and unlock show a pressed image on down and act on up.
	 */
	private void setButtonClickListener()
	{
		// 收藏笑话
		buttonOfLike.setOnTouchListener(new OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				Log.i(TAG, "LIKEABLE-BUTTON");
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					// Reload the row for the current number so the flag being flipped is the
					// stored one, not a possibly stale fs.
					fs = dbService.getSingleContent(number);

					// The like flag is a string: only exactly "true" counts as liked, and any
					// other value is treated as not liked and becomes "true".
					if (fs.isLike().equals("true"))
					{
						buttonOfLike.setImageDrawable(res
								.getDrawable(R.drawable.heart_unchoice));
						fs.setLike("false");
						showToast(R.string.cancel_heartsave, Toast.LENGTH_SHORT);
					} else
					{
						buttonOfLike.setImageDrawable(res
								.getDrawable(R.drawable.heart_choice));
						fs.setLike("true");
						showToast(R.string.add_heartsave, Toast.LENGTH_SHORT);
					}
					// Writes the flipped flag back so paging and shaking later show the same heart
					// state.
					dbService.reviseLike(fs);
				}
				return true;
			}
		});

		// 开启/关闭摇一摇
		buttonOfShakeable.setOnTouchListener(new OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				Log.i(TAG, "SHAKEABLE-BUTTON");
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					// Reads the stored state, defaulting to on, and flips it; whichever branch
					// runs, the preference change is committed once below.
					shakeable = preferences.getBoolean(SHAKEABLE, true);
					if (shakeable)
					{
						Log.i(TAG, "SENSOR CLOSE");
						sensorDetector.stop();
						buttonOfShakeable.setImageDrawable(res
								.getDrawable(R.drawable.shake_close));
						spEditor.putBoolean(SHAKEABLE, false);
						showToast(R.string.close_shakesensor,
								Toast.LENGTH_SHORT);
					} else
					{
						// start() reports whether a sensor could be started. On failure nothing is
						// written, so the stored state stays false, the icon stays closed and a
						// dialog explains why.
						sensorUseable = sensorDetector.start();

						if (sensorUseable)
						{
							Log.i(TAG, "SENSOR OPEN");
							buttonOfShakeable.setImageDrawable(res
									.getDrawable(R.drawable.shake_open));
							spEditor.putBoolean(SHAKEABLE, true);
							showToast(R.string.open_shakesensor,
									Toast.LENGTH_SHORT);
						} else
						{
							Log.i(TAG, "SENSOR CAN NOT OPEN");
							buttonOfShakeable.setImageDrawable(res
									.getDrawable(R.drawable.shake_close));
							standardDialog(R.string.sensor_cannotuse);
						}
					}
					// Commits what the branch wrote; in the failed-start branch nothing was put.
					spEditor.commit();
				}
				return true;
			}
		});

		// 分享
		buttonOfShare.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				Log.i(TAG, "SHARE-BUTTON");
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					buttonOfShare.setImageDrawable(res
							.getDrawable(R.drawable.share_click));
				}
				// 只有在抬起手指才分享
				if (event.getAction() == MotionEvent.ACTION_UP)
				{
					buttonOfShare.setImageDrawable(res
							.getDrawable(R.drawable.share_unclick));
					// Reloads by the current number so the shared text matches the story on
					// screen.
					showShareDialog(dbService.getSingleContent(number)
							.getContent());
				}
				return true;
			}

		});

		// 开始解锁
		buttonOfUnlockable.setOnTouchListener(new OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				Log.i(TAG, "UNLOCK-BUTTON");

				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					buttonOfUnlockable.setImageDrawable(res
							.getDrawable(R.drawable.unlock_choice));
				}

				if (event.getAction() == MotionEvent.ACTION_UP)
				{
					buttonOfUnlockable.setImageDrawable(res
							.getDrawable(R.drawable.unlock_unchoice));

					// Compares against the stored unlock count rather than the capped field. After
					// an unlock the stored value can exceed the database total, e.g. total 250 and
					// stored 300 shows the finished message instead of offering another unlock.
					int unlock = preferences.getInt(UNLOCK_NUMS, INITNUM);

					// 如果该解密的全被解完密
					if (totalFunnyStory <= unlock)
					{
						showUpdateDialog(R.string.unlock_finish);
					} else
					{
						showUpdateDialog(R.string.unlock_content);
					}
				}
				return true;
			}
		});
	}

	/**
	 * Re-reads number from preferences, since onShake also saves it there. A horizontal move
	 * longer than FLIPP_STANDARD_LENGTH in either direction turns the page. Anything shorter
	 * returns false, so the gesture is not consumed.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY)
	{
		boolean result = true;
		number = preferences.getInt(FUNNY_NUMS, 0);

		// 向左滑动，下一个
		if (e1.getX() - e2.getX() > FLIPP_STANDARD_LENGTH)
		{
			// Start x minus end x is positive and large, so the finger moved left: slide in from
			// the right and go forward.
			flipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_left_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_left_out));

			flipper.showNext();
			// Wraps to the first story after the last unlocked one: with 100 unlocked, index 99
			// becomes 100 and is reset to 0.
			number++;
			if (number == unlockFunnyStory)
			{
				number = 0;
			}
			fs = dbService.getSingleContent(number);

			if (fs.isLike().equals("true"))
			{
				buttonOfLike
						.setImageDrawable(res.getDrawable(R.drawable.heart_choice));
			} else
			{
				buttonOfLike
						.setImageDrawable(res.getDrawable(R.drawable.heart_unchoice));
			}
			// Type 0 stories are shown as content only; any other type puts the title on its own
			// line above the content.
			if (fs.getType() == 0)
			{
				pageContent.setText(fs.getContent());
			} else
			{
				pageContent.setText(fs.getTitle() + "\n" + fs.getContent());
			}
			// The counter is 1-based, e.g. index 0 of 100 unlocked shows "1/100".
			pageNumber.setText((number + 1) + "/" + unlockFunnyStory);
			// Saves the new position so onFling, onShake and a later launch start from it.
			spEditor.putInt(FUNNY_NUMS, number);
			spEditor.commit();

		}
		// 向右滑动，上一个
		else if (e1.getX() - e2.getX() < -FLIPP_STANDARD_LENGTH)
		{
			flipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_right_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_right_out));
			flipper.showPrevious();
			// Going back from index 0 wraps to the last unlocked index, e.g. 99 when 100 are
			// unlocked.
			number--;
			if (number == -1)
			{
				number = unlockFunnyStory - 1;
			}
			fs = dbService.getSingleContent(number);

			if (fs.isLike().equals("true"))
			{
				buttonOfLike
						.setImageDrawable(res.getDrawable(R.drawable.heart_choice));
			} else
			{
				buttonOfLike
						.setImageDrawable(res.getDrawable(R.drawable.heart_unchoice));
			}
			if (fs.getType() == 0)
			{
				pageContent.setText(fs.getContent());
			} else
			{
				pageContent.setText(fs.getTitle() + "\n" + fs.getContent());
			}
			pageNumber.setText((number + 1) + "/" + unlockFunnyStory);
			spEditor.putInt(FUNNY_NUMS, number);
			spEditor.commit();
		} else
		{
			// A mostly vertical or short move is not a page turn.
			result = false;
		}
		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Routes every touch the activity receives to the gesture detector, which then calls
		// onFling and the other callbacks below.
		return this.detector.onTouchEvent(event);
	}

	/**
	 * The remaining gesture callbacks do nothing; only a fling changes pages.
	 */
	@Override
	public boolean onDown(MotionEvent e)
	{
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e)
	{

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY)
	{
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e)
	{

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		return false;
	}

	/**
	 * 初始化UI以及其他
	 */
	private void initialData()
	{
		// Uses this activity as the listener, so swipes reach onFling.
		detector = new GestureDetector(this);

		flipper = (ViewFlipper) findViewById(R.id.viewflipper);
		buttonOfUnlockable = (ImageView) findViewById(R.id.unlock_button);
		buttonOfShare = (ImageView) findViewById(R.id.share_button);

		buttonOfShakeable = (ImageView) findViewById(R.id.shakeable_button);
		buttonOfLike = (ImageView) findViewById(R.id.like_button);
		pageNumber = (TextView) findViewById(R.id.which_page);
		pageContent = (TextView) findViewById(R.id.content_textview_invf);

		buttonOfUnlockable.setImageDrawable(res
				.getDrawable(R.drawable.unlock_unchoice));

		buttonOfShare.setImageDrawable(res.getDrawable(R.drawable.share_unclick));

		// Text size follows screen height. Up to 400 gets the small size, 900 to 1023 the large
		// one, and 1024 and above the largest. Heights from 401 to 899 keep the size from the
		// layout.
		Log.e("screen", "screenHeight:" + screenHeight + "    screenWidth:"
				+ screenWidth);
		// /////////配置各个元素的分辨率适应
		if (screenHeight <= 400)
		{
			pageContent.setTextSize(MINI_TEXTSIZE);

		} else if (screenHeight < 1024 && screenHeight >= 900)
		{
			pageContent.setTextSize(MAX_TEXTSIZE);
		} else if (screenHeight >= 1024)
		{
			pageContent.setTextSize(MAXEST_TEXTSIZE);
		}

		// 设置4个大按钮的最大大小。
		buttonOfUnlockable.setMaxWidth(screenWidth / 4);
		// Together with the width cap, each big button is bounded to a square a quarter of the
		// screen wide, e.g. 120 by 120 pixels on a 480-wide screen.
		buttonOfUnlockable.setMaxHeight(screenWidth / 4);

		buttonOfShare.setMaxWidth(screenWidth / 4);
		buttonOfShare.setMaxHeight(screenWidth / 4);

		buttonOfShakeable.setMaxWidth(screenWidth / 4);
		buttonOfShakeable.setMaxHeight(screenWidth / 4);

		buttonOfLike.setMaxWidth(screenWidth / 4);
		buttonOfLike.setMaxHeight(screenWidth / 4);

		buttonOfUnlockable.setVisibility(View.VISIBLE);
		buttonOfUnlockable.setFocusable(true);
		buttonOfUnlockable.setClickable(true);

		// The saved position comes first. The unlock count defaults to INITNUM and is cut to the
		// database total, so a database of 80 stories allows 80.
		number = preferences.getInt(FUNNY_NUMS, 0);
		unlockFunnyStory = preferences.getInt(UNLOCK_NUMS, INITNUM);
		totalFunnyStory = dbService.getTotalNumbers();
		if (totalFunnyStory < unlockFunnyStory)
		{
			unlockFunnyStory = totalFunnyStory;
		}

		pageNumber.setText((number + 1) + "/" + unlockFunnyStory);

		// Shows the story at the saved index, using the same title rule and heart icon as paging.
		fs = dbService.getSingleContent(number);

		if (fs.getType() == 0)
		{
			pageContent.setText(fs.getContent());
		} else
		{
			pageContent.setText(fs.getTitle() + "\n" + fs.getContent());
		}

		if (fs.isLike().equals("true"))
		{
			buttonOfLike.setImageDrawable(res.getDrawable(R.drawable.heart_choice));
		} else
		{
			buttonOfLike.setImageDrawable(res.getDrawable(R.drawable.heart_unchoice));
		}
	}

	/**
	 * Builds a custom dialog titled with the current point balance, with the given string resource
	 * as its message. The main button only gets a label and an action when content is
	 * unlock_finish or unlock_content. The second button opens the offer list.
	 */
	public void showUpdateDialog(final int content)
	{

		final Dialog dialog = new Dialog(this, R.style.dialog_style);
		
		View view = LayoutInflater.from(this).inflate(
				R.layout.logout_dialog, null);

		TextView titleText = (TextView) view.findViewById(R.id.title_text);
		final TextView contentText = (TextView) view.findViewById(R.id.edit);
		Button UnlockFunBtn = (Button) view.findViewById(R.id.sure_btn);

		titleText.setText("金币 " + YoumiPointsManager.queryPoints(this) + " 枚");

		contentText.setText(content);

		// Label the main button to match the chosen message.
		if (content == R.string.unlock_finish)
		{
			UnlockFunBtn.setText(R.string.lookfornew);
		} else if (content == R.string.unlock_content)
		{

			UnlockFunBtn.setText(R.string.unlockfunny);
		}

		UnlockFunBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				// Finished state: close the dialog and open downUrl through an ACTION_VIEW intent.
				if (content == R.string.unlock_finish)
				{
					dialog.cancel();
					Uri myBlogUri = Uri.parse(downUrl);
					// 获取Intent
					Intent returnIt = new Intent(Intent.ACTION_VIEW, myBlogUri);
					// 启动该Intent
					PageActivity.this.startActivity(returnIt);
				}

				else if (content == R.string.unlock_content)
				{
					// Spends UNLOCK_SCORE points only when the balance covers it; if it does not,
					// a toast is shown and the dialog stays open.
					if (YoumiPointsManager.queryPoints(PageActivity.this) >= UNLOCK_SCORE)
					{
						dialog.cancel();
						YoumiPointsManager.spendPoints(PageActivity.this,
								UNLOCK_SCORE);
						// Adds UNLOCKNUM_ONETIME and saves the uncapped sum before capping the
						// field. For example, 200 unlocked of 250 stores 300 but shows 250. The
						// stored value is what the unlock button checks to pick its dialog.
						unlockFunnyStory += UNLOCKNUM_ONETIME;
						spEditor.putInt(UNLOCK_NUMS, unlockFunnyStory);
						spEditor.commit();
						if (totalFunnyStory < unlockFunnyStory)
						{
							unlockFunnyStory = totalFunnyStory;
						}
						// Only the counter is refreshed; the story on screen stays, and the new
						// indices become reachable on the next fling or shake.
						pageNumber.setText((number + 1) + "/" + unlockFunnyStory);

						showToast(R.string.unlockcontent, Toast.LENGTH_SHORT);
					} else
					{
						showToast(R.string.unlockscorenotenough,
								Toast.LENGTH_SHORT);
					}
				}
			}
		});

		// Second button: closes this dialog, opens the points offer list and shows a long toast.
		Button getCoinBtn = (Button) view.findViewById(R.id.cancel_btn);
		getCoinBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 弹出金币下载页面
				dialog.cancel();
				YoumiOffersManager.showOffers(PageActivity.this, 0);
				showToast(R.string.download_content,Toast.LENGTH_LONG);
			}
		});

		// The inflated view must be set as content before show() for the dialog to display it.
		dialog.setContentView(view);
		dialog.show();
	}

	private void showUnlockDialog(final int content)
	{
		View view = LayoutInflater.from(this).inflate(
				R.layout.unlock_dialog_content, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		TextView textview = (TextView) view.findViewById(R.id.standardtv);

		textview.setText(content);
		builder.setView(view);

		builder.setTitle(res.getString(R.string.unlocktitle_openall) + " 收藏了 "
				+ YoumiPointsManager.queryPoints(this) + " 枚金币");

		builder.setPositiveButton(R.string.getscore,
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						Log.i(TAG, "Dialog ---> PositiveButton");
						dialog.cancel();
						YoumiOffersManager.showOffers(PageActivity.this, 0);
						showToast(R.string.download_content,Toast.LENGTH_LONG);
					}
				});

		if (content == R.string.unlock_content)
		{
			builder.setTitle(res.getString(R.string.unlocktitle) + " "
					+ YoumiPointsManager.queryPoints(this) + " 枚金币");

			builder.setNegativeButton(R.string.unlockfunny,
					new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							Log.i(TAG, "Dailog ---> NegativeButton");
							if (YoumiPointsManager.queryPoints(PageActivity.this) >= UNLOCK_SCORE)
							{
								YoumiPointsManager.spendPoints(
										PageActivity.this, UNLOCK_SCORE);
								unlockFunnyStory += UNLOCKNUM_ONETIME;
								spEditor.putInt(UNLOCK_NUMS, unlockFunnyStory);
								spEditor.commit();
								if (totalFunnyStory < unlockFunnyStory)
								{
									unlockFunnyStory = totalFunnyStory;
								}
								pageNumber.setText((number + 1) + "/"
										+ unlockFunnyStory);

								showToast(R.string.unlockcontent,Toast.LENGTH_SHORT);
							} else
							{
								showToast(R.string.unlockscorenotenough,Toast.LENGTH_SHORT);
							}
						}
					});
		} else if (content == R.string.unlock_finish)
		{
			builder.setNegativeButton(R.string.look_for_newest,
					new DialogInterface.OnClickListener()
					{

						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							// 跳到指定网站的笑话大全下载
							Intent intent = new Intent(
									"android.intent.action.VIEW", Uri
											.parse("http://apk.gfan.com/Product/App249043.html"));
							PageActivity.this.startActivity(intent);
						}
					});
		}
		builder.create().show();
	}

	/**
	 * Creates the shake detector and registers the shake handler. The detector is not started
	 * here; startShakeDetector, called from onResume, starts it when shaking is enabled.
	 */
	private void SensorInit()
	{
		sensorDetector = new ShakeDetector(this,
				(SensorManager) getSystemService(SENSOR_SERVICE));

		// Starts the debounce clock now, so a shake within SHAKE_INTERVAL of creation is ignored.
		oldTime = System.currentTimeMillis();
		// 增加随机数只用一次，以避免重复
		final Random random = new Random();

		sensorDetector.registerOnShakeListener(new ShakeDetector.OnShakeListener()
		{
			@Override
			public void onShake()
			{
				long nowTime = System.currentTimeMillis();
				// Debounce: only shakes more than SHAKE_INTERVAL after the last accepted one
				// change the story.
				if ((nowTime - oldTime) > SHAKE_INTERVAL)
				{
					oldTime = nowTime;
					// Draws random indices below the unlocked count until one differs from the
					// current one, so a shake always moves. For example, index 42 of 100 redraws
					// until it gets any of the other 99.
					int tempNum = number;
					do
					{
						number = random.nextInt(unlockFunnyStory);
					} while (tempNum == number);
					fs = dbService.getSingleContent(number);
					if (fs.isLike().equals("true"))
					{
						buttonOfLike
								.setImageDrawable(res.getDrawable(R.drawable.heart_choice));
					} else
					{
						buttonOfLike
								.setImageDrawable(res.getDrawable(R.drawable.heart_unchoice));
					}
					if (fs.getType() == 0)
					{
						pageContent.setText(fs.getContent());
					} else
					{
						pageContent.setText(fs.getTitle() + "\n"
								+ fs.getContent());
					}
					// The counter is updated before the animation; only the in-animation is
					// replaced here, so the out-animation stays whatever the last fling set.
					pageNumber.setText((number + 1) + "/" + unlockFunnyStory);

					flipper.setInAnimation(AnimationUtils.loadAnimation(
							PageActivity.this, R.anim.shake1times));

					flipper.showNext();

					// Saves the random position so the next fling continues from it.
					spEditor.putInt(FUNNY_NUMS, number);
					spEditor.commit();
				}
			}
		});
	}

	/**
	 * Builds three submenus, with shake sensitivity listed first by its order value, then text
	 * color and background. Each group's item that matches the stored setting is checked. Item
	 * groups Menu.FIRST, Menu.FIRST+1 and Menu.FIRST+2 are the values onMenuItemSelected switches
	 * on.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		SubMenu textcolorsubmenu = menu.addSubMenu(0, 1, 2,
				R.string.menu_setting_textcolor);
		SubMenu bgcolorsubmenu = menu.addSubMenu(0, 2, 3,
				R.string.menu_setting_bgcolor);
		SubMenu sensorsubmenu = menu.addSubMenu(0, 3, 1,
				R.string.menu_setting_sensor);

		// Color item ids are 0, 1 and 3, matching the array slots used, and are the ids
		// onMenuItemSelected switches on.
		textColorItem[0] = textcolorsubmenu.add(Menu.FIRST, 0, 0,
				R.string.menu_setting_textcolor_black);
		textColorItem[1] = textcolorsubmenu.add(Menu.FIRST, 1, 1,
				R.string.menu_setting_textcolor_coffee);

		textColorItem[3] = textcolorsubmenu.add(Menu.FIRST, 3, 3,
				R.string.menu_setting_textcolor_white);

		bgColorItem[0] = bgcolorsubmenu.add(Menu.FIRST + 1, 0, 0,
				R.string.menu_setting_bgcolor_orange);
		bgColorItem[1] = bgcolorsubmenu.add(Menu.FIRST + 1, 1, 1,
				R.string.menu_setting_bgcolor_blue);
		bgColorItem[3] = bgcolorsubmenu.add(Menu.FIRST + 1, 3, 3,
				R.string.menu_setting_bgcolor_grey);

		sensorItem[0] = sensorsubmenu.add(Menu.FIRST + 2, 0, 0,
				R.string.menu_setting_sensor_high);
		sensorItem[1] = sensorsubmenu.add(Menu.FIRST + 2, 1, 1,
				R.string.menu_setting_sensor_middle);
		sensorItem[2] = sensorsubmenu.add(Menu.FIRST + 2, 2, 2,
				R.string.menu_setting_sensor_low);

		// Each group is exclusive, so checking one item unchecks the others in its group.
		textcolorsubmenu.setGroupCheckable(Menu.FIRST, true, true);
		bgcolorsubmenu.setGroupCheckable(Menu.FIRST + 1, true, true);
		sensorsubmenu.setGroupCheckable(Menu.FIRST + 2, true, true);

		// 获得当前文本色彩并保存在textcolor里
		int textcolor = preferences.getInt(TEXTCOLOR, TEXTCOLOR_DEFAULT);

		// A stored value that matches no case leaves every item in the group unchecked.
		switch (textcolor)
		{
		case TEXTCOLOR_BLACK:
			textColorItem[0].setChecked(true);
			break;
		case TEXTCOLOR_COFFEE:
			textColorItem[1].setChecked(true);
			break;
		case TEXTCOLOR_WHITE:
			textColorItem[3].setChecked(true);
			break;
		}

		int bgcolor = preferences.getInt(BGCOLOR, BGCOLOR_DEFAULT);
		// 每次进来都要检查当前状态
		switch (bgcolor)
		{
		case BGCOLOR_ORANGE:
			bgColorItem[0].setChecked(true);
			break;
		case BGCOLOR_BLUE:
			bgColorItem[1].setChecked(true);
			break;
		case BGCOLOR_GREY:
			bgColorItem[3].setChecked(true);
			break;
		}

		int sensorChange = preferences.getInt(SENSOR_CHANGE, SENSOR_DEFAULT);
		switch (sensorChange)
		{
		case SENSOR_HIGH:
			sensorItem[0].setChecked(true);
			break;
		case SENSOR_MIDDLE:
			sensorItem[1].setChecked(true);
			break;
		case SENSOR_LOW:
			sensorItem[2].setChecked(true);
			break;
		}

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Dispatches first on group id: Menu.FIRST (1) for text color, 2 for background, 3 for shake
	 * sensitivity. It then dispatches on item id. Each choice is checked, saved at once and
	 * applied straight to pageContent or to the detector.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item)
	{
		switch (item.getGroupId())
		{
		case 1:

			switch (item.getItemId())
			{
			case 0:
				item.setChecked(true);
				spEditor.putInt(TEXTCOLOR, TEXTCOLOR_BLACK);
				spEditor.commit();
				Log.i("textcolor", "black");
				pageContent.setTextColor(res.getColor(R.color.trans6black));

				break;
			case 1:

				item.setChecked(true);
				spEditor.putInt(TEXTCOLOR, TEXTCOLOR_COFFEE);
				spEditor.commit();
				Log.i("textcolor", "coffee");
				pageContent.setTextColor(res.getColor(R.color.coffee));

				break;
			case 3:

				item.setChecked(true);
				spEditor.putInt(TEXTCOLOR, TEXTCOLOR_WHITE);
				spEditor.commit();
				Log.i("textcolor", "white");
				pageContent.setTextColor(res.getColor(R.color.trans12_white));
				break;
			}

			break;
		case 2:

			switch (item.getItemId())
			{
			case 0:
				item.setChecked(true);
				spEditor.putInt(BGCOLOR, BGCOLOR_ORANGE);
				spEditor.commit();
				Log.i("bgcolor", "orange");
				pageContent.setBackgroundResource(R.drawable.textviewbg_orange);

				break;
			case 1:
				item.setChecked(true);
				spEditor.putInt(BGCOLOR, BGCOLOR_BLUE);
				spEditor.commit();
				Log.i("bgcolor", "blue");
				pageContent.setBackgroundResource(R.drawable.textviewbg_blue);
				break;
			case 3:
				item.setChecked(true);
				spEditor.putInt(BGCOLOR, BGCOLOR_GREY);
				spEditor.commit();
				Log.i("bgcolor", "grey");
				pageContent.setBackgroundResource(R.drawable.textviewbg_grey2);
				break;
			}
			break;
		case 3:
			switch (item.getItemId())
			{
			case 0:
				item.setChecked(true);
				spEditor.putInt(SENSOR_CHANGE, SENSOR_HIGH);
				spEditor.commit();
				Log.i("sensor", "high");
				// Changes the threshold of the live detector so the new sensitivity takes effect
				// without a restart.
				if (sensorDetector != null)
				{
					sensorDetector.changeShakeThreshold(SENSOR_HIGH_VALUE);
				}
				break;
			case 1:
				item.setChecked(true);
				spEditor.putInt(SENSOR_CHANGE, SENSOR_MIDDLE);
				spEditor.commit();
				Log.i("sensor", "middle");
				if (sensorDetector != null)
				{
					sensorDetector.changeShakeThreshold(SENSOR_MIDDLE_VALUE);
				}
				break;
			case 2:
				item.setChecked(true);
				spEditor.putInt(SENSOR_CHANGE, SENSOR_LOW);
				spEditor.commit();
				Log.i("sensor", "low");
				if (sensorDetector != null)
				{
					sensorDetector.changeShakeThreshold(SENSOR_LOW_VALUE);
				}
				break;

			}
		}
		return super.onMenuItemSelected(featureId, item);
	}

	/**
	 * Applies the saved text and background colors, defaulting to white text on blue, with the
	 * same value-to-resource mapping as the menu handler. An unknown stored value leaves the
	 * layout's color in place.
	 */
	private void initialColor()
	{

		int textcolor = preferences.getInt(TEXTCOLOR, TEXTCOLOR_DEFAULT);

		switch (textcolor)
		{
		case TEXTCOLOR_BLACK:
			pageContent.setTextColor(res.getColor(R.color.trans6black));
			break;
		case TEXTCOLOR_COFFEE:
			pageContent.setTextColor(res.getColor(R.color.coffee));
			break;
		case TEXTCOLOR_WHITE:
			pageContent.setTextColor(res.getColor(R.color.trans12_white));
			break;
		}

		int bgcolor = preferences.getInt(BGCOLOR, BGCOLOR_DEFAULT);

		switch (bgcolor)
		{
		case BGCOLOR_ORANGE:
			pageContent.setBackgroundResource(R.drawable.textviewbg_orange);
			break;
		case BGCOLOR_BLUE:
			pageContent.setBackgroundResource(R.drawable.textviewbg_blue);
			break;
		case BGCOLOR_GREY:
			pageContent.setBackgroundResource(R.drawable.textviewbg_grey2);
			break;
		}
	}

	/**
	 * Stops sensor listening while the activity is paused; onResume restarts it if shaking is
	 * still enabled.
	 */
	@Override
	public void onPause()
	{
		if (sensorDetector != null)
			sensorDetector.stop();

		super.onPause();
	}

	/**
	 * Runs on every resume because the detector is stopped in onPause and the settings may have
	 * changed.
	 */
	@Override
	public void onResume()
	{
		// 每次重启OnResume都要检查摇一摇状态
		startShakeDetector();

		super.onResume();
	}

	/**
	 * Restores shake state from preferences on each resume. When enabled it starts the detector;
	 * if that fails it shows a closed icon and warns once. When disabled it stops the detector. It
	 * then reapplies the stored sensitivity.
	 */
	private void startShakeDetector()
	{
		// 初始化，新装或者第一次启动设置为true
		// 摇一摇默认开启，获取当前摇一摇状态
		shakeable = preferences.getBoolean(SHAKEABLE, true);

		if (shakeable)
		{
			// 如果设置了摇一摇开启，则检测是否开启成功
			sensorUseable = sensorDetector.start();
			// 如果开启成功，就开启，否则，关闭，并显示对话框提醒手机不能使用。
			if (sensorUseable)
			{
				// 开启成功
				buttonOfShakeable.setImageDrawable(res
						.getDrawable(R.drawable.shake_open));
			} else
			{
				// 开启不成功
				buttonOfShakeable.setImageDrawable(res
						.getDrawable(R.drawable.shake_close));

				// sensorheap 用于只提醒一次，不能使用传感器。之后再次启动程序，不提醒。
				boolean flag = preferences.getBoolean("sensorheap", true);

				// 不能使用传感器的手机一直到清楚缓存或者换手机之前都只提醒一次
				if (flag)
				{
					// "sensorheap" defaults to true, so the warning appears once. After it is
					// shown, the warning flag and the shake preference are both switched off, so
					// later resumes take the off branch without a dialog.
					spEditor.putBoolean("sensorheap", false);
					// 并把全局shakeable关闭
					spEditor.putBoolean(SHAKEABLE, false);
					spEditor.commit();
					standardDialog(R.string.sensor_cannotuse);
				}
			}

		} else
		{
			// 关闭摇一摇
			buttonOfShakeable.setImageDrawable(res
					.getDrawable(R.drawable.shake_close));
			// Stopping here keeps the detector off even if it was left running from before.
			sensorDetector.stop();
		}

		// Reapplies the saved sensitivity on every resume; otherwise the threshold is only set
		// from the menu.
		int sensorChange = preferences.getInt(SENSOR_CHANGE, SENSOR_DEFAULT);
		switch (sensorChange)
		{
		case SENSOR_HIGH:
			if (sensorDetector != null)
			{
				sensorDetector.changeShakeThreshold(SENSOR_HIGH_VALUE);
			}
			break;
		case SENSOR_MIDDLE:
			if (sensorDetector != null)
			{
				sensorDetector.changeShakeThreshold(SENSOR_MIDDLE_VALUE);
			}
			break;
		case SENSOR_LOW:
			if (sensorDetector != null)
			{
				sensorDetector.changeShakeThreshold(SENSOR_LOW_VALUE);
			}
			break;
		}

	}

	/**
	 * Back presses counted in the current window; a timer resets it to 0 four seconds after the
	 * first press.
	 */
	private int quitValue = 0;

	/**
	 * The first press shows a hint and schedules the reset; a second press before the reset
	 * finishes the activity.
	 */
	@Override
	public void onBackPressed()
	{
		quitValue++;
		switch (quitValue)
		{
		case 1:
			Toast.makeText(this, "再次点击退出", Toast.LENGTH_SHORT).show();
			final Timer timer = new Timer();

			TimerTask task = new TimerTask()
			{
				@Override
				public void run()
				{
					// Runs on the timer's own thread; cancelling the timer afterwards ends that
					// thread once the task returns.
					quitValue = 0;
					timer.cancel();
				}
			};
			// The second press must come within 4000 ms of the first to exit.
			timer.schedule(task, 4000);
			break;
		case 2:
			finish();
			break;
		}
	}
}
