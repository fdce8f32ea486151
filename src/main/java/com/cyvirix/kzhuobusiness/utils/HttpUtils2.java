/*
 * Fetches text from HTTP or HTTPS URLs with Apache HttpClient and parses it as org.json objects or
 * arrays. The four JSON wrappers call getJSONObjFromUrl or getJSONArrayFromUrl, which call
 * getReturnStrFromUrl. That method picks doPost or doGet by type, unwraps gzip when requested and
 * reported, and reads the body in the caller's charset. Every request builds its own client with
 * 30-second connect and read timeouts. getJSONObjFromUrl turns a missing network and timeout-like
 * failures into small {code:...} objects instead of throwing.
 */
package com.cyvirix.kzhuobusiness.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cyvirix.kzhuobusiness.KzhuoshopApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.concurrent.TimeoutException;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONArray;
import org.json.JSONObject;

public class HttpUtils2 implements Serializable
{
	private static final long serialVersionUID = -1746145537583330912L;

	/**
	 * Connect timeout in milliseconds (30000 ms = 30 s), applied to every client by setHttpParams.
	 */
	private static final int CONNECTION_TIMEOUT = 30000;

	private static final int SO_TIMEOUT = 30000; // 30秒

	public static final String GBK = "GBK";

	public static final String UTF_8 = "utf-8";
	
	public static final String SYS_ERROR = "999";

	/**
	 * Charset used to URL-encode POST form parameters. It is not final, so changing it affects
	 * every later doPost call.
	 */
	public static String PARSER_UNICODE = "UTF-8";

	/**
	 * Code written into the placeholder JSON that getJSONObjFromUrl returns after a timeout,
	 * socket error or SSL error.
	 */
	public static final String TIME_OUT_ERROR = "408";//TimeoutException

	/**
	 * Code of the JSON that getJSONObjFromUrl returns when no network is connected, which lets
	 * callers tell it apart from "408".
	 */
	public static final String NET_NOTCONNECT = "-1";

	public static final String TIMEOUT = "408";

	/**
	 * Values for the type argument. getReturnStrFromUrl sends any value other than DO_POST as a
	 * GET.
	 */
	public static final int DO_POST = 0;

	public static final int DO_GET = 1;

	// 按POST的方式请求数据，返回
	public static HttpResponse doPost(String url, List<NameValuePair> params, boolean gzip) throws Exception
	{
		HttpParams httpparams = new BasicHttpParams();
		// Params and client are created fresh on every call, so connections are not reused between
		// requests.
		setHttpParams(httpparams);
		DefaultHttpClient client = (DefaultHttpClient) getNewHttpClient(httpparams);
		// 建立一个新的请求
		HttpPost post = new HttpPost(url);
		// 设置参数并编码
		post.setEntity(new UrlEncodedFormEntity(params, PARSER_UNICODE));
		// This only advertises compression; getReturnStrFromUrl decompresses when the entity
		// reports gzip.
		if (gzip)
			post.addHeader("Accept-Encoding", "gzip,deflate");
		HttpResponse response;
		// 发出请求
		response = client.execute(post);
		// 判断服务区请求发送反馈是否正常
		if (HttpStatus.SC_OK != response.getStatusLine().getStatusCode())
		{
			// Any status other than 200 surfaces only as this message-less Exception, and the
			// response body is not read.
			throw new Exception();
		}
		return response;
	}

	// 按GET的方式请求数据，返回
	public static HttpResponse doGet(String url, boolean gzip) throws Exception
	{
		// Sets browser-compatible hostname checking on the default SSL socket factory, the same
		// static instance that getNewHttpClient registers for https.
		SSLSocketFactory sslSF = org.apache.http.conn.ssl.SSLSocketFactory.getSocketFactory();
		sslSF.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
		HttpParams params = new BasicHttpParams();
		setHttpParams(params);
		DefaultHttpClient client = (DefaultHttpClient) getNewHttpClient(params);
		// 建立一个新的GET
		HttpGet get = new HttpGet(url);
		if (gzip)
			get.addHeader("Accept-Encoding", "gzip,deflate");
		HttpResponse response;
		// 发出请求
		response = client.execute(get);
		// 判断服务区请求发送反馈是否正常
		if (HttpStatus.SC_OK != response.getStatusLine().getStatusCode())
		{
			throw new Exception();
		}
		return response;
	}

