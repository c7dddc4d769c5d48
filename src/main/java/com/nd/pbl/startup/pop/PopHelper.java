/*
 * Decides whether to show a pop-up when the app comes to the foreground, then launches
 * PopActivity. onAppStart fetches the current push inside a StarCommandHelper command and passes
 * it to onCheckResult, which applies the push's rule. The rule is OnLaunch on a fresh launch,
 * OnWakeUp after at least five minutes in the background, or otherwise a schedule of times
 * compared with the last show time stored per user and push. startPopActivity preloads the media,
 * records the show time and starts the activity only if the app is still in the foreground.
 * onAppStop supplies the foreground flag and stop time these checks read.
 */
package com.nd.pbl.startup.pop;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import com.nd.pbl.startup.base.BaseDao;
import com.nd.pbl.startup.base.Constant;
import com.nd.pbl.startup.base.UrlParam;
import com.nd.pbl.startup.pop.domain.PopInfo;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.dao.StarCommandHelper;
import com.nd.sdp.star.starmodule.dao.StarRequest;
import com.nd.sdp.star.starmodule.image.GlideImageLoader;
import com.nd.sdp.star.starmodule.util.ContextInstanceFactory;
import com.nd.sdp.star.starmodule.util.ImagePreProcessUtils;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.TreeSet;
import java.util.concurrent.ExecutionException;

public final class PopHelper {
    private static final String KEY_POP_TIME = Constant.COMPONENT_NAME + ":pop-time";
    private static final long MIN_BACKGROUND_TIME = 5 * 60 * 1000;
    /**
     * Cleared by onAppStop, so a pop-up whose media finishes loading after the app went to the
     * background is not shown.
     */
    private boolean isAppStarted;
    /**
     * Id of the push being prepared; a second request for the same id meanwhile returns early, and
     * it is reset to empty when preparation ends.
     */
    private String doingPushId;
    /**
     * Starts at minus five minutes so that, with no stop recorded yet, the elapsed background time
     * always counts as long enough.
     */
    private long lastStopTime = -5 * 60 * 1000;

    private PopHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static PopHelper getInstance() {
        return ContextInstanceFactory.getInstance(PopHelper.class);
    }

