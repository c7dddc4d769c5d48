package com.nd.hy.android.e.train.certification.library.utils;

import android.content.Context;

import com.nd.hy.e.train.certification.data.utils.BaseAnalyticsUtil;

/**
 * The training pages' analytics events ("ele2_train_..."); a label, where given, goes with the event.
 */
public class TrainAnalysisUtil {

    public static void ele2Train(Context context) {
        BaseAnalyticsUtil.triggerAnalyticsEvent(context, "ele2_train", "");
    }

    public static void ele2TrainMore(Context context) {
        BaseAnalyticsUtil.triggerAnalyticsEvent(context, "ele2_train_more", "");
    }

    public static void ele2TrainUnlock(Context context) {
        BaseAnalyticsUtil.triggerAnalyticsEvent(context, "ele2_train_unlock", "");
    }

    public static void ele2TrainApply(Context context) {
        BaseAnalyticsUtil.triggerAnalyticsEvent(context, "ele2_train_apply", "");
    }

    public static void ele2TrainPrecourse(Context context) {
        BaseAnalyticsUtil.triggerAnalyticsEvent(context, "ele2_train_precourse", "");
    }

    public static void ele2TrainEvacheck(Context context) {
        BaseAnalyticsUtil.triggerAnalyticsEvent(context, "ele2_train_evacheck", "");
    }

    public static void ele2TrainClassmate(Context context) {
        BaseAnalyticsUtil.triggerAnalyticsEvent(context, "ele2_train_classmate", "");
    }

    public static void ele2TrainTop(Context context) {
        BaseAnalyticsUtil.triggerAnalyticsEvent(context, "ele2_train_top", "");
    }

    public static void ele2TrainCoursemgr(Context context, String label) {
        BaseAnalyticsUtil.triggerAnalyticsEvent(context, "ele2_train_coursemgr", label);
    }

    public static void ele2TrainShare(Context context, String label) {
        BaseAnalyticsUtil.triggerAnalyticsEvent(context, "ele2_train_share", label);
    }

    public static void ele2TrainCollect(Context context, String label) {
        BaseAnalyticsUtil.triggerAnalyticsEvent(context, "ele2_train_collect", label);
    }

    public static void ele2TrainRecord(Context context, String label) {
        BaseAnalyticsUtil.triggerAnalyticsEvent(context, "ele2_train_record", label);
    }
}
