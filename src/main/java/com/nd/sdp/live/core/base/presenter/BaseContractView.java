/*
 * View half of the base MVP contract, reporting whether updates are allowed.
 */
package com.nd.sdp.live.core.base.presenter;

/**
 *
 * @description 基础MVP模式的view接口
 */
public interface BaseContractView {
    boolean canOperateView();
}
