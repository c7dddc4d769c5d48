/*
 * Cordova plugin that sends any non-empty action to a handler class looked up through
 * CommonServiceFactory. The lookup, instantiation and handler run on Cordova's thread pool.
 * execute returns true once the work is queued, so results and failures reach JavaScript only
 * through callbackContext.
 */
package com.nd.android.sdp.cordova.lib;

import android.text.TextUtils;

import com.nd.android.sdp.cordova.lib.ServiceFactory.CommonServiceAbstractFactory;
import com.nd.android.sdp.cordova.lib.ServiceFactory.CommonServiceFactory;
import com.nd.org.apache.cordova.CallbackContext;
import com.nd.org.apache.cordova.CordovaPlugin;

import org.json.JSONArray;
import org.json.JSONException;

public class CommonServiceApi extends CordovaPlugin {

	@Override
	public boolean execute(final String action, final JSONArray args, final CallbackContext callbackContext) throws JSONException {
		// A null or empty action returns false without queuing anything.
		if (TextUtils.isEmpty(action))
			return false;
		cordova.getThreadPool().execute(new Runnable() {
			
			@Override
			public void run() {
				CommonServiceFactory mFactory = new CommonServiceFactory();
				// A null class means the factory has no handler for this action name.
				Class<? extends CommonServiceAbstractFactory> mAction = mFactory.getAction(action);
				if (mAction == null) {
					callbackContext.error("Unknown action: " + action);
					return;
				}
				try {
					// The handler class needs an accessible no-argument constructor, and a fresh
					// instance serves each call.
					mAction.newInstance().execute(cordova, args, callbackContext);
				} catch (InstantiationException e) {
					e.printStackTrace();
					callbackContext.error(String.valueOf(e.getMessage()));
				} catch (IllegalAccessException e) {
					e.printStackTrace();
					callbackContext.error(String.valueOf(e.getMessage()));
				} catch (JSONException e) {
					e.printStackTrace();
					callbackContext.error(String.valueOf(e.getMessage()));
				} catch (RuntimeException e) {
					e.printStackTrace();
					callbackContext.error(String.valueOf(e.getMessage()));
				}
			}
		});
		return true;
	}
}
