/*
 * Converts scheduling data between the app's own ApfJobInfo and the platform JobInfo, in both
 * directions. The two job converters copy the job's id, service and constraints field by field,
 * and apply each optional setting only when it is set or positive. The extras of each job are
 * converted with the matching bundle converter. The bundle converters copy each value whose
 * runtime type the target bundle supports, key by key.
 */
package com.nd.smartcan.appfactory.utils.job;

import android.app.job.JobInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.RequiresApi;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Set;

/**
 * 新旧 JobScheduler 功能设置转换类
 */
public final class ApfJobHelper {

    private static final String TAG = ApfJobHelper.class.getSimpleName();

    public ApfJobHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static PersistableBundle bundle2PersistableBundle(Bundle bundle) {
        if (bundle == null) {
            return null;
        }

        PersistableBundle persistableBundle = new PersistableBundle();
        /**
         * 将 Bundle 中的参数转换到 persistableBundle 中，过程如下：
         * 1.判断Bundle是否为null或为空
         * 2.遍历Bundle的key，针对每个key按值的类型对persistableBundle进行put
         * 3.不支持的类型只打印警告日志
         */
        if (bundle.isEmpty()) {
            return persistableBundle;
        }

        Set<String> keys = bundle.keySet();
        for (String key : keys) {
            Object value = bundle.get(key);
            if (value instanceof Integer) {
                persistableBundle.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                persistableBundle.putLong(key, (Long) value);
            } else if (value instanceof Double) {
                persistableBundle.putDouble(key, (Double) value);
            } else if (value instanceof String) {
                persistableBundle.putString(key, (String) value);
            } else if (value instanceof int[]) {
                persistableBundle.putIntArray(key, (int[]) value);
            } else if (value instanceof long[]) {
                persistableBundle.putLongArray(key, (long[]) value);
            } else if (value instanceof double[]) {
                persistableBundle.putDoubleArray(key, (double[]) value);
            } else if (value instanceof String[]) {
                persistableBundle.putStringArray(key, (String[]) value);
                // Bundle中包含PersistableBundle的情况
            } else if (value instanceof PersistableBundle) {
                persistableBundle.putPersistableBundle(key, (PersistableBundle) value);
            } else if (value instanceof Boolean && Build.VERSION.SDK_INT >= 22) {
                persistableBundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof boolean[] && Build.VERSION.SDK_INT >= 22) {
                persistableBundle.putBooleanArray(key, (boolean[]) value);
            } else {
                // Also reached for null values, a nested plain Bundle and any other type. In each
                // case the key is absent from the result.
                Logger.w(TAG, "this is not a valid type for PersistableBundle");
            }
        }

        return persistableBundle;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static Bundle persistableBundle2Bundle(PersistableBundle persistableBundle) {
        if (persistableBundle == null) {
            return null;
        }

        Bundle bundle = new Bundle();
        /**
         * 将 persistableBundle 中的参数转换到 Bundle 中，过程如下：
         * 1.判断 PersistableBundle 是否为 null 或为空
         * 2.遍历 PersistableBundle 的 key，针对每个 key 按值的类型对 Bundle 进行 put
         * 3.不支持的类型直接忽略
         */
        if (persistableBundle.isEmpty()) {
            return bundle;
        }

        Set<String> keys = persistableBundle.keySet();
        for (String key : keys) {
            Object value = persistableBundle.get(key);
            if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Double) {
                bundle.putDouble(key, (Double) value);
            } else if (value instanceof String) {
                bundle.putString(key, (String) value);
            } else if (value instanceof int[]) {
                bundle.putIntArray(key, (int[]) value);
            } else if (value instanceof long[]) {
                bundle.putLongArray(key, (long[]) value);
            } else if (value instanceof double[]) {
                bundle.putDoubleArray(key, (double[]) value);
            } else if (value instanceof String[]) {
                bundle.putStringArray(key, (String[]) value);
            } else if (value instanceof PersistableBundle) {
                // A nested PersistableBundle is stored as a Parcelable entry, so it must be read
                // back with getParcelable.
                bundle.putParcelable(key, (PersistableBundle) value);
            } else if (value instanceof Boolean) {
                // No API check is needed here, because Bundle accepts booleans on every level.
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof boolean[]) {
                bundle.putBooleanArray(key, (boolean[]) value);
            }
        }

        return bundle;
    }


