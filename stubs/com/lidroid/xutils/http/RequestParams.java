// Stand-in for xUtils 2's RequestParams: headers and query-string parts for HttpUtils.send.
package com.lidroid.xutils.http;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {
	private final Map<String, String> headers = new LinkedHashMap<String, String>();
	private final List<String> queries = new ArrayList<String>();

	public void addHeader(String name, String value) {
		headers.put(name, value);
	}

	/** Adds a ready-made query string ("a=1&b=2"), appended to the URL as it is. */
	public void addQueryStringParameter(String query) {
		// xUtils 2 takes a name and a value here and encodes them, while this stub takes finished
		// query text and encodes nothing.
		queries.add(query);
	}

	/** The URL with the query strings appended. */
	public String appendTo(String url) {
		if (queries.isEmpty()) return url;
		StringBuilder sb = new StringBuilder(url);
		if (url.indexOf('?') < 0) sb.append('?');
		else if (!url.endsWith("?") && !url.endsWith("&")) sb.append('&');
		for (int i = 0; i < queries.size(); i++) sb.append(i == 0 ? "" : "&").append(queries.get(i));
		return sb.toString();
	}

	public Map<String, String> getHeaders() {
		return headers;
	}
}
