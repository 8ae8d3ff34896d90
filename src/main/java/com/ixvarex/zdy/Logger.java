package com.ixvarex.zdy;

import android.util.Log;

/**
 * Debug log of the custom ad classes.
 */
public class Logger {

	public static void i(String tag, String msg) {
		// Logs at info level with no build check.
		Log.i(tag, msg);
	}

}
