/*
 * Null-tolerant readers for org.json objects: each getter returns the given default when the
 * object is null, the key is absent, or the value can't be converted, printing the exception
 * instead of throwing.
 */
package cn.calrenor.day.net;

import org.json.JSONObject;

public class JsonUtils {
	
	public static int getOptInt(JSONObject json,String key,int defaultValue){
		int ret=defaultValue;
		try{
			if(json!=null){
				if(json.has(key)){
					ret=json.getInt(key);
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	
	public static long getOptLong(JSONObject json,String key,long defaultValue){
		long ret=defaultValue;
		try{
			if(json!=null){
				if(json.has(key)){
					ret=json.getLong(key);
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	public static String getOptString(JSONObject json,String key,String defaultValue){
		String  ret=defaultValue;
		try{
			if(json!=null){
				if(json.has(key)){ 
					String tmp=json.getString(key);
					// The text "null", in any case and with surrounding spaces, counts as missing
					// and gives the default as well.
					if(tmp!=null&&!tmp.trim().equalsIgnoreCase("null")){
						ret=tmp;
					}
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	public static boolean getOptBoolean(JSONObject json,String key,boolean defaultValue){
		boolean  ret=defaultValue;
		try{
			if(json!=null){
				if(json.has(key)){ 
					ret=json.getBoolean(key);
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	
}
