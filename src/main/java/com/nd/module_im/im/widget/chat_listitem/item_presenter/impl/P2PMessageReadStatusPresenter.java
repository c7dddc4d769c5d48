/*
 * Sets the read tip of a one-to-one message from its "messageRead" extra. The tip is hidden when
 * the extra is empty, when the message failed, is still sending or was forbidden, and when the
 * value is "read". "unread" shows the unread text. Any other value is taken as a read time in
 * seconds and formatted into the read text.
 */
package com.nd.module_im.im.widget.chat_listitem.item_presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.utils.TimeUtils;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.IMessageReadStatusPresenter;

import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class P2PMessageReadStatusPresenter implements IMessageReadStatusPresenter {
    private View mView;

    @Override
    public void setView(View view){
        this.mView = view;
    }

    /**
     * 设置单聊消息阅读状态
     */
    @Override
    public void setMessageReadStatus(Context context, ISDPMessage message) {
        if (mView == null){
            throw new RuntimeException("must call setView() before setMessageReadStatus");
        }

        // Holds "read", "unread", or a read time in seconds.
        String readStatus = message.getExtraValue("messageRead");
        // SEND_FORBIDDEN also hides the tip here, a status the group presenter does not check.
        if (TextUtils.isEmpty(readStatus) ||
                message.getStatus() == MessageStatus.SEND_FAIL ||
                message.getStatus() == MessageStatus.SEND_SENDING||
                message.getStatus() == MessageStatus.SEND_FORBIDDEN) {
            mView.setUnreadTipVisibility(false);
        }else{
            if ("read".equals(readStatus)){
                mView.setUnreadTipVisibility(false);
            }else if ("unread".equals(readStatus)){
                mView.setUnreadTipVisibility(true);
                mView.setReadText( context.getResources().getString(R.string.im_chat_message_unread));
            }else{
                mView.setUnreadTipVisibility(true);
                try {
                    setReadTime(context, readStatus);
                }catch (NumberFormatException e){
                    ;
                }
            }
        }
    }

    @Override
    public void destroy() {

    }

    private void setReadTime(Context context,String readTime) throws NumberFormatException {
        // Example: "1500" becomes 1,500,000 ms for getVTLastTime, while "0" or a negative value
        // puts an empty time into the read text.
        long readtimeseconds = Long.parseLong(readTime);
        String displayTime = "";
        if (readtimeseconds > 0) {
            long readtime = readtimeseconds * 1000;
            displayTime =  TimeUtils.getVTLastTime(readtime,true);
        }
        mView.setReadText(context.getResources().getString(R.string.im_chat_message_read,displayTime));
    }

}