    /**
     * ApfJobInfo 转换为 JobInfo
     *
     * @param apfJobInfo APF 的 JobScheduler 定时任务信息对象
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static JobInfo apfJobInfo2JobInfo(ApfJobInfo apfJobInfo) {
        // id, service, network type, idle, charging and persistence are always copied. The
        // settings below are applied only when they apply.
        JobInfo.Builder jobBuilder = new JobInfo.Builder(apfJobInfo.getId(), apfJobInfo.getService())
                .setRequiredNetworkType(apfJobInfo.getNetworkType()) // 触发Job运行的网络类型
                .setRequiresDeviceIdle(apfJobInfo.isRequireDeviceIdle())
                .setRequiresCharging(apfJobInfo.isRequireCharging())
                .setPersisted(apfJobInfo.isPersisted());

        // 设置延迟获取的最小时间
        if (apfJobInfo.getMinLatencyMillis() > 0) {
            // A value of 0 or less is treated as unset and leaves the platform default.
            jobBuilder.setMinimumLatency(apfJobInfo.getMinLatencyMillis());
        }

        // 设置作业的最大延迟时间。在此时间间隔之后运行 作业，无论其他约束是否满足
        if (apfJobInfo.getMaxExecutionDelayMillis() > 0) {
            jobBuilder.setOverrideDeadline(apfJobInfo.getMaxExecutionDelayMillis());
        }

        // 设置复现间隔
        if (apfJobInfo.isPeriodic()) {
            // JobInfo.Builder.build throws IllegalArgumentException for a periodic job that also
            // has a minimum latency or override deadline. The source info must not combine them.
            jobBuilder.setPeriodic(apfJobInfo.getIntervalMillis());
        }

        // 添加需要的额外参数
        // 将 Bundle 类型的 getExtras 转换解析为 PersistableBundle 类型参数并设置接口
        if (apfJobInfo.getExtras() != null && !apfJobInfo.getExtras().isEmpty()) {
            Bundle bundle = apfJobInfo.getExtras();
            PersistableBundle persistableBundle = ApfJobHelper.bundle2PersistableBundle(bundle);
            // Entries with types PersistableBundle cannot hold are dropped with a warning, so the
            // job may carry fewer extras than the source.
            jobBuilder.setExtras(persistableBundle);
        }

        // 设置作业失败时的重试 / 退避政策
        // getInitialBackoffMillis 规定延迟重试时间
        if (apfJobInfo.isBackoffPolicySet()) {
            jobBuilder.setBackoffCriteria(
                    apfJobInfo.getInitialBackoffMillis(), apfJobInfo.getBackoffPolicy());
        }
        JobInfo jobTmp = jobBuilder.build();

        return jobTmp;
    }


    /**
     * JobInfo 转换为 ApfJobInfo
     *
     * @param jobInfo OS 系统的 JobScheduler 作业调度的定时任务
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static ApfJobInfo jobInfo2ApfJobInfo(JobInfo jobInfo) {
        // Reverse of apfJobInfo2JobInfo, with the same positive-value checks for latency and
        // deadline.
        ApfJobInfo.Builder jobBuilder = new ApfJobInfo.Builder(jobInfo.getId(), jobInfo.getService())
                .setRequiredNetworkType(jobInfo.getNetworkType()) // 触发Job运行的网络类型
                .setRequiresDeviceIdle(jobInfo.isRequireDeviceIdle())
                .setRequiresCharging(jobInfo.isRequireCharging())
                .setPersisted(jobInfo.isPersisted());

        // 设置延迟获取的最小时间
        if (jobInfo.getMinLatencyMillis() > 0) {
            jobBuilder.setMinimumLatency(jobInfo.getMinLatencyMillis());
        }

        // 设置作业的最大延迟时间。在此时间间隔之后运行 作业，无论其他约束是否满足
        if (jobInfo.getMaxExecutionDelayMillis() > 0) {
            jobBuilder.setOverrideDeadline(jobInfo.getMaxExecutionDelayMillis());
        }

        // 设置复现间隔
        if (jobInfo.isPeriodic()) {
            jobBuilder.setPeriodic(jobInfo.getIntervalMillis());
        }

        // 添加需要的额外参数
        // 将 PersistableBundle 类型的 getExtras 转换解析为 Bundle 类型参数并设置接口
        if (jobInfo.getExtras() != null && !jobInfo.getExtras().isEmpty()) {
            PersistableBundle persistableBundle = jobInfo.getExtras();
            Bundle bundle = ApfJobHelper.persistableBundle2Bundle(persistableBundle);
            // Nested PersistableBundle extras come back as Parcelable entries in the resulting
            // Bundle.
            jobBuilder.setExtras(bundle);
        }

        ApfJobInfo apfJobTmp = jobBuilder.build();

        return apfJobTmp;
    }
}
