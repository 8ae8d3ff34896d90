/*
 * Stand-in for the ad network's outside SDK (com.newqm.sdkoffer), written for this project from
 * its callers: only the members that the library calls.
 */
package com.newqm.sdkoffer;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an advertised app's file into the app's files folder, off the calling thread.
 */
public class down {
	private Context mContext;

	public down(Context context) {
		mContext = context.getApplicationContext();
	}

	/**
	 * The file keeps the last segment of the url's path as its name.
	 */
	public void downFrUrl(final String url, String name, String adId, String trackId,
			String packageName) {
		new Thread(new Runnable() {
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(5000);
					conn.setReadTimeout(30000);
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						return;
					}
					byte[] data = Bsce.read(conn.getInputStream());
					String path = new URL(url).getPath();
					File file = new File(mContext.getFilesDir(), path.substring(path.lastIndexOf('/') + 1));
					FileOutputStream out = new FileOutputStream(file);
					out.write(data);
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
