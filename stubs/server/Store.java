package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Stand-in for the shop back end's data store: the state of ShopServer, kept as JSON in memory and
 * seeded from stubs/server/seed.json, with the lookups and computations its endpoints share.
 */
abstract class Store {
	static final String SEED = "stubs/server/seed.json";

	/** One request: its path (after the base URL) and its query and form parameters. */
	static final class Req {
		final String path;
		final Map<String, String> p;

		Req(String path, Map<String, String> p) {
			this.path = path;
			this.p = p;
		}

		/** The parameter, or "" when it is missing or was sent as a null. */
		String get(String k) {
			String v = p.get(k);
			return v == null || "null".equals(v) ? "" : v.trim();
		}

		int num(String k, int def) {
			try {
				return Integer.parseInt(get(k));
			} catch (NumberFormatException e) {
				return def;
			}
		}
	}

	/** Thrown by a handler to answer at once with the given body. */
	static final class Answer extends RuntimeException {
		final Object body;

		Answer(Object body) {
			super(null, null, false, false);
			this.body = body;
		}
	}

	interface H {
		Object run(Req r) throws Exception;
	}

	final Map<String, H> routes = new HashMap<String, H>();
	JsonObject st;
	final Map<String, String> sms = new HashMap<String, String>();
	final Set<String> loggedOut = new HashSet<String>();
	final Map<String, byte[]> images = new HashMap<String, byte[]>();
	final Random random = new Random();
	String base;
	int seq;

	/** Loads the seed: plain passwords become their MD5, and every chat account is registered. */
	void load() throws Exception {
		Reader in = new InputStreamReader(Files.newInputStream(Paths.get(SEED)), StandardCharsets.UTF_8);
		try {
			st = JsonParser.parseReader(in).getAsJsonObject();
		} finally {
			in.close();
		}
		sms.clear();
		loggedOut.clear();
		images.clear();
		ChatRelay.clear();
		seq = 1000;
		for (JsonObject u : list(a(st, "users"))) {
			u.addProperty("password", md5(s(u, "password")));
			ChatAccounts.put(s(u, "hxUserName"), s(u, "hxPassword"));
		}
		for (JsonObject c : list(a(st, "customers")))
			ChatAccounts.put(s(c, "hxUserId"), s(c, "hxPassword"));
	}

	void on(String path, H h) {
		routes.put(path, h);
	}

	// ---- JSON helpers ----

