/*
 * Callbacks receiving a request's reply text, an I/O failure, or any other error.
 */
package com.ixvarex.net;

import java.io.IOException;

public interface RequestListener {

	public abstract void onComplete(String response);

	public abstract void onIOException(IOException e);

	public abstract void onError(Exception e);

}
