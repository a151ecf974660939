/*
 * Answers each request by the last segment of its path: routes() registers one handler per
 * endpoint name, and handle() runs it on the trimmed parameters. Without a handler, handle() falls
 * back to an HTML page from the page table for paths under /mobile/, then to stored picture bytes
 * for paths under /uploads/. Every table is a list of rows in db, and add() gives each new row the
 * next id after its table's highest. Replies carry a status code as text in message, 1 for a write
 * that worked; reset, handle and lastCode are synchronized on the shared state.
 */
package com.ly.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;

import javax.imageio.ImageIO;

/**
 * Stands in for the rules of the app's PHP backend: one handler per endpoint the app calls, state
 * in memory for the run, seeded from seed.txt (categories, points-mall items, push messages,
 * coupons, one user with a balance) at start and on {@link #reset()}.
 */
public class Backend {
	static final int PAGE_SIZE = 10;

	/** Request parameters, trimmed; missing ones read as "" or 0. */
	static final class P {
		final Map<String, String> map;

		P(Map<String, String> map) {
			this.map = map;
		}

		String s(String k) {
			String v = map.get(k);
			return v == null ? "" : v.trim();
		}

		int i(String k) {
			return toInt(s(k));
		}

		double d(String k) {
			try {
				return Double.parseDouble(s(k));
			} catch (NumberFormatException e) {
				return 0;
			}
		}
	}

	private final File seedFile;
	private final Map<String, Function<P, Object>> api = new HashMap<>();
	private final Map<String, List<Map<String, Object>>> db = new HashMap<>();
	private final Map<String, byte[]> files = new HashMap<>();
	private final Random random = new Random();
	private int uploads, orders;

	public Backend(File seedFile) {
		this.seedFile = seedFile;
		routes();
		reset();
	}

	/** Forgets everything the run did and loads the seed data again. */
	public synchronized void reset() {
		db.clear();
		files.clear();
		try {
			for (String line : Files.readAllLines(seedFile.toPath(), StandardCharsets.UTF_8)) {
				if (line.isBlank() || line.startsWith("#")) continue;
				String[] f = line.split("\\|");
				Map<String, Object> row = new LinkedHashMap<>();
				for (int i = 1; i < f.length; i++) {
					int e = f[i].indexOf('=');
					String v = f[i].substring(e + 1);
					if (v.startsWith("uploads/")) files.putIfAbsent(v, picture(v.hashCode()));
					row.put(f[i].substring(0, e), v.matches("-?\\d{1,9}") ? (Object) Integer.valueOf(v)
							: v.matches("-?\\d+\\.\\d+") ? (Object) Double.valueOf(v) : v);
				}
				t(f[0]).add(row);
			}
		} catch (IOException e) {
			throw new IllegalStateException("seed data " + seedFile, e);
		}
	}

	public synchronized Object handle(String path, Map<String, String> params) {
		String name = path.substring(path.lastIndexOf('/') + 1);
		Function<P, Object> h = api.get(name);
		try {
			if (h != null) return h.apply(new P(params));
		} catch (IllegalArgumentException e) { // undecodable picture data
			return msg(2);
		}
		Map<String, Object> page = path.contains("/mobile/") ? first("page", r -> name.equals(r.get("name"))) : null;
		if (page != null)
			return "<html><head><meta charset=\"utf-8\"><title>" + page.get("title") + "</title></head><body><h3>"
					+ page.get("title") + "</h3><p>" + page.get("body") + "</p></body></html>";
		int u = path.indexOf("/uploads/");
		return u < 0 ? null : files.get(path.substring(u + 1));
	}

	/** The last SMS code sent to this phone (what its owner would read), or null. */
	public synchronized String lastCode(String mobile) {
		String code = null;
		for (Map<String, Object> r : all("sms", r -> mobile.equals(r.get("mobile")))) code = str(r, "code");
		return code;
	}

	private void on(String name, Function<P, Object> handler) {
		api.put(name, handler);
	}

	// ---------------------------------------------------------------- endpoints

