package com.easemob.cloud;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Stands in for the chat SDK's HttpFileManager: downloads a message's file into a local path, from an
 * http(s) URL or, for the in-process chat relay, from a local file path. Runs on the caller's thread.
 */
public class HttpFileManager {
	public void downloadFile(String url, String localPath, Map<String, String> headers, CloudOperationCallback callback) {
		File out = new File(localPath);
		if (out.getParentFile() != null)
			out.getParentFile().mkdirs();
		try {
			InputStream in;
			long total;
			if (url.startsWith("http://") || url.startsWith("https://")) {
				HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
				if (headers != null)
					for (Map.Entry<String, String> e : headers.entrySet())
						c.setRequestProperty(e.getKey(), e.getValue());
				if (c.getResponseCode() != 200)
					throw new IOException("HTTP " + c.getResponseCode());
				in = c.getInputStream();
				total = c.getContentLength();
			} else {
				File f = new File(url.startsWith("file://") ? url.substring(7) : url);
				in = new FileInputStream(f);
				total = f.length();
			}
			OutputStream os = new FileOutputStream(out);
			try {
				byte[] buf = new byte[8192];
				long done = 0;
				int n, last = -1;
				while ((n = in.read(buf)) > 0) {
					os.write(buf, 0, n);
					done += n;
					int p = total > 0 ? (int) (done * 100 / total) : 0;
					if (p != last)
						callback.onProgress(last = p);
				}
			} finally {
				in.close();
				os.close();
			}
			callback.onSuccess(localPath);
		} catch (IOException e) {
			out.delete();
			callback.onError(e.toString());
		}
	}
}
