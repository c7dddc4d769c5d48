/*
 * Keeps a process-wide cached list of privilege items and decides when to refresh it.
 * getPrivileges reads the current user's last fetch time from SharedPreferences. When a refresh is
 * due, it calls pullAndSavePrivilegeList, which fetches through the service factory, stamps the
 * time and refills the static list. usePrivilege then counts uses against that cached list in
 * memory, with no server call in the code here. The list, the pulled flag and the interval are
 * static and shared by every instance; clearData resets the list and flag so the next
 * getPrivileges pulls again.
 */
package com.nd.android.rewardcentersdk.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.WorkerThread;

import com.nd.android.rewardcentersdk.bean.PrivilegeIdItem;
import com.nd.android.rewardcentersdk.bean.PrivilegeItem;
import com.nd.android.rewardcentersdk.service.RewardcenterServiceFactory;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 拉取接口及使用权益等操作辅助类。
 */
public class PrivilegeServiceHelper {

    /**
     * Created lazily by getInstance under the class lock; the constructor is public, but all
     * cached data is static either way.
     */
    private static PrivilegeServiceHelper mInstance;

    public PrivilegeServiceHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    // 使用mPrivilegeItemList 来缓存拉取得权益项列表
    public static List<PrivilegeItem> mPrivilegeItemList = Collections
            .synchronizedList(new ArrayList<PrivilegeItem>());

    // 在程序生命周期内，记录接口是否被调用过，不论接口数据是否为空；
    public static boolean hasPullInterfaceData = false;

    // 从服务器更新数据的时间间隔，默认为 12小时
    public static int UPDATE_FROM_SERVER_INTERVAL = 12 * 60 * 60 * 1000;

    public static PrivilegeServiceHelper getInstance() {
        synchronized (PrivilegeServiceHelper.class) {
            if (mInstance == null) {
                mInstance = new PrivilegeServiceHelper();
            }

            return mInstance;
        }
    }

    public static void clearData() {
        // Locks the singleton, the same monitor held by the synchronized getPrivileges, so a reset
        // cannot interleave with a running fetch.
        synchronized (getInstance()) {
            mPrivilegeItemList.clear();
            hasPullInterfaceData = false;
        }
    }

