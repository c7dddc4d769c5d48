package com.torsavio.chatroom.core.base.presenter;

/**
 * The chat room's base view: the live push one (canOperateView), under the room's package.
 */
public interface BaseContractView extends com.nd.sdp.livepush.core.base.presenter.BaseContractView {
}
