/*
 * Static helpers with no shared state of their own; whatever persists goes through
 * SharedPreferences, UserPrefs or files under the external storage root. For requests, getSign
 * hashes the sorted params plus a key, and buildSignedParams turns the same params into a POST
 * form with that sign added last. Messages reach the user as dialogs or as toasts, which are
 * posted to the main thread when needed. Expired sessions lead to the login screen named by
 * LOGIN_ACTIVITY.
 */
package com.cyvirix.kzhuobusiness.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.cyvirix.kzhuobusiness.KzhuoshopApplication;
import com.cyvirix.kzhuobusiness.chat.utils.DateUtils2;
import com.cyvirix.kzhuobusiness.shares.GuideDialog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Helpers shared by the screens and the API classes: request signing and query strings, messages
 * and login prompts, files, bitmaps, dates, keyboard and versions.
 */
public class CommonUtils {

	/** The external storage root, ending in "/"; the app's files live in its "kzhuoshop/" folder. */
	public static final String sdCardPath = Environment.getExternalStorageDirectory().getPath() + "/";

	/**
	 * Named as a string and started through setClassName, so a renamed login class fails only when
	 * the intent is started.
	 */
	private static final String LOGIN_ACTIVITY = "com.cyvirix.kzhuobusiness.activities.LoginActivity";

	// ---- requests

