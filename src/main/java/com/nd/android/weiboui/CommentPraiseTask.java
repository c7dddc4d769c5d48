/*
 * Praises or un-praises one comment on a worker thread, then logs how long the call took once it
 * finishes. doInBackground runs the request loop in praiseOrCancelComment, and onPostExecute
 * passes that loop's boolean to showActionToast. The loop rewrites the action field, so the logged
 * title follows the last request sent.
 */
package com.nd.android.weiboui;

import android.content.Context;

import com.nd.android.cmtirt.bean.interaction.CmtIrtInterAction;
import com.nd.android.weiboui.bean.MicroblogCommentExt;
import com.nd.android.weiboui.business.MicroblogManager;
import com.nd.android.weiboui.utils.weibo.ErrorMessageHelper;
import com.nd.android.weiboui.utils.weibo.SdkTimeLog;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

public class CommentPraiseTask extends WeiboAsyncTask<Void, Void, Boolean> {

    private MicroblogCommentExt comment;
    /**
     * Action code: 0 sends a praise and any other value a cancel; the loop below may switch it
     * between 0 and 1.
     */
    private int action;

    public CommentPraiseTask(MicroblogCommentExt topicInfo, int action, Context context) {
        super(context);
        this.comment = topicInfo;
        this.action = action;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return praiseOrCancelComment();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        showActionToast(result);
    }

    protected Boolean praiseOrCancelComment() {
        CmtIrtInterAction cmtIrtInterAction;
        this.comment.getObjectId();
        boolean actionSuccess = false;
        boolean isActionFinish = false;
        // Repeats until the comment's praised flag agrees with the last request: unpraised after a
        // cancel, praised after a praise. Otherwise the action is flipped and sent again, so the
        // returned value comes only from the final request.
        while (!isActionFinish) {
            actionSuccess = false;
            try {
                if (this.action == 0) {
                    cmtIrtInterAction = MicroblogManager.INSTANCE.getMicroblogInteractionService()
                            .praiseComment(this.comment.getUid(), this.comment.getId(), comment);
                } else {
                    cmtIrtInterAction = MicroblogManager.INSTANCE.getMicroblogInteractionService()
                            .cancelPraiseComment(this.comment.getId());
                }
                if (cmtIrtInterAction != null) {
                    actionSuccess = true;
                }
            } catch (DaoException e) {
                e.printStackTrace();
                String code = ErrorMessageHelper.getErrorCode(e);
                // A praise that already exists, or a cancel whose praise is already gone, counts
                // as success because the wanted state already holds.
                if (action == 0 && code.equals("INTERACTION_INTERACTION_EXISTS")) {
                    actionSuccess = true;
                } else if (action == 1 && code.equals("INTERACTION_INTERACTION_NOT_FOUND")) {
                    actionSuccess = true;
                }
            }

            if (action == 1) {
                if (!this.comment.getObjectCount().isPraised()) {
                    isActionFinish = true;
                } else {
                    action = 0;
                }
            } else if (action == 0) {
                if (this.comment.getObjectCount().isPraised()) {
                    isActionFinish = true;
                } else {
                    action = 1;
                }
            }
        }

        return actionSuccess;
    }

    /**
     * Shows no toast; it only passes a title chosen by the final action, with the inherited start
     * time, to the slow-call log.
     */
    protected void showActionToast(Boolean result) {
        String title = this.action == 0 ? "赞微博" : "取消赞微博";
        SdkTimeLog.logSlowCall(title, this.startTime);
    }

}
