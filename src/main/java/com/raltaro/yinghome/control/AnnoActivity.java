/*
 * Shows the current member's company announcements in a sliding list with load-more paging, opens
 * one announcement on tap, and deletes announcements through the adapter's callback. onCreate
 * requests page 1, and each onLoadMore requests the page held in page before advancing it.
 * MyAnnoResponseHandler parses each reply into the shared list and hands the whole list to the
 * adapter. The delete listener sends a delete request, and MyDeleResponseHandler removes that same
 * Anno from the list on success. The list, page and flag fields are shared by all of these
 * asynchronous callbacks.
 */
package com.raltaro.yinghome.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltaro.yinghome.MyApplication;
import com.raltaro.yinghome.R;
import com.raltaro.yinghome.common.DateFormateUtil;
import com.raltaro.yinghome.entity.Anno;
import com.raltaro.yinghome.view.SlideListView.SlideListView;
import com.raltaro.yinghome.view.SlideListView.XSlideListView;
import com.raltaro.yinghome.view.adapter.AnnoAdapter;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnnoActivity extends Activity implements View.OnClickListener{
	ImageView back;
	TextView tv_addAnno;
	XSlideListView lv_anno;
	AnnoAdapter adapter;
	ArrayList<Anno> list = null;
	String companyNum;
	/**
	 * Next page number for load-more; page 1 is requested in onCreate, so it starts at 2 and is
	 * stepped back when a fetch adds nothing.
	 */
	int page = 2;
	/**
	 * Becomes true on the first load-more; the first-page branch in onSuccess only steps page back
	 * once it is set.
	 */
	boolean flag = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_anno);
		initial();
		//获取当前用户的单位编号
		companyNum = MyApplication.member.getCompanyNum();
		Log.i("companyNum", companyNum);
		// The list is still empty here, so this only binds the adapter before any data arrives.
		adapter.addendData(list, true);
		lv_anno.setAdapter(adapter);
		lv_anno.setMyOnItemOnClickListener(new SlideListView.MyOnItemOnClickListener() {
			
			@Override
			public void onMyItemClick(View view, int position) {
				// The row at position 0 and the row at position getCount() are skipped; the others
				// are shifted by one, so position 1 opens list.get(0).
				if(position!=0&&position!=lv_anno.getCount()){
					Intent intent = new Intent();
					intent.putExtra("anno", list.get(position-1));
					intent.setClass(AnnoActivity.this, AnnoItemActivity.class);
					startActivity(intent);
				}
			}
		});
		//异步获取消息
		String url = "http://api.service.example:8080/api/info/announce/list?companyNum="+companyNum+"&page=1";
		AsyncHttpClient client = new AsyncHttpClient();
		// The reply arrives later, so the rebinding just below still passes an empty list; rows
		// appear only when the handler updates the adapter.
		client.get(url, new MyAnnoResponseHandler());
		adapter.addendData(list, true);
		lv_anno.setAdapter(adapter);
		lv_anno.setPullRefreshEnable(false);
		lv_anno.setPullLoadEnable(true);
		lv_anno.setXListViewListener(new XSlideListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				
			}
			
			@Override
			public void onLoadMore() {
				flag = true;
				// Uses page before incrementing it, so the first load-more asks for page 2 and
				// leaves page at 3.
				String url = "http://api.service.example:8080/api/info/announce/list?companyNum="+companyNum+"&page="+page;
				page++;
				AsyncHttpClient client = new AsyncHttpClient();
				client.get(url, new MyAnnoResponseHandler());
			}
		});
	}
	public void initial(){
		list = new ArrayList<Anno>();
		tv_addAnno = (TextView) findViewById(R.id.tv_addAnno);
		tv_addAnno.setOnClickListener(this);
		lv_anno = (XSlideListView) findViewById(R.id.lv_anno);
		// listener is an instance field initializer, so it is already assigned when onCreate runs
		// this.
		adapter = new AnnoAdapter(AnnoActivity.this,lv_anno,listener);
		back = (ImageView) findViewById(R.id.img_right_back);
		back.setOnClickListener(this);
		lv_anno.setAdapter(adapter);
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_right_back:
			AnnoActivity.this.finish();
			break;
		case R.id.tv_addAnno:
			//添加公告
			Intent intent = new Intent(AnnoActivity.this,AddAnnoActivity.class);
			startActivity(intent);
			// Leaves this screen after launching the add screen rather than returning to it.
			AnnoActivity.this.finish();
			break;

		default:
			break;
		}
	}
	/**
	 * Both failure overloads stop the load-more indicator so the footer does not stay spinning.
	 */
	class MyAnnoResponseHandler extends JsonHttpResponseHandler {

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			lv_anno.stopLoadMore();
			super.onFailure(statusCode, headers, responseString, throwable);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			lv_anno.stopLoadMore();
			super.onFailure(statusCode, headers, throwable, errorResponse);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			try {
				int result = response.getInt("result");
				if (result==0) {
					JSONArray array = response.getJSONArray("message");
					// page equals 2 only for the page-1 reply when no load-more has fired. An
					// empty later page shows a toast and steps page back, e.g. requesting page 2
					// sets page to 3, and an empty reply restores 2 so the same page is asked
					// again.
					if (page!=2&&array.length()==0) {
						Toast.makeText(AnnoActivity.this, "已无更多数据", Toast.LENGTH_SHORT).show();
						page--;
					}else {
						for (int i = 0; i < array.length(); i++) {
							JSONObject object = array.getJSONObject(i);
							String title = object.getString("title");
							String updateTime = object.getString("updateTime");
							String detail = object.getString("detail");
							String num = object.getString("num");
							Anno anno = new Anno(title, detail, DateFormateUtil.getFormatedDateTime("yyyy-MM-dd",Long.parseLong(updateTime)),num);
							list.add(anno);
						}
						// First-page case: an empty list is not passed to the adapter, and a short
						// page (under 10) rolls page back once load-more has been used.
						if (page==2&&list.size()<=10) {
							if (list.size()!=0) {
								adapter.addendData(list,true);
								if (list.size()<10&&flag) {
									page--;
								}
							}
						}else {
							adapter.addendData(list,true);
						}
					}
					// Runs on every result==0 path, including the empty-page one.
					adapter.updateAdapter();
				}else {
					// For a nonzero result the "message" field is shown as text.
					Toast.makeText(AnnoActivity.this, response.getString("message"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Reached after any success, even when parsing threw, so the load-more footer always
			// stops.
			lv_anno.stopLoadMore();
			super.onSuccess(statusCode, headers, response);
		}

	}
	
/**
 * Keeps the Anno chosen in dele so it can be taken out of list once the server confirms the
 * deletion.
 */
class MyDeleResponseHandler extends JsonHttpResponseHandler{
		Anno anno;
		MyDeleResponseHandler(Anno anno) {
			this.anno = anno;
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			super.onFailure(statusCode, headers, responseString, throwable);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			super.onFailure(statusCode, headers, throwable, errorResponse);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			try {
				int result = response.getInt("result");
				if (result==0) {
						Toast.makeText(AnnoActivity.this, response.getString("message"), Toast.LENGTH_SHORT).show();
						//删除公告
						list.remove(anno);
						adapter.addendData(list,true);
						adapter.updateAdapter();
				}else if (result==1) {
					Toast.makeText(AnnoActivity.this, response.getString("message"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			super.onSuccess(statusCode, headers, response);
		}
	
	}
	/**
	 * Here position indexes list directly, without the one-row shift used for item clicks.
	 */
	AnnoAdapter.DeleteAnnoListener listener = new AnnoAdapter.DeleteAnnoListener() {
		
		@Override
		public void dele(int position) {
			Anno anno = list.get(position);
			String num = anno.getNum();
			String url = "http://api.service.example:8080/api/info/delAnnounce?num="+num;
			AsyncHttpClient client = new AsyncHttpClient();
			client.get(url, new MyDeleResponseHandler(anno));
		}

	};
}
