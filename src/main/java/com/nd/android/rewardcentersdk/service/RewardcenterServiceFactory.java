/*
 * Process-wide singleton that hands out service implementations. It creates one
 * PrivilegeItemServiceImpl on the first request and returns that same object afterwards.
 */
package com.nd.android.rewardcentersdk.service;

import com.nd.android.rewardcentersdk.service.impl.PrivilegeItemServiceImpl;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 获取积分中心各接口的实例的工厂类。
 *
 */
public class RewardcenterServiceFactory {

    private static RewardcenterServiceFactory instance;
    private IPrivilegeItemService mPrivilegeItemService;

    public static RewardcenterServiceFactory getInstance() {
        synchronized (RewardcenterServiceFactory.class) {
            if (instance == null) {
                instance = new RewardcenterServiceFactory();
            }
            return instance;
        }
    }

    /**
     * Private, so the only instance comes from getInstance.
     */
    private RewardcenterServiceFactory() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取权益项目
     *
     * @return IPrivilegeItemService
     */
    public IPrivilegeItemService getPrivilegeItemService() {

        // Built on the first call and then reused, so callers share one service object.
        if (mPrivilegeItemService == null) {

            mPrivilegeItemService = new PrivilegeItemServiceImpl();

        }
        return mPrivilegeItemService;
    }
}
