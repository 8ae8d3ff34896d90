package com.ixvarex.open;

import com.newqm.sdkoffer.Bota;
import com.ixvarex.net.Parameters;
import com.ixvarex.net.RequestListener;
import com.ixvarex.window.Unit;
import com.ixvarex.zdy.ZDYJSParseHandler;

/**
 * Requests the custom ad list for the user id of Unit.setUserId; it fills DataAdCache.
 */
public class QumiZDYAppOpen extends QumiOpen {

	public void appQuest(long since_id, int count, int page, boolean needState,
			RequestListener listener) {
		Parameters params = new Parameters();
		// Read at call time, so Unit.setUserId must run first; the tests set "u42" and then find
		// user_id=u42 in the request.
		params.add("user_id", Unit.Qm_User_Id_Zdy);
		params.add("since_id", String.valueOf(since_id));
		params.add("count", String.valueOf(count));
		params.add("page", String.valueOf(page));
		// Unlike the grid requests, this url starts from QM_ZDY_AD_PATH rather than the grid
		// service url.
		requestState(Unit.QM_ZDY_AD_PATH + Unit.QM_ZDY_GET_AD_PATH
				+ Bota.getURLParams(), params, new ZDYJSParseHandler(), listener);
	}

}
