/*
 * Praises a comment, or cancels that praise, on a background thread through the interaction
 * service, then logs the call duration on the main thread. The task counts "already exists" and
 * "not found" server errors as success, because the comment already has the wanted state. A loop
 * driven by the comment's tread flag can run a second, opposite action before the task finishes.
 */
package com.nd.android.weiboui;

import android.content.Context;

import com.nd.android.cmtirt.bean.interaction.CmtIrtInterAction;
import com.nd.android.weiboui.bean.MicroblogCommentExt;
import com.nd.android.weiboui.business.MicroblogManager;
import com.nd.android.weiboui.utils.weibo.ErrorMessageHelper;
import com.nd.android.weiboui.utils.weibo.SdkTimeLog;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * actionType 0 praises the comment and any other value cancels the praise; the loop only switches
 * between 0 and 1.
 */
public class CommentLikeTask extends WeiboAsyncTask<Void, Void, Boolean> {
	private MicroblogCommentExt commentInfo;
	private int actionType;

	public CommentLikeTask(MicroblogCommentExt commentInfo, int actionType,
			Context context) {
		super(context);
		this.commentInfo = commentInfo;
		this.actionType = actionType;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return toggleAction(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		showResult(result);
	}

	protected Boolean toggleAction(Void... params) {
		String id = commentInfo.getId();
		CmtIrtInterAction interAction = null;
		boolean actionSuccess = false;

		boolean isActionFinish = false;
		// If isTread gives the same answer on each read, at most two service calls run: starting
		// at 1 with tread true runs cancel, then praise; starting at 0 with tread false runs
		// praise, then cancel.
		while (!isActionFinish) {
			// Reset on every pass, so the returned value describes only the last call.
			actionSuccess = false;
			try {
				if (actionType == 0) {
					interAction = MicroblogManager.INSTANCE
							.getMicroblogInteractionService().praiseComment(
									commentInfo.getUid(), id, commentInfo);
				} else {
					interAction = MicroblogManager.INSTANCE
							.getMicroblogInteractionService()
							.cancelPraiseComment(commentInfo.getId());
				}

				if (interAction != null) {
					actionSuccess = true;
				}
			} catch (DaoException e) {
				e.printStackTrace();
				String code = ErrorMessageHelper.getErrorCode(e);
				// These codes mean the server already has the wanted state, so they count as
				// success.
				if (actionType == 0
						&& code.equals("INTERACTION_INTERACTION_EXISTS")) {
					actionSuccess = true;
				} else if (actionType == 1
						&& code.equals("INTERACTION_INTERACTION_NOT_FOUND")) {
					actionSuccess = true;
				}
			}

			// Switch to the opposite action until the tread state lets the loop finish
			if (actionType == 1) {
				if (commentInfo.getObjectCount().isTread()) {
					actionType = 0;
				} else {
					isActionFinish = true;
				}

			} else if (actionType == 0) {
                if (commentInfo.getObjectCount().isTread()) {
                    isActionFinish = true;
                } else {
                    actionType = 1;
                }
            }
		}

		return actionSuccess;
	}

	protected void showResult(Boolean actionSuccess) {

		// actionType may have been changed by the loop, so the label names the last action that
		// ran.
		String type = actionType == 0 ? "赞微博" : "取消赞微博";
		SdkTimeLog.logSlowCall(type, startTime);
	}

}
