/*
 * Loads the chapter list for the item being played and switches playback when a chapter is tapped.
 * onCreateView sends an asynchronous GET built from the activity's voiceNum and the logged-in
 * member's num. MyVoiceSecResponseHandler parses the reply into VideoChapter objects and binds
 * them through the adapter. onItemClick then drives the player, handler, position and title that
 * belong to VoicePlayActivity. getActivity() is cast to VoicePlayActivity throughout, so this
 * fragment must be hosted by that activity.
 */
package com.raltaro.yinghome.control;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.raltaro.yinghome.MyApplication;
import com.raltaro.yinghome.R;
import com.raltaro.yinghome.entity.VideoChapter;
import com.raltaro.yinghome.view.adapter.VoicePlayChaperAdapter;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoicePlayChaFragment extends Fragment implements AdapterView.OnItemClickListener {
	VoicePlayChaperAdapter adapter=null;
	ListView chapter;
	ArrayList<VideoChapter> list=null;
	private View rootView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept in rootView, so a recreated view reuses the first layout; the
		// chapter request below is still sent on every call.
		if (rootView == null) {
            rootView = inflater.inflate(R.layout.voice_play_zhangjie, container, false);
        } 
		
		String MEMBER_END_POINT = "http://api.videoservice.example:8080/";
		String api = "api/video/detail";
		String voiceNum = ((VoicePlayActivity)getActivity()).voiceNum;
		// With voiceNum "V1" and member num "M2", the query ends in
		// api/video/detail?videoNum=V1&memberNum=M2; both values are appended as they are.
		String url=MEMBER_END_POINT+api+"?videoNum="+voiceNum+"&memberNum="+MyApplication.member.getNum();
		Log.i("urlaaaaaaaaaa",url);
		 AsyncHttpClient client=new AsyncHttpClient();
		 client.get(url, new MyVoiceSecResponseHandler());
		 
		// The reply is delivered after onCreateView returns, so chapter and adapter are assigned
		// before onSuccess uses them.
		chapter = (ListView) rootView.findViewById(R.id.lv_vp_zhangjie);
		adapter = new VoicePlayChaperAdapter(getActivity());
		chapter.setOnItemClickListener(this);
		// The superclass result is ignored; the cached rootView is what gets shown.
		super.onCreateView(inflater, container, savedInstanceState);
		return rootView;
	}

	/**
	 * Receives the chapter request's reply. Only onSuccess touches the list, and only when the
	 * reply's result field is 0.
	 */
	class MyVoiceSecResponseHandler extends JsonHttpResponseHandler {

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			// A failure with a plain-text body only reaches the superclass, so the user sees no
			// toast in that case.
			super.onFailure(statusCode, headers, responseString, throwable);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			// The toast runs only for failures whose body parsed as JSON.
			Toast.makeText(getActivity(), "连接服务器失败", Toast.LENGTH_SHORT).show();
			super.onFailure(statusCode, headers, throwable, errorResponse);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			// list is replaced on every success, even when result is not 0; onItemClick takes the
			// chapter from the list view's own adapter.
			list = new ArrayList<VideoChapter>(); 
			Log.i("aaaaaaaaaaaaaaaaaaaaaa", response+"");
			try {
				// If result or message is missing, getInt or getJSONObject throws, and the catch
				// below leaves the adapter unchanged.
				int result=response.getInt("result");
				if (0==result) {
					JSONObject jsonObject = response.getJSONObject("message");
					JSONArray chapterArray = jsonObject.getJSONArray("chapterlist");
					if (chapterArray != null) {
						// fastjson re-parses the raw chapterlist text into VideoChapter objects,
						// replacing the empty list made above.
						list=(ArrayList<VideoChapter>) JSON.parseArray(jsonObject.getString("chapterlist"), VideoChapter.class);
					}
					adapter.addendData(list, true);
					chapter.setAdapter(adapter);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			super.onSuccess(statusCode, headers, response);
		}

		
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// This only runs when a player exists. The player is torn down and nulled, and pending
		// updateThread callbacks are removed, before the chosen chapter starts. position indexes
		// the tapped list view's adapter, which may still show the chapters of an earlier reply.
		if(VoicePlayActivity.player!=null){
			VoicePlayActivity.player.reset();
			VoicePlayActivity.player.stop();
			VoicePlayActivity.player.release();
			VoicePlayActivity.player=null;
			((VoicePlayActivity)getActivity()).handler.removeCallbacks(((VoicePlayActivity)getActivity()).updateThread);
			// the activity's list holds the main track first, then these chapters
			((VoicePlayActivity)getActivity()).p = position + 1;
			((VoicePlayActivity)getActivity()).playVoice(((VideoChapter) parent.getItemAtPosition(position)).getFileName());
			((VoicePlayActivity)getActivity()).voice_play_title.setText(((VideoChapter) parent.getItemAtPosition(position)).getFileTitle());
		}
	}
	
}
