/*
 * Shows MyComment entries as rows with a name, text and round user head. Each bind sets a default
 * bitmap and tags the head view with the head url, then asks LoadImage for the bitmap. A bitmap
 * returned at once is shown straight away. Later loads reach imglistener, which finds the view by
 * that url tag in the ListView.
 */
package com.raltaro.yinghome.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.raltaro.yinghome.R;
import com.raltaro.yinghome.common.LoadImage;
import com.raltaro.yinghome.entity.MyComment;
import com.raltaro.yinghome.view.CircleImageView.CircleImageView;
import com.raltaro.yinghome.view.adapter.base.MyBaseAdapter;

public class MyCommentAdapter extends MyBaseAdapter<MyComment> {
	private Bitmap defaultBitmap;
	private LoadImage loadImage;// 下面是用到的图片下载类
	private ListView listView;

	/**
	 * findViewWithTag returns null when no row on screen still carries this url, for example after
	 * the row was recycled for another comment; the bitmap is then dropped.
	 */
	private LoadImage.ImageLoadListener imglistener = new LoadImage.ImageLoadListener() {
		@Override
		public void imageLoadOk(Bitmap bitmap, String url) {
			CircleImageView iv = (CircleImageView) listView
					.findViewWithTag(url);
			if (iv != null) {
				iv.setImageBitmap(bitmap);
			}
		}
	};

	public MyCommentAdapter(Context context, ListView listView) {
		super(context);
		// The default head is decoded once per adapter and shared by every row.
		defaultBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.videoimg);
		// LoadImage gets imglistener here, so every finished load goes through the tag lookup
		// above.
		loadImage = new LoadImage(context, imglistener);
		this.listView = listView;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getMyView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.voice_comment_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(list.get(position).getName());
		holder.cont.setText(list.get(position).getCont());
		// The default is set before the tag so a recycled row never keeps the previous comment's
		// head while its own loads.
		holder.circleImageView.setImageBitmap(defaultBitmap);
		holder.circleImageView.setTag(list.get(position).getUserHead());
		// With no head url, the default stays and LoadImage is not asked.
		if (list.get(position).getUserHead() != null) {
			// A non-null result is shown straight away; on null the row keeps the default until
			// imglistener finds it by tag.
			Bitmap bitmap = loadImage.geBitmap(list.get(position).getUserHead());
			if (bitmap != null) {
				holder.circleImageView.setImageBitmap(bitmap);
			}
		}
		return convertView;
	}

	private class ViewHolder {
		private TextView name;
		private TextView cont;
		CircleImageView circleImageView;

		public ViewHolder(View v) {
			name = (TextView) v.findViewById(R.id.v_name);
			cont = (TextView) v.findViewById(R.id.v_cont);
			circleImageView = (CircleImageView) v.findViewById(R.id.v_head);
		}
	}
}
