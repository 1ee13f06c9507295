/*
 * Shows DealerCustomerVo records as rows in a customer list. getMyView inflates mycustomer_item
 * once per recycled view and keeps the found TextViews in a ViewHolder stored as the view's tag.
 * Each bind then copies the record's text fields into the holder and formats the start and end
 * times through DateFormateUtil.
 */
package com.raltaro.yinghome.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltaro.yinghome.R;
import com.raltaro.yinghome.common.DateFormateUtil;
import com.raltaro.yinghome.entity.DealerCustomerVo;
import com.raltaro.yinghome.view.adapter.base.MyBaseAdapter;

/**
 * 我的客户ListView
 */
public class CustomerAdapter extends MyBaseAdapter<DealerCustomerVo> {

	public CustomerAdapter(Context context) {
		super(context);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getMyView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no row to reuse; otherwise its tag already holds the
		// ViewHolder built when it was first inflated.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.mycustomer_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.username.setText(list.get(position).getUsername());
		holder.userIdentity.setText(list.get(position).getUserIdentity());
		holder.companyName.setText(list.get(position).getCompanyName());
		holder.userMobile.setText(list.get(position).getUserMobile());
		// Start and end times are handed to DateFormateUtil with the pattern yyyy-MM-dd, so the
		// row shows only the day.
		holder.startTime.setText(DateFormateUtil.getFormatedDateTime(
				"yyyy-MM-dd", list.get(position).getStartTime()));
		holder.endTime.setText(DateFormateUtil.getFormatedDateTime("yyyy-MM-dd",
				list.get(position).getEndTime()));
		holder.category.setText(list.get(position).getCategory());
		holder.account.setText(list.get(position).getAccount());

		return convertView;
	}

	/**
	 * Looks up all eight TextViews once per inflated row, so rebinding a recycled row does no
	 * findViewById calls.
	 */
	class ViewHolder {
		TextView username; // 联系人
		TextView userIdentity;
		TextView companyName; // 所属公司
		TextView userMobile; // 电话
		TextView startTime; // 开始时间
		TextView endTime; // 结束时间
		TextView category; // 合作项目
		TextView account; // 提成

		public ViewHolder(View v) {
			username = (TextView) v.findViewById(R.id.username);
			userIdentity = (TextView) v.findViewById(R.id.userIdentity);
			companyName = (TextView) v.findViewById(R.id.companyName);
			userMobile = (TextView) v.findViewById(R.id.userMobile);
			startTime = (TextView) v.findViewById(R.id.startTime);
			endTime = (TextView) v.findViewById(R.id.endTime);
			category = (TextView) v.findViewById(R.id.category);
			account = (TextView) v.findViewById(R.id.account);
		}
	}
}
