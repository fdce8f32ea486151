package server;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the chat SDK's account server: the chat accounts that the shop back end's stand-in
 * (ShopServer) hands out at login, shared in-process with the chat SDK's stand-in (com.easemob),
 * which checks its logins here.
 */
public final class ChatAccounts {
	private static final Map<String, String> ACCOUNTS = new HashMap<String, String>();

	private ChatAccounts() {
	}

	/** Called by the back end's stand-in for each chat account it knows. */
	public static synchronized void put(String user, String password) {
		ACCOUNTS.put(user, password);
	}

	/** True when the account exists and the password is its own. */
	public static synchronized boolean check(String user, String password) {
		return user != null && password != null && password.equals(ACCOUNTS.get(user));
	}

	/** True when the account exists. */
	public static synchronized boolean exists(String user) {
		return ACCOUNTS.containsKey(user);
	}
}
