/*
 * Singleton that keeps the current company's departments and people in sync every five minutes.
 * Creating the instance schedules a message on the main looper; its handler runs the instance on a
 * background thread. Each run reschedules in finally, so the next sync comes five minutes after
 * the previous one ends. A running flag drops overlapping calls, and a dropped call does not
 * reschedule. After a sync, admins start CachePidUcIdMap in the background, and department leaders
 * run CalcMgrDepartment on the same thread.
 */
package com.nd.cloud.org.runnable;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nd.cloud.base.util.BaseUtil;
import com.nd.cloud.base.util.Logger;
import com.nd.cloud.base.util.ThreadUtil;
import com.nd.cloud.org.CurrentPeopleInfo;
import com.nd.cloud.org.business.OrgLogic;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.concurrent.atomic.AtomicBoolean;

public class SyncOrg implements Runnable {

    private static SyncOrg sInstance = new SyncOrg();

    private AtomicBoolean mRunning = new AtomicBoolean();

    private SyncOrg() {
        // Field initializers run before the constructor body, so sSyncHandler already exists here
        // even though it is declared at the end.
        postDelay();
    }

    public static SyncOrg getInstance() {
        return sInstance;
    }

    public void cancelNextSync() {
        // Removes the pending message; the next sync is then scheduled only when some run
        // finishes.
        sSyncHandler.removeMessages(0);
    }

    public void execute() {
        // Runs the sync synchronously on the caller's thread, unlike the scheduled path.
        run();
    }

    @Override
    public void run() {
        if (mRunning.getAndSet(true)) {
            return;
        }

        try {
            int tryTimes = 0;

            while (true) {
                ++tryTimes;
                try {
                    long companyId = CurrentPeopleInfo.getInstance(AppFactory.instance().getApplicationContext()).getCompanyId();
                    // Sleeps 200 ms on every attempt. With company id -1, attempts 1 to 99
                    // continue and attempt 100 returns, so it waits about 20 s before giving up.
                    BaseUtil.sleepSilently(200);

                    if (companyId == -1 && tryTimes < 100) {
                        continue;
                    }

                    if (-1 == companyId) {
                        // Returning still goes through finally, so the next sync is scheduled.
                        return;
                    }

                    // Departments are synced before people.
                    OrgLogic.syncDepartment(companyId);
                    OrgLogic.syncPeople(companyId);

                    if (CurrentPeopleInfo.getInstance(AppFactory.instance().getApplicationContext()).isAdmin()){
                        ThreadUtil.runBackground(new CachePidUcIdMap(CurrentPeopleInfo.getInstance(AppFactory.instance().getApplicationContext()).getPersonId()));
                    }

                    if (CurrentPeopleInfo.getInstance(AppFactory.instance().getApplicationContext()).isDepLeader()) {
                        new CalcMgrDepartment().run();
                    }

                    break;
                } catch (Exception e) {
                    Logger.d("SyncOrg", "sync fail", e);
                    // Any failure ends this round without retrying; the reschedule in finally
                    // provides the next attempt.
                    break;
                }
            }
        } finally {
            mRunning.set(false);
            postDelay();
        }
    }

    void postDelay() {
        // Removing first keeps at most one pending sync message.
        sSyncHandler.removeMessages(0);
        // 5 * 60 * 1000 = 300000 ms, five minutes.
        sSyncHandler.sendEmptyMessageDelayed(0, 5 * 60 * 1000);
    }

    private static class SyncHandler extends Handler {
        private SyncHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // Handled on the main looper, so the sync itself is handed to a background thread.
            ThreadUtil.runBackground(SyncOrg.getInstance());
        }
    }

    private SyncHandler sSyncHandler = new SyncHandler();

}
