package com.ixvarex.android.data;

/**
 * Parses a server response, filling the matching cache, and returns its state ("error" when it
 * cannot be read).
 */
public interface ParseHandler {

	/**
	 * Returns a state string such as "success"; response may be any text, including text that is
	 * not JSON.
	 */
	public Object handle(String response);

}
