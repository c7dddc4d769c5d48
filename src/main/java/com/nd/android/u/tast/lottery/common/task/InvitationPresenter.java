package com.nd.android.u.tast.lottery.common.task;

/**
 * The message that a LotteryTask's Observable sends to let a running task be cancelled.
 */
public final class InvitationPresenter {
    public static final Integer PresenterCallback = 1;

    private InvitationPresenter() {
    }
}
