package com.ly.server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;
import java.util.function.Predicate;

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
	private int uploads;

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
		Function<P, Object> h = api.get(path.substring(path.lastIndexOf('/') + 1));
		if (h != null) return h.apply(new P(params));
		String name = path.substring(path.lastIndexOf('/') + 1);
		Map<String, Object> page = path.contains("/mobile/") ? first("page", r -> name.equals(r.get("name"))) : null;
		if (page != null)
			return "<html><head><meta charset=\"utf-8\"><title>" + page.get("title") + "</title></head><body><h3>"
					+ page.get("title") + "</h3><p>" + page.get("body") + "</p></body></html>";
		int u = path.indexOf("/uploads/");
		return u < 0 ? null : files.get(path.substring(u + 1));
	}

	private void on(String name, Function<P, Object> handler) {
		api.put(name, handler);
	}

	// ---------------------------------------------------------------- endpoints

	private void routes() {
		// 账号
		on("industrySMS.php", p -> user(p.s("mobile")) != null ? msg(2) : sendCode(p.s("mobile")));
		on("industrySMSFindpass.php", p -> user(p.s("mobile")) == null ? msg(2) : sendCode(p.s("mobile")));
		on("json_userreg.php", p -> {
			String mobile = p.s("mobile"), password = p.s("password");
			if (!isMobile(mobile) || password.isEmpty() || !signed(p, mobile + password)) return msg(2);
			if (user(mobile) != null) return msg(3);
			Map<String, Object> u = add("user", "mobile", mobile, "password", password, "paypassword", "",
					"name", "用户" + mobile.substring(7), "image", cfg("avatar"), "money", 0.0, "integral", 0,
					"sex", "0", "birth_year", "", "intro", "", "expval", 0, "enteruser", "0", "usertype", 1);
			return msg(1, "uid", u.get("id"));
		});
		on("json_xy_userlogin.php", p -> {
			Map<String, Object> u = user(p.s("mobile"));
			if (u == null) return msg(2);
			if (!p.s("passwords").equals(u.get("password"))) return msg(3);
			return profile(u);
		});
		on("json_editusername.php", p -> edit(p.i("uid"), p.s("username").isEmpty(), "name", p.s("username")));
		on("json_version.php", p -> msg(1, "versionCode", toInt(cfg("versionCode")), "url", cfg("url")));
		on("json_xy_user_load.php", p -> {
			Map<String, Object> u = byId("user", p.i("uid"));
			return u == null ? msg(2) : profile(u);
		});
	}

	private Map<String, Object> profile(Map<String, Object> u) {
		int uid = num(u, "id");
		Map<String, Object> m = msg(1, "uid", uid, "name", u.get("name"), "image", u.get("image"),
				"money", dbl(u, "money"), "mobile", u.get("mobile"), "integral", str(u, "integral"),
				"paypassword", u.get("paypassword"), "sex", u.get("sex"), "birth_year", u.get("birth_year"),
				"intro", u.get("intro"), "expval", str(u, "expval"), "enteruser", u.get("enteruser"),
				"usertype", u.get("usertype"));
		m.put("ftcount", String.valueOf(all("goods", g -> num(g, "uid") == uid).size()));
		m.put("hfcount", String.valueOf(all("pinlun", c -> num(c, "uid") == uid).size()));
		m.put("browcount", String.valueOf(all("goods", g -> num(g, "uid") == uid).stream().mapToInt(g -> num(g, "hits")).sum()));
		m.put("regcount", String.valueOf(t("user").size()));
		m.put("online_num", "1");
		m.put("ydc", cfg("ydc"));
		return m;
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

	static Map<String, Object> msg(Object message, Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("message", String.valueOf(message));
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static int toInt(Object o) {
		try {
			return o instanceof Number ? ((Number) o).intValue() : Integer.parseInt(String.valueOf(o).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static int num(Map<String, Object> r, String k) {
		return toInt(r.get(k));
	}

	static double dbl(Map<String, Object> r, String k) {
		Object o = r.get(k);
		return o instanceof Number ? ((Number) o).doubleValue() : 0;
	}

	static String str(Map<String, Object> r, String k) {
		Object o = r.get(k);
		return o == null ? "" : String.valueOf(o);
	}

	static boolean isMobile(String s) {
		return s.matches("^((13[0-9])|(147)|(15[^4,\\D])|(18[0-9]))\\d{8}$");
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

	/** Decodes a Base64 picture, keeps it and returns its path relative to the site root. */
	String store(String prefix, String base64) {
		byte[] data = Base64.getMimeDecoder().decode(base64.replace(' ', '+'));
		String path = "uploads/" + prefix + (++uploads) + (data.length > 3 && data[1] == 'P' ? ".png" : ".jpg");
		files.put(path, data);
		return path;
	}
}
