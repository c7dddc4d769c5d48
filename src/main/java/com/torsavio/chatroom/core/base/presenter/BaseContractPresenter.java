package com.torsavio.chatroom.core.base.presenter;

/**
 * The chat room's base presenter: the live push one (destroy), under the room's package.
 */
public interface BaseContractPresenter extends com.nd.sdp.livepush.core.base.presenter.BaseContractPresenter {
}
