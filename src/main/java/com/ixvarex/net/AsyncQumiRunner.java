/*
 * Sends one HTTP request on Unit's shared thread pool and hands the outcome to a RequestListener.
 * The body comes back as text through onComplete, and failures come back through onIOException or
 * onError. All listener calls run on the pool thread, not the UI thread.
 */
package com.ixvarex.net;

import com.ixvarex.window.Unit;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs a request on Unit's thread pool and reports its outcome to the listener on that thread.
 */
public class AsyncQumiRunner {

	/**
	 * GET puts the parameters on the query of url; POST sends them as a form body.
	 */
	public static void request(final String url, final Parameters params,
			final String httpMethod, final RequestListener listener) {
		// Once the pool is shut down, the request is dropped and the listener is never called.
		if (Unit.getThreadPoolInstance().isShutdown()) {
			return;
		}
		Unit.getThreadPoolInstance().execute(new Runnable() {

			public void run() {
				try {
					listener.onComplete(openUrl(url, params, httpMethod));
				} catch (IOException e) {
					listener.onIOException(e);
				} catch (Exception e) {
					listener.onError(e);
				}
			}
		});
	}

	private static String openUrl(String url, Parameters params, String httpMethod)
			throws IOException {
		String query = params == null ? "" : params.encodeUrl();
		boolean post = "POST".equals(httpMethod);
		if (!post && query.length() > 0) {
			url += url.indexOf('?') < 0 ? "?" : url.endsWith("?") || url.endsWith("&") ? "" : "&";
			url += query;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(10000);
		conn.setRequestMethod(httpMethod);
		if (post) {
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream os = conn.getOutputStream();
			os.write(query.getBytes("UTF-8"));
			os.close();
		}
		int code = conn.getResponseCode();
		if (code != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + code + " from " + url);
		}
		InputStream is = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// read returns -1 only at the end of the stream, so the whole body is collected before it
		// is decoded as UTF-8.
		for (int n; (n = is.read(buf)) != -1;) {
			out.write(buf, 0, n);
		}
		is.close();
		return out.toString("UTF-8");
	}

}