    public void onAppStart(final boolean isLaunch) {
        isAppStarted = true;

        // Example: a stop at 100,000 ms and a start at 350,000 ms give 250,000 ms, under 300,000,
        // so an OnWakeUp push is not shown on that start.
        final boolean isWeakUpTimeOver = (SystemClock.elapsedRealtime() - lastStopTime) >= MIN_BACKGROUND_TIME;
        StarCommandHelper.doCommand(new StarRequest<Void>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Void execute() throws Exception {
                // The background time is measured before this request, so the network delay does
                // not add to it.
                PopInfo result = BaseDao.getInstance().doGet(Constant.URL_GET_PUSH, UrlParam.getGlobalParam(), PopInfo.class);
                onCheckResult(AppContextUtils.getContext(), result, isWeakUpTimeOver, isLaunch);
                return null;
            }
        }, null);
    }

    public void onAppStop() {
        isAppStarted = false;
        lastStopTime = SystemClock.elapsedRealtime();
    }

    void onCheckResult(Context context, PopInfo result, boolean isWeakUpTimeOver, boolean isLaunch) throws ExecutionException, InterruptedException {
        if (result == null || TextUtils.isEmpty(result.push_id) || context == null)
            return;

        // An OnLaunch push on a non-launch start, or an OnWakeUp push after too short a break,
        // falls into the schedule branch, where only its custom times can trigger it.
        if ("OnLaunch".equals(result.rule) && isLaunch) {
            startPopActivity(context, result);

        } else if ("OnWakeUp".equals(result.rule) && isWeakUpTimeOver) {
            startPopActivity(context, result);

        } else {
            long time = result.server_time;
            // Rounds the server time down to the start of its day in the zone given by
            // server_time_offset. Example: time 90,000,000 and offset 28,800,000 give 118,800,000
            // / 86,400,000 = 1 day, so the start is 86,400,000 − 28,800,000 = 57,600,000.
            long timeTodayStart = (time + result.server_time_offset) / (24 * 60 * 60 * 1000) * (24 * 60 * 60 * 1000) - result.server_time_offset;

            TreeSet<Long> pushTimeSet = getPopTimeSet(timeTodayStart, result.custom_time);
            if ("DayOnce".equals(result.rule)) {
                // DayOnce adds the day's start, so one show becomes due each day.
                pushTimeSet.add(timeTodayStart);
            }
            if ("OnlyOnce".equals(result.rule)) {
                // OnlyOnce adds start_time itself, so once that time has passed and been shown, it
                // never falls after the stored time again.
                pushTimeSet.add(result.start_time);
            }

            if (result.start_time > 0) {
                // Keeps only scheduled times within start_time and end_time, both inclusive, and
                // skips a bound that is zero or negative.
                pushTimeSet = new TreeSet<>(pushTimeSet.tailSet(result.start_time, true));
            }
            if (result.end_time > 0) {
                pushTimeSet = new TreeSet<>(pushTimeSet.headSet(result.end_time, true));
            }

            SharedPreferencesUtil sp = new SharedPreferencesUtil(context);
            String key = KEY_POP_TIME + "-" + UrlParam.getUserId() + "-" + result.push_id;
            long lastTime = sp.getLong(key, -1);
            // A show is due when some scheduled time lies after the last show and at or before the
            // server time; −1 means never shown. Example: last show 1,000, times {900, 2,000}, now
            // 2,500 gives 2,000, so it shows. Checking lastTime < time first keeps subSet from
            // getting a lower bound above the upper one.
            if (lastTime < time && !pushTimeSet.subSet(lastTime, false, time, true).isEmpty()) {
                startPopActivity(context, result);
            }
        }
    }

    void startPopActivity(Context context, final PopInfo result) throws ExecutionException, InterruptedException {
        if (result.push_id.equals(doingPushId))
            return;

        try {
            doingPushId = result.push_id;
            long startTime = SystemClock.elapsedRealtime();
            if (!TextUtils.isEmpty(result.url)) {
                // The media is fetched synchronously at width 960 before the activity opens,
                // blocking this thread until the load ends.
                String url = ImagePreProcessUtils.preProcessingImageUrl(result.url, 960);
                GlideImageLoader.loadFileSync(url);
            }
            long loadFileTime = SystemClock.elapsedRealtime() - startTime;

            // Checked again after the possibly slow load: the app must still be in the foreground
            // and this push still the one being prepared.
            if (isAppStarted && result.push_id.equals(doingPushId)) {
                SharedPreferencesUtil sp = new SharedPreferencesUtil(context);
                String key = KEY_POP_TIME + "-" + UrlParam.getUserId() + "-" + result.push_id;
                // Adding the load time to the server time estimates the server clock at show time,
                // the same clock the schedule check compares against.
                long popTime = result.server_time + loadFileTime;
                sp.putLong(key, popTime);

                Intent intent = new Intent(context, PopActivity.class);
                // NEW_TASK is required because the context here may be the application context
                // rather than an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("PopInfo", result);
                context.startActivity(intent);
            }
        } finally {
            doingPushId = "";
        }
    }

    /**
     * Turns custom time strings into absolute times on the day starting at timeTodayStart. All
     * characters except digits, ':' and '.' are removed, and the parts are read as hours, minutes
     * and seconds, ignoring any beyond three. Example: "08:30" gives timeTodayStart + 8 ×
     * 3,600,000 + 30 × 60,000 = timeTodayStart + 30,600,000. Null or empty entries are skipped,
     * and duplicates collapse in the set.
     */
    static TreeSet<Long> getPopTimeSet(long timeTodayStart, String... custom_time) {
        TreeSet<Long> popTimeSet = new TreeSet<>();
        if (custom_time != null && custom_time.length > 0) {
            for (String custom : custom_time) {
                if (custom == null || custom.length() <= 0)
                    continue;

                custom = custom.replaceAll("[^\\d:\\.]", "");
                String[] split = custom.split("[:\\.]");
                long popTime = timeTodayStart;
                if (split.length == 1) {
                    popTime += Long.parseLong(split[0]) * 60 * 60 * 1000;

                } else if (split.length == 2) {
                    popTime += Long.parseLong(split[0]) * 60 * 60 * 1000;
                    popTime += Long.parseLong(split[1]) * 60 * 1000;

                } else if (split.length >= 3) {
                    popTime += Long.parseLong(split[0]) * 60 * 60 * 1000;
                    popTime += Long.parseLong(split[1]) * 60 * 1000;
                    popTime += Long.parseLong(split[2]) * 1000;
                }
                popTimeSet.add(popTime);
            }
        }
        return popTimeSet;
    }
}
