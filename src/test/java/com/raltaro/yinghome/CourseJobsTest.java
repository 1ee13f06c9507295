/*
 * Robolectric tests for the course screens: the main tabs and sliding menu, re-creation of the
 * main screen, the home daily video, the video, voice and EMBA tabs, video details and comments,
 * the voice player, search, paging by pull-to-refresh, up-votes and collecting. The tests log in
 * with main() or login(), build activities, and reach pager pages through the tags that
 * FragmentPagerAdapter gives its fragments. pull() fakes finger drags with raw MotionEvents, and
 * server() stops and restarts ApiServer through reflection so that one request in a sequence
 * fails. Changes on the server side are checked by reading the HTTP API directly through api().
 */
package com.raltaro.yinghome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.raltaro.yinghome.control.AnnoActivity;
import com.raltaro.yinghome.control.CollectActivity;
import com.raltaro.yinghome.control.CourseItemActivity;
import com.raltaro.yinghome.control.EmbaFragment;
import com.raltaro.yinghome.control.HomeFragment;
import com.raltaro.yinghome.control.MainActivity;
import com.raltaro.yinghome.control.OneClassVideoFragment;
import com.raltaro.yinghome.control.SearchActivity;
import com.raltaro.yinghome.control.VideoFragment;
import com.raltaro.yinghome.control.VideoPlayActivity;
import com.raltaro.yinghome.control.VideoSecActivity;
import com.raltaro.yinghome.control.VideoSecCommentActivity;
import com.raltaro.yinghome.control.VoiceFragment;
import com.raltaro.yinghome.control.VoicePlayActivity;
import com.raltaro.yinghome.entity.MyComment;
import com.raltaro.yinghome.entity.MyVideo;
import com.raltaro.yinghome.entity.SearchResult;
import com.raltaro.yinghome.entity.VideoItem;
import com.raltaro.yinghome.stub.ApiServer;
import com.raltaro.yinghome.view.adapter.AutoCompleteAdapter;
import com.raltaro.yinghome.view.adapter.SearchClickAdapter;
import com.raltaro.yinghome.view.slidingmenu.SlidingMenu;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Semaphore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class CourseJobsTest extends AppHarness {

	/**
	 * The "Winner" preferences and the member are cleared before login, so a saved login from an
	 * earlier user cannot carry over to the new MainActivity.
	 */
	static MainActivity main(String mobile) {
		MyApplication.member = null;
		RuntimeEnvironment.getApplication().getSharedPreferences("Winner", 0).edit().clear().commit();
		login(mobile, PWD);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so the page is
	 * found in the child manager of the tab fragment that carries the tag tab. The result is null
	 * until the pager has created that page, which is why the tests first advance the clock by
	 * 1000 ms.
	 */
	static Fragment page(MainActivity m, String tab, int pager, int page) {
		Fragment f = m.getSupportFragmentManager().findFragmentByTag(tab);
		return f.getChildFragmentManager().findFragmentByTag("android:switcher:" + pager + ":" + page);
	}

	/** Pulls the list up from its bottom, or down from its top, as a finger would. */
	static void pull(View ptr, boolean up) {
		((PullToRefreshScrollView) ptr).getRefreshableView().scrollTo(0, up ? 100000 : 0);
		long t = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
				MotionEvent.ACTION_UP };
		float[] ys = { 300, 280, 260, -200, -200 };
		for (int i = 0; i < actions.length; i++) {
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], 100, up ? ys[i] : 500 - ys[i], 0));
		}
	}

	/**
	 * Pulls up, down, up while the server is away, and up again: a pull-down reloads the first page of 8, the failed pull
	 * ends and loses no page, then paging carries on from the second.
	 */
	static void pullUpDownUp(View ptr, AdapterView<?> list) {
		boolean[] ups = { true, false, true, true };
		for (int i = 0; i < ups.length; i++) {
			server(i != 2);
			pull(ptr, ups[i]);
			if (i == 2) {
				toast("连接服务器失败");
			}
			// n per step: a pull up gives 10 (8 + 2); a pull down gives 8 (the first page
			// reloaded); the pull with the server stopped gives 8 (no page lost); the last pull up
			// gives 10 again.
			int n = ups[i] && i != 2 ? 10 : 8;
			idleUntil(() -> !((PullToRefreshScrollView) ptr).isRefreshing() && list.getCount() == n);
		}
	}

	/** Takes the stand-in server away, so that requests fail to connect, or brings it back. */
	static void server(boolean up) {
		try {
			// The private static field "server" is read through reflection. stop(0) closes it
			// without waiting, and nulling the field makes the next ApiServer.start() create a new
			// one.
			Field f = ApiServer.class.getDeclaredField("server");
			f.setAccessible(true);
			if (!up) {
				((HttpServer) f.get(null)).stop(0);
				f.set(null, null);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		if (up) {
			ApiServer.start();
		}
	}

	static int rows(ListView lv) {
		// The adapter count includes header and footer views, so both are subtracted to leave the
		// data rows.
		return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** Taps the list's "查看更多" footer and waits for the page to be handled. */
	static void loadMore(ListView lv) {
		// getView at the last position returns the footer view itself, so the click and the text
		// check work on the list's own footer.
		View footer = lv.getAdapter().getView(lv.getCount() - 1, null, lv);
		footer.performClick();
		idleUntil(() -> text(footer, R.id.xlistview_footer_text).equals("查看更多"));
	}

	static void toast(String text) {
		// This version does not reset the toast, so the tests call ShadowToast.reset() themselves
		// wherever the same text could otherwise match an older toast.
		idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	static int image(Activity a, int id) {
		// Gives the resource id the drawable was created from, which the tests compare to tell
		// icon states apart, such as main_b2 and main_b2y.
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	static void idleFor(long ms) {
		// Advances the main looper's virtual clock. With 0 it only runs what is already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static Intent started(Activity a, Class<?> cls) {
		// Reads this activity's own started-intent queue. If nothing was started, i is null and
		// the call fails before the assertion.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return i;
	}

	static String api(String query) throws Exception {
		// A plain GET to the API host whose body is read as UTF-8. The tests use it to check the
		// server side of a collect action.
		try (InputStream in = new URL("http://api.service.example:8080/api/" + query).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void mainScreenTabsAndSlidingMenu() {
		// Only ADMIN sees the EMBA tab. Each tab click is followed by idling so the fragment
		// transaction commits before main_fg is checked.
		assertEquals(View.GONE, main(MEMBER).findViewById(R.id.emba).getVisibility());
		MainActivity m = main(ADMIN);
		assertEquals(View.VISIBLE, m.findViewById(R.id.emba).getVisibility());
		int[] tabs = { R.id.video, R.id.voice, R.id.emba, R.id.video, R.id.voice, R.id.home };
		Class<?>[] shown = { VideoFragment.class, VoiceFragment.class, EmbaFragment.class, VideoFragment.class,
				VoiceFragment.class, HomeFragment.class };
		for (int i = 0; i < tabs.length; i++) {
			m.findViewById(tabs[i]).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(shown[i], m.getSupportFragmentManager().findFragmentById(R.id.main_fg).getClass());
		}
		// The sliding menu wraps the content view, which makes it the first child of
		// android.R.id.content.
		SlidingMenu menu = (SlidingMenu) ((ViewGroup) m.findViewById(android.R.id.content)).getChildAt(0);
		m.findViewById(R.id.main_home_left).performClick();
		assertTrue(menu.isMenuShowing());
		assertEquals("王建国", text(m, R.id.tv_left_name));
		assertEquals("华英科技有限公司", text(m, R.id.tv_left_company));
		m.findViewById(R.id.tv_left_collect).performClick();
		started(m, CollectActivity.class);
	}

	/** The system re-creates the main screen (a rotation) on each tab: its fragments come back and home shows its data. */
	@Test
	public void mainScreenIsRecreatedOnEachTab() {
		login(ADMIN, PWD);
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		// tabs[i] and shown[i] go together: shown holds the container that has to fill up before
		// that tab counts as loaded.
		int[] tabs = { R.id.home, R.id.video, R.id.voice, R.id.emba }, shown = { R.id.home_gv_video, R.id.rg_topvideo,
				R.id.rg_topvoice, R.id.emba_third };
		for (int i = 0; i < tabs.length; i++) {
			c.get().findViewById(tabs[i]).performClick();
			idleFor(0);
			ViewGroup v = c.get().findViewById(shown[i]);
			idleUntil(() -> v.getChildCount() > 0);
			// recreate() swaps in a new MainActivity, so m is read from the controller again after
			// every re-creation instead of reusing the old one.
			c.recreate();
			idleFor(1000);
			MainActivity m = c.get();
			idleUntil(() -> text(m, R.id.dailytitle).length() > 0 && ((ViewGroup) m.findViewById(R.id.home_gv_video)).getChildCount() == 6);
		}
	}

	@Test
	public void homeShowsCompanyDailyVideoAndItsActions() throws Exception {
		MainActivity m = main(ADMIN);
		AdapterView<?> grid = m.findViewById(R.id.home_gv_video);
		// The test waits both for the daily title and for the grid's adapter, because the two
		// arrive from separate replies.
		idleUntil(() -> text(m, R.id.dailytitle).length() > 0 && grid.getAdapter() != null);
		assertEquals("华英科技有限公司", text(m, R.id.main_home_text));
		assertEquals("品牌定位与传播", text(m, R.id.dailytitle));
		assertEquals("40", text(m, R.id.main_btv_3));
		assertEquals(6, grid.getAdapter().getCount());
		assertEquals("如何激发下属潜能", ((MyVideo) grid.getItemAtPosition(5)).getTitle());
		m.findViewById(R.id.main_btn_1).performClick();
		Activity course = Robolectric.buildActivity(CourseItemActivity.class, started(m, CourseItemActivity.class)).setup().get();
		idleUntil(() -> text(course, R.id.tv_courseware_title).length() > 0);
		assertEquals("品牌定位与传播", text(course, R.id.tv_courseware_title));
		assertEquals("陈思雨", text(course, R.id.tv_courseware_author));
		// The up-vote count goes from 40 to 41, and the icon switches to main_b3y.
		m.findViewById(R.id.main_btn_3).performClick();
		idleUntil(() -> text(m, R.id.main_btv_3).equals("41"));
		assertEquals(R.drawable.main_b3y, image(m, R.id.main_bimg_3));
		m.findViewById(R.id.main_play_vedio1).performClick();
		Intent play = started(m, VideoPlayActivity.class);
		assertEquals("http://api.service.example:8080/media/lesson.wav", play.getStringExtra("videoUrl"));
		Activity player = Robolectric.buildActivity(VideoPlayActivity.class, play).setup().get();
		assertEquals("品牌定位与传播", text(player, R.id.tv_videoplay_title));
		m.findViewById(R.id.main_btn_4).performClick();
		// The chat button is checked only through the log line under the "RongIM" tag, which names
		// the group number and group title.
		idleUntil(() -> ShadowLog.getLogsForTag("RongIM").stream()
				.anyMatch(l -> l.msg.equals("startGroupChat G0001 华英科技学习群")));
		m.findViewById(R.id.main_home_right).performClick();
		started(m, AnnoActivity.class);
	}

	@Test
	public void videoTabPagesFilterUpVoteOpenAndSearch() {
		MainActivity m = main(ADMIN);
		m.findViewById(R.id.video).performClick();
		idleFor(0);
		RadioGroup tabs = m.findViewById(R.id.rg_topvideo);
		idleUntil(() -> tabs.getChildCount() == 2);
		assertEquals("营销课程", ((RadioButton) tabs.getChildAt(1)).getText());
		idleFor(1000);
		// The tabs build their pages after a delay, so the clock is advanced by 1000 ms before the
		// pages are looked up. Page 0 starts with 8 items and page 1 with 1.
		OneClassVideoFragment p0 = (OneClassVideoFragment) page(m, "video", R.id.viewPagervideo, 0);
		AdapterView<?> g0 = p0.getView().findViewById(R.id.gridView_third);
		AdapterView<?> g1 = page(m, "video", R.id.viewPagervideo, 1).getView().findViewById(R.id.gridView_third);
		idleUntil(() -> g0.getCount() == 8 && g1.getCount() == 1);
		View first = g0.getChildAt(0);
		assertEquals("高绩效团队建设", text(first, R.id.mv_video1_name));
		first.findViewById(R.id.mv_main_bimg_1).performClick();
		idleUntil(() -> text(first, R.id.mv_main_btv_1).equals("34"));
		first.findViewById(R.id.mv_img_video1).performClick();
		assertEquals("V010", started(m, VideoSecActivity.class).getStringExtra("videoNum"));
		// btn_videotwo opens the choice of second-level classes. Choosing item 1 narrows page 0 to
		// its single video.
		m.findViewById(R.id.btn_videotwo).performClick();
		p0.gridView.performItemClick(null, 1, 1);
		idleUntil(() -> g0.getCount() == 1);
		assertEquals("高绩效团队建设", ((VideoItem) g0.getItemAtPosition(0)).getTitle());
		m.findViewById(R.id.rl_video_search).performClick();
		// The search from the video tab carries typeid "0", and the one from the voice tab carries
		// "1".
		assertEquals("0", started(m, SearchActivity.class).getStringExtra("typeid"));
	}

	@Test
	public void voiceTabListsOpenThePlayerAndSearch() {
		MainActivity m = main(ADMIN);
		m.findViewById(R.id.voice).performClick();
		idleFor(0);
		RadioGroup tabs = m.findViewById(R.id.rg_topvoice);
		idleUntil(() -> tabs.getChildCount() == 2);
		assertEquals("读书音频", ((RadioButton) tabs.getChildAt(1)).getText());
		idleFor(1000);
		ListView l0 = page(m, "voice", R.id.viewPagervoice, 0).getView().findViewById(R.id.lv_voice_third);
		ListView l1 = page(m, "voice", R.id.viewPagervoice, 1).getView().findViewById(R.id.lv_voice_third);
		idleUntil(() -> l0.getCount() == 8 && l1.getCount() == 1);
		assertEquals("倾听的力量", text(l0.getChildAt(0), R.id.list_item_title));
		l0.performItemClick(l0.getChildAt(0), 0, 0);
		assertEquals("S003", started(m, VoicePlayActivity.class).getStringExtra("voiceNum"));
		m.findViewById(R.id.rl_voice_search).performClick();
		assertEquals("1", started(m, SearchActivity.class).getStringExtra("typeid"));
	}

	@Test
	public void embaTabClassesVideosUpVoteOpenAndSearch() {
		MainActivity m = main(ADMIN);
		m.findViewById(R.id.emba).performClick();
		idleFor(0);
		AdapterView<?> grid = m.findViewById(R.id.emba_third);
		idleUntil(() -> grid.getCount() == 8);
		assertEquals("商业模式创新", text(grid.getChildAt(0), R.id.mv_video1_name));
		EmbaFragment emba = (EmbaFragment) m.getSupportFragmentManager().findFragmentById(R.id.main_fg);
		m.findViewById(R.id.btn_embatwo).performClick();
		// Choosing class 1 narrows the grid to 1 item; choosing class 0 later restores the 8-item
		// first page.
		emba.gridView.performItemClick(null, 1, 1);
		idleUntil(() -> grid.getCount() == 1 && grid.getChildAt(0) != null);
		View first = grid.getChildAt(0);
		assertEquals("财务报表分析", text(first, R.id.mv_video1_name));
		first.findViewById(R.id.mv_main_bimg_1).performClick();
		// The up-vote on the first item raises its count to 17 in place, without reloading the
		// grid.
		idleUntil(() -> text(first, R.id.mv_main_btv_1).equals("17"));
		first.findViewById(R.id.mv_img_video1).performClick();
		assertEquals("E004", started(m, VideoSecActivity.class).getStringExtra("videoNum"));
		m.findViewById(R.id.btn_embatwo).performClick();
		emba.gridView.performItemClick(null, 0, 0);
		idleUntil(() -> grid.getCount() == 8);
		m.findViewById(R.id.rl_emba_search).performClick();
		assertEquals("0", started(m, SearchActivity.class).getStringExtra("typeid"));
	}

	@Test
	public void videoDetailFieldsChaptersCommentsUpVoteCollectAndPlay() throws Exception {
		login(ADMIN, PWD);
		Activity d = Robolectric.buildActivity(VideoSecActivity.class, new Intent().putExtra("videoNum", "V001")).setup().get();
		idleUntil(() -> text(d, R.id.tv_second_title).length() > 0);
		assertEquals("卓越领导力的五项修炼", text(d, R.id.tv_second_title));
		assertEquals("10", text(d, R.id.tv_videosec_up));
		assertEquals("张明远", text(d, R.id.tv_vs_author));
		assertTrue(text(d, R.id.tv_vs_content).contains("管理学博士"));
		assertTrue(text(d, R.id.tv_videosec_dagang).contains("五项修炼的要点"));
		d.findViewById(R.id.zhangjie).performClick();
		idleFor(0);
		ListView chapters = d.findViewById(R.id.lv_videosec_zhangjie);
		assertEquals(3, chapters.getCount());
		// Tapping chapter 1 plays that chapter's own media and name, not the lesson as a whole.
		chapters.performItemClick(null, 1, 1);
		Intent play = started(d, VideoPlayActivity.class);
		assertEquals("http://api.service.example:8080/media/part2.wav", play.getStringExtra("videoUrl"));
		assertEquals("第二节 核心方法", play.getStringExtra("videoName"));
		d.findViewById(R.id.pinglun).performClick();
		idleFor(0);
		ListView comments = d.findViewById(R.id.lv_videosec_pinglun);
		// The comment list starts with 10 rows, and one load-more brings it to 12.
		idleUntil(() -> rows(comments) == 10);
		loadMore(comments);
		assertEquals(12, rows(comments));
		d.findViewById(R.id.vs_up).performClick();
		idleUntil(() -> text(d, R.id.tv_videosec_up).equals("11"));
		assertEquals(R.drawable.main_b3y, image(d, R.id.img_videosec_up));
		d.findViewById(R.id.vs_collect).performClick();
		idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(R.drawable.main_b2y, image(d, R.id.img_vsec_collect));
		// The collect action is checked in the API's follow list for M0001 as well as on the icon.
		assertTrue(api("account/getVideoFollow?userNum=M0001").contains("V001"));
		d.findViewById(R.id.video_sec_comm).performClick();
		assertEquals("V001", started(d, VideoSecCommentActivity.class).getStringExtra("objNum"));
		d.findViewById(R.id.img_video_sec_play).performClick();
		play = started(d, VideoPlayActivity.class);
		assertEquals("http://api.service.example:8080/media/lesson.wav", play.getStringExtra("videoUrl"));
		assertEquals("卓越领导力的五项修炼", play.getStringExtra("videoName"));
	}

	@Test
	public void commentsListPostAndLoadMore() {
		login(ADMIN, PWD);
		Activity c = Robolectric.buildActivity(VideoSecCommentActivity.class, new Intent().putExtra("objNum", "V001")).setup().get();
		ListView lv = c.findViewById(R.id.lv_add_comment);
		idleUntil(() -> rows(lv) == 10);
		// The first data row sits just past the header, so its position is getHeaderViewsCount().
		assertEquals("讲得很实用，受益匪浅。", ((MyComment) lv.getItemAtPosition(lv.getHeaderViewsCount())).getCont());
		ImageView head = lv.getChildAt(1).findViewById(R.id.v_head), none = lv.getChildAt(2).findViewById(R.id.v_head);
		// The wait ends once the avatar bitmap in one row differs from the one in a row without an
		// avatar, which means the image has loaded.
		idleUntil(() -> ((BitmapDrawable) head.getDrawable()).getBitmap() != ((BitmapDrawable) none.getDrawable()).getBitmap());
		loadMore(lv);
		assertEquals(12, rows(lv));
		EditText edit = c.findViewById(R.id.edit_addComm);
		edit.setText("讲得透彻");
		c.findViewById(R.id.btn_send).performClick();
		// The cleared input marks a finished send. The new comment then heads the list, and the
		// next load-more shows 13 rows, one more than before.
		idleUntil(() -> edit.getText().length() == 0);
		MyComment mine = (MyComment) lv.getItemAtPosition(lv.getHeaderViewsCount());
		assertEquals("王建国 讲得透彻", mine.getName() + " " + mine.getCont());
		loadMore(lv);
		assertEquals(13, rows(lv));
	}

	@Test
	public void voicePlayerPlaysPausesStepsChaptersCollectsAndUpVotes() throws Exception {
		// Each media URL is registered with a 60000 ms duration and no preparation delay, so the
		// shadow player can prepare these sources.
		for (String f : new String[] { "lesson", "part1", "part2", "part3" }) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
					Uri.parse("http://api.service.example:8080/media/" + f + ".wav")), new MediaInfo(60000, 0));
		}
		login(ADMIN, PWD);
		ActivityController<VoicePlayActivity> vc = Robolectric.buildActivity(VoicePlayActivity.class, new Intent().putExtra("voiceNum", "S001"));
		VoicePlayActivity v = vc.create().start().resume().get();
		// the app goes to the background before the detail reply lands, then comes back
		vc.pause().saveInstanceState(new Bundle()).stop();
		idleUntil(() -> text(v, R.id.voice_play_title).length() > 0);
		vc.start().resume().visible();
		// The player is a static field, so it is checked for null before isPlaying() is called.
		// The chapter list may not exist yet, hence the findViewById null check.
		idleUntil(() -> VoicePlayActivity.player != null && VoicePlayActivity.player.isPlaying()
				&& v.findViewById(R.id.lv_vp_zhangjie) != null && ((ListView) v.findViewById(R.id.lv_vp_zhangjie)).getCount() == 3);
		ListView chapters = v.findViewById(R.id.lv_vp_zhangjie);
		assertEquals("职场沟通的黄金法则", text(v, R.id.voice_play_title));
		assertEquals("刘志强", text(v, R.id.voice_play_name));
		v.findViewById(R.id.play).performClick();
		assertFalse(VoicePlayActivity.player.isPlaying());
		v.findViewById(R.id.play).performClick();
		assertTrue(VoicePlayActivity.player.isPlaying());
		// next, previous, a chapter tap, then previous and next from that chapter
		Runnable prev = () -> v.findViewById(R.id.shang).performClick(), next = () -> v.findViewById(R.id.xia).performClick();
		// Next from the lesson reaches chapter 1, and previous goes back to the lesson title. A
		// tap on chapter 2 plays "第三节"; previous then plays "第二节", and next plays "第三节" again.
		Runnable[] taps = { next, prev, () -> chapters.performItemClick(null, 2, 2), prev, next };
		String[] titles = { "第一节 课程导入", "职场沟通的黄金法则", "第三节 案例讨论", "第二节 核心方法", "第三节 案例讨论" };
		for (int i = 0; i < taps.length; i++) {
			taps[i].run();
			idleUntil(() -> VoicePlayActivity.player != null && VoicePlayActivity.player.isPlaying());
			assertEquals(titles[i], text(v, R.id.voice_play_title));
		}
		v.findViewById(R.id.voice_rl_collect).performClick();
		idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(R.drawable.main_b2y, image(v, R.id.img_voice_collece));
		assertTrue(api("account/getVideoFollow?userNum=M0001").contains("S001"));
		v.findViewById(R.id.voice_rl_up).performClick();
		// The up-vote count becomes 8 after the tap.
		idleUntil(() -> text(v, R.id.voice_rl_tvup).equals("8"));
		// the seek bar is dragged while the next track loads, then the user leaves: that track is released, not started
		Semaphore gate = new Semaphore(0);
		MediaPlayer[] made = new MediaPlayer[1];
		ShadowMediaPlayer.setCreateListener((p, s) -> {
			made[0] = p;
			gate.acquireUninterruptibly();
		});
		v.findViewById(R.id.xia).performClick();
		SeekBar seek = v.findViewById(R.id.voice_seekb);
		shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 1000, true);
		v.findViewById(R.id.vplayback).performClick();
		vc.pause().stop().destroy();
		gate.release();
		// The wait ends on either outcome, so a player that wrongly starts fails the assertion
		// rather than timing out.
		idleUntil(() -> made[0] != null && (shadowOf(made[0]).getState() == State.END || made[0].isPlaying()));
		assertEquals(State.END, shadowOf(made[0]).getState());
	}

	@Test
	public void searchSuggestsFindsOpensAndClears() {
		login(ADMIN, PWD);
		Activity s = Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("typeid", "0")).setup().get();
		EditText edit = s.findViewById(R.id.edit_search);
		ListView lv = s.findViewById(R.id.search_listview);
		edit.setText("领导");
		// Typing fills the list with 5 suggestions from AutoCompleteAdapter. The search action
		// then swaps in SearchClickAdapter with 5 results, and the test waits for rows to be laid
		// out before reading them.
		idleUntil(() -> lv.getAdapter() instanceof AutoCompleteAdapter && lv.getCount() == 5);
		assertEquals("领导力与企业文化", ((SearchResult) lv.getItemAtPosition(0)).getVideoName());
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		idleUntil(() -> lv.getAdapter() instanceof SearchClickAdapter && lv.getCount() == 5 && lv.getChildCount() > 1);
		assertEquals("领导力与企业文化", text(lv.getChildAt(0), R.id.search_item_title));
		assertEquals("张明远", text(lv.getChildAt(0), R.id.search_item_lecturer));
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		assertEquals("V007", started(s, VideoSecActivity.class).getStringExtra("videoNum"));
		// "品牌" matches a single suggestion, and tapping it opens V011 directly.
		edit.setText("品牌");
		idleUntil(() -> lv.getAdapter() instanceof AutoCompleteAdapter && lv.getCount() == 1);
		lv.performItemClick(null, 0, 0);
		assertEquals("V011", started(s, VideoSecActivity.class).getStringExtra("videoNum"));
		edit.setText("品牌");
		idleUntil(() -> lv.getCount() == 1);
		// Clearing the text shows a toast, empties the field and the list, and hides the clear
		// button.
		s.findViewById(R.id.tvDelText).performClick();
		assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
		assertEquals("", edit.getText().toString());
		assertEquals(0, lv.getCount());
		assertEquals(View.GONE, s.findViewById(R.id.tvDelText).getVisibility());
	}

	@Test
	public void pagingAppendsPagesThenSaysNoMoreData() {
		MainActivity m = main(ADMIN);
		m.findViewById(R.id.video).performClick();
		idleFor(0);
		idleUntil(() -> ((RadioGroup) m.findViewById(R.id.rg_topvideo)).getChildCount() == 2);
		idleFor(1000);
		OneClassVideoFragment p0 = (OneClassVideoFragment) page(m, "video", R.id.viewPagervideo, 0);
		AdapterView<?> grid = p0.getView().findViewById(R.id.gridView_third);
		PullToRefreshScrollView videoPtr = p0.getView().findViewById(R.id.video_list_scrollview);
		idleUntil(() -> grid.getCount() == 8);
		// After the up-down-up sequence, page 0 holds all 10 videos, so another pull up only shows
		// the no-more toast.
		pullUpDownUp(videoPtr, grid);
		pull(videoPtr, true);
		toast("无更多数据");
		assertEquals(10, grid.getCount());
		// a second-level class (9 videos) pages within itself
		m.findViewById(R.id.btn_videotwo).performClick();
		p0.gridView.performItemClick(null, 0, 0);
		idleUntil(() -> grid.getCount() == 8);
		pull(videoPtr, true);
		idleUntil(() -> grid.getCount() != 8);
		assertEquals(9, grid.getCount());
		m.findViewById(R.id.voice).performClick();
		idleFor(0);
		idleUntil(() -> ((RadioGroup) m.findViewById(R.id.rg_topvoice)).getChildCount() == 2);
		idleFor(1000);
		View voice = page(m, "voice", R.id.viewPagervoice, 0).getView(), ptr = voice.findViewById(R.id.voice_list_scrollview);
		ListView voices = voice.findViewById(R.id.lv_voice_third);
		idleUntil(() -> voices.getCount() == 8);
		pullUpDownUp(ptr, voices);
		pull(ptr, true);
		// The voice list uses a different no-more text. The reset keeps the older toast from
		// matching the EMBA wait below.
		toast("已无更多数据");
		ShadowToast.reset();
		m.findViewById(R.id.emba).performClick();
		idleFor(0);
		EmbaFragment embaTab = (EmbaFragment) m.getSupportFragmentManager().findFragmentById(R.id.main_fg);
		AdapterView<?> emba = m.findViewById(R.id.emba_third);
		View embaPtr = m.findViewById(R.id.emba_list_scrollview);
		idleUntil(() -> emba.getCount() == 8);
		pullUpDownUp(embaPtr, emba);
		// another class and back: its first page again, then its second
		for (int position : new int[] { 1, 0 }) {
			m.findViewById(R.id.btn_embatwo).performClick();
			embaTab.gridView.performItemClick(null, position, position);
			idleUntil(() -> emba.getCount() == (position == 1 ? 1 : 8));
		}
		pull(embaPtr, true);
		idleUntil(() -> emba.getCount() == 10);
		pull(embaPtr, true);
		toast("无更多数据");
		assertEquals(10, emba.getCount());
		Activity c = Robolectric.buildActivity(VideoSecCommentActivity.class, new Intent().putExtra("objNum", "V001")).setup().get();
		ListView comments = c.findViewById(R.id.lv_add_comment);
		idleUntil(() -> rows(comments) == 10);
		loadMore(comments);
		assertEquals(12, rows(comments));
		// The second load-more finds no more comments and keeps 12 rows.
		loadMore(comments);
		toast("没有更多评论");
		assertEquals(12, rows(comments));
	}

	@Test
	public void upVoteCountsOncePerDay() {
		MainActivity m = main(ADMIN);
		AdapterView<?> grid = m.findViewById(R.id.home_gv_video);
		idleUntil(() -> text(m, R.id.main_btv_3).equals("40") && grid.getChildAt(0) != null);
		m.findViewById(R.id.main_btn_3).performClick();
		idleUntil(() -> text(m, R.id.main_btv_3).equals("41"));
		// A second up-vote on the same day is refused with a toast, and the count stays 41.
		m.findViewById(R.id.main_btn_3).performClick();
		toast("今天已经赞过了");
		assertEquals("41", text(m, R.id.main_btv_3));
		ShadowToast.reset();
		// The grid tile's up-vote is refused the same way, and its count stays at 40. The detail
		// screen for V011 shows 41 and the marked icon.
		grid.getChildAt(0).findViewById(R.id.main_vimg_up1).performClick();
		toast("今天已经赞过了");
		assertEquals("40", text(grid.getChildAt(0), R.id.main_vtv_up1));
		Activity d = Robolectric.buildActivity(VideoSecActivity.class, new Intent().putExtra("videoNum", "V011")).setup().get();
		idleUntil(() -> text(d, R.id.tv_videosec_up).equals("41"));
		assertEquals(R.drawable.main_b3y, image(d, R.id.img_videosec_up));
	}

	@Test
	public void collectTogglesBothWays() throws Exception {
		MainActivity m = main(ADMIN);
		idleUntil(() -> text(m, R.id.dailytitle).length() > 0);
		// Collecting V011 from home adds it to the follow list, and a second tap removes it; the
		// API confirms both.
		m.findViewById(R.id.main_btn_2).performClick();
		toast("收藏成功");
		assertEquals(R.drawable.main_b2y, image(m, R.id.main_bimg_2));
		assertTrue(api("account/getVideoFollow?userNum=M0001").contains("V011"));
		m.findViewById(R.id.main_btn_2).performClick();
		toast("取消收藏");
		assertEquals(R.drawable.main_b2, image(m, R.id.main_bimg_2));
		assertFalse(api("account/getVideoFollow?userNum=M0001").contains("V011"));
		// V003 opens already marked as collected, and one tap removes it from the server's list.
		Activity d = Robolectric.buildActivity(VideoSecActivity.class, new Intent().putExtra("videoNum", "V003")).setup().get();
		idleUntil(() -> text(d, R.id.tv_second_title).length() > 0);
		assertEquals(R.drawable.main_b2y, image(d, R.id.img_vsec_collect));
		d.findViewById(R.id.vs_collect).performClick();
		idleUntil(() -> image(d, R.id.img_vsec_collect) == R.drawable.main_b2);
		assertFalse(api("account/getVideoFollow?userNum=M0001").contains("V003"));
	}

	@Test
	public void emptyCommentIsRefused() {
		login(ADMIN, PWD);
		Activity c = Robolectric.buildActivity(VideoSecCommentActivity.class, new Intent().putExtra("objNum", "V001")).setup().get();
		ListView lv = c.findViewById(R.id.lv_add_comment);
		idleUntil(() -> rows(lv) == 10);
		// With an empty field the toast is checked at once, without waiting. Whitespace only gets
		// a different toast, keeps the text, and leaves the newest comment unchanged.
		c.findViewById(R.id.btn_send).performClick();
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		EditText edit = c.findViewById(R.id.edit_addComm);
		edit.setText("  ");
		c.findViewById(R.id.btn_send).performClick();
		toast("评论内容不能为空");
		assertEquals("  ", edit.getText().toString());
		assertEquals("讲得很实用，受益匪浅。", ((MyComment) lv.getItemAtPosition(lv.getHeaderViewsCount())).getCont());
	}
}
