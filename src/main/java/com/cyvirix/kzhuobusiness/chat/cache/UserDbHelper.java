/*
 * Keeps a local SQLite cache of chat users and of per-table rob records (say-words text, amount,
 * count), reached through one lazily built shared helper. Callers get the helper from getInstance,
 * which builds it on the application context. The user and rob read and write methods go through
 * the static instance field, so they depend on getInstance having run and close2 not having
 * cleared it since. Each write and read method catches its own exceptions and only prints them, so
 * a failure shows up as nothing written or a null result. The exception is replaceAllUsers, which
 * reports failure as false.
 */
package com.cyvirix.kzhuobusiness.chat.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.cyvirix.kzhuobusiness.KzhuoshopApplication;
import com.cyvirix.kzhuobusiness.model.RobRecord;

import java.util.ArrayList;

public class UserDbHelper extends SQLiteOpenHelper {

	/**
	 * Raising this makes the platform call onUpgrade with the stored version; the steps there are
	 * keyed to stored versions 1, 2 and 3.
	 */
	private static final int DATABASE_VERSION = 4;

	private static UserDbHelper instance;

	/**
	 * Every user write maps ChatUser fields to these columns by position (gender into age, initial
	 * into gender, pinyin into signature, phone into constellation, unreadCount into attention),
	 * and every read reverses that same pairing, so a change on one side must be made on all of
	 * them.
	 */
	private static final String USER_TABLE = "hxuserss";// 用户表---用于聊天
	private static final String COLUMN_ID = "_id";
	private static final String COLUMN_CYVIRIX_USER_ID = "yacoluserid";
	private static final String COLUMN_HX_USER_ID = "hxuserid";
	private static final String COLUMN_NICKNAME = "usernickname";
	private static final String COLUMN_AVATAR_URL = "avatarurl";
	private static final String COLUMN_SYSTEM_USER = "issystemuser";
	private static final String COLUMN_AGE = "age";
	private static final String COLUMN_GENDER = "gender";
	private static final String COLUMN_SIGNATURE = "signature";
	private static final String COLUMN_CONSTELLATION = "constellation";
	/**
	 * Rows flagged 1 here are the ones getAttentionUsers returns; on read the flag is copied into
	 * ChatUser.unreadCount.
	 */
	private static final String COLUMN_ATTENTION = "attention";

	public static final String CREATE_USER_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ USER_TABLE
			+ " ("
			+ COLUMN_ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ COLUMN_CYVIRIX_USER_ID
			+ " TEXT,"
			+ COLUMN_HX_USER_ID
			+ " TEXT,"
			+ COLUMN_NICKNAME
			+ " TEXT,"
			+ COLUMN_AVATAR_URL
			+ " TEXT,"
			+ COLUMN_AGE
			+ " INTEGER,"
			+ COLUMN_GENDER
			+ " TEXT,"
			+ COLUMN_SIGNATURE
			+ " TEXT,"
			+ COLUMN_CONSTELLATION
			+ " TEXT,"
			+ COLUMN_SYSTEM_USER + " INTEGER," + COLUMN_ATTENTION
			+ " INTEGER DEFAULT 0" + ")";

	private static final String OLD_USER_TABLE_SQL = "CREATE TABLE hxusers"
			+ " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ COLUMN_CYVIRIX_USER_ID + " TEXT," + COLUMN_HX_USER_ID + " TEXT,"
			+ COLUMN_NICKNAME + " TEXT," + COLUMN_AVATAR_URL + " TEXT," + COLUMN_SYSTEM_USER
			+ " INTEGER" + ")";

	public static final String ROB_TABLE = "robdatas";

	private static final String COLUMN_TABLE_ID = "tableId";

	private static final String COLUMN_SAY_WORDS = "saywords";

	private static final String COLUMN_ROB_AMT = "robAmt";

	private static final String COLUMN_ROB_COUNT = "robCount";


	/**
	 * Rob rows are looked up and updated by tableId, which carries no unique constraint, so
	 * repeated inserts for one tableId leave several rows.
	 */
	private static final String CREATE_ROB_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "
			+ ROB_TABLE + " ("
			+ COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ COLUMN_TABLE_ID + " TEXT,"
			+ COLUMN_SAY_WORDS + " TEXT,"
			+ COLUMN_ROB_AMT + " INTEGER,"
			+ COLUMN_ROB_COUNT + " INTEGER"
			+ ")";

	private UserDbHelper(Context context) {
		super(context, getDbFileName(), null, DATABASE_VERSION);
	}

	private static final Object LOCK = new Object();

