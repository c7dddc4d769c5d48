/*
 * Starts the burn countdown when the user taps the item. The listener from getClickListener shows
 * the countdown and starts the burner timer, and each state change is forwarded to the view as
 * onBurnStart or onBurnEnd.
 */
package com.nd.module_im.im.widget.chat_listitem.burn_item.presenter;

import android.view.View;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 点击启动倒计时类
 *
 */
public class ClickBurnPresenter extends BurnBasePresenter {
    private ClickBurnView clickBurnView;

    public ClickBurnPresenter(ClickBurnView view) {
        super(view);
        clickBurnView = view;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void showCountDown() {
        super.showCountDown();
        clickBurnView.onBurnStart();
    }

    @Override
    public void showBurnIcon() {
        super.showBurnIcon();
        clickBurnView.onBurnEnd();
    }

    /**
     * Returns a new listener on each call; a click does nothing for messages sent by this user and
     * needs bindMessage to have run first.
     */
    public View.OnClickListener getClickListener() {
        return new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                showCountDown();
                startCountDown();
            }
        };
    }

    public interface ClickBurnView extends BurnView {
    }

}
