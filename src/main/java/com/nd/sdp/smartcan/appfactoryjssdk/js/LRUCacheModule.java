/*
 * Keeps an in-memory LRU store that JavaScript components reach through two synchronous calls:
 * setValue stores a value under a key and getValue reads it back. Both calls prefix the key with
 * the calling component's id and a dot, so components share one cache without seeing each other's
 * entries. Replies are JSON objects: getValue returns {"value": ...}, and setValue returns
 * {"result": bool} plus a message on failure.
 */
package com.nd.sdp.smartcan.appfactoryjssdk.js;

import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import org.json.JSONException;
import org.json.JSONObject;

public class LRUCacheModule implements IJsModule{
	private static final String TAG = "LRUCacheModule";
	private static final String KEY="key";
	private static final String VALUE="value";

	/**
	 * LruCache's default sizeOf counts each entry as 1, so this limit is an entry count. For
	 * example, a 256 MB heap limit gives 268435456/1024/16 = 16384 entries before the least
	 * recently used ones are evicted.
	 */
	LruCache<String, Object> cache = new LruCache<String, Object>((int) (Runtime.getRuntime().maxMemory()/ 1024/16));
	@Override
	public String getEntryName() {
		return MODULE_NAME;
	}
	public static final String MODULE_NAME = "sdp.lrumemorycache";

	public LRUCacheModule() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Returns null only when context or param is null. A missing, empty or unknown key all yield
	 * {"value":""}, so a caller cannot tell a stored empty string from an absent entry.
	 */
	@JsMethod(sync = true)
	public JSONObject getValue(INativeContext context, JSONObject param) {
		if(context == null){
            Logger.w(TAG, "context is null");
            return null;
        }
		if(param == null){
			Logger.w(TAG, "param is null");
			return null;
		}
        JSONObject res = new JSONObject();
		String key = param.optString(KEY);
		
		if(TextUtils.isEmpty(key)){
			Log.e(TAG, "getValue: can not get the key: "+key);
			try {
				res.put(VALUE, "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return res;
		}
		// 以组件id为前缀，隔离不同组件的缓存
		String componentID = (String)context.getValue("component_id")+".";
		// If the context has no component_id, the prefix becomes "null.", so all such callers
		// share one namespace. For example, component "c1" with key "k" reads entry "c1.k".
		Object value = cache.get(componentID+key);
		if(value == null){
            try {
                res.put(VALUE, "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            try {
                res.put(VALUE, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return res;
	}

	/**
	 * Unlike getValue, this checks param before context, and it rejects a key made only of
	 * whitespace. optString gives "" for a missing key, so trim is never called on null. opt
	 * returns null only when "value" is absent, so an explicit JSON null is stored as a value.
	 */
	@JsMethod(sync = true)
	public JSONObject setValue(final INativeContext context, final JSONObject param) {
		if(param == null){
			Logger.w(TAG, "param is null");
			return getResult(false, "jssdk entry param is null");
		}
		if(context == null){
			Logger.w(TAG, "context is null");
			return getResult(false, "jssdk entry context is null");
		}
		String componentID = (String)context.getValue("component_id")+".";
		String key = param.optString(KEY);
		if(TextUtils.isEmpty(key.trim())){
			Log.e(TAG, "setValue: can not get the key: "+key);
			return getResult(false, "Missing argument: key");
		}

		Object value = param.opt(VALUE);
		if(value == null){
			Log.e(TAG, "setValue: can not get the value: "+value);
			return getResult(false, "Missing argument: value");
		}

		cache.put(componentID+key, value);
		return getResult(true, null);
	}

	/**
	 * Builds the setValue reply. The message is omitted when null, so a success reply is just
	 * {"result":true}.
	 */
	private JSONObject getResult(boolean result,String message){
		JSONObject res = new JSONObject();
		try {
			res.put("result", result);
			if(message!=null){
				res.put("message", message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return res;
	}
}
