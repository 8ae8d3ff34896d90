package com.ixvarex.net;

import android.content.Context;

/**
 * Keeps the application context for network state queries.
 */
public class NetStateManager {
	private static Context mContext;

	public NetStateManager(Context context) {
		// The field is static, so each new instance replaces it for all.
		mContext = context.getApplicationContext();
	}

}
