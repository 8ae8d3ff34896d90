package com.ixvarex.open;

import com.ixvarex.android.data.ParseHandler;
import com.ixvarex.net.AsyncQumiRunner;
import com.ixvarex.net.Parameters;
import com.ixvarex.net.RequestListener;

import java.io.IOException;

/**
 * Base for the open API classes; request hands the call to AsyncQumiRunner with the given method.
 */
abstract class QumiOpen {
	

    /**
     * Constants for the httpMethod argument of request.
     */
    public static final String HTTPMETHOD_GET = "GET";
	public static final String HTTPMETHOD_POST = "POST";

	public  QumiOpen() {
       

	}

	protected void request(String url, Parameters params, String httpMethod,
			RequestListener listener) {

		AsyncQumiRunner.request(url, params, httpMethod, listener);
	}

	/**
	 * GETs url with params and parses the answer with handler; the listener, which may be null,
	 * gets onComplete only when the state is "success" and onError for any other state.
	 */
	protected void requestState(String url, Parameters params,
			final ParseHandler handler, final RequestListener listener) {
		request(url, params, HTTPMETHOD_GET, new RequestListener() {

			public void onComplete(String response) {
				Object state = handler.handle(response);
				if (listener == null) {
					return;
				}
				if ("success".equals(state)) {
					listener.onComplete(response);
				} else {
					listener.onError(new Exception("state: " + state));
				}
			}

			public void onIOException(IOException e) {
				if (listener != null) {
					listener.onIOException(e);
				}
			}

			public void onError(Exception e) {
				if (listener != null) {
					listener.onError(e);
				}
			}
		});
	}


	public static enum COUNT_TYPE {
		STATUS, FOLLOWER, CMT, DM, MENTION_STATUS, MENTION_CMT
	};
}
