/*
 * Shows and posts comments for the object whose number comes in the "objNum" intent extra.
 * onCreate requests page 1 of the comments and sets up the XListView, the back button and the send
 * button. A non-empty text is posted through AddCommentManager; when that finishes, commentFinish
 * reloads page 1 and clears the input. page is shared by onCreate, commentFinish and onLoadMore,
 * and the load-more reply uses the page-2 rule to decide how it is added.
 */
package com.raltaro.yinghome.control;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.raltaro.yinghome.MyApplication;
import com.raltaro.yinghome.R;
import com.raltaro.yinghome.entity.MyComment;
import com.raltaro.yinghome.model.biz.AddCommentManager;
import com.raltaro.yinghome.model.biz.SeeCommentManager;
import com.raltaro.yinghome.view.adapter.MyCommentAdapter;
import com.raltaro.yinghome.view.xlistview.XListView;

import java.util.ArrayList;

public class VideoSecCommentActivity extends Activity implements View.OnClickListener , XListView.IXListViewListener{
	ImageView back;
	// 发送评论按钮
	Button send;
	XListView lv_add_comment;
	ProgressDialog dialog;
	MyCommentAdapter adapter = null;
	EditText edit_addComm;
	// 评论加载的页数
	int page = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_sec_comment);
		String objNum = getIntent().getStringExtra("objNum");
		// This request is sent before lv_add_comment and adapter are assigned below. getlist uses
		// both, so it relies on the reply arriving after onCreate. Page 1 is requested here, so the
		// first onLoadMore asks for page 2.
		SeeCommentManager manager =new SeeCommentManager(VideoSecCommentActivity.this, objNum, page, listener);
			manager.seeComment();
			page = 2;
		lv_add_comment = (XListView) findViewById(R.id.lv_add_comment);
			adapter = new MyCommentAdapter(this,lv_add_comment);

			lv_add_comment.setXListViewListener(this);
			//下拉刷新
			lv_add_comment.setPullRefreshEnable(false);
			//上啦加载更多
			lv_add_comment.setPullLoadEnable(true); 
			back = (ImageView) findViewById(R.id.img_vscomment_back);
			back.setOnClickListener(this);
			send = (Button) findViewById(R.id.btn_send);
			send.setOnClickListener(this);
			edit_addComm=(EditText) findViewById(R.id.edit_addComm);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_vscomment_back:
			finish();
			break;
		case R.id.btn_send:
			//发表评论
			String content = edit_addComm.getText().toString();
			String memberNum = MyApplication.member.getNum();
			String objNum =  getIntent().getStringExtra("objNum");
			// Whitespace-only text still counts as content; the keyboard is hidden whether or not
			// anything was sent.
			if(content==null || "".equals(content)){
				Toast.makeText(this, "请输入评论内容", Toast.LENGTH_SHORT).show();
			}else{
				AddCommentManager manager= new AddCommentManager(this, memberNum, objNum, null, content, listener2);
				manager.addComment();
			}
			//隐藏键盘
			View blackView=getWindow().peekDecorView();
			if(blackView!=null){
				InputMethodManager inputmanger=(InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(blackView.getWindowToken(), 0);
			}
			break;
		}
	}
	SeeCommentManager.GetListListener listener=new SeeCommentManager.GetListListener() {
		
		@Override
		public void updatePage() {
		}
		
		@Override
		public void getlist(ArrayList<MyComment> list) {
			// The adapter is attached to the list view on every reply, not once in onCreate.
			adapter.addendData(list, true);
			lv_add_comment.setAdapter(adapter);
			adapter.updateAdapter();
		}
	};
	AddCommentManager.AddFinishListener listener2=new AddCommentManager.AddFinishListener() {
		
		@Override
		public void commentFinish() {
			// After posting, page 1 is reloaded and the input is cleared; paging goes on from page 2
			// as after onCreate.
			page = 2;
			String objNum = getIntent().getStringExtra("objNum");
			SeeCommentManager manager2 =new SeeCommentManager(VideoSecCommentActivity.this, objNum, 1, new SeeCommentManager.GetListListener() {
					
					@Override
					public void updatePage() {
					}
					
					@Override
					public void getlist(ArrayList<MyComment> list) {
						adapter.addendData(list, true);
						lv_add_comment.setAdapter(adapter);
						adapter.updateAdapter();
						edit_addComm.setText("");;
					}
				});
				manager2.seeComment();
		}
	};
	@Override
	public void onRefresh() {
		
	}
	@Override
	public void onLoadMore() {
		// The object number is read from the intent again on each load rather than kept in a
		// field.
		String objNum = getIntent().getStringExtra("objNum");
		SeeCommentManager manager2 =new SeeCommentManager(VideoSecCommentActivity.this,objNum,page,new SeeCommentManager.GetListListener() {
			
			@Override
			public void updatePage() {
				// Gives the requested page back so the next load-more retries it.
				lv_add_comment.stopLoadMore();
				lv_add_comment.stopRefresh();
				page--;
			}
			
			@Override
			public void getlist(ArrayList<MyComment> list) {
				// page == 2 here means page 1 was requested. A full reply of exactly 10 items
				// leaves page at 2, so the next load asks for page 2; fewer items send page back
				// to 1.
				if(page == 2 && list.size()<=10 && list.size()!=0){
					adapter.addendData(list, true);
					if(list.size()<10){
						page--;
					}
				}else{
					adapter.addendData(list, false);
				}
				lv_add_comment.stopLoadMore();
				lv_add_comment.stopRefresh();
				adapter.updateAdapter();
				// The input box is cleared after every load-more reply too.
				edit_addComm.setText("");;
			}
		});
			manager2.seeComment();
			page++;
	}
}
