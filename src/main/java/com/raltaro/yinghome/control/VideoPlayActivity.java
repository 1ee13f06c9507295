/*
 * Plays one video in a VideoView with standard media controls, taking the URL and title from the
 * intent extras "videoUrl" and "videoName"; the back image closes the screen.
 */
package com.raltaro.yinghome.control;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.raltaro.yinghome.R;

/**
 * 视频播放界面
 */
public class VideoPlayActivity extends Activity implements View.OnClickListener {
	ImageView back;
	TextView title;
	VideoView videoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_play);
		initial();
		// The "videoUrl" extra must be present, since Uri.parse needs a non-null string.
		String videoUrl = getIntent().getStringExtra("videoUrl");
		title.setText(getIntent().getStringExtra("videoName"));
		videoView.setMediaController(new MediaController(this));
		videoView.setVideoURI(Uri.parse(videoUrl));
		// VideoView records the request to play and starts once the video is prepared.
		videoView.start();
	}

	private void initial() {
		back = (ImageView) findViewById(R.id.img_videoplay_back);
		title = (TextView) findViewById(R.id.tv_videoplay_title);
		videoView = (VideoView) findViewById(R.id.videoplay_view);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_videoplay_back:
			finish();
			break;
		default:
			break;
		}
	}
}
