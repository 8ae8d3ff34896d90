/*
 * Stand-in for the ad network's outside SDK (com.newqm.sdkoffer), written for this project from
 * its callers: only the members that the library calls.
 */
package com.newqm.sdkoffer;

import android.content.Context;

/**
 * The custom ads' download; it works as down does.
 */
public class Zdown extends down {

	public Zdown(Context context) {
		super(context);
	}
}
