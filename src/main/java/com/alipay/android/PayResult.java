/*
 * The constructor pulls resultStatus and result out of the raw answer; a null answer or an absent
 * key leaves that field null.
 */
package com.alipay.android;

/**
 * Alipay's answer string, resultStatus={...};memo={...};result={...}, split into its fields.
 */
public class PayResult {
	private final String resultStatus;
	private final String result;

	public PayResult(String rawResult) {
		resultStatus = valueOf(rawResult, "resultStatus");
		result = valueOf(rawResult, "result");
	}

	private static String valueOf(String raw, String key) {
		String prefix = key + "={";
		int start = raw == null ? -1 : raw.indexOf(prefix);
		if (start < 0) {
			return null;
		}
		start += prefix.length();
		int end = raw.indexOf("};", start);
		// The last field has no "};" after it, so it ends at the last '}': "a={1};result={ok}"
		// gives start 14, end 16, so "ok". Math.max keeps the end from falling before start.
		return raw.substring(start, end < 0 ? Math.max(start, raw.lastIndexOf('}')) : end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
