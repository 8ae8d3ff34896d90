package com.ixvarex.zdy;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide store of the last parsed ad list; isGet stays false until a request completes, and
 * readers refuse data until then.
 */
public class DataAdCache {
	private static DataAdCache Cache = null;

	private ArrayList<AdInfo> mAdInfoList = new ArrayList<AdInfo>();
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
	 * An index past the end wraps to the first ad instead of failing; a negative index is not
	 * guarded and throws.
	 */
	protected AdInfo getAdInfo(int Index) {
		AdInfo mAdInfo = null;
		if (mAdInfoList.size() == 0) {
			return null;
		}else {
			if (Index >= mAdInfoList.size()) {
				Index = 0;
				mAdInfo = mAdInfoList.get(Index);
			}else {
				mAdInfo = mAdInfoList.get(Index);
			}
		}
		return mAdInfo;
	}
	/**
	 * Returns null both for a null id and for an id not in the list.
	 */
	protected AdInfo getAdInfo(String AdId) {
		int index = getIndexAd(AdId);
		Logger.i("duijei", "index:"+index);
		if (AdId == null) {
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

	protected void delAd(String AdId) {
		if (AdId == null) {
			return;
		}
		int index = getIndexAd(AdId);
		if (index != -1) {
			mAdInfoList.remove(index);
		}
	};

	public void setInstallState(String AdId){
		int index = getIndexAd(AdId);
		Logger.i("duijei", "index:"+index);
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
	 * Linear search by id; the first match wins when ids repeat.
	 */
	private int getIndexAd(String AdId) {
		if (AdId == null) {
			return -1;
		}
		for (int i = 0; i < mAdInfoList.size(); i++) {
			if (AdId.equals(mAdInfoList.get(i).getAdId())) {
				return i;
			}
		}
		return -1;
	}
}
