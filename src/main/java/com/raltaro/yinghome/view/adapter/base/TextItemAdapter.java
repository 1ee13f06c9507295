/*
 * Inflates one text_item row per position and reuses convertView with a ViewHolder kept in its
 * tag, so the TextView lookup runs once per inflated view; subclasses supply only the string
 * through getText.
 */
package com.raltaro.yinghome.view.adapter.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltaro.yinghome.R;

/**
 * 每项只显示一行文字的适配器, 子类给出每项的文字
 */
public abstract class TextItemAdapter<T> extends MyBaseAdapter<T> {

	public TextItemAdapter(Context context) {
		super(context);
	}

	protected abstract String getText(T item);

	@SuppressLint("InflateParams")
	@Override
	public View getMyView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.text_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			// A recycled convertView carries the holder stored in its tag when it was inflated
			// here.
			holder = (ViewHolder) convertView.getTag();
		}
		holder.text.setText(getText(list.get(position)));
		return convertView;
	}

	private class ViewHolder {
		TextView text;

		public ViewHolder(View v) {
			text = (TextView) v.findViewById(R.id.text_item_name);
		}
	}
}