	// 设置超时
	private static void setHttpParams(HttpParams httpparams)
	{
		// 设置超时时间
		HttpConnectionParams.setConnectionTimeout(httpparams, CONNECTION_TIMEOUT);
		// 设置socket超时时间
		HttpConnectionParams.setSoTimeout(httpparams, SO_TIMEOUT);
	}

	/**
	 * 判断网络是否可用
	 */
	public static boolean isNetworkAvailable(Context context)
	{
		// Returns true as soon as any network listed by ConnectivityManager is CONNECTED. It
		// returns false when the service or its list is null, or when nothing is connected.
		boolean isAvailable = false;
		// 网络连接管理者
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null)
		{
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null)
			{
				for (int i = 0; i < info.length; i++)
				{
					if (info[i].getState() == NetworkInfo.State.CONNECTED)
					{
						isAvailable = true;
						break;
					}
				}
			}
		}
		return isAvailable;
	}

	public static JSONObject getJSONObjFromUrlByPost(String url, List<NameValuePair> pairs, boolean gzip, String encode)
			throws Exception
	{
		return getJSONObjFromUrl(HttpUtils2.DO_POST, url, pairs, gzip, encode);
	}

	/**
	 * The GET wrappers pass null pairs, which doGet never uses.
	 */
	public static JSONObject getJSONObjFromUrlByGet(String url, boolean gzip, String encode) throws Exception
	{
		return getJSONObjFromUrl(HttpUtils2.DO_GET, url, null, gzip, encode);
	}

	public static JSONArray getJSONArrayFromUrlByGet(String url, boolean gzip, String encode) throws Exception
	{
		return getJSONArrayFromUrl(HttpUtils2.DO_GET, url, null, gzip, encode);
	}

	public static JSONArray getJSONArrayFromUrlByPost(String url, List<NameValuePair> pairs, boolean gzip, String encode)
			throws Exception
	{
		return getJSONArrayFromUrl(HttpUtils2.DO_POST, url, pairs, gzip, encode);
	}

	/**
	 * 得到一个正确的JSONObject
	 */
	public static JSONObject getJSONObjFromUrl(int type, String url, List<NameValuePair> pairs, boolean gzip, String encode)
			throws Exception
	{
		// Outcomes: no network gives {code:"-1"}; a timeout, socket or SSL failure gives
		// {code:"408"}, with a msg added for SSL; a body that trims to "302" gives {code:"302"}.
		// Any other exception, including the non-200 Exception from doPost or doGet, propagates.
		JSONObject obj = null;
		// Checks connectivity through the application instance, so callers need not supply a
		// Context.
		if (!HttpUtils2.isNetworkAvailable(KzhuoshopApplication.getInstance()))
		{
			obj = new JSONObject("{code:\"" + HttpUtils2.NET_NOTCONNECT + "\"}");
		} else
		{
			// Preset to the 408 placeholder so that the empty TimeoutException handler still
			// leaves parseable text.
			String json = "{code:\"" + HttpUtils2.TIME_OUT_ERROR + "\"}";
			try
			{
				json = getReturnStrFromUrl(type, url, pairs, gzip, encode);
			} catch (TimeoutException e)
			{
			}catch(java.net.SocketTimeoutException socketException)
			{
				json = "{code:\"" + HttpUtils2.TIME_OUT_ERROR + "\"}";
			}catch(SocketException e){
				json = "{code:\"" + HttpUtils2.TIME_OUT_ERROR + "\"}";
			}catch(SSLException sslException)
			{
				json = "{code:\"" + HttpUtils2.TIME_OUT_ERROR + "\",msg:\"SSL证书错误\"}";
			}
			// 服务器只返回302时，包装成JSON格式的code
			if ("302".equals(json.trim()))
			{
				// Example: a 200 response whose body is "302" reaches here as "302\n", trims to
				// "302", and is replaced with {code:"302"} so it can be parsed as an object.
				json = "{code:\"302\"}";
			}

			
			// The BOM is stripped first because JSONObject only skips whitespace before '{'. The
			// unquoted code key in the placeholders is accepted by org.json's lenient parser.
			obj = new JSONObject(removeBOM(json));
		}

		return obj;
	}

	
	// 去掉字符串开头的BOM字符\uFEFF
	public static final String removeBOM(String data) {  
	   // Removes a single leading U+FEFF only. A null argument throws NullPointerException.
	   if (data.startsWith("\ufeff")) {  
	       return data.substring(1);  
	   } else {  
	       return data;  
	   }  
	}  

	/**
	 * 得到一个正确的JSONArray
	 */
	public static JSONArray getJSONArrayFromUrl(int type, String url, List<NameValuePair> pairs, boolean gzip, String encode)
			throws Exception
	{
		if (!HttpUtils2.isNetworkAvailable(KzhuoshopApplication.getInstance()))
		{
		}
		String json = "{code:\"" + HttpUtils2.TIME_OUT_ERROR + "\"}";
		// Unlike getJSONObjFromUrl, this catches every exception from the request, including the
		// non-200 Exception, and keeps the preset text.
		try
		{
			json = getReturnStrFromUrl(type, url, pairs, gzip, encode);
		} catch (Exception e)
		{
		}

		// 服务器只返回302时，包装成JSON格式的code
		if ("302".equals(json.trim()))
		{
			json = "{code:\"302\"}";
		}

		JSONArray obj = new JSONArray(json);
		return obj;
	}

	// 得到请求返回的字符串
	public static String getReturnStrFromUrl(int type, String url, List<NameValuePair> pairs, boolean gzip, String encode)
			throws Exception
	{
		HttpEntity entity;
		HttpResponse response;
		// Any type other than DO_POST falls through to a GET.
		if (type == HttpUtils2.DO_POST)
			response = doPost(url, pairs, gzip);
		else
			response = doGet(url, gzip);
		entity = response.getEntity();
		InputStream instream = entity.getContent();
		// Decompression happens only when gzip was requested and the entity's Content-Encoding
		// value is exactly "gzip"; any other encoding is read undecoded.
		if (gzip)
		{
			Header contentEncoding = entity.getContentEncoding();
			if (contentEncoding != null && contentEncoding.getValue().equals("gzip"))
			{
				instream = new GZIPInputStream(instream);
			}
		}
		String result = "";
		// Decodes with the caller's encode charset, not PARSER_UNICODE, through an 8-char buffer.
		// Each line gets a trailing "\n", so a one-line body "302" returns as "302\n", which is
		// why callers trim before comparing.
		BufferedReader reader = new BufferedReader(new InputStreamReader(instream, encode), 8);
		StringBuilder sb = new StringBuilder();
		String line = null;
		while ((line = reader.readLine()) != null)
		{
			sb.append(line + "\n");
		}
		result = sb.toString();
		instream.close();
		return result;
	}

	// 返回HttpClient
	public static HttpClient getNewHttpClient(HttpParams httpParams)
	{
		// Sets HTTP/1.1 and UTF-8 content charset on the passed params, then builds a client on a
		// ThreadSafeClientConnManager with http on port 80 and https on 443. If any step throws,
		// it logs and falls back to a DefaultHttpClient on the same params, which already carry
		// the protocol settings applied before the failure.
		HttpClient httpClient;
		try
		{
			// 设置编码集
			HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(httpParams, "UTF-8");

			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

			ClientConnectionManager ccm = new ThreadSafeClientConnManager(httpParams, registry);
			httpClient = new DefaultHttpClient(ccm, httpParams);

		} catch (Exception ex)
		{
			Logger.logDebug("Couldnt set up SSL properly");
			httpClient = new DefaultHttpClient(httpParams);
		}
		return httpClient;
	}


}
