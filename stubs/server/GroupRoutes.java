/*
 * Serves the group, broadcast-feed and danmu routes of the in-process back end by registering
 * handlers on the ShopServer. Each handler reads and changes the JSON state in its st field and
 * answers through Store's ok, code and fail helpers. Permissions rest on one rank per group
 * member, the index of its role in ROLES, which the handlers compare before each change. add()
 * also gives ChatRelay a member lookup, so group chats and the notices these routes send reach
 * each member's mailbox, and group history reads back what the relay kept. Feed posts are made in
 * two steps: publish creates a draft, images are attached to it, then publish with type 1 releases
 * it.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.function.Function;

/**
 * Stand-in for the back end's group, weibo (broadcast feed) and danmu servers (API base: group, weibo,
 * danmu, each with a "method"), computed from the seed's groups, posts and danmu. The caller is the
 * request's userId. Group chats go through the chat relay to the groups' members.
 */
final class GroupRoutes {
	/**
	 * A role's index here is its rank, so the order matters: handlers compare ranks numerically,
	 * and rank >= 2 means manager or owner.
	 */
	static final String[] ROLES = { "VISITOR", "MEMBER", "MANAGER", "OWNER" };
	private final ShopServer s;

	private GroupRoutes(ShopServer s) {
		this.s = s;
	}

	/**
	 * Registers the group and feed routes, then installs the relay's group lookup. The lookup
	 * locks the server itself because ChatRelay.post runs on the threads relay() starts, not
	 * inside a handler.
	 */
	static void add(final ShopServer server) {
		final GroupRoutes g = new GroupRoutes(server);
		g.groups();
		g.weibo();
		ChatRelay.groups = new Function<String, List<String>>() {
			public List<String> apply(String id) {
				synchronized (server) {
					JsonObject grp = g.group(id);
					if (grp == null)
						return null;
					List<String> l = new ArrayList<String>();
					// Maps each member, whatever its role, to a chat account name through hx(), so
					// ChatRelay.post reaches all members except the sender.
					for (JsonObject m : Store.list(Store.a(grp, "members")))
						l.add(g.hx(m.get("userid").getAsString()));
					return l;
				}
			}
		};
	}

	// ---- people and groups

	String hx(String userId) {
		// A person's chat account is hxUserId, or hxUserName when that is empty.
		JsonObject p = s.person(userId);
		return Store.s(p, "hxUserId").isEmpty() ? Store.s(p, "hxUserName") : Store.s(p, "hxUserId");
	}

	/**
	 * Groups are keyed by grouphxid, the same id that group chat messages carry as their
	 * recipient, so the relay and the routes find the same group.
	 */
	JsonObject group(String id) {
		return Store.find(Store.a(s.st, "groups"), "grouphxid", id);
	}

	/**
	 * Reads groupHxId from the request and ends the request with a 404 failure when no group has
	 * it.
	 */
	JsonObject group(Store.Req r) {
		JsonObject g = group(r.get("groupHxId"));
		if (g == null)
			throw Store.fail("404", "群不存在");
		return g;
	}

	/** The user's rank in the group: 0 visitor, 1 member, 2 manager, 3 owner. */
	static int rank(JsonObject g, String userId) {
		// Non-members rank 0; a member whose role is not in ROLES gets -1 from indexOf.
		JsonObject m = Store.find(Store.a(g, "members"), "userid", userId);
		return m == null ? 0 : java.util.Arrays.asList(ROLES).indexOf(Store.s(m, "role"));
	}

	/**
	 * Every permission and input check goes through here and fails the request with code 401 and
	 * the given message.
	 */
	static void need(boolean ok, String msg) {
		if (!ok)
			throw Store.fail("401", msg);
	}

	JsonObject info(JsonObject g, String userId) {
		// currentmember is the size of the members array and role is the caller's own role; the
		// icon goes through s.url because icon() stores a path relative to img/.
		JsonObject o = Store.obj("grouphxid", Store.s(g, "grouphxid"), "name", Store.s(g, "name"), "description",
				Store.s(g, "description"), "tags", Store.s(g, "tags"), "icon", s.url(Store.s(g, "icon")), "labelname",
				Store.s(g, "labelname"), "labelcolor", Store.s(g, "labelcolor"), "isPublic", Store.i(g, "isPublic"), "type",
				Store.i(g, "type"), "maxmember", Store.i(g, "maxmember"), "currentmember", Store.a(g, "members").size(),
				"role", ROLES[rank(g, userId)]);
		// Groups without lastActiveTime report 0.
		o.addProperty("lastActiveTime", g.has("lastActiveTime") ? g.get("lastActiveTime").getAsLong() : 0L);
		return o;
	}