    /**
     * 使用某项权益
     */
    public void usePrivilege(String functionId, String pid) {
        // Holding the list's lock for the whole scan keeps pullAndSavePrivilegeList from clearing
        // and refilling it mid-loop, which would shift the indexes under i.
        synchronized (mPrivilegeItemList) {
            for (int i = 0; i < mPrivilegeItemList.size(); i++) {
                PrivilegeItem privilegeItem = mPrivilegeItemList.get(i);
                if (privilegeItem.getFunctionId().equals(functionId)) {
                    for (int m = 0; m < privilegeItem.getItems().size(); m++) {
                        PrivilegeIdItem privilegeIdItem = privilegeItem.getItems().get(m);
                        if (privilegeIdItem.getUserFunctionId().equals(pid)) {
                            // 说明权益是存在的，如果已经使用的次数已达到用户权益次数限制，那么不再进行累加
                            int privilegeUseTimes = privilegeIdItem.getCountUsed();
                            int max = privilegeIdItem.getCountLimit();
                            // Example: countUsed 2 with countLimit 3 becomes 3; a further call
                            // sees 3 < 3 as false and leaves it at 3. A limit of 0 blocks every
                            // increment.
                            if (privilegeUseTimes < max) {
                                int newUseTimes = privilegeUseTimes + 1;
                                privilegeIdItem.setCountUsed(newUseTimes);
                            }
                            // Leaves only the inner loop; the outer loop keeps checking the
                            // remaining items for the same function id.
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取缓存的权益项列表，直接操作List小心，以后换用Key-Value改进时留意。
     *
     * @return 缓存的列表
     */
    public List<PrivilegeItem> getPrivilegeItemList() {
        // Returns the live synchronized list, not a copy: changes from usePrivilege or a later
        // refill show through it, and a caller iterating it must hold the list's lock as
        // Collections.synchronizedList requires.
        return mPrivilegeItemList;
    }

    /**
     * 获得整个权益项集合;如果有必要，会进行网络请求；
     *
     * @param isForceFromNet 是否必须从网络接口拉取数据
     *
     * @return 权益项结合
     * @throws DaoException 网络请求异常
     */
    @WorkerThread
    public synchronized List<PrivilegeItem> getPrivileges(
            boolean isForceFromNet) throws DaoException {

        // (1)原则是上传次数限制接口一个程序生命周期内只被用户第一次操作触发访问网络;
        // (2)超过UPDATE_FROM_SERVER_INTERVAL重新从服务器拉取最新数据
        boolean isIntervalUp = false; // 是否超过12小时
        // The preferences file name is the prefix, an underscore and the current user id, so each
        // account keeps its own last-fetch time.
        SharedPreferences sp = AppFactory.instance().getApplicationContext()
                .getSharedPreferences(
                        RcContants.SP_REWARDCENTER_SYSTEM + "_"
                                + UCManager.getInstance().getCurrentUserId(),
                        Context.MODE_PRIVATE);
        // With no stored time, the default 0 makes the difference the whole current epoch time, so
        // the first call for a user always counts as expired.
        long lastFetchTime = sp.getLong(
                RcContants.SP_KEY_FUNCTION_UPDATETIME, 0);
        long currTime = System.currentTimeMillis();
        // Example: fetched at T and called at T plus 11 hours gives 39,600,000 ms, below the
        // 43,200,000 ms interval, so no forced pull.
        if (currTime - lastFetchTime >= UPDATE_FROM_SERVER_INTERVAL) {
            isIntervalUp = true;
        }

        // A caller's force flag and an expired interval both pass true to the DAO as forceUpdate.
        if (isForceFromNet || isIntervalUp) { // 必须从网络接口抓取原始数据
            pullAndSavePrivilegeList(sp, true);
        } else { // 无需每次必须从网络接口抓取数据
            // Within the interval the network layer is asked once per process, with forceUpdate
            // false; after that the in-memory list is returned as it is.
            if (!hasPullInterfaceData) { // 从网络接口抓取统计（确保只抓取一次）
                pullAndSavePrivilegeList(sp, false);
            }

        }

        // 提供直接调用类似 用户权益是否用完等判断Data，且能减少从网络拉取的次数
        return mPrivilegeItemList;
    }

    /**
     * 拉取权益列表
     *
     * @param sharedPreferences SharedPreferences
     * @param isForceFromNet    是否必须从网络拉取
     * @throws DaoException 异常
     */
    private void pullAndSavePrivilegeList(SharedPreferences sharedPreferences,
                                           boolean isForceFromNet) throws DaoException {
        // An empty functionId asks for every function's items. A DaoException propagates before
        // the timestamp, the flag or the list change, so a failed fetch leaves the earlier state
        // untouched.
        List<PrivilegeItem> mItemList = RewardcenterServiceFactory.getInstance().getPrivilegeItemService()
                .getPrivilegeItem("",isForceFromNet);

        // 更新记录在sp的时间(无论获取的是网络数据还是缓存数据,都要更新时间)
        SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
        sharedPreferencesEditor.putLong(RcContants.SP_KEY_FUNCTION_UPDATETIME, System.currentTimeMillis());
        // commit writes the preferences synchronously on this worker thread before the list is
        // refilled.
        sharedPreferencesEditor.commit();

        // 全局作用域标记，权益列表已经拉取过（即使后端返回数据为空）
        hasPullInterfaceData = true;
        // Refills rather than replaces the list, so the cache stays the same synchronized list
        // and is left empty when the response lacks items.
        synchronized (mPrivilegeItemList) {
            mPrivilegeItemList.clear();
            if (mItemList != null) {
                mPrivilegeItemList.addAll(mItemList);
            }
        }
    }

}
