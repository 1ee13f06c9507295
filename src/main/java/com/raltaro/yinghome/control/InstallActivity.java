/*
 * Shows the settings screen, and onClick routes each of its six controls. Back closes the screen
 * and the version row shows a fixed toast; no version check is made. Clearing the cache, calling
 * the service line and logging out each ask for confirmation in a dialog first. Logout deletes the
 * stored login data from the "Winner" preferences, sets the global member to null, closes
 * MainActivity and opens LoadActivity.
 */
package com.raltaro.yinghome.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.raltaro.yinghome.MyApplication;
import com.raltaro.yinghome.R;
import com.raltaro.yinghome.common.DataCleanUtil;

public class InstallActivity extends Activity implements View.OnClickListener {
	ImageView back;
	Button btn_exit;
	RelativeLayout clear;
	RelativeLayout about;
	RelativeLayout cont;
	RelativeLayout banben;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_install);
		
		btn_exit = (Button) findViewById(R.id.btn_exit);
		back = (ImageView) findViewById(R.id.img_install_back);
		clear = (RelativeLayout) findViewById(R.id.clear);
		about = (RelativeLayout) findViewById(R.id.about);
		cont = (RelativeLayout) findViewById(R.id.call_phone);
		banben = (RelativeLayout) findViewById(R.id.banben);
		back.setOnClickListener(this);
		clear.setOnClickListener(this);
		about.setOnClickListener(this);
	    cont.setOnClickListener(this);
		btn_exit.setOnClickListener(this);
		banben.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		//返回
		case R.id.img_install_back:
			finish();
			break;
		case R.id.banben:
			Toast.makeText(InstallActivity.this, "已经是最新版本了", Toast.LENGTH_SHORT).show();
			break;
		//清除缓存
		case R.id.clear:
			// Cache clearing runs only after the user picks "是"; "否" just closes the dialog.
			AlertDialog.Builder builder=new  AlertDialog.Builder (this);
			builder.setTitle("清除缓存") ;
			builder.setMessage("是否清除缓存");
			builder.setPositiveButton("是" , new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// If clearAllCache throws, the exception is printed and the success toast is
					// skipped, since the toast comes after the call.
					try {
						DataCleanUtil.clearAllCache(InstallActivity.this);
						  Toast.makeText(InstallActivity.this, "清除缓存成功", Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				 
				}
			});
			builder.setNegativeButton("否" , null);
			builder.show();
			break;
			
		//关于应惠
		case R.id.about:
			startActivity(new Intent(InstallActivity.this, AboutActivity.class));
			break;
		
		case R.id.call_phone:
			new AlertDialog.Builder(this)
			.setTitle("确认拨打该电话吗？")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {//添加确定按钮
				 
				   @Override
				   public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件
				    // ACTION_CALL dials at once without the dialer's confirmation screen, and it
				    // needs the CALL_PHONE permission.
				    Intent callIntent=new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+"4000000000"));//直接拨打
				    startActivity(callIntent);
				   }
				  }).setNegativeButton("取消", new DialogInterface.OnClickListener() {//添加返回按钮
				 
				   @Override
				   public void onClick(DialogInterface dialog, int which) {
				   }
				  }).show();
			break;
		//退出登陆
		case R.id.btn_exit:
			new AlertDialog.Builder(this).setTitle("确认退出登录吗？").setPositiveButton("确定",new DialogInterface.OnClickListener(){

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Uses the same "Winner" file that HomeFragment reads.
					SharedPreferences sp = getSharedPreferences("Winner", Context.MODE_PRIVATE); //私有数据
				    SharedPreferences.Editor editor = sp.edit();//获取编辑器
					 // On commit the Editor applies removals before puts, so "isLoad" ends up
					 // stored as false rather than removed, even though it is also removed below.
					 editor.putBoolean("isLoad", false);
					    editor.remove("num"); 
					    editor.remove("companyNum"); 
					    editor.remove("userMobile");
					    editor.remove("userPwd"); 
					    editor.remove("isLoad"); 
					    editor.remove("isCollect"); 
					    editor.remove("isUp"); 
					    editor.remove("username"); 
					    editor.remove("token"); 
					    editor.remove("companyName"); 
					    // commit writes the changes at once and returns whether the write
					    // succeeded.
					    editor.commit();//提交
					    
					    //清除 登录信息
					    MyApplication.member = null;
					    // Runs after the member is cleared. It closes the static MainActivity
					    // instance, opens the login screen and then finishes this activity, so
					    // back does not return to a logged-in screen.
					    MainActivity.mainactivity.finish();
					    startActivity(new Intent(InstallActivity.this,LoadActivity.class));
					    finish();

				}
				
				
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {//添加返回按钮
				 
				   @Override
				   public void onClick(DialogInterface dialog, int which) {
				   }
				  }).show();
			break;

		default:
			break;
		}
	}

}
