/*
 * Deletes one chat message from its conversation when the long-press entry is clicked, while a
 * cancelable progress dialog is shown. onClick shows the dialog and runs dodelete on
 * Schedulers.io, with results observed on the main thread; the dialog is dismissed on completion
 * or error. dodelete removes the message and stops playback if the deleted audio message is the
 * one playing. For group file messages it also drops the matching upload record. Cancelling the
 * dialog unsubscribes the pending work, and all instances compare equal by class.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.android.common.widget.recorder.library.player.AudioRecordPlayer;
import com.nd.android.im.extend.interfaces.view.IChatListLongClickMenu;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.chatfilelist.ChatFileListManager;
import com.nd.module_im.chatfilelist.model.UploadRecord;
import com.nd.module_im.common.helper.MultiAudioPlayerHelper;
import com.nd.module_im.common.helper.PlayStatusHelper;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.IAudioMessage;
import nd.sdp.android.im.sdk.im.message.IFileMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MenuItemDelete implements IChatListLongClickMenu {
    /**
     * Reused across clicks: it is handed back to showProgressDialogCancelable, and it is read by
     * the subscriber callbacks and the cancel listener.
     */
    private ProgressDialog mProgressDialog;

    public MenuItemDelete() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.im_chat_delete);
    }

    /**
     * Runs on an IO thread through onClick, and every exception is left for the subscriber's
     * onError. A null conversation from getConversation would throw NullPointerException at
     * deleteMessage, and that exception reaches onError too.
     */
    private void dodelete(ISDPMessage message) throws Exception {
        EventAspect.triggerEvent("IM_talk_news", "删除");

        IConversation conversationById = _IMManager.instance.getConversation(message.getConversationId());
        conversationById.deleteMessage(message);
        if (message instanceof IAudioMessage) {
            String filePath = ((IAudioMessage) message).getAudioFile().getPath();
            // Playback is stopped only when the playing item matches both this message's local id
            // and its audio file path, so deleting another audio message leaves the current
            // playback alone.
            if (MultiAudioPlayerHelper.isPlaying(new PlayStatusHelper(message.getLocalMsgID(), filePath))) {
                AudioRecordPlayer.stop();
            }
        }
        //删除分发器中的缓存
        if (message instanceof IFileMessage && MessageUtils.isGroupMessage(message)) {
            // An empty local id skips the lookup, since the file store is searched by this id.
            String key = message.getLocalMsgID();
            if (!TextUtils.isEmpty(key)) {

                UploadRecord uploadRecord = ChatFileListManager.getInstance()
                        .getUploader(2)
                        .getFileStore()
                        .findByMsgId(key);

                // A null record means the store holds nothing for this message, so there is
                // nothing to delete.
                if (uploadRecord != null) {
                    ChatFileListManager.getInstance()
                            .getUploader(2)
                            .getFileStore()
                            .deleteChatFile(uploadRecord);
                }
            }
        }
    }

    @Override
    public void onClick(final Context context, final ISDPMessage message) {
        // The previous dialog is passed in and the returned one is stored, so later callbacks
        // dismiss the dialog that is actually showing.
        mProgressDialog = ActivityUtil.showProgressDialogCancelable(StyleUtils.contextThemeWrapperToActivity(context), mProgressDialog, null, context.getString(R.string.im_chat_deleting));
        // Kept so the cancel listener can unsubscribe. The source emits a single null and
        // completes, or forwards the exception thrown by dodelete.
        final Subscription deleteMsgSub = Observable.create(new Observable.OnSubscribe<Void>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Void> subscriber) {
                try {
                    dodelete(message);
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // Dismissed on both success and failure. A failure only prints its stack
                        // trace and shows the user nothing.
                        mProgressDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mProgressDialog.dismiss();
                        ThrowableExtension.printStackTrace(e);
                    }

                    @Override
                    public void onNext(Void aVoid) {
                    }
                });

        // Cancelling stops delivery to the subscriber. A delete that already ran on the IO thread
        // is not reversed.
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                deleteMsgSub.unsubscribe();
            }
        });
    }

    @Override
    public int getIConResId() {
        return R.drawable.chat_popup_longpress_button_delete;
    }

    /**
     * Any MenuItemDelete equals any other, and hashCode is derived from the class name to match,
     * so collection lookups treat all instances as one entry.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof MenuItemDelete) {
            return true;
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return this.getClass().getName().hashCode();
    }
}
