/*
 * Process-wide store of parsed ads plus a ready flag. The parser clears and refills the list,
 * InitZDYAdInfo sets the flag when the request completes, and readers look ads up by position or
 * by id, with id lookups scanning linearly.
 */
package com.ixvarex.zdy;

import java.util.ArrayList;
import java.util.List;

public class DataAdCache {
	private static DataAdCache Cache = null;

	private ArrayList<AdInfo> mAdInfoList = new ArrayList<AdInfo>();
	/**
	 * True only after the request completes; clear() drops it to false, and readers check it
	 * before using the list.
	 */
	private Boolean isGet = false;

	protected Boolean getIsGet() {
		return isGet;
	}

	protected void setIsGet(Boolean isGet) {
		this.isGet = isGet;
	}

	private DataAdCache() {
		isGet = false;

	}

	public static synchronized DataAdCache getInstance() {
		if (Cache == null) {
			Cache = new DataAdCache();
		}
		return Cache;
	}

	protected void clear() {
		this.mAdInfoList.clear();
		isGet = false;

	}
	protected List<AdInfo> getAdInfoList() {
		return mAdInfoList;
	}
	/**
	 * An index past the end wraps to the first ad, so index 5 on a 3-item list returns item 0; an
	 * empty list gives null.
	 */
	protected AdInfo getAdInfo(int index) {
		AdInfo mAdInfo = null;
		if (mAdInfoList.size() == 0) {
			return null;
		}else {
			if (index >= mAdInfoList.size()) {
				index = 0;
				mAdInfo = mAdInfoList.get(index);
			}else {
				mAdInfo = mAdInfoList.get(index);
			}
		}
		return mAdInfo;
	}
	protected AdInfo getAdInfo(String adId) {
		int index = getIndexAd(adId);
		Logger.i("duijie", "index:"+index);
		if (adId == null) {
			return null;
		}
		AdInfo mAdInfo = null;
		// -1 is the not-found marker from getIndexAd.
		if (index != -1) {
			mAdInfo = mAdInfoList.get(index);
		}
		return mAdInfo;
	}

	protected void putAd(AdInfo mAdInfo) {
		this.mAdInfoList.add(mAdInfo);
	}

	protected void delAd(String adId) {
		if (adId == null) {
			return;
		}
		int index = getIndexAd(adId);
		if (index != -1) {
			mAdInfoList.remove(index);
		}
	};

	/**
	 * A null or unknown id is ignored; otherwise the matching ad is marked installed in place.
	 */
	public void setInstallState(String adId){
		int index = getIndexAd(adId);
		Logger.i("duijie", "index:"+index);
		// -1 means the ad was not found
		if (index == -1) {
			return;
		}
		AdInfo mAdInfo = mAdInfoList.get(index);
		if (mAdInfo != null) {
			mAdInfo.setIsInstallState(AdInfo.InstallState.Install);
		}
	}
	/**
	 * Returns the first position whose id equals adId, so with duplicate ids only the earliest is
	 * found; -1 when none matches.
	 */
	private int getIndexAd(String adId) {
		if (adId == null) {
			return -1;
		}
		for (int i = 0; i < mAdInfoList.size(); i++) {
			if (adId.equals(mAdInfoList.get(i).getAdId())) {
				return i;
			}
		}
		return -1;
	}
}
