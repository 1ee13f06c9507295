/*
 * Shows the voice items of one first-level class as a pull-to-refresh list, loaded from the video
 * list endpoint eight at a time. A pull-down (also fired once, one second after the view is built)
 * asks for the first page and replaces the list. A pull-up asks for the page in the shared page
 * counter and then advances it. MyGetListVResponseHandler parses the reply's "message" array into
 * the adapter and rolls the counter back when a pull-up fails or comes back empty. Tapping a row
 * opens VoicePlayActivity, and a row's up button posts a vote and bumps that row's shown count.
 */
package com.raltaro.yinghome.control;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.raltaro.yinghome.MyApplication;
import com.raltaro.yinghome.R;
import com.raltaro.yinghome.entity.Oneclass;
import com.raltaro.yinghome.entity.VideoItem;
import com.raltaro.yinghome.entity.VideoSecMenuEntity;
import com.raltaro.yinghome.view.adapter.VideoSecMenuGridViewAdaapter;
import com.raltaro.yinghome.view.adapter.VoiceListViewAdapter;
import com.raltaro.yinghome.view.mygridview.MyListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class OneClassVoiceFragment extends Fragment implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {

	private View root;
	private MyListView thrid;// 视频三级列表
	private VoiceListViewAdapter voiceListViewAdapter;
	public int p;
	private Context context;
	private List<VideoSecMenuEntity> secList;
	private PullToRefreshScrollView refreshScrollView;

	/**
	 * Used when the framework re-creates the fragment; the arguments must then already hold
	 * "oneclass", because onCreateView reads it from there.
	 */
	public OneClassVoiceFragment() {
	}

	/**
	 * Puts oneclass into the arguments bundle as well as the field, so onCreateView can read it
	 * back whether or not the fragment was re-created.
	 */
	public OneClassVoiceFragment(Oneclass oneclass) {
		this.oneclass = oneclass;
		setArguments(new Bundle());
		getArguments().putSerializable("oneclass", oneclass);
	}

	private Oneclass oneclass;
	private VideoSecMenuGridViewAdaapter gridViewAdapter;

	/**
	 * On a message with what 1, parses msg.obj as JSON, reads its "message" array into secList and
	 * hands that list to gridViewAdapter with the replace flag set.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				com.alibaba.fastjson.JSONObject reply = JSON.parseObject(String.valueOf(msg.obj));
				String message = reply.getString("message");
				secList = JSON.parseArray(message, VideoSecMenuEntity.class);

				gridViewAdapter.addList(secList, true);
				gridViewAdapter.notifyDataSetChanged();
			}
		}
	};
	/**
	 * Next page number a pull-up will request; pull-down requests send no page and reset this to
	 * 2, so the first pull-up asks for page 2.
	 */
	public int page = 2;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.voice_item_list, container, false);
		context = getActivity();
		oneclass = (Oneclass) getArguments().getSerializable("oneclass");
		refreshScrollView = (PullToRefreshScrollView) root
				.findViewById(R.id.voice_list_scrollview);
		refreshScrollView.setOnRefreshListener(this);
		thrid = (MyListView) root.findViewById(R.id.lv_voice_third);
		thrid.setOnItemClickListener(this);
		context = getActivity();

		// The adapter's own onItemClick handles taps on controls inside a row, apart from the
		// list's row click handled by this fragment.
		voiceListViewAdapter = new VoiceListViewAdapter(getActivity(), null) {

			@Override
			public void onItemClick(final int position, View view) {
				final VideoItem videoItem = voiceListViewAdapter
						.getItem(position);
				switch (view.getId()) {

				// Posts the member and video numbers to the vote endpoint; the request runs
				// asynchronously, so the row is updated only in the callback.
				case R.id.qiguan_item_up:
					AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
					RequestParams requestParams = new RequestParams();
					requestParams.add("memberNum", MyApplication.member
							.getNum());
					requestParams.add("videoNum", videoItem.getNum());
					String urlString = "http://api.videoservice.example:8080/api/video/addUp";
					asyncHttpClient.post(urlString, requestParams,
							new JsonHttpResponseHandler("UTF-8") {
								public void onFailure(int statusCode,
										Header[] headers,
										Throwable throwable,
										JSONObject errorResponse) {
									super.onFailure(statusCode, headers,
											throwable, errorResponse);
									Toast.makeText(OneClassVoiceFragment.this.context, "服务器繁忙，请稍后再试", Toast.LENGTH_SHORT)
											.show();
								}

								public void onSuccess(int statusCode,
										Header[] headers,
										JSONObject response) {
									try {
										// A result of 1 only shows the server's message; any other
										// result takes the row whose child index equals the
										// adapter position, adds one to its count text (for
										// example "7" becomes "8") and switches the up icon. A
										// count that is not a number throws, and the catch below
										// prints it.
										if (response.getInt("result") == 1) {
											Toast.makeText(
													OneClassVoiceFragment.this.context,
													response.getString("message"),
													Toast.LENGTH_SHORT).show();
										} else {
											TextView textView = (TextView) thrid
													.getChildAt(
															position)
													.findViewById(
															R.id.qiguan_item_upcount);
											textView.setText(Integer
													.parseInt(textView
															.getText()
															.toString()) + 1
													+ "");
											((ImageView) thrid
													.getChildAt(
															position)
													.findViewById(
															R.id.qiguan_item_up))
													.setImageResource(R.drawable.main_b3y);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
				default:
					break;
				}
			}
		};
		// After 1000 ms, puts the view into the refreshing state and loads the first page, so no
		// manual pull is needed (setRefreshing alone does not call the listener).
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				refreshScrollView.setRefreshing();
				onPullDownToRefresh(refreshScrollView);
			}
		}, 1000);
		return root;
	}

	/**
	 * Posts the same first-page request as a pull-down, with clearList true; the position argument
	 * is not read.
	 */
	private void initData(int position) {
		String url = "http://api.videoservice.example:8080/api/video/list";
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("memberNum", MyApplication.member.getNum());
		params.put("typeId", 1);
		// The server filters by this class id, so oneclass must be set before any request is made.
		params.put("oneclassId", oneclass.getId());
		System.out.println("11111级菜单的数据" + oneclass.getId());
		params.put("pagesize", 8);
		client.post(url, params, new MyGetListVResponseHandler(true));

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// the first page is reloaded, so paging continues from the second one
		page = 2;
		String url = "http://api.videoservice.example:8080/api/video/list";
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("memberNum", MyApplication.member.getNum());
		params.put("oneclassId", oneclass.getId());
		params.put("typeId", 1);
		System.out.println("11111级菜单的数据" + oneclass.getId());
		params.put("pagesize", 8);
		client.post(url, params, new MyGetListVResponseHandler(true));
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		String url = "http://api.videoservice.example:8080/api/video/list";
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("memberNum", MyApplication.member.getNum());
		params.put("oneclassId", oneclass.getId());
		System.out.println("11111级菜单的数据" + oneclass.getId());
		params.put("typeId", 1);
		// Page and increment go together: the request carries the current value, and the counter
		// moves on at once, before the reply arrives; the response handler undoes the step if the
		// page brings nothing.
		params.put("page", page);
		params.put("pagesize", 8);
		client.post(url, params, new MyGetListVResponseHandler(false));
		page++;
	}

	/**
	 * Handles every list reply; clearList is true for first-page loads, which replace the adapter
	 * data, and false for pull-ups, which append to it.
	 */
	class MyGetListVResponseHandler extends JsonHttpResponseHandler {

		private boolean clearList;

		public MyGetListVResponseHandler(boolean clearList) {
			this.clearList = clearList;
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			super.onFailure(statusCode, headers, responseString, throwable);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			Toast.makeText(context, "连接服务器失败", Toast.LENGTH_SHORT).show();
			// Only a pull-up advanced the counter, so only it is stepped back. For example, a
			// failed request for page 3 leaves page at 3 to retry rather than 4.
			if (!clearList) {
				page--;
			}
			// Ends the refresh spinner started by the pull or by setRefreshing.
			refreshScrollView.onRefreshComplete();
			super.onFailure(statusCode, headers, throwable, errorResponse);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			try {
				System.out.println("" + response);
				List<VideoItem> videoList = JSON.parseArray(
						response.getString("message"), VideoItem.class);
				// An empty next page shows "no more data" and undoes one page increment. A first
				// page, or a non-empty list, is applied.
				if (!clearList && videoList.size() == 0) {
					Toast.makeText(context, "已无更多数据", Toast.LENGTH_SHORT).show();
					page--;
				} else {
					// append replaces the adapter data when clearList is true and adds after it
					// otherwise; the adapter is then set on the list again and told to redraw.
					voiceListViewAdapter.append(videoList, clearList);
					Log.i("videoList", videoList.toString());
					thrid.setAdapter(voiceListViewAdapter);
					voiceListViewAdapter.notifyDataSetChanged();
				}
				refreshScrollView.onRefreshComplete();
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(context, "JSONException  line 132", Toast.LENGTH_SHORT).show();
			}
			super.onSuccess(statusCode, headers, response);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row position indexes straight into the adapter's data list, and that item's number
		// is passed to the player under "voiceNum".
		List<VideoItem> listvoice = voiceListViewAdapter.getAdapterData();
		Intent intent = new Intent();
		intent.putExtra("voiceNum", listvoice.get(position).getNum());
		intent.setClass(getActivity(), VoicePlayActivity.class);
		getActivity().startActivity(intent);
	}
}
