/*
 * Presenter half of the base MVP contract; implementers must support destroy().
 */
package com.nd.sdp.live.core.base.presenter;

/**
 *
 * @description   基础MVP模式presenter接口
 */
public interface BaseContractPresenter {
    void destroy();
}
