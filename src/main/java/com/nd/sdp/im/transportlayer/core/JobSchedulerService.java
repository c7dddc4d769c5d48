/*
 * Job that JobSchedulerOperator schedules. Each run starts CoreService when AppUtils finds it not
 * running, then reports the run finished and asks for a reschedule.
 */
package com.nd.sdp.im.transportlayer.core;

import android.annotation.TargetApi;
import android.app.Service;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class JobSchedulerService extends JobService {

    private String tag = JobSchedulerService.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();

        Log.i(tag, "jobService onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.i(tag, "jobService onDestroy");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Direct start commands do nothing, and START_NOT_STICKY keeps the system from recreating
        // the service after killing it.
        return Service.START_NOT_STICKY;
    }

    @Override
    public boolean onStartJob(JobParameters params) {

        Log.e(tag, "onStartJob:" + params.getJobId());
        // The running check also matches the package name, so only this app's CoreService counts.
        if (!AppUtils.isCoreServiceRunning(this)) {
            Log.e(tag, "onStartJob start CoreService");
            Intent intent = new Intent(this, CoreService.class);
            startService(intent);
        }

        jobFinished(params, true);
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Log.i(tag, "onStopJob");

        // Returning true asks the system to reschedule the job when it is stopped early.
        return true;
    }
}
