/*
 * Stand-in for the ad network's outside SDK (com.newqm.sdkoffer), written for this project from
 * its callers: only the members that the library calls.
 */
package com.newqm.sdkoffer;

import android.app.Application;
import android.os.Build;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The query parameters common to every request: the app and the device that ask.
 */
public class Bota {

	public static String getURLParams() {
		try {
			return "app=" + URLEncoder.encode(String.valueOf(Application.getProcessName()), "UTF-8")
					+ "&model=" + URLEncoder.encode(Build.MODEL, "UTF-8")
					+ "&os=" + URLEncoder.encode(Build.VERSION.RELEASE, "UTF-8")
					+ "&sdk=" + Build.VERSION.SDK_INT;
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
