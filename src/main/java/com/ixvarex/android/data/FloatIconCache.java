package com.ixvarex.android.data;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Icons keyed by id, with keyArrayList keeping insertion order for callers that walk them.
 */
public class FloatIconCache{
	private ConcurrentHashMap<String, FloatIcon> memoryCache;
	private ArrayList<String> keyArrayList = new ArrayList<String>();
	public static FloatIconCache Cache = null;

	private FloatIconCache() {
		memoryCache = new ConcurrentHashMap<String, FloatIcon>();
	}

	public static synchronized FloatIconCache getInstance() {

		if (Cache == null) {
			Cache = new FloatIconCache();

		}
		return Cache;
	}

	public void setUrl(String id, FloatIcon icon) {
		memoryCache.put(id, icon);
		// A repeated id is listed twice in keyArrayList while the map keeps one value.
		keyArrayList.add(id);
	}

	public ArrayList<String> getIDArrayList() {
		return keyArrayList;
	}

	public int getNum(){
		return keyArrayList.size();
	}
	public FloatIcon getDataFromMemory(String id) {
		return memoryCache.get(id);

	}

	public void clear() {
		memoryCache.clear();
		keyArrayList.clear();
	}
  
}
