/*
 * Leaves the indicator untouched at bind time and lets the caller refresh it on demand. refresh
 * reads the burner and shows the countdown or the icon.
 */
package com.nd.module_im.im.widget.chat_listitem.burn_item.presenter;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 提供状态刷新功能的ItemPresenter，开发者可以主动调用其来刷新倒计时状态
 *
 */
public class RefreshBurnPresenter extends BurnBasePresenter {
    private RefreshBurnView refreshBurnView;

    public RefreshBurnPresenter(RefreshBurnView view) {
        super(view);
        refreshBurnView = view;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void showCountDown() {
        super.showCountDown();
        refreshBurnView.onBurnStart();
    }

    /**
     * Left empty so bindMessage only subscribes to ticks and never changes visibility.
     */
    @Override
    protected void updateState() {
    }

    /**
     * Unlike the base updateState, this also runs for messages sent by this user; the icon is then
     * shown, but the countdown stays hidden.
     */
    public void refresh() {
        if (isBurning2()) {
            showCountDown();
        } else {
            showBurnIcon();
        }
    }

    public interface RefreshBurnView extends BurnView {
    }
}
