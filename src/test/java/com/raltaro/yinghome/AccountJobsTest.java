/*
 * Drives the account screens end to end against the ApiServer that AppHarness seeds. The flows
 * covered are the first-run guide, login and auto-login, registration, password reset and change,
 * settings and logout, local form checks and server refusals. Static helpers start activities,
 * follow the intent an activity last started, type into fields, and click while running the main
 * looper until a toast or condition appears. Several tests also require that no query reaching the
 * server contains the text password.
 */
package com.raltaro.yinghome;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raltaro.yinghome.control.*;
import com.raltaro.yinghome.stub.ApiServer;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class AccountJobsTest extends AppHarness {

	static <T extends Activity> T start(Class<T> cls) {
		// setup() takes the activity through create, start and resume, so its views and listeners
		// exist.
		return Robolectric.buildActivity(cls).setup().get();
	}

	/** Starts the activity that from has started, checking its class. */
	static <T extends Activity> T next(Activity from, Class<T> cls) {
		// Takes the next started intent off the shadow, so each call moves on to the following
		// start.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Clicks, then runs the looper until a new toast shows; returns its text. */
	static String click(Activity a, int id) {
		// Counting toasts first means an older toast with the same text is not mistaken for the
		// new one.
		int toasts = ShadowToast.shownToastCount();
		a.findViewById(id).performClick();
		idleUntil(() -> ShadowToast.shownToastCount() > toasts);
		return ShadowToast.getTextOfLatestToast().toString();
	}

	/** Asks for a verify code and waits until the screen holds the one the server sent (what SMS would carry). */
	static String verify(Activity a, int button, String mobile) throws Exception {
		a.findViewById(button).performClick();
		// The code lives in the activity's private verifyCode field, not in any view, so it is
		// read by reflection until it equals what ApiServer recorded for this mobile.
		java.lang.reflect.Field f = a.getClass().getDeclaredField("verifyCode");
		f.setAccessible(true);
		idleUntil(() -> {
			try {
				return ApiServer.verifyCode(mobile) != null && ApiServer.verifyCode(mobile).equals(f.get(a));
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		});
		return ApiServer.verifyCode(mobile);
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("Winner", 0);
	}

	/**
	 * Confirms the most recent alert dialog, then runs the main looper so work posted by the click
	 * completes.
	 */
	static void positive() {
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Moves to the third and last page, presses its enter button, and expects the login screen to
	 * open and the guide to finish.
	 */
	@Test
	public void firstRunGuideLeadsToLogin() {
		FirstRunActivity guide = start(FirstRunActivity.class);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		pager.findViewById(R.id.btn_goin).performClick();
		next(guide, LoadActivity.class);
		assertTrue(guide.isFinishing());
	}

	/**
	 * Checks what a login leaves behind: the member, saved company, password and isLoad flag, an
	 * IM connect log with the member's token, and the move to MainActivity. A fresh login screen
	 * then logs in again on its own.
	 */
	@Test
	public void loginSavesMemberConnectsAndOpensMainThenAutoLogins() {
		LoadActivity load = login(ADMIN, PWD);
		assertEquals("M0001", MyApplication.member.getNum());
		assertEquals("华英科技有限公司", prefs().getString("companyName", null));
		assertEquals(PWD, prefs().getString("userPwd", null));
		assertTrue(prefs().getBoolean("isLoad", false));
		assertTrue(ShadowLog.getLogsForTag("RongIM").stream().anyMatch(l -> l.msg.equals("connect rong-token-M0001")));
		assertEquals(MainActivity.class.getName(), shadowOf(load).getNextStartedActivity().getComponent().getClassName());
		assertTrue(load.isFinishing());

		// Clearing the in-memory member leaves only saved preferences to drive the automatic
		// login.
		MyApplication.member = null;
		LoadActivity again = start(LoadActivity.class);
		idleUntil(() -> MyApplication.member != null);
		assertEquals(ADMIN, MyApplication.member.getMobile());
		next(again, MainActivity.class);
	}

	/**
	 * Registers a new number with a code taken from the server record and a fetched invite code of
	 * seven or more capitals or digits; success logs in, opens MainActivity and finishes both
	 * screens.
	 */
	@Test
	public void registerWithVerifyAndInviteCodeLogsIn() throws Exception {
		String mobile = "13900000009";
		LoadActivity load = start(LoadActivity.class);
		load.findViewById(R.id.tv_load_regist).performClick();
		RegistActivity reg = next(load, RegistActivity.class);
		type(reg, R.id.register_telenum, mobile);
		type(reg, R.id.register_identifying, verify(reg, R.id.register_getidentifying, mobile));
		reg.findViewById(R.id.register_getinvite).performClick();
		idleUntil(() -> text(reg, R.id.register_invite).length() > 0);
		assertTrue(text(reg, R.id.register_invite).matches("[A-Z0-9]{7,}"));
		type(reg, R.id.register_pwd, "abc123");
		type(reg, R.id.register_pwd2, "abc123");
		reg.findViewById(R.id.btn_register_zhuce).performClick();
		idleUntil(() -> MyApplication.member != null);
		assertEquals(mobile, MyApplication.member.getMobile());
		assertEquals("abc123", prefs().getString("userPwd", null));
		next(reg, MainActivity.class);
		assertTrue(reg.isFinishing() && load.isFinishing());
		// No query reaching the server may contain the text password in any letter case.
		assertFalse(ApiServer.queries().toLowerCase().contains("password"));
	}

	/**
	 * Resets the seeded member's password with a server code, expects the success toast and a
	 * closed screen, then logs in with the new password.
	 */
	@Test
	public void forgotPasswordSetsNewOneThatLogsIn() throws Exception {
		LoadActivity load = start(LoadActivity.class);
		load.findViewById(R.id.tv_load_forget).performClick();
		ForgetPwdActivity forget = next(load, ForgetPwdActivity.class);
		type(forget, R.id.forget_telenum, MEMBER);
		type(forget, R.id.forget_identifying, verify(forget, R.id.forget_getVerifyCode, MEMBER));
		type(forget, R.id.forget_pwd, "654321");
		type(forget, R.id.forget_pwd2, "654321");
		assertEquals("修改成功", click(forget, R.id.btn_forget_confirm));
		assertTrue(forget.isFinishing());
		login(MEMBER, "654321");
		assertEquals("M0002", MyApplication.member.getNum());
		assertFalse(ApiServer.queries().toLowerCase().contains("password"));
	}

	/**
	 * Walks the settings screen. Clearing the cache deletes files after confirming, about shows
	 * its text once, and the version check reports up to date. The call item dials after
	 * confirming. Logout clears the member and saved login keys, finishes both screens and opens
	 * login.
	 */
	@Test
	public void settingsClearCacheAboutVersionCallAndLogout() throws Exception {
		login(ADMIN, PWD);
		MainActivity main = start(MainActivity.class);
		InstallActivity install = start(InstallActivity.class);
		// A file in a subfolder shows nested cache files are removed too.
		File cached = new File(install.getCacheDir(), "img/a.png");
		cached.getParentFile().mkdirs();
		cached.createNewFile();
		install.findViewById(R.id.clear).performClick();
		positive();
		assertFalse(cached.exists());
		assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());

		install.findViewById(R.id.about).performClick();
		AboutActivity about = next(install, AboutActivity.class);
		ArrayList<View> found = new ArrayList<>();
		String aboutText = about.getString(R.string.about_text);
		about.getWindow().getDecorView().findViewsWithText(found, aboutText, View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, found.size());
		about.findViewById(R.id.img_about_back).performClick();
		assertTrue(about.isFinishing());
		install.findViewById(R.id.banben).performClick();
		assertEquals("已经是最新版本了", ShadowToast.getTextOfLatestToast());

		install.findViewById(R.id.call_phone).performClick();
		positive();
		Intent call = shadowOf(install).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());

		install.findViewById(R.id.btn_exit).performClick();
		positive();
		assertNull(MyApplication.member);
		assertFalse(prefs().getBoolean("isLoad", false));
		// The saved password, member number and token keys must be gone, not merely blanked.
		assertFalse(prefs().contains("userPwd") || prefs().contains("num") || prefs().contains("token"));
		assertTrue(main.isFinishing() && install.isFinishing());
		next(install, LoadActivity.class);
	}

	/**
	 * Account admin shows the member's profile; a password change clears isLoad, closes both
	 * screens and returns to login, where the new password works.
	 */
	@Test
	public void accountAdminChangesPasswordBackToLogin() {
		login(ADMIN, PWD);
		UserAdminActivity admin = start(UserAdminActivity.class);
		assertEquals("王建国", text(admin, R.id.tv_useradmin_name));
		assertEquals(ADMIN, text(admin, R.id.tv_useradmin_mobile));
		assertEquals("华英科技有限公司", text(admin, R.id.tv_useradmin_company));
		admin.findViewById(R.id.rl_useradmin_uppwd).performClick();
		UpdatePwdActivity up = next(admin, UpdatePwdActivity.class);
		type(up, R.id.edit_uppwd_oldpwd, PWD);
		type(up, R.id.edit_uppwd_newpwd, "777777");
		type(up, R.id.edit_uppwd_newpwd2, "777777");
		assertEquals("修改成功，请重新登陆", click(up, R.id.btn_uppwd));
		// A default of true makes this pass only when isLoad is stored as false.
		assertFalse(prefs().getBoolean("isLoad", true));
		assertTrue(up.isFinishing() && admin.isFinishing());
		next(up, LoadActivity.class);
		// Cleared by hand so login() waits for the new login instead of returning at once on the
		// old member.
		MyApplication.member = null;
		login(ADMIN, "777777");
		assertFalse(ApiServer.queries().toLowerCase().contains("password"));
	}

	/**
	 * Client-side checks on each form, each read from the toast its button shows; the register
	 * button stays clickable after every refusal.
	 */
	@Test
	public void formChecksRefuseBadInput() throws Exception {
		LoadActivity load = start(LoadActivity.class);
		type(load, R.id.load_telenum, ADMIN);
		assertEquals("请输入手机号和密码", click(load, R.id.btn_load));

		RegistActivity reg = start(RegistActivity.class);
		assertEquals("请输入手机号", click(reg, R.id.register_getidentifying));
		// Each row fixes the previous row's fault and breaks one more rule, ending with a
		// well-formed form whose code was never sent.
		String[][] cases = { // mobile, pwd, pwd2, code, invite -> toast
				{ "1390000000", "abc123", "abc123", "1", "ABCDEFG", "请输入正确的手机号" },
				{ "13900000009", "abc12", "abc123", "1", "ABCDEFG", "密码最少6位" },
				{ "13900000009", "abc123", "abc123", "1", "ABCDEF", "邀请码为大写字母和数字的组合" },
				{ "13900000009", "abc123", "abc123", "", "ABCDEFG", "请正确输入" },
				{ "13900000009", "abc123", "abc124", "1", "ABCDEFG", "两次输入密码不同" },
				{ "13900000009", "abc123", "abc123", "1", "ABCDEFG", "验证码不正确" } };
		for (String[] c : cases) {
			// Field ids follow the same order as each row's first five columns.
			int[] ids = { R.id.register_telenum, R.id.register_pwd, R.id.register_pwd2, R.id.register_identifying,
					R.id.register_invite };
			for (int i = 0; i < ids.length; i++) {
				type(reg, ids[i], c[i]);
			}
			assertEquals(c[5], click(reg, R.id.btn_register_zhuce));
			assertTrue(reg.findViewById(R.id.btn_register_zhuce).isClickable());
		}

		// Fills the reset form step by step: no code, then unequal passwords, then a code never
		// sent, each with its own toast.
		ForgetPwdActivity forget = start(ForgetPwdActivity.class);
		type(forget, R.id.forget_telenum, MEMBER);
		type(forget, R.id.forget_pwd, "654321");
		type(forget, R.id.forget_pwd2, "654321");
		assertEquals("请正确输入", click(forget, R.id.btn_forget_confirm));
		type(forget, R.id.forget_identifying, "1");
		type(forget, R.id.forget_pwd2, "654320");
		assertEquals("两次输入密码不相同", click(forget, R.id.btn_forget_confirm));
		type(forget, R.id.forget_pwd2, "654321");
		assertEquals("验证密码不正确", click(forget, R.id.btn_forget_confirm));

		// The change-password screen needs a login; a missing old password and unequal new ones
		// are refused.
		login(ADMIN, PWD);
		UpdatePwdActivity up = start(UpdatePwdActivity.class);
		type(up, R.id.edit_uppwd_newpwd, "777777");
		type(up, R.id.edit_uppwd_newpwd2, "777777");
		assertEquals("请正确输入", click(up, R.id.btn_uppwd));
		type(up, R.id.edit_uppwd_oldpwd, PWD);
		type(up, R.id.edit_uppwd_newpwd2, "777778");
		assertEquals("两次输入密码不一致", click(up, R.id.btn_uppwd));
		assertTrue(up.findViewById(R.id.btn_uppwd).isClickable());
	}

	/**
	 * Server refusals shown as toasts: a wrong password, an already registered number, an invalid
	 * invite, an unregistered number for reset, a code used with another number, and a wrong old
	 * password.
	 */
	@Test
	public void serverRefusalsAreShown() throws Exception {
		LoadActivity load = start(LoadActivity.class);
		type(load, R.id.load_telenum, ADMIN);
		type(load, R.id.load_pwd, "111111");
		assertEquals("手机号或密码错误", click(load, R.id.btn_load));
		assertNull(MyApplication.member);
		// A refused login starts no activity.
		assertNull(shadowOf(load).getNextStartedActivity());

		RegistActivity reg = start(RegistActivity.class);
		type(reg, R.id.register_telenum, MEMBER);
		assertEquals("该手机号已注册", click(reg, R.id.register_getidentifying));
		String mobile = "13900000009";
		type(reg, R.id.register_telenum, mobile);
		type(reg, R.id.register_identifying, verify(reg, R.id.register_getidentifying, mobile));
		type(reg, R.id.register_pwd, "abc123");
		type(reg, R.id.register_pwd2, "abc123");
		type(reg, R.id.register_invite, "ABCDEFG");
		assertEquals("邀请码无效", click(reg, R.id.btn_register_zhuce));

		ForgetPwdActivity forget = start(ForgetPwdActivity.class);
		type(forget, R.id.forget_telenum, mobile);
		assertEquals("该手机号未注册", click(forget, R.id.forget_getVerifyCode));
		// a code got for one number does not reset another's password
		type(forget, R.id.forget_telenum, MEMBER);
		type(forget, R.id.forget_identifying, verify(forget, R.id.forget_getVerifyCode, MEMBER));
		type(forget, R.id.forget_pwd, "654321");
		type(forget, R.id.forget_pwd2, "654321");
		type(forget, R.id.forget_telenum, ADMIN);
		assertEquals("验证码不正确", click(forget, R.id.btn_forget_confirm));

		login(ADMIN, PWD);
		UpdatePwdActivity up = start(UpdatePwdActivity.class);
		type(up, R.id.edit_uppwd_oldpwd, "111111");
		type(up, R.id.edit_uppwd_newpwd, "777777");
		type(up, R.id.edit_uppwd_newpwd2, "777777");
		assertEquals("原密码错误", click(up, R.id.btn_uppwd));
		// A refused change must leave isLoad set.
		assertTrue(prefs().getBoolean("isLoad", false));
	}
}
