/*
 * Runs one background lookup, chosen by the request's type, and hands the whole task back to a
 * LoadCallback on the UI thread. Type 0 fills userMap from a uid list, and type 1 fills
 * counterList with object counters. Type 2 fills favoriteMap unless guest mode is on. The callback
 * reads the public field that matches currentParam.type.
 */
package com.nd.android.weiboui;

import android.text.TextUtils;

import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounterList;
import com.nd.android.weiboui.bean.FavoriteInfo;
import com.nd.android.weiboui.bean.MicroblogUser;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.weibo.FavoriteHelper;
import com.nd.weibo.WeiboConfig;

import java.util.ArrayList;
import java.util.HashMap;

public class LoadInfoTask<T> extends WeiboAsyncTask<UserLookupHandler.AsyncRequest, Void, Void> {
    private LoadCallback mCallback;

    /**
     * Keeps its empty initial map unless a type 0 request ran; favoriteMap likewise stays empty
     * for other types and in guest mode.
     */
    public HashMap<Long, MicroblogUser> userMap = new HashMap<Long, MicroblogUser>();
    public HashMap<String, FavoriteInfo> favoriteMap = new HashMap<String, FavoriteInfo>();
    public CmtIrtObjectCounterList counterList;

    public UserLookupHandler.AsyncRequest currentParam;

    public LoadInfoTask(LoadCallback callback) {
        // Created without a context.
        super(null);
        mCallback = callback;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Void doInBackground(UserLookupHandler.AsyncRequest... params) {
        // Only the first request is used. The payload is cast unchecked, so it must be an
        // ArrayList of Long for type 0 and of String for types 1 and 2.
        currentParam = params[0];
        switch (currentParam.type) {
            case 0:
                ArrayList<Long> uidList = (ArrayList<Long>) currentParam.payload;
                userMap = MicroblogUserHelper.getMicroblogUserMap(uidList);
                break;
            case 1:
                ArrayList<String> objectList = (ArrayList<String>) currentParam.payload;
                // A non-empty sourceId selects the per-source counter query; otherwise counters
                // are queried by object ids alone.
                if (TextUtils.isEmpty(currentParam.sourceId)) {
                    counterList = MicroblogExtProxy.queryObjectCounters(objectList);
                } else {
                    counterList = MicroblogExtProxy.queryObjectCounterList(objectList, currentParam.sourceId);
                }
                break;
            case 2:
            	if (!WeiboConfig.isGuestMode()) {
            		objectList = (ArrayList<String>) currentParam.payload;
            		favoriteMap = FavoriteHelper.getFavoriteInfoMap(objectList);
            	}
                break;
            // Unknown types load nothing, and the callback still fires.
            default:
                break;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (mCallback != null) {
            mCallback.onDataLoaded(this);
        }
    }

    public interface LoadCallback {
        public void onDataLoaded(LoadInfoTask task);
    }
}
