/*
 * Parses a reply whose data and configure fields are themselves JSON text, and refills the shared
 * FloatIconCache with one FloatIcon per layericons entry. It returns the reply's state, or "error"
 * when parsing fails.
 */
package com.ixvarex.android.data;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class FloatUrlParseHandler implements ParseHandler {

	public Object handle(String response) {
		try {
			JSONObject json = new JSONObject(response);
			String state = json.getString("state");

			JSONObject data = new JSONObject(json.getString("data"));

			JSONObject obConfigure=new JSONObject(data.getString("configure"));
			
	              JSONObject obLayericons=new JSONObject(obConfigure.getString("layericons"));
	               
				  // The clear runs only after state, data, configure and layericons all parsed, so
				  // a reply lacking any of them leaves the earlier icons in place.
				  FloatIconCache.getInstance().clear();
				  Iterator<String> it =obLayericons.keys();
				  		
						  int i = 0;
					while (it.hasNext()) {
						String key = it.next();
						FloatIcon mFloatIcon=new FloatIcon();
						// Ids count up from 0 in the order keys() yields them.
						mFloatIcon.setId(i);
						mFloatIcon.setIdFloatIcon(key == null ? "" : key);
						mFloatIcon.setmDownUrl(obLayericons.has(key) ? obLayericons.getString(key) : "");
						FloatIconCache.getInstance().setUrl(key,mFloatIcon);	
						
						i++;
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
