package com.nd.smartcan.appfactory.utils.job;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.util.NetWorkMonitor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Manager to manage jobs to be scheduled.
 * Version {@link Build.VERSION_CODES#LOLLIPOP} support {@link JobScheduler} API and lower version support {@link IApfCustomJobService}.
 */
public final class JobSchedulerManager {
    /**
     * Values returned by schedule(); RESULT_SUCCESS matches JobScheduler.RESULT_SUCCESS, so the
     * system result on API 21+ can be returned unchanged.
     */
    private static final String TAG = JobSchedulerManager.class.getSimpleName();
    public static final int RESULT_FAILURE = 0;
    public static final int RESULT_SUCCESS = 1;

    /**
     * Custom jobs need to be executed.
     * user for lower version do not support {@link JobScheduler}
     */
    private List<ApfJobInfo> mApfCustomJobInfoList = new CopyOnWriteArrayList<ApfJobInfo>();
    /**
     * volatile is needed for the double-checked locking in instance(); without it, another thread
     * could see a partly built manager.
     */
    private volatile static JobSchedulerManager mManager;
    private boolean mIsNetworkConnected;
    /**
     * Tracks whether mNetworkListener is registered, so schedule() registers it at most once until
     * cancelAll() unregisters it.
     */
    private boolean mIsNetworkChangeRegistered;

    /**
     * Get an instance of {@link JobSchedulerManager}
     * @return an instance of {@link JobSchedulerManager}
     */
    public static JobSchedulerManager instance() {
        if (mManager == null) {
            synchronized (JobSchedulerManager.class) {
                if (mManager == null) {
                    mManager = new JobSchedulerManager();
                }
            }
        }
        return mManager;
    }

    private JobSchedulerManager() {
        // Boolean.FALSE unboxes to false, so this block never runs; it only keeps a compile-time
        // reference to Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Register a job to be scheduled.
     * @param apfJobInfo see {@link ApfJobInfo}
     * @return {@link #RESULT_SUCCESS} if succeed, {@link #RESULT_FAILURE}.
     * @throws IllegalArgumentException if configuration error, as described in {@link ApfJobInfo}
     */
    public int schedule(ApfJobInfo apfJobInfo) throws IllegalArgumentException {
        int result = RESULT_FAILURE;
        if (apfJobInfo == null) {
            Logger.w(TAG, "apfJobInfo is null");
            return result;
        }

        /* version {@link Build.VERSION_CODES#LOLLIPOP} and upper support {@link JobScheduler}. */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Logger.i(TAG, "applying system job schedule");
            JobScheduler jobScheduler = (JobScheduler) AppFactory.instance().getIApfApplication().getApplicationContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (jobScheduler != null) {
                result = jobScheduler.schedule(ApfJobHelper.apfJobInfo2JobInfo(apfJobInfo));
            } else {
                Logger.w(TAG, "jobScheduler is null");
            }
        } else {
            Logger.i(TAG, "applying custom job schedule");
            // A job without a custom service cannot run on the fallback path, so it is rejected
            // with RESULT_FAILURE.
            if (apfJobInfo.getApfCustomJobService() != null) {
                mApfCustomJobInfoList.add(apfJobInfo);
                // The begin time is stamped after the job is added to the list.
                apfJobInfo.getApfCustomJobStatus().setSchedulerBeginTime(System.currentTimeMillis());
                result = RESULT_SUCCESS;
                // Only NETWORK_TYPE_ANY needs connectivity events, so jobs without that requirement
                // never register the listener.
                if (apfJobInfo.getNetworkType() == JobInfo.NETWORK_TYPE_ANY && !mIsNetworkChangeRegistered) {
                    registerNetworkListener(); // if the job need the network to be done and the listener has not been registered, register a network listener
                }
            } else {
                Logger.w(TAG, "apfJobInfo.getApfCustomJobService() is null");
            }
        }
        return result;
    }

    /**
     * Cancel the specific job by jobId.
     * @param jobId job of jobId to cancel
     */
    public void cancel(int jobId) {
        // A jobId that is not in the list is ignored silently. Only the first entry with that id
        // is stopped and removed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            for (ApfJobInfo apfJobInfo : mApfCustomJobInfoList) {
                if (jobId == apfJobInfo.getId()) {
                    // A job that is already finished is only removed from the list;
                    // stopCustomJob() is not called on it.
                    if (!apfJobInfo.getApfCustomJobStatus().getFinished()) {
                        apfJobInfo.getApfCustomJobService().stopCustomJob();
                    }
                    mApfCustomJobInfoList.remove(apfJobInfo);
                    return;
                }
            }
        } else {
            JobScheduler jobScheduler = (JobScheduler) AppFactory.instance().getIApfApplication().getApplicationContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (jobScheduler != null) {
                jobScheduler.cancel(jobId);
            } else {
                Logger.w(TAG, "jobScheduler is null");
            }
        }
    }

    /**
     * Cancel all the jobs
     */
    public void cancelAll() {
        Logger.i(TAG, "cancel all jobs");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            JobScheduler jobScheduler = (JobScheduler) AppFactory.instance().getIApfApplication().getApplicationContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (jobScheduler != null) {
                jobScheduler.cancelAll();
            } else {
                Logger.w(TAG, "jobScheduler is null");
            }
        } else {
            // Each job that is not finished is stopped before the list is cleared. The network
            // listener is then unregistered, so a later schedule() registers it again.
            for (ApfJobInfo apfJobInfo : mApfCustomJobInfoList) {
                if (!apfJobInfo.getApfCustomJobStatus().getFinished()) {
                    apfJobInfo.getApfCustomJobService().stopCustomJob();
                }
            }
            mApfCustomJobInfoList.clear();
            unRegisterNetWorkListener();
        }
    }

    /**
     * get the job by it`s jobId
     * @param jobId job id
     * @return job will be done by jobId
     */
    public ApfJobInfo getPendingJob(int jobId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            for (ApfJobInfo apfJobInfo : mApfCustomJobInfoList) {
                if (jobId == apfJobInfo.getId()) {
                    return apfJobInfo;
                }
            }
        } else {
            JobScheduler jobScheduler = (JobScheduler) AppFactory.instance().getIApfApplication().getApplicationContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (jobScheduler != null) {
                // JobScheduler.getPendingJob() exists only from API 24 (N). On API 21–23 this
                // method always returns null.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    JobInfo jobInfo = jobScheduler.getPendingJob(jobId);
                    if (jobInfo != null) {
                        return ApfJobHelper.jobInfo2ApfJobInfo(jobInfo);
                    }
                } else {
                    Logger.w(TAG, "the Android SDK version " + Build.VERSION.SDK_INT + " do not support getPendingJob()");
                }
            } else {
                Logger.w(TAG, "jobScheduler is null");
            }
        }
        return null;
    }

    /**
     * Get the list of all the jobs.
     * @return return the list of all the jobs
     */
    public List<ApfJobInfo> getAllPendingJobs() {
        // Returns null when the system JobScheduler is unavailable or returns no list. On an older
        // device it returns the live internal list, not a copy, so changes made by the caller
        // affect scheduling.
        List<ApfJobInfo> apfJobInfoList = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            JobScheduler jobScheduler = (JobScheduler) AppFactory.instance().getIApfApplication().getApplicationContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (jobScheduler != null) {
                List<JobInfo> jobInfoList = jobScheduler.getAllPendingJobs();
                apfJobInfoList = new CopyOnWriteArrayList<ApfJobInfo>();
                if (jobInfoList != null) {
                    for (JobInfo jobInfo : jobInfoList) {
                        apfJobInfoList.add(ApfJobHelper.jobInfo2ApfJobInfo(jobInfo));
                    }
                    return apfJobInfoList;
                }
            } else {
                Logger.w(TAG, "jobScheduler is null");
            }
            apfJobInfoList = null;
        } else {
            apfJobInfoList = mApfCustomJobInfoList;
        }
        return apfJobInfoList;
    }

    /**
     * Start the jobs if the conditions satisfied.
     */
    private void schedulerCustomJob() {
        // Iterates over a snapshot of the list. Removals made inside the loop, including by a
        // listener that finishes at once, do not disturb the iteration.
        for (final ApfJobInfo apfJobInfo : mApfCustomJobInfoList) {
            if (isCustomJobReady(apfJobInfo)) {
                // startCustomJob() returns true if the job continues working and will report later
                // through jobFinished(). It returns false if the job is already done.
                boolean isJobToBeDone = apfJobInfo.getApfCustomJobService().startCustomJob(new IApfCustomJobFinishListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void jobFinished() {
                        apfJobInfo.getApfCustomJobStatus().setFinished(true);
                        // Guards against removing the job twice when cancel() or the code below
                        // has already dropped it.
                        if (mApfCustomJobInfoList.contains(apfJobInfo)) {
                            mApfCustomJobInfoList.remove(apfJobInfo);
                        }
                    }
                });
                apfJobInfo.getApfCustomJobStatus().setLastRunTime(System.currentTimeMillis());
                // This runs after startCustomJob() returns. If the job called jobFinished()
                // synchronously but still returned true, finished is reset to false here. The job
                // itself was already removed from the list.
                apfJobInfo.getApfCustomJobStatus().setFinished(!isJobToBeDone);
                if (!isJobToBeDone) {
                    mApfCustomJobInfoList.remove(apfJobInfo); // if the job will not be done again, then remove it from the mApfCustomJobInfoList.
                }
            }
        }
    }

    /**
     * registered listener
     */
    private void registerNetworkListener() {
        NetWorkMonitor.instance().registerNetWorkStatusChangeInform(mNetworkListener);
        mIsNetworkChangeRegistered = true;
    }

    /**
     * unregistered listener
     */
    private void unRegisterNetWorkListener() {
        NetWorkMonitor.instance().unRegisterNetWorkStatusChangeInform(mNetworkListener);
        mIsNetworkChangeRegistered = false;
    }

    /**
     * network connection change listener
     */
    private NetWorkMonitor.INetWorkStatusChangeListener  mNetworkListener = new NetWorkMonitor.INetWorkStatusChangeListener () {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onNetWorkChange(boolean isNetworkConnected) {
            Logger.i(TAG, "onNetWorkChange : " + isNetworkConnected);
            // The connection state is stored before schedulerCustomJob() runs, because
            // isCustomJobReady() reads it.
            mIsNetworkConnected = isNetworkConnected;
            schedulerCustomJob();
        }
    };

    /**
     * A {@link BroadcastReceiver} instance that listens to events that power is connected.<br/>
     */
    public static class ApfPowerBroadcastReceiver extends BroadcastReceiver {
        public ApfPowerBroadcastReceiver() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                if (action.equals(Intent.ACTION_POWER_CONNECTED)) {
                    Logger.i(TAG, "power connected");
                    instance().schedulerCustomJob();
                }
            }
        }
    }

    /**
     * get the status of battery
     * @return the status of battery
     */
    private int getBatteryStatus() {
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Registering a null receiver for the sticky ACTION_BATTERY_CHANGED only reads its last
        // intent; nothing is left registered.
        Intent batteryStatus = AppFactory.instance().getIApfApplication().getApplicationContext().registerReceiver(null, ifilter);
        // If the sticky intent is missing, the value falls back to 1.
        return batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, 1) : 1;
    }

    /**
     * judge whether the job can be done or not, using the Job`s battery and network requirements
     * @param apfJobInfo job info
     * @return true if the job can be done or false if not
     */
    private boolean isCustomJobReady(ApfJobInfo apfJobInfo) {
        boolean result = false;
        if (apfJobInfo != null) {
            boolean networkReady = false; // network was ready or not
            boolean batteryReady = false; // battery was ready or not
            // NETWORK_TYPE_NONE is always ready. NETWORK_TYPE_ANY is ready only while
            // mIsNetworkConnected is true. Any other type is never ready.
            if (!(apfJobInfo.getNetworkType() == JobInfo.NETWORK_TYPE_NONE || (apfJobInfo.getNetworkType() == JobInfo.NETWORK_TYPE_ANY && mIsNetworkConnected))) {
                networkReady = false;
            } else {
                networkReady = true;
            }

            // A job that requires charging is ready only if the battery status is CHARGING or
            // FULL. The status is read from the sticky broadcast up to twice.
            if (!(!apfJobInfo.isRequireCharging() || (apfJobInfo.isRequireCharging() && (getBatteryStatus() == BatteryManager.BATTERY_STATUS_CHARGING || getBatteryStatus() == BatteryManager.BATTERY_STATUS_FULL)))) {
                batteryReady = false;
            } else {
                batteryReady = true;
            }

            if (networkReady && batteryReady) {
                result = true;
            }
        }
        return result;
    }
}
