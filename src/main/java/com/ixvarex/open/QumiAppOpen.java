package com.ixvarex.open;

import com.newqm.sdkoffer.Bota;
import com.ixvarex.android.data.FloatUrlParseHandler;
import com.ixvarex.android.data.JSParseHandler;
import com.ixvarex.net.Parameters;
import com.ixvarex.net.RequestListener;
import com.ixvarex.window.Unit;

/**
 * Requests the grid ad list, which fills DataFloatCache, and the float layer icons, which fill
 * FloatIconCache.
 */
public class QumiAppOpen extends QumiOpen {

	/**
	 * The listener hears of the ad list only: onComplete when its state is "success".
	 */
	public void appQuest(long since_id, int count, int page, boolean needState,
			RequestListener listener) {
		Parameters params = new Parameters();
		// Parameter order is kept on the wire: since_id, count, page.
		params.add("since_id", String.valueOf(since_id));
		params.add("count", String.valueOf(count));
		params.add("page", String.valueOf(page));
		requestState(Unit.QM_GRID_SERVICE_URL + Unit.QM_GRID_GET_AD_PATH
				+ Bota.getURLParams(), params, new JSParseHandler(), listener);
		// This has no params and no listener, so its failure goes unheard. The two requests run on
		// the pool, so either may finish first.
		requestState(Unit.QM_GRID_SERVICE_URL + Unit.QM_GRID_LAYER_ICON_PATH
				+ Bota.getURLParams(), null, new FloatUrlParseHandler(), null);
	}

}
