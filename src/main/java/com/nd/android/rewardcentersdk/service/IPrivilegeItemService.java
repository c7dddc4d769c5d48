package com.nd.android.rewardcentersdk.service;

import com.nd.android.rewardcentersdk.bean.PrivilegeItem;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

/**
 * 权益项服务接口
 *
 */
public interface IPrivilegeItemService {
    /**
     * 获得整个权益项集合
     *
     * @param functionId 功能id，为空时不按功能过滤
     * @param forceUpdate 强制刷新
     * @return 权益项集合
     *
     * @throws DaoException 请求异常
     */
    List<PrivilegeItem> getPrivilegeItem(String functionId, boolean
            forceUpdate) throws DaoException;

}
