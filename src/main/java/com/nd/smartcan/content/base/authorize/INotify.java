package com.nd.smartcan.content.base.authorize;

/**
 * 上传完成后通知业务服务器
 *
 * @see #toNotify()
 */
public interface INotify {

    /** @return true 通知成功 */
    boolean toNotify();
}
