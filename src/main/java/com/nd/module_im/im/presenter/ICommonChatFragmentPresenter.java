/*
 * Adds to the base chat presenter the handlers for results that come back from other screens.
 * These cover local files, selected pictures, net disk, collections, handwriting and small video,
 * and each takes the returned Intent or the paths pulled from it. Its IView adds access to the
 * bottom input view and the edit box.
 */
package com.nd.module_im.im.presenter;

import android.content.Intent;

import com.nd.module_im.im.widget.chat_bottom.ChatBottomView;

import java.util.ArrayList;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

public interface ICommonChatFragmentPresenter extends IChatFragmentPresenter {


    void doSendLocalFile(Intent data);

    void sendSelectedPictures(ArrayList<String> stringArrayListExtra, boolean isOriginImg);

    void onNetDiskResult(Intent intent);

    void onCollectionResult(Intent intent);

    void onHandWriteResult(Intent intent);

    void onSmallVideoResult(Intent intent);

    interface IView extends IChatFragmentPresenter.IView {

        /**
         * 获取底部view
         */
        ChatBottomView getBottomView();

        /**
         * 设置输入框内容<br>
         * @param value
         */
        void setEditValue(String value);

        void refreshBottomFunction(IConversation mConversation);

    }
}
