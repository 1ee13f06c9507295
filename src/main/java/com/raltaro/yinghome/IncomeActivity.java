/*
 * Shows the member's income records a page at a time, with a running total, and lets the user
 * filter them by a start and end date. onCreate binds the views and posts the first page request.
 * onClick turns each paging or search button into the same POST, built from the stored memberNum,
 * the two date labels, a page number and pagesize. Each request gets a fresh
 * MyFinaceResponseHandler, which stores pageCount and the total, swaps in a new adapter, or steps
 * page back when a page comes back empty. The page field is shared: onClick moves it before the
 * reply arrives, and the handler may move it back.
 */
package com.raltaro.yinghome;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.raltaro.yinghome.entity.DealerIncomeVo;
import com.raltaro.yinghome.view.adapter.IncomeAdapter;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 我的收益
 */
public class IncomeActivity extends Activity implements View.OnClickListener{
	ImageView back;
	TextView first,last,previous,next,starttime,endtime,mymoney;
	ListView lv_finance;
	Button search;
	/**
	 * Holds the "account" string from the last reply with result 0, shown in mymoney.
	 */
	String totalAccount;
	/**
	 * 页码
	 */
	int page = 1;
	/**
	 * 每页条数
	 */
	int pagesize = 3;
	/**
	 * 总页数
	 */
	int pageCount;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.income);
		
		// Must run before the request is sent, because the reply handler writes into mymoney and
		// lv_finance.
		initial();
		String url="http://api.dealer.example:8080/api/dealer/getMyIncomeList";
		RequestParams params=new RequestParams();
		// Falls back to an empty string when no member number is stored, and that empty value is
		// still sent.
		String memberNum=getSharedPreferences("Winner", MODE_PRIVATE).getString("num","");
		params.put("memberNum", memberNum);
		// The first load sends no beginDate or endDate, unlike every request made from onClick.
		params.put("page", page);
		params.put("pagesize", pagesize);;
		AsyncHttpClient client=new AsyncHttpClient();
		client.post(url, params, new MyFinaceResponseHandler());
		Log.i("url", url+"?"+params.toString());

	}

	/**
	 * Looks up all views and routes eight of them to onClick; mymoney and lv_finance get no
	 * listener and are filled only by the reply handler.
	 */
	private void initial() {
		back=(ImageView) findViewById(R.id.img_income_back);
		first=(TextView) findViewById(R.id.tv_income_first);
		last=(TextView) findViewById(R.id.tv_income_last);
		previous=(TextView) findViewById(R.id.tv_income_previous);
		next=(TextView) findViewById(R.id.tv_income_next);
		lv_finance=(ListView) findViewById(R.id.lv_income);
		search=(Button) findViewById(R.id.btn_income_search);
		starttime=(TextView) findViewById(R.id.tv_income_starttime);
		endtime=(TextView) findViewById(R.id.tv_income_endtime);
		mymoney=(TextView) findViewById(R.id.income_mymoney);
		back.setOnClickListener(this);
		first.setOnClickListener(this);
		last.setOnClickListener(this);
		previous.setOnClickListener(this);
		next.setOnClickListener(this);
		starttime.setOnClickListener(this);
		endtime.setOnClickListener(this);
		search.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_income_back:
			finish();
			break;
		case R.id.tv_income_starttime:
			
			// The dialog opens on today's date; Calendar.MONTH is zero-based, which matches what
			// the dialog expects.
			Calendar c = Calendar.getInstance();
			 DatePickerDialog timeDialog = new DatePickerDialog(this,
					onTimeSetListener, c.get(Calendar.YEAR), c
							.get(Calendar.MONTH), c.get(Calendar.DATE));
			 timeDialog.show();
			
			break;
		case R.id.tv_income_endtime:
			Calendar cc = Calendar.getInstance();
			 DatePickerDialog timeDialog2 = new DatePickerDialog(this,
					onTimeSetListener2, cc.get(Calendar.YEAR), cc
							.get(Calendar.MONTH), cc.get(Calendar.DATE));
			 timeDialog2.show();
			break;
		case R.id.btn_income_search:
			String url="http://api.dealer.example:8080/api/dealer/getMyIncomeList";
			RequestParams params=new RequestParams();
			String memberNum=getSharedPreferences("Winner", MODE_PRIVATE).getString("num","");
			params.put("memberNum", memberNum);
			// The label text is sent exactly as displayed, so before any date is picked it is
			// whatever text the layout gives the label.
			params.put("beginDate", starttime.getText().toString());
			params.put("endDate", endtime.getText().toString());
			params.put("page", 1);
			params.put("pagesize", pagesize);;
			AsyncHttpClient client=new AsyncHttpClient();
			client.post(url, params, new MyFinaceResponseHandler());
			Log.i("url", url+"?"+params.toString());
			// The page reset happens right after posting, and the reply arrives later, so the
			// handler sees page 1 when it runs.
			page = 1;
		
			break;

		case R.id.tv_income_first:
			String url4="http://api.dealer.example:8080/api/dealer/getMyIncomeList";
			RequestParams params4=new RequestParams();
			String memberNum4=getSharedPreferences("Winner", MODE_PRIVATE).getString("num","");
			params4.put("memberNum", memberNum4);
			params4.put("beginDate", starttime.getText().toString());
			params4.put("endDate", endtime.getText().toString());
			params4.put("page", 1);
			params4.put("pagesize", pagesize);;
			AsyncHttpClient client4=new AsyncHttpClient();
			client4.post(url4, params4, new MyFinaceResponseHandler());
			page = 1;
			break;
		case R.id.tv_income_last:
			// pageCount stays 0 until a reply with result 0 arrives, so Last requests page 1 until
			// then; with pageCount 5 it requests page 5.
			page = pageCount > 0 ? pageCount : 1;
			String url2="http://api.dealer.example:8080/api/dealer/getMyIncomeList";
			RequestParams params2=new RequestParams();
			String memberNum2=getSharedPreferences("Winner", MODE_PRIVATE).getString("num","");
			params2.put("memberNum", memberNum2);
			params2.put("beginDate", starttime.getText().toString());
			params2.put("endDate", endtime.getText().toString());
			params2.put("page", page);
			params2.put("pagesize", pagesize);;
			AsyncHttpClient client2=new AsyncHttpClient();
			client2.post(url2, params2, new MyFinaceResponseHandler());
			
			break;
		case R.id.tv_income_previous:
			// On page 1, Previous does not move and simply re-requests page 1.
			if(page!=1){
				page--;
			}			String url31="http://api.dealer.example:8080/api/dealer/getMyIncomeList";
			RequestParams params31=new RequestParams();
			String memberNum31=getSharedPreferences("Winner", MODE_PRIVATE).getString("num","");
			params31.put("memberNum", memberNum31);
			params31.put("beginDate", starttime.getText().toString());
			params31.put("endDate", endtime.getText().toString());
			params31.put("page", page);
			params31.put("pagesize", pagesize);;
			AsyncHttpClient client31=new AsyncHttpClient();
			client31.post(url31, params31, new MyFinaceResponseHandler());
			break;
		case R.id.tv_income_next:

			// Next has no upper bound here. For example, at page 3 of 3 it requests page 4; the
			// empty reply then makes the handler step page back to 3.
			page++;
			String url3="http://api.dealer.example:8080/api/dealer/getMyIncomeList";
			RequestParams params3=new RequestParams();
			String memberNum3=getSharedPreferences("Winner", MODE_PRIVATE).getString("num","");
			params3.put("memberNum", memberNum3);
			params3.put("beginDate", starttime.getText().toString());
			params3.put("endDate", endtime.getText().toString());
			params3.put("page", page);
			params3.put("pagesize", pagesize);;
			AsyncHttpClient client3=new AsyncHttpClient();
			client3.post(url3, params3, new MyFinaceResponseHandler());
			break;
		default:
			break;
		}
	}
	
	/**
	 * Writes the chosen start date into starttime as year-MM-dd, the text later sent as beginDate.
	 */
	DatePickerDialog.OnDateSetListener onTimeSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			String dayString;
			// Pads to two digits. For example, monthOfYear 8 and dayOfMonth 7 give "09" and "07",
			// because the month arrives zero-based and has 1 added.
			if(dayOfMonth<10){
				dayString="0"+dayOfMonth;
			}else{
				dayString=dayOfMonth+"";
				}
			String monthString;
			if(monthOfYear+1<10){
				monthString="0"+(monthOfYear+1);
			}else{
				monthString=(monthOfYear+1)+"";
				}
			String dateString = year + "-" + monthString + "-"
					+dayString ;
			
			starttime.setText(dateString);
		}
	};

	/**
	 * Same year-MM-dd formatting as the start listener, but it fills endtime, which is sent as
	 * endDate.
	 */
	DatePickerDialog.OnDateSetListener onTimeSetListener2 = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			String dayString;
			if(dayOfMonth<10){
				dayString="0"+dayOfMonth;
			}else{
				dayString=dayOfMonth+"";
				}
			String monthString;
			if(monthOfYear+1<10){
				monthString="0"+(monthOfYear+1);
			}else{
				monthString=(monthOfYear+1)+"";
				}
			String dateString = year + "-" + monthString + "-"
					+dayString ;
			
			endtime.setText(dateString);
		}
	};

	class MyFinaceResponseHandler extends JsonHttpResponseHandler{

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			super.onFailure(statusCode, headers, responseString, throwable);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
			Toast.makeText(IncomeActivity.this, "连接服务器失败", Toast.LENGTH_SHORT).show();
			super.onFailure(statusCode, headers, throwable, errorResponse);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

			Log.i("income", response.toString());
			try {
				// result 1 means the server sent an error text in message; result 0 means message
				// is an object holding incomeList and account.
				int result=response.getInt("result");
				
				if(result==1){
					Toast.makeText(IncomeActivity.this, response.getString("message"), Toast.LENGTH_SHORT).show();
				}else if(result==0){
					// pageCount is refreshed only on result 0 and is read later by the Last
					// button.
					pageCount =response.getJSONObject("page").getInt("pageCount");
					// incomeList is read as a JSON string and parsed with fastjson into
					// DealerIncomeVo rows.
					ArrayList<DealerIncomeVo> list=(ArrayList<DealerIncomeVo>) JSON.parseArray(response.getJSONObject("message").getString("incomeList"),DealerIncomeVo.class);
					totalAccount = response.getJSONObject("message").getString("account");
					mymoney.setText("我的总收益:"+totalAccount);
					// On an empty page beyond the first, page steps back and the current list is
					// kept. On page 1 the code falls through and installs an empty adapter, which
					// clears the list.
					if(list.size()==0){
						Toast.makeText(IncomeActivity.this, "无更多数据", Toast.LENGTH_SHORT).show();
						if(page!=1){
							page--;
							return;
						}
					
					}
					// A new adapter is built for every reply, so the rows shown are replaced
					// rather than appended.
					IncomeAdapter adapter=new IncomeAdapter(IncomeActivity.this);
					adapter.addendData(list, true);
					lv_finance.setAdapter(adapter);
				}
			} catch (JSONException e) {
				// A missing key only logs the stack trace; anything set before the failing lookup,
				// such as pageCount, stays updated.
				e.printStackTrace();
			}
			super.onSuccess(statusCode, headers, response);
		}
	
}
	

}