	static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i + 1 < kv.length; i += 2)
			put(o, (String) kv[i], kv[i + 1]);
		return o;
	}

	static void put(JsonObject o, String k, Object v) {
		if (v instanceof JsonElement)
			o.add(k, (JsonElement) v);
		else if (v instanceof Number)
			o.addProperty(k, (Number) v);
		else if (v instanceof Boolean)
			o.addProperty(k, (Boolean) v);
		else
			o.addProperty(k, v == null ? "" : v.toString());
	}

	static JsonObject code(String code, String msg, Object... kv) {
		JsonObject o = obj(kv);
		o.addProperty("code", code);
		o.addProperty("msg", msg);
		return o;
	}

	static JsonObject ok(Object... kv) {
		return code("000", "成功", kv);
	}

	static Answer fail(String code, String msg) {
		return new Answer(code(code, msg));
	}

	static String s(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static int i(JsonObject o, String k) {
		try {
			return (int) Math.round(Double.parseDouble(s(o, k)));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static JsonArray a(JsonObject o, String k) {
		JsonElement e = o.get(k);
		if (e == null || !e.isJsonArray()) {
			e = new JsonArray();
			o.add(k, e);
		}
		return e.getAsJsonArray();
	}

	static List<JsonObject> list(JsonArray arr) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonElement e : arr)
			l.add(e.getAsJsonObject());
		return l;
	}

	static JsonObject find(JsonArray arr, String k, String v) {
		if (v == null || v.isEmpty())
			return null;
		for (JsonElement e : arr)
			if (v.equals(s(e.getAsJsonObject(), k)))
				return e.getAsJsonObject();
		return null;
	}

	static JsonArray arr(List<? extends JsonElement> l) {
		JsonArray a = new JsonArray();
		for (JsonElement e : l)
			a.add(e);
		return a;
	}

	/** The array's objects, the greatest key first (compared as numbers when numeric). */
	static List<JsonObject> desc(JsonArray arr, final String key, final boolean numeric) {
		List<JsonObject> l = list(arr);
		Collections.sort(l, new Comparator<JsonObject>() {
			public int compare(JsonObject x, JsonObject y) {
				return numeric ? Integer.compare(i(y, key), i(x, key)) : s(y, key).compareTo(s(x, key));
			}
		});
		return l;
	}

	/** The page asked by pageNo (from 1) and pageSize. */
	static <T> List<T> page(List<T> l, Req r, int size) {
		size = Math.max(1, r.num("pageSize", size));
		int from = Math.max(0, (r.num("pageNo", 1) - 1) * size);
		return from >= l.size() ? new ArrayList<T>() : new ArrayList<T>(l.subList(from, Math.min(l.size(), from + size)));
	}

	// ---- values ----

	static String md5(String p) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(p.getBytes(StandardCharsets.UTF_8)))
			sb.append(String.format("%02x", b & 0xff));
		return sb.toString();
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	static String yuan(long cents) {
		return String.format(Locale.US, "%.2f", cents / 100.0);
	}

	static boolean isPhone(String p) {
		return p.matches("1\\d{10}");
	}

	String next() {
		return String.valueOf(++seq);
	}

	String newCode(String phone, int digits) {
		String c = String.valueOf((int) Math.pow(10, digits - 1) + random.nextInt(9 * (int) Math.pow(10, digits - 1)));
		sms.put(phone, c);
		return c;
	}

	String url(String src) {
		return src.isEmpty() || src.startsWith("http") ? src : base + src;
	}

	// ---- entities ----

	JsonObject user(String id) {
		return find(a(st, "users"), "userId", id);
	}

	JsonObject userByPhone(String phone) {
		return find(a(st, "users"), "phone", phone);
	}

	/** A card by its card id or its outer card id; a deleted card is gone. */
	JsonObject card(String id) {
		for (JsonObject c : list(a(st, "cards")))
			if (!id.isEmpty() && (id.equals(s(c, "card_id")) || id.equals(s(c, "outer_card_id")))
					&& !"03".equals(s(c, "account_status")))
				return c;
		return null;
	}

	JsonObject shop(String providerId) {
		return find(a(st, "shops"), "provider_id", providerId);
	}

	/** The shop a request acts on: its providerId, else the shop of its cardId. */
	JsonObject shopOf(Req r) {
		JsonObject shop = shop(r.get("providerId"));
		JsonObject card = card(r.get("cardId"));
		if (shop == null && card != null)
			shop = shop(s(card, "provider_id"));
		if (shop == null)
			throw fail("999", "商户不存在");
		return shop;
	}

	/** The user behind the request's cardId. */
	JsonObject userOf(Req r) {
		JsonObject card = card(r.get("cardId"));
		JsonObject u = card == null ? null : user(s(card, "userId"));
		if (u == null)
			throw fail("999", "账户不存在");
		return u;
	}

	/** True when one of the cards is an admin of the shop. */
	boolean isAdmin(JsonObject shop, String... cardIds) {
		for (String id : cardIds) {
			JsonObject c = card(id);
			if (c != null && s(c, "provider_id").equals(s(shop, "provider_id")) && s(c, "role").contains("管理员")
					&& "01".equals(s(c, "account_status")))
				return true;
		}
		return false;
	}

	JsonObject customer(String userId) {
		return find(a(st, "customers"), "userId", userId);
	}

	/** A customer or a shop user, by user id. */
	JsonObject person(String userId) {
		JsonObject c = customer(userId);
		return c != null ? c : user(userId);
	}

	/** The customer's game in progress, or null. */
	JsonObject activeGame(String userId) {
		for (JsonObject g : list(a(st, "games")))
			if (s(g, "user_id").equals(userId) && i(g, "status") == 1)
				return g;
		return null;
	}

	static int age(String birthday) {
		if (birthday.length() < 4)
			return 0;
		return Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(birthday.substring(0, 4));
	}

	/** The public fields of a customer, as the user lists carry them. */
	JsonObject userInfo(JsonObject c, String eventTime) {
		JsonObject g = activeGame(s(c, "userId"));
		return obj("userId", s(c, "userId"), "hxUserId", s(c, "hxUserId"), "name", s(c, "name"), "gender",
				s(c, "gender"), "birthday", s(c, "birthday"), "eventTime", eventTime, "signature", s(c, "signature"),
				"icon", url(s(c, "icon")), "currentAmt", g == null ? "0" : s(g, "current_amt"), "maxAmt",
				g == null ? "0" : s(g, "max_amt"));
	}

	// ---- money ----

	/** Start of the period a timeLevel names: 1 today, 2 the last 7 days, 3 this month, else all time. */
	static String since(String timeLevel) {
		Calendar c = Calendar.getInstance();
		if ("2".equals(timeLevel))
			c.add(Calendar.DAY_OF_MONTH, -6);
		else if ("3".equals(timeLevel))
			c.set(Calendar.DAY_OF_MONTH, 1);
		else if (!"1".equals(timeLevel))
			return "";
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
	}

	/** The shop's settled orders: consumption codes checked (KB) and member-card payments made. */
	static List<JsonObject> settled(JsonObject shop, String since) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject o : list(a(shop, "orders")))
			if ("1".equals(s(o, "checkStatus")) && s(o, "checkTime").compareTo(since) >= 0)
				l.add(o);
		return l;
	}

	/** Counts and sums of the settled orders, in the period and in all. */
	static JsonObject incomeSummary(JsonObject shop, String timeLevel) {
		JsonObject o = new JsonObject();
		for (int all = 0; all < 2; all++) {
			long kb = 0, yk = 0;
			int kbn = 0, ykn = 0;
			for (JsonObject r : settled(shop, all == 1 ? "" : since(timeLevel)))
				if ("KB".equals(s(r, "consumeType"))) {
					kb += i(r, "consumeNum");
					kbn++;
				} else {
					yk += i(r, "consumeNum");
					ykn++;
				}
			String t = all == 1 ? "Total" : "";
			put(o, "consumeCount" + t, String.valueOf(kbn));
			put(o, "consumeIncome" + t, yuan(kb));
			put(o, "storeCount" + t, String.valueOf(ykn));
			put(o, "storeIncome" + t, yuan(yk));
			put(o, "totalIncome" + t, yuan(kb + yk));
		}
		o.addProperty("settleAmt", s(o, "totalIncome"));
		return o;
	}
}
