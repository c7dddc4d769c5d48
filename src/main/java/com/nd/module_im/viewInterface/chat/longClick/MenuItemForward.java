/*
 * Forwards a chat message to contacts chosen in a contact picker, after the quit-user permission
 * check inherited from MenuItemQuitUserCheck allows it. Smiley messages first go to
 * CheckEmotionMsgValidPresenter, which answers through the IView callbacks showProgress,
 * dismissProgress, onGetCheckResult and onGetCheckResultError; other messages are sent at once.
 * sendMessage turns article messages into a link message built from the first item and clones
 * associate messages. It then logs an event and opens the picker. Instances compare equal by
 * class.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.SelectContactManager;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.presenter.ICheckEmotionMsgValidPresenter;
import com.nd.module_im.im.presenter.impl.CheckEmotionMsgValidPresenter;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.message.ArticleItem;
import nd.sdp.android.im.sdk.im.message.IArticleMessage;
import nd.sdp.android.im.sdk.im.message.IAssociateMessage;
import nd.sdp.android.im.sdk.im.message.IPictureMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;
import nd.sdp.android.im.sdk.im.message.MessagePictureInfo;

/**
 * 转发按钮
 */
public class MenuItemForward extends MenuItemQuitUserCheck implements ICheckEmotionMsgValidPresenter.IView {

    private ProgressDialog mProgressDialog;

    /**
     * Each menu item owns its own presenter, and the presenter reports back to this instance
     * through the IView methods.
     */
    private ICheckEmotionMsgValidPresenter mPresenter = new CheckEmotionMsgValidPresenter(this);

    public MenuItemForward() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.im_chat_forward);
    }

    @Override
    public void doOnAllowClick(Context context, ISDPMessage message) {
        if (context == null || message == null) {
            return;
        }
        // Smiley messages are cast to IPictureMessage and checked asynchronously, and forwarding
        // then continues in onGetCheckResult.
        if (MessageUtils.isSmileyMessage(message)) {
            mPresenter.checkForward(context, (IPictureMessage) message);
        } else {
            sendMessage(context, message);
        }
    }

    @Override
    public int getIConResId() {
        return R.drawable.chat_popup_longpress_button_forward;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof MenuItemForward) {
            return true;
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return this.getClass().getName().hashCode();
    }

    /**
     * Non-article messages come back unchanged, and null input gives null. An article with no
     * items also gives null. Only the first item is used: its summary becomes the description and
     * its title is kept. With an empty summary the title moves into the description and the title
     * becomes null; for example, title "News" with summary "" gives desc "News" and title null.
     * The href fills both link arguments. If createLinkMessage throws, the trace is printed and
     * the original article message is returned.
     */
    public ISDPMessage getMessage(ISDPMessage message) {
        ISDPMessage finalMessage = null;
        if (message != null) {
            finalMessage = message;
            if (message instanceof IArticleMessage) {
                ArrayList<ArticleItem> items = ((IArticleMessage) message).getItems();
                if (items == null || items.isEmpty()) {
                    return null;
                }
                ArticleItem item = items.get(0);
                String desc = item.summary;
                String title = item.title;
                if (TextUtils.isEmpty(desc)) {
                    desc = item.title;
                    title = null;
                }
                MessagePictureInfo info = new MessagePictureInfo();
                // An item without an image leaves the picture info empty.
                IPictureFile file = item.getImg();
                if (file != null) {
                    info.height = file.getHeight();
                    info.width = file.getWidth();
                    info.mime = file.getMimeType();
                    info.path = file.getPath();
                    info.dentryId = file.getUrl();
                    info.md5 = file.getMd5();
                    info.size = file.getFilesize();
                    info.name = file.getName();
                }
                try {
                    finalMessage = MessageFactory.createLinkMessage(item.href, item.href, info, title, desc, null).create();
                } catch (IMException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        return finalMessage;
    }

    private void sendMessage(final Context context, ISDPMessage message) {
        // A null result from getMessage skips cloning, because instanceof is false for null.
        message = getMessage(message);
        if (message instanceof IAssociateMessage) {
            // Associate messages are cloned before forwarding. A failed clone prints its trace and
            // ends the forward without opening the picker.
            try {
                message = MessageFactory.cloneMessage(message);
            } catch (IMException e) {
                ThrowableExtension.printStackTrace(e);
                return;
            }
        }

        EventAspect.triggerEvent("IM_talk_news", "转发");

        SelectContactManager.startSelectContactActivityByForward(StyleUtils.contextThemeWrapperToActivity(context), message);
    }

    @Override
    public void onGetCheckResult(Context context, ISDPMessage message, boolean isEmotionValid, String enableGroups) {
        // An invalid smiley shows a toast. When enableGroups is non-empty it is appended in
        // parentheses after the message text, in the form "text(groups)".
        if (isEmotionValid) {
            sendMessage(context, message);
        } else {
            if (TextUtils.isEmpty(enableGroups)) {
                ToastUtils.display(context, R.string.im_chat_cant_forward_smiley);
            } else {
                ToastUtils.display(context, String.format("%s(%s)", context.getString(R.string.im_chat_cant_forward_smiley), enableGroups));
            }
        }
    }

    @Override
    public void onGetCheckResultError(Context context, Throwable e) {
        // A check error gets the same toast as an invalid result, and nothing is forwarded.
        ToastUtils.display(context, R.string.im_chat_cant_forward_smiley);
    }

    @Override
    public void showProgress(Context context) {
        String message = context.getString(R.string.im_chat_forwarding);
        mProgressDialog = ActivityUtil.showProgressDialogCancelable(StyleUtils.contextThemeWrapperToActivity(context), mProgressDialog, null, message);
        // Cancelling the dialog cancels the presenter's pending check.
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                mPresenter.cancel();
            }
        });
    }

    @Override
    public void dismissProgress() {
        // The null check covers dismissProgress being called when showProgress never ran.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }
}
