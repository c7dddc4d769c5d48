/*
 * Fills a link-message chat item through its View interface and can resend such a message. setData
 * drives the display. Title and source rows appear only when their text is non-empty. The summary
 * has emotion codes decoded at the given text size. The icon is either a thumbnail of the message
 * picture or a built-in drawable. doResend is independent of setData and needs only a context and
 * the message.
 */
package com.nd.module_im.im.widget.chat_listitem.item_presenter.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.TextUtils;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.IMConst;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.util.MessageUtils;

import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.message.ILinkMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 消息Item用Presenter,用于处理链接消息
 */
public class LinkItemPresenter {	private View mView;

    /**
     * 初始化此Presenter
     * @param view 处理链接消息Item的视图
     */
    public LinkItemPresenter(View view) {
		// Used without null checks by every method, so a non-null view is required.
		this.mView = view;
	}

    /**
     * 设置链接相关数据
     * @param linkMessage 链接消息
     * @param mTextSize 链接消息摘要字号大小
     */
    public void setData(ILinkMessage linkMessage, int mTextSize) {
        String title = linkMessage.getTitle();
        // An empty title hides the row without calling setLinkTitle, so any earlier title text is
        // only hidden.
        if (TextUtils.isEmpty(title)) {
            mView.setTitleVisibility(false);
        } else {
            mView.setTitleVisibility(true);
            mView.setLinkTitle(title);
        }

        String from = linkMessage.getFrom();
        if (!TextUtils.isEmpty(from)) {
            mView.setFromVisibility(true);
            mView.setLinkFrom(linkMessage.getFrom());
        } else {
            mView.setFromVisibility(false);
        }

        setSummaryText(mTextSize, linkMessage);
		displayLinkImage(linkMessage);
	}

    /**
     * The presenter holds no subscriptions or listeners, so there is nothing to release.
     */
    public void destroy() {

    }

    /**
     * 设置链接消息摘要
     * @param mTextSize 字号大小
     * @param linkMessage 链接消息
     */
    private void setSummaryText(int mTextSize, ILinkMessage linkMessage) {

        String summaryText = linkMessage.getSummary();
        if (!TextUtils.isEmpty(summaryText)) {
			// 对表情进行转义
			SpannableString span = new SpannableString(summaryText);
            // Emotion codes in the span are replaced in place by images sized mTextSize by
            // mTextSize.
            EmotionManager.getInstance().decode(span,
                    mTextSize, mTextSize);
            mView.setTextSpan(span);
        } else {
            // Clears any summary left on a reused item.
            mView.setTextSpan("");
        }
    }

    /**
     * 显示链接图标，如果图标不存在使用默认的图片
     * @param msg 链接消息
     */
    private void displayLinkImage(@NonNull ILinkMessage msg) {
		IPictureFile picFile = msg.getPictureFile();
		if (picFile == null || TextUtils.isEmpty(picFile.getUrl())) {
            //无图片显示默认图
			String uriString = "drawable://" + R.drawable.chat_system_icon_share;
            mView.displayLinkImage(uriString);
		} else {
            //有图片，显示缩略图
			String uri = MessageUtils.getImageUrlFromPic(picFile,
					IMConst.DEFAULT_THUMB_SIZE);
            mView.displayLinkImage(uri);
		}

	}

    /**
     * 重新发送
     * @param context 上下文对象
     * @param sdpMessage 要重新发送的消息
     */
    public void doResend(Context context, ISDPMessage sdpMessage) {
        // When offline, only a toast is shown. When the conversation is not found, nothing happens
        // and no feedback is given.
        boolean isNetConnected = NetWorkUtils.isNetworkAvaiable(context);
        if(!isNetConnected) {// 网络未连接
            ToastUtils.display(context,
                    R.string.im_chat_connect_failuer_toast);
        } else {
            IConversation conv = _IMManager.instance
                    .getConversation(sdpMessage.getConversationId());
            if (conv != null) {
                // 重发
                conv.sendMessage(sdpMessage);
            }
        }
    }

    public interface View {
        /**
         * 设置标题
         * @param title 标题内容
         */
        void setLinkTitle(String title);

        /**
         * 设置标题可见
         * @param visibility true 可见;false 不可见
         */
        void setTitleVisibility(boolean visibility);

        /**
         * 设置链接来源可见
         * @param visibility true 可见;false 不可见
         */
        void setFromVisibility(boolean visibility);

        /**
         * 显示链接图标
         * @param uri 链接图标的地址
         */
        void displayLinkImage(String uri);

        /**
         * 设置摘要文字
         * @param summaryText 摘要文字
         */
		void setTextSpan(CharSequence summaryText);

        /**
         * 设置链接来源
         * @param from 链接来源
         */
        void setLinkFrom(String from);

	}

}
