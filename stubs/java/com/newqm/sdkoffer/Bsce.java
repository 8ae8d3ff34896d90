/*
 * Stand-in for the ad network's outside SDK (com.newqm.sdkoffer), written for this project from
 * its callers: only the members that the library calls.
 */
package com.newqm.sdkoffer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GET.
 */
public class Bsce {

	/**
	 * The body at url + params as text, or null on any failure.
	 */
	public static String connectToURL(String url, String params) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url + params).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return new String(read(conn.getInputStream()), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	static byte[] read(InputStream is) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = is.read(buf)) != -1;) {
			out.write(buf, 0, n);
		}
		is.close();
		return out.toByteArray();
	}
}
