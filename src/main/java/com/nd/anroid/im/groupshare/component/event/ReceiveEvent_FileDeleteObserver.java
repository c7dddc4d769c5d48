/*
 * Handles the file-delete event by checking the gid and dentry_id strings from the incoming map,
 * resolving the group's tenant through GroupShareSDK, and deleting the dentry on the server with
 * FileDentryDeleteDao at the configured base URL. The tenant lookup and delete run on an RxJava io
 * thread, while the result map is built and returned at once. So retCode only says whether the
 * request could be started, and server-side failures appear only in the log.
 */
package com.nd.anroid.im.groupshare.component.event;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.im.filecollection.sdk.imcommon.basicService.http.dao.FileDentryDeleteDao;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.tenant.ITenant;
import com.nd.anroid.im.groupshare.sdk.GroupShareSDK;
import com.nd.anroid.im.groupshare.sdk.baseService.GroupShareConfig;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ReceiveEvent_FileDeleteObserver extends ReceiveEvent_Base {

    private static final String TAG = "FileDeleteObserver";
    private static final String EVENT_GROUP_SHARE_FILE_DELETER = "im_event_group_share_delete_file";
    private static final String DISPOSE_DELETE = "delete_file";

    private static final String RESULT_KEY_GID = "gid";


    private static final String PARAM_KEY_GID = "gid";
    private static final String PARAM_KEY_DENTRY_ID = "dentry_id";

    private static final String RESULT_KEY_RESULT_CODE = "retCode";
    private static final String RESULT_KEY_RESULT_MSG = "retMsg";


    private static final int SUCCESS = 0;
    private static final int FAILD = -1;

    public ReceiveEvent_FileDeleteObserver() {
        super(EVENT_GROUP_SHARE_FILE_DELETER, DISPOSE_DELETE, true);
    }

    /**
     * Builds the reply map with gid, retCode and retMsg keys; for example result("42", 0, "")
     * gives {gid:"42", retCode:0, retMsg:""}.
     */
    private MapScriptable result(String pGid, int retCode, String retMsg) {
        MapScriptable returnParam = new MapScriptable();
        returnParam.put(RESULT_KEY_GID, pGid);
        returnParam.put(RESULT_KEY_RESULT_CODE, retCode);
        returnParam.put(RESULT_KEY_RESULT_MSG, retMsg);
        return returnParam;
    }

    private MapScriptable deleteFile(Context context, MapScriptable par) {
        String strGid = (String) par.get(PARAM_KEY_GID);
        final String dentryID = (String) par.get(PARAM_KEY_DENTRY_ID);
        MapScriptable returnParam;
        // Both keys must be non-empty; a missing gid or a missing dentry_id takes the else branch,
        // which reports "gid is empty" in either case.
        if (!TextUtils.isEmpty(strGid) && !TextUtils.isEmpty(dentryID)) {
            try {
                // The string is parsed with 0 as the fallback value passed to parseStringToLong.
                long gid = StringUtils.parseStringToLong(strGid, 0L);

                // The deletion runs asynchronously; the caller gets success right away
                GroupShareSDK.getInstance().getTenantObservable(context, gid)
                        .map(new Func1<ITenant, Boolean>() {
                            @Override
                            public Boolean call(ITenant pTenant) {
                                // A null tenant yields false, which onNext logs, and no delete is
                                // attempted.
                                if (pTenant == null) {
                                    return false;
                                }
                                // Exceptions from the DAO are caught here and turned into false,
                                // so they reach onNext rather than onError.
                                try {
                                    String baseUrl = GroupShareConfig.getInstance().getBaseUrl();
                                    deleteFileFromServer(pTenant.getTenantID(), dentryID, baseUrl);
                                    return true;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return false;
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onCompleted() {

                            }

                            // Receives errors raised outside the map callback, such as from the
                            // tenant observable itself; these are only logged.
                            @Override
                            public void onError(Throwable e) {
                                Log.e(TAG, "delete file from group server failed", e);
                            }

                            @Override
                            public void onNext(Boolean pBoolean) {
                                if (!pBoolean) {
                                    Log.e(TAG, "delete file from group server:false");
                                }
                            }
                        });

                // Reached as soon as the subscription is set up, before the delete finishes; for
                // example {gid:"42", dentry_id:"d1"} returns retCode 0 even if the server later
                // rejects the delete.
                returnParam = result(strGid, SUCCESS, "");
            } catch (Exception e) {
                // Only exceptions raised while building or subscribing to the chain land here,
                // giving retCode -1 with the exception message.
                e.printStackTrace();
                Logger.w(EVENT_GROUP_SHARE_FILE_DELETER, e.getMessage());
                returnParam = result(strGid, FAILD, e.getMessage());
            }
        } else {
            Logger.w(EVENT_GROUP_SHARE_FILE_DELETER, "gid is empty");
            returnParam = result(strGid, FAILD, "gid is empty");
        }
        return returnParam;
    }


    /**
     * Lets whatever the DAO throws propagate; the map callback that calls this catches it.
     */
    private void deleteFileFromServer(long pTenantID, String pDentryID, String pBaseUrl) throws Exception {
        FileDentryDeleteDao fileDentryDeleteDao = new FileDentryDeleteDao(pTenantID, pBaseUrl);
        fileDentryDeleteDao.deleteFile(pDentryID);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable param) {
        return deleteFile(context, param);
    }
}
