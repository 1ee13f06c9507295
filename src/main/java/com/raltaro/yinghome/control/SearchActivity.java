/*
 * Lets the user search by keyword: every change to the search box posts the text to an
 * autocomplete endpoint and lists suggestions. The keyboard's search or done action posts to a
 * full search endpoint and lists detailed results in the same ListView, unless typeId is "1". Both
 * response handlers clear and refill the shared lists list and clickList. onItemClick reads those
 * lists by position to choose the number passed to the next screen. typeId comes from the
 * launching Intent's "typeid" extra and decides the request params, whether full search runs, and
 * which activity a tapped item opens.
 */
package com.raltaro.yinghome.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.raltaro.yinghome.MyApplication;
import com.raltaro.yinghome.R;
import com.raltaro.yinghome.entity.SearchClick;
import com.raltaro.yinghome.entity.SearchResult;
import com.raltaro.yinghome.view.adapter.AutoCompleteAdapter;
import com.raltaro.yinghome.view.adapter.SearchClickAdapter;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索界面
 *
 */
public class SearchActivity extends Activity implements OnClickListener,OnItemClickListener{
	
	EditText edit_search;	//搜索框
	ListView search_listview;	//listview
	TextView cancel;
	/**
	 * Stays null when the intent lacks the extra; null or empty leaves typeid out of autocomplete
	 * requests, while "1" disables full search and sends taps to VoicePlayActivity.
	 */
	String typeId;	//音频是typeId=1
	AutoCompleteAdapter autoAdapter;	//搜索adapter
	SearchClickAdapter searchAdapter;	//点击搜索时的adapter
	/**
	 * Created once in initial(), cleared and refilled by the response handlers, and indexed by
	 * onItemClick using the tapped row position.
	 */
	ArrayList<SearchResult> list = null;	//联想数据
	ArrayList<SearchClick> clickList = null;
	
	TextView tvDelText;//删除按钮
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		// Must run before the listeners below, since they use edit_search and tvDelText, which
		// initial() looks up.
		initial();

		Intent intent = getIntent();
		if (intent != null) {
			typeId = intent.getStringExtra("typeid");
		}

