/*
 * Stand-in for the Rong Cloud IM kit (a chat cloud service that can't be had here and is not rebuilt).
 * Only the members the app calls; each call is logged so that a run can see what reached it.
 */
package io.rong.imkit;

import android.content.Context;
import android.util.Log;

import io.rong.imlib.RongIMClient;

public class RongIM {
	private static RongIM instance;

	public static void init(Context context) {
		Log.i("RongIM", "init");
		instance = new RongIM();
	}

	public static RongIM getInstance() {
		return instance;
	}

	public static void connect(String token, RongIMClient.ConnectCallback callback) {
		Log.i("RongIM", "connect " + token);
	}

	public void startGroupChat(Context context, String groupId, String title) {
		Log.i("RongIM", "startGroupChat " + groupId + " " + title);
	}
}