	JsonObject member(JsonObject g, String userId) {
		// A null group gives role VISITOR, which the blacklist listing uses for people no longer
		// in the group.
		JsonObject p = s.person(userId);
		return Store.obj("userid", userId, "userhxid", hx(userId), "name", Store.s(p, "name"), "icon",
				s.url(Store.s(p, "icon")), "birth", Store.s(p, "birthday"), "gender", Store.s(p, "gender"), "role",
				ROLES[g == null ? 0 : rank(g, userId)]);
	}

	JsonArray members(JsonObject g, String role) {
		JsonArray l = new JsonArray();
		// Walks the ranks from owner down to member, so the list comes out owner first, then
		// managers, then members, and visitors never appear; role narrows it to one role, as
		// MANAGER does for the managers route.
		for (int rank = 3; rank > 0; rank--)
			for (JsonObject m : Store.list(Store.a(g, "members")))
				if (Store.s(m, "role").equals(ROLES[rank]) && (role == null || role.equals(ROLES[rank])))
					l.add(member(g, Store.s(m, "userid")));
		return l;
	}

	JsonArray groupList(List<JsonObject> groups, String userId) {
		JsonArray l = new JsonArray();
		for (JsonObject g : groups)
			l.add(info(g, userId));
		return l;
	}

	/**
	 * Pages a whole list at 20 per page using the request's paging fields.
	 */
	static JsonArray page(JsonArray a, Store.Req r) {
		List<JsonObject> l = Store.list(a);
		return Store.arr(Store.page(l, r, 20));
	}

	/** A chat message from the user, into the group (as the group's notice rows show them). */
	void notice(JsonObject g, String fromUser, int msgType, String words) {
		// Built like a client's group message: the sender's chat account as from, the group id as
		// recipient, msg_type and words as attributes, and the same words as the text body.
		EMMessage m = EMMessage.createSendMessage(EMMessage.Type.TXT);
		m.setFrom(hx(fromUser));
		m.setReceipt(Store.s(g, "grouphxid"));
		m.setChatType(EMMessage.ChatType.GroupChat);
		m.setAttribute("msg_type", msgType);
		m.setAttribute("words", words);
		m.addBody(new TextMessageBody(words));
		relay(m);
	}

	/** Posts through the chat relay off the server's lock (the device takes what arrives at once). */
	static void relay(final EMMessage m) {
		// Returns before delivery; the result of ChatRelay.post, false for an unknown account or
		// group, is dropped.
		new Thread(new Runnable() {
			public void run() {
				ChatRelay.post(m);
			}
		}).start();
	}