	private void routes() {
		// 账号
		on("industrySMS.php", p -> user(p.s("mobile")) != null ? msg(2) : sendCode(p.s("mobile")));
		on("industrySMSFindpass.php", p -> user(p.s("mobile")) == null ? msg(2) : sendCode(p.s("mobile")));
		on("json_sendsmsfornewphone.php", p -> !signed(p, p.s("uid") + p.s("mobile")) ? msg(2)
				: user(p.s("mobile")) != null ? msg(3) : sendCode(p.s("mobile")));
		on("json_userreg.php", p -> {
			String mobile = p.s("mobile"), password = p.s("password");
			if (!isMobile(mobile) || password.isEmpty() || !signed(p, mobile + password)) return msg(2);
			if (user(mobile) != null) return msg(3);
			Map<String, Object> u = add("user", "mobile", mobile, "password", password, "paypassword", "",
					"name", "user" + mobile.substring(7), "image", cfg("avatar"), "money", 0.0, "integral", 0,
					"sex", "0", "birth_year", "", "intro", "", "expval", 0, "enteruser", "0", "usertype", 1);
			return msg(1, "uid", u.get("id"));
		});
		on("json_xy_userlogin.php", p -> {
			Map<String, Object> u = user(p.s("mobile"));
			if (u == null) return msg(2);
			return p.s("passwords").equals(u.get("password")) ? profile(u) : msg(3);
		});
		on("json_xy_user_load.php", p -> {
			Map<String, Object> u = byId("user", p.i("uid"));
			return u == null ? msg(2) : profile(u);
		});
		on("json_userreg_finfpass.php", p -> {
			Map<String, Object> u = user(p.s("mobile"));
			return u == null ? msg(2) : edit(num(u, "id"), p.s("password").isEmpty()
					|| !signed(p, p.s("mobile") + p.s("password")), "password", p.s("password"));
		});
		on("json_editpassword.php", p -> {
			Map<String, Object> u = byId("user", p.i("uid"));
			if (u == null || p.s("newPassword").isEmpty() || !signed(p, p.s("uid") + p.s("oldPassword"))) return msg(2);
			if (!p.s("oldPassword").equals(u.get("password"))) return msg(3);
			return edit(p.i("uid"), false, "password", p.s("newPassword"));
		});
		on("json_setpaypassword.php", p -> edit(p.i("uid"), p.s("password").isEmpty()
				|| !signed(p, p.s("uid") + p.s("password")), "paypassword", p.s("password")));
		on("json_editmobile.php", p -> user(p.s("mobile")) != null ? msg(3) : edit(p.i("uid"),
				!isMobile(p.s("mobile")) || !signed(p, p.s("uid") + p.s("mobile")), "mobile", p.s("mobile")));
		on("json_editusername.php", p -> edit(p.i("uid"), p.s("username").isEmpty(), "name", p.s("username")));
		on("json_xy_edit_userdata.php", p -> edit(p.i("uid"), p.s("username").isEmpty(), "name", p.s("username"),
				"intro", p.s("intro"), "sex", p.s("sex"), "birth_year", p.s("birth_year"), "enteruser", p.s("enteruser")));
		Function<P, Object> avatar = p -> {
			Map<String, Object> u = byId("user", p.i("uid"));
			if (u == null || p.s("base").isEmpty()) return msg(2);
			u.put("image", store("avatar", p.s("base")));
			return msg(1, "picurl", u.get("image"));
		};
		on("json_xyuseravatar.php", avatar);
		on("json_useravatar.php", avatar);
		on("json_yijian.php", p -> p.s("content").isEmpty() ? msg(2)
				: done(add("feedback", "name", p.s("name"), "content", p.s("content"))));
		on("json_version.php", p -> msg(1, "versionCode", toInt(cfg("versionCode")), "url", cfg("url")));

		// 分类
		on("json_xy_goodstype.php", p -> msg(1, "goodstype", types(p.i("id"))));
		on("json_xy_goodstype_sub.php", p -> msg(1, "goodstype", types(p.i("id"))));
		on("json_xy_goodstypeadd.php", p -> {
			List<Object> leaves = new ArrayList<>();
			for (Map<String, Object> t : t("type"))
				if (types(num(t, "id")).isEmpty()) leaves.add(row("id", t.get("id"), "classname", t.get("classname")));
			return msg(1, "goodstype1", leaves);
		});
		on("json_type_all.php", p -> {
			List<Object> list = new ArrayList<>();
			for (Map<String, Object> top : all("type", t -> num(t, "pid") == 0))
				list.add(row("id", top.get("id"), "classname", top.get("classname"), "next", types(num(top, "id"))));
			return msg(1, "list", list);
		});

		// 帖子
		on("json_xy_addgoods.php", p -> {
			Map<String, Object> type = byId("type", p.i("typeid"));
			if (byId("user", p.i("uid")) == null) return msg(2);
			if (type == null || p.s("title").isEmpty() || p.s("content").isEmpty()) return msg(3);
			List<String> pics = new ArrayList<>(), notes = new ArrayList<>();
			for (String b : p.s("pictures").split(",")) if (!b.isBlank()) pics.add(store("goods", b));
			for (String n : p.s("picturessm").split(",")) if (!n.isBlank()) notes.add(n.trim());
			return done(add("goods", "uid", p.i("uid"), "typeid", p.i("typeid"), "title", p.s("title"),
					"content", p.s("content"), "linkurl", p.s("linkurl"), "hits", 0, "pics", pics, "notes", notes));
		});
		for (String name : new String[] {"json_xy_goods_load.php", "json_xy_goods_load2.php", "json_xy_goods_load3.php"})
			on(name, p -> feed(p, p.i("uid"), g -> under(num(g, "typeid"), p.i("typeid")), null));
		on("json_xy_goods_load4.php", p -> feed(p, p.i("uid"), g -> under(num(g, "typeid"), p.i("typeid")), hits()));
		on("json_xy_goods_load_jinxuan.php", p -> feed(p, p.i("uid"), g -> true, (a, b) -> popularity(b) - popularity(a)));
		on("json_xy_goods_load_search.php", p -> feed(p, p.i("uid"), g -> (str(g, "title") + str(g, "content"))
				.contains(p.s("keyword")), p.s("order").equals("hits") ? hits() : null));
		on("json_xy_goods_load_user.php", p -> feed(p, p.map.containsKey("myuid") ? p.i("myuid") : p.i("uid"),
				g -> num(g, "uid") == p.i("uid"), null));
		on("json_xy_goods_details1.php", p -> {
			Map<String, Object> g = byId("goods", p.i("id"));
			if (g == null) return msg(2, "good", row("picarrs", List.of(), "picarrssm", List.of()), "goodspinlun", List.of());
			Map<String, Object> m = comments(p, num(g, "id"), "goodspinlun");
			m.put("good", goodsRow(g, p.i("uid")));
			return m;
		});
		on("json_xy_goods_pinlun_load.php", p -> comments(p, p.i("goodsid"), "pinluns"));
		on("json_xy_addgoods_click.php", p -> {
			Map<String, Object> g = byId("goods", p.i("gid"));
			return g == null ? msg(2) : done(g.put("hits", num(g, "hits") + 1));
		});
		on("json_xy_delete_mygoods.php", p -> {
			Map<String, Object> g = byId("goods", p.i("gid"));
			if (g == null || num(g, "uid") != p.i("uid")) return msg(2);
			t("goods").remove(g);
			for (String table : new String[] {"pinlun", "likes", "shoucan"}) t(table).removeIf(r -> num(r, "goodsid") == p.i("gid"));
			return msg(1);
		});
		on("json_xy_add_pinlun.php", p -> {
			Map<String, Object> g = byId("goods", p.i("gid"));
			int uid = p.i("uid");
			if (byId("user", uid) == null) return msg(4);
			if (g == null || p.s("content").isEmpty()) return msg(2);
			add("pinlun", "goodsid", p.i("gid"), "uid", uid, "content", p.s("content"), "answerid", p.i("answerid"));
			if (num(g, "uid") != uid)
				add("mess", "touid", num(g, "uid"), "uid", uid, "goodsid", p.i("gid"), "content", p.s("content"), "state", "0");
			return msg(1);
		});
		on("json_xy_good_like.php", p -> once("likes", p.i("goodsid"), p.i("userid")));
		on("json_xy_good_shoucan_add.php", p -> once("shoucan", p.i("goodsid"), p.i("userid")));
		on("json_xy_myshoucan_list.php", p -> page(p, "shoucans", newest(all("shoucan", r -> num(r, "uid") == p.i("uid"))), r -> {
			Map<String, Object> g = byId("goods", num(r, "goodsid"));
			return row("id", r.get("id"), "goodsid", r.get("goodsid"), "goodsname", str(g, "title"), "goodstypename",
					typename(g), "sendname", str(g == null ? null : byId("user", num(g, "uid")), "name"), "posttime", r.get("posttime"));
		}));
		on("json_xy_myshoucan_del.php", p -> t("shoucan").remove(byId("shoucan", p.i("id"))) ? msg(1) : msg(2));
		on("json_xy_add_jubao.php", p -> byId("goods", p.i("gid")) == null || p.s("content").isEmpty() ? msg(2)
				: done(add("jubao", "gid", p.i("gid"), "uid", p.i("uid"), "content", p.s("content"))));

		// 关注、私信
		on("json_xy_member_guanzhu.php", p -> {
			int gz = p.i("gzid"), uid = p.i("userid");
			if (byId("user", gz) == null || byId("user", uid) == null || gz == uid) return msg(3);
			if (first("guanzhu", r -> num(r, "uid") == uid && num(r, "gzid") == gz) != null) return msg(2);
			return done(add("guanzhu", "uid", uid, "gzid", gz));
		});
		on("json_xy_myguanzhu_list.php", p -> page(p, "guanzhus", newest(all("guanzhu", r -> num(r, "uid") == p.i("uid"))), r -> {
			Map<String, Object> u = byId("user", num(r, "gzid"));
			return row("id", r.get("id"), "uid", r.get("uid"), "gzid", r.get("gzid"), "sendname", str(u, "name"),
					"sendavatar", str(u, "image"), "posttime", r.get("posttime"));
		}));
		on("json_xy_myguanzhu_del.php", p -> t("guanzhu").remove(byId("guanzhu", p.i("id"))) ? msg(1) : msg(2));
		on("json_xy_add_message.php", p -> {
			if (byId("user", p.i("uid")) == null || byId("user", p.i("touid")) == null) return msg(4);
			return p.s("content").isEmpty() ? msg(2) : done(add("mess", "touid", p.i("touid"), "uid", p.i("uid"),
					"goodsid", p.i("gid"), "content", p.s("content"), "state", "0"));
		});
		on("json_xy_mymessage_load.php", p -> page(p, "mess", newest(all("mess", r -> num(r, "touid") == p.i("uid"))), r -> {
			Map<String, Object> from = byId("user", num(r, "uid")), g = byId("goods", num(r, "goodsid"));
			return row("id", r.get("id"), "uid", r.get("uid"), "sendid", r.get("touid"), "sendname",
					from == null ? "系统消息" : from.get("name"), "sendavatar", from == null ? cfg("avatar") : from.get("image"),
					"goodsid", r.get("goodsid"), "goodsname", str(g, "title"), "goodstypename", g == null ? "私信" : typename(g),
					"content", r.get("content"), "state", r.get("state"), "posttime", r.get("posttime"));
		}));
		on("json_xy_mymessage_read.php", p -> {
			for (Map<String, Object> r : all("mess", r -> num(r, "touid") == p.i("uid"))) r.put("state", "1");
			return msg(1);
		});
		on("json_xy_mymessage_count.php", p -> {
			Map<String, Object> u = byId("user", p.i("uid"));
			int unread = all("mess", r -> num(r, "touid") == p.i("uid") && "0".equals(r.get("state"))).size();
			return msg(u == null ? 2 : 1, "count", String.valueOf(unread), "integral", str(u, "integral"));
		});

		// 签到、排行
		on("json_xy_member_signin.php", p -> {
			Map<String, Object> u = byId("user", p.i("userid"));
			if (u == null) return msg(4);
			String today = now().substring(0, 10);
			if (first("signin", r -> num(r, "uid") == p.i("userid") && str(r, "signintime").startsWith(today)) != null) return msg(2);
			int points = toInt(cfg("signin"));
			add("signin", "uid", p.i("userid"), "signintime", now(), "jifeng", points);
			u.put("integral", num(u, "integral") + points);
			return done(add("intelog", "uid", p.i("userid"), "type", 1, "name", "每日签到", "inturl", cfg("avatar"),
					"inteNum", points, "goods_id", "", "time", now()));
		});
		on("json_xy_qiandao_list.php", p -> page(p, "qiandao", newest(all("signin", r -> num(r, "uid") == p.i("uid"))), r -> r));
		on("json_xy_hotuser_list.php", p -> ranking(p, "gzid", "countcz", u -> hitsOf(u, 0)));
		on("json_xy_QianDaouser_list.php", p -> ranking(p, "gzid", "countcz",
				u -> all("signin", r -> num(r, "uid") == num(u, "id")).size()));
		on("json_xy_Jifenuser_list.php", p -> ranking(p, "gzid", "countcz", u -> num(u, "integral")));
		on("json_xy_search_paihan_list.php", p -> ranking(p, "id", "sumhit", u -> hitsOf(u, p.i("usertype"))));

		// 积分商城、优惠券、推送
		on("json_goods_integralStore.php", p -> msg(1, "commoditys", t("store")));
		on("json_integral_exchange.php", p -> {
			Map<String, Object> u = byId("user", p.i("uid")), item = byId("store", p.i("inteid"));
			return u == null || item == null ? msg(2) : msg(1, "integral", num(u, "integral"),
					"productmessage", List.of(row("message", item.get("notes"))));
		});
		on("json_integral_user.php", p -> {
			Map<String, Object> u = byId("user", p.i("uid")), item = byId("store", p.i("gid"));
			int n = p.i("num");
			if (u == null || item == null || n < 1) return msg(2);
			int had = all("intelog", r -> num(r, "uid") == p.i("uid") && num(r, "type") == 2 && num(r, "goods_id") == p.i("gid"))
					.stream().mapToInt(r -> num(r, "num")).sum();
			if (had + n > num(item, "num")) return msg(4);
			int cost = n * num(item, "integral");
			if (cost > num(u, "integral")) return msg(3);
			u.put("integral", num(u, "integral") - cost);
			return done(add("intelog", "uid", p.i("uid"), "type", 2, "name", item.get("comName"), "inturl", item.get("smallPic"),
					"inteNum", cost, "goods_id", item.get("id"), "ordernum", orderNo(), "num", n, "isused", "N", "time", now()));
		});
		on("json_integral_detail.php", p -> msg(1, "integral",
				newest(all("intelog", r -> num(r, "uid") == p.i("uid") && num(r, "type") == p.i("type")))));
		on("json_mycoupon.php", p -> page(p, "point", all("coupon", c -> (num(c, "uid") == 0 || num(c, "uid") == p.i("uid"))
				&& daysLeft(c) >= 0), c -> row("id", c.get("id"), "title", c.get("title"), "money", c.get("money"),
				"meet_money", c.get("meet_money"), "password", c.get("password"), "endtime", c.get("endtime"), "day", daysLeft(c))));
		on("json_jgmessage.php", p -> row("message", newest(t("push"))));

		// 充值、支付、退款、评价
		on("json_chongzhinum.php", p -> msg(1, "odernum", orderNo()));
		on("json_xy_wxnotify.php", p -> {
			Map<String, Object> u = byId("user", p.i("uid"));
			if (u == null || p.d("amount") <= 0) return msg(2);
			u.put("money", round(dbl(u, "money") + p.d("amount")));
			return done(add("flow", "uid", p.i("uid"), "money", p.d("amount"), "state", "充值成功", "create_time", now()));
		});
		on("json_zhanghupay.php", p -> {
			Map<String, Object> u = byId("user", p.i("uid"));
			String no = p.s("ordernum");
			double money = p.d("ordermoney");
			if (u == null || no.isEmpty()) return msg(4);
			if (money <= 0) return msg(5);
			if (order(no) != null) return msg(6);
			if (dbl(u, "money") < money) return msg(2);
			u.put("money", round(dbl(u, "money") - money));
			add("orders", "ordernum", no, "uid", p.i("uid"), "money", money, "state", "余额支付");
			return done(add("flow", "uid", p.i("uid"), "money", -money, "state", "余额支付 " + no, "create_time", now()));
		});
		on("json_getpay.php", p -> p.s("out_trade_no").isEmpty() ? msg(4) : order(p.s("out_trade_no")) != null ? msg(6)
				: done(add("orders", "ordernum", p.s("out_trade_no"), "uid", 0, "money", 0.0, "state", "货到付款")));
		on("json_wxnotify.php", p -> !p.s("trade_status").equals("TRADE_SUCCESS") || p.s("out_trade_no").isEmpty() ? msg(2)
				: order(p.s("out_trade_no")) != null ? msg(6) : done(add("orders", "ordernum", p.s("out_trade_no"),
				"uid", p.i("uid"), "money", p.d("total_fee"), "state", "微信支付")));
		on("json_orderreturn.php", p -> {
			String no = p.s("orderid");
			if (byId("user", p.i("uid")) == null || no.isEmpty() || first("refund", r -> no.equals(r.get("ordernum"))) != null)
				return msg(2);
			Map<String, Object> o = order(no);
			add("refund", "ordernum", no, "uid", p.i("uid"), "state", "退款审核中");
			return done(add("flow", "uid", p.i("uid"), "money", o == null ? 0.0 : dbl(o, "money"), "state", "退款审核中 " + no,
					"create_time", now()));
		});
		on("json_myflow.php", p -> msg(1, "jilu", newest(all("flow", r -> num(r, "uid") == p.i("uid")))));
		on("json_addcomment.php", p -> {
			if (byId("user", p.i("uid")) == null) return msg(2);
			List<String> pics = new ArrayList<>();
			for (String b : p.s("pictures").split(",")) if (!b.isBlank()) pics.add(store("review", b));
			return done(add("review", "uid", p.i("uid"), "gid", p.s("gid"), "orderid", p.s("orderid"),
					"score", p.i("score"), "content", p.s("content"), "pics", pics));
		});
	}

