/*
 * Holds a JSON text and reads top-level values from it by key, reparsing the whole text on every
 * call. Each getter first checks that the key occurs anywhere in the raw text; parse or lookup
 * errors are printed and give null, 0, or the list as filled so far. getContentlistData turns each
 * object of an array into a Resolution kept in the instance.
 */
package com.zalmevik.android.ovp.util;

import com.zalmevik.android.ovp.vo.Resolution;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParserUtil{
	
	private String mJsonFromServer= null;
	private List<Resolution> mResolutionList= new ArrayList<Resolution>();
	
	public JsonParserUtil(String jsonFromServer) {
		mJsonFromServer = jsonFromServer;
	}
	
	public String getStringData(String key){
		String value = null;
		// contains is a substring test, so a key seen only inside a value passes and then fails in
		// getString, returning null.
		if(mJsonFromServer!=null&&mJsonFromServer.contains(key)){
			try {
				JSONObject jsonObject = new JSONObject(mJsonFromServer);
				value =  jsonObject.getString(key);				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			Log.w("getStringData , no key : "+key+" defined.");
		}
		Log.i("getStringData"+", key : "+key+", value : "+value);
		return value;
	}
	
	public int getIntData(String key){
		// 0 is returned both for a missing key and for a stored zero.
		int value = 0;
		if(mJsonFromServer!=null&&mJsonFromServer.contains(key)){
			try {
				JSONObject jsonObject = new JSONObject(mJsonFromServer);
				value = jsonObject.getInt(key);				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			Log.w("getIntData , no key : "+key+" defined.");
		}
		Log.i("getIntData"+", key : "+key+", value : "+value);
		return value;
	}
	
	
	/**
	 * Each call appends to mResolutionList and returns that same list, so two calls on one
	 * instance hold both calls' entries.
	 */
	public List<Resolution> getContentlistData(String key){
		int k=0;
		String value2;
		int value3 ;
		if(mJsonFromServer!=null&&mJsonFromServer.contains(key)){
			try {
				JSONObject jsonObject = new JSONObject(mJsonFromServer);
				JSONArray jsonArray = jsonObject.getJSONArray(key);			
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject1 = jsonArray.getJSONObject(i);
					Resolution reso= new Resolution();
					Log.i("jsonArray.toString"+jsonObject1.toString());
					//get json object's key
					Iterator<?> iter = jsonObject1.keys();
					while(iter.hasNext()){
					// k counts keys across all objects, not per object, and only labels log lines.
					k++;
					String key1 ;
					key1 = (String)iter.next();
					Log.i("key "+k+" ="+key1);
					//get json object's value
					String value1;
					if (key1.equalsIgnoreCase("m3u8Url")) {
					value1= (String) jsonObject1.get(key1);
					Log.i("m3u8Url"+k+" ="+value1);
					reso.setMm3u8Url(value1);
				    }
					// videoUrl fills the same field as m3u8Url, so an object with both keeps
					// whichever the iterator returns last.
					if (key1.equalsIgnoreCase("videoUrl")) {
						value1= (String) jsonObject1.get(key1);
						Log.i("videoUrl"+k+" ="+value1);
						reso.setMm3u8Url(value1);
					    }
					if (key1.equalsIgnoreCase("bitRate")) {
						// Other numbers are converted to int; non-numeric values raise
						// JSONException, which the catch below handles.
						value3= jsonObject1.getInt(key1);
						Log.i("bitRate"+k+" ="+value3);
						reso.setBitrate(value3);
					    }
					if (key1.equalsIgnoreCase("width")) {
						value3= jsonObject1.getInt(key1);
						Log.i("width"+k+" ="+value3);
						reso.setWidth(value3);
					    }
					if (key1.equalsIgnoreCase("height")) {
						value3= jsonObject1.getInt(key1);
						Log.i("height"+k+" ="+value3);
						reso.setHeight(value3);
					    }
					if (key1.equalsIgnoreCase("duration")) {
						value3= jsonObject1.getInt(key1);
						Log.i("duration"+k+" ="+value3);
						reso.setDuration(value3);
					    }
					if (key1.equalsIgnoreCase("name")) {	
					value2= (String) jsonObject1.get(key1);
					Log.i("name"+k+" ="+value2);
					reso.setName(value2);
				    }				
					}
				// An object is added even when none of its keys matched, leaving a Resolution with
				// none of its setters called.
				mResolutionList.add(reso);
				}			
			} catch (JSONException e) {
				// A JSONException stops the whole array: objects already added stay, the current
				// one and later ones are lost.
				e.printStackTrace();
			}
		}else{
			Log.w("getContentlistData , no key : "+key+" defined.");
		}
		
		return mResolutionList;
	}

	public String getJsonFromServer() {
		return mJsonFromServer;
	}

	public void setJsonFromServer(String mJsonFromServer) {
		this.mJsonFromServer = mJsonFromServer;
	}
}