	void groups() {
		s.on("api/group?myGroups", r -> {
			List<JsonObject> mine = new ArrayList<JsonObject>();
			JsonObject requests = new JsonObject();
			// Only groups where the caller ranks above visitor are listed. The requests map
			// counts, for each group the caller manages or owns, the join requests still at status
			// 0: two pending and one handled gives 2.
			for (JsonObject g : Store.list(Store.a(s.st, "groups")))
				if (rank(g, r.get("userId")) > 0) {
					mine.add(g);
					int waiting = 0;
					for (JsonObject q : Store.list(Store.a(g, "requests")))
						waiting += Store.i(q, "status") == 0 ? 1 : 0;
					if (rank(g, r.get("userId")) >= 2)
						requests.addProperty(Store.s(g, "grouphxid"), waiting);
				}
			return Store.ok("data", groupList(mine, r.get("userId")), "attrs", Store.obj("requests", requests));
		});
		// recommend passes no query, so it offers the groups the caller is not in; search matches
		// the query text.
		s.on("api/group?recommend", r -> search(r, null));
		s.on("api/group?search", r -> search(r, r.get("query")));
		s.on("api/group?info", r -> Store.ok("data", info(group(r), r.get("userId"))));
		s.on("api/group?members", r -> Store.ok("data", page(members(group(r), null), r)));
		s.on("api/group?managers", r -> {
			JsonObject g = group(r);
			return Store.ok("data", members(g, "MANAGER"), "attrs", Store.obj("maxManager", Store.i(g, "maxManager")));
		});
		s.on("api/group?tags", r -> Store.ok("data", Store.a(s.st, "groupTags")));
		s.on("api/group?create", r -> {
			// A new group gets an id of g plus the server's next counter and isPublic 1 by
			// default, with 200 seats, up to 3 managers, and the creator as its only member, with
			// role OWNER.
			need(!r.get("name").isEmpty(), "请输入群名");
			String id = "g" + s.next();
			JsonObject g = Store.obj("grouphxid", id, "name", r.get("name"), "description", r.get("description"), "tags",
					r.get("tags"), "icon", icon(id, r.get("icon")), "isPublic", r.num("isPublic", 1), "type", 0, "maxmember",
					200, "maxManager", 3, "address", r.get("address"), "lat", r.get("lat"), "lng", r.get("lng"));
			g.addProperty("lastActiveTime", System.currentTimeMillis());
			Store.a(g, "members").add(Store.obj("userid", r.get("userId"), "role", "OWNER"));
			Store.a(s.st, "groups").add(g);
			return Store.ok("data", info(g, r.get("userId")));
		});
		s.on("api/group?update", r -> {
			JsonObject g = group(r);
			// Managers and owners only. Name, description and tags are all overwritten, so an
			// omitted field becomes empty, while the icon changes only when a new one is sent.
			need(rank(g, r.get("userId")) >= 2, "没有权限");
			for (String k : new String[] { "name", "description", "tags" })
				g.addProperty(k, r.get(k));
			if (!r.get("icon").isEmpty())
				g.addProperty("icon", icon(Store.s(g, "grouphxid"), r.get("icon")));
			return Store.ok("data", info(g, r.get("userId")));
		});
		s.on("api/group?exit", r -> {
			JsonObject g = group(r);
			// The owner (rank 3) is refused until changeOwner hands the group on.
			need(rank(g, r.get("userId")) < 3, "群主不能退群，请先转让群主");
			remove(Store.a(g, "members"), r.get("userId"));
			return Store.ok();
		});
		s.on("api/group?fire", r -> {
			JsonObject g = group(r);
			int me = rank(g, r.get("userId"));
			// The caller must be a manager or owner and rank strictly above the target, so a
			// manager can fire a member but not another manager, and the owner can fire managers.
			need(me >= 2 && me > rank(g, r.get("targetUserId")), "没有权限");
			remove(Store.a(g, "members"), r.get("targetUserId"));
			return Store.ok();
		});
		s.on("api/group?setManager", r -> {
			JsonObject g = group(r);
			need(rank(g, r.get("userId")) == 3, "只有群主可以设置管理员");
			String[] ids = r.get("userIds").split(",");
			// The cap counts every id sent, even ones that will not be promoted: with maxManager 3
			// and one manager, two ids pass and three fail.
			need(members(g, "MANAGER").size() + ids.length <= Store.i(g, "maxManager"), "管理员已满");
			// Only current members (rank 1) are promoted; managers, the owner and non-members
			// among the ids are skipped without error.
			for (String id : ids)
				if (rank(g, id) == 1)
					Store.find(Store.a(g, "members"), "userid", id).addProperty("role", "MANAGER");
			return Store.ok("data", Store.obj("managers", members(g, "MANAGER")));
		});
		s.on("api/group?removeManager", r -> {
			JsonObject g = group(r);
			// Only the owner can demote, and only a manager, who goes back to MEMBER.
			need(rank(g, r.get("userId")) == 3 && rank(g, r.get("targetUserId")) == 2, "没有权限");
			Store.find(Store.a(g, "members"), "userid", r.get("targetUserId")).addProperty("role", "MEMBER");
			return Store.ok();
		});
		s.on("api/group?changeOwner", r -> {
			JsonObject g = group(r);
			// The target may be any member; it becomes OWNER first, and the old owner then steps
			// down to MANAGER.
			need(rank(g, r.get("userId")) == 3 && rank(g, r.get("targetUserId")) > 0, "没有权限");
			Store.find(Store.a(g, "members"), "userid", r.get("targetUserId")).addProperty("role", "OWNER");
			Store.find(Store.a(g, "members"), "userid", r.get("userId")).addProperty("role", "MANAGER");
			return Store.ok();
		});
		s.on("api/group?blacklist", r -> {
			JsonObject g = group(r);
			JsonArray l = new JsonArray();
			for (JsonObject b : Store.list(Store.a(g, "blacklist")))
				l.add(member(null, Store.s(b, "userid")));
			return Store.ok("data", page(l, r));
		});
		s.on("api/group?addBlack", r -> {
			JsonObject g = group(r);
			int me = rank(g, r.get("userId"));
			// Same rank rule as fire; the target also loses its online place and goes on the
			// blacklist, which join, acceptInvite and search check.
			need(me >= 2 && me > rank(g, r.get("targetUserId")), "没有权限");
			remove(Store.a(g, "members"), r.get("targetUserId"));
			remove(Store.a(g, "online"), r.get("targetUserId"));
			Store.a(g, "blacklist").add(Store.obj("userid", r.get("targetUserId")));
			return Store.ok();
		});
		s.on("api/group?removeBlack", r -> {
			JsonObject g = group(r);
			need(rank(g, r.get("userId")) >= 2, "没有权限");
			remove(Store.a(g, "blacklist"), r.get("targetUserId"));
			return Store.ok();
		});
		s.on("api/group?join", r -> {
			JsonObject g = group(r);
			// A blacklisted caller or a current member is refused.
			need(Store.find(Store.a(g, "blacklist"), "userid", r.get("userId")) == null, "你已被该群拉黑");
			need(rank(g, r.get("userId")) == 0, "你已在群中");
			// Any earlier request by the caller is dropped first, so each user has at most one
			// request, and it is back at status 0 (pending).
			remove(Store.a(g, "requests"), r.get("userId"));
			Store.a(g, "requests").add(Store.obj("userid", r.get("userId"), "words", r.get("words"), "status", 0));
			return Store.ok();
		});
		s.on("api/group?requests", r -> {
			JsonObject g = group(r);
			// Lists requests of every status (0 pending, 1 agreed, 2 refused), paged.
			JsonArray l = new JsonArray();
			for (JsonObject q : Store.list(Store.a(g, "requests"))) {
				JsonObject p = s.person(Store.s(q, "userid"));
				l.add(Store.obj("grouphxid", Store.s(g, "grouphxid"), "userid", Store.s(q, "userid"), "name",
						Store.s(p, "name"), "icon", s.url(Store.s(p, "icon")), "words", Store.s(q, "words"), "status",
						Store.i(q, "status")));
			}
			return Store.ok("data", page(l, r));
		});
		s.on("api/group?handleRequest", r -> {
			JsonObject g = group(r);
			need(rank(g, r.get("userId")) >= 2, "没有权限");
			JsonObject q = Store.find(Store.a(g, "requests"), "userid", r.get("targetUserId"));
			// A request can be answered only while pending; a second answer fails.
			need(q != null && Store.i(q, "status") == 0, "该申请已处理");
			// Any value other than the exact string true counts as a refusal (status 2).
			boolean agree = "true".equals(r.get("agree"));
			q.addProperty("status", agree ? 1 : 2);
			if (agree) {
				Store.a(g, "members").add(Store.obj("userid", r.get("targetUserId"), "role", "MEMBER"));
				// The group hears of the join as a type 15 notice sent in the name of the member
				// who handled it.
				notice(g, r.get("userId"), 15, Store.s(s.person(r.get("targetUserId")), "name") + "加入了本群");
			}
			return Store.ok();
		});
		s.on("api/group?invite", r -> {
			JsonObject g = group(r);
			need(rank(g, r.get("userId")) > 0, "你不在该群中");
			// Sends one single chat per invited id, from the caller's chat account to the
			// invitee's; msg_type 10 with name, icon, btn_text and gUrl describe a join card
			// pointing at group/<id>.
			for (String id : r.get("userIds").split(",")) {
				EMMessage m = EMMessage.createSendMessage(EMMessage.Type.TXT);
				m.setFrom(hx(r.get("userId")));
				m.setReceipt(hx(id));
				m.setAttribute("msg_type", 10);
				m.setAttribute("words", Store.s(s.person(r.get("userId")), "name") + "邀请你加入群");
				m.setAttribute("name", Store.s(g, "name"));
				m.setAttribute("icon", s.url(Store.s(g, "icon")));
				m.setAttribute("btn_text", "加入");
				m.setAttribute("gUrl", "group/" + Store.s(g, "grouphxid"));
				m.addBody(new TextMessageBody("群邀请"));
				relay(m);
			}
			return Store.ok();
		});
		s.on("api/group?acceptInvite", r -> {
			JsonObject g = group(r);
			need(Store.find(Store.a(g, "blacklist"), "userid", r.get("userId")) == null, "你已被该群拉黑");
			// Accepting twice adds nothing: a current member is not added again.
			if (rank(g, r.get("userId")) == 0)
				Store.a(g, "members").add(Store.obj("userid", r.get("userId"), "role", "MEMBER"));
			return Store.ok();
		});
		// enter and leave both go through online(); heartbeat changes nothing.
		s.on("api/group?enter", r -> online(r, true));
		s.on("api/group?leave", r -> online(r, false));
		s.on("api/group?heartbeat", r -> Store.ok());
		s.on("api/group?online", r -> {
			JsonObject g = group(r);
			JsonArray l = new JsonArray();
			// The online array holds plain user ids, so each one is shown with its role in the
			// group.
			for (JsonElement id : Store.a(g, "online"))
				l.add(member(g, id.getAsString()));
			return Store.ok("data", l);
		});
		s.on("api/group?reward", r -> {
			JsonObject g = group(r), shop = s.shopOfUser(r);
			List<String> who = new ArrayList<String>();
			// targetId picks one person; without it, every user online in the group is a
			// candidate.
			if (!r.get("targetId").isEmpty())
				who.add(r.get("targetId"));
			else
				for (JsonElement id : Store.a(g, "online"))
					who.add(id.getAsString());
			// Each customer among them gets the shop's fixed amount and other ids are skipped; the
			// request fails only when none is a customer, so 3 online with 2 customers and a
			// redbag of 1.5 gives n = 2 at 150 cents each.
			int n = 0, amt = cents(shop);
			for (String id : who)
				if (s.customer(id) != null) {
					s.reward(shop, s.customer(id), amt);
					n++;
				}
			need(n > 0, "没有可打赏的顾客");
			return Store.code("000", "已打赏" + n + "人，每人" + Store.yuan(amt) + "元");
		});
		s.on("api/group?history", r -> {
			JsonArray l = new JsonArray();
			// Reads the group history that ChatRelay keeps; only text messages are returned, with
			// nick taken from the message's attribute or left empty.
			for (EMMessage m : ChatRelay.history(r.get("groupHxId")))
				if (m.getBody() instanceof TextMessageBody)
					l.add(Store.obj("msgId", m.getMsgId(), "from", m.getFrom(), "nick", m.getStringAttribute("nick", ""),
							"text", ((TextMessageBody) m.getBody()).getMessage()));
			return Store.ok("data", l);
		});
		s.on("api/group?chatMenu", r -> {
			// chatType group gets picture, short video, reward-online and shop-card items; any
			// other value gets picture, short video and follow.
			boolean group = "group".equals(r.get("chatType"));
			JsonArray l = new JsonArray();
			String[][] items = group ? new String[][] { { "tupian", "图片" }, { "weishipin", "小视频" }, { "qundashang", "打赏在线" },
					{ "shopcard", "店铺名片" } } : new String[][] { { "tupian", "图片" }, { "weishipin", "小视频" }, { "guanzhu", "关注" } };
			for (String[] it : items)
				l.add(Store.obj("moduleId", it[0], "name", it[1]));
			return Store.ok("data", l);
		});
		s.on("api/group?menuAction", r -> {
			JsonObject shop = s.shopOfUser(r);
			// Only the shop-card module is handled: it returns the caller's shop profile, icon and
			// name, with a link to app/shop.html, which this class also serves.
			need("shopcard".equals(r.get("moduleId")), "暂不支持");
			return Store.ok("data", Store.obj("msg", Store.s(shop, "profile"), "icon", s.url(Store.s(shop, "icon")), "title",
					Store.s(shop, "provider_name"), "functionType", 1, "msgType", 8, "params",
					Store.obj("wap_url", s.url("app/shop.html?providerId=" + Store.s(shop, "provider_id")))));
		});
	}

