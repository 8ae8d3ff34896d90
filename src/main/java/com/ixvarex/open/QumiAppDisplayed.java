/*
 * Reports to a stat endpoint that one page of cached ad entries was shown, and tracks each entry's
 * display state around that report. appDisplayQuest reads the page from DataFloatCache's paged key
 * list, joins its ad ids and track ids with commas, marks the entries waitDisplay and hands off to
 * RequestGet. RequestGet sends the GET on Unit's thread pool and parses the state; on "success"
 * the page becomes yesDisplay and the listener is called, otherwise the page goes back to
 * noDisplay.
 */
package com.ixvarex.open;

import com.newqm.sdkoffer.Bota;
import com.newqm.sdkoffer.Bsce;
import com.ixvarex.android.data.DataFloat;
import com.ixvarex.android.data.DataFloatCache;
import com.ixvarex.android.data.StatParseHandler;
import com.ixvarex.net.RequestListener;
import com.ixvarex.window.Unit;

public class QumiAppDisplayed extends QumiOpen {
	private RequestListener mListener;
	private static QumiAppDisplayed mQumiAppDisplayed = null;

	private QumiAppDisplayed() {

	}

	public static synchronized QumiAppDisplayed getInstance() {

		if (mQumiAppDisplayed == null) {
			mQumiAppDisplayed = new QumiAppDisplayed();

		}
		return mQumiAppDisplayed;
	}

	public void appDisplayQuest(int page, boolean needState,
			RequestListener listener) {
		mListener = listener;

		// Each page holds 9 entries; collect the ids of the requested page.
		String adIdString = DataFloatCache.getInstance()
				.get(DataFloatCache.getInstance().getKeyList().get(9 * page))
				.getAdID();
		String trackIdString = DataFloatCache
				.getInstance()
				.get(DataFloatCache.getInstance().getKeyList().get(9 * page))
				.getTrackId();

		DataFloatCache
				.getInstance()
				.get(DataFloatCache.getInstance().getKeyList().get(9 * page))
				.setIsDisplayed(DataFloat.Displayed.waitDisplay);

		int num = 0;
	 			// Full pages hold 9; the last partial page holds count % 9. With 20 entries, page
	 			// 1 gives 20 / 9 = 2 > 1, so 9 entries (indices 9 to 17); page 2 gives 2, not > 2,
	 			// so 20 % 9 = 2 entries (18 and 19).
	 			if (DataFloatCache.getInstance().getCount() / 9 > page) {
			num = 9;
        } else {
        	num = DataFloatCache.getInstance().getCount() % 9;
        }

		// Starting at 1 skips the seed entry, so each later id adds a leading comma and the result
		// has no trailing one.
		for (int i = 1; i < num; i++) {
			adIdString = adIdString
					+ ","
					+ DataFloatCache
							.getInstance()
							.get(DataFloatCache.getInstance().getKeyList()
									.get(i + 9 * page)).getAdID();

			trackIdString = trackIdString
					+ ","
					+ DataFloatCache
							.getInstance()
							.get(DataFloatCache.getInstance().getKeyList()
									.get(i + 9 * page)).getTrackId();

			DataFloatCache
					.getInstance()
					.get(DataFloatCache.getInstance().getKeyList()
							.get(i + 9 * page)).setIsDisplayed(DataFloat.Displayed.waitDisplay);

		}

	
		RequestGet(adIdString, trackIdString, page, listener);

	}

	/**
	 * Delegates to StatParseHandler, so the result is the reply's state or "error".
	 */
	public String JSParse(String response) {
		StatParseHandler mStatParseHandler = new StatParseHandler();
		return (String) mStatParseHandler.handle(response);
	}

	
	public void RequestGet(final String adId, final String trackId,
			final int mpage, final RequestListener listener) {

		// When the pool is shut down no request is sent and the page stays waitDisplay.
		if (!Unit.getThreadPoolInstance().isShutdown()) {

			Unit.getThreadPoolInstance().execute(new Runnable() {

				public void run() {
					
					
					String response = Bsce
							.connectToURL(
									"http://www.adservice.example/api/sdk/cloud/stat/displayed?",
									new StringBuilder()
											.append(Bota.getURLParams())
											.append("&ad_id=").append(adId)
											.append("&track_id=")
											.append(trackId).append("&from=grid")
											.append("&").toString());
					int num = 0;
					if (DataFloatCache.getInstance().getCount() / 9 > mpage) {
						num = 9;
					} else {
						num = DataFloatCache.getInstance().getCount() % 9;
					}

					if (response != null) {

						// A non-success state or a null reply puts each entry of the page back to
						// noDisplay, and the listener is not called in either case.
						if (JSParse(response).equals("success")) {
							for (int i = 0; i < num; i++) {

								DataFloatCache
										.getInstance()
										.get(DataFloatCache.getInstance().getKeyList()
												.get(i + 9 * mpage))
										.setIsDisplayed(DataFloat.Displayed.yesDisplay);
							}

							if (listener != null) {
								listener.onComplete(response);
							}

						} else {
							for (int i = 0; i < num; i++) {

								DataFloatCache
										.getInstance()
										.get(DataFloatCache.getInstance().getKeyList()
												.get(i + 9 * mpage))
										.setIsDisplayed(DataFloat.Displayed.noDisplay);
							}
						}
					} else {

						for (int i = 0; i < num; i++) {

							DataFloatCache
									.getInstance()
									.get(DataFloatCache.getInstance().getKeyList()
											.get(i + 9 * mpage))
									.setIsDisplayed(DataFloat.Displayed.noDisplay);
						}

					}
				}
			});
		}

	}

}
