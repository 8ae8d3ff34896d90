package com.ixvarex.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Request parameters in the order they were added, encoded as a query or form body.
 */
public class Parameters {
	/**
	 * Parallel lists keep insertion order and allow the same key more than once.
	 */
	private ArrayList<String> mKeys = new ArrayList<String>();
	private ArrayList<String> mValues = new ArrayList<String>();

	public void add(String key, String value) {
		mKeys.add(key);
		mValues.add(value);
	}

	/**
	 * key=value pairs joined with '&', both sides URL-encoded as UTF-8.
	 */
	public String encodeUrl() {
		StringBuilder sb = new StringBuilder();
		try {
			for (int i = 0; i < mKeys.size(); i++) {
				if (i > 0) {
					sb.append('&');
				}
				// For example, add("a b", "x&y") encodes as "a+b=x%26y". A null key or value
				// throws here.
				sb.append(URLEncoder.encode(mKeys.get(i), "UTF-8")).append('=')
						.append(URLEncoder.encode(mValues.get(i), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// Java always supports UTF-8, so this branch is not reached.
			throw new RuntimeException(e);
		}
		return sb.toString();
	}

}
