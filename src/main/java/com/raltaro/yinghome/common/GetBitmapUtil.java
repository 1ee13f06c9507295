/*
 * Downloads a JPEG or PNG image and decodes it scaled down toward the screen size, then hands the
 * bitmap to the listener given at construction. getBit starts the request; binaryCallback first
 * measures the image bounds, then picks a sample size and decodes. Failures are only logged, and
 * the listener is not called.
 */
package com.raltaro.yinghome.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.raltaro.yinghome.control.MainActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;

import org.apache.http.Header;

public class GetBitmapUtil {
	Bitmap bitmap;
	MyBitmapLisener lisener;

	public interface MyBitmapLisener {
		public void getBitmap(Bitmap bit);
	}

	public GetBitmapUtil(MyBitmapLisener myBitmapLisener) {
		this.lisener = myBitmapLisener;
	}

	public void getBit(String url) {
		AsyncHttpClient imgClient = new AsyncHttpClient();
		imgClient.get(url, binaryCallback);
	}

	BinaryHttpResponseHandler binaryCallback = new BinaryHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] binaryData) {
			Log.d("TAG", "onSuccess:" + statusCode + " binaryData:"
					+ binaryData.length);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;// 当为true时，是不加载图片的，就是说，他可以获取图片的原始尺寸
			BitmapFactory.decodeByteArray(binaryData, 0, binaryData.length,
					options);
			float pWidth = options.outWidth;
			float pHeight = options.outHeight;

			float screenW = MainActivity.screenW;
			float screenH = MainActivity.screenH;

			// Sample size is the larger image-to-screen ratio, truncated to int: a 2160-by-1920
			// image on a 1080-by-1920 screen gives ratios 2 and 1, so every second pixel is kept;
			// ratios under 2 decode at full size.
			float wbl = pWidth / screenW;
			float hbl = pHeight / screenH;
			float fz = 1;
			if (wbl <= 0 && hbl <= 0) {
				fz = 1;
			} else {
				if (wbl > hbl) {
					fz = wbl;
				} else {
					fz = hbl;
				}
			}

			options.inSampleSize = (int) (fz);
			options.inJustDecodeBounds = false;// 当为false时，则可以加载图片
			bitmap = BitmapFactory.decodeByteArray(binaryData, 0,
					binaryData.length, options);
			lisener.getBitmap(bitmap);

		}

		@Override
		public String[] getAllowedContentTypes() {
			// Responses with content types outside these patterns are rejected by the handler and
			// reported through onFailure.
			String[] mAllowedContentTypes = new String[] { "image/jpeg.*",
					"image/png.*" };
			return mAllowedContentTypes;
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] binaryData, Throwable error) {
			Log.e("TAG", "onFailure:" + error + " statusCode:" + statusCode);
		}

	};
}
