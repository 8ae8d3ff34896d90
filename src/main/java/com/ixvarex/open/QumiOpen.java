package com.ixvarex.open;

import com.ixvarex.net.AsyncQumiRunner;
import com.ixvarex.net.Parameters;
import com.ixvarex.net.RequestListener;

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


	public static enum COUNT_TYPE {
		STATUS, FOLLOWER, CMT, DM, MENTION_STATUS, MENTION_CMT
	};
}
