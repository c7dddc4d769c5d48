/*
 * Chooses the burn indicator state from the message's "playStatus" extra and notifies the readable
 * view when burning starts or ends. It also marks the message as read when an unplayed message is
 * already burning.
 */
package com.nd.module_im.im.widget.chat_listitem.burn_item.presenter;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 展示燃烧的当前状态
 *
 */
public class BurnStatusPresenter extends BurnBasePresenter{
    /**
     * The same object as the base view, kept here with its narrower type so read() can be called.
     */
    private ReadableBurnView readableBurnView;


    public BurnStatusPresenter(ReadableBurnView view) {
        super(view);
        this.readableBurnView = view;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void showCountDown() {
        super.showCountDown();
        readableBurnView.onBurnStart();
    }

    @Override
    public void showBurnIcon() {
        super.showBurnIcon();
        readableBurnView.onBurnEnd();
    }

    @Override
    protected void updateState() {
        // A null or unknown value falls into the last branch, which decides from the burner alone.
        String playStatus = message.getExtraValue("playStatus");
        // When playback has completed, the countdown is shown and the timer is started.
        if ("completion".equals(playStatus)) {
            showCountDown();
            startCountDown();
        } else if ("startPlay".equals(playStatus)) {
            showBurnIcon();
            startCountDown();
            stopBurning(message);
        } else if ("stopPlay".equals(playStatus)) {
            showCountDown();
            startCountDown();
        } else {
            // With no playback status, a message that is already burning counts as read and shows
            // its countdown.
            if (isBurning2()) {
                readableBurnView.read();
                showCountDown();
            } else {
                showBurnIcon();
            }
        }
    }

    public interface ReadableBurnView extends BurnView{
        /**
         * 阅后即焚消息需要识别已读
         */
        void read();
    }
}
