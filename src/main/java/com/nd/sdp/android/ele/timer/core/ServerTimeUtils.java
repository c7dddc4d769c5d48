/*
 * Keeps the offset between a server clock and the device clock in static state so that
 * getServerTimeMillis can add it to System.currentTimeMillis. init stores the context and a
 * GetTimeable fetcher and registers a receiver for system time and time zone changes, and each
 * such broadcast triggers a refetch. Fetches run in QueryTimeTask: call asks the fetcher for the
 * server time, and success recomputes the offset. sIsFetching allows only one fetch at a time.
 * Readiness needs a successful sync and a known offset, and onDestroy resets the flags but keeps
 * the last offset.
 */
package com.nd.sdp.android.ele.timer.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.commons.util.SafeAsyncTask;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 使用服务器时间工具类
 * <p>
 * 直播 发布题目 勋章等一些地方需要用到服务器时间
 */
public class ServerTimeUtils {
    /**
     * Guards both init overloads, so only the first call after startup or after onDestroy has any
     * effect.
     */
    private static boolean hasInit;

    private static Context sContext;
    private static BroadcastReceiver sBroadcastReceiver = new SysTimeChangedReceiver();

    /**
     * volatile because updateTime sets it on the caller's thread and the task clears it when it
     * finishes.
     */
    private static volatile boolean sIsFetching;
    /**
     * Long.MAX_VALUE marks that no offset has been computed yet.
     */
    private static long sOffsetTime = Long.MAX_VALUE;
    private static GetTimeable sFetcher;

    /**
     * Set true by a successful fetch or by init with a positive server time; set false by a failed
     * fetch or by onDestroy.
     */
    private static boolean mISyncSuccess;

    public ServerTimeUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @SuppressWarnings("unused")
    public static void init(@NonNull Context context, GetTimeable fetcher) {
        if (!hasInit) {
            sContext = context;
            bindFetcher(fetcher);
            registerReceiver();
            hasInit = true;
            Ln.d("init");
        }
    }

    public static void init(@NonNull Context context, long serverTime, GetTimeable fetcher) {
        if (!hasInit) {
            sContext = context;
            bindFetcher(fetcher);
            registerReceiver();
            hasInit = true;
            // A value of 0 or below counts as absent, so the offset stays unknown until a fetch
            // succeeds.
            if (serverTime > 0) {
                resetOffsetTime(serverTime);
                mISyncSuccess = true;
            }
            Ln.d("init");
        }
    }

    public static void onDestroy() {
        if (sContext != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered; the catch absorbs it.
                sContext.unregisterReceiver(sBroadcastReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // sOffsetTime is not reset, so later reads still apply the last known offset.
        hasInit = false;
        sContext = null;
        sFetcher = null;
        sIsFetching = false;
        mISyncSuccess = false;
    }

    public static boolean isHasInit() {
        return hasInit;
    }

    public static boolean isTimerReady() {
        return mISyncSuccess && sOffsetTime != Long.MAX_VALUE;
    }

    /**
     * The fetch started here is asynchronous, so this call still returns with the old offset;
     * before any sync no offset is known and local time is returned.
     */
    public static long getServerTimeMillis() {
        // After onDestroy or before init, sFetcher is null, so updateTime does nothing and the
        // call just returns local time plus any stored offset.
        if (!hasInit || !isTimerReady()) {
            updateTime();
        }
        long offsetTime = sOffsetTime == Long.MAX_VALUE ? 0 : sOffsetTime;
        long serverTimeMillis = System.currentTimeMillis() + offsetTime;
        Ln.d("serverTimeMillis: %1$d; localTimeMillis: %2$d; sOffsetTime: %3$d;", serverTimeMillis, System.currentTimeMillis(), sOffsetTime);
        return serverTimeMillis;
    }

    private static void resetOffsetTime(Long date) {
        // Server minus local at the moment of receipt: server 1,000,500 and local 1,000,000 give
        // +500, so later reads add 500 ms to the local clock.
        sOffsetTime = date - System.currentTimeMillis();
    }


    private static void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        // Registered on sContext, which is why onDestroy unregisters through that same context.
        sContext.registerReceiver(sBroadcastReceiver, filter);
    }

    private static void bindFetcher(GetTimeable fetcher) {
        sFetcher = fetcher;
    }

    /**
     * 更新offsetTime
     */
    public static void updateTime() {
        // Starts no fetch while one is running or when no fetcher is bound; a skipped call is not
        // queued.
        if (sIsFetching != true && sFetcher != null) {
            sIsFetching = true;
            new QueryTimeTask().execute();
        }
    }

    /**
     * 更新offsetTime
     */
    public static void updateTime(QueryTimeTask.QueryTimeCallback queryTimeCallback) {
        // When skipped, the given callback is never invoked.
        if (sIsFetching != true && sFetcher != null) {
            sIsFetching = true;
            new QueryTimeTask(queryTimeCallback).execute();
        }
    }

    public static class SysTimeChangedReceiver extends BroadcastReceiver {
        public SysTimeChangedReceiver() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A changed device clock makes the stored offset stale, because it was computed
            // against the old local time.
            updateTime();
        }
    }

    public static class QueryTimeTask extends SafeAsyncTask<Long> {
        private QueryTimeCallback mQueryTimeCallback;

        public QueryTimeTask() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public QueryTimeTask(QueryTimeCallback cb) {

            this.mQueryTimeCallback = cb;
        }

        @Override
        protected void onThrowable(Throwable t) throws RuntimeException {
            // Only readiness is cleared; the previous offset is kept and still applied by
            // getServerTimeMillis.
            mISyncSuccess = false;
            if (mQueryTimeCallback != null) {
                mQueryTimeCallback.onDoFail(t);
            }
        }

        @Override
        public Long call() throws Exception {
            // The returned value is taken as the server's current time in milliseconds, since
            // resetOffsetTime subtracts currentTimeMillis from it.
            return sFetcher.queryTime();
        }

        @Override
        protected void onSuccess(Long date) throws Exception {
            super.onSuccess(date);
            mISyncSuccess = true;
            resetOffsetTime(date);
            if (mQueryTimeCallback != null) {
                mQueryTimeCallback.onDoSuccess(date);
            }
        }

        @Override
        protected void onFinally() throws RuntimeException {
            super.onFinally();
            // Clearing the flag here rather than in onSuccess lets the next updateTime start a
            // fetch after a failure as well.
            sIsFetching = false;
        }

        public interface QueryTimeCallback {
            void onDoSuccess(Long date);

            void onDoFail(Throwable throwable);
        }
    }
}
