package com.raltaro.yinghome;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.widget.EditText;

import com.raltaro.yinghome.control.LoadActivity;
import com.raltaro.yinghome.stub.ApiServer;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Shared by the job tests: the stand-in API server with fresh seed data before each test, the host's grants, and
 * logging in through the app's own login screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
	static final String ADMIN = "13800000001", MEMBER = "13800000002", PWD = "123456";

	@Before
	public void seed() {
		ApiServer.start();
		ApiServer.reload();
		MyApplication.member = null;
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
	}

	/** Logs in on the login screen as a user would; returns once the member is kept. */
	static LoadActivity login(String mobile, String pwd) {
		LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
		((EditText) load.findViewById(R.id.load_telenum)).setText(mobile);
		((EditText) load.findViewById(R.id.load_pwd)).setText(pwd);
		load.findViewById(R.id.btn_load).performClick();
		idleUntil(() -> MyApplication.member != null);
		return load;
	}

	/** The main looper is paused: replies are posted to it from the client's threads, so run it until cond holds. */
	static void idleUntil(BooleanSupplier cond) {
		long deadline = System.currentTimeMillis() + 10_000;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) {
				fail("timed out waiting for a reply");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
