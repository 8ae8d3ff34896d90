/*
 * Turns the server's JSON reply into AdInfo objects stored in DataAdCache, replacing any earlier
 * ads. It returns the reply's state string, or "error" when the JSON cannot be read.
 */
package com.ixvarex.zdy;

import com.ixvarex.android.data.ParseHandler;
import com.ixvarex.window.Unit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZDYJSParseHandler implements ParseHandler {

	@Override
	public Object handle(String str) {

		try {
			JSONObject job = new JSONObject(str);
			// A missing state or data key throws JSONException before the cache is cleared, so the
			// old ads survive and "error" is returned.
			String state = job.getString("state");
			if (job != null) {
				JSONArray jArray = job.getJSONArray("data");

				int count = jArray.length();
				// clear() also sets the ready flag to false, so readers see no data until
				// something sets it true again.
				DataAdCache.getInstance().clear();
				Logger.i("duijie", "DataAdCache.getInstance().clear()"
						+ "count:" + count);
				for (int i = 0; i < count; i++) {

					job = jArray.getJSONObject(i);
					if (job != null) {

						AdInfo mDataAdInfo = new AdInfo();
						mDataAdInfo
								.setAdId(job.has("ad_id") ? job
										.getString("ad_id") : "");
						mDataAdInfo
								.setAdName(job.has("ad_subject") ? job
										.getString("ad_subject") : "");
						mDataAdInfo.setAdSummary(job.has("ad_summary") ? job
								.getString("ad_summary") : "");
						mDataAdInfo.setAdIconUrl(job.has("icon_url") ? job
								.getString("icon_url") : "");
						mDataAdInfo
								.setAdDescription(job.has("description") ? job
										.getString("description") : "");

						// screenshots is required: an item without it throws, leaving the cache
						// with only the items parsed before it.
						JSONArray iArray = job.getJSONArray("screenshots");
						int icount = iArray.length();
						String[] imageUrls = new String[icount];
						for (int j = 0; j < icount; j++) {
							imageUrls[j] = iArray.getString(j);
						}
						mDataAdInfo.setImageUrls(imageUrls);

						mDataAdInfo.setAdPackage(job.has("package_name") ? job
								.getString("package_name") : "");
						mDataAdInfo.setAdCpaTerm(job.has("cpa_term") ? job
								.getString("cpa_term") : "");
						mDataAdInfo.setAdDownUrl(job.has("download_url") ? job
								.getString("download_url") : "");
						// Bytes to megabytes as float text, so "3145728" gives "3.0"; a
						// non-numeric value throws NumberFormatException, which the JSONException
						// catch does not handle.
						String size = job.has("file_size") ? String.valueOf(Float
								.valueOf(job.getString("file_size")) / 1024
								/ 1024) : "";

						if (size != "") {
							// Keeps one digit after the point: "2.3456" becomes "2.3".
							int end = size.indexOf('.');
							if (end != -1) {
								size = size.substring(0, end + 2);
							}
						}
						mDataAdInfo.setAdFilesize(size);
						mDataAdInfo.setAdCopyright(job.has("copyright") ? job
								.getString("copyright") : "");
						// point must be an integer string: "12" gives 12, while "1.5" throws
						// NumberFormatException out of handle.
						mDataAdInfo.setAdPoint(job.has("point") ? Integer
								.valueOf(job.getString("point")) : 0);
						mDataAdInfo.setTrackId(job.has("track_id") ? job
								.getString("track_id") : "");

						// The install state reflects the device only at the moment of parsing.
						if (!Unit.isInstall(mDataAdInfo.getAdPackage())) {
							mDataAdInfo.setIsInstallState(AdInfo.InstallState.noInstall);
						}else {
							mDataAdInfo.setIsInstallState(AdInfo.InstallState.Install);
						}

						DataAdCache.getInstance().putAd(mDataAdInfo);
					}

				}

			}

			if (state == null) {
				return "error";
			}
			return state;
		} catch (JSONException e) {
			e.printStackTrace();
			Logger.i("duijie", "handler error");
			return "error";
		}

	}

}
