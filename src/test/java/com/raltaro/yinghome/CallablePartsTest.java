/*
 * Exercises list adapters, the rank comparator and DateUtils directly on a plain Activity after
 * logging in, reading row views and their drawables. Fixed items share the timestamp T. Expected
 * dates are formatted from T with SimpleDateFormat, so they follow the default time zone. Pictures
 * come from PIC or the missing NONE, and the test waits on log entries under tag TAG to know every
 * picture request has ended.
 */
package com.raltaro.yinghome;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltaro.yinghome.common.SortComparator;
import com.raltaro.yinghome.control.MainActivity;
import com.raltaro.yinghome.control.VideoSecActivity;
import com.raltaro.yinghome.entity.CreditRank;
import com.raltaro.yinghome.entity.DealerFinanceVo;
import com.raltaro.yinghome.entity.MyVideo;
import com.raltaro.yinghome.utils.DateUtils;
import com.raltaro.yinghome.view.adapter.FinanceAdapter;
import com.raltaro.yinghome.view.adapter.HomeAdapter;
import com.raltaro.yinghome.view.adapter.MyGridViewAdapter;
import com.raltaro.yinghome.view.adapter.RankAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class CallablePartsTest extends AppHarness {
	static final long T = 1736240400000L;
	/**
	 * NONE is PIC with one extra character, a picture the server lacks, so its rows fall back to a
	 * default drawable.
	 */
	static final String PIC = "http://api.service.example:8080/media/head.png", NONE = PIC + "x";

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static int image(View row, int id) {
		// Returns the resource id the drawable was created from, which tells default drawables
		// apart.
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	static String fmt(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(T));
	}

	static CreditRank rank(String name, String credit) {
		CreditRank r = new CreditRank();
		r.setName(name);
		r.setCredit(credit);
		r.setDate(String.valueOf(T));
		r.setPicture(PIC);
		return r;
	}

	@Test
	public void adaptersSortingAndDatesDoTheirJobs() {
		login(ADMIN, PWD);
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		MainActivity.screenW = 480;
		MainActivity.screenH = 800;

		ArrayList<CreditRank> ranks = new ArrayList<>(
				Arrays.asList(rank("张三", "95"), rank("李四", "120"), rank("王五", "8")));
		// Sorted by credit, highest first: credits 95, 120 and 8 become 120, 95, 8, so position 0
		// holds 120 and position 2 holds 8.
		Collections.sort(ranks, new SortComparator());
		// Only the lowest-ranked item gets the missing picture, set after sorting so it stays at
		// position 2.
		ranks.get(2).setPicture(NONE);
		RankAdapter rankAdapter = new RankAdapter(a);
		rankAdapter.addendData(ranks, true);
		ListView list = new ListView(a);
		list.setAdapter(rankAdapter);
		View row = rankAdapter.getView(0, null, list);
		assertEquals("李四", text(row, R.id.rank_item_name));
		assertEquals("120积分", text(row, R.id.rank_item_integral));
		assertEquals(fmt("yyyy/MM/dd"), text(row, R.id.rank_item_date));
		assertEquals("王五", text(rankAdapter.getView(2, null, list), R.id.rank_item_name));
		ImageView head = (ImageView) row.findViewById(R.id.rank_item_head);
		Drawable placeholder = head.getDrawable();
		// Waits for the loaded picture to replace the placeholder before the row is reused.
		idleUntil(() -> head.getDrawable() != placeholder && head.getDrawable() != null);
		// a recycled row shows its new item's picture or the default, never the late one of its former item
		rankAdapter.getView(0, row, list);
		rankAdapter.getView(2, row, list);

		DealerFinanceVo f = new DealerFinanceVo();
		f.setTitle("卓越领导力的五项修炼");
		f.setRelationMobile(MEMBER);
		f.setType("视频");
		f.setAccount(1200.5);
		f.setDatetime(T);
		FinanceAdapter finance = new FinanceAdapter(a);
		finance.addendData(Collections.singletonList(f), true);
		row = finance.getView(0, null, list);
		String shown = text(row, R.id.finance_title) + text(row, R.id.finance_relationMobile)
				+ text(row, R.id.finance_type) + text(row, R.id.finance_account) + text(row, R.id.finance_datetime);
		// The amount 1200.5 is shown as is; the five fields are joined to compare in one
		// assertion.
		assertEquals("卓越领导力的五项修炼" + MEMBER + "视频1200.5" + fmt("yyyy-MM-dd"), shown);

		GridView grid = new GridView(a);
		MyGridViewAdapter videos = new MyGridViewAdapter(a, grid);
		videos.addendData(Arrays.asList(
				new MyVideo(1, "V001", String.valueOf(T), "10", "卓越领导力的五项修炼", PIC, null, "张明", 0, 0),
				new MyVideo(2, "V002", String.valueOf(T), "17", "从业务骨干到管理者", PIC, null, "张明", 1, 0)), true);
		grid.setAdapter(videos);
		View first = videos.getView(0, null, grid), second = videos.getView(1, null, grid);
		assertEquals("卓越领导力的五项修炼", text(first, R.id.mv_video1_name));
		assertEquals(fmt("yyyy-MM-dd"), text(first, R.id.mv_main_v1_date));
		assertEquals("17", text(second, R.id.mv_main_btv_1));
		// the first row's like counts on the first row, not on the row bound last
		first.findViewById(R.id.mv_main_btn_1).performClick();
		// The first item's likes go from 10 to 11 while the second stays at 17.
		idleUntil(() -> text(first, R.id.mv_main_btv_1).equals("11"));
		assertEquals("17", text(second, R.id.mv_main_btv_1));
		first.findViewById(R.id.mv_img_video1).performClick();
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(VideoSecActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("V001", open.getStringExtra("videoNum"));
		// Reusing the second item's view for position 0 must show the main_b3 icon, not the one
		// left from item 1.
		assertEquals(R.drawable.main_b3, image(videos.getView(0, second, grid), R.id.mv_main_bimg_1));
		HomeAdapter home = new HomeAdapter(a, grid);
		home.addendData(Arrays.asList(new MyVideo(2, "V002", String.valueOf(T), "17", "从业务骨干到管理者", PIC, null, "张明", 1, 0),
				new MyVideo(1, "V001", String.valueOf(T), "10", "卓越领导力的五项修炼", NONE, null, "张明", 0, 0)), true);
		View reused = home.getView(0, null, grid);
		ImageView picture = reused.findViewById(R.id.img_video1);
		Drawable before = picture.getDrawable();
		idleUntil(() -> picture.getDrawable() != before);
		// The reused view ends on position 1, whose picture is missing, so it must settle on
		// videoimg rather than position 0's loaded picture.
		home.getView(1, home.getView(0, reused, grid), grid);
		assertEquals(R.drawable.main_b3, image(reused, R.id.main_vimg_up1));
		// all pictures asked for are in: four loaded, three missing
		idleUntil(() -> ShadowLog.getLogsForTag("TAG").size() >= 7);
		assertEquals(R.drawable.img_default, shadowOf(head.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.videoimg, image(reused, R.id.img_video1));

		// DateUtils.format follows the given pattern, and parse renders a millisecond time as
		// yyyy-MM-dd.
		assertEquals(fmt("yyyy-MM-dd HH:mm"), DateUtils.format(T, "yyyy-MM-dd HH:mm"));
		assertEquals(fmt("MM月dd日"), DateUtils.format(T, "MM月dd日"));
		assertEquals(fmt("yyyy-MM-dd"), DateUtils.parse(T));
	}
}
