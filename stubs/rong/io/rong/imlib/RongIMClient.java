/*
 * Stand-in for the Rong Cloud IM client library (see io.rong.imkit.RongIM): only the callback types the app uses.
 */
package io.rong.imlib;

public class RongIMClient {

	public abstract static class ConnectCallback {
		public abstract void onSuccess(String userId);

		public abstract void onError(ErrorCode errorCode);

		public enum ErrorCode {
			UNKNOWN
		}
	}
}
