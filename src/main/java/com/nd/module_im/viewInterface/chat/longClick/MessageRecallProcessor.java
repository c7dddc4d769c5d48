/*
 * Recalls a chat message through its conversation and reports the outcome, using a single enum
 * instance that remembers the message being recalled and the progress dialog shown meanwhile.
 * recallMessage finds the conversation by the message's id and, when the current user is not the
 * sender, first asks for confirmation. doRecall records the message, shows the progress dialog and
 * starts the recall. finishRecall must later be called with that same message: it closes the
 * dialog, shows a toast for a failure flag, or deletes the server and local copies of the file on
 * success. A static listener list lets views react to file paths passed to onFileDeleted.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.sdp.android.common.res.StyleUtils;

import java.util.ArrayList;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.RecallFlag;
import nd.sdp.android.im.sdk.im.message.IRecallMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public enum MessageRecallProcessor {
    INSTANCE;

    /**
     * Shared by all callers; listeners stay registered until they are explicitly removed.
     */
    private static ArrayList<IFileRecallListener> mListeners = new ArrayList<>();

    /**
     * Set by doRecall and compared in finishRecall; results for any other message are ignored.
     */
    private ISDPMessage mRecallingMessage;
    /**
     * Reused across recalls: it is passed back into showProgressDialog and cleared once a recall
     * finishes.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Does nothing unless the context is an Activity, the message is non-null and its conversation
     * exists. The sender comparison ignores case.
     */
    public void recallMessage(final Context pContext, ISDPMessage pMessage) {
        if (pContext == null
                || !(pContext instanceof Activity)
                || pMessage == null) {
            return;
        }

        IConversation conversation = _IMManager.instance.getConversation(pMessage.getConversationId());
        if (conversation == null) {
            return;
        }

        if(!IMGlobalVariable.getCurrentUri().equalsIgnoreCase(pMessage.getSender())) {

            doRecallOtherMessage(conversation, pContext, pMessage);
        } else {
            doRecall(conversation, pContext, pMessage);
        }

    }

    /**
     * Confirmation path for another user's message; only the positive button starts the recall,
     * and both buttons cancel the dialog.
     */
    private void doRecallOtherMessage(final IConversation pConversation, final Context pContext,
                                      final ISDPMessage pMessage) {
        new MaterialDialog.Builder(pContext)
                .content(R.string.im_chat_admin_recall_tip)
                .positiveText(R.string.im_chat_confirm)
                .negativeText(R.string.im_chat_cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        doRecall(pConversation, pContext, pMessage);
                        dialog.cancel();
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.cancel();
            }
        }).show();
    }

    /**
     * Overwrites the tracked message, so if a second recall starts before the first finishes, only
     * the second one's finishRecall is handled.
     */
    private void doRecall(IConversation conversation, Context pContext, ISDPMessage pMessage) {
        mRecallingMessage = pMessage;

        String title = pContext.getString(R.string.im_chat_recall_title);
        String message = pContext.getString(R.string.im_chat_recall_message);
        mProgressDialog = ActivityUtil.showProgressDialog(
                StyleUtils.contextThemeWrapperToActivity(pContext),
                mProgressDialog, title, message);

        conversation.recallMessage(mRecallingMessage);
    }


    public void finishRecall(final Context pContext, ISDPMessage pMessage) {
        if (pContext == null || !(pContext instanceof Activity)
                || pMessage == null || !pMessage.equals(mRecallingMessage)) {
            return;
        }

        Activity activityNoStyle = StyleUtils.contextThemeWrapperToActivity(pContext);

        // When the activity is finishing, the dialog reference is dropped without dismissing it,
        // and no toast, file deletion or flag reset happens.
        if (activityNoStyle.isFinishing()) {
            mProgressDialog = null;
            return;
        }

        /**
         * Recall succeed or failed, dismiss progress dialog;
         */
        ActivityUtil.DismissDialog(mProgressDialog, activityNoStyle);
        mProgressDialog = null;

        // The cast requires every message passed here to implement IRecallMessage.
        IRecallMessage recallMessage = (IRecallMessage) pMessage;
        RecallFlag flag = RecallFlag.getType(recallMessage.getRecallFlag());
        // An unrecognised flag value gives null, and the method ends with nothing more done.
        if (flag != null) {

            // A one-element array lets the inner Runnable read the chosen resource id, since
            // captured locals must be final.
            final int[] res = {0};
            switch (flag) {
                case RECALL_NO_RESPONSE:
                    res[0] = R.string.im_chat_recall_no_response;
                    break;
                case RECALL_NO_PERMISSION:
                    res[0] = R.string.im_chat_recall_no_pemission;
                    break;
                case RECALL_FAILED:
                    res[0] = R.string.im_chat_recall_fail;
                    break;
                case RECALL_TIMEOUT:
                    res[0] = R.string.im_chat_recall_time_out;
                    break;
                // Success falls through to the received case: both delete the file from the
                // content server and locally, then return before the flag is reset.
                case RECALL_SUCCESS:

                case RECALL_RECEIVED:
                    MessageUtils.deleteFileFromCS(pMessage);
                    MessageUtils.deleteLocalFile(pMessage);
                    return;
            }

            // Zero means no failure case matched, for example RECALL_NONE, so no toast is shown.
            if (res[0] != 0) {
                StyleUtils.contextThemeWrapperToActivity(pContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.display(pContext, res[0]);
                    }
                });
            }

            // Reset to RECALL_NONE after a failure or an unmatched flag, so the same result is not
            // reported again.
            recallMessage.setRecallFlag(RecallFlag.RECALL_NONE.getValue());

        }
    }


    /**
     * The contains check means a listener added twice is still notified once.
     */
    public void addFileOperationListener(IFileRecallListener pListener) {
        if (!mListeners.contains(pListener)) {
            mListeners.add(pListener);
        }
    }

    public void removeFileOperationListener(IFileRecallListener pListener) {
        if (mListeners.contains(pListener)) {
            mListeners.remove(pListener);
        }
    }

    /**
     * Notifies every registered listener in registration order.
     */
    public void onFileDeleted(String pPath) {
        for (IFileRecallListener listener : mListeners) {
            listener.onRecalled(pPath);
        }
    }

    public interface IFileRecallListener {
        void onRecalled(String pPath);
    }
}
