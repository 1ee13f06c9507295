/*
 * Runs once at process start and sets up process-wide shared state. It stores itself for
 * getInstance, initialises the Universal Image Loader singleton, and builds the shared display
 * options. It then initialises RongIM and connects only when a token was saved earlier in shared
 * preferences. Other classes read the static imageLoader and options, and the static member field
 * is not set here.
 */
package com.raltaro.yinghome;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.raltaro.yinghome.common.RongImUtil;
import com.raltaro.yinghome.entity.Member;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import io.rong.imkit.RongIM;

/****
 * App入口
 *
 */
public class MyApplication extends Application {
	
	private static MyApplication instance;
	public static MyApplication getInstance() {
		return instance;
	}
	public static Member member;
	public static DisplayImageOptions options;
	public static ImageLoader imageLoader;
	@Override
	public void onCreate() {
		// Set first so getInstance works for anything started by the calls below.
		instance = this;
		initImageLoader(getApplicationContext());
		// Every image shows img_default while loading, for an empty URI and on failure. Images are
		// decoded as RGB_565 and fade in over 600 ms.
		options = new DisplayImageOptions.Builder().cacheInMemory(false).imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheOnDisk(true)
				.showImageForEmptyUri(R.drawable.img_default).showImageOnLoading(R.drawable.img_default)
				.showImageOnFail(R.drawable.img_default).cacheInMemory(true).cacheOnDisc(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(600)).build();
		
		RongIM.init(this);
		String token = getSharedPreferences("Winner", MODE_PRIVATE).getString("token", "");
		// An empty or missing token skips the connect; RongIM is still initialised either way.
		if (!TextUtils.isEmpty(token)) {
			RongImUtil.connect(token);
		}
		super.onCreate();
	}

	/**
	 * 初始化ImageLoader
	 */
	private void initImageLoader(Context applicationContext) {
		// Runs six loader threads and loads the newest request first (LIFO). Disk cache files are
		// named by MD5.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(applicationContext).threadPriority(3)
				.denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.denyCacheImageMultipleSizesInMemory().threadPoolSize(6).tasksProcessingOrder(QueueProcessingType.LIFO)
				.denyCacheImageMultipleSizesInMemory().build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
	}
}
