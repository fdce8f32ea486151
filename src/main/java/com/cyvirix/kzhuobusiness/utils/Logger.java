/*
 * Writes debug and error messages to Android's Log, tagging them with the caller's file, line and
 * method, which are read from the stack trace of a freshly created exception. Every log method
 * checks the DEBUG constant first.
 */
package com.cyvirix.kzhuobusiness.utils;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志管理
 */
public class Logger
{
	/**
	 * Constant true, so every log call goes through; setting it to false silences all the methods
	 * here.
	 */
	private static final boolean DEBUG = true;

	public static void logWithTag(String tag, String location, String msg)
	{
		if (DEBUG)
			Log.d(tag, "[" + location + "]" + msg);
	}

	public static void logWithLocation(String tag, String msg)
	{
		if (DEBUG)
			Log.d(tag, "[" + getLocation() + "]" + msg);
	}

	public static void logDebug(String msg)
	{
		if (DEBUG)
			Log.d(getCallerFileName(), "[" + getShortLocation() + "]" + msg);

	}

	public static void logError(String msg)
	{
		if (DEBUG)
			Log.e(getCallerFileName(), getShortLocation() + msg);
	}

	public static void logErrorWithTag(String tag, String msg)
	{
		if (DEBUG)
			Log.e(tag, getShortLocation() + msg);
	}

	public static String getLocation()
	{
		// Index 0 is this method and index 1 is the Logger method that called it, so index 2 names
		// that method's caller. It is correct only when called through another Logger method, such
		// as logWithLocation.
		final StackTraceElement ste = new Exception().getStackTrace()[2];
		return new StringBuffer("[").append(ste.getFileName()).append(" | ").append(ste.getLineNumber()).append(" | ")
				.append(ste.getMethodName()).append("]").toString();
	}

	public static String getShortLocation()
	{
		final StackTraceElement ste = new Exception().getStackTrace()[2];
		return new StringBuffer("[").append(ste.getLineNumber()).append(" | ").append(ste.getMethodName()).append("]")
				.toString();
	}

	public static String getCallerFileName()
	{
		String callerClassName = new Exception().getStackTrace()[2].getFileName();
		return callerClassName;
	}
	

	public static String getCallerMethodName()
	{
		// Uses index 1, not 2, so it reports the direct caller of this method. Called from code,
		// it names that code's method.
		String callerClassName = new Exception().getStackTrace()[1].getMethodName();
		return callerClassName;
	}

	public static int getCallerLineNumber()
	{
		int lineNumber = new Exception().getStackTrace()[1].getLineNumber();
		return lineNumber;
	}

	public static String getTimestamp()
	{
		Date now = new Date();
		// A new formatter is built on each call, so no SimpleDateFormat instance is shared between
		// threads.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		String timestamp = simpleDateFormat.format(now);
		return timestamp;
	}
}
