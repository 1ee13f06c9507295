/*
 * Hosts the app's main screen, where a bottom bar of four tabs swaps fragments into one container
 * and a left sliding menu holds a fixed fragment. onCreate runs a fixed order: store the static
 * activity reference, warn if there is no network, record the screen size, build the fragments and
 * tab views, build the sliding menu, highlight tab 0 and show the home fragment. The menu field is
 * shared by setCurrentPage and ShowFragment, so the sliding menu must exist before any tab is
 * highlighted. The screen size and the activity reference are static, so they can be read without
 * an instance.
 */
package com.raltaro.yinghome.control;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.raltaro.yinghome.MyApplication;
import com.raltaro.yinghome.R;
import com.raltaro.yinghome.entity.User;
import com.raltaro.yinghome.view.slidingmenu.SlidingMenu;

public class MainActivity extends FragmentActivity implements View.OnClickListener {
	LinearLayout home, video, voice,emba;
	Fragment homeFragment, videoFragment, voiceFragment,embaFragment, leftFragment;
	User user;
	public static float screenW, screenH;
	public static Activity mainactivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MainActivity.mainactivity = MainActivity.this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		getIntentState();		
		getScreen();
		// initial must run before initialSliding, because the sliding menu puts leftFragment into
		// its layout, and initialSliding must run before setCurrentPage, which reads menu.
		initial();
		initialSliding();
		setCurrentPage(0);
		hideInputMethod(this);
		ShowFragment(R.id.main_fg, homeFragment, "home");
	}
	
	private void initial() {
		leftFragment = new LeftFragment();
		homeFragment = new HomeFragment(MainActivity.this);
		videoFragment = new VideoFragment(this);
		voiceFragment = new VoiceFragment(this);
		embaFragment = new EmbaFragment(this);
		home = (LinearLayout) findViewById(R.id.home);
		video = (LinearLayout) findViewById(R.id.video);
		voice = (LinearLayout) findViewById(R.id.voice);
		emba = (LinearLayout) findViewById(R.id.emba);
		home.setOnClickListener(this);
		video.setOnClickListener(this);
		voice.setOnClickListener(this);
		emba.setOnClickListener(this);
		// MyApplication.member must already be set when this activity starts, since it is
		// dereferenced here and on the next line.
		Log.i("aaaiiiaiai", MyApplication.member.toString());
		// Members whose grade id is 1 get no emba tab at all.
		if(MyApplication.member.getGradeId()==1){
			emba.setVisibility(View.GONE);
		}
	}
	SlidingMenu menu = null;

	
	private void initialSliding() {
		menu = new SlidingMenu(this);
		menu.setMode(SlidingMenu.LEFT);

		// Swiping is off at first, and setCurrentPage turns full-screen swiping on only while the
		// home tab is selected.
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu.setMenu(R.layout.left_menu);
		ShowFragment(R.id.left_menu, leftFragment, "left");

	}

	FragmentManager manager = null;

	/**
	 * The manager is fetched once and kept. The fragment registered under the tag is compared by
	 * identity, so asking for the fragment already shown does nothing. For example, tapping home
	 * while homeFragment sits under "home" commits no transaction. After a replace, an open
	 * sliding menu is closed so the new content is visible.
	 */
	public void ShowFragment(int layoutId, Fragment fragment, String tag) {
		if (manager == null)
			manager = getSupportFragmentManager();
		if (manager.findFragmentByTag(tag) != fragment) {
			FragmentTransaction transaction = manager.beginTransaction();
			transaction.replace(layoutId, fragment, tag);
			transaction.commit();
			if (menu != null && menu.isMenuShowing())
				menu.showContent();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home: {
			setCurrentPage(0);
			ShowFragment(R.id.main_fg, homeFragment, "home");
		}
			break;
		case R.id.emba: {
			setCurrentPage(3);
			ShowFragment(R.id.main_fg, embaFragment, "voice");
		}break;
		case R.id.video: {
			setCurrentPage(1);
			ShowFragment(R.id.main_fg, videoFragment, "video");
		}
			break;
		case R.id.voice: {
			setCurrentPage(2);
			ShowFragment(R.id.main_fg, voiceFragment, "voice");
		}
			break;
		default:
			break;
		}
	}

	/**
	 * Every icon is first reset to its unselected image, and then only the icon for the index gets
	 * its selected image. An index outside 0 to 3 leaves all four unselected and disables swiping.
	 */
	private void setCurrentPage(int current_index) {
		((ImageView) home.findViewById(R.id.img_home)).setImageResource(R.drawable.main_home2);
		((ImageView) video.findViewById(R.id.img_video)).setImageResource(R.drawable.main_video2);
		((ImageView) voice.findViewById(R.id.img_voice)).setImageResource(R.drawable.main_voice2);
		((ImageView) emba.findViewById(R.id.img_emba)).setImageResource(R.drawable.embag);
		if (current_index == 0)
			((ImageView) home.findViewById(R.id.img_home)).setImageResource(R.drawable.main_home);
		if (current_index == 1)
			((ImageView) video.findViewById(R.id.img_video)).setImageResource(R.drawable.main_video);
		if (current_index == 2)
			((ImageView) voice.findViewById(R.id.img_voice)).setImageResource(R.drawable.main_voice);
		if (current_index == 3)
			((ImageView) emba.findViewById(R.id.img_emba)).setImageResource(R.drawable.emba);
		if (current_index == 0) {
			menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		} else {
			menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		}
	}
	private long exitTime = 0;


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// The back press is consumed, and an exit needs two presses within 2000 ms. exitTime
			// starts at 0, so the first press always shows the toast. A second press 1500 ms later
			// exits, while one 2500 ms later only shows the toast again and restarts the window.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				// Exiting also ends the process, not just this activity.
				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	/**
	 * Fills the static screenW and screenH with the default display's size in pixels.
	 */
	public void getScreen(){
		DisplayMetrics dm = new DisplayMetrics();    
		getWindowManager().getDefaultDisplay().getMetrics(dm);   
		screenW = dm.widthPixels;         
		screenH = dm.heightPixels;    
	}
	 public void getIntentState(){  
	        ConnectivityManager manger =  
	          (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);  
	        NetworkInfo info = manger.getActiveNetworkInfo();  
	        // Having no active network only shows a toast, and startup carries on.
	        if(null==info||!info.isConnected()){  
	            Toast.makeText(MainActivity.this, "当前无网络连接", Toast.LENGTH_SHORT).show(); 
	        }  
	    }
	 
			 
    /**
     * Does nothing when no view has focus. Any exception thrown while hiding the keyboard is
     * printed and ignored.
     */
    public void  hideInputMethod(Activity activity) 
    {  
    	 View view = activity.getCurrentFocus();  
         if (view != null) { 
        	 InputMethodManager imm = (InputMethodManager) activity.getApplicationContext()
                     .getSystemService(Context.INPUT_METHOD_SERVICE);
      try {  
    	  imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
      	            InputMethodManager.HIDE_NOT_ALWAYS); }
     catch (Exception e) { 
        e.printStackTrace(); } } 
       
    }


  }