	/** What the shop gives each time, in cents: its red bag (yuan), one yuan without one. */
	static int cents(JsonObject shop) {
		// redbag is in yuan, so 2.5 becomes 250 cents; a zero or negative result falls back to 100
		// cents.
		int c = (int) Math.round(ShopRoutes.dbl0(Store.s(shop, "redbag")) * 100);
		return c > 0 ? c : 100;
	}

	Object search(Store.Req r, String query) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject g : Store.list(Store.a(s.st, "groups"))) {
			// With no query, a group hits when the caller is not in it. With a query, the text is
			// searched in name, tags and description joined together, so it can match across their
			// boundary (name ab, tags cd, query bc).
			boolean hit = query == null ? rank(g, r.get("userId")) == 0
					: (Store.s(g, "name") + Store.s(g, "tags") + Store.s(g, "description")).contains(query);
			// Groups that blacklisted the caller are always left out.
			if (hit && Store.find(Store.a(g, "blacklist"), "userid", r.get("userId")) == null)
				l.add(g);
		}
		return Store.ok("data", groupList(Store.page(l, r, 20), r.get("userId")));
	}

	Object online(Store.Req r, boolean in) {
		JsonObject g = group(r);
		JsonArray online = Store.a(g, "online");
		// Removing before adding keeps each user in online at most once, and leave only removes;
		// the answer is the new head count.
		online.remove(new JsonPrimitive(r.get("userId")));
		if (in)
			online.add(r.get("userId"));
		return Store.ok("data", Store.obj("online", online.size()));
	}

	/** Takes the items whose "userid" (or which, as a plain value) is the id out of the array. */
	static void remove(JsonArray a, String id) {
		// Walks backwards so that removing index i does not shift an element not yet checked;
		// every match goes, so [a, b, a] without a becomes [b].
		for (int i = a.size() - 1; i >= 0; i--) {
			JsonElement e = a.get(i);
			// Plain values (online, rewardedBy) are compared directly, and objects (members,
			// requests, blacklist) by their userid.
			if (e.isJsonPrimitive() ? e.getAsString().equals(id) : Store.s(e.getAsJsonObject(), "userid").equals(id))
				a.remove(i);
		}
	}

	/** A Base64 JPEG sent as a group's icon, kept and served under img/; an empty one keeps no icon. */
	String icon(String id, String base64) {
		// An empty string stores no image and gives an empty icon.
		if (base64.isEmpty())
			return "";
		String name = "group_" + id + "_" + s.next() + ".jpg";
		// The MIME decoder accepts Base64 broken into lines. The bytes are kept in s.images, and
		// the icon is stored as the relative img/ path that info() turns into a URL.
		s.images.put(name, Base64.getMimeDecoder().decode(base64));
		return "img/" + name;
	}

	// ---- weibo and danmu

	JsonObject post(String msgId) {
		return Store.find(Store.a(s.st, "weibo"), "msgId", msgId);
	}

	JsonObject weiboBean(JsonObject p, String userId) {
		// A post whose author is no known person shows as 开桌 with no icon.
		JsonObject author = s.person(Store.s(p, "userId"));
		boolean rewarded = false;
		// isReward tells whether this viewer appears in rewardedBy, the list the reward route
		// fills.
		for (JsonElement u : Store.a(p, "rewardedBy"))
			rewarded |= u.getAsString().equals(userId);
		return Store.obj("msgId", Store.s(p, "msgId"), "userId", Store.s(p, "userId"), "publisherType", Store.s(p, "publisherType"),
				"userName", author == null ? "开桌" : Store.s(author, "name"), "userIcon", author == null ? "" : s.url(Store.s(author, "icon")),
				"content", Store.s(p, "content"), "publishTime", Store.s(p, "publishTime"), "atUsers", Store.a(p, "atUsers"),
				"images", Store.a(p, "images"), "replyCount", String.valueOf(Store.a(p, "replies").size()), "rewardedCount",
				String.valueOf(Store.a(p, "rewardedBy").size()), "beggedRewardCount", String.valueOf(Store.i(p, "begged")),
				"isReward", rewarded ? "1" : "0");
	}

	/** The posts (published ones, newest first) that match, a page: the newest, or those older than lastMsgId. */
	JsonArray posts(Store.Req r, String author) {
		JsonArray l = new JsonArray();
		int count = r.num("count", 20);
		// Drafts are skipped. With direction p and a lastMsgId, only older posts qualify, and
		// adding stops at count (default 20), so lastMsgId 50 gives the 20 newest posts below 50.
		for (JsonObject p : Store.desc(Store.a(s.st, "weibo"), "msgId", true))
			if (!p.has("draft") && (author == null || author.equals(Store.s(p, "userId")))
					&& (!"p".equals(r.get("direction")) || r.get("lastMsgId").isEmpty()
							|| Store.i(p, "msgId") < r.num("lastMsgId", 0))
					&& l.size() < count)
				l.add(weiboBean(p, r.get("userId")));
		return l;
	}

	/**
	 * A mention is an atUsers entry whose atedUserId is the user.
	 */
	static boolean mentions(JsonObject o, String userId) {
		return Store.find(Store.a(o, "atUsers"), "atedUserId", userId) != null;
	}

	void weibo() {
		s.on("api/weibo?list", r -> {
			String me = r.get("userId"), name = "";
			// Unread mentions are those newer than mentionsSeen, which only mentionMe moves
			// forward. The name comes from the first such post met, which is the newest because
			// the walk goes newest first.
			int unread = 0, seen = Store.i(s.person(me), "mentionsSeen");
			for (JsonObject p : Store.desc(Store.a(s.st, "weibo"), "msgId", true))
				if (mentions(p, me) && Store.i(p, "msgId") > seen) {
					unread++;
					if (name.isEmpty())
						name = Store.s(s.person(Store.s(p, "userId")), "name");
				}
			return Store.ok("data", posts(r, null), "attrs", Store.obj("mentionName", name, "mentionCount", unread));
		});
		s.on("api/weibo?personal", r -> Store.ok("data", posts(r, r.get("viewUserId"))));
		s.on("api/weibo?delete", r -> {
			JsonObject p = post(r.get("msgId"));
			// Only the author can delete a post.
			need(p != null && Store.s(p, "userId").equals(r.get("userId")), "只能删除自己的广播");
			Store.a(s.st, "weibo").remove(p);
			return Store.ok();
		});
		s.on("api/weibo?publish", r -> {
			JsonObject p = post(r.get("msgId"));
			// A missing or unknown msgId starts a new draft with a fresh id, and uploadImage
			// attaches images to it. Because the id is given at the draft, feed order follows when
			// the draft was made, not publishTime.
			if (p == null) {
				p = Store.obj("msgId", s.next(), "userId", r.get("userId"), "publisherType", "0", "draft", true);
				Store.a(s.st, "weibo").add(p);
			}
			if ("1".equals(r.get("type"))) {
				// Publishing needs text or at least one uploaded image; atUsers arrives as a JSON
				// array string.
				need(!r.get("content").isEmpty() || Store.a(p, "images").size() > 0, "说点什么再发吧");
				p.remove("draft");
				p.addProperty("content", r.get("content"));
				p.addProperty("publishTime", Store.now());
				p.add("atUsers", r.get("atUsers").isEmpty() ? new JsonArray()
						: com.google.gson.JsonParser.parseString(r.get("atUsers")).getAsJsonArray());
			}
			return Store.ok("data", Store.obj("msgId", Store.s(p, "msgId")));
		});
		s.on("api/weibo?uploadImage", r -> {
			JsonObject p = post(r.get("msgId"));
			need(p != null, "广播不存在");
			String name = "weibo_" + s.next() + ".jpg";
			s.images.put(name, Base64.getMimeDecoder().decode(r.get("image")));
			// Unlike group icons, the image's full URL is stored.
			JsonObject img = Store.obj("imageId", name, "imageOrgUrl", s.url("img/" + name));
			Store.a(p, "images").add(img);
			return Store.ok("data", img);
		});
		s.on("api/weibo?deleteImage", r -> {
			// The image is looked for in every post by its imageId; posts without it are
			// unchanged.
			for (JsonObject p : Store.list(Store.a(s.st, "weibo")))
				Store.a(p, "images").remove(Store.find(Store.a(p, "images"), "imageId", r.get("imageId")));
			return Store.ok();
		});
		s.on("api/weibo?replies", r -> {
			JsonObject p = post(r.get("msgId"));
			need(p != null, "广播不存在");
			JsonArray l = new JsonArray();
			// Paged by lastReplyId in the same way as posts. Each reply is deep-copied so that
			// setting its icon URL for the answer leaves the stored reply as it was.
			for (JsonObject c : Store.desc(Store.a(p, "replies"), "replyId", true))
				if (!"p".equals(r.get("direction")) || r.get("lastReplyId").isEmpty()
						|| Store.i(c, "replyId") < r.num("lastReplyId", 0)) {
					JsonObject o = c.deepCopy();
					o.addProperty("icon", s.url(Store.s(c, "icon")));
					l.add(o);
				}
			return Store.ok("data", Store.arr(Store.page(Store.list(l), r, r.num("count", 20))));
		});
		s.on("api/weibo?reply", r -> {
			JsonObject p = post(r.get("msgId")), me = s.person(r.get("userId"));
			need(p != null, "广播不存在");
			need(!r.get("content").isEmpty(), "说点什么再发吧");
			// replyUserId names the person being answered, shown as toUserName; it is empty for a
			// reply to the post itself.
			JsonObject to = r.get("replyUserId").isEmpty() ? null : s.person(r.get("replyUserId"));
			Store.a(p, "replies").add(Store.obj("replyId", s.next(), "replyUserId", r.get("userId"), "replyUserName",
					Store.s(me, "name"), "icon", s.url(Store.s(me, "icon")), "content", r.get("content"), "replyTime",
					Store.now(), "toUserName", to == null ? "" : Store.s(to, "name"), "atUsers", r.get("atUsers").isEmpty()
							? new JsonArray() : com.google.gson.JsonParser.parseString(r.get("atUsers")).getAsJsonArray()));
			return Store.ok();
		});
		s.on("api/weibo?reward", r -> {
			// The target must be a customer. The caller's shop pays the cents() amount, and the
			// caller, not the target, goes into rewardedBy, which drives isReward.
			JsonObject p = post(r.get("msgId")), c = s.customer(r.get("targetUserId")), shop = s.shopOfUser(r);
			need(p != null && c != null, "该用户不能打赏");
			int amt = cents(shop);
			s.reward(shop, c, amt);
			Store.a(p, "rewardedBy").add(r.get("userId"));
			// Returns the target's chat account and a text naming the shop and the amount.
			return Store.code("000", "打赏成功", "data", Store.obj("hxUserId", Store.s(c, "hxUserId"), "content",
					Store.s(shop, "provider_name") + "打赏了你" + Store.yuan(amt) + "元"));
		});
		s.on("api/weibo?mentionMe", r -> {
			String me = r.get("userId");
			JsonArray l = new JsonArray();
			int newest = 0;
			// Lists every post that mentions the caller, then marks all of them up to the newest
			// as seen, which sets weibo?list's mention count back to 0.
			for (JsonObject p : Store.desc(Store.a(s.st, "weibo"), "msgId", true))
				if (mentions(p, me)) {
					newest = Math.max(newest, Store.i(p, "msgId"));
					JsonObject a = s.person(Store.s(p, "userId"));
					l.add(Store.obj("msgStatus", "1", "replyType", "14", "replyId", "", "msgId", Store.s(p, "msgId"), "userName",
							Store.s(a, "name"), "icon", s.url(Store.s(a, "icon")), "content", Store.s(p, "content"), "time",
							Store.s(p, "publishTime")));
				}
			s.person(me).addProperty("mentionsSeen", newest);
			return Store.ok("data", Store.arr(Store.page(Store.list(l), r, r.num("count", 10))));
		});
		s.on("api/danmu?list", r -> {
			JsonArray l = new JsonArray();
			// timestamp is the milliseconds value an earlier call returned; an empty value means
			// from the start.
			long since = Long.parseLong(r.get("timestamp").isEmpty() ? "0" : r.get("timestamp"));
			for (JsonObject d : Store.list(Store.a(s.st, "danmu")))
				if ((d.has("time") ? d.get("time").getAsLong() : 1) > since) {
					JsonObject p = s.person(Store.s(d, "userId"));
					l.add(Store.obj("userId", Store.s(d, "userId"), "nickname", Store.s(p, "name"), "message", Store.s(d, "message"),
							"avatarUrl", s.url(Store.s(p, "icon")), "isOfficial", false));
				}
			// Returns refreshDuration 6000 and the current time as the next timestamp to send.
			return Store.ok("data", l, "attrs", Store.obj("refreshDuration", 6000, "timestamp", String.valueOf(System.currentTimeMillis())));
		});
		s.on("api/danmu?history", r -> {
			JsonArray l = new JsonArray();
			for (JsonObject d : Store.desc(Store.a(s.st, "danmu"), "insertTime", false)) {
				JsonObject p = s.person(Store.s(d, "userId"));
				// Senders who are customers are typed kzhuo, others kzhuoshop.
				l.add(Store.obj("type", s.customer(Store.s(d, "userId")) != null ? "kzhuo" : "kzhuoshop", "id", Store.s(d, "userId"),
						"nickname", Store.s(p, "name"), "message", Store.s(d, "message"), "icon", s.url(Store.s(p, "icon")),
						"insertTime", Store.s(d, "insertTime")));
			}
			return Store.ok("data", Store.arr(Store.page(Store.list(l), r, 20)));
		});
		// The page that menuAction's shop card links to; it shows only the shop name.
		s.on("app/shop.html", r -> "<html><head><meta charset='utf-8'></head><body>"
				+ Store.s(s.shop(r.get("providerId")), "provider_name") + "</body></html>");
		s.on("app/game.html", r -> "<html><head><meta charset='utf-8'></head><body>筹饭 " + r.get("gameId") + "</body></html>");
		s.on("api/danmu?send", r -> {
			// A message must be 1 to 20 characters, counted as Java string length.
			need(!r.get("message").isEmpty() && r.get("message").length() <= 20, "全国广播只能发20个字符哦~");
			JsonObject d = Store.obj("userId", r.get("userId"), "message", r.get("message"), "insertTime", Store.now());
			// time, in milliseconds, is the field danmu list filters on; insertTime serves display
			// and history order.
			d.addProperty("time", System.currentTimeMillis());
			Store.a(s.st, "danmu").add(d);
			return Store.ok();
		});
	}
}