	private Map<String, Object> profile(Map<String, Object> u) {
		int uid = num(u, "id");
		Map<String, Object> m = msg(1, "uid", uid, "name", u.get("name"), "image", u.get("image"),
				"money", dbl(u, "money"), "mobile", u.get("mobile"), "integral", str(u, "integral"),
				"paypassword", u.get("paypassword"), "sex", str(u, "sex"), "birth_year", str(u, "birth_year"),
				"intro", u.get("intro"), "expval", str(u, "expval"), "enteruser", str(u, "enteruser"),
				"usertype", u.get("usertype"));
		m.put("ftcount", String.valueOf(all("goods", g -> num(g, "uid") == uid).size()));
		m.put("hfcount", String.valueOf(all("pinlun", c -> num(c, "uid") == uid).size()));
		m.put("browcount", String.valueOf(hitsOf(u, 0)));
		m.put("regcount", String.valueOf(t("user").size()));
		m.put("online_num", "1");
		m.put("ydc", cfg("ydc"));
		return m;
	}

	/** A post as the lists and the details read it, with its author and the viewer's like state. */
	private Map<String, Object> goodsRow(Map<String, Object> g, int viewer) {
		int id = num(g, "id");
		Map<String, Object> a = profile(byId("user", num(g, "uid")));
		Map<String, Object> m = row("id", id, "uid", g.get("uid"), "typeid", g.get("typeid"), "typename", typename(g),
				"title", g.get("title"), "content", g.get("content"), "linkurl", g.get("linkurl"), "posttime", g.get("posttime"),
				"hits", g.get("hits"), "username", a.get("name"), "avatar", a.get("image"));
		for (String k : new String[] {"sex", "money", "birth_year", "intro", "enteruser", "ftcount", "hfcount", "browcount"})
			m.put(k, a.get(k));
		m.put("pinlun", all("pinlun", r -> num(r, "goodsid") == id).size());
		m.put("like", all("likes", r -> num(r, "goodsid") == id).size());
		m.put("likestate", first("likes", r -> num(r, "goodsid") == id && num(r, "uid") == viewer) == null ? "0" : "1");
		List<Object> pics = new ArrayList<>(), notes = new ArrayList<>();
		for (Object pic : (List<?>) g.get("pics")) pics.add(row("pirurl", pic));
		for (Object note : (List<?>) g.get("notes")) notes.add(row("pirurlsm", note));
		m.put("picarrs", pics);
		m.put("picarrssm", notes);
		return m;
	}

