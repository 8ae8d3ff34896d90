/*
 * Reports a click on a grid ad. The ad id and track id are sent, tagged from=grid, to the grid
 * click address, with StatParseHandler as the handler for the answer.
 */
package com.ixvarex.open;

import com.newqm.sdkoffer.Bota;
import com.ixvarex.android.data.StatParseHandler;
import com.ixvarex.net.Parameters;
import com.ixvarex.net.RequestListener;
import com.ixvarex.window.Unit;

/**
 * Reports a click on a grid ad.
 */
public class QumiAppClick extends QumiOpen {

	public void appClickQuest(String adId, String trackId, boolean needState,
			RequestListener listener) {
		Parameters params = new Parameters();
		params.add("ad_id", adId);
		params.add("track_id", trackId);
		params.add("from", "grid");
		requestState(Unit.QM_GRID_SERVICE_URL + Unit.QM_GRID_CLICK_PATH
				+ Bota.getURLParams(), params, new StatParseHandler(), listener);
	}

}
