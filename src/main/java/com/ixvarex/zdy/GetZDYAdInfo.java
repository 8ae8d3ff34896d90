/*
 * Hands public callers ads from DataAdCache, either as a snapshot list or one at a time in
 * round-robin order. Both return null and log a wait message until the cache is marked ready.
 */
package com.ixvarex.zdy;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GetZDYAdInfo {
	private static GetZDYAdInfo mGetZDYAdInfo = null;
	/**
	 * Shared round-robin cursor: on a 3-ad list it goes 1, 2, then wraps to 0 after the third
	 * call; a stale cursor past a shrunk list is wrapped to ad 0 by the cache.
	 */
	private static int mGetIndex = 0;

	private ArrayList<AdInfo> mAdInfoList = new ArrayList<AdInfo>();
	private GetZDYAdInfo() {
		mGetIndex = 0;
	}

	public static synchronized GetZDYAdInfo getInstance() {
		if (mGetZDYAdInfo == null) {
			mGetZDYAdInfo = new GetZDYAdInfo();
		}
		return mGetZDYAdInfo;
	}

	public List<AdInfo> getAdInfoList() {
		if (!DataAdCache.getInstance().getIsGet()) {
			Log.i("qumi", "数据为空！正在请求数据！请稍后再取！");
		}else {
			mAdInfoList.clear();
			mAdInfoList.addAll(DataAdCache.getInstance().getAdInfoList());
			return mAdInfoList;
		}
		return null;
	}

	public AdInfo getAdInfo() {
		if (!DataAdCache.getInstance().getIsGet()) {
			Log.i("qumi", "数据为空！正在请求数据！请稍后再取！");
		}else {

			AdInfo mAdInfo = DataAdCache.getInstance().getAdInfo(mGetIndex);
			mGetIndex++;
			if (mGetIndex >=DataAdCache.getInstance().getAdInfoList().size()) {
				mGetIndex = 0;
			}
			return mAdInfo;
		}
		return null;
	}
}
