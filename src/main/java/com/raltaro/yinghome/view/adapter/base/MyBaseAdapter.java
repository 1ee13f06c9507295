/*
 * Keeps an adapter's rows in one ArrayList that subclasses read directly, and routes getView to
 * the abstract getMyView. Callers fill it through addendData and then call updateAdapter, because
 * adding rows does not notify the attached list view by itself.
 */
package com.raltaro.yinghome.view.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类: 持有数据列表, 子类只需实现 getMyView
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {
	protected Context context;
	protected LayoutInflater inflater;
	protected ArrayList<T> list = new ArrayList<T>();

	public MyBaseAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * 添加数据; clear 为 true 时先清空已有数据
	 */
	public void addendData(List<T> data, boolean clear) {
		if (clear) {
			list.clear();
		}
		// Null data is skipped, so addendData(null, true) just empties the rows.
		if (data != null) {
			list.addAll(data);
		}
	}

	public void updateAdapter() {
		notifyDataSetChanged();
	}

	public void clearAdapter() {
		list.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so an id moves with its row whenever rows are inserted or
		// cleared.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getMyView(position, convertView, parent);
	}

	public abstract View getMyView(int position, View convertView, ViewGroup parent);
}
