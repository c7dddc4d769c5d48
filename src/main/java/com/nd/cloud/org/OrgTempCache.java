/*
 * Holds one shared list of selected people in a lazily created instance. getPeoplesAndSet swaps in
 * the new list and returns the previous one, so a call with null both reads and clears it.
 */
package com.nd.cloud.org;

import com.nd.cloud.org.entity.OrgPeople;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 通用临时缓存
 */
public class OrgTempCache {

    private static OrgTempCache sInstance;

    private List<OrgPeople> mPeoples;

    private OrgTempCache() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Creates the instance on the first call, taking the class lock only while it is still null.
     */
    public static OrgTempCache getInstance() {
        if (sInstance == null) {
            synchronized (OrgTempCache.class) {
                if (sInstance == null) {
                    sInstance = new OrgTempCache();
                }
            }
        }
        return sInstance;
    }

    /**
     * 获取选择人员列表并替换为新值
     *
     * @param value 新的人员列表
     * @return 返回原选择人员列表
     */
    public List<OrgPeople> getPeoplesAndSet(List<OrgPeople> value) {
        // The read and write are two separate steps with no lock, so they must not be interleaved
        // with another caller's swap.
        List<OrgPeople> ret = mPeoples;
        mPeoples = value;
        return ret;
    }

}
