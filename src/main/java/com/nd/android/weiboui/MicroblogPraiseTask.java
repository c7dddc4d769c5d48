/*
 * Praises or un-praises one microblog in the background, fires an app event after each request
 * that counts as successful, and logs the call's duration when done. The request loop resends with
 * the flipped action until the post's praised flag matches the last request. Only that last
 * request's outcome reaches onPostExecute.
 */
package com.nd.android.weiboui;

import android.content.Context;

import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MicroblogInterActionExt;
import com.nd.android.weiboui.business.MicroblogManager;
import com.nd.android.weiboui.utils.weibo.ErrorMessageHelper;
import com.nd.android.weiboui.utils.weibo.SdkTimeLog;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.weibo.WeiboConfig;

public class MicroblogPraiseTask extends WeiboAsyncTask<Void, Void, Boolean> {

    private MicroblogInfoExt microblog;
    /**
     * 0 praises and other values cancel; the loop rewrites it, so showActionToast logs the final
     * action.
     */
    private int action;

    public MicroblogPraiseTask(MicroblogInfoExt topicInfo, int action, Context context) {
        super(context);
        this.microblog = topicInfo;
        this.action = action;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return praiseOrCancel();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        showActionToast(result);
    }

    protected Boolean praiseOrCancel() {
        MicroblogInterActionExt interAction;
        String microblogId = this.microblog.getId();
        boolean actionSuccess = false;
        boolean isActionFinish = false;
        // If a cancel leaves the post still flagged as praised, action becomes 0 and a praise is
        // sent. The loop ends once a praise leaves the post flagged or a cancel leaves it
        // unflagged.
        while (!isActionFinish) {
            actionSuccess = false;
            try {
                if (this.action == 0) {
                    interAction = MicroblogManager.INSTANCE.getMicroblogInteractionService().praiseMicroblog(
                            this.microblog.createMicroblogScope(), this.microblog.getUid(), microblogId);
                } else {
                    interAction = MicroblogManager.INSTANCE.getMicroblogInteractionService()
                            .cancelPraiseMicroblog(microblogId);
                }

                if (interAction != null) {
                    actionSuccess = true;
                }
            } catch (DaoException e) {
                e.printStackTrace();
                String code = ErrorMessageHelper.getErrorCode(e);
                // A praise that already exists, or a cancel with nothing left to remove, is
                // treated as success.
                if (action == 0 && code.equals("INTERACTION_INTERACTION_EXISTS")) {
                    actionSuccess = true;
                } else if (action == 1 && code.equals("INTERACTION_INTERACTION_NOT_FOUND")) {
                    actionSuccess = true;
                }
            }
            // Fires once per successful request, so a flipped retry can send both a praise and a
            // cancel event. The parameters carry the current user id, the microblog id and the
            // author's uid.
            if (actionSuccess) {
                String eventName = null;
                if (this.action == 0) {
                    eventName = "microblog_praise_microblog";
                } else if (this.action == 1) {
                    eventName = "microblog_cancelPraise_microblog";
                }
                MapScriptable param = new MapScriptable();
                param.put("uid", WeiboConfig.getCurrentUid());
                param.put("id", microblogId);
                param.put("puid", microblog.getUid());
                AppFactory.instance().triggerEvent(context, eventName, param);
            }
            if (action == 1) {
                if (!this.microblog.getObjectCount().isPraised()) {
                    isActionFinish = true;
                } else {
                    action = 0;
                }
            } else if (action == 0) {
                if (this.microblog.getObjectCount().isPraised()) {
                    isActionFinish = true;
                } else {
                    action = 1;
                }
            }
        }

        return actionSuccess;
    }

    /**
     * Shows no toast; it only logs a title chosen by the final action with the inherited start
     * time.
     */
    protected void showActionToast(Boolean result) {
        String title = this.action == 0 ? "赞微博" : "取消赞微博";
        SdkTimeLog.logSlowCall(title, this.startTime);
    }

}
