/*
 * Handles the register-file event by reading gid, parent_id, dentry, is_secret and is_override
 * from the incoming map and resolving the group's tenant through GroupShareSDK. It then registers
 * the dentry's id, MD5 and name with CollectionEntityDao under the given parent id and flags.
 * Unlike the delete handler, it does all of this on the calling thread, so the returned retCode
 * reflects the actual outcome of addFile.
 */
package com.nd.anroid.im.groupshare.component.event;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.im.filecollection.sdk.imcommon.basicService.http.dao.CollectionEntityDao;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.tenant.ITenant;
import com.nd.anroid.im.groupshare.sdk.GroupShareSDK;
import com.nd.anroid.im.groupshare.sdk.baseService.GroupShareConfig;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.base.bean.Dentry;

public class ReceiveEvent_RigesterGroupFile extends ReceiveEvent_Base {

    private static final String EVENT_GROUP_REGISTER_FILE = "group_share_event_register_file";
    private static final String METHOD_REGISTER = "register_file";

    private static final String RESULT_KEY_GID = "gid";
    /**
     * Written with the same message as retMsg, so callers reading either key see it.
     */
    private static final String RESULT_KEY_ERROR = "error";

    private static final String PARAM_KEY_GID = "gid";
    private static final String PARAM_KEY_PARENT_ID = "parent_id";
    private static final String PARAM_KEY_IS_SECRET = "is_secret";
    private static final String PARAM_KEY_IS_OVERRIDE = "is_override";
    private static final String PARAM_KEY_DENTRY= "dentry";

    private static final String RESULT_KEY_RESULT_CODE = "retCode";
    private static final String RESULT_KEY_RESULT_MSG = "retMsg";

    private static final int SUCCESS = 0;
    private static final int FAILD = -1;

    public ReceiveEvent_RigesterGroupFile(){
        super(EVENT_GROUP_REGISTER_FILE,METHOD_REGISTER,true);
    }

    private MapScriptable result(String pGid, int retCode, String retMsg) {
        MapScriptable returnParam = new MapScriptable();
        returnParam.put(RESULT_KEY_ERROR, retMsg);
        returnParam.put(RESULT_KEY_GID, pGid);
        returnParam.put(RESULT_KEY_RESULT_CODE, retCode);
        returnParam.put(RESULT_KEY_RESULT_MSG, retMsg);
        return returnParam;
    }

    /**
     * The casts below sit outside the try block, so a value of another type under any key throws
     * ClassCastException to the caller instead of producing a failure map.
     */
    private MapScriptable registerFile(Context context, MapScriptable par) {
        String strGid = (String) par.get(PARAM_KEY_GID);
        // parent_id, is_secret and is_override are read as Integer, so a missing key stays null
        // and is reported as an argument error below.
        Integer lParentID = (Integer)par.get(PARAM_KEY_PARENT_ID);
        Dentry dentry = (Dentry)par.get(PARAM_KEY_DENTRY);
        Integer secretFlag = (Integer)par.get(PARAM_KEY_IS_SECRET);
        Integer overrideFlag = (Integer)par.get(PARAM_KEY_IS_OVERRIDE);

        MapScriptable returnParam;
        // gid, dentry and the int flags are all validated before use.
        if (TextUtils.isEmpty(strGid) || dentry == null || lParentID == null
                || secretFlag == null || overrideFlag == null) {
            Logger.w(EVENT_GROUP_REGISTER_FILE, "argument Error");
            // strGid may be null here, in which case the reply's gid is null.
            returnParam = result(strGid, FAILD, "argument Error");
        } else {
            try {
                // Parsed with 0 as the fallback value passed to parseStringToLong.
                long gid = StringUtils.parseStringToLong(strGid, 0L);
                // Blocks the calling thread until the tenant is resolved
                ITenant tenant = GroupShareSDK.getInstance().getTenantObservable(context, gid)
                        .toBlocking()
                        .first();

                // A null tenant emitted by the observable ends here with retCode -1; if the
                // observable completes without emitting, RxJava's first() throws and the catch
                // below reports it instead.
                if (tenant == null) {
                    returnParam = result(strGid, FAILD, "can not get tenant info");
                } else {
                    CollectionEntityDao dao = new CollectionEntityDao(tenant.getTenantID()
                            , GroupShareConfig.getInstance().getBaseUrl());

                    // The dentry id and MD5 come from the dentry and its INode; a null id or INode
                    // throws NullPointerException, which the catch turns into retCode -1.
                    dao.addFile(lParentID,dentry.getDentryId().toString(),dentry.getINode().getMd5(),dentry.getName(),secretFlag,overrideFlag);

                    // For example, gid "42" with a registered dentry returns {error:"", gid:"42",
                    // retCode:0, retMsg:""}.
                    returnParam = result(strGid, SUCCESS, "");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.w(EVENT_GROUP_REGISTER_FILE, e.getMessage());
                returnParam = result(strGid, FAILD, e.getMessage());
            }
        }
        return returnParam;
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable param) {
        return registerFile(context,param);
    }
}
