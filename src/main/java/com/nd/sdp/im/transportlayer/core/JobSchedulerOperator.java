/*
 * Schedules and cancels the periodic job that runs JobSchedulerService. Below API 21, where
 * JobScheduler is not available, both public methods return without doing anything.
 */
package com.nd.sdp.im.transportlayer.core;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.util.Log;

public class JobSchedulerOperator {

    public static final String TAG = "JobSchedulerOperator";

    public static void scheduleJob(Context context, int jobId) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        if (context == null) {
            return;
        }

        JobScheduler jobScheduler = (JobScheduler) context
                .getSystemService(Context.JOB_SCHEDULER_SERVICE);

        JobInfo jobInfo = buildJobInfo(context, jobId);

        if (jobInfo != null) {
            // schedule returns a positive result on success, so the comparison gives a flag that
            // is only logged.
            boolean status = jobScheduler.schedule(jobInfo) > 0;

            if (status) {
                Log.i(TAG, "schedule job success");
            } else {
                Log.i(TAG, "schedule job failed");
            }
        }
    }

    public static void cancelAllJob(Context context) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        JobScheduler jobScheduler = (JobScheduler) context
                .getSystemService(Context.JOB_SCHEDULER_SERVICE);

        // cancelAll removes every job this app has scheduled, not only the one built here.
        jobScheduler.cancelAll();
    }

    private static JobInfo buildJobInfo(Context context, int jobId) {

        JobInfo jobInfo = null;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return jobInfo;
        }

        // setPeriodic takes this period in milliseconds.
        int JOB_PERIOD = 1000;
        JobInfo.Builder builder = new JobInfo.Builder(jobId, new ComponentName(
                context, JobSchedulerService.class));

        // The job needs some network connection of any kind, but it does not require charging or
        // an idle device.
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);

        builder.setPeriodic(JOB_PERIOD);

        builder.setRequiresCharging(false);

        builder.setRequiresDeviceIdle(false);

        jobInfo = builder.build();

        return jobInfo;
    }
}
