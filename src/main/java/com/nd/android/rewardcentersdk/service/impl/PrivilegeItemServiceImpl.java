/*
 * Implements IPrivilegeItemService by building a new PrivilegeItemCacheDao on each call and
 * delegating to it. It holds no state of its own and lets DaoException pass through unchanged.
 */
package com.nd.android.rewardcentersdk.service.impl;

import com.nd.android.rewardcentersdk.bean.PrivilegeItem;
import com.nd.android.rewardcentersdk.dao.PrivilegeItemCacheDao;
import com.nd.android.rewardcentersdk.service.IPrivilegeItemService;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

/**
 * 权益项服务实现类
 *
 */
public class PrivilegeItemServiceImpl implements IPrivilegeItemService {

    public PrivilegeItemServiceImpl() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public List<PrivilegeItem> getPrivilegeItem(String functionId,boolean forceUpdate) throws DaoException {
        PrivilegeItemCacheDao dao = new PrivilegeItemCacheDao();
        return dao.getPrivilegeItem(functionId,forceUpdate);
    }
}
