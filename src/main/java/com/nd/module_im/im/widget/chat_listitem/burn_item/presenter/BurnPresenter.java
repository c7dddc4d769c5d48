/*
 * Declares the view contract the burn presenters drive: icon and countdown visibility, the
 * countdown value, and burn start and end callbacks.
 */
package com.nd.module_im.im.widget.chat_listitem.burn_item.presenter;

/**
 * 阅后即焚消息的一些功能实现
 *
 */
public interface BurnPresenter {
    interface BurnView{
        void setBurnIconVisible(boolean visible);
        void setCountDownViewVisible(boolean visible);
        void setCountDown(int countDown);
        void onBurnStart();
        void onBurnEnd();
    }
}
