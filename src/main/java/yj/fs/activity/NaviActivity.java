/*
 * Decides on launch whether to show a one-time guide: a FIRST_TIME preference, read with a default
 * of true, is set to false and committed before the guide is built. Later launches go straight to
 * IndexActivity and finish. The guide is a Gallery of three pages inflated from one layout, each
 * given the same background drawable. The into button appears only on the third page, and touching
 * it opens LoadActivity once, guarded by flag. The back key is ignored.
 */
package yj.fs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import yj.fs.adapter.PhotoGalleryAdapter;

public class NaviActivity extends BaseActivity {

	private final int drawable01 = R.drawable.bg;
	private final int drawable02 = R.drawable.bg;
	private final int drawable03 = R.drawable.bg;
	private Gallery gallery;
	private List<View> naviPicList;
	private Button intoButton;
	private static final String FIRST_TIME = "FIRST_TIME";
	/**
	 * Set true when the guide is built and cleared on the first touch of the into button.
	 */
	private boolean flag;
	
	//=========================================================
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.navilayout);
		dbService.check();
		// A missing key reads as true, so a fresh install shows the guide.
		boolean first_time = preferences.getBoolean(FIRST_TIME, true);
		if(first_time){
			// The flag is committed before the guide is shown, so leaving partway through still
			// counts as having seen it.
			spEditor.putBoolean(FIRST_TIME, false);
			spEditor.commit();
			naviProcess();
        }else{
        	Intent intent = new Intent();
    		intent.setClass(this,IndexActivity.class);
    		startActivity(intent);
    		finish();
        }
	}
	//=========================================================
	private void naviProcess(){
		gallery = (Gallery) findViewById(R.id.gallery);
		intoButton = (Button) findViewById(R.id.navi_intobutton);
		naviPicList = new ArrayList<View>();
		flag = true;
		View view1 = LayoutInflater.from(this).inflate(R.layout.naviview, null);
		LinearLayout ll1= (LinearLayout) view1.findViewById(R.id.naviview);
		ll1.setBackgroundResource(drawable01);
		View view2 = LayoutInflater.from(this).inflate(R.layout.naviview, null);
		LinearLayout ll2= (LinearLayout) view2.findViewById(R.id.naviview);
		ll2.setBackgroundResource(drawable02);
		View view3 = LayoutInflater.from(this).inflate(R.layout.naviview, null);
		LinearLayout ll3= (LinearLayout) view3.findViewById(R.id.naviview);
		ll3.setBackgroundResource(drawable03);
		naviPicList.add(view1);
		naviPicList.add(view2);
		naviPicList.add(view3);
		gallery.setAdapter(new PhotoGalleryAdapter(this,naviPicList));
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
					// Position 2 is the third and last page in naviPicList; on the other pages the
					// button is removed from layout with GONE.
					if (position == 2) {
						intoButton.setVisibility(View.VISIBLE);
						// Raises the button above the gallery so touches reach it.
						intoButton.bringToFront();
					} else {
						intoButton.setVisibility(View.GONE);
					}
			}
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		intoButton.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				   // onTouch fires for every event of a gesture (down, moves, up), so without this
				   // guard one tap would start LoadActivity several times.
				   if(flag){
					   flag = false;
					   Intent intent = new Intent(NaviActivity.this,LoadActivity.class);
					   startActivity(intent);
					   finish();
				   }	
				return true;
			}
		});
	}
	//=========================================================
	@Override
	public void onBackPressed() {
		
	}
}
