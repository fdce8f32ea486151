/*
 * Registers the shop-side handlers with on(...), each under a "shop/..." path; a handler reads
 * request parameters through r.get or r.num, reads or edits the JSON state in st (users, cards,
 * shops, customers, banks) and answers with ok(...), with code(...) carrying an error code and
 * message, or with an HTML string. The handlers exist only after shopRoutes() has run. Login
 * clears the logged-out marks that logout adds to loggedOut, and the SMS handlers share the sms
 * map through newCode and checkCode, which throws fail(...) on a mismatch and, when asked, drops
 * the used code. Uploads put the decoded bytes into images under a generated name. Timed discounts
 * are filtered, and marked waiting or running, by comparing 14-digit yyyyMMddHHmmss stamps as
 * strings.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Stand-in for the shop back end's SHOP endpoints (login, account, shop, money, members, nearby):
 * each answer is computed from the request and the Store's state.
 */
abstract class ShopRoutes extends Store {

	void shopRoutes() {
		// ---- account ----
		on("shop/login", r -> {
			List<JsonObject> cards = new ArrayList<JsonObject>();
			JsonObject u = null;
			if (!r.get("userName").isEmpty()) {
				u = userByPhone(r.get("userName"));
				for (JsonObject c : list(a(st, "cards")))
					if (u != null && s(c, "userId").equals(s(u, "userId")) && !"03".equals(s(c, "account_status")))
						cards.add(c);
			} else {
				JsonObject c = card(r.get("cardId"));
				if (c != null && s(c, "provider_id").equals(r.get("providerId"))) {
					u = user(s(c, "userId"));
					cards.add(c);
				}
			}
			if (u == null || cards.isEmpty() || !s(u, "password").equalsIgnoreCase(r.get("pwd")))
				return code("300", "账号或密码错误");
			JsonArray l = new JsonArray();
			for (JsonObject c : cards) {
				JsonObject shop = shop(s(c, "provider_id"));
				loggedOut.remove(s(c, "card_id"));
				loggedOut.remove(s(c, "outer_card_id"));
				l.add(obj("approve_status", s(shop, "approve_status"), "card_id", s(c, "card_id"), "provider_type",
						s(shop, "provider_type"), "provider_id", s(c, "provider_id"), "outer_card_id",
						s(c, "outer_card_id"), "role", s(c, "role"), "provider_name", s(shop, "provider_name"),
						"account_status", s(c, "account_status"), "address", s(shop, "address"), "fail_msg",
						s(shop, "fail_msg")));
			}
			return ok("sig", UUID.randomUUID().toString().replace("-", ""), "userId", s(u, "userId"), "hxUserName",
					s(u, "hxUserName"), "hxPassword", s(u, "hxPassword"), "list", l);
		});
		on("shop/logout", r -> {
			loggedOut.add(r.get("cardId"));
			return ok();
		});
		on("shop/modifyPwd", r -> {
			JsonObject u = userOf(r);
			if (!s(u, "password").equalsIgnoreCase(r.get("originalPwd")))
				return code("301", "原密码错误");
			u.addProperty("password", r.get("newPwd").toLowerCase());
			return ok();
		});
		on("shop/updateUuid", r -> {
			JsonObject c = card(r.get("cardId"));
			if (c != null)
				c.addProperty("uuid", r.get("newUuid"));
			return ok();
		});
		on("shop/forgetPwdSendSMS", r -> {
			String phone = r.get("phoneNum");
			if (!isPhone(phone))
				return code("101", "手机格式错误");
			if (userByPhone(phone) == null)
				return code("102", "手机号尚未注册");
			newCode(phone, 6);
			return ok();
		});
		on("shop/sendSMSCode", r -> {
			if (!isPhone(r.get("phoneNum")))
				return code("101", "手机格式错误");
			newCode(r.get("phoneNum"), 6);
			return ok();
		});
		on("shop/verifyCode", r -> {
			checkCode(r.get("phoneNum"), r.get("verify"), false);
			return ok();
		});
		on("shop/forgetPassword", r -> {
			JsonObject u = userByPhone(r.get("phoneNum"));
			if (u == null)
				return code("102", "手机号尚未注册");
			checkCode(r.get("phoneNum"), r.get("verify"), true);
			u.addProperty("password", r.get("password").toLowerCase());
			return ok();
		});
		on("shop/bindingPhoneNum", r -> {
			JsonObject u = userOf(r);
			String phone = r.get("phoneNum");
			if (!isPhone(phone))
				return code("101", "手机格式错误");
			if (userByPhone(phone) != null && userByPhone(phone) != u)
				return code("100", "手机号已被注册");
			checkCode(phone, r.get("verify"), true);
			u.addProperty("phone", phone);
			return ok();
		});
		on("shop/modifyPhoneNum", r -> {
			JsonObject u = userOf(r);
			String phone = r.get("phoneNum");
			if (!isPhone(r.get("originalNum")))
				return code("103", "原手机号格式错误");
			if (!isPhone(phone))
				return code("101", "手机号格式错误");
			if (!r.get("originalNum").equals(s(u, "phone")))
				return code("102", "手机号未注册");
			if (!s(u, "password").equalsIgnoreCase(r.get("password")))
				return code("301", "密码错误");
			if (userByPhone(phone) != null && userByPhone(phone) != u)
				return code("100", "手机号已被注册");
			checkCode(phone, r.get("verify"), true);
			u.addProperty("phone", phone);
			return ok();
		});
		on("shop/getPhoneNum", r -> ok("phoneNum", s(userOf(r), "phone")));
		on("shop/appClientUpdate", r -> {
			JsonObject app = st.getAsJsonObject("app");
			return ok("isFresh", String.valueOf(newer(r.get("appV"), s(app, "version")) <= 0), "version",
					s(app, "version"), "updateTime", s(app, "updateTime"), "isMustUpdate",
					String.valueOf(newer(r.get("appV"), s(app, "minVersion")) > 0), "isQcodeHide",
					s(app, "isQcodeHide"), "content", s(app, "description"), "filePath", url(s(app, "filePath")));
		});

		// ---- shop ----
		on("shop/getProviderInfo", r -> {
			JsonObject shop = shopOf(r);
			return ok("providerName", s(shop, "provider_name"), "address", s(shop, "address"), "providerTradeName",
					s(shop, "providerTradeName"), "principal", s(shop, "principal"), "phoneNum", s(shop, "phoneNum"),
					"lng", s(shop, "lng"), "lat", s(shop, "lat"), "isBindingBank", shop.has("bank"), "isUploadPic",
					a(shop, "photos").size() > 0, "icon", url(s(shop, "icon")));
		});
		on("shop/bindingPosition", r -> {
			JsonObject shop = shopOf(r);
			try {
				Double.parseDouble(r.get("lat"));
				Double.parseDouble(r.get("lng"));
			} catch (NumberFormatException e) {
				return code("999", "位置错误");
			}
			shop.addProperty("lat", r.get("lat"));
			shop.addProperty("lng", r.get("lng"));
			return ok();
		});
		on("shop/addShopInfo", r -> {
			shopOf(r).addProperty("profile", r.get("contents"));
			return ok();
		});
		on("shop/getShopInfo", r -> ok("data", obj("contents", s(shopOf(r), "profile"))));
		on("shop/saveShopNotice", r -> {
			JsonObject shop = shopOf(r);
			if (r.get("contents").isEmpty())
				return code("999", "公告不能为空");
			shop.add("notice", obj("title", "店铺公告", "contents", r.get("contents"), "providerId",
					s(shop, "provider_id"), "operator", r.get("userId"), "viewtimes", "0", "status", "1", "starttime",
					now(), "infotype", "1", "inserttime", now()));
			return ok();
		});
		on("shop/cancelShopNotice", r -> shopOf(r).remove("notice") == null ? code("999", "暂无公告") : ok());
		on("shop/getShopNotice", r -> {
			JsonObject shop = shopOf(r);
			return shop.has("notice") ? ok("data", shop.get("notice")) : ok();
		});
		on("shop/saveFrontDeskTel", r -> {
			if (r.get("telephone").isEmpty() && r.get("mobile").isEmpty())
				return code("999", "请填写电话");
			shopOf(r).add("frontDesk", obj("name", r.get("name"), "areaCode", r.get("areaCode"), "telephone",
					r.get("telephone"), "ext", r.get("ext"), "mobile", r.get("mobile")));
			return ok();
		});
		on("shop/getFrontDeskTel", r -> {
			JsonObject shop = shopOf(r);
			return shop.has("frontDesk") ? ok("data", shop.get("frontDesk")) : ok();
		});
		on("shop/shopScore", r -> {
			JsonObject shop = shopOf(r);
			Object[][] items = { { "上传店铺照片", "至少上传一张照片", "20", a(shop, "photos").size() > 0 },
					{ "绑定银行卡", "绑定结算银行卡", "20", shop.has("bank") },
					{ "完善店铺简介", "填写店铺简介", "20", !s(shop, "profile").isEmpty() },
					{ "发布店铺公告", "发布一条店铺公告", "20", shop.has("notice") },
					{ "设置前台电话", "填写前台电话", "10", shop.has("frontDesk") },
					{ "设置折扣", "设置会员折扣", "10", !s(shop, "discount").isEmpty() } };
			JsonArray data = new JsonArray();
			for (Object[] it : items)
				data.add(obj("name", it[0], "desc", it[1], "score", it[2], "isSuccess", it[3]));
			return ok("data", data);
		});
		on("shop/checkCanUseModifyDidcount", r -> {
			JsonObject shop = shopOf(r);
			return "2".equals(s(shop, "approve_status")) && isAdmin(shop, r.get("cardId")) ? ok()
					: code("989", "只有审核通过店铺的管理员可以修改折扣");
		});
		on("shop/checkCanUsePhotoAlbum", r -> "2".equals(s(shopOf(r), "approve_status")) ? ok()
				: code("979", "店铺审核通过后才能使用相册"));

		// ---- album ----
		on("shop/getTags", r -> ok("data", st.get("tags")));
		on("shop/uploadImage", r -> upload(r, true));
		on("shop/flashUpload", r -> upload(r, false));
		on("shop/flashLoan", r -> {
			// the flash-loan page: each upload button asks the app's bridge for a photo; the app hands its path back
			StringBuilder sb = new StringBuilder("<html><head><meta charset='utf-8'><script>function setImagePath(t,p)"
					+ "{document.getElementById('img'+t).src=p;}</script></head><body><h3>")
					.append(s(shopOf(r), "provider_name")).append(" 闪借</h3>");
			for (int t = 1; t <= 4; t++)
				sb.append("<p><img id='img").append(t).append("' width='80'/><button onclick=\"close_obj.uploadImage('")
						.append(t).append("')\">上传</button></p>");
			return sb.append("</body></html>").toString();
		});
		on("shop/getImageAndTitle", r -> {
			JsonArray data = new JsonArray();
			for (JsonObject p : list(a(shopOf(r), "photos"))) {
				JsonObject o = p.deepCopy();
				o.addProperty("src", url(s(p, "src")));
				data.add(o);
			}
			return ok("data", data);
		});
		on("shop/deleteImage", r -> {
			JsonObject shop = shopOf(r);
			JsonObject p = find(a(shop, "photos"), "imageName", r.get("imageName"));
			if (p == null)
				return code("999", "图片不存在");
			a(shop, "photos").remove(p);
			return ok();
		});
		on("shop/modifyTitle", r -> {
			JsonObject p = find(a(shopOf(r), "photos"), "imageName", r.get("imageName"));
			if (p == null)
				return code("999", "图片不存在");
			p.addProperty("title", r.get("title"));
			p.addProperty("tagid", r.get("tagid"));
			return ok();
		});

		// ---- bank card ----
		on("shop/searchBankcode", r -> {
			JsonArray l = new JsonArray();
			for (JsonObject b : list(a(st, "banks")))
				l.add(obj("bank_code", s(b, "bank_code"), "bank_name", s(b, "bank_name")));
			return ok("totalCount", String.valueOf(l.size()), "list", l);
		});
		on("shop/checkBankCard", r -> {
			String no = r.get("bankcardId").replace(" ", "");
			if (!no.matches("\\d{12,19}"))
				return code("001", "卡号格式错误");
			for (JsonObject b : list(a(st, "banks")))
				if (no.startsWith(s(b, "bin")))
					return ok("data", obj("bank_code", s(b, "bank_code"), "bank_name", s(b, "bank_name")));
			return code("002", "未获取到银行码");
		});
		on("shop/bindingBankCard", r -> {
			JsonObject shop = shopOf(r);
			String no = r.get("bankcardId").replace(" ", "");
			if (!no.matches("\\d{12,19}") || r.get("accountName").isEmpty() || r.get("bank").isEmpty())
				return code("999", "银行卡信息有误");
			shop.add("bank", obj("cardId", no, "bankName", r.get("bank"), "bankcode", r.get("bankcode"), "issuingCity",
					r.get("issuingCity"), "accountName", r.get("accountName")));
			return ok();
		});
		on("shop/getBankInfo", r -> {
			JsonObject b = shopOf(r).getAsJsonObject("bank");
			return ok("cardId", s(b, "cardId"), "accountName", s(b, "accountName"), "bankName", s(b, "bankName"),
					"issuingCity", s(b, "issuingCity"));
		});

		// ---- discounts ----
		on("shop/marketing", r -> {
			String d = s(shopOf(r), "discount");
			return ok("info", obj("discount", d.isEmpty() ? "1000000" : d));
		});
		on("shop/modifyRedbag", r -> {
			if (!r.get("redbag").matches("\\d+(\\.\\d+)?"))
				return code("999", "金额错误");
			shopOf(r).addProperty("redbag", r.get("redbag"));
			return ok();
		});
		on("shop/addDiscount", r -> {
			JsonObject shop = shopOf(r);
			int d = r.num("newdiscount", 0);
			if (!isAdmin(shop, r.get("cardId")))
				return code("979", "只有管理员可以修改折扣");
			if (d <= 0 || d > 1000000)
				return code("501", "折扣格式错误");
			if (!discounts(shop).isEmpty())
				return code("989", "已有待生效的折扣，请先撤销");
			if ("2".equals(r.get("activetype"))) {
				String from = r.get("starttime"), to = r.get("endtime");
				if (!from.matches("\\d{14}") || !to.matches("\\d{14}") || to.compareTo(from) < 0
						|| to.compareTo(stamp()) < 0)
					return code("988", "日期选择错误");
				a(shop, "discounts").add(obj("batchId", next(), "discount", String.valueOf(d), "effective", "1",
						"starttime", from, "endtime", to, "providerId", s(shop, "provider_id")));
				return code("000", "限时折扣已提交");
			}
			shop.addProperty("discount", String.valueOf(d));
			JsonArray h = a(shop, "discountHistory");
			JsonArray nh = new JsonArray();
			nh.add(obj("discount", String.valueOf(d), "effectivetime", now(), "providerId", s(shop, "provider_id")));
			nh.addAll(h);
			shop.add("discountHistory", nh);
			return code("000", "折扣修改成功");
		});
		on("shop/getShopDiscount", r -> {
			List<JsonObject> l = discounts(shopOf(r));
			if (l.isEmpty())
				return ok();
			JsonObject f = l.get(0);
			return code("000", "限时折扣" + i(f, "discount") / 100000.0 + "折（" + s(f, "starttime").substring(0, 8) + "至"
					+ s(f, "endtime").substring(0, 8) + ("00".equals(s(f, "status")) ? "）待生效" : "）进行中"), "data", arr(l));
		});
		on("shop/stopDiscount", r -> {
			JsonObject shop = shopOf(r);
			JsonObject d = find(a(shop, "discounts"), "batchId", r.get("batchId"));
			if (d == null)
				return code("999", "折扣不存在");
			a(shop, "discounts").remove(d);
			return ok();
		});
		on("shop/getHistoryDiscount", r -> {
			List<JsonObject> h = list(a(shopOf(r), "discountHistory"));
			return ok("count", String.valueOf(Math.max(1, (h.size() + 9) / 10)), "data", arr(page(h, r, 10)));
		});

		// ---- money ----
		on("shop/orders", r -> {
			JsonObject shop = shopOf(r);
			JsonArray l = new JsonArray();
			for (JsonObject o : desc(a(shop, "orders"), "consumeTime", false)) {
				JsonObject c = o.deepCopy();
				c.remove("verifyCode");
				l.add(c);
			}
			return ok("providerStatus", s(shop, "providerStatus"), "list", l);
		});
		on("shop/verification", r -> {
			JsonObject o = find(a(shopOf(r), "orders"), "reserveId", r.get("reserveId"));
			if (o == null || !"KB".equals(s(o, "consumeType")) || !"10".equals(s(o, "consumeStatus")))
				return code("002", "此消费码不存在");
			String c = "1".equals(s(o, "checkStatus")) ? "001" : "000";
			if ("000".equals(c)) {
				o.addProperty("checkStatus", "1");
				o.addProperty("checkTime", now());
			}
			return code(c, "成功", "consumeInfo", obj("consumeStatus", s(o, "consumeStatus"), "consumeTime",
					s(o, "consumeTime"), "fakeConsumeAmt", yuan(i(o, "consumeNum")), "consumePhoneNumber",
					s(o, "phoneNum"), "checkConsumeTime", s(o, "checkTime")));
		});
		H summary = r -> {
			JsonObject o = incomeSummary(shopOf(r), r.get("timeLevel"));
			o.addProperty("code", "000");
			o.addProperty("msg", "成功");
			return o;
		};
		on("shop/searchStoreIncomeSummary", summary);
		on("shop/homeSummary", summary);
		on("shop/settleWap", r -> html(shopOf(r), r, "issuingCard".equals(r.get("incomeType")) ? "YK" : "KB"));
		on("shop/newmemberIncomeWap", r -> html(shopOf(r), r, "YK"));
		on("shop/newconsumeList", r -> html(shopOf(r), r, ""));
		on("shop/summaryIncome", r -> html(shopOf(r), r, ""));
		// ---- pages WebActivity shows ----
		on("shop/userIncomeWap", r -> html(shopOf(r), r, "KB"));
		on("shop/newconsumeIncomeWap", r -> html(shopOf(r), r, "KB"));
		on("shop/providerInfoAfter", r -> webPage(s(shopOf(r), "provider_name"), s(shopOf(r), "address")));
		on("shop/index", r -> {
			JsonObject shop = shopOf(r);
			return webPage(s(shop, "provider_name"), "2".equals(s(shop, "approve_status")) ? "审核已通过"
					: "审核中 " + s(shop, "fail_msg"));
		});
		on("shop/signup_v3", r -> webPage("商户注册", ""));

		// ---- comments and members ----
		on("shop/getShopComment", r -> {
			JsonObject shop = shopOf(r);
			List<JsonObject> all = desc(a(shop, "comments"), "post_time", false);
			JsonArray post = new JsonArray();
			for (JsonObject c : page(all, r, 10)) {
				JsonObject o = c.deepCopy();
				JsonObject u = customer(s(c, "user_id"));
				put(o, "name", s(u, "name"));
				put(o, "gender", s(u, "gender"));
				put(o, "icon", url(s(u, "icon")));
				a(o, "replyPost");
				post.add(o);
			}
			return ok("success", "true", "providerPost", obj("count", all.size(), "post", post));
		});
		on("shop/getAboutProviderCommentCount", r -> {
			int good = 0, all = 0;
			for (JsonObject c : list(a(shopOf(r), "comments"))) {
				all++;
				good += "1".equals(s(c, "is_like")) ? 1 : 0;
			}
			return ok("data", obj("providerNiceCommentCount", String.valueOf(good), "providerBadCommentCount",
					String.valueOf(all - good)));
		});
		on("shop/ProviderReplyComment", r -> {
			JsonObject shop = shopOf(r);
			JsonObject c = find(a(shop, "comments"), "post_id", r.get("replyPostId"));
			if (c == null || r.get("content").isEmpty())
				return code("999", "回复失败");
			a(c, "replyPost").add(obj("post_id", next(), "provider_id", s(shop, "provider_id"), "user_id", "", "name",
					s(shop, "provider_name"), "icon", url(s(shop, "icon")), "gender", "", "is_like", "", "content",
					r.get("content"), "post_time", now()));
			return ok();
		});
		on("shop/sendMessage", r -> {
			// HuiYuanMarketing URL-encodes the text before the query string encodes it again
			r.p.put("content", URLDecoder.decode(r.get("content"), "UTF-8"));
			return send(r, "members");
		});
		on("shop/broadcast", r -> send(r, "fans"));
		on("shop/gonnaConsumeUserList", r -> users(r, "wantEat"));
		on("shop/memberList", r -> users(r, "members"));
		on("shop/fans", r -> users(r, "fans"));
		on("shop/rewardFans", r -> { // every fan of the shop, rewardAmt yuan each ("force" confirms a repeat)
			JsonObject shop = shopOf(r);
			if (r.num("rewardAmt", 0) <= 0)
				return code("501", "金额错误");
			int n = 0;
			for (JsonObject f : list(a(shop, "fans"))) {
				JsonObject c = customer(s(f, "userId"));
				if (c != null) {
					reward(shop, c, r.num("rewardAmt", 0) * 100);
					n++;
				}
			}
			return code("000", "已打赏" + n + "位桌友，每位" + r.num("rewardAmt", 0) + "元");
		});
		on("shop/getProviderMemberInfo", r -> members(r, "reg_time"));
		on("shop/getProviderMemberContributionRanking", r -> members(r, "income"));
		on("shop/getProviderMemberConsumeInfo", r -> {
			JsonObject shop = shopOf(r);
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject o : settled(shop, "")) {
				JsonObject c = find(a(st, "customers"), "phone", s(o, "phoneNum"));
				if (c != null)
					l.add(obj("provider_name", s(shop, "provider_name"), "consume_time", s(o, "checkTime"),
							"consume_amt", yuan(i(o, "consumeNum")), "user_id", s(c, "userId"), "mobile_number",
							s(c, "phone"), "name", s(c, "name"), "gender", s(c, "gender"), "icon", url(s(c, "icon"))));
			}
			return ok("data", arr(page(desc(arr(l), "consume_time", false), r, 10)));
		});

