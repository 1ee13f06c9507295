package com.raltaro.yinghome.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltaro.yinghome.R;
import com.raltaro.yinghome.common.DateFormateUtil;
import com.raltaro.yinghome.common.GetBitmapUtil;
import com.raltaro.yinghome.entity.CreditRank;
import com.raltaro.yinghome.view.adapter.base.MyBaseAdapter;

/**
 * 排行榜ListView
 */
public class RankAdapter extends MyBaseAdapter<CreditRank> {

	public RankAdapter(Context context) {
		super(context);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getMyView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// New rows get a holder in their tag; recycled rows reuse it.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.rank_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(list.get(position).getName());
		// Credit gets the 积分 suffix, e.g. 120 becomes "120积分".
		holder.credit.setText(list.get(position).getCredit() + "积分");
		// getDate must be a numeric string shown as yyyy/MM/dd. parseLong throws on empty or
		// non-numeric text.
		holder.date.setText(DateFormateUtil.getFormatedDateTime("yyyy/MM/dd",
				Long.parseLong(list.get(position).getDate())));
		final ImageView view = holder.head;
		final String picture = list.get(position).getPicture();
		// The default head first; the row's image view carries the url of the head it waits for.
		view.setImageResource(R.drawable.img_default);
		view.setTag(picture);

		// Each bind starts a new loader whose callback sets the head picture on this row's image
		// view, unless the row has been bound to another head meanwhile.
		GetBitmapUtil bitmapUtil = new GetBitmapUtil(
				new GetBitmapUtil.MyBitmapLisener() {

					@Override
					public void getBitmap(Bitmap bitmap) {
						if (picture.equals(view.getTag())) {
							view.setImageBitmap(bitmap);
						}
					}
				});
		bitmapUtil.getBit(picture);

		return convertView;
	}

	private class ViewHolder {
		TextView name;
		TextView credit;
		TextView date;
		ImageView head;

		public ViewHolder(View v) {
			name = (TextView) v.findViewById(R.id.rank_item_name);
			credit = (TextView) v.findViewById(R.id.rank_item_integral);
			date = (TextView) v.findViewById(R.id.rank_item_date);
			head = (ImageView) v.findViewById(R.id.rank_item_head);
		}
	}
}
