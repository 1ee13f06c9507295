/*
 * Shows a dealer's customers in a paged list, filtered by one of four customer-type tabs and by an
 * optional start and end date. Every request posts the same fields to the customer-list endpoint:
 * the member number from the "Winner" preferences, customerType, beginDate, endDate, page and
 * pagesize. The tabs, the search button and the first, last, previous and next controls each build
 * such a request, and MyCustomerResponseHandler fills the list and the total count from the reply.
 * The fields page, pageCount and customerType are shared between them: click handlers set page
 * before sending, and the handler steps page back and refreshes pageCount from each reply.
 */
package com.raltaro.yinghome;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.res.Resources;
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
import com.raltaro.yinghome.entity.DealerCustomerVo;
import com.raltaro.yinghome.view.adapter.CustomerAdapter;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCustomerActivity extends Activity implements View.OnClickListener {

	ImageView back;
	TextView[] tv;
	ListView lv_mycustomer;
	TextView mycustomer_mymoney;
	TextView first, last, previous, next, starttime, endtime;
	Button search;
	String account;
	/**
	 * Page number, counted from 1; the response handler steps it back when a later page comes back
	 * empty.
	 */
	int page = 1;
	/**
	 * Kept as a string for the request, but the handler parses it as the divisor for pageCount, so
	 * it must hold a positive integer.
	 */
	String pagesize;
	/**
	 * Total number of pages, 0 until the first successful reply.
	 */
	int pageCount;
	/**
	 * Ranges from 1 to 4; it is set from the selected tab and reused by every search and paging
	 * request.
	 */
	int customerType;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycustomer);

		Resources res = getResources();
		// Falls back to 4 rows per page when resources are unavailable.
		if (res != null) {
			pagesize = res.getString(R.string.get_count);
		} else {
			pagesize = "4";
		}
		// initial() already posts a type-1, page-1 request through setCurrentPage(0); the request
		// below asks for the same page without date fields, and whichever reply is handled last
		// fills the list.
		initial();



		String url = "http://api.dealer-service.example:8080/api/dealer/getMyCustomerList";
		RequestParams params = new RequestParams();
		params.put("memberNum", getSharedPreferences("Winner", MODE_PRIVATE).getString("num",""));
		params.put("customerType", 1);
		params.put("page", page);
		params.put("pagesize", pagesize);

		AsyncHttpClient client = new AsyncHttpClient();
		client.post(url, params, new MyCustomerResponseHandler());



	}

	@SuppressLint("InflateParams")
	private void initial() {
		back = (ImageView) findViewById(R.id.img_mycustomer_back);

		  // The four tabs map in order to customer types 1 to 4 through setCurrentPage.
		  tv= new TextView[4] ;
			tv[0] = (TextView) findViewById(R.id.tv_customer1);
	
				tv[1] = (TextView) findViewById(R.id.tv_customer2);
			
				tv[2] = (TextView) findViewById(R.id.tv_customer3);
			
				tv[3] = (TextView) findViewById(R.id.tv_customer4);
		

		lv_mycustomer = (ListView) findViewById(R.id.lv_mycustomer);
		mycustomer_mymoney = (TextView) findViewById(R.id.mycustomer_mymoney);

		first = (TextView) findViewById(R.id.tv_mycustomer_first);
		last = (TextView) findViewById(R.id.tv_mycustomer_last);
		previous = (TextView) findViewById(R.id.tv_mycustomer_previous);
		next = (TextView) findViewById(R.id.tv_mycustomer_next);
		search = (Button) findViewById(R.id.btn_mycustomer_search);
		starttime = (TextView) findViewById(R.id.tv_mycustomer_starttime);
		endtime = (TextView) findViewById(R.id.tv_mycustomer_endtime);



		back.setOnClickListener(this);

	
			tv[0].setOnClickListener(this);
			tv[1].setOnClickListener(this);
			tv[2].setOnClickListener(this);
			tv[3].setOnClickListener(this);
		
		first.setOnClickListener(this);
		last.setOnClickListener(this);
		previous.setOnClickListener(this);
		next.setOnClickListener(this);
		starttime.setOnClickListener(this);
		endtime.setOnClickListener(this);
		search.setOnClickListener(this);
		// Must run after starttime and endtime are bound, because setCurrentPage reads their text
		// for its request.
		setCurrentPage(0);

	}

	/**
	 * Writes the chosen day into starttime as year-month-day with two-digit month and day;
	 * DatePicker months start at 0, so monthOfYear 2 with day 5 ends in -03-05.
	 */
	DatePickerDialog.OnDateSetListener startTimeSetListener = new DatePickerDialog.OnDateSetListener() {// 起始日期

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			String dayString;
			String monthString;
			if (dayOfMonth < 10) {
				dayString = "0" + dayOfMonth;
			} else {
				dayString = dayOfMonth + "";
			}
			if (monthOfYear + 1 < 10) {
				monthString = "0" + (monthOfYear + 1);
			} else {
				monthString = (monthOfYear + 1) + "";
			}
			String dateString = year + "-" + monthString + "-" + dayString;

			starttime.setText(dateString);

		}
	};

	/**
	 * Same formatting as the start listener, written into endtime; the date is sent only with the
	 * next request.
	 */
	DatePickerDialog.OnDateSetListener endTimeSetListener = new DatePickerDialog.OnDateSetListener() {// 终止日期

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			String dayString;
			String monthString;

			if (dayOfMonth < 10) {
				dayString = "0" + dayOfMonth;
			} else {
				dayString = dayOfMonth + "";
			}

			if (monthOfYear + 1 < 10) {
				monthString = "0" + (monthOfYear + 1);
			} else {
				monthString = (monthOfYear + 1) + "";
			}

			String dateString = year + "-" + monthString + "-" + dayString;

			endtime.setText(dateString);

		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_mycustomer_back:
			finish();
			break;
		case R.id.tv_mycustomer_starttime:
			Calendar calendar = Calendar.getInstance();
			// Opens the picker on today's date; the listener only fills the text view, and a later
			// search or paging click sends it.
			DatePickerDialog timeDialog = new DatePickerDialog(this, startTimeSetListener,
					calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));
			timeDialog.show();
			break;
		case R.id.tv_mycustomer_endtime:
			Calendar calendar1 = Calendar.getInstance();
			DatePickerDialog timeDialog1 = new DatePickerDialog(this, endTimeSetListener,
					calendar1.get(Calendar.YEAR), calendar1.get(Calendar.MONTH),
					calendar1.get(Calendar.DAY_OF_MONTH));
			timeDialog1.show();

			break;

		case R.id.btn_mycustomer_search:
			// Re-queries page 1 of the current customer type with the chosen dates; unset date
			// views are sent as empty strings.
			String url = "http://api.dealer-service.example:8080/api/dealer/getMyCustomerList";
			RequestParams params = new RequestParams();
			String memberNum = getSharedPreferences("Winner", MODE_PRIVATE).getString("num","");
			params.put("memberNum", memberNum);
			params.put("customerType", customerType);
			params.put("beginDate", starttime.getText().toString());
			params.put("endDate", endtime.getText().toString());
			params.put("page", 1);
			params.put("pagesize", pagesize);
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(url, params, new MyCustomerResponseHandler());
			Log.i("url", url + "?" + params.toString());
			// Keeps page in step with the page-1 request, so later next and previous steps start
			// from 1.
			page = 1;

			break;


		// Each tab switches the customer type and restarts at page 1 with the current dates.
		case R.id.tv_customer1:
		setCurrentPage(0);
				break;
		case R.id.tv_customer2:
			setCurrentPage(1);
				break;
		case R.id.tv_customer3:
			setCurrentPage(2);
				break;
		case R.id.tv_customer4:
			setCurrentPage(3);
				break;
		case R.id.tv_mycustomer_first:
			String url5 = "http://api.dealer-service.example:8080/api/dealer/getMyCustomerList";
			RequestParams params5 = new RequestParams();
			String memberNum5 = getSharedPreferences("Winner", MODE_PRIVATE).getString("num","");
			params5.put("memberNum", memberNum5);
			params5.put("customerType", customerType);
			params5.put("beginDate", starttime.getText().toString());
			params5.put("endDate", endtime.getText().toString());
			params5.put("page", 1);
			params5.put("pagesize", pagesize);
			AsyncHttpClient client5 = new AsyncHttpClient();
			client5.post(url5, params5, new MyCustomerResponseHandler());
			page = 1;
			break;
		case R.id.tv_mycustomer_last:

			// Before any reply pageCount is 0, so this falls back to page 1; with totalCount 9 and
			// pagesize 4 it jumps to page 3.
			page = pageCount > 0 ? pageCount : 1;
			String url6 = "http://api.dealer-service.example:8080/api/dealer/getMyCustomerList";
			RequestParams params6 = new RequestParams();
			String memberNum6 = getSharedPreferences("Winner", MODE_PRIVATE).getString("num","");
			params6.put("memberNum", memberNum6);
			params6.put("customerType", customerType);
			params6.put("beginDate", starttime.getText().toString());
			params6.put("endDate", endtime.getText().toString());
			params6.put("page", page);
			params6.put("pagesize", pagesize);
			AsyncHttpClient client6 = new AsyncHttpClient();
			client6.post(url6, params6, new MyCustomerResponseHandler());

			break;
		case R.id.tv_mycustomer_previous:
			// page never drops below 1; on page 1 this just reloads the same page.
			if (page != 1) {
				page--;
			}
			String url2 = "http://api.dealer-service.example:8080/api/dealer/getMyCustomerList";
			RequestParams params2 = new RequestParams();
			String memberNum2 = getSharedPreferences("Winner", MODE_PRIVATE).getString("num","");
			params2.put("memberNum", memberNum2);
			params2.put("customerType", customerType);
			params2.put("beginDate", starttime.getText().toString());
			params2.put("endDate", endtime.getText().toString());
			params2.put("page", page);
			params2.put("pagesize", pagesize);
			AsyncHttpClient client2 = new AsyncHttpClient();
			client2.post(url2, params2, new MyCustomerResponseHandler());
			break;
		case R.id.tv_mycustomer_next:

			// page is advanced before the reply arrives; if that page is empty the handler steps
			// it back, so next on page 3 of 3 ends back on page 3.
			page++;
			String url3 = "http://api.dealer-service.example:8080/api/dealer/getMyCustomerList";
			RequestParams params3 = new RequestParams();
			String memberNum3 = getSharedPreferences("Winner", MODE_PRIVATE).getString("num","");
			params3.put("memberNum", memberNum3);
			params3.put("customerType", customerType);
			params3.put("beginDate", starttime.getText().toString());
			params3.put("endDate", endtime.getText().toString());
			params3.put("page", page);
			params3.put("pagesize", pagesize);
			AsyncHttpClient client3 = new AsyncHttpClient();
			client3.post(url3, params3, new MyCustomerResponseHandler());
			
			break;

		default:
			break;
		}
	}
	
	/**
	 * Highlights the tab at position, which must be 0 to 3, and reloads page 1 of customer type
	 * position + 1 with the current dates.
	 */
	public void setCurrentPage(int position){
		for (int i = 0; i <tv.length; i++) {
			tv[i].setBackgroundResource(R.drawable.biankuang2);
		}
		tv[position].setBackgroundResource(R.drawable.biankuang2gray);
		page = 1;
		String url = "http://api.dealer-service.example:8080/api/dealer/getMyCustomerList";
		RequestParams params = new RequestParams();
		params.put("memberNum", getSharedPreferences("Winner", MODE_PRIVATE).getString("num",""));
		// Stored so that later search and paging requests keep the same type.
		customerType = position+1;
		params.put("customerType",position+1);
		params.put("beginDate", starttime.getText().toString());
		params.put("endDate", endtime.getText().toString());
		params.put("page", page);
		params.put("pagesize", pagesize);
		
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(url, params, new MyCustomerResponseHandler());
	}

	/**
	 * Only a reply whose result is 0 changes the list; any other result code leaves it as it was.
	 */
	class MyCustomerResponseHandler extends JsonHttpResponseHandler {

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			super.onFailure(statusCode, headers, responseString, throwable);
		}

		/**
		 * Only this failure variant, which receives a JSON error body, shows a toast; the string
		 * variant above just delegates.
		 */
		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			Toast.makeText(MyCustomerActivity.this, "连接服务器失败", Toast.LENGTH_SHORT)
					.show();
			super.onFailure(statusCode, headers, throwable, errorResponse);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			try {
				int result = response.getInt("result");
				if (result == 0) {

					// message holds the customer array for this page, and page.totalCount the
					// total across all pages.
					ArrayList<DealerCustomerVo> list = (ArrayList<DealerCustomerVo>) JSON
							.parseArray(response.getString("message"),
									DealerCustomerVo.class);

					mycustomer_mymoney.setText("客户数量："
							+ response.getJSONObject("page").getString(
									"totalCount"));
					// Ceiling division: totalCount 9 with pagesize 4 gives (9 + 3) / 4 = 3 pages,
					// and totalCount 0 gives 0.
					pageCount = (response.getJSONObject("page").getInt("totalCount")
							+ Integer.parseInt(pagesize) - 1) / Integer.parseInt(pagesize);
					if (list.size() == 0) {
						Toast.makeText(MyCustomerActivity.this, "无更多数据",
								Toast.LENGTH_SHORT).show();
						// Past the last page: undo the page step and return, keeping the rows
						// already shown; on page 1 it goes on and shows an empty list.
						if (page != 1) {
							page--;
							return;
						}
					}
					// A new adapter is built for every reply and set on the list, replacing the
					// previous one.
					CustomerAdapter adapter = new CustomerAdapter(
							MyCustomerActivity.this);

					adapter.addendData(list, true);


					lv_mycustomer.setAdapter(adapter);

				}
			} catch (JSONException e) {
				// A reply missing a field only logs the stack trace; values set before the failing
				// read, such as the count text, keep their new contents.
				e.printStackTrace();
			}
			super.onSuccess(statusCode, headers, response);
		}

	}

}