	private Map<String, Object> feed(P p, int viewer, Predicate<Map<String, Object>> where, Comparator<Map<String, Object>> order) {
		List<Map<String, Object>> goods = newest(all("goods", where));
		if (order != null) goods.sort(order);
		return page(p, "goods", goods, g -> goodsRow(g, viewer));
	}

	private Map<String, Object> comments(P p, int gid, String key) {
		return page(p, key, newest(all("pinlun", r -> num(r, "goodsid") == gid)), r -> {
			Map<String, Object> u = byId("user", num(r, "uid"));
			return row("id", r.get("id"), "uid", r.get("uid"), "goodsid", r.get("goodsid"), "content", r.get("content"),
					"posttime", r.get("posttime"), "answerid", r.get("answerid"), "username", str(u, "name"), "avatar", str(u, "image"));
		});
	}

	/** One page of rows with ispage ("1" = more follow) and nextpage, as the lists read them. */
	private Map<String, Object> page(P p, String key, List<Map<String, Object>> rows, Function<Map<String, Object>, Object> f) {
		int page = Math.max(1, p.i("page")), from = (page - 1) * PAGE_SIZE;
		List<Object> out = new ArrayList<>();
		for (int i = from; i < Math.min(rows.size(), from + PAGE_SIZE); i++) out.add(f.apply(rows.get(i)));
		boolean more = rows.size() > from + PAGE_SIZE;
		return msg(1, "ispage", more ? "1" : "0", "nextpage", String.valueOf(more ? page + 1 : page), key, out);
	}

