/*
 * Builds a confirmation dialog for deleting one microblog and runs the deletion in the background
 * once confirmed. The constructor fills in the message, buttons and title. The positive button
 * checks the network and starts DeleteWeiboTask, which deletes the post on the server and then
 * from the local store. On success the task shows a toast, broadcasts a refresh for the post's id
 * and can finish the host activity; on failure it shows a message built from the recorded
 * exception.
 */
package com.nd.android.weiboui.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.weiboui.MicroblogInfoDao;
import com.nd.android.weiboui.WeiboAsyncTask;
import com.nd.android.weiboui.business.MicroblogManager;
import com.nd.android.weiboui.utils.common.NetworkUtils2;
import com.nd.android.weiboui.utils.common.ToastPopupUtils;
import com.nd.android.weiboui.utils.weibo.ErrorMessageHelper;
import com.nd.android.weiboui.utils.weibo.MicroblogRefreshBroadcaster;
import com.nd.android.weiboui.utils.weibo.SdkTimeLog;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.weibo.WeiboConfig;

public class DeleteWeiboDialog extends MaterialDialog.Builder {
    private Context hostContext;
    /**
     * When true, the activity behind the builder's context is finished after a successful
     * deletion.
     */
    private boolean finishAfterDelete;
    private String weiboId;

    private class DeleteWeiboTask extends WeiboAsyncTask<Void, Void, Boolean> {

        public DeleteWeiboTask(Context ctx) {
            super(ctx);
        }

        /**
         * Success requires both the server call and the local delete to finish. A DaoException
         * from either leaves the result false and is kept in lastException for the error toast.
         */
        protected Boolean deleteWeibo(Void... params) {
            boolean success = false;

            try {
                long orgId = WeiboConfig.getOrgId();
                long virtualOrgId = WeiboConfig.getVOrgId();
                MicroblogManager.INSTANCE.getMicroBlogService().deleteMicroblog(weiboId, orgId, virtualOrgId);

                MicroblogInfoDao basicInfoDao = new MicroblogInfoDao();
                basicInfoDao.deleteById(weiboId);

                success = true;
            } catch (DaoException e) {
                e.printStackTrace();
                lastException = e;
            }
            return success;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return deleteWeibo(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            if (result) {
                ToastPopupUtils.showToast(R.string.weibo_delete_succes);
                MicroblogRefreshBroadcaster.sendMicroblogRefresh(context, weiboId);

                if (finishAfterDelete) {
                    // Unwraps the builder's context to its activity so the activity can be closed.
                    Activity activity = StyleUtils.contextThemeWrapperToActivity(DeleteWeiboDialog.this.context);
                    activity.finish();
                }
            } else {
                ToastPopupUtils.showShortToast(context,
                        ErrorMessageHelper.getErrorMessage(context, lastException));
            }

            // Logs the operation's duration from the task's start time, on both success and
            // failure.
            SdkTimeLog.logSlowCall("删除微博", this.startTime);
        }
    }

    public DeleteWeiboDialog(Context context, String weiboId, boolean finishAfterDelete) {
        super(context);
        hostContext = context;
        this.weiboId = weiboId;
        this.finishAfterDelete = finishAfterDelete;
        // Only sets the confirmation message text; nothing is dismissed here.
        dismissDialog();
        setupButtons();
        this.title(R.string.weibo_delete_weibo);
    }

    public void dismissDialog() {
        this.content(R.string.weibo_sure_delete_tweet);
    }

    public void setupButtons() {
        this.negativeText(hostContext.getResources().getString(R.string.weibo_cancel));
        this.positiveText(hostContext.getResources().getString(R.string.weibo_confirm));
        this.onPositive(new MaterialDialog.SingleButtonCallback() {

            @Override
            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                // Without a network, the dialog closes with a warning toast and no task is
                // started.
                if (!NetworkUtils2.isNetworkAvailable(hostContext)) {
                    ToastPopupUtils.showToast(R.string.weibo_net_warn_no_network);
                    materialDialog.dismiss();
                    return;
                }
                // Runs the task on the shared pool; the dialog closes at once without waiting for
                // the result.
                WeiboAsyncTask.executeOnPool(new DeleteWeiboTask(hostContext), new Void[0]);
                materialDialog.dismiss();

            }
        });
    }

}
