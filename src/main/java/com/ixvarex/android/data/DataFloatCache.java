package com.ixvarex.android.data;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the parsed ad entries keyed by ad id. keyArrayList keeps every key in insertion order;
 * onKeyArrayList keeps only keys whose install state was noInstall when put, and is the list paged
 * by nine elsewhere.
 */
public class DataFloatCache {
	private ConcurrentHashMap<String, DataFloat> memoryCache;
	private ArrayList<String> keyArrayList = new ArrayList<String>();
	private ArrayList<String> onKeyArrayList = new ArrayList<String>();
	public static DataFloatCache Cache = null;
	int mSize = 0;

	private DataFloatCache() {
		memoryCache = new ConcurrentHashMap<String, DataFloat>();
	}

	public static synchronized DataFloatCache getInstance() {

		if (Cache == null) {
			Cache = new DataFloatCache();

		}
		return Cache;
	}

	public void clearListDisplayed() {
		for (DataFloat dataFloat : memoryCache.values()) {
			dataFloat.setIsDisplayed(DataFloat.Displayed.noDisplay);
		}
	}

	// Each page shows 9 entries; the first entry stands for the whole page.
	public DataFloat.Displayed isListDisplayed(int page) {
		// Reads only the first entry of the page, so page 2 looks at index 18 of onKeyArrayList.
		return memoryCache.get(onKeyArrayList.get(page * 9)).getIsDisplayed();
	}

	public void setSize(int size) {
		this.mSize = size;
	}

	public int getEffectInstallNum() {
		int num = 0;
		if (onKeyArrayList != null) {

			for (int i = 0; i < onKeyArrayList.size(); i++) {
				// Counts entries not marked Install; removeKey marks an entry Install and also
				// drops it from the list.
				if (memoryCache.get(onKeyArrayList.get(i)).getIsInstallState() != DataFloat.InstallState.Install) {
					num++;
				}

			}
			return num;

		} else {
			return 0;
		}

	}

	public int getCount() {
		if (onKeyArrayList != null) {
			return onKeyArrayList.size();
		}
		return 0;
	}

	public ArrayList<String> getKeyList() {
		return onKeyArrayList;
	}

	public DataFloat get(String key) {
		return getDataFromMemory(key);
	}


	private DataFloat getDataFromMemory(String key) {

		return memoryCache.get(key);
	}

	public void put(String key, DataFloat dataFloat) {

		dataToMemory(key, dataFloat);

	}


	private void dataToMemory(String key, DataFloat dataFloat) {

		// A repeated key replaces the map value and keeps its first place in the key lists.
		if (memoryCache.put(key, dataFloat) != null) {
			return;
		}
		keyArrayList.add(key);
		// The install state must be set on dataFloat before put, or it never enters the paged
		// list.
		if ((memoryCache.get(key).getIsInstallState()) == DataFloat.InstallState.noInstall) {
			onKeyArrayList.add(key);
		}

	}

	public void removeKey(String key) {
		if (key == null)
			return;

		for (int i = 0; i < onKeyArrayList.size(); i++) {
			if (onKeyArrayList.get(i) == null)
				continue;

			if ((onKeyArrayList.get(i)).equals(key)) {

				// Marks the entry installed before dropping its key, so later pages shift down by
				// one.
				memoryCache.get(onKeyArrayList.get(i)).setIsInstallState(
						DataFloat.InstallState.Install);
				onKeyArrayList.remove(i);

				return;
			}
		}
	}

	public void remove(String key) {
		if (key == null)
			return;

		memoryCache.remove(key);

	}

	public void clear() {
		memoryCache.clear();
		onKeyArrayList.clear();
		keyArrayList.clear();
	}

}
