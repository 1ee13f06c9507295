/*
 * Shows DealerFinanceVo purchase records as rows. Each row's TextViews are found once, when a row
 * is first inflated, and kept as the view's tag. Every bind fills in the title, contact number,
 * type, amount and the date, formatted through DateFormateUtil.
 */
package com.raltaro.yinghome.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltaro.yinghome.R;
import com.raltaro.yinghome.common.DateFormateUtil;
import com.raltaro.yinghome.entity.DealerFinanceVo;
import com.raltaro.yinghome.view.adapter.base.MyBaseAdapter;

/**
 * 财务管理ListView
 */
public class FinanceAdapter extends MyBaseAdapter<DealerFinanceVo> {

	public FinanceAdapter(Context context) {
		super(context);
	}

	@Override
	public View getMyView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Reuses the recycled row and its tagged holder when one is passed in.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.finance_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(list.get(position).getTitle());// 课程
		holder.relationMobile.setText(list.get(position).getRelationMobile());
		holder.type.setText(list.get(position).getType());// 购买类型
		// Appending an empty string turns the amount into text; TextView.setText with a plain int
		// would instead look up a string resource by that id.
		holder.account.setText(list.get(position).getAccount() + "");// 购买金额
		holder.datetime.setText(DateFormateUtil.getFormatedDateTime("yyyy-MM-dd",
				list.get(position).getDatetime()));// 购买时间
		return convertView;
	}

	/**
	 * Holds the five TextViews of one finance_item row, found once at inflation.
	 */
	class ViewHolder {
		TextView title;
		TextView relationMobile;
		TextView type;
		TextView account;
		TextView datetime;

		public ViewHolder(View v) {
			title = (TextView) v.findViewById(R.id.finance_title);
			relationMobile = (TextView) v.findViewById(R.id.finance_relationMobile);
			type = (TextView) v.findViewById(R.id.finance_type);
			account = (TextView) v.findViewById(R.id.finance_account);
			datetime = (TextView) v.findViewById(R.id.finance_datetime);

		}
	}

}
