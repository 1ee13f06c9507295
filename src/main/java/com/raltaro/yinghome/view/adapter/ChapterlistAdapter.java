/*
 * Adapter over Chapterlist entries built on MyBaseAdapter; its row builder returns null for every
 * position and inflates no layout.
 */
package com.raltaro.yinghome.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.raltaro.yinghome.entity.Chapterlist;
import com.raltaro.yinghome.view.adapter.base.MyBaseAdapter;

public class ChapterlistAdapter extends MyBaseAdapter<Chapterlist> {

	public ChapterlistAdapter(Context context) {
		super(context);
	}

	@Override
	public View getMyView(int position, View convertView, ViewGroup parent) {
		return null;
	}

}
