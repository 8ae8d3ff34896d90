/*
 * Turns a reply whose data field is a JSON array of ad objects into DataFloat entries and stores
 * them in the shared DataFloatCache, replacing what it held. Each entry starts as noDisplay, and
 * its install state comes from Unit.isInstall on the package name, which decides whether the cache
 * lists it for paging. It returns the reply's state, or "error" when parsing fails.
 */
package com.ixvarex.android.data;

import com.ixvarex.window.Unit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSParseHandler implements ParseHandler {

	public Object handle(String response) {
		try {
			JSONObject json = new JSONObject(response);
			String state = json.getString("state");

			JSONObject obData = null;
			JSONArray data = null;
			if (json != null) {

				data = json.getJSONArray("data");

				DataFloatCache.getInstance().setSize(data.length());
				// The cache is emptied before the loop, so a JSONException partway through leaves
				// only the entries put so far.
				DataFloatCache.getInstance().clear();
				for (int i = 0; i < data.length(); i++) {
					obData = data.getJSONObject(i);

					if (obData != null) {

						DataFloat mDataFloat = new DataFloat();

						// Missing fields become empty strings; entries sharing an ad_id collapse
						// into one cache key.
						mDataFloat.setAdID(obData.has("ad_id") ? obData
								.getString("ad_id") : "");
						mDataFloat.setIconUrl(obData.has("icon_url") ? obData
								.getString("icon_url") : "");
						mDataFloat.setDownloadUrl(obData
								.has("download_url") ? obData
								.getString("download_url") : "");
						mDataFloat.setAppName(obData.has("ad_subject") ? obData
								.getString("ad_subject") : "");
						mDataFloat.setAppPackageName(obData
								.has("package_name") ? obData
								.getString("package_name") : "");
						mDataFloat.setTrackId(obData.has("track_id") ? obData
								.getString("track_id") : "");
						mDataFloat.setFloatLayer(obData
								.has("float_layer") ? obData
								.getString("float_layer") : "");
						mDataFloat.setIsDisplayed(DataFloat.Displayed.noDisplay);
						
						
						if(!Unit.isInstall(mDataFloat.getAppPackageName())){
							mDataFloat.setIsInstallState(DataFloat.InstallState.noInstall);
						}else{
							mDataFloat.setIsInstallState(DataFloat.InstallState.Install);
						}
						DataFloatCache.getInstance().put(mDataFloat.getAdID(), mDataFloat);
					}

				}
			}

			if (state != null) {
				return state;

			} else {

				return "error";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "error";
	}

}
