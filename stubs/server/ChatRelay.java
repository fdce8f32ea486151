package server;

import android.os.Parcel;

import com.easemob.chat.EMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Stand-in for the chat SDK's chat server: relays messages and read/delivery receipts between the chat
 * accounts of ChatAccounts, in-process. Each account has a mailbox; the device (the chat SDK's stand-in,
 * com.easemob.chat.EMChatManager) is told when something arrives and takes the box of the account logged
 * in there.
 */
public final class ChatRelay {
	private static final Map<String, List<Object>> BOXES = new HashMap<String, List<Object>>();
	private static Runnable device;

	private ChatRelay() {
	}

	/** Called by the chat SDK's stand-in: run when something is put in a mailbox. */
	public static synchronized void connect(Runnable onArrival) {
		device = onArrival;
	}

	/** The chat accounts of a group, as the back end's stand-in has them (null: no such group). */
	static Function<String, List<String>> groups;
	private static final Map<String, List<EMMessage>> HISTORY = new HashMap<String, List<EMMessage>>();

	/**
	 * Puts a received copy of a sent message in its recipient's mailbox (in each other member's, for a group,
	 * whose history keeps it too); false when no such account or group exists.
	 */
	public static boolean post(EMMessage sent) {
		if (sent.getChatType() == EMMessage.ChatType.GroupChat) {
			List<String> members = groups == null ? null : groups.apply(sent.getTo());
			if (members == null)
				return false;
			synchronized (ChatRelay.class) {
				if (!HISTORY.containsKey(sent.getTo()))
					HISTORY.put(sent.getTo(), new ArrayList<EMMessage>());
				HISTORY.get(sent.getTo()).add(copy(sent));
			}
			for (String m : members)
				if (!m.equals(sent.getFrom()))
					put(m, copy(sent));
			return true;
		}
		if (!ChatAccounts.exists(sent.getTo()))
			return false;
		put(sent.getTo(), copy(sent));
		return true;
	}

	/** Forgets the groups' messages (the back end's stand-in starting afresh). */
	static synchronized void clearHistory() {
		HISTORY.clear();
	}

	/** The messages sent to the group so far. */
	static synchronized List<EMMessage> history(String group) {
		return HISTORY.containsKey(group) ? new ArrayList<EMMessage>(HISTORY.get(group)) : new ArrayList<EMMessage>();
	}

	private static EMMessage copy(EMMessage sent) {
		Parcel p = Parcel.obtain();
		sent.writeToParcel(p, 0);
		p.setDataPosition(0);
		EMMessage copy = EMMessage.CREATOR.createFromParcel(p);
		p.recycle();
		copy.direct = EMMessage.Direct.RECEIVE;
		copy.status = EMMessage.Status.SUCCESS;
		copy.isAcked = copy.isDelivered = false;
		return copy;
	}

	/** A receipt of kind "read" or "delivered" from account from, for message msgId, to its sender to. */
	public static void receipt(String to, String kind, String from, String msgId) {
		put(to, new String[] { kind, from, msgId });
	}

	/** Empties every mailbox (the back end's stand-in starting afresh). */
	static synchronized void clear() {
		BOXES.clear();
	}

	/** Takes everything out of an account's mailbox. */
	public static synchronized List<Object> take(String user) {
		List<Object> box = BOXES.remove(user);
		return box != null ? box : new ArrayList<Object>();
	}

	private static void put(String to, Object item) {
		Runnable d;
		synchronized (ChatRelay.class) {
			List<Object> box = BOXES.get(to);
			if (box == null)
				BOXES.put(to, box = new ArrayList<Object>());
			box.add(item);
			d = device;
		}
		if (d != null)
			d.run();
	}
}
