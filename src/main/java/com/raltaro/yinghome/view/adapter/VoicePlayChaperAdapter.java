/*
 * Reuses VideoSecChapterAdaper unchanged, passing only the context through.
 */
package com.raltaro.yinghome.view.adapter;

import android.content.Context;

/**
 * 音频播放页的章节列表, 与视频章节列表相同
 */
public class VoicePlayChaperAdapter extends VideoSecChapterAdaper {

	public VoicePlayChaperAdapter(Context context) {
		super(context);
	}
}
