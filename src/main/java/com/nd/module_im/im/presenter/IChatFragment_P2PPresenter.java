/*
 * Extends the common chat presenter for one-to-one chats with online status, a quick phone lookup,
 * red envelopes and broadcast handling. Its IView adds the widgets those features update: the
 * typing state, subtitle, level icon, user info container, flower button and detail menu.
 */
package com.nd.module_im.im.presenter;

import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Map;

public interface IChatFragment_P2PPresenter extends ICommonChatFragmentPresenter {

    void notifyOnlineStatus();

    void getQuickPhone();

    boolean showOnlineStatus();

    /**
     * 发红包
     */
    void goRedEvenlope();

    void doOnReceiveBroadcast(Map<String, String> stringStringMap);

    interface IView extends ICommonChatFragmentPresenter.IView {

        void changeTypingStatus(boolean isTyping);

        boolean isFragmentAdded();

        MenuItem getDetailMenu();

        TextView getTvSubTitle();

        void initSendFlowerView(View flowerBtn);

        ImageView getChatLevelIcon();

        LinearLayout getUserInfoContainer();

        RelativeLayout getBtnSendFlower();

        //更新UI
        void refreshDetailMenu();
    }
}
