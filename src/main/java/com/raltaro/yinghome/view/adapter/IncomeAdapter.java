package com.raltaro.yinghome.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltaro.yinghome.R;
import com.raltaro.yinghome.common.DateFormateUtil;
import com.raltaro.yinghome.entity.DealerIncomeVo;
import com.raltaro.yinghome.view.adapter.base.MyBaseAdapter;

/**
 * 我的收益ListView, 行布局用财务管理的 finance_item
 */
public class IncomeAdapter extends MyBaseAdapter<DealerIncomeVo> {

	public IncomeAdapter(Context context) {
		super(context);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getMyView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.finance_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(list.get(position).getTitle());// 课程
		holder.username.setText(list.get(position).getUsername());// 客户
		holder.account.setText(list.get(position).getAccount() + "");// 收益
		holder.datetime.setText(DateFormateUtil.getFormatedDateTime("yyyy-MM-dd",
				list.get(position).getDatetime()));// 时间
		return convertView;
	}

	private class ViewHolder {
		TextView title;
		TextView username;
		TextView account;
		TextView datetime;

		public ViewHolder(View v) {
			title = (TextView) v.findViewById(R.id.finance_title);
			username = (TextView) v.findViewById(R.id.finance_relationMobile);
			account = (TextView) v.findViewById(R.id.finance_account);
			datetime = (TextView) v.findViewById(R.id.finance_datetime);
		}
	}
}
