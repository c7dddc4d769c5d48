/*
 * Praises a microblog, or cancels that praise, on a background thread through the interaction
 * service, then logs the call duration when done. "Already exists" and "not found" errors count as
 * success. After each attempt, the microblog's tread flag decides whether to stop or to run the
 * opposite action. Timing uses startTime, which the WeiboAsyncTask base sets in onPreExecute.
 */
package com.nd.android.weiboui;

import android.content.Context;

import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MicroblogInterActionExt;
import com.nd.android.weiboui.business.MicroblogManager;
import com.nd.android.weiboui.utils.weibo.ErrorMessageHelper;
import com.nd.android.weiboui.utils.weibo.SdkTimeLog;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * actionType 0 means praise and any other value means cancel; the task is one-shot, like any
 * AsyncTask.
 */
public class MicroblogLikeTask extends WeiboAsyncTask<Void, Void, Boolean>
{
    private MicroblogInfoExt microblogInfo;
    private int actionType;

    public MicroblogLikeTask(MicroblogInfoExt topicInfo, int actionType, Context context)
    {
        super(context);
        microblogInfo = topicInfo;
        this.actionType = actionType;
    }

    @Override
    protected Boolean doInBackground(Void... params)
    {
        return toggleAction(params);
    }

    @Override
    protected void onPostExecute(Boolean result)
    {
        showResult(result);
    }

    protected Boolean toggleAction(Void... params)
    {
        String microblogId = microblogInfo.getId();
        MicroblogInterActionExt interAction = null;
        boolean actionSuccess =  false;

        boolean isActionFinish = false;
        // Case by case, with a tread flag that does not change: 1 and false ends after one cancel;
        // 1 and true runs cancel, then praise; 0 and true ends after one praise; 0 and false runs
        // praise, then cancel.
        while (!isActionFinish)
        {
            actionSuccess = false;
            try
            {
                if (actionType == 0)
                {
                    // Praise needs the scope built from the microblog and the author uid; cancel
                    // needs only the id.
                    interAction = MicroblogManager.INSTANCE.getMicroblogInteractionService().praiseMicroblog(microblogInfo.createMicroblogScope(), microblogInfo.getUid(), microblogId);
                }
                else
                {
                    interAction = MicroblogManager.INSTANCE.getMicroblogInteractionService().cancelPraiseMicroblog(microblogId);
                }

                // A null reply without an exception leaves the attempt counted as failed.
                if (interAction != null)
                {
                    actionSuccess = true;
                }
            }
            catch (DaoException e)
            {
                e.printStackTrace();
                String code = ErrorMessageHelper.getErrorCode(e);
                // The error code counts as success only when it matches the action just tried.
                if (actionType == 0 && code.equals("INTERACTION_INTERACTION_EXISTS"))
                {
                    actionSuccess = true;
                }
                else if (actionType == 1 && code.equals("INTERACTION_INTERACTION_NOT_FOUND"))
                {
                    actionSuccess = true;
                }
            }

            // Switch to the opposite action until the tread state lets the loop finish
            if (actionType == 1)
            {
                if (microblogInfo.getObjectCount().isTread())
                {
                    actionType = 0;
                }
                else
                {
                    isActionFinish = true;
                }
            }
            else if (actionType == 0)
            {
                if (microblogInfo.getObjectCount().isTread())
                {
                    isActionFinish = true;
                }
                else
                {
                    actionType = 1;
                }
            }
        }
        // Reports only the result of the final pass through the loop.
        return actionSuccess;
    }

    protected void showResult(Boolean actionSuccess)
    {
        // Reads actionType after the loop, so the logged label can differ from the action the task
        // was built with.
        String type = actionType == 0 ? "赞微博" : "取消赞微博";
        SdkTimeLog.logSlowCall(type, startTime);
    }

}
