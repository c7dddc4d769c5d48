package com.nd.module_im.im.widget.chat_listitem.item_presenter;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * Shows whether a sent message has been read, on its chat item.
 */
public interface IMessageReadStatusPresenter {
    void destroy();

    void setMessageReadStatus(Context context, ISDPMessage message);

    void setView(View view);

    interface View {
        void setUserInfoVisiable(boolean isVisiable);

        void onGetMessageEntity(MessageEntity messageEntity);

        void setUserInfo(String uid);

        void setFailedSendVisibility(boolean isVisiable);

        ProgressBar getProgressBarView();

        void quitView();

        void setReadTextColor(@ColorInt int color);

        void setReadTipClick(android.view.View.OnClickListener listener);

        int getReadTextSize();

        void setName(String name);

        void setDelayTextVisibility(boolean isVisible);

        void setNameTextViewVisibility(boolean isVisiable);

        void setUnreadTipVisibility(boolean isVisiable);

        void setProgressBarVisibility(boolean isVisiable);

        TextView getUnreadTipView();

        void setReadText(CharSequence text);
    }
}