	/**
	 * Double-checked creation under LOCK, so concurrent first callers build a single helper;
	 * close2 sets the field back to null and the next call here builds a new one.
	 */
	public static UserDbHelper getInstance() {
		if (instance == null) {
			synchronized (LOCK) {
				if (instance == null) {
					instance = new UserDbHelper(KzhuoshopApplication.getInstance());
				}
			}
		}
		return instance;
	}

	private static String getDbFileName() {
		return "yacoluserss.db";
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// One try covers both statements, so if the user table fails the rob table is not created
		// either.
		try {
			db.execSQL(CREATE_USER_TABLE);
			db.execSQL(CREATE_ROB_TABLE_SQL);
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Each step runs for every stored version at or below its number, so upgrading from 2 both
		// adds the five user columns and creates the rob table. All steps share one try, so a
		// failing statement skips every later step, and the error is only printed.
		try {
			if (oldVersion < newVersion && oldVersion <= 1) {
				db.execSQL("DROP TABLE IF EXISTS userinfos");
			}
			if (oldVersion < newVersion && oldVersion <= 2) {
				db.execSQL("ALTER TABLE " + USER_TABLE + " ADD " + COLUMN_AGE + " INTEGER");
				db.execSQL("ALTER TABLE " + USER_TABLE + " ADD " + COLUMN_GENDER + " TEXT");
				db.execSQL("ALTER TABLE " + USER_TABLE + " ADD " + COLUMN_SIGNATURE + " TEXT");
				db.execSQL("ALTER TABLE " + USER_TABLE + " ADD " + COLUMN_CONSTELLATION + " TEXT");
				db.execSQL("ALTER TABLE " + USER_TABLE + " ADD " + COLUMN_ATTENTION + " INTEGER");
			}

			if (oldVersion < newVersion && oldVersion <= 3) {
				db.execSQL(CREATE_ROB_TABLE_SQL);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}

	}

	/**
	 * Closes the shared database and clears the static field; instance methods that go through
	 * that field then hit a null reference, which their own catches swallow, until getInstance is
	 * called again.
	 */
	public void close2() {
		if (instance != null) {
			try {
				SQLiteDatabase db = instance.getWritableDatabase();
				db.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			instance = null;
		}
	}


	/**
	 * With attentionType 0 or 1 the flag is written; any other value leaves the column out, so the
	 * insert falls back to the column default of 0 in a table built from CREATE_USER_TABLE. A null
	 * chatUser writes nothing.
	 */
	public void insertUser(ChatUser chatUser, int attentionType) {
		if (chatUser != null) {
			try {
				SQLiteDatabase db = instance.getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(COLUMN_CYVIRIX_USER_ID, chatUser.userId);
				values.put(COLUMN_HX_USER_ID, chatUser.username);
				values.put(COLUMN_NICKNAME, chatUser.nickname);
				values.put(COLUMN_AVATAR_URL, chatUser.avatarUrl);
				values.put(COLUMN_SYSTEM_USER, chatUser.type);
				values.put(COLUMN_AGE, chatUser.gender);
				values.put(COLUMN_GENDER, chatUser.initial);
				values.put(COLUMN_SIGNATURE, chatUser.pinyin);
				values.put(COLUMN_CONSTELLATION, chatUser.phone);
				if (attentionType == 0) {
					values.put(COLUMN_ATTENTION, 0);
				} else if (attentionType == 1) {
					values.put(COLUMN_ATTENTION, 1);
				}

				db.insert(USER_TABLE, null, values);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}


	/**
	 * Matches rows by the chat username, so every row with that username is rewritten. An
	 * attentionType other than 0 or 1 keeps the stored flag unchanged, and a missing row means
	 * nothing is written, since no insert follows.
	 */
	public void updateUser(ChatUser chatUser, int attentionType) {
		if (chatUser != null && chatUser.username != null) {
			try {
				SQLiteDatabase db = instance.getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(COLUMN_CYVIRIX_USER_ID, chatUser.userId);
				values.put(COLUMN_HX_USER_ID, chatUser.username);
				values.put(COLUMN_NICKNAME, chatUser.nickname);
				values.put(COLUMN_AVATAR_URL, chatUser.avatarUrl);
				values.put(COLUMN_SYSTEM_USER, chatUser.type);
				values.put(COLUMN_AGE, chatUser.gender);
				values.put(COLUMN_GENDER, chatUser.initial);
				values.put(COLUMN_SIGNATURE, chatUser.pinyin);
				values.put(COLUMN_CONSTELLATION, chatUser.phone);
				if (attentionType == 0) {
					values.put(COLUMN_ATTENTION, 0);
				} else if (attentionType == 1) {
					values.put(COLUMN_ATTENTION, 1);
				}

				db.update(USER_TABLE, values, COLUMN_HX_USER_ID + "= ?",
						new String[] { chatUser.username });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}


	/**
	 * Deletes by the cyvirix user id, not by the chat username used in updateUser; null or empty
	 * ids are ignored.
	 */
	public void deleteUser(String cyvirixId) {
		if (cyvirixId != null && cyvirixId.length() >= 1) {
			try {
				SQLiteDatabase db = instance.getWritableDatabase();
				db.delete(USER_TABLE, COLUMN_CYVIRIX_USER_ID + " = ?",
						new String[] { cyvirixId });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * Only the first row matching the chat username is read. The result is null for a null id, for
	 * no match, or when any read fails.
	 */
	public ChatUser getUserByHxId(String hxId) {
		ChatUser user = null;
		if (hxId != null) {
			Cursor cursor = null;
			try {
				SQLiteDatabase db = instance.getReadableDatabase();
				cursor = db.query(USER_TABLE,
						null,
						COLUMN_HX_USER_ID + "=?",
						new String[] { hxId }, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					user = new ChatUser();
					user.userId = cursor.getString(cursor.getColumnIndex(COLUMN_CYVIRIX_USER_ID));
					user.nickname = cursor.getString(cursor.getColumnIndex(COLUMN_NICKNAME));
					user.avatarUrl = cursor.getString(cursor.getColumnIndex(COLUMN_AVATAR_URL));
					user.username = cursor.getString(cursor.getColumnIndex(COLUMN_HX_USER_ID));
					user.type = cursor.getInt(cursor.getColumnIndex(COLUMN_SYSTEM_USER));
					user.gender = cursor.getInt(cursor.getColumnIndex(COLUMN_AGE));
					user.initial = cursor.getString(cursor.getColumnIndex(COLUMN_GENDER));
					user.pinyin = cursor.getString(cursor.getColumnIndex(COLUMN_SIGNATURE));
					user.phone = cursor.getString(cursor.getColumnIndex(COLUMN_CONSTELLATION));
					int attentionContact = cursor.getInt(cursor.getColumnIndex(COLUMN_ATTENTION));
					// The attention flag is carried back in unreadCount, matching how
					// replaceAllUsers reads it when writing.
					user.unreadCount = attentionContact;

					cursor.close();
				}else {
					if (cursor != null) {
						cursor.close();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				user = null;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return user;
	}

	/**
	 * Returns null, not an empty list, when no row has the flag set to 1 or the query fails, so
	 * callers must check for null.
	 */
	public ArrayList<ChatUser> getAttentionUsers() {
		Cursor cursor = null;
		try {
			SQLiteDatabase db = instance.getReadableDatabase();
			cursor = db.query(USER_TABLE,
					null,
					COLUMN_ATTENTION + "=?",
					new String[] { "1" }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				ArrayList<ChatUser> users = new ArrayList<ChatUser>();
				// Column indexes are resolved once before the loop instead of once per row.
				int index0 = cursor.getColumnIndex(COLUMN_CYVIRIX_USER_ID);
				int index1 = cursor.getColumnIndex(COLUMN_NICKNAME);
				int index2 = cursor.getColumnIndex(COLUMN_AVATAR_URL);
				int index3 = cursor.getColumnIndex(COLUMN_HX_USER_ID);
				int index4 = cursor.getColumnIndex(COLUMN_SYSTEM_USER);
				int index5 = cursor.getColumnIndex(COLUMN_AGE);
				int index6 = cursor.getColumnIndex(COLUMN_GENDER);
				int index7 = cursor.getColumnIndex(COLUMN_SIGNATURE);
				int index8 = cursor.getColumnIndex(COLUMN_CONSTELLATION);
				int index9 = cursor.getColumnIndex(COLUMN_ATTENTION);

				do {
					ChatUser user = new ChatUser();
					user.userId = cursor.getString(index0);
					user.nickname = cursor.getString(index1);
					user.avatarUrl = cursor.getString(index2);
					user.username = cursor.getString(index3);
					user.type = cursor.getInt(index4);
					user.gender = cursor.getInt(index5);
					user.initial = cursor.getString(index6);
					user.pinyin = cursor.getString(index7);
					user.phone = cursor.getString(index8);
					int attentionContact = cursor.getInt(index9);
					user.unreadCount = attentionContact;
					users.add(user);
				} while (cursor.moveToNext());
				cursor.close();
				return users;
			} else {
				if (cursor != null) {
					cursor.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}


	/**
	 * Drop, create and all inserts run in one transaction, so any exception rolls everything back,
	 * leaving the previous rows in place, and returns false. A null list commits an empty table
	 * and returns true. This method opens the database through this object rather than the static
	 * field.
	 */
	public boolean replaceAllUsers(ArrayList<ChatUser> users) {
		boolean resutlt = true;
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			db.execSQL("DROP TABLE " + USER_TABLE);
			db.execSQL(CREATE_USER_TABLE);
			if (users != null) {
				ContentValues values = new ContentValues();
				for (int i = 0; i < users.size(); i++) {
					ChatUser user = users.get(i);
					// The ContentValues object is reused across users, so clearing it stops a
					// previous user's attention flag leaking into a row whose unreadCount is
					// neither 0 nor 1; such rows get the column default of 0.
					values.clear();
					values.put(COLUMN_CYVIRIX_USER_ID, user.userId);
					values.put(COLUMN_HX_USER_ID, user.username);
					values.put(COLUMN_NICKNAME, user.nickname);
					values.put(COLUMN_AVATAR_URL, user.avatarUrl);
					values.put(COLUMN_SYSTEM_USER, user.type);
					values.put(COLUMN_AGE, user.gender);
					values.put(COLUMN_GENDER, user.initial);
					values.put(COLUMN_SIGNATURE, user.pinyin);
					values.put(COLUMN_CONSTELLATION, user.phone);

					if (user.unreadCount == 0) {
						values.put(COLUMN_ATTENTION, 0);
					} else if (user.unreadCount == 1) {
						values.put(COLUMN_ATTENTION, 1);
					}

					db.insert(USER_TABLE, null, values);
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			resutlt = false;
		} finally {
			db.endTransaction();
		}
		return resutlt;
	}


	/**
	 * Adds a row without checking for an existing one with the same tableId; a null record writes
	 * nothing.
	 */
	public void insertRobData(RobRecord data) {
		if (data != null) {
			try {
				SQLiteDatabase db = instance.getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(COLUMN_TABLE_ID, data.tableId);
				values.put(COLUMN_SAY_WORDS, data.sayWords);
				values.put(COLUMN_ROB_AMT, data.robedAmt);
				values.put(COLUMN_ROB_COUNT, data.robedCount);
				db.insert(ROB_TABLE, null, values);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * Only rewrites rows that already have this tableId; with no such row nothing is stored, so
	 * the first record for a table has to go through insertRobData.
	 */
	public void updateRobData(RobRecord data) {
		if (data != null) {
			try {
				SQLiteDatabase db = instance.getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(COLUMN_TABLE_ID, data.tableId);
				values.put(COLUMN_SAY_WORDS, data.sayWords);
				values.put(COLUMN_ROB_AMT, data.robedAmt);
				values.put(COLUMN_ROB_COUNT, data.robedCount);
				db.update(ROB_TABLE, values, COLUMN_TABLE_ID + " =?",
						new String[] { data.tableId });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * Reads only the first row for the tableId. It returns null for a null or empty id, for no
	 * match, or when the read fails.
	 */
	public RobRecord getRobData(String tableId) {
		RobRecord roadData = null;
		if (!TextUtils.isEmpty(tableId)) {
			Cursor cursor = null;
			try {
				SQLiteDatabase db = instance.getReadableDatabase();
				cursor = db.query(ROB_TABLE, null, COLUMN_TABLE_ID + " =?",
						new String[] { tableId }, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					roadData = new RobRecord();
					roadData.tableId = cursor.getString(cursor
							.getColumnIndex(COLUMN_TABLE_ID));
					roadData.robedCount = cursor.getInt(cursor
									.getColumnIndex(COLUMN_ROB_COUNT));
					roadData.sayWords = cursor.getString(cursor
							.getColumnIndex(COLUMN_SAY_WORDS));
					roadData.robedAmt = cursor.getInt(cursor.getColumnIndex(COLUMN_ROB_AMT));
					cursor.close();
				}else {
					if (cursor != null) {
						cursor.close();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				roadData = null;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return roadData;
	}


	/**
	 * Drops the named table and recreates it empty only when it is one of the two tables defined
	 * here; any other name is dropped and not rebuilt. If the table does not exist, the drop
	 * throws, the error is printed and nothing is recreated.
	 */
	public void dropTable(String tableName) {
		if (!TextUtils.isEmpty(tableName)) {
			try {
				SQLiteDatabase db = getWritableDatabase();
				db.execSQL("DROP TABLE " + tableName);
				if (ROB_TABLE.equals(tableName)) {
					db.execSQL(CREATE_ROB_TABLE_SQL);
				} else if (USER_TABLE.equals(tableName)) {
					db.execSQL(CREATE_USER_TABLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
