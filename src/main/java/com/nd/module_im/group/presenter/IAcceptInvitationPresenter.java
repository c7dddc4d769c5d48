package com.nd.module_im.group.presenter;

/**
 * Accepts an invitation into a group.
 */
public interface IAcceptInvitationPresenter {
    void accept(String gid);

    interface IView {
        void onAcceptSuccess();

        void onAcceptFaild(Throwable throwable);

        void acceptPending();

        void clearAcceptPending();
    }
}