	/** Users with a score above 0, best first. */
	private Map<String, Object> ranking(P p, String idKey, String scoreKey, ToIntFunction<Map<String, Object>> score) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> u : t("user")) {
			int s = score.applyAsInt(u);
			if (s > 0) rows.add(row(idKey, u.get("id"), "username", u.get("name"), "avatar", u.get("image"), scoreKey, s));
		}
		rows.sort((a, b) -> num(b, scoreKey) - num(a, scoreKey));
		return page(p, "hotsuser", rows, r -> r);
	}

	/** Likes, favourites: once per user and post (1), again 2, unknown user 4, unknown post 3. */
	private Map<String, Object> once(String table, int gid, int uid) {
		if (byId("user", uid) == null) return msg(4);
		if (byId("goods", gid) == null) return msg(3);
		if (first(table, r -> num(r, "goodsid") == gid && num(r, "uid") == uid) != null) return msg(2);
		return done(add(table, "goodsid", gid, "uid", uid));
	}

	private List<Object> types(int pid) {
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> t : all("type", t -> num(t, "pid") == pid))
			out.add(row("id", t.get("id"), "classname", t.get("classname")));
		return out;
	}

	/** Whether category typeid is root or lies below it (root 0: every category). */
	private boolean under(int typeid, int root) {
		for (int id = typeid, guard = 0; id != 0 && guard < 10; guard++) {
			if (id == root) return true;
			id = num(byId("type", id), "pid");
		}
		return root == 0;
	}

	private String typename(Map<String, Object> g) {
		return g == null ? "" : str(byId("type", num(g, "typeid")), "classname");
	}

	private int hitsOf(Map<String, Object> u, int root) {
		return all("goods", g -> num(g, "uid") == num(u, "id") && under(num(g, "typeid"), root))
				.stream().mapToInt(g -> num(g, "hits")).sum();
	}

	private int popularity(Map<String, Object> g) {
		int id = num(g, "id");
		return all("likes", r -> num(r, "goodsid") == id).size() + all("pinlun", r -> num(r, "goodsid") == id).size();
	}

	private static Comparator<Map<String, Object>> hits() {
		return (a, b) -> num(b, "hits") - num(a, "hits");
	}

	private Map<String, Object> order(String no) {
		return first("orders", o -> no.equals(o.get("ordernum")));
	}

	private String orderNo() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++orders % 10000);
	}

	private static long daysLeft(Map<String, Object> coupon) {
		return ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(str(coupon, "endtime")));
	}

	/** Sets fields (key, value, ...) of user uid unless invalid: 1 done, 2 refused. */
	private Map<String, Object> edit(int uid, boolean invalid, Object... kv) {
		Map<String, Object> u = byId("user", uid);
		if (u == null || invalid) return msg(2);
		for (int i = 0; i < kv.length; i += 2) u.put((String) kv[i], kv[i + 1]);
		return msg(1);
	}

	private Map<String, Object> sendCode(String mobile) {
		if (!isMobile(mobile)) return msg(2);
		String code = String.valueOf(100000 + random.nextInt(900000));
		add("sms", "mobile", mobile, "code", code, "time", now());
		return msg(1, "code", code);
	}

	// ---------------------------------------------------------------- helpers

	List<Map<String, Object>> t(String table) {
		return db.computeIfAbsent(table, k -> new ArrayList<>());
	}

	List<Map<String, Object>> all(String table, Predicate<Map<String, Object>> where) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> r : t(table)) if (where.test(r)) out.add(r);
		return out;
	}

	Map<String, Object> first(String table, Predicate<Map<String, Object>> where) {
		for (Map<String, Object> r : t(table)) if (where.test(r)) return r;
		return null;
	}

	Map<String, Object> byId(String table, int id) {
		return first(table, r -> num(r, "id") == id);
	}

	/** Adds a row with the next id of its table and the current time as posttime. */
	Map<String, Object> add(String table, Object... kv) {
		int id = 1;
		for (Map<String, Object> r : t(table)) id = Math.max(id, num(r, "id") + 1);
		Map<String, Object> row = new LinkedHashMap<>();
		row.put("id", id);
		for (int i = 0; i < kv.length; i += 2) row.put((String) kv[i], kv[i + 1]);
		row.putIfAbsent("posttime", now());
		t(table).add(row);
		return row;
	}

	Map<String, Object> user(String mobile) {
		return first("user", u -> mobile.equals(u.get("mobile")));
	}

	String cfg(String key) {
		Map<String, Object> c = first("config", r -> r.containsKey(key));
		return c == null ? "" : str(c, key);
	}

	static Map<String, Object> row(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static Map<String, Object> msg(Object message, Object... kv) {
		Map<String, Object> m = row("message", String.valueOf(message));
		m.putAll(row(kv));
		return m;
	}

	/** The reply of a write that worked. */
	static Map<String, Object> done(Object ignored) {
		return msg(1);
	}

	static List<Map<String, Object>> newest(List<Map<String, Object>> rows) {
		List<Map<String, Object>> out = new ArrayList<>(rows);
		Collections.reverse(out);
		return out;
	}

	static double round(double money) {
		return Math.round(money * 100) / 100.0;
	}

	static int toInt(Object o) {
		try {
			return o instanceof Number ? ((Number) o).intValue() : Integer.parseInt(String.valueOf(o).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static int num(Map<String, Object> r, String k) {
		return r == null ? 0 : toInt(r.get(k));
	}

	static double dbl(Map<String, Object> r, String k) {
		Object o = r.get(k);
		return o instanceof Number ? ((Number) o).doubleValue() : 0;
	}

	static String str(Map<String, Object> r, String k) {
		Object o = r == null ? null : r.get(k);
		return o == null ? "" : String.valueOf(o);
	}

	static boolean isMobile(String s) {
		return s.matches("^((13[0-9])|(147)|(15[^4,\\D])|(1[6789][0-9]))\\d{8}$");
	}

	public static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
				sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static boolean signed(P p, String raw) {
		return p.s("sign").equals(md5(raw));
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** A plain 64x64 PNG of one colour, for the pictures the seed data names. */
	private static byte[] picture(int rgb) {
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	/** Decodes a Base64 picture, keeps it and returns its path relative to the site root. */
	String store(String prefix, String base64) {
		byte[] data = Base64.getMimeDecoder().decode(base64.replace(' ', '+'));
		String path = "uploads/" + prefix + (++uploads) + (data.length > 3 && data[1] == 'P' ? ".png" : ".jpg");
		files.put(path, data);
		return path;
	}
}
