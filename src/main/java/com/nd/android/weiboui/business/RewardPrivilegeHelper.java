/*
 * Reads reward limits from the privilege held in PrivilegeManager.mCurPrivilegeIdItem and chooses
 * which reward privilege to use for a function. findRewardPrivilege looks up the function's
 * PrivilegeItem in the list from PrivilegeServiceHelper. It prefers the entry with the given user
 * function id if that entry's time window is open; otherwise it takes the usable entry with the
 * largest "limit", and it returns a copy. isPrivilegeUsable holds the count and time-window rules,
 * in which -1 means unbounded. The do/while(false) blocks let each method break to a single
 * return.
 */
package com.nd.android.weiboui.business;

import android.text.TextUtils;

import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounter;
import com.nd.android.rewardcentersdk.bean.PrivilegeIdItem;
import com.nd.android.rewardcentersdk.bean.PrivilegeItem;
import com.nd.android.rewardcentersdk.helper.PrivilegeServiceHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 打赏工具类
 */
public class RewardPrivilegeHelper {
    /**
     * 获取打赏特权：剩余可打赏次数。就是 limit - 当前评论计数中包含的已打赏次数。
     *
     * @param mObjectCount 当前评论计数。
     * @return 剩余可打赏次数。注意：不保证返回值 >= 0。
     */
    public static int getRemainingRewardCount(CmtIrtObjectCounter mObjectCount) {
        // E.g. a limit of 5 with 3 already counted leaves 2; with no current privilege the limit
        // is 0, so the same count gives -3.
        return getRewardLimit() - mObjectCount.getPraisedAlready();
    }

    /**
     * 获取打赏特权：打赏次数限制 limit。
     *
     * @return 打赏次数限制，没有当前特权时为 0。
     */
    public static int getRewardLimit() {
        int result = 0;
        PrivilegeIdItem item = PrivilegeManager.mCurPrivilegeIdItem;
        if (item != null) {
            // A privilege whose parameters lack "limit" yields 0, the same as having no privilege;
            // getRewardThreshold follows the same rule for "threshold".
            Integer val = (Integer) item.getParameters().get("limit");
            if (val != null) {
                result = val.intValue();
            }
        }
        return result;
    }

    /**
     * 获取打赏特权：打赏阈值 threshold。
     *
     * @return 打赏阈值，没有当前特权时为 0。
     */
    public static int getRewardThreshold() {
        int result = 0;
        if (PrivilegeManager.mCurPrivilegeIdItem != null) {
            Integer val = (Integer) PrivilegeManager.mCurPrivilegeIdItem.getParameters().get("threshold");
            if (val != null) {
                result = val.intValue();
            }
        }
        return result;
    }

    public static PrivilegeIdItem findRewardPrivilege(String functionId, String userFunctionId) {
        PrivilegeIdItem rewardPrivilege = null;

        do {
            if (TextUtils.isEmpty(functionId)) {
                break;
            }
            PrivilegeItem privilegeItem = findPrivilegeItem(functionId);
            if (privilegeItem == null) {
                break;
            }

            // 先找打赏 id 匹配的第一个，可用则直接返回。
            if (!TextUtils.isEmpty(userFunctionId)) {
                for (PrivilegeIdItem privilegeIdItem : privilegeItem.getItems()) {
                    // The first entry with the given id ends this loop whether or not it is
                    // usable; if it is unusable, control falls through to the largest-limit search
                    // below.
                    if (privilegeIdItem.getUserFunctionId().equals(userFunctionId)) {
                        // Passing true skips the used-count check, so the named entry needs only
                        // an open time window, even if its count is used up.
                        if (isPrivilegeUsable(privilegeIdItem, true)) {
                            rewardPrivilege = copyPrivilegeItem(privilegeIdItem);
                        }
                        break;
                    }
                }
                // This branch already holds a copy, so breaking here skips the copy made at the
                // end.
                if (rewardPrivilege != null) {
                    break;
                }
            }

            // 再找可以用的打赏中 limit 最大的。
            for (PrivilegeIdItem privilegeIdItem : privilegeItem.getItems()) {
                // Here the used-count check applies. Ties keep the earlier entry because the
                // comparison is strict: limits 3, 5, 5 pick the first 5.
                if (isPrivilegeUsable(privilegeIdItem, false)) {
                    if (rewardPrivilege == null) {
                        rewardPrivilege = privilegeIdItem;
                    } else {
                        Integer newLimit = (Integer) privilegeIdItem.getParameters().get("limit");
                        Integer oldLimit = (Integer) rewardPrivilege.getParameters().get("limit");
                        // An item with no "limit" parameter counts as limit 0.
                        if ((newLimit == null ? 0 : newLimit) > (oldLimit == null ? 0 : oldLimit)) {
                            rewardPrivilege = privilegeIdItem;
                        }
                    }
                }
            }
            // Returns a copy so callers can change the result without touching the entries in the
            // service's list; a null winner stays null.
            rewardPrivilege = copyPrivilegeItem(rewardPrivilege);
        } while (false);

        return rewardPrivilege;
    }

