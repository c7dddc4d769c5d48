/*
 * Decides whether a video-live feature is switched on by reading the RBAC resources for this
 * component. check loads the component's resource result once and maps it to a boolean through
 * resultFuncConverter and isAllowed, and checkBySynchronization blocks on that same stream.
 * Everything is permitted when RBAC is not enabled or the returned resource set is null or empty.
 * Otherwise the set lists closed action codes, so a feature is on only when its code is absent.
 * The string constants are the action codes callers pass in.
 */
package com.nd.sdp.live.core.rbac;

import android.util.Log;

import com.nd.social.rbac.RbacManager;
import com.nd.social.rbac.bean.RbacResult;

import java.util.Set;

import rx.Observable;
import rx.functions.Func1;

/**
 * Rbac权限管理
 *
 */

public enum RbacFactory {

    Instance;

    private final String ComponentName = "com.nd.sdp.component.videolive";

    // 关闭im消息的发送与接收，关闭观看直播，回看直播。
    public final String close_receive_message = "close_receive_message";
    public final String close_send_message = "close_send_message";
    public final String close_watch_live = "close_watch_live";
    public final String close_watch_replay = "close_watch_replay";

    public final String close_audit_live_apply = "close_audit_live_apply";
    public final String close_cancel_live_apply = "close_cancel_live_apply";
    public final String close_add_live_apply = "close_add_live_apply";
    public final String close_live_apply_entrance = "close_live_apply_entrance";
    public final String close_my_live_entrance = "close_my_live_entrance";

    public static boolean CLOSE_EDIT_LIVE = true;// 修改直播间信息，
    public static boolean CLOSE_ARCHIVE_LIVE = true;// 存档，
    public static boolean CLOSE_APPOINT_LIVE = true;// 预约直播间，
    public static boolean CLOSE_SHARE_LIVE = true;// 分享直播间，
    public static boolean CLOSE_LIVE_REWARD = true;// 送礼物，

    public final String close_edit_live = "close_edit_live";// 修改直播间信息，
    public final String close_archive_live = "close_archive_live";// 存档，
    public final String close_live_reward = "close_live_reward";// 送礼物，
    public final String close_appoint_live = "close_appoint_live";// 预约直播间，
    public final String close_share_live = "close_share_live";// 分享直播间，

    public void log(String msg) {
        Log.v("Rbac", msg);
    }

    public boolean checkBySynchronization(final String pActionCode) {
        // Blocks the calling thread until the first value arrives; RxJava's first() throws if the
        // stream completes without emitting.
        return check(pActionCode).toBlocking().first();
    }

	/*
    *
	* 判断权限
	*
	* @param pActionCode 资源id
	* @return true：该功能开启，false：该功能关闭
	 */
    public Observable<Boolean> check(final String pActionCode) {
        // take(1) maps only the first resource result, so the returned observable completes after
        // one boolean even if the source keeps emitting.
        return RbacManager.instance()
                .getResourceManager()
                .getResourcesWithCmpNameObservable(ComponentName)
                .take(1)
                .map(resultFuncConverter(pActionCode));
    }

    private Func1<RbacResult, Boolean> resultFuncConverter(final String pActionCode) {
        return new Func1<RbacResult, Boolean>() {
            @Override
            public Boolean call(final RbacResult pRbacResult) {
                int pCode = pRbacResult.getResultCode();
                // The result code itself says whether RBAC is enabled; when it is not, the
                // resource set is never looked at.
                if (!RbacResult.isEnable(pCode)) {// RBAC未启用时，全部放行
                    return true;
                }

                return isAllowed(pActionCode, pRbacResult);// 启用时，在集合里查该ID
            }
        };
    }

    private boolean isAllowed(String pActionCode, RbacResult pResult) {
        Set<String> codeSet = pResult.getResultResources();
        if (codeSet == null || codeSet.isEmpty()) {// 集合为空时可见
            return true;
        }

        // Membership means the feature is closed, e.g. a set {"close_send_message"} makes
        // check("close_send_message") yield false and any other code true.
        return !codeSet.contains(pActionCode);
    }
}