		// ---- nearby ----
		on("shop/near", r -> {
			double[] box = { dbl(r.get("xpos1")), dbl(r.get("ypos1")), dbl(r.get("xpos2")), dbl(r.get("ypos2")) };
			boolean inBox = !Double.isNaN(box[0] + box[1] + box[2] + box[3]);
			double cx = dbl(r.get("xposCenter")), cy = dbl(r.get("yposCenter"));
			if (Double.isNaN(cx + cy)) {
				cx = inBox ? (box[0] + box[2]) / 2 : 0;
				cy = inBox ? (box[1] + box[3]) / 2 : 0;
			}
			boolean users = !"provider".equals(r.get("type"));
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonObject o : list(a(st, users ? "customers" : "shops"))) {
				double x = dbl(users ? s(o, "xpos") : s(o, "lng")), y = dbl(users ? s(o, "ypos") : s(o, "lat"));
				if (Double.isNaN(x + y) || !users && !"2".equals(s(o, "approve_status")) || inBox
						&& (x < Math.min(box[0], box[2]) || x > Math.max(box[0], box[2])
								|| y < Math.min(box[1], box[3]) || y > Math.max(box[1], box[3])))
					continue;
				String dist = String.valueOf(Math.round(meters(cx, cy, x, y)));
				found.add(users ? obj("id", s(o, "userId"), "hxUserId", s(o, "hxUserId"), "name", s(o, "name"),
						"gender", s(o, "gender"), "birthday", s(o, "birthday"), "distance", dist, "updatetime",
						s(o, "updatetime"), "description", s(o, "description"), "icon", url(s(o, "icon")), "xpos",
						s(o, "xpos"), "ypos", s(o, "ypos"))
						: obj("id", s(o, "provider_id"), "name", s(o, "provider_name"), "description", "<p>" + s(o, "profile") + "</p>",
								"discount", s(o, "discount").isEmpty() ? "" : "<font color='#ff6600'>" + i(o, "discount") / 100000.0 + "折</font>", "icon",
								url(s(o, "icon")), "distance", dist, "xpos", s(o, "lng"), "ypos", s(o, "lat")));
			}
			Collections.sort(found, new Comparator<JsonObject>() {
				public int compare(JsonObject p, JsonObject q) {
					return Long.compare(Long.parseLong(s(p, "distance")), Long.parseLong(s(q, "distance")));
				}
			});
			return ok("data", obj("count", String.valueOf(found.size()), "list", arr(page(found, r, 20))));
		});
	}

	// ---- helpers of the SHOP endpoints ----

	void checkCode(String phone, String code, boolean use) {
		if (code.isEmpty() || !code.equals(sms.get(phone)))
			throw fail("200", "手机验证码错误");
		if (use)
			sms.remove(phone);
	}

	/** Compares dotted versions: above 0 when a is older than b. */
	static int newer(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int k = 0; k < Math.max(x.length, y.length); k++) {
			int d = Integer.compare(k < y.length ? (int) dbl0(y[k]) : 0, k < x.length ? (int) dbl0(x[k]) : 0);
			if (d != 0)
				return d;
		}
		return 0;
	}

	static double dbl(String v) {
		try {
			return Double.parseDouble(v);
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	static double dbl0(String v) {
		double d = dbl(v);
		return Double.isNaN(d) ? 0 : d;
	}

	/** Distance in metres between two longitude/latitude points. */
	static double meters(double x1, double y1, double x2, double y2) {
		double p1 = Math.toRadians(y1), p2 = Math.toRadians(y2);
		double h = Math.pow(Math.sin((p2 - p1) / 2), 2)
				+ Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(x2 - x1) / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	static String stamp() {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
	}

	/** The shop's timed discounts not yet over, with status 00 (waiting) or 01 (running). */
	static List<JsonObject> discounts(JsonObject shop) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject d : list(a(shop, "discounts")))
			if (s(d, "endtime").compareTo(stamp()) >= 0) {
				d.addProperty("status", s(d, "starttime").compareTo(stamp()) > 0 ? "00" : "01");
				l.add(d);
			}
		return l;
	}

	Object upload(Req r, boolean album) {
		JsonObject shop = shopOf(r);
		byte[] data;
		try {
			data = Base64.getMimeDecoder().decode(r.get("imageData"));
		} catch (IllegalArgumentException e) {
			data = new byte[0];
		}
		if (data.length == 0)
			return code("999", "图片为空");
		String name = "img" + next() + ".jpg";
		images.put(name, data);
		if (album)
			a(shop, "photos").add(obj("imageName", name, "src", "img/" + name, "title", r.get("title"), "tagid",
					r.get("tagid"), "size", String.valueOf(data.length), "sorting",
					String.valueOf(a(shop, "photos").size() + 1), "viewtimes", "0", "description", "", "providerId",
					s(shop, "provider_id")));
		return ok("iconUrl", base + "img/" + name, "imageName", name);
	}

	/** A message from the shop to its members or fans, kept with the shop. */
	Object send(Req r, String to) {
		JsonObject shop = shopOf(r);
		if (r.get("content").isEmpty())
			return code("401", "内容不能为空");
		a(shop, "messages").add(obj("to", to, "content", r.get("content"), "time", now()));
		return code("000", "发送成功，已推送给" + a(shop, to).size() + "位用户");
	}

	/** The customers of one of the shop's lists (wantEat, members, fans), a page of them. */
	Object users(Req r, String which) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		String key = "members".equals(which) ? "reg_time" : "eventTime";
		for (JsonObject e : desc(a(shopOf(r), which), key, false)) {
			JsonObject c = customer(s(e, "userId"));
			if (c != null)
				l.add(userInfo(c, s(e, key)));
		}
		return ok("data", obj("count", String.valueOf(l.size()), "list", arr(page(l, r, 10))));
	}

	/** The shop's members, newest (reg_time) or biggest spenders (income) first. */
	Object members(Req r, String order) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject m : desc(a(shopOf(r), "members"), order, "income".equals(order))) {
			JsonObject c = customer(s(m, "userId"));
			if (c != null)
				l.add(obj("mobile_number", s(c, "phone"), "gender", s(c, "gender"), "icon", url(s(c, "icon")), "income",
						yuan(i(m, "income")), "user_id", s(c, "userId"), "name", s(c, "name"), "reg_time",
						s(m, "reg_time"), "userProfileId", s(c, "userId")));
		}
		return ok("data", arr(page(l, r, 10)));
	}

	/** The shop gives a customer an amount (in cents): it goes to the customer's game and the shop's list. */
	JsonObject reward(JsonObject shop, JsonObject c, int amt) {
		String money = amt % 100 == 0 ? String.valueOf(amt / 100) : yuan(amt);
		JsonObject g = activeGame(s(c, "userId"));
		if (g != null) {
			g.addProperty("current_amt", Math.min(i(g, "max_amt"), i(g, "current_amt") + amt));
			a(st, "posts").add(obj("post_id", next(), "game_id", s(g, "game_id"), "user_id", "", "name",
					s(shop, "provider_name"), "content", s(shop, "provider_name") + "赏了" + money + "元", "post_time", now(),
					"type", "1", "is_reply", 0, "reply_post_id", ""));
		}
		JsonObject b = find(a(shop, "begs"), "beg_user_id", s(c, "userId"));
		if (b == null) {
			b = obj("beg_user_id", s(c, "userId"), "give_amt", "0");
			a(shop, "begs").add(b);
		}
		b.addProperty("give_amt", String.valueOf(i(b, "give_amt") + amt));
		b.addProperty("beg_time", now());
		return ok("data", obj("begRes", obj("msg", s(shop, "provider_name") + "赏了你" + money + "元"), "giveAmt", amt));
	}

	static String webPage(String title, String text) {
		return "<html><head><meta charset='utf-8'></head><body><h3>" + title + "</h3><p>" + text + "</p></body></html>";
	}

	/** A web page listing the shop's settled orders of a type (KB, YK, or both) in the period. */
	String html(JsonObject shop, Req r, String type) {
		StringBuilder sb = new StringBuilder("<html><head><meta charset='utf-8'></head><body><h3>")
				.append(s(shop, "provider_name")).append("</h3><table>");
		long sum = 0;
		for (JsonObject o : settled(shop, since(r.get("timeLevel"))))
			if (type.isEmpty() || type.equals(s(o, "consumeType"))) {
				sum += i(o, "consumeNum");
				sb.append("<tr><td>").append(s(o, "checkTime")).append("</td><td>").append(s(o, "phoneNum"))
						.append("</td><td>").append(yuan(i(o, "consumeNum"))).append("</td></tr>");
			}
		return sb.append("</table><p>合计 ").append(yuan(sum)).append("</p></body></html>").toString();
	}
}