    private static PrivilegeIdItem copyPrivilegeItem(PrivilegeIdItem privilegeIdItem) {
        PrivilegeIdItem result;

        do {
            if (privilegeIdItem == null) {
                result = null;
                break;
            }

            result = new PrivilegeIdItem();
            result.setUserFunctionId(privilegeIdItem.getUserFunctionId());
            result.setCountUsed(privilegeIdItem.getCountUsed());
            result.setStartTime(privilegeIdItem.getStartTime());
            result.setEndTime(privilegeIdItem.getEndTime());
            result.setCountLimit(privilegeIdItem.getCountLimit());
            // The parameters go into a new HashMap, but the values inside are shared with the
            // source entry; a null map leaves the copy's parameters unset.
            Map<String, Object> parameters = privilegeIdItem.getParameters();
            if (parameters != null) {
                Map<String, Object> copyParameters = new HashMap<String, Object>();
                copyParameters.putAll(parameters);
                result.setParameters(copyParameters);
            }
        } while (false);

        return result;
    }

    /**
     * 查找指定功能 id 的所有权限及使用次数、限制次数等
     *
     * @param functionId 功能部件 id
     * @return 所有权限及使用次数、限制次数等
     *         注意：
     *         1. id 无效或不存在返回 null。
     *         2. 可能包含已用次数超上限等不能使用的权限。
     */
    private static PrivilegeItem findPrivilegeItem(String functionId) {
        PrivilegeItem result;

        do {
            if (TextUtils.isEmpty(functionId)) {
                result = null;
                break;
            }

            List<PrivilegeItem> list = PrivilegeServiceHelper.getInstance().getPrivilegeItemList();
            if (list == null) {
                result = null;
                break;
            }

            result = null;
            // 线性查询
            for (PrivilegeItem privilegeItem : list) {
                // The first item with an equal function id wins; later items with the same id are
                // ignored.
                if (functionId.equals(privilegeItem.getFunctionId())) {
                    result = privilegeItem;
                    break;
                }
            }
        } while (false);

        return result;
    }

    /**
     * 是否可以使用打赏
     * @param recordedRewardId 打赏时纪录的打赏特权
     * @param isCheckUsed 是否包含已使用的权限
     */
    private static boolean isPrivilegeUsable(PrivilegeIdItem recordedRewardId, boolean isCheckUsed) {
        boolean result;

        do {
            long now = System.currentTimeMillis();

            // 是否超上限
            if (!isCheckUsed && recordedRewardId.getCountLimit() != -1) {
 		            if (!(recordedRewardId.getCountUsed() < recordedRewardId.getCountLimit())) {
                    result = false;
                    break;
                }
            }

            // 是否还没开始打赏。
            if (recordedRewardId.getStartTime() != -1) {
                if (!(now >= recordedRewardId.getStartTime())) {
                    result = false;
                    break;
                }
            }

            // 是否已结束打赏。
            if (recordedRewardId.getEndTime() != -1) {
                if (!(now <= recordedRewardId.getEndTime())) {
                    result = false;
                    break;
                }
            }

            result = true;
        } while (false);

        return result;
    }

    public static boolean isCurrentPrivilegeUsable(CmtIrtObjectCounter mObjectCount) {
        // True when a current privilege exists and any of these holds: it is the one already
        // recorded on this object's counter, it is unlimited, or it has uses left. E.g. a limit of
        // 3 with 3 used fails unless the counter's user function id matches.
        return PrivilegeManager.mCurPrivilegeIdItem != null
                && (PrivilegeManager.mCurPrivilegeIdItem.getUserFunctionId().equals(mObjectCount.getUserFunctionId())
                || PrivilegeManager.mCurPrivilegeIdItem.getCountLimit() == -1 || (PrivilegeManager.mCurPrivilegeIdItem.getCountUsed() < PrivilegeManager.mCurPrivilegeIdItem.getCountLimit()));
    }

}