	/** Lowercase hex MD5 of the params sorted by name as "k=v&k2=v2" (null as ""), followed by the key. */
	public static String getSign(Map<String, String> params, String key)
			throws NoSuchAlgorithmException, UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		// The TreeMap copy sorts by name without changing params. For example, {b=2, a=null} with
		// key "K" hashes "a=&b=2K", with the key joined on without a separator.
		for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
			if (sb.length() > 0)
				sb.append('&');
			sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue());
		}
		return md5(sb.append(key).toString());
	}

	/** "k=v&..." URL-encoded as UTF-8, without "?". */
	public static String buildParams(Map<String, String> params) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		// Keeps the map's own iteration order. URLEncoder turns a space into "+", so {q="a b"}
		// gives "q=a+b".
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (sb.length() > 0)
				sb.append('&');
			sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
		}
		return sb.toString();
	}

	/** The params and the sign as a POST form. */
	public static List<NameValuePair> buildSignedParams(Map<String, String> params, String sign) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> e : params.entrySet()) {
			// Any "sign" already in params is dropped, so the form holds exactly one, added last.
			if (!"sign".equals(e.getKey()))
				list.add(new BasicNameValuePair(e.getKey(), e.getValue()));
		}
		list.add(new BasicNameValuePair("sign", sign));
		return list;
	}

	/** Lowercase hex MD5 of the UTF-8 bytes. */
	public static String encryptPassword(String password) {
		try {
			return md5(password == null ? "" : password);
		} catch (Exception e) {
			// MD5 and UTF-8 are required of every Java platform, so this wrap is not expected to
			// fire.
			throw new IllegalStateException(e);
		}
	}

	private static String md5(String s) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8")))
			hex.append(String.format("%02x", b & 0xff));
		return hex.toString();
	}

	public static String urlEncode(String s, String charset) {
		try {
			return URLEncoder.encode(s == null ? "" : s, charset);
		} catch (UnsupportedEncodingException e) {
			// An unknown charset returns the input unencoded, including null.
			return s;
		}
	}

	/** A stable id of this install, made once and kept apart from the user's settings (logout clears those). */
	public static String getUuid(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("kzhuoshop_install", Context.MODE_PRIVATE);
		String uuid = prefs.getString("uuid", "");
		if (TextUtils.isEmpty(uuid)) {
			// The id is 32 hex digits: a random UUID with its four dashes removed. commit writes
			// it before returning, so later calls read the same id.
			uuid = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("uuid", uuid).commit();
		}
		return uuid;
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public static boolean isVersionMatched(String version, String saved) {
		// False when version is null, or when saved is null and version is not.
		return version != null && version.equals(saved);
	}

	public static boolean isNetworkAvailable(Context context) {
		return HttpUtils2.isNetworkAvailable(context);
	}

	public static void cancelTasks(boolean mayInterrupt, AsyncTask<?, ?, ?>... tasks) {
		if (tasks == null)
			return;
		for (AsyncTask<?, ?, ?> task : tasks) {
			// Nulls and finished tasks are skipped; a call with no tasks does nothing.
			if (task != null && task.getStatus() != AsyncTask.Status.FINISHED)
				task.cancel(mayInterrupt);
		}
	}

	// ---- messages and login

	/** A toast, from any thread. */
	public static void showToastMessage(final Context context, final String msg) {
		if (context == null || TextUtils.isEmpty(msg))
			return;
		// Toasts need the main looper; from any other thread the toast is posted there.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/** Tells the user what a failed request's code means, or the server's message. */
	public static void showErrorMessage(Context context, String code, String msg) {
		// Known codes override the server's text: "302" with any msg still shows 请重新登录 (log in
		// again). Only an unknown code with an empty msg falls back to the busy message.
		if (HttpUtils2.NET_NOTCONNECT.equals(code))
			msg = "网络不可用，请检查网络设置";
		else if (HttpUtils2.TIMEOUT.equals(code) || "110".equals(code))
			msg = "网络连接超时";
		else if ("302".equals(code))
			msg = "请重新登录";
		else if ("313".equals(code))
			msg = "此商户已下线";
		else if (TextUtils.isEmpty(msg))
			msg = "系统繁忙，请稍后再试";
		showToastMessage(context, msg);
	}

	public static void showMessageDialog(Activity activity, String msg) {
		// A null listener on the button just closes the dialog.
		new AlertDialog.Builder(activity).setMessage(msg).setPositiveButton("确定", null).show();
	}

	/** Asks the user to log in, and opens the login screen if they agree. */
	public static void showLoginDialog(final Activity activity, String msg) {
		new AlertDialog.Builder(activity).setMessage(msg).setNegativeButton("取消", null)
				.setPositiveButton("登录", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent().setClassName(activity, LOGIN_ACTIVITY));
					}
				}).show();
	}

	/** The session is over: marks it logged out and opens the login screen. */
	public static void handleLoginExpired(Context context) {
		UserPrefs.putString(context, "loginStatus", "logout");
		// NEW_TASK lets a non-Activity context, such as the application, start the screen.
		context.startActivity(new Intent().setClassName(context, LOGIN_ACTIVITY)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	public static boolean isTopActivity(String className, Context context) {
		List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
		// When no task information comes back the answer is true, so an unknown top activity
		// counts as a match.
		return tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null
				|| className.equals(tasks.get(0).topActivity.getClassName());
	}

	public static void openUrl(Context context, String url) {
		// Throws ActivityNotFoundException when nothing on the device can handle the URL.
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	// ---- keyboard and input

	public static void hideKeyboard(Activity activity) {
		View view = activity.getCurrentFocus();
		// When nothing has focus, the decor view's window token still lets the keyboard be hidden.
		if (view == null)
			view = activity.getWindow().getDecorView();
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void showKeyboard(Activity activity, EditText editText) {
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
				.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	/** An amount of money: digits with at most two decimals. */
	public static boolean isValidAmount(String s) {
		// "12" and "12.5" pass; "12.", ".5" and "1.234" do not.
		return s != null && s.matches("\\d+(\\.\\d{1,2})?");
	}

	/** Lets the field take at most two decimals. */
	public static void setDecimalFilter(EditText editText) {
		editText.setFilters(new InputFilter[] { new InputFilter() {
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				// The text as it would read after the edit; "12." and "." are accepted while
				// typing, but "1.234" is not.
				String s = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
						+ dest.subSequence(dend, dest.length());
				// null accepts the change and "" rejects it. setFilters replaces any filters set
				// before, such as a maximum length.
				return s.matches("\\d*(\\.\\d{0,2})?") ? null : "";
			}
		} });
	}

	// ---- files and bitmaps

	public static boolean isSdCardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** Where saveBitmap keeps a file of this name. */
	public static String getLocalPath(String name) {
		// For "qr.png" this is sdCardPath + "kzhuoshop/qr.png".
		return sdCardPath + AppConfig.APP_DIR_NAME + "/" + name;
	}

	public static boolean fileExists(String name) {
		// name is relative to the app folder, while exists takes a full path.
		return exists(getLocalPath(name));
	}

	public static boolean exists(String path) {
		return new File(path).exists();
	}

	public static boolean deleteFile(String path) {
		// False when nothing was deleted, including when the file is missing.
		return new File(path).delete();
	}

	/** Saves the bitmap as a PNG under the app's folder. */
	public static boolean saveBitmap(Bitmap bitmap, String name) {
		if (bitmap == null)
			return false;
		try {
			File file = new File(getLocalPath(name));
			// Missing folders are created first; a failed write is logged and reported as false.
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			try {
				// PNG is lossless, so the quality of 100 has no effect; the stream is closed in
				// finally even if compress throws.
				return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** Decodes the file at no more than about width x height. */
	/** Downloads an image (a worker thread's call); null when it fails. */
	public static Bitmap loadBitmap(String url) {
		try {
			// Any exception, including one from a bad URL, gives null instead of reaching the
			// caller.
			return com.cyvirix.kzhuobusiness.chat.utils.ImageLoader.downloadBitmap(url);
		} catch (Exception e) {
			return null;
		}
	}

	public static Bitmap decodeSampledBitmap(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This first pass reads only the image size; width and height must be above zero.
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles while both halved sides still reach the target. For example, 4000 x 3000 with a
		// target of 1000 x 1000 gives 2 and decodes 2000 x 1500, since a factor of 4 would make
		// the height 750.
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height)
			sample *= 2;
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		// decodeFile returns null when the file cannot be decoded.
		return BitmapFactory.decodeFile(path, options);
	}

	/** The bitmap with its corners rounded by radius pixels. */
	public static Bitmap getRoundedBitmap(Bitmap bitmap, int radius) {
		if (bitmap == null)
			return null;
		Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// The opaque rounded shape acts as a mask. SRC_IN then keeps the bitmap's pixels only
		// inside it, leaving the corners transparent in a new bitmap while the source is
		// untouched.
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return out;
	}

	public static Bitmap createQrCode(String text) throws WriterException {
		int size = 400;
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
		int[] pixels = new int[size * size];
		for (int y = 0; y < size; y++)
			for (int x = 0; x < size; x++)
				pixels[y * size + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
		return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
	}

	// ---- dates

	/** Age in years of a "yyyy-MM-dd" birthday, or "" when it cannot be read. */
	public static String getAge(String birthday) {
		try {
			// SimpleDateFormat is lenient by default, so a month of 13 rolls into the next year
			// instead of failing.
			return DateUtils2.getAge(new SimpleDateFormat("yyyy-MM-dd").parse(birthday));
		} catch (Exception e) {
			return "";
		}
	}

	/** Star sign of a "yyyy-MM-dd" birthday. */
	public static String getConstellation(String birthday) {
		return DateUtils2.getZodiacOfDateString(birthday, null);
	}

	/** A "yyyy-MM-dd HH:mm:ss" time as the chat lists show it (time today, else the date); context and flag are not needed. */
	public static String formatEventTime(String time, Context context, boolean flag) {
		return DateUtils2.formatChatTime(time);
	}

	/** The date, read with the pattern, as "yyyy年MM月dd日"; the text as it is if it cannot be read. */
	public static String toChineseDate(String date, String pattern) {
		try {
			// Reading and then reformatting zero-pads the month and day whatever the input
			// pattern; a null date or a bad pattern also returns date.
			return new SimpleDateFormat("yyyy年MM月dd日").format(new SimpleDateFormat(pattern).parse(date));
		} catch (Exception e) {
			return date;
		}
	}

	/** The first-use guide of this kind shows again (GuideDialog keeps its marks in UserPrefs). */
	public static void resetGuide(GuideDialog.GuideKind kind) {
		// Writes the same "guided_" key that GuideDialog reads, so shouldGuide returns true again.
		UserPrefs.putBoolean(KzhuoshopApplication.getContext(), "guided_" + kind, false);
	}
}
