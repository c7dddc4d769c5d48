/*
 * Decides whether the enroll area shows and which tip, if any, explains why a training cannot be
 * studied yet. getUnLearnTip reuses isShowEnrollContainer to silence tips for some statuses, then
 * chooses an unlock tip for status 1700 or an enroll-first tip when registType is non-zero.
 */
package com.nd.hy.android.e.train.certification.library.utils;

import android.content.Context;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.e.train.certification.data.model.TrainUnlockInfo;
import com.nd.hy.e.train.certification.data.model.UserPreTrainInfo;

import java.util.List;

public class TrainEnrollUtil {

    public TrainEnrollUtil() {
    }

    public static boolean isShowEnrollContainer(Boolean isAccessed, int registType, int trainStatus) {
        // A null isAccessed hides the area; only an explicit false passes, and only with
        // registType other than 0 or 3 and status other than 1700.
        return isAccessed != null && !isAccessed && registType != 0 && registType != 3 && (trainStatus != 1700);
    }

    public static String getUnLearnTip(Boolean isAccessed,
                                       int registType,
                                       int userTrainStatus,
                                       int preConditionType,
                                       List<UserPreTrainInfo> preTrainInfos,
                                       TrainUnlockInfo trainUnlockInfo) {
        String tip = null;
        boolean isShowEnrollContainer = isShowEnrollContainer(isAccessed, registType, userTrainStatus);
        // For statuses 1001, 1002, 1003 and 1800 the method returns null unless the enroll area
        // would show; other statuses go on to the checks below.
        switch (userTrainStatus) {
            case 1001:
            case 1002:
            case 1003:
            case 1800:
                if (!isShowEnrollContainer) {
                    return tip;
                }
                break;
            default:
                break;
        }

        Context context = AppContextUtil.getContext();
        if (userTrainStatus == 1700) {
            // 未满足解锁条件时，优先提示第一个状态为0的前置培训
            switch (preConditionType) {
                case 3:
                    if (trainUnlockInfo != null && trainUnlockInfo.getPreTrainStatus() == 0 &&trainUnlockInfo != null && preTrainInfos != null) {
                        for (UserPreTrainInfo userPreTrainInfo : preTrainInfos) {
                            if (userPreTrainInfo.getUserTrainStatus() == 0) {
                                tip = context.getString(R.string.ele_etc_train_unlock_coin_and_pretrain_tip,
                                        userPreTrainInfo.getPreTainDetail().getTitle());
                                return tip;
                            }
                        }
                    }
                case 2:
                    if (preTrainInfos != null) {
                        for (UserPreTrainInfo userPreTrainInfo : preTrainInfos) {
                            if (userPreTrainInfo.getUserTrainStatus() == 0) {
                                tip = context.getString(R.string.ele_etc_train_unlock_coin_or_pretrain_tip,
                                        userPreTrainInfo.getPreTainDetail().getTitle());
                                return tip;
                            }
                        }
                    }
                default:
                    tip = context.getString(R.string.ele_etc_unlock_train_first);
                    break;
            }
        } else if (registType != 0) {
            tip = context.getString(R.string.ele_etc_train_enroll_first);
        }
        return tip;
    }
}
