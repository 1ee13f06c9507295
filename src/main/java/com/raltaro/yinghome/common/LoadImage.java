/*
 * Serves bitmaps by URL from one static LruCache shared by every LoadImage instance, and on a miss
 * downloads the image in the background. geBitmap returns the cached bitmap or null; a later
 * successful download is decoded, put in the cache and handed to the listener with its URL, so a
 * list can match it to the right row and call geBitmap again to get the cached copy.
 */
package com.raltaro.yinghome.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.util.LruCache;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;

import org.apache.http.Header;

/**
 * 图片下载类：内存里有就直接返回，没有就返回null并在后台下载，下载好后回调
 */
public class LoadImage {
	// 所有列表共用的内存缓存，大小按KB计
	private static LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
		// Sizes are in KB to match the capacity, so for example a 64 MB heap gives 65536 KB / 8 =
		// 8192 KB of bitmaps before the least recently used ones are evicted.
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			return bitmap.getByteCount() / 1024;
		}
	};

	Context context;
	ImageLoadListener listener;

	public interface ImageLoadListener {
		public void imageLoadOk(Bitmap bitmap, String url);
	}

	public LoadImage(Context context, ImageLoadListener listener) {
		this.context = context;
		this.listener = listener;
	}

	/**
	 * Each miss starts its own request, even for a URL whose download is still running.
	 */
	public Bitmap geBitmap(final String url) {
		Bitmap bitmap = cache.get(url);
		if (bitmap != null) {
			return bitmap;
		}
		// 回调在调用线程（主线程）上执行
		AsyncHttpClient client = new AsyncHttpClient();
		// Only responses whose content type matches image/.* are accepted; others go to onFailure.
		client.get(url, new BinaryHttpResponseHandler(new String[] { "image/.*" }) {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] binaryData) {
				Bitmap bitmap = BitmapFactory.decodeByteArray(binaryData, 0,
						binaryData.length);
				// Bytes that BitmapFactory cannot decode give null, which is neither cached nor
				// reported.
				if (bitmap != null) {
					cache.put(url, bitmap);
					listener.imageLoadOk(bitmap, url);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] binaryData, Throwable error) {
				Log.e("LoadImage", "onFailure:" + error + " statusCode:" + statusCode);
			}
		});
		return null;
	}
}