		edit_search.addTextChangedListener(new TextWatcher() {
			// 在文字正在改变时调用，请求联想数据
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Runs on every edit, deletions included, and each edit sends its own request;
				// each successful response replaces the adapter, so whichever reply arrives last
				// is what is shown.
				String path = "http://api.video-service.example:8080/api/video/autoComplete";

				RequestParams params = new RequestParams();

				String memberNum = MyApplication.member.getNum();

				params.put("memberNum", memberNum);

				if(typeId!=null&&!"".equals(typeId))
				{
					params.put("typeid", typeId);
					Log.i("typeidtypeidtypeidtypeidtypeidtypeid", ""+typeId);
				}
				

				// Clearing the box, for example through tvDelText or after an item tap, lands here
				// with empty text and shows the toast instead of sending a request.
				if (s != null && !"".equals(s.toString())) {
					params.put("searchName", s);
					Log.i("params", path+".........................."+params.toString());
					AsyncHttpClient ah = new AsyncHttpClient();
					ah.post(path, params, new MySearchResponseHandler());
				} else {
					Toast.makeText(SearchActivity.this, "请输入搜索关键字",
							Toast.LENGTH_SHORT).show();
				}

			}

			// 在文字改变之前调用
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// 在文字已经被改变之后调用
			@Override
			public void afterTextChanged(Editable s) {
				//判断什么时候出现删除按钮
				if (s.length() == 0) {
					// Runs after onTextChanged, so the delete button follows the current length:
					// zero characters hides it, one or more shows it.
					tvDelText.setVisibility(View.GONE);
				} else {
					tvDelText.setVisibility(View.VISIBLE);
				}
			}
			
		});
		
		// 输入法搜索事件
		edit_search.setOnEditorActionListener(new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only search and done are consumed; returning true stops the default editor
				// handling, while other actions return false and are handled normally.
				if(actionId==EditorInfo.IME_ACTION_SEARCH 
						|| actionId==EditorInfo.IME_ACTION_DONE)
				{
					
					// For typeId "1" no full search is sent and only the keyboard is hidden.
					if(!"1".equals(typeId))
					{
						String url = "http://api.video-service.example:8080/api/video/getSearchResult";
						String urlname = edit_search.getText().toString();
							
						RequestParams requestdata = new RequestParams();
						
						String memberNum = MyApplication.member.getNum();
							
						requestdata.put("memberNum", memberNum);
						// Unlike the autocomplete request, typeid is put here without checking for
						// null or empty.
						requestdata.put("typeid", typeId);
						
						if (urlname != null && !"".equals(urlname)) {
							requestdata.put("searchName", urlname);

							AsyncHttpClient asyclient = new AsyncHttpClient();
							asyclient.post(url, requestdata,
									new MySearchClickResponseHandler());
							Log.i("params", url+".........................."+requestdata.toString());
							
						} else {
							Toast.makeText(SearchActivity.this, "请输入搜索关键字",
									Toast.LENGTH_SHORT).show();
						}
							
						
						// 收起软键盘
						View view = getWindow().peekDecorView();
						
						// peekDecorView gives null when the window has no decor view yet, and then
						// hiding the keyboard is skipped; otherwise it is hidden even when the
						// text was empty.
						if (view != null) {
							InputMethodManager inputmanger = (InputMethodManager) 
									getSystemService(INPUT_METHOD_SERVICE);
							inputmanger.hideSoftInputFromWindow(view.getWindowToken(),
									0);
						}
						
					}
					else
					{
						//音频直接收起软键盘
						// 收起软键盘
						View view = getWindow().peekDecorView();
						
						if (view != null) {
							InputMethodManager inputmanger = (InputMethodManager) 
									getSystemService(INPUT_METHOD_SERVICE);
							inputmanger.hideSoftInputFromWindow(view.getWindowToken(),
									0);	
						}
					}
					
					
				return true;}
				else{
					Log.i("actionId",""+actionId+false+EditorInfo.IME_ACTION_SEARCH+
							false+EditorInfo.IME_ACTION_DONE);
					return false;
				}
			}
		});
	}

	private void initial() {
		edit_search = (EditText) findViewById(R.id.edit_search);
		tvDelText = (TextView) findViewById(R.id.tvDelText);
		tvDelText.setOnClickListener(this);
		search_listview = (ListView) findViewById(R.id.search_listview);
		search_listview.setOnItemClickListener(this);
		cancel = (TextView) findViewById(R.id.tv_cancel);
		cancel.setOnClickListener(this);
		list = new ArrayList<SearchResult>();
		clickList = new ArrayList<SearchClick>();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvDelText:
			// Setting empty text fires onTextChanged, which shows the "enter a keyword" toast;
			// adapters are cleared only if a response has already created them.
			edit_search.setText("");
			tvDelText.setVisibility(View.GONE);
			if(searchAdapter!=null)
			{
				searchAdapter.clearAdapter();
			}
			if(autoAdapter!=null)
			{
				autoAdapter.clearAdapter();
			}
			break;
		case R.id.tv_cancel:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// With suggestions in list and results in clickList, both putExtra calls run and the
		// clickList entry wins because it is written last; after an autocomplete reply clickList
		// is empty, so the suggestion's number is used.
		if(!"1".equals(typeId))
		{
			if (list.size()!=0) {
				intent.putExtra("videoNum", list.get(position).getVideoNum());
				Log.i("isSecrch", list.get(position).getVideoNum()+"size"+list.size());
			}
			if (clickList.size()!=0) {
				intent.putExtra("videoNum", clickList.get(position).getVideoNum());
				Log.i("isSecrch", clickList.get(position).getVideoNum()+"size"+clickList.size());
			}
			
			intent.setClass(SearchActivity.this, VideoSecActivity.class);
			startActivity(intent);
		}else{
			// For audio, only the autocomplete list is read, since full search never runs for
			// typeId "1".
			intent.putExtra("voiceNum", list.get(position).getVideoNum());
			intent.setClass(SearchActivity.this, VoicePlayActivity.class);
			startActivity(intent);
		}
		
		if(searchAdapter!=null)
		{
			searchAdapter.clearAdapter();
		}
		if(autoAdapter!=null)
		{
			autoAdapter.clearAdapter();
		}
		// Clearing here also triggers the empty-text toast through onTextChanged.
		edit_search.setText("");
	}
	
	//搜索返回的数据
	class MySearchResponseHandler extends JsonHttpResponseHandler{
		@Override
		public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
			super.onFailure(statusCode, headers, responseString, throwable);
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			Toast.makeText(SearchActivity.this, "连接服务器失败", Toast.LENGTH_SHORT).show();
			super.onFailure(statusCode, headers, throwable, errorResponse);
		}
		
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			// clickList is cleared too, so results from an earlier full search do not override
			// suggestion taps in onItemClick.
			list.clear();
			clickList.clear();
			
			try {
				int result = response.getInt("result");
				// Any result other than 0 leaves both lists empty and does not replace the
				// ListView's adapter.
				if (result == 0) {// 获取数据成功
					
					JSONArray array = response.getJSONArray("message");
					
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = array.getJSONObject(i);
						String videoName = obj.getString("videoName");
						String videoNum = obj.getString("videoNum");
						
						SearchResult searchResult = new SearchResult(videoName,videoNum );
						list.add(searchResult);
					}
					// A new adapter is built for each successful reply and set on the ListView,
					// replacing whichever adapter was there.
					autoAdapter = new AutoCompleteAdapter(SearchActivity.this);
					autoAdapter.addendData(list, true);
					search_listview.setAdapter(autoAdapter);
					autoAdapter.updateAdapter();
				}

			} catch (JSONException e) {
				// A missing key or wrong type stops parsing; items added before the failure stay
				// in list, but no new adapter is set.
				e.printStackTrace();
			}
		
			super.onSuccess(statusCode, headers, response);
		}
	}
	
	// 点击搜索后传输过来的数据
	class MySearchClickResponseHandler extends JsonHttpResponseHandler {

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			super.onFailure(statusCode, headers, responseString, throwable);
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			Toast.makeText(SearchActivity.this, "连接服务器失败", Toast.LENGTH_SHORT).show();
			super.onFailure(statusCode, headers, throwable, errorResponse);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			Log.i("search", response.toString());
			// Only clickList is cleared; list keeps earlier suggestions, but once clickList is
			// filled onItemClick uses its entries instead.
			clickList.clear();
			
			try {
				int result = response.getInt("result");
				if (result == 0) {// 获取数据成功
					
					JSONArray array = response.getJSONArray("message");
					
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = array.getJSONObject(i);
						String videoTitle = obj.getString("videoTitle");
						String videoNum = obj.getString("videoNum");
						String lecturerName = obj.getString("lecturerName");
						String videoPicture = obj.getString("videoPicture");
						String towClassName = obj.getString("towClassName");	
						String scoure = obj.getString("scoure");
						String duration = obj.getString("duration");
						
						SearchClick searchClick = new SearchClick(videoTitle, lecturerName, scoure, videoPicture, videoNum, duration, towClassName);
						clickList.add(searchClick);
					}
					
					// Replaces any autocomplete adapter on the shared ListView, so taps now index
					// rows of this result list.
					searchAdapter = new SearchClickAdapter(SearchActivity.this,search_listview);
					search_listview.setAdapter(searchAdapter);
					searchAdapter.addendData(clickList, true);
					searchAdapter.updateAdapter();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		
			super.onSuccess(statusCode, headers, response);
		}
		
	}

}
