/*
 * Registers one handler per request path through on(), and moreRoutes() must run before those
 * paths can be answered. Each handler reads parameters with r.get or r.num and reads or changes
 * the shared JSON state st in place, so a game cancelled, a post added or a cashier created is
 * seen by later requests. Handlers return error objects from code() or res() directly, while
 * admin, employee, shopOfUser and customerOr throw an Answer or fail() result that ends the
 * handler early. Member-card payment takes two calls. reserve adds a YK order with status "50" and
 * a verification code, and resendVerifyCode can replace that code while the order is still "50".
 * consume checks the code and the member balance, moves the amount from balance to income, sets
 * the order to "10" and removes the code.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the back end's other endpoints: the APP base (updates, ad.php, reward games, table
 * posts), the API base (chat users, visitors, the shop's money flows), the FB base (recharge orders,
 * which stay unpaid), the server time, the appos api.php income page and the appos.do cashier and
 * member-card payment calls.
 */
abstract class MoreRoutes extends ShopRoutes {
	static final String APPOS = "shopApp/mobile/appos.do?";

	void moreRoutes() {
		// ---- APP ----
		on("app/appShopUpdate.php", r -> {
			JsonObject app = st.getAsJsonObject("app"), c = st.getAsJsonObject("campaign");
			return ok("filePath", url(s(app, "filePath")), "isFresh", newer(r.get("appV"), s(app, "version")) <= 0,
					"isMustUpdate", newer(r.get("appV"), s(app, "minVersion")) > 0, "updateTime", s(app, "updateTime"),
					"version", s(app, "version"), "description", s(app, "description"), "campaignShowContent",
					s(c, "content"), "campaignShowType", i(c, "showType"), "campaignTitle", s(c, "title"),
					"campaignUrl", url(s(c, "url")), "haveNewCampaign", !s(c, "title").isEmpty());
		});
		on("app/ad.php?kzShopBanner", r -> {
			JsonArray l = new JsonArray();
			for (JsonObject b : list(a(st, "banners")))
				l.add(obj("imgUrl", url(s(b, "imgUrl")), "title", s(b, "title"), "url", url(s(b, "url"))));
			return l;
		});
		on("app/ad.php?payMode", r -> {
			JsonObject pm = st.getAsJsonObject("payModes");
			return ok("success", true, "result", obj("update", !s(pm, "version").equals(r.get("dataV")), "data", pm));
		});
		on("app/campaign/beg.php?virtualGame", r -> {
			JsonObject c = customer(r.get("begUserId")), shop = shopOfUser(r);
			if (c == null) // the batch reward names the customer by chat id
				c = find(a(st, "customers"), "hxUserId", r.get("begUserId"));
			if (c == null)
				return code("102", "用户不存在");
			JsonObject g = find(a(st, "games"), "game_id", r.get("gameId"));
			if (!r.get("gameId").isEmpty() && (g == null || i(g, "status") != 1))
				return code("404", "筹饭已结束");
			int amt = r.num("wantGiveAmt", (int) Math.round(dbl0(s(shop, "redbag")) * 100)); // cents; redbag in yuan
			return reward(shop, c, amt > 0 ? amt : 1);
		});
		on("app/campaign/beg.php?begUser", r -> {
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject b : desc(a(shopOfUser(r), "begs"), "beg_time", false)) {
				JsonObject c = customer(s(b, "beg_user_id"));
				l.add(obj("name", s(c, "name"), "beg_time", s(b, "beg_time"), "give_amt", s(b, "give_amt"), "icon",
						url(s(c, "icon")), "beg_user_id", s(b, "beg_user_id")));
			}
			return ok("data", obj("begUser", arr(page(l, r, 10))));
		});
		on("app/campaign/beg.php?beg", r -> customer(r.get("giveUserId")) == null ? code("102", "用户不存在")
				: ok("data", obj()));
		on("app/campaign/beg.php?curGame", r -> {
			JsonObject g = find(a(st, "games"), "game_id", r.get("gameId"));
			return g == null ? code("404", "筹饭不存在") : ok("data", obj("myGame", myGame(g)));
		});
		on("app/campaign/beg3.php?curGame", r -> {
			JsonObject g = activeGame(r.get("userId"));
			return g == null ? code("404", "TA还没有发起筹饭") : ok("data", obj("myGame", myGame(g)));
		});
		on("app/campaign/beg.php?cancel", r -> {
			JsonObject g = find(a(st, "games"), "game_id", r.get("gameId"));
			if (g == null)
				return code("404", "筹饭不存在");
			if (!s(g, "user_id").equals(r.get("userId")))
				return code("401", "只能取消自己的筹饭");
			g.addProperty("status", 2);
			return ok();
		});
		on("app/tablePost.php?post", r -> {
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject p : desc(a(st, "posts"), "post_time", false))
				if (s(p, "game_id").equals(r.get("gameId")) && (!"1".equals(r.get("type")) || "1".equals(s(p, "type")))) {
					JsonObject o = p.deepCopy(), u = person(s(p, "user_id"));
					if (u != null) {
						o.addProperty("name", s(u, "name"));
						o.addProperty("icon", url(s(u, "icon")));
					}
					o.addProperty("reply_user_name", s(find(a(st, "posts"), "post_id", s(p, "reply_post_id")), "name"));
					l.add(o);
				}
			return ok("tablePost", obj("post", arr(page(l, r, 10))));
		});
		on("app/report.php", r -> {
			if (person(r.get("userId")) == null || r.get("reportId").isEmpty() || r.get("content").isEmpty())
				return code("999", "举报失败");
			a(st, "reports").add(obj("userId", r.get("userId"), "reportId", r.get("reportId"), "msgId", r.get("msgId"),
					"reportCategory", r.get("reportCategory"), "content", r.get("content"), "time", now()));
			return ok();
		});
		on("app/tablePost.php?add", r -> {
			JsonObject u = person(r.get("userId"));
			if (find(a(st, "games"), "game_id", r.get("gameId")) == null || u == null || r.get("content").isEmpty())
				return code("999", "发表失败");
			a(st, "posts").add(obj("post_id", next(), "game_id", r.get("gameId"), "user_id", r.get("userId"), "name",
					s(u, "name"), "content", r.get("content"), "post_time", now(), "type", "0", "is_reply",
					r.num("isReply", 0), "reply_post_id", r.get("replyPostId")));
			return ok();
		});

		// ---- API ----
		on("api/usersInfo", r -> {
			JsonArray l = new JsonArray();
			for (String id : r.get("hxUserIds").split(",")) {
				JsonObject c = find(a(st, "customers"), "hxUserId", id.trim()), u = find(a(st, "users"), "hxUserName", id.trim());
				JsonObject p = c != null ? c : u;
				if (p != null)
					l.add(obj("userId", s(p, "userId"), "name", s(p, "name"), "icon", url(s(p, "icon")), "hxUserId",
							id.trim(), "userType", i(p, "userType")));
			}
			return ok("list", l);
		});
		on("api/stayedStore", r -> {
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject v : list(a(customerOr(r.get("userId1")), "stayed"))) {
				JsonObject shop = shop(s(v, "providerId"));
				if (shop != null)
					l.add(obj("name", s(shop, "provider_name"), "value", s(shop, "address"), "description",
							url(s(shop, "icon"))));
			}
			return ok("items", arr(page(l, r, 10)));
		});
		on("api/recentVisitors", r -> {
			String target = r.get("userId1").isEmpty() ? r.get("userId") : r.get("userId1");
			JsonObject t = person(target);
			if (t == null)
				return code("102", "用户不存在");
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject v : desc(a(t, "visitors"), "scanTime", false)) {
				JsonObject c = customer(s(v, "userId"));
				if (c != null)
					l.add(obj("name", s(c, "name"), "icon", url(s(c, "icon")), "userId", s(c, "userId"), "scanTime",
							s(v, "scanTime"), "birthday", s(c, "birthday"), "scannedBefore", s(v, "scannedBefore"),
							"gender", s(c, "gender")));
			}
			return ok("count", String.valueOf(l.size()), "list", arr(page(l, r, 10)));
		});
		on("api/attention", r -> {
			JsonObject c = r.get("attendUserId").isEmpty() ? find(a(st, "customers"), "phone", r.get("mobileNumber"))
					: customer(r.get("attendUserId"));
			if (c == null)
				return code("102", "用户不存在");
			c.addProperty("followed", "1");
			return ok("userId", s(c, "userId"), "name", s(c, "name"), "gender", s(c, "gender"), "age",
					age(s(c, "birthday")), "signature", s(c, "signature"), "constellation", s(c, "constellation"),
					"icon", url(s(c, "icon")), "hxUserId", s(c, "hxUserId"));
		});

		on("api/userInfo", r -> {
			JsonObject c = customerOr(r.get("userId1"));
			int games = 0, praised = 0;
			for (JsonObject g : list(a(st, "games")))
				if (s(g, "user_id").equals(s(c, "userId"))) {
					games++;
					for (JsonObject p : list(a(st, "posts")))
						praised += s(p, "game_id").equals(s(g, "game_id")) ? 1 : 0;
				}
			String followed = "1".equals(s(c, "followed")) ? "1" : "0";
			JsonArray wall = new JsonArray();
			for (JsonElement photo : a(c, "imageWall"))
				wall.add(obj("imageThbUrl", url(photo.getAsString()), "imageOrgUrl", url(photo.getAsString())));
			return ok("isConcernedFriend", followed, "userInfo", obj("userId", s(c, "userId"), "name", s(c, "name"),
					"icon", url(s(c, "icon")), "gender", s(c, "gender"), "birthday", s(c, "birthday"), "age",
					age(s(c, "birthday")), "signature", s(c, "signature"),
					"hxUserId", s(c, "hxUserId"), "userType", String.valueOf(i(c, "userType")), "isConcernedFriend",
					followed, "isHaveRaising", activeGame(s(c, "userId")) == null ? "0" : "1", "raisingSuccessCount",
					String.valueOf(games), "praisedCount", String.valueOf(praised), "imageWallList", wall));
		});
		// ---- API: the shop's account funds (its settled orders) and meal allowance (paid recharges) ----
		on("api/transactionFlowing", r -> {
			List<JsonObject> l = new ArrayList<JsonObject>();
			long sum = 0;
			for (JsonObject o : desc(arr(settled(shopOfUser(r), "")), "checkTime", false)) {
				sum += i(o, "consumeNum");
				l.add(obj("type", "1", "price", s(o, "consumeNum"), "purchaseTime", s(o, "checkTime"), "memo",
						"KB".equals(s(o, "consumeType")) ? "消费码核销" : "会员卡收款"));
			}
			return ok("balance", yuan(sum), "list", arr(page(l, r, 20)));
		});
		on("api/providerFlowing", r -> {
			List<JsonObject> l = new ArrayList<JsonObject>();
			long sum = 0;
			for (JsonObject o : desc(a(st, "payOrders"), "purchaseTime", false))
				if (s(o, "userId").equals(r.get("userId")) && "paid".equals(s(o, "status"))) {
					long cents = Math.round(dbl0(s(o, "totalPay")) * 100);
					sum += cents;
					l.add(obj("type", "1", "price", cents, "purchaseTime", s(o, "purchaseTime"), "memo", "充值"));
				}
			return ok("balance", yuan(sum), "list", arr(page(l, r, 20)));
		});

		// ---- FB: recharge ----
		on("fb/purchaseBonus", r -> ok("productId", s(st, "productId"), "list", st.get("products")));
		on("fb/purchase", r -> {
			double price = dbl(r.get("productPrice"));
			JsonObject u = user(r.get("userId"));
			if (u == null)
				return obj("code", "000", "success", false, "errorCode", "999", "errorInfo", "用户不存在");
			if (!(price >= 1 && price <= 1000))
				return obj("code", "000", "success", false, "errorCode", "501", "errorInfo", "充值金额应在1到1000元之间");
			String id = "P" + stamp() + next(), total = yuan(Math.round(price * 100));
			JsonObject card = find(a(st, "cards"), "userId", s(u, "userId"));
			a(st, "payOrders").add(obj("orderId", id, "userId", s(u, "userId"), "productId", r.get("productId"),
					"payMode", r.get("payMode"), "totalPay", total, "purchaseTime", now(), "status", "unpaid"));
			return obj("code", "000", "success", true, "orderId", id, "cardId", s(card, "card_id"), "totalPay", total,
					"purchaseTime", now(), "outTradeNo", id, "alipayClient",
					"out_trade_no=\"" + id + "\"&total_fee=\"" + total + "\"", "alipayWapUrl", "", "appid", "",
					"appKey", "", "noncestr", Long.toHexString(random.nextLong()), "packageValue", "Sign=WXPay",
					"partnerid", "", "prepayid", id, "sign", "", "timestamp",
					String.valueOf(System.currentTimeMillis() / 1000));
		});
		on("time", r -> stamp());

		// ---- appos.do: cashiers ----
		on(APPOS + "createAccount", r -> {
			JsonObject shop = admin(r);
			String name = gbk(r.get("empName")), phone = r.get("empPhoneNum");
			if (name.isEmpty() || !isPhone(phone))
				return res(false, "请填写员工姓名和正确的手机号");
			JsonObject u = userByPhone(phone);
			for (JsonObject c : list(a(st, "cards")))
				if (u != null && s(c, "userId").equals(s(u, "userId")) && s(c, "provider_id").equals(s(shop, "provider_id"))
						&& !"03".equals(s(c, "account_status")))
					return res(false, "该手机号已是本店员工");
			if (u == null) {
				String id = next();
				u = obj("userId", id, "phone", phone, "password", r.get("empPwd").toLowerCase(), "name", name,
						"hxUserName", "shop" + id, "hxPassword", md5(id + random.nextLong()).substring(0, 8));
				a(st, "users").add(u);
				ChatAccounts.put(s(u, "hxUserName"), s(u, "hxPassword"));
			}
			String id = "E" + next();
			a(st, "cards").add(obj("card_id", id, "outer_card_id", id, "userId", s(u, "userId"), "provider_id",
					s(shop, "provider_id"), "role", "收银员", "account_status", "01", "name", name));
			return res(true, "");
		});
		on(APPOS + "accountList", r -> {
			JsonObject shop = shop(r.get("providerId"));
			JsonArray l = new JsonArray();
			if (shop != null && isAdmin(shop, r.get("mainCardId"), r.get("cardId")))
				for (JsonObject c : list(a(st, "cards")))
					if (s(c, "provider_id").equals(s(shop, "provider_id")) && !s(c, "role").contains("管理员")
							&& !"03".equals(s(c, "account_status")))
						l.add(obj("name", s(c, "name"), "phoneNum", s(user(s(c, "userId")), "phone"), "status",
								s(c, "account_status"), "statusName", "02".equals(s(c, "account_status")) ? "冻结" : "正常",
								"empCardId", s(c, "card_id")));
			return l;
		});
		on(APPOS + "modifyAccount", r -> {
			JsonObject c = employee(r, admin(r));
			String name = gbk(r.get("empName"));
			if (name.isEmpty())
				return res(false, "请填写员工姓名");
			c.addProperty("name", name);
			JsonObject u = user(s(c, "userId")), other = userByPhone(r.get("empPhoneNum"));
			if (isPhone(r.get("empPhoneNum")) && (other == null || other == u))
				u.addProperty("phone", r.get("empPhoneNum"));
			return res(true, "");
		});
		on(APPOS + "modifyAccountStatus", r -> {
			JsonObject c = employee(r, admin(r));
			if (!r.get("empStatus").matches("0[123]"))
				return res(false, "状态错误");
			c.addProperty("account_status", r.get("empStatus"));
			return res(true, "");
		});

		// ---- appos api.php: today's income page ----
		on("appos/api.php?todayIncome", r -> {
			r.p.put("timeLevel", "1");
			return html(shopOf(r), r, "");
		});

		// ---- appos.do: member-card payment ----
		on(APPOS + "reserve", r -> {
			JsonObject card = card(r.get("mainCardId"));
			if (card == null)
				card = card(r.get("cardId"));
			JsonObject shop = card == null ? null : shop(s(card, "provider_id"));
			JsonObject c = find(a(st, "customers"), "phone", r.get("phoneNum"));
			JsonObject m = c == null || shop == null ? null : find(a(shop, "members"), "userId", s(c, "userId"));
			int amount = r.num("amount", 0);
			String err = shop == null || !"01".equals(s(card, "account_status")) ? "账户不可用"
					: amount <= 0 ? "金额错误" : c == null ? "该用户不存在" : m == null ? "该用户不是本店会员"
							: i(m, "balance") < amount ? "会员卡余额不足" : null;
			if (err != null)
				return obj("success", false, "message", URLEncoder.encode(err, "GBK"));
			String id = next();
			a(shop, "orders").add(obj("reserveId", id, "phoneNum", r.get("phoneNum"), "tradeId", "T" + id, "consumeType",
					"YK", "consumeNum", String.valueOf(amount), "consumeTime", now(), "consumeStatus", "50",
					"checkStatus", "0", "checkTime", "", "comments", "100", "verifyCode", newCode(r.get("phoneNum"), 4)));
			return obj("success", true, "message", "", "code", id + ":" + next());
		});
		on(APPOS + "consume", r -> {
			JsonObject[] so = reserved(r.get("reserveId"));
			if (so == null)
				return res(false, "订单不存在");
			JsonObject o = so[1], c = find(a(st, "customers"), "phone", s(o, "phoneNum"));
			JsonObject m = c == null ? null : find(a(so[0], "members"), "userId", s(c, "userId"));
			if (!"50".equals(s(o, "consumeStatus")))
				return res(false, "该订单已消费");
			if (!s(o, "verifyCode").equals(r.get("verifyCode")))
				return res(false, "验证码错误");
			if (m == null || i(m, "balance") < i(o, "consumeNum"))
				return res(false, "会员卡余额不足");
			m.addProperty("balance", i(m, "balance") - i(o, "consumeNum"));
			m.addProperty("income", i(m, "income") + i(o, "consumeNum"));
			o.addProperty("consumeStatus", "10");
			o.addProperty("checkStatus", "1");
			o.addProperty("checkTime", now());
			o.remove("verifyCode");
			return res(true, "");
		});
		on(APPOS + "resendVerifyCode", r -> {
			JsonObject[] so = reserved(r.get("reserveId"));
			if (so == null || !"50".equals(s(so[1], "consumeStatus")))
				return res(false, "订单不存在或已消费");
			so[1].addProperty("verifyCode", newCode(s(so[1], "phoneNum"), 4));
			return obj("success", true, "message", "", "code", s(so[1], "reserveId") + ":" + next());
		});
	}

	// ---- helpers ----

	static JsonObject res(boolean success, String msg) {
		return obj("success", success, "message", msg, "msg", msg);
	}

	/** A value the app URL-encoded as GBK before sending. */
	static String gbk(String v) {
		try {
			return URLDecoder.decode(v, "GBK").trim();
		} catch (Exception e) {
			return v;
		}
	}

	/** The shop of the request's providerId, when one of its cards is that shop's admin. */
	JsonObject admin(Req r) {
		JsonObject shop = shop(r.get("providerId"));
		if (shop == null || !isAdmin(shop, r.get("mainCardId"), r.get("cardId")))
			throw new Answer(res(false, "没有权限"));
		return shop;
	}

	/** The shop's cashier card named by empCardId. */
	JsonObject employee(Req r, JsonObject shop) {
		JsonObject c = card(r.get("empCardId"));
		if (c == null || !s(c, "provider_id").equals(s(shop, "provider_id")) || s(c, "role").contains("管理员"))
			throw new Answer(res(false, "员工不存在"));
		return c;
	}

	/** The shop of frompid, else the shop of the user's first card. */
	JsonObject shopOfUser(Req r) {
		JsonObject shop = shop(r.get("frompid"));
		JsonObject card = find(a(st, "cards"), "userId", r.get("userId"));
		if (shop == null && card != null)
			shop = shop(s(card, "provider_id"));
		if (shop == null)
			throw fail("999", "商户不存在");
		return shop;
	}

	JsonObject customerOr(String userId) {
		JsonObject c = customer(userId);
		if (c == null)
			throw fail("102", "用户不存在");
		return c;
	}

	/** The shop and the member-card order with this reserve id. */
	JsonObject[] reserved(String reserveId) {
		for (JsonObject shop : list(a(st, "shops"))) {
			JsonObject o = find(a(shop, "orders"), "reserveId", reserveId);
			if (o != null && "YK".equals(s(o, "consumeType")))
				return new JsonObject[] { shop, o };
		}
		return null;
	}

	JsonObject myGame(JsonObject g) {
		JsonObject c = customer(s(g, "user_id")), shop = shop(s(g, "provider_id"));
		return obj("user_id", s(g, "user_id"), "provider_id", s(g, "provider_id"), "game_id", s(g, "game_id"),
				"max_amt", s(g, "max_amt"), "min_amt", s(g, "min_amt"), "current_amt", i(g, "current_amt"),
				"beg_explain", s(g, "beg_explain"), "beg_msg", s(g, "beg_msg"), "expire_time", s(g, "expire_time"),
				"status", i(g, "status"), "icon", url(s(c, "icon")), "name", s(c, "name"), "birthday",
				s(c, "birthday"), "gender", s(c, "gender"), "provider_name", s(shop, "provider_name"),
				"provider_icon_url", url(s(shop, "icon")), "hx_user_id", s(c, "hxUserId"));
	}
}
