package com.ixvarex.android.data;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Icons keyed by id, with KeyArrayList keeping insertion order for callers that walk them.
 */
public class FloatIconCache{
	private ConcurrentHashMap<String, FloatIcon> memoryCache;
	private ArrayList<String> KeyArrayList = new ArrayList<String>();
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

	public void setUrl(String id, FloatIcon Url) {
		memoryCache.put(id, Url);
		// A repeated id is listed twice in KeyArrayList while the map keeps one value.
		KeyArrayList.add(id);
	}

	public ArrayList<String> getIDArrayList() {
		return KeyArrayList;
	}

	public int getNum(){
		return KeyArrayList.size();
	}
	public FloatIcon getDataFromMemory(String url) {
		return memoryCache.get(url);

	}

	public void clear() {
		memoryCache.clear();
		KeyArrayList.clear();
	}
  
}
