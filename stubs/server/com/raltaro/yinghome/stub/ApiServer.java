/*
 * Stand-in for the course service's HTTP API (http://api.*.example:8080/api/...), which can't be had here:
 * a small working replacement for the tests and the start command, on 127.0.0.1:8080 (stubs/hosts maps every
 * host name of the app here). State is kept in memory, loaded from stubs/seed.json; GET /media/<file> serves
 * the placeholder pictures and sounds of stubs/media. Text messaging is not rebuilt: a verify code is returned
 * in the reply, an invitation is only recorded.
 */
package com.raltaro.yinghome.stub;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class ApiServer implements HttpHandler {
	static final File DIR = new File("stubs");
	static final String[] TIME_KEYS = { "datetime", "updateTime", "startTime", "endTime" };
	static final long DAY = 24 * 3600 * 1000L;
	static final Random random = new Random();
	static HttpServer server;
	// the seed's lists (members, companies, oneclasses, twoclasses, lecturers, videos, comments, announces,
	// incomes, customers), changed in place
	static JSONObject db;
	static Map<String, String> verifyCodes;
	static Set<String> inviteCodes, usedInviteCodes, ups;
	static JSONArray invitations, studyNeeds;
	static StringBuilder queries;
	static int seq;

	/** Starts the server once per JVM and loads the seed; later calls do nothing. */
	public static synchronized void start() {
		if (server != null) {
			return;
		}
		reload();
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		server.createContext("/", new ApiServer());
		server.start();
	}

	/** Resets all state from stubs/seed.json. */
	public static synchronized void reload() {
		try {
			db = JSON.parseObject(new String(Files.readAllBytes(new File(DIR, "seed.json").toPath()), UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		for (Object list : db.values()) {
			for (Object o : (JSONArray) list) {
				for (String key : TIME_KEYS) {
					String s = ((JSONObject) o).getString(key);
					if (s != null) {
						try {
							((JSONObject) o).put(key, f.parse(s).getTime());
						} catch (ParseException e) {
							throw new IllegalStateException("seed.json: " + s, e);
						}
					}
				}
			}
		}
		verifyCodes = new HashMap<String, String>();
		inviteCodes = new HashSet<String>();
		usedInviteCodes = new HashSet<String>();
		ups = new HashSet<String>();
		invitations = new JSONArray();
		studyNeeds = new JSONArray();
		queries = new StringBuilder();
		seq = 1000;
	}

	/** The verify code last issued for a mobile, or null. */
	public static synchronized String verifyCode(String mobile) {
		return verifyCodes.get(mobile);
	}

	/** The last invitation sent (userName, mobile, memberNum, inviteCode, datetime), or null. */
	public static synchronized JSONObject lastInvitation() {
		return invitations.isEmpty() ? null : invitations.getJSONObject(invitations.size() - 1);
	}

	/** The URL query strings of the requests since the last reload, one a line. */
	public static synchronized String queries() {
		return queries.toString();
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		if (path.startsWith("/media/")) {
			String name = path.substring(7);
			File file = new File(DIR, "media/" + name);
			if (name.contains("/") || name.contains("..") || !file.isFile()) {
				send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
			} else {
				send(ex, 200, name.endsWith(".png") ? "image/png" : name.endsWith(".wav") ? "audio/wav"
						: "application/octet-stream", Files.readAllBytes(file.toPath()));
			}
			return;
		}
		Map<String, String> p = new HashMap<String, String>();
		decode(ex.getRequestURI().getRawQuery(), p);
		if ("POST".equals(ex.getRequestMethod())) {
			decode(new String(ex.getRequestBody().readAllBytes(), UTF_8), p);
		}
		JSONObject reply;
		synchronized (ApiServer.class) {
			queries.append(ex.getRequestURI().getRawQuery()).append('\n');
			try {
				reply = answer(path, p);
			} catch (RuntimeException e) {
				e.printStackTrace();
				reply = fail("参数错误");
			}
		}
		int status = reply == null ? 404 : 200;
		if (reply == null) {
			reply = fail("接口不存在");
		}
		send(ex, status, "application/json; charset=utf-8",
				JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect).getBytes(UTF_8));
	}

	static JSONObject answer(String path, Map<String, String> p) {
		JSONObject member = find("members", "num", first(p, "memberNum", "userNum", "adminNum"));
		JSONObject video = find("videos", "num", first(p, "videoNum", "objNum"));
		switch (path) {
		case "/api/account/login": {
			JSONObject m = find("members", "mobile", p.get("mobile"));
			if (m == null || !m.getString("password").equals(p.get("password"))) {
				return fail("手机号或密码错误");
			}
			return ok(memberView(m));
		}
		case "/api/account/getVerifyCode": {
			String mobile = p.get("mobile");
			boolean known = find("members", "mobile", mobile) != null;
			if (mobile == null || mobile.isEmpty()) {
				return fail("请输入手机号");
			} else if ("0".equals(p.get("function")) && known) {
				return fail("该手机号已注册");
			} else if ("1".equals(p.get("function")) && !known) {
				return fail("该手机号未注册");
			}
			String code = String.format("%06d", random.nextInt(1000000));
			verifyCodes.put(mobile, code);
			return ok(code);
		}
		case "/api/account/getInviteCode":
			return ok(newInviteCode());
		case "/api/user/reg": {
			String mobile = p.get("mobile"), code = p.get("inviteCode");
			if (find("members", "mobile", mobile) != null) {
				return fail("该手机号已注册");
			} else if (verifyCodes.get(mobile) == null || !verifyCodes.get(mobile).equals(p.get("validateCode"))) {
				return fail("验证码不正确");
			} else if (!inviteCodes.contains(code) || usedInviteCodes.contains(code)) {
				return fail("邀请码无效");
			}
			usedInviteCodes.add(code);
			verifyCodes.remove(mobile);
			JSONObject m = new JSONObject();
			m.put("num", "M" + (++seq));
			m.put("name", p.get("username"));
			m.put("mobile", mobile);
			m.put("password", p.get("password"));
			m.put("token", "rong-token-" + m.getString("num"));
			m.put("companyNum", "");
			m.put("gradeId", 1);
			m.put("remainUsercount", 0);
			m.put("account", 0);
			m.put("follows", new JSONArray());
			list("members").add(m);
			return ok("注册成功");
		}
		case "/api/account/setNewPassword": {
			String mobile = p.get("mobile");
			JSONObject m = find("members", "mobile", mobile);
			if (m == null) {
				return fail("该手机号未注册");
			} else if (verifyCodes.get(mobile) == null || !verifyCodes.get(mobile).equals(p.get("validateCode"))) {
				return fail("验证码不正确");
			}
			verifyCodes.remove(mobile);
			m.put("password", p.get("newPassword"));
			return ok("修改成功");
		}
		case "/api/account/updatePwd":
			if (member == null) {
				return fail("用户不存在");
			} else if (!member.getString("password").equals(p.get("oldPassword"))) {
				return fail("原密码错误");
			}
			member.put("password", p.get("newPassword"));
			return ok("修改成功");
		case "/api/account/addMember": {
			if (member == null) {
				return fail("用户不存在");
			} else if (find("members", "mobile", p.get("mobile")) != null) {
				return fail("该手机号已注册");
			} else if (member.getIntValue("remainUsercount") <= 0) {
				return fail("可分配账号已用完");
			}
			JSONObject m = new JSONObject();
			m.put("num", "M" + (++seq));
			for (String key : new String[] { "mobile", "name", "job", "password" }) {
				m.put(key, p.get(key));
			}
			m.put("gradeId", Integer.parseInt(p.get("gradeId")));
			m.put("token", "rong-token-" + m.getString("num"));
			m.put("companyNum", member.getString("companyNum"));
			m.put("remainUsercount", 0);
			m.put("account", 0);
			m.put("follows", new JSONArray());
			list("members").add(m);
			int remain = member.getIntValue("remainUsercount") - 1;
			member.put("remainUsercount", remain);
			member.put("account", remain * 500);
			return ok(remain * 500);
		}
		case "/api/account/sendInviteSMS": {
			JSONObject invitation = new JSONObject();
			invitation.put("userName", p.get("userName"));
			invitation.put("mobile", p.get("mobile"));
			invitation.put("memberNum", p.get("memberNum"));
			invitation.put("inviteCode", newInviteCode());
			invitation.put("datetime", System.currentTimeMillis());
			invitations.add(invitation);
			return ok("邀请已发送");
		}
		case "/api/account/getVideoFollow": {
			if (member == null) {
				return fail("用户不存在");
			}
			JSONArray out = new JSONArray();
			for (Object num : member.getJSONArray("follows")) {
				out.add(videoView(find("videos", "num", num), member));
			}
			return ok(out);
		}
		case "/api/account/addVideoFollow":
		case "/api/account/delVideoFollow": {
			if (member == null) {
				return fail("用户不存在");
			} else if (video == null) {
				return fail("视频不存在");
			}
			JSONArray follows = member.getJSONArray("follows");
			boolean add = path.endsWith("addVideoFollow");
			if (add == follows.contains(video.getString("num"))) {
				return fail(add ? "已收藏过该视频" : "未收藏该视频");
			}
			if (add) {
				follows.add(0, video.getString("num"));
			} else {
				follows.remove(video.getString("num"));
			}
			return ok(add ? "收藏成功" : "取消收藏成功");
		}
		case "/api/account/addStudyNeed": {
			if (member == null) {
				return fail("用户不存在");
			}
			JSONObject need = new JSONObject();
			need.put("memberNum", p.get("memberNum"));
			need.put("content", p.get("content"));
			need.put("datetime", System.currentTimeMillis());
			studyNeeds.add(need);
			return ok("提交成功");
		}
		case "/api/video/dailyVideo": {
			List<JSONObject> l = videos(p, "typeId", "0");
			return l.isEmpty() ? fail("暂无视频") : ok(videoView(l.get(0), member));
		}
		case "/api/video/list": {
			List<JSONObject> l = videos(p, "typeId", p.get("typeId"), "oneclassId", p.get("oneclassId"), "twoclassId",
					p.get("twoclassId"));
			if ("id desc".equals(p.get("order"))) {
				l.sort(Comparator.comparing((JSONObject v) -> v.getIntValue("id")).reversed());
			}
			JSONArray out = new JSONArray();
			for (JSONObject v : page(l, p)) {
				out.add(videoView(v, member));
			}
			return ok(out);
		}
		case "/api/video/detail": {
			if (video == null) {
				return fail("视频不存在");
			}
			JSONObject v = new JSONObject(), lecturer = new JSONObject(), msg = new JSONObject();
			for (String key : new String[] { "num", "title", "detail", "fileName", "picture" }) {
				v.put(key, video.get(key));
			}
			lecturer.put("name", lecturer(video).getString("name"));
			lecturer.put("introduc", lecturer(video).getString("introduc"));
			msg.put("video", v);
			msg.put("lecturer", lecturer);
			msg.put("chapterlist", video.getJSONArray("chapters"));
			msg.put("upCount", video.getIntValue("upCount"));
			msg.put("isFollowed", followed(member, video));
			msg.put("hasUped", ups.contains(upKey(member, video)) ? 1 : 0);
			return ok(msg);
		}
		case "/api/video/getVideoDetailInfo": {
			if (video == null) {
				return fail("视频不存在");
			}
			JSONObject msg = new JSONObject();
			msg.put("title", video.getString("title"));
			msg.put("lectureName", lecturer(video).getString("name"));
			msg.put("detail", video.getString("detail"));
			return ok(msg);
		}
		case "/api/video/addUp":
			if (member == null) {
				return fail("用户不存在");
			} else if (video == null) {
				return fail("视频不存在");
			} else if (!ups.add(upKey(member, video))) {
				return fail("今天已经赞过了");
			}
			video.put("upCount", video.getIntValue("upCount") + 1);
			return ok("点赞成功");
		case "/api/video/autoComplete":
		case "/api/video/getSearchResult": {
			boolean names = path.endsWith("autoComplete");
			JSONArray out = new JSONArray();
			for (JSONObject v : videos(p, "kind", p.get("typeid"))) {
				JSONObject o = new JSONObject();
				if (names) {
					o.put("videoName", v.getString("title"));
				} else {
					o.put("videoTitle", v.getString("title"));
					o.put("lecturerName", lecturer(v).getString("name"));
					o.put("videoPicture", v.getString("picture"));
					o.put("towClassName", find("twoclasses", "id", v.get("twoclassId")).getString("name"));
					o.put("scoure", v.get("credit"));
					o.put("duration", v.getString("duration"));
				}
				o.put("videoNum", v.getString("num"));
				out.add(o);
			}
			return ok(out);
		}
		case "/api/comment/list": {
			JSONArray out = new JSONArray();
			for (JSONObject c : page(newest(select("comments", "objNum", p.get("objNum")), "datetime"), p)) {
				JSONObject o = new JSONObject();
				o.put("name", c.getString("name"));
				o.put("cont", c.getString("cont"));
				o.put("userHead", c.getString("userHead"));
				out.add(o);
			}
			return ok(out);
		}
		case "/api/comment/add": {
			String content = p.get("content");
			if (content == null || content.trim().isEmpty()) {
				return fail("评论内容不能为空");
			} else if (member == null) {
				return fail("用户不存在");
			} else if (video == null) {
				return fail("视频不存在");
			}
			JSONObject c = new JSONObject();
			c.put("objNum", video.getString("num"));
			c.put("parentNum", p.get("parentNum"));
			c.put("name", member.getString("name"));
			c.put("cont", content);
			c.put("datetime", System.currentTimeMillis());
			list("comments").add(0, c);
			return ok("评论成功");
		}
		case "/api/category/getOneClass":
			return ok(idsAndNames(select("oneclasses", "typeId", p.get("typeId"))));
		case "/api/category/getTwoClass": {
			List<JSONObject> l = select("twoclasses", "oneclassId", p.get("oneClassId"));
			if (p.get("typeId") != null) {
				l.removeIf(c -> !p.get("typeId").equals(find("oneclasses", "id", c.get("oneclassId")).getString("typeId")));
			}
			return ok(idsAndNames(l));
		}
		case "/api/category/getEmbaTwoClassList": {
			JSONArray out = new JSONArray();
			for (JSONObject c : select("twoclasses", null, null)) {
				if (find("oneclasses", "id", c.get("oneclassId")).getIntValue("typeId") == 2) {
					JSONObject o = new JSONObject();
					o.put("towclassId", c.get("id"));
					o.put("twoclassName", c.get("name"));
					o.put("oneclassId", c.get("oneclassId"));
					o.put("videoCount", select("videos", "twoclassId", c.getString("id")).size());
					o.put("twoClassNum", c.get("num"));
					out.add(o);
				}
			}
			return ok(out);
		}
		case "/api/info/announce/list": {
			JSONArray out = new JSONArray();
			for (JSONObject a : page(newest(select("announces", "companyNum", p.get("companyNum")), "updateTime"), p)) {
				JSONObject o = new JSONObject();
				for (String key : new String[] { "num", "title", "detail", "updateTime" }) {
					o.put(key, a.get(key));
				}
				out.add(o);
			}
			return ok(out);
		}
		case "/api/info/addAnnounce": {
			if (member == null) {
				return fail("用户不存在");
			} else if (member.getIntValue("gradeId") != 2 || member.getString("companyNum").isEmpty()) {
				return fail("只有公司管理员可以发布公告");
			}
			JSONObject a = new JSONObject();
			a.put("num", "A" + (++seq));
			a.put("companyNum", member.getString("companyNum"));
			a.put("title", p.get("title"));
			a.put("detail", p.get("detail"));
			a.put("updateTime", System.currentTimeMillis());
			list("announces").add(0, a);
			return ok("发布成功");
		}
		case "/api/info/delAnnounce": {
			JSONObject a = find("announces", "num", p.get("num"));
			if (a == null) {
				return fail("公告不存在");
			}
			list("announces").remove(a);
			return ok("删除成功");
		}
		case "/api/company/getCompanyGroupInfo": {
			String companyNum = p.get("companyNum") != null ? p.get("companyNum")
					: member != null ? member.getString("companyNum") : null;
			JSONObject c = find("companies", "num", companyNum);
			if (c == null) {
				return fail("您还没有加入公司");
			}
			JSONObject o = new JSONObject();
			o.put("companyName", c.getString("name"));
			o.put("groupId", c.getString("groupId"));
			o.put("groupName", c.getString("groupName"));
			return ok(o);
		}
		case "/api/company/addInfo": {
			if (member == null) {
				return fail("用户不存在");
			} else if (p.get("companyName") == null || p.get("companyName").isEmpty()) {
				return fail("请输入公司名称");
			}
			JSONObject c = find("companies", "num", member.getString("companyNum"));
			if (c == null) {
				c = new JSONObject();
				c.put("num", "C" + (++seq));
				c.put("groupId", "G" + seq);
				c.put("groupName", p.get("companyName") + "学习群");
				list("companies").add(c);
				member.put("companyNum", c.getString("num"));
			}
			c.put("name", p.get("companyName"));
			for (String key : new String[] { "address", "contact", "phone", "email" }) {
				c.put(key, p.get(key));
			}
			return ok(memberView(member));
		}
		case "/api/dealer/getMyIncomeList":
		case "/api/dealer/getMyCustomerList": {
			boolean income = path.endsWith("getMyIncomeList");
			long[] range = range(p.get("beginDate"), p.get("endDate"));
			if (range == null) {
				return fail("日期格式不正确");
			}
			String timeKey = income ? "datetime" : "startTime", type = p.get("customerType");
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject o : select(income ? "incomes" : "customers", "memberNum", p.get("memberNum"))) {
				long time = o.getLongValue(timeKey);
				if (time >= range[0] && time < range[1]
						&& (income || type == null || type.isEmpty() || type.equals(o.getString("customerType")))) {
					l.add(o);
				}
			}
			newest(l, timeKey);
			JSONArray out = new JSONArray();
			for (JSONObject o : page(l, p)) {
				JSONObject item = new JSONObject();
				for (String key : income ? new String[] { "title", "username", "account", "datetime" }
						: new String[] { "username", "userIdentity", "companyName", "userMobile", "startTime", "endTime",
								"category", "account" }) {
					item.put(key, o.get(key));
				}
				out.add(item);
			}
			JSONObject pageInfo = new JSONObject(), reply;
			if (income) {
				BigDecimal total = BigDecimal.ZERO;
				for (JSONObject o : l) {
					total = total.add(o.getBigDecimal("account"));
				}
				JSONObject msg = new JSONObject();
				msg.put("incomeList", out);
				msg.put("account", total);
				int size = number(p, "pagesize", 10);
				pageInfo.put("pageCount", (l.size() + size - 1) / size);
				reply = ok(msg);
			} else {
				pageInfo.put("totalCount", l.size());
				reply = ok(out);
			}
			reply.put("page", pageInfo);
			return reply;
		}
		default:
			return null;
		}
	}

	static JSONObject ok(Object message) {
		JSONObject o = new JSONObject();
		o.put("result", 0);
		o.put("message", message);
		return o;
	}

	static JSONObject fail(String message) {
		JSONObject o = new JSONObject();
		o.put("result", 1);
		o.put("message", message);
		return o;
	}

	static JSONArray list(String name) {
		return db.getJSONArray(name);
	}

	/** The objects of a list whose key equals value (all of them when key is null). */
	static List<JSONObject> select(String name, String key, Object value) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (Object o : list(name)) {
			if (key == null || String.valueOf(((JSONObject) o).get(key)).equals(String.valueOf(value))) {
				l.add((JSONObject) o);
			}
		}
		return l;
	}

	static JSONObject find(String name, String key, Object value) {
		List<JSONObject> l = value == null ? new ArrayList<JSONObject>() : select(name, key, value);
		return l.isEmpty() ? null : l.get(0);
	}

	static String first(Map<String, String> p, String... keys) {
		for (String key : keys) {
			if (p.get(key) != null) {
				return p.get(key);
			}
		}
		return null;
	}

	/** Sorts newest first; the sort is stable, so what was added later at the front stays ahead. */
	static List<JSONObject> newest(List<JSONObject> l, String timeKey) {
		l.sort(Comparator.comparing((JSONObject o) -> o.getLongValue(timeKey)).reversed());
		return l;
	}

	static int number(Map<String, String> p, String key, int otherwise) {
		String s = p.get(key);
		return s == null || s.isEmpty() ? otherwise : Integer.parseInt(s);
	}

	/** The slice of the given page (1 if absent) and page size (10 if absent). */
	static List<JSONObject> page(List<JSONObject> l, Map<String, String> p) {
		int size = number(p, "pagesize", 10);
		int from = Math.min(l.size(), (Math.max(1, number(p, "page", 1)) - 1) * size);
		return l.subList(from, Math.min(l.size(), from + size));
	}

	/** Videos, newest first, whose fields equal the given key/value pairs; a null or empty value matches all. */
	static List<JSONObject> videos(Map<String, String> p, String... pairs) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		String name = p.get("searchName");
		for (JSONObject v : select("videos", null, null)) {
			boolean match = name == null || v.getString("title").contains(name);
			for (int i = 0; i < pairs.length; i += 2) {
				// search kind: "1" voice, "0" video (EMBA courses are videos too)
				String field = "kind".equals(pairs[i]) ? (v.getIntValue("typeId") == 1 ? "1" : "0") : v.getString(pairs[i]);
				match &= pairs[i + 1] == null || pairs[i + 1].isEmpty() || pairs[i + 1].equals(field);
			}
			if (match) {
				l.add(v);
			}
		}
		return newest(l, "datetime");
	}

	static JSONObject lecturer(JSONObject video) {
		return find("lecturers", "num", video.getString("lecturer"));
	}

	static int followed(JSONObject member, JSONObject video) {
		return member != null && member.getJSONArray("follows").contains(video.getString("num")) ? 1 : 0;
	}

	/** One up-vote a day per member and video. */
	static String upKey(JSONObject member, JSONObject video) {
		return (member == null ? "" : member.getString("num")) + "/" + video.getString("num") + "/"
				+ new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	static JSONObject videoView(JSONObject v, JSONObject member) {
		JSONObject o = new JSONObject();
		for (String key : new String[] { "id", "num", "title", "datetime", "upCount" }) {
			o.put(key, v.get(key));
		}
		o.put("videoUrl", v.getString("fileName"));
		o.put("viedeoPicture", v.getString("picture"));
		o.put("lectureName", lecturer(v).getString("name"));
		o.put("hasUp", ups.contains(upKey(member, v)) ? 1 : 0);
		o.put("hasFollowed", followed(member, v));
		return o;
	}

	static JSONArray idsAndNames(List<JSONObject> l) {
		JSONArray out = new JSONArray();
		for (JSONObject c : l) {
			JSONObject o = new JSONObject();
			o.put("id", c.get("id"));
			o.put("name", c.get("name"));
			out.add(o);
		}
		return out;
	}

	static JSONObject memberView(JSONObject m) {
		JSONObject o = new JSONObject();
		for (String key : new String[] { "num", "name", "mobile", "token", "companyNum", "gradeId", "remainUsercount",
				"account" }) {
			o.put(key, m.get(key));
		}
		JSONObject c = find("companies", "num", m.getString("companyNum"));
		o.put("companyName", c == null ? "" : c.getString("name"));
		return o;
	}

	static String newInviteCode() {
		String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789", code = "";
		while (code.length() < 8) {
			code += chars.charAt(random.nextInt(chars.length()));
		}
		inviteCodes.add(code);
		return code;
	}

	/** [from, to) in ms for yyyy-MM-dd dates, the end day included; empty or absent is open; null if malformed. */
	static long[] range(String begin, String end) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		f.setLenient(false);
		try {
			return new long[] { begin == null || begin.isEmpty() ? Long.MIN_VALUE : f.parse(begin).getTime(),
					end == null || end.isEmpty() ? Long.MAX_VALUE : f.parse(end).getTime() + DAY };
		} catch (ParseException e) {
			return null;
		}
	}

	static void decode(String s, Map<String, String> p) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			p.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), UTF_8),
					URLDecoder.decode(i < 0 ? "" : pair.substring(i + 1), UTF_8));
		}
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
