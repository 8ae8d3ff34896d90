/*
 * Starts a download for a cached ad by id through a Zdown instance. It only logs while the cache
 * is not ready, and does nothing for a null or unknown id.
 */
package com.ixvarex.zdy;

import android.content.Context;
import android.util.Log;

import com.newqm.sdkoffer.Zdown;

public class DownZDYAd {
	private static DownZDYAd mDownZDYAd = null;

	private DownZDYAd() {

	}

	public static synchronized DownZDYAd getInstance() {
		if (mDownZDYAd == null) {
			mDownZDYAd = new DownZDYAd();
		}
		return mDownZDYAd;
	}

	public void Down(Context mContext, String mAdId) {
		Zdown down = new Zdown(mContext);
		if (!DataAdCache.getInstance().getIsGet()) {
			Log.i("qumi", "数据为空！正在请求数据！请稍后再取！");
		}else {

			if (mAdId != null) {
				AdInfo mAdInfo = DataAdCache.getInstance().getAdInfo(mAdId);
				if (mAdInfo != null) {
					down.downFrUrl(mAdInfo.getAdDownUrl(),
							mAdInfo.getAdName(), mAdId, mAdInfo.getTrackId(),
							mAdInfo.getAdPackage());
				}

			}

		}
	}
}
