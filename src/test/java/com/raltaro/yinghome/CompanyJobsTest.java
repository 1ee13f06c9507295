/*
 * Robolectric tests that drive the company-side screens as a user would: the announcement list
 * (paging, swipe-delete, detail, posting), company details, sub-account allocation, collections,
 * study needs, invitations, the income and customer lists with paging and date filters, form
 * checks and refusals from the server. JUnit runs the @Before method before every test, so each
 * test starts logged in as ADMIN with the started-activity queue empty. Activities are built with
 * open(), views are driven by id, and results are awaited through idleUntil on toasts, list rows
 * or started intents. Several tests assert on MyApplication.member or on what ApiServer recorded,
 * so they depend on the state that login and the server leave behind.
 */
package com.raltaro.yinghome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.raltaro.yinghome.control.AccountActivity;
import com.raltaro.yinghome.control.AccountSucActivity;
import com.raltaro.yinghome.control.AddAnnoActivity;
import com.raltaro.yinghome.control.AddCompanyActivity;
import com.raltaro.yinghome.control.AnnoActivity;
import com.raltaro.yinghome.control.AnnoItemActivity;
import com.raltaro.yinghome.control.CollectActivity;
import com.raltaro.yinghome.control.EssActivity;
import com.raltaro.yinghome.control.InviteActivity;
import com.raltaro.yinghome.control.LoadActivity;
import com.raltaro.yinghome.control.NeedActivity;
import com.raltaro.yinghome.control.OpenshipActivity;
import com.raltaro.yinghome.control.VideoSecActivity;
import com.raltaro.yinghome.entity.Anno;
import com.raltaro.yinghome.entity.DealerCustomerVo;
import com.raltaro.yinghome.entity.DealerIncomeVo;
import com.raltaro.yinghome.entity.MyVideo;
import com.raltaro.yinghome.stub.ApiServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CompanyJobsTest extends AppHarness {

	@Before
	public void admin() {
		// Log in first, then drain every intent queued during login, so started() and next() in a
		// test only see activities the test itself caused.
		login(ADMIN, PWD);
		// The loop body is empty on purpose: each next() call removes one intent, and the loop
		// stops when the queue returns null.
		while (next() != null) {
		}
	}

	/**
	 * setup() runs the full create, start, resume and visible lifecycle. The returned activity is
	 * never paused or destroyed by these helpers.
	 */
	static <T extends Activity> T open(Class<T> cls) {
		return Robolectric.buildActivity(cls).setup().get();
	}

	static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/**
	 * Pops the oldest intent from the application's started-activity queue. It returns null when
	 * nothing is queued, which is what assertNull(next()) relies on.
	 */
	static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Waits for the next started activity and checks its class. */
	static Intent started(Class<?> cls) {
		// A one-element array lets the lambda store the intent it popped, because captured locals
		// must be effectively final.
		Intent[] i = new Intent[1];
		idleUntil(() -> (i[0] = next()) != null);
		assertEquals(cls.getName(), i[0].getComponent().getClassName());
		return i[0];
	}

	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void toast(String s) {
		// Waits until the newest toast carries exactly this text. The reset afterwards means a
		// later toast() call with the same text needs a fresh toast, for example the two identical
		// no-more-data toasts in a row in income().
		idleUntil(() -> s.equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
	}

	/** Lets replies still on their way and delayed messages arrive. */
	static void settle() {
		// First advances the main looper's virtual clock by 400 ms so delayed posts run, then
		// keeps idleUntil checking for 300 ms of wall-clock time so replies from other threads can
		// land.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		long end = System.currentTimeMillis() + 300;
		idleUntil(() -> System.currentTimeMillis() > end);
	}

	/** The data rows of a list (without header and footer views). */
	@SuppressWarnings("unchecked")
	static <T> List<T> rows(ListView lv) {
		// Header and footer positions give null items here, so the null check drops them. The cast
		// is unchecked, so a wrong element type only fails where the caller uses the element.
		// Without an adapter the result is empty.
		List<T> l = new ArrayList<T>();
		if (lv.getAdapter() != null) {
			for (int i = 0; i < lv.getCount(); i++) {
				Object o = lv.getItemAtPosition(i);
				if (o != null) {
					l.add((T) o);
				}
			}
		}
		return l;
	}

	static List<String> annoTitles(ListView lv) {
		List<String> l = new ArrayList<String>();
		for (Object a : rows(lv)) {
			l.add(((Anno) a).getTitle());
		}
		return l;
	}

	/**
	 * Every title is followed by ";", so the rows A, B and C give "A;B;C;" and an empty list gives
	 * "". The expected strings in the tests use this exact form.
	 */
	static String incomes(ListView lv) {
		String s = "";
		for (Object o : rows(lv)) {
			s += ((DealerIncomeVo) o).getTitle() + ";";
		}
		return s;
	}

	static String customers(ListView lv) {
		String s = "";
		for (Object o : rows(lv)) {
			s += ((DealerCustomerVo) o).getUsername() + ";";
		}
		return s;
	}

	static void waitRows(ListView lv, String shown, Function<ListView, String> f) {
		// f is applied again on every check, so the comparison follows the list as the adapter
		// swaps its rows.
		idleUntil(() -> shown.equals(f.apply(lv)));
	}

	static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Down time and event time are both "now", and metaState is 0. recycle() hands the event
		// back to the pool after dispatch.
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	static void pickDate(Activity a, int id, int y, int m, int d) {
		click(a, id);
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, hence m - 1. For example, pickDate(..., 2025, 2, 1)
		// calls updateDate(2025, 1, 1), and the field then reads "2025-02-01".
		dialog.updateDate(y, m - 1, d);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the date-set callback that the positive button posted, so the field text is
		// up to date when the caller reads it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs out (the saved login would log in again by itself) and logs in as another member. */
	static void relogin(String mobile, String pwd) {
		RuntimeEnvironment.getApplication().getSharedPreferences("Winner", 0).edit().clear().commit();
		MyApplication.member = null;
		login(mobile, pwd);
	}

	/** Fills the sub-account form and sends it; returns the result screen's intent. */
	static Intent allocate(String mobile) {
		// allocate() expects the result screen and a finishing form whether the allocation
		// succeeds or not; serverRefusals reads the failure text from the same intent.
		AccountActivity acc = open(AccountActivity.class);
		click(acc, R.id.acc_n);
		type(acc, R.id.edit_tele, mobile);
		type(acc, R.id.edit_name, "赵小敏");
		type(acc, R.id.edit_post, "培训专员");
		type(acc, R.id.edit_pwd, "654321");
		click(acc, R.id.btn_account_affirm);
		Intent i = started(AccountSucActivity.class);
		assertTrue(acc.isFinishing());
		return i;
	}

	@Test
	public void announcementsLoadMoreAndDetail() {
		// The first page holds 10 rows. The footer tap adds 2 more for 12 in total, and the footer
		// text turning back to "查看更多" marks the end of the load. A second tap only raises the
		// no-more-data toast.
		AnnoActivity anno = open(AnnoActivity.class);
		ListView lv = anno.findViewById(R.id.lv_anno);
		idleUntil(() -> rows(lv).size() == 10);
		assertEquals("年中学习总结会通知", annoTitles(lv).get(0));
		// The footer is at the last adapter position, and HeaderViewListAdapter returns the footer
		// view itself there, so clicking it and reading its text both act on the list's own
		// footer.
		View footer = ((HeaderViewListAdapter) lv.getAdapter()).getView(lv.getCount() - 1, null, lv);
		TextView more = footer.findViewById(R.id.xlistview_footer_text);
		footer.performClick();
		idleUntil(() -> "查看更多".equals(more.getText().toString()));
		List<String> titles = annoTitles(lv);
		assertEquals(12, titles.size());
		assertEquals("新员工入职培训安排", titles.get(10));
		assertEquals("关于开展春季学习月活动的通知", titles.get(11));
		footer.performClick();
		toast("已无更多数据");
		assertEquals(12, rows(lv).size());

		// settle() lets layout finish so the child row has real bounds. A down and an up at the
		// same point, the row's vertical centre (top + bottom) / 2, make a tap that opens the
		// detail screen.
		settle();
		View row = lv.getChildAt(2);
		float y = (row.getTop() + row.getBottom()) / 2f;
		touch(lv, MotionEvent.ACTION_DOWN, 20, y);
		touch(lv, MotionEvent.ACTION_UP, 20, y);
		Intent i = started(AnnoItemActivity.class);
		AnnoItemActivity item = open(AnnoItemActivity.class, i);
		assertEquals("五一假期学习安排", text(item, R.id.tv_announcement_title));
		assertEquals("2025-04-12", text(item, R.id.tv_announcement_date));
		assertEquals("　　各位同事：五一假期学习安排，请大家留意并按时参加。", text(item, R.id.tv_announcement_content));
	}

	@Test
	public void announcementSlideAndDelete() {
		AnnoActivity anno = open(AnnoActivity.class);
		ListView lv = anno.findViewById(R.id.lv_anno);
		idleUntil(() -> rows(lv).size() == 10);
		settle();
		View row = lv.getChildAt(2);
		// The swipe starts 10 px from the right edge and moves left in 10 steps of x / 10, so the
		// last move reaches x = 0. The row must then be scrolled by exactly slide_right_width,
		// which exposes its delete button.
		float y = (row.getTop() + row.getBottom()) / 2f, x = lv.getWidth() - 10;
		touch(lv, MotionEvent.ACTION_DOWN, x, y);
		for (int k = 1; k <= 10; k++) {
			touch(lv, MotionEvent.ACTION_MOVE, x - k * x / 10, y);
		}
		touch(lv, MotionEvent.ACTION_UP, 0, y);
		settle();
		assertEquals(anno.getResources().getDimensionPixelSize(R.dimen.slide_right_width), row.getScrollX());
		row.findViewById(R.id.delete).performClick();
		settle();
		toast("删除成功");
		List<String> titles = annoTitles(lv);
		assertEquals(9, titles.size());
		assertTrue(!titles.contains("五一假期学习安排") && titles.contains("优秀学员表彰"));

		// A freshly opened list reloads its first page of 10 from the server, and the deleted
		// title must still be missing from it.
		AnnoActivity again = open(AnnoActivity.class);
		ListView lv2 = again.findViewById(R.id.lv_anno);
		idleUntil(() -> rows(lv2).size() == 10);
		assertTrue(!annoTitles(lv2).contains("五一假期学习安排"));
	}

	@Test
	public void addAnnouncement() {
		AddAnnoActivity add = open(AddAnnoActivity.class);
		type(add, R.id.edit_addAnnoTitle, "端午节放假通知");
		type(add, R.id.edit_addAnnodetail, "端午节放假三天，值班需50%+1到岗。");
		// A successful post has to start the announcement list, show a toast and finish the form.
		// The new post then heads the reloaded list with its content unchanged.
		click(add, R.id.btn_addAnno_affirm);
		started(AnnoActivity.class);
		toast("发布成功");
		assertTrue(add.isFinishing());
		AnnoActivity anno = open(AnnoActivity.class);
		ListView lv = anno.findViewById(R.id.lv_anno);
		idleUntil(() -> rows(lv).size() == 10);
		Anno first = (Anno) rows(lv).get(0);
		assertEquals("端午节放假通知", first.getTitle());
		assertEquals("端午节放假三天，值班需50%+1到岗。", first.getContent());
	}

	@Test
	public void companyInfo() {
		// The member is cleared before the form opens; after saving, the test expects
		// MyApplication.member to be set again, with the new company name and the number M0001.
		MyApplication.member = null;
		AddCompanyActivity comp = open(AddCompanyActivity.class);
		type(comp, R.id.edit_company_name, "华英智能科技有限公司");
		type(comp, R.id.edit_company_address, "北京市朝阳区建国路8号");
		type(comp, R.id.edit_company_contact, "王建国");
		type(comp, R.id.edit_company_tele, "13912345678");
		type(comp, R.id.edit_company_email, "office@huaying.example");
		click(comp, R.id.tv_addComp_finish);
		idleUntil(comp::isFinishing);
		assertEquals("华英智能科技有限公司", MyApplication.member.getCompanyName());
		assertEquals("M0001", MyApplication.member.getNum());
	}

	@Test
	public void subAccounts() {
		AccountActivity acc = open(AccountActivity.class);
		// The starting state is 2 accounts left and a balance of 1000. After one allocation the
		// balance reads 500 and 1 account is left, so each allocation here costs 500.
		assertEquals("您可分配的账号剩余2个", text(acc, R.id.tv_account_show));
		assertEquals("当前账户余额为1000元", text(acc, R.id.tv_account_show2));
		AccountSucActivity suc = open(AccountSucActivity.class, allocate("13900001111"));
		assertEquals("分配成功，当前账户余额为500元", text(suc, R.id.tv_cun_acc));
		click(suc, R.id.btn_cuntinue_acc);
		assertTrue(suc.isFinishing());
		AccountActivity again = open(AccountActivity.class, started(AccountActivity.class));
		assertEquals("您可分配的账号剩余1个", text(again, R.id.tv_account_show));
		assertEquals("当前账户余额为500元", text(again, R.id.tv_account_show2));

		// Logging in as the new sub-account shows grade 1 and the admin's company name.
		relogin("13900001111", "654321");
		assertEquals(1, (int) MyApplication.member.getGradeId());
		assertEquals("华英科技有限公司", MyApplication.member.getCompanyName());
	}

	@Test
	public void collections() {
		MyApplication.member = null;
		CollectActivity col = open(CollectActivity.class);
		ListView lv = col.findViewById(R.id.lv_mycollect);
		idleUntil(() -> rows(lv).size() == 2);
		assertEquals("高效授权的艺术", ((MyVideo) rows(lv).get(0)).getTitle());
		assertEquals("如何做一次精彩的汇报", ((MyVideo) rows(lv).get(1)).getTitle());
		settle();
		// Tapping child 1 at position 1 must open the video screen with videoNum S002.
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		assertEquals("S002", started(VideoSecActivity.class).getStringExtra("videoNum"));
	}

	@Test
	public void studyNeed() {
		NeedActivity need = open(NeedActivity.class);
		type(need, R.id.edit_need_input, "希望增加数字化转型方面的课程");
		click(need, R.id.btn_nfs);
		toast("添加成功");
		assertEquals("", text(need, R.id.edit_need_input));
	}

	@Test
	public void invite() {
		InviteActivity inv = open(InviteActivity.class);
		type(inv, R.id.edit_invite_name, "孙丽");
		type(inv, R.id.edit_invite_tele, "13700000009");
		click(inv, R.id.btn_invite);
		toast("邀请已发送");
		JSONObject sent = ApiServer.lastInvitation();
		assertEquals("孙丽", sent.getString("userName"));
		assertEquals("13700000009", sent.getString("mobile"));
		assertEquals("M0001", sent.getString("memberNum"));
	}

	@Test
	public void income() {
		MyApplication.member = null;
		IncomeActivity inc = open(IncomeActivity.class);
		ListView lv = inc.findViewById(R.id.lv_income);
		// The income pages hold 3 rows each. Here the first page has 3 rows, next shows 3 more,
		// and last shows 1, so there are 3 pages and 7 rows. Previous and first then return to
		// pages 2 and 1.
		waitRows(lv, "商业模式创新;品牌定位与传播;财务报表分析;", CompanyJobsTest::incomes);
		assertEquals("我的总收益:4189.5", text(inc, R.id.income_mymoney));
		click(inc, R.id.tv_income_next);
		waitRows(lv, "职场沟通的黄金法则;高绩效团队建设;企业战略的制定与执行;", CompanyJobsTest::incomes);
		click(inc, R.id.tv_income_last);
		waitRows(lv, "卓越领导力的五项修炼;", CompanyJobsTest::incomes);
		click(inc, R.id.tv_income_previous);
		waitRows(lv, "职场沟通的黄金法则;高绩效团队建设;企业战略的制定与执行;", CompanyJobsTest::incomes);
		click(inc, R.id.tv_income_first);
		waitRows(lv, "商业模式创新;品牌定位与传播;财务报表分析;", CompanyJobsTest::incomes);

		// With the range from Feb 1 to Mar 2, three rows match and the total drops from 4189.5 to
		// 1449.5. All three fit on one page, so next only shows a toast and leaves the rows as
		// they were.
		pickDate(inc, R.id.tv_income_starttime, 2025, 2, 1);
		pickDate(inc, R.id.tv_income_endtime, 2025, 3, 2);
		assertEquals("2025-02-01", text(inc, R.id.tv_income_starttime));
		click(inc, R.id.btn_income_search);
		waitRows(lv, "财务报表分析;职场沟通的黄金法则;高绩效团队建设;", CompanyJobsTest::incomes);
		assertEquals("我的总收益:1449.5", text(inc, R.id.income_mymoney));
		click(inc, R.id.tv_income_next);
		toast("无更多数据");
		assertEquals("财务报表分析;职场沟通的黄金法则;高绩效团队建设;", incomes(lv));
		// A start date after the end date matches nothing. Both the search and last answer with a
		// toast, and the page stays at 1.
		pickDate(inc, R.id.tv_income_starttime, 2025, 5, 1);
		click(inc, R.id.btn_income_search);
		toast("无更多数据");
		click(inc, R.id.tv_income_last);
		toast("无更多数据");
		assertEquals(1, inc.page);
	}

	@Test
	public void customers() {
		MyApplication.member = null;
		MyCustomerActivity cus = open(MyCustomerActivity.class);
		ListView lv = cus.findViewById(R.id.lv_mycustomer);
		// Six customers at 4 per page give a first page of 4 and a second page of 2. The
		// tv_customer2 to tv_customer4 filters each show their own two rows with the count "2",
		// and tv_customer1 brings back the unfiltered first page.
		waitRows(lv, "褚静;陈刚;冯敏;郑华;", CompanyJobsTest::customers);
		settle();
		assertEquals("客户数量：6", text(cus, R.id.mycustomer_mymoney));
		click(cus, R.id.tv_mycustomer_next);
		waitRows(lv, "吴强;周丽;", CompanyJobsTest::customers);
		click(cus, R.id.tv_customer2);
		waitRows(lv, "蒋雪;卫东;", CompanyJobsTest::customers);
		click(cus, R.id.tv_customer3);
		waitRows(lv, "韩梅;沈涛;", CompanyJobsTest::customers);
		click(cus, R.id.tv_customer4);
		waitRows(lv, "朱琳;杨帆;", CompanyJobsTest::customers);
		assertEquals("客户数量：2", text(cus, R.id.mycustomer_mymoney));
		click(cus, R.id.tv_customer1);
		waitRows(lv, "褚静;陈刚;冯敏;郑华;", CompanyJobsTest::customers);
		click(cus, R.id.tv_mycustomer_last);
		waitRows(lv, "吴强;周丽;", CompanyJobsTest::customers);
		click(cus, R.id.tv_mycustomer_first);
		waitRows(lv, "褚静;陈刚;冯敏;郑华;", CompanyJobsTest::customers);

		// The range from Mar 1 to Mar 20 leaves 2 customers on a single page, so next is refused.
		// A later start date matches nothing, and page stays 1.
		pickDate(cus, R.id.tv_mycustomer_starttime, 2025, 3, 1);
		pickDate(cus, R.id.tv_mycustomer_endtime, 2025, 3, 20);
		click(cus, R.id.btn_mycustomer_search);
		waitRows(lv, "褚静;陈刚;", CompanyJobsTest::customers);
		assertEquals("客户数量：2", text(cus, R.id.mycustomer_mymoney));
		click(cus, R.id.tv_mycustomer_next);
		toast("无更多数据");
		assertEquals("褚静;陈刚;", customers(lv));
		pickDate(cus, R.id.tv_mycustomer_starttime, 2025, 5, 1);
		click(cus, R.id.btn_mycustomer_search);
		toast("无更多数据");
		click(cus, R.id.tv_mycustomer_last);
		toast("无更多数据");
		assertEquals(1, cus.page);
	}

	@Test
	public void essenceAndOpenship() {
		EssActivity ess = open(EssActivity.class);
		// The essence list opens empty, and its back button finishes the screen. The open button
		// on the other screen starts LoadActivity and finishes.
		assertEquals(0, ((ListView) ess.findViewById(R.id.lv_ess)).getCount());
		click(ess, R.id.img_ess_back);
		assertTrue(ess.isFinishing());
		OpenshipActivity ship = open(OpenshipActivity.class);
		click(ship, R.id.btn_openship);
		started(LoadActivity.class);
		assertTrue(ship.isFinishing());
	}

	@Test
	public void formChecks() {
		// Each form is sent with one part missing or malformed and must answer with its own toast,
		// checked in order. The phone number has one digit too few, the email lacks a top-level
		// domain, the post is empty, the password has 5 characters, and the number starts with 12.
		AddAnnoActivity add = open(AddAnnoActivity.class);
		type(add, R.id.edit_addAnnoTitle, "只有标题");
		click(add, R.id.btn_addAnno_affirm);
		toast("请输入公告内容");

		AddCompanyActivity comp = open(AddCompanyActivity.class);
		type(comp, R.id.edit_company_name, "新公司");
		type(comp, R.id.edit_company_tele, "1391234567");
		type(comp, R.id.edit_company_email, "office@huaying.example");
		click(comp, R.id.tv_addComp_finish);
		toast("请输入正确的手机号");
		type(comp, R.id.edit_company_tele, "13912345678");
		type(comp, R.id.edit_company_email, "office@huaying");
		click(comp, R.id.tv_addComp_finish);
		toast("邮箱格式不正确");

		AccountActivity acc = open(AccountActivity.class);
		type(acc, R.id.edit_tele, "13900001111");
		type(acc, R.id.edit_name, "赵小敏");
		type(acc, R.id.edit_pwd, "654321");
		click(acc, R.id.btn_account_affirm);
		toast("请正确输入");
		type(acc, R.id.edit_post, "培训专员");
		type(acc, R.id.edit_pwd, "65432");
		click(acc, R.id.btn_account_affirm);
		toast("密码最少6位");
		type(acc, R.id.edit_pwd, "654321");
		type(acc, R.id.edit_tele, "12900001111");
		click(acc, R.id.btn_account_affirm);
		toast("手机号不正确");
		assertTrue(acc.findViewById(R.id.btn_account_affirm).isClickable());

		NeedActivity need = open(NeedActivity.class);
		click(need, R.id.btn_nfs);
		toast("请输入学习需求");
		InviteActivity inv = open(InviteActivity.class);
		type(inv, R.id.edit_invite_name, "孙丽");
		click(inv, R.id.btn_invite);
		toast("请输入姓名或密码");
		// After all the refusals, no screen was started, no invitation reached the server, and the
		// member's company name is unchanged.
		settle();
		assertNull(next());
		assertNull(ApiServer.lastInvitation());
		assertEquals("华英科技有限公司", MyApplication.member.getCompanyName());
	}

	@Test
	public void pagingLimits() {
		IncomeActivity inc = open(IncomeActivity.class);
		ListView lv = inc.findViewById(R.id.lv_income);
		waitRows(lv, "商业模式创新;品牌定位与传播;财务报表分析;", CompanyJobsTest::incomes);
		// Previous on the first page must change nothing. settle() gives any stray reply time to
		// show up before next is checked.
		click(inc, R.id.tv_income_previous);
		settle();
		click(inc, R.id.tv_income_next);
		waitRows(lv, "职场沟通的黄金法则;高绩效团队建设;企业战略的制定与执行;", CompanyJobsTest::incomes);
		click(inc, R.id.tv_income_last);
		waitRows(lv, "卓越领导力的五项修炼;", CompanyJobsTest::incomes);
		// Next on the last page shows a toast and keeps its single row, and previous then returns
		// to page 2.
		click(inc, R.id.tv_income_next);
		toast("无更多数据");
		assertEquals("卓越领导力的五项修炼;", incomes(lv));
		click(inc, R.id.tv_income_previous);
		waitRows(lv, "职场沟通的黄金法则;高绩效团队建设;企业战略的制定与执行;", CompanyJobsTest::incomes);

		MyCustomerActivity cus = open(MyCustomerActivity.class);
		ListView lv2 = cus.findViewById(R.id.lv_mycustomer);
		waitRows(lv2, "褚静;陈刚;冯敏;郑华;", CompanyJobsTest::customers);
		settle();
		click(cus, R.id.tv_mycustomer_previous);
		settle();
		click(cus, R.id.tv_mycustomer_next);
		waitRows(lv2, "吴强;周丽;", CompanyJobsTest::customers);
		click(cus, R.id.tv_mycustomer_next);
		toast("无更多数据");
		assertEquals("吴强;周丽;", customers(lv2));
		click(cus, R.id.tv_mycustomer_previous);
		waitRows(lv2, "褚静;陈刚;冯敏;郑华;", CompanyJobsTest::customers);
	}

	@Test
	public void serverRefusals() {
		// The MEMBER number is already registered, so that allocation fails without using a slot.
		// The two allocations after it use up the 2 slots seen in subAccounts, so the third is
		// refused as used up.
		AccountSucActivity dup = open(AccountSucActivity.class, allocate(MEMBER));
		assertEquals("分配失败，该手机号已注册", text(dup, R.id.tv_cun_acc));
		allocate("13900001111");
		allocate("13900002222");
		AccountSucActivity none = open(AccountSucActivity.class, allocate("13900003333"));
		assertEquals("分配失败，可分配账号已用完", text(none, R.id.tv_cun_acc));
		// On failure the button reads "返回" and only finishes the screen; no further activity is
		// started.
		assertEquals("返回", text(none, R.id.btn_cuntinue_acc));
		click(none, R.id.btn_cuntinue_acc);
		assertTrue(none.isFinishing());
		assertNull(next());

		// The company form is sent without a name, so it is refused, and the member's company name
		// stays as it was.
		AddCompanyActivity comp = open(AddCompanyActivity.class);
		type(comp, R.id.edit_company_tele, "13912345678");
		type(comp, R.id.edit_company_email, "office@huaying.example");
		click(comp, R.id.tv_addComp_finish);
		toast("请输入公司名称");
		assertEquals("华英科技有限公司", MyApplication.member.getCompanyName());

		// A plain member, with the in-memory member cleared again, is refused when posting an
		// announcement.
		relogin(MEMBER, PWD);
		MyApplication.member = null;
		AddAnnoActivity add = open(AddAnnoActivity.class);
		type(add, R.id.edit_addAnnodetail, "普通会员发的公告");
		click(add, R.id.btn_addAnno_affirm);
		toast("只有公司管理员可以发布公告");
	}
}
