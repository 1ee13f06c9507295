/*
 * Plays the audio of one item identified by the "voiceNum" extra. onCreate requests the item's
 * detail; the reply builds a track list with the item's own file at index 0 followed by its
 * chapters, fills title, lecturer, up-count and collect/up-vote icons, and plays track p. Playback
 * uses a static MediaPlayer created on a background thread; setPro then starts it on the UI thread
 * and updateThread polls its position every 100 ms to drive the seek bar and play icon.
 * Previous/next release the player and play the neighbouring entry; collect and up-vote go through
 * CollectManager and UpVoteManager, whose callbacks update the icons.
 */
package com.raltaro.yinghome.control;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.raltaro.yinghome.MyApplication;
import com.raltaro.yinghome.R;
import com.raltaro.yinghome.entity.VideoChapter;
import com.raltaro.yinghome.entity.VideoItem;
import com.raltaro.yinghome.model.biz.CollectManager;
import com.raltaro.yinghome.model.biz.UpVoteManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoicePlayActivity extends Activity implements View.OnClickListener {
	RelativeLayout voice_rl_zhangjie, voice_rl_comment, voice_rl_collect,
			voice_rl_up;
	TextView voice_play_title, voice_play_name, voice_rl_tvup, voice_now,
			voice_end;
	ImageView vplayback, shang, play, xia, head, img_voice_collect,
			img_voice_up;
	/**
	 * Static, so a player left over from an earlier instance is still reachable; the detail reply
	 * and onDestroy release it.
	 */
	public static MediaPlayer player;
	private SeekBar voice_seekb;
	ArrayList<VideoChapter> list;
	Fragment comFragment, chaFragment;
	public String voiceNum;
	/**
	 * p indexes list for the current track; isFollowed is 1 when the item is collected and 0 when
	 * not.
	 */
	int p = 0, isFollowed;
	String title;
	NetworkInfo info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voiceplay);
		voiceNum = getIntent().getStringExtra("voiceNum");
		initial();
		ConnectivityManager manger = (ConnectivityManager) this
				.getSystemService(Activity.CONNECTIVITY_SERVICE);
		// Network state is captured once here; the play and skip buttons check this snapshot, not
		// the current connection.
		info = manger.getActiveNetworkInfo();
		// Without voiceNum no request is sent, player stays null, and the play and skip buttons do
		// nothing beyond a toast.
		if (voiceNum != null) {
			String url = "http://api.voiceapp.example:8080/api/video/detail";
			RequestParams params = new RequestParams();
			params.put("memberNum", MyApplication.member.getNum());
			params.put("videoNum", voiceNum);
			AsyncHttpClient client = new AsyncHttpClient();
			client.get(url, params, new MyVoicePlayResponseHandler());
		}
	}

	private void initial() {
		comFragment = new VoicePlayComFragment();
		chaFragment = new VoicePlayChaFragment();
		vplayback = (ImageView) findViewById(R.id.vplayback);
		voice_rl_zhangjie = (RelativeLayout) findViewById(R.id.voice_rl_zhangjie);
		voice_rl_comment = (RelativeLayout) findViewById(R.id.voice_rl_comment);
		voice_rl_collect = (RelativeLayout) findViewById(R.id.voice_rl_collect);
		voice_rl_up = (RelativeLayout) findViewById(R.id.voice_rl_up);
		head = (ImageView) findViewById(R.id.img_head);
		shang = (ImageView) findViewById(R.id.shang);
		play = (ImageView) findViewById(R.id.play);
		xia = (ImageView) findViewById(R.id.xia);
		voice_now = (TextView) findViewById(R.id.voice_now);
		voice_end = (TextView) findViewById(R.id.voice_end);
		voice_seekb = (SeekBar) findViewById(R.id.voice_seekb);
		voice_rl_tvup = (TextView) findViewById(R.id.voice_rl_tvup);
		voice_play_title = (TextView) findViewById(R.id.voice_play_title);
		voice_play_name = (TextView) findViewById(R.id.voice_play_name);
		img_voice_collect = (ImageView) findViewById(R.id.img_voice_collece);
		img_voice_up = (ImageView) findViewById(R.id.img_voice_up);
		vplayback.setOnClickListener(this);
		voice_rl_zhangjie.setOnClickListener(this);
		voice_rl_comment.setOnClickListener(this);
		// The comment panel's tab is hidden, so only the chapter panel is reachable by tap.
		voice_rl_comment.setVisibility(View.GONE);
		voice_rl_collect.setOnClickListener(this);
		voice_rl_up.setOnClickListener(this);
		shang.setOnClickListener(this);
		xia.setOnClickListener(this);
		play.setOnClickListener(this);
	}

	class MyVoicePlayResponseHandler extends JsonHttpResponseHandler {
		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			Toast.makeText(VoicePlayActivity.this, "连接服务器失败", Toast.LENGTH_SHORT).show();
			super.onFailure(statusCode, headers, throwable, errorResponse);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			// Rebuilt on every reply, replacing any earlier track list.
			list = new ArrayList<VideoChapter>();
			try {
				int result = response.getInt("result");
				if (result == 0) {
					JSONObject object = response.getJSONObject("message");
					JSONArray chapterlist = object
							.getJSONArray("chapterlist");
					JSONObject lecturer = object.getJSONObject("lecturer");
					JSONObject video = object.getJSONObject("video");
					if (chapterlist != null) {
						list = (ArrayList<VideoChapter>) JSON.parseArray(
								object.getString("chapterlist"),
								VideoChapter.class);
					}
					VideoChapter chapter = new VideoChapter();
					chapter.setNum(video.getString("num"));
					chapter.setFileTitle(video.getString("title"));
					chapter.setFileName(video.getString("fileName"));
					// The item itself goes first, so with 3 chapters the list has 4 entries and
					// chapters sit at indexes 1 to 3.
					list.add(0, chapter);
					title = video.getString("title");
					String picture = video.getString("picture");
					String upCount = object.getString("upCount");
					MyApplication.imageLoader.displayImage(picture,
							head);
					voice_play_title.setText(list.get(0).getFileTitle());
					voice_rl_tvup.setText(upCount);
					isFollowed = object.getInt("isFollowed");
					if (isFollowed == 1) {
						img_voice_collect
								.setImageResource(R.drawable.main_b2y);
					}
					if (object.getInt("hasUped") == VideoItem.IS_TODAY_UP_YES) {
						img_voice_up.setImageResource(R.drawable.main_b3y);
					}
					voice_play_name.setText(lecturer.getString("name"));
					// creatplayer only builds a player when player is null, so any leftover one
					// must be released and cleared first.
					if (player != null) {
						player.reset();
						player.stop();
						player.release();
						player = null;
					}
					// p is 0 unless a skip button changed it.
					playVoice(list.get(p).getFileName());
					// The fragment transaction is skipped when the activity is already closing.
					if (!isFinishing()) {
						ShowVoiceFragment(R.id.voice_play_rl, chaFragment,
								"chaFragment");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			super.onSuccess(statusCode, headers, response);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vplayback:
			finish();
			break;
		case R.id.shang:
			if (info != null && info.isConnected()) {
				if (player != null) {
					// p is clamped at 0, so pressing previous on the first entry replays it.
					if (p > 0) {
						p--;
					}
					// The old player is released and nulled so creatplayer builds a new one;
					// removing the callback stops polling until setPro posts it again.
					player.reset();
					player.stop();
					player.release();
					player = null;
					handler.removeCallbacks(updateThread);
					playVoice(list.get(p).getFileName());
					voice_play_title.setText(list.get(p).getFileTitle());
				}
			} else {
				Toast.makeText(this, "请先设置网络连接", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.play:
			if (info != null && info.isConnected()) {
				if (player != null) {
					// The icon shows the action the button will take next: play while paused,
					// pause while playing.
					if (player.isPlaying()) {
						player.pause();
						play.setImageResource(R.drawable.voice_play);
					} else {
						play.setImageResource(R.drawable.voice_pause);
						player.start();
					}
				} else {
					Toast.makeText(this, "获取音频失败", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "请先设置网络连接", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.xia:
			if (info != null && info.isConnected()) {
				if (player != null) {
					// p is clamped at the last index, so next on the last entry replays it.
					if (p < list.size() - 1) {
						p++;
					}
					player.reset();
					player.stop();
					player.release();
					player = null;
					handler.removeCallbacks(updateThread);
					playVoice(list.get(p).getFileName());
					voice_play_title.setText(list.get(p).getFileTitle());
				}
			} else {
				Toast.makeText(this, "请先设置网络连接", Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.voice_rl_zhangjie:
			ShowVoiceFragment(R.id.voice_play_rl, chaFragment, "chaFragment");
			break;
		case R.id.voice_rl_comment:
			ShowVoiceFragment(R.id.voice_play_rl, comFragment, "comFragment");
			break;
		case R.id.voice_rl_collect:
			CollectManager.MyCollectListener listenerCol = new CollectManager.MyCollectListener() {
				@Override
				public void collectSuc() {
					img_voice_collect.setImageResource(R.drawable.main_b2y);
					isFollowed = 1;
				}
				@Override
				public void collectDel() {
					img_voice_collect.setImageResource(R.drawable.main_b2);
					isFollowed = 0;
				}
			};
			String userNum = MyApplication.member.getNum();
			// The current isFollowed is passed in; the callbacks set the icon and the flag to 1 on
			// collect and 0 on removal.
			CollectManager collectManager = new CollectManager(VoicePlayActivity.this, userNum, voiceNum, listenerCol, isFollowed);
			collectManager.collectionOfVideo();
			break;
		case R.id.voice_rl_up:
			UpVoteManager.AddUpCountListener listener=new UpVoteManager.AddUpCountListener() {

				@Override
				public void addUpCount() {
					// Adds one to the shown count, turning "12" into "13"; the text must parse as
					// an integer.
					voice_rl_tvup.setText(String.valueOf(Integer.parseInt(voice_rl_tvup.getText()
							.toString())+1));
					img_voice_up.setImageResource(R.drawable.main_b3y);
				}
			};
			String memberNum = MyApplication.member.getNum();
			UpVoteManager upVoteManager=new UpVoteManager(VoicePlayActivity.this, memberNum, voiceNum, listener);
			upVoteManager.Upvote();
			break;
		default:
			break;
		}
	}

	FragmentManager manager = null;

	public void ShowVoiceFragment(int id, Fragment fragment, String tag) {
		if (manager == null) {
			manager = getFragmentManager();
		}
		// When this same instance is already registered under the tag, no transaction is made, so
		// repeated taps do not replace it again.
		if (manager.findFragmentByTag(tag) != fragment) {
			FragmentTransaction transaction = manager.beginTransaction();
			transaction.replace(id, fragment, tag);
			// the detail reply may land after the state is saved (the app went to the background)
			transaction.commitAllowingStateLoss();
		}
	}

	void playVoice(final String url) {
		// MediaPlayer.create prepares the source synchronously, so it runs off the UI thread;
		// setPro is then posted back to the UI thread.
		new Thread() {
			public void run() {
				creatplayer(url);
				Log.i("aaa2", String.valueOf(voice_seekb) + player);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setPro();
					}
				});
			}
		}.start();
	}

	private void setPro() {
		// a track prepared after the user left the screen is released, not started
		if (player != null && isFinishing()) {
			player.release();
			player = null;
		}
		// MediaPlayer.create returns null when the source cannot be prepared; then nothing starts
		// and the seek bar is left unset.
		if (player != null) {
			player.start();
			handler.post(updateThread);
			// Progress is in milliseconds; a 185000 ms track gives max 185000 and an end label of
			// "03:05".
			voice_seekb.setMax(player.getDuration());
			voice_end.setText(getTime(player.getDuration()));
			voice_seekb
					.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
						@Override
						public void onProgressChanged(SeekBar seekBar,
								int progress, boolean fromUser) {
							// the next track is still loading, or failed to load
							if (player == null) {
								return;
							}
							// 只有用户拖动时才跳转播放位置
							if (fromUser) {
								player.seekTo(progress);
							}
							// Runs for user drags and for updateThread's setProgress, keeping the
							// elapsed label in step with playback.
							voice_now
									.setText(getTime(player.getCurrentPosition()));
						}

						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {
						}

						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {
						}
					});

		}
	}

	protected void creatplayer(String url) {
		Uri uri = Uri.parse(url);
		// Callers null the player before calling, so each call normally builds a fresh one.
		if (player == null) {
			player = MediaPlayer.create(this, uri);
			Log.i("aaa2", voice_seekb + "22222222" + player + "url" + url);
		}
		Log.i("aaa2", voice_seekb + "" + player);
	}

	public String getTime(long current) {
		String min;
		String sec;
		// 125000 ms gives 125 s, so second 5 and minute 2, formatted "02:05"; minutes wrap at 60,
		// so 3725000 ms also shows "02:05".
		int second = (int) (current / 1000) % 60;
		int minute = (int) ((current / 1000) / 60) % 60;
		if (minute < 10) {
			min = "0" + minute;
		} else {
			min = minute + "";
		}
		if (second < 10) {
			sec = "0" + second;
		} else {
			sec = second + "";
		}
		return min + ":" + sec;
	}

	// 用于刷新进度条和时间
	Handler handler = new Handler();
	/**
	 * Runs on the main thread and re-posts itself every 100 ms while player is non-null; nulling
	 * player ends the loop.
	 */
	Runnable updateThread = new Runnable() {
		public void run() {
			// 得获取当前音乐播放的位置
			if (player != null) {
				voice_seekb.setProgress(player.getCurrentPosition());
				if (player.isPlaying()) {
					play.setImageResource(R.drawable.voice_pause);
				} else {
					play.setImageResource(R.drawable.voice_play);
				}
				handler.postDelayed(updateThread, 100);
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Stops and releases the shared static player when the activity is destroyed, so the next
		// instance starts with player null.
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
		super.onDestroy();
	}

}
