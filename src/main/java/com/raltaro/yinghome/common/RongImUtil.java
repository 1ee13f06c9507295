/*
 * Connects the RongIM client with a login token, first initialising it with the application
 * instance when no instance exists; success, error codes and thrown exceptions are only logged.
 */
package com.raltaro.yinghome.common;

import android.util.Log;

import com.raltaro.yinghome.MyApplication;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

public class RongImUtil {

	public static void connect(String token) {

		if (RongIM.getInstance() == null) {
			RongIM.init(MyApplication.getInstance());
		}

		try {
			RongIM.connect(token, new RongIMClient.ConnectCallback() {

				@Override
				public void onSuccess(String userId) {
					Log.d("App:", "Login successfully.");
				}

				@Override
				public void onError(
						RongIMClient.ConnectCallback.ErrorCode errorCode) {
					Log.d("App:", "Login failed. errorCode = " + errorCode);
				}

			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
