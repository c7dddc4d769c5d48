/*
 * Turns video-check, buffering and playback-error events into localized messages and sends each
 * one through outputLog. outputLog stays silent until init enables output; after that it writes to
 * the Android debug log or standard output, and in some modes also to the root Logger. Timing is
 * shared with RecordTimeUtil: checkVideoStart and bufferVideoStart start the "check" and "buffer"
 * timers, and checkVideoEnd and bufferVideoEnd read them, so each start should come before its
 * end. checkVideoEnd keeps the first check duration in static state, bufferVideoEnd adds it to the
 * buffer duration, and checkVideoFinish rearms that capture. Event methods catch any Exception and
 * print it through the common log Logger instead of passing it to the caller.
 */
package com.nd.sdp.ele.android.video.tools;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.logger.core.Logger;
import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.ele.android.video.engine.model.ErrorInfo;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;
import java.util.Map;

/**
 * Log辅助类
 */
public class LogUtil {

    public LogUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Output modes read by outputLog: 0 goes to logcat under TAG, 1 to logcat and the root Logger,
     * 2 to System.out, and 3 to System.out and the root Logger; any other value makes outputLog
     * print nothing.
     */
    public static final int ANDROID_LOG = 0;
    public static final int ANDROID_LOG_AND_WRITE = 1;
    public static final int SYSTEM_OUT_LOG = 2;
    public static final int SYSTEM_OUT_LOG_AND_WRITE = 3;

    public static final String TAG = "VideoLog";

    private static int mLogOutputType = ANDROID_LOG;
    /**
     * False until init sets it, so outputLog(String) and every event method built on it drop
     * messages before then.
     */
    private static boolean mEnableOutputLog = false;

    /**
     * Duration of the first check since the last checkVideoFinish; checkVideoFinish does not clear
     * it, so it keeps its old value until the next first check overwrites it.
     */
    private static long mFirstCheckTime = 0;
    /**
     * Used only as a 0/1 flag: 0 means the next checkVideoEnd records its time into
     * mFirstCheckTime.
     */
    private static int mCheckCount = 0;

    /**
     * Logger.init runs only when output is enabled; with output disabled, modes 1 and 3 are never
     * reached because outputLog returns early.
     */
    public static void init(Context context, boolean enableOutputLog, int outputType) {
        mEnableOutputLog = enableOutputLog;
        mLogOutputType = outputType;
        if (enableOutputLog) {
            Logger.init(context);
        }
    }

    public static void init(Application application, boolean enableOutputLog, int outputType) {
        init(application.getApplicationContext(), enableOutputLog, outputType);
    }

    /**
     * Logs regardless of the enable flag and mode, using the caller's runtime simple class name as
     * the tag; obj must be non-null.
     */
    public static void showDebugLog(Object obj, String msg) {
        Log.d(obj.getClass().getSimpleName(), msg);
    }

    public static void outputLog(String msg) {
        if (mEnableOutputLog) {
            switch (mLogOutputType) {
                case ANDROID_LOG:
                    Log.d(TAG, msg);
                    break;
                case ANDROID_LOG_AND_WRITE:
                    Log.d(TAG, msg);
                    Logger.getRootLogger().debug(msg);
                    break;
                case SYSTEM_OUT_LOG:
                    System.out.println(msg);
                    break;
                case SYSTEM_OUT_LOG_AND_WRITE:
                    System.out.println(msg);
                    Logger.getRootLogger().debug(msg);
                    break;
            }
        }
    }

    /**
     * Ignores both init settings: true writes to logcat and the root Logger, and false writes
     * nothing.
     */
    public static void outputLog(String msg, boolean outputFile) {
        if (outputFile) {
            Log.d(TAG, msg);
            Logger.getRootLogger().debug(msg);
        }
    }

    /**
     * formatInfo renders the map first; if formatting fails it yields "" and the resource is
     * filled with empty text.
     */
    public static void checkVideosInfo(Context context, Map<String, List<Video>> qualityVideos) {
        try {
            String videos = formatInfo(context, qualityVideos);
            String msg = context.getString(R.string.plt_vd_log_check_videos_info, videos);
            outputLog(msg);
        } catch (Exception e) {
            com.nd.sdp.ele.android.video.common.log.Logger.printStackTrace(e);
        }
    }

    /**
     * The message is resolved before the "check" timer starts, so a failed resource lookup or a
     * null video skips starting the timer.
     */
    public static void checkVideoStart(Context context, Video video) {
        try {
            String msg = context.getString(R.string.plt_vd_log_check_video_start, video.getVideoUrl());
            RecordTimeUtil.recordTimeStart("check");
            outputLog(msg);
        } catch (Exception e) {
            com.nd.sdp.ele.android.video.common.log.Logger.printStackTrace(e);
        }
    }

    public static void responseCode(int response) {
        try {
            String msg = "response code --> " + response;
            outputLog(msg);
        } catch (Exception e) {
            com.nd.sdp.ele.android.video.common.log.Logger.printStackTrace(e);
        }
    }

    public static void contentType(String contentType) {
        try {
            String msg = "content type --> " + contentType;
            outputLog(msg);
        } catch (Exception e) {
            com.nd.sdp.ele.android.video.common.log.Logger.printStackTrace(e);
        }
    }

    public static void readByteSuccess() {
        try {
            String msg = "read byte success";
            outputLog(msg);
        } catch (Exception e) {
            com.nd.sdp.ele.android.video.common.log.Logger.printStackTrace(e);
        }
    }

    public static void checkFormatError(Context context, Video video) {
        try {
            String msg = context.getString(R.string.plt_vd_log_url_format_error);
            outputLog(msg);
        } catch (Exception e) {
            com.nd.sdp.ele.android.video.common.log.Logger.printStackTrace(e);
        }
    }

    public static void checkConnectTimeout(Context context, Video video) {
        try {
            String msg = context.getString(R.string.plt_vd_log_url_connect_timeout);
            outputLog(msg);
        } catch (Exception e) {
            com.nd.sdp.ele.android.video.common.log.Logger.printStackTrace(e);
        }
    }

    public static void checkReadTimeout(Context context, Video video) {
        try {
            String msg = context.getString(R.string.plt_vd_log_url_read_timeout);
            outputLog(msg);
        } catch (Exception e) {
            com.nd.sdp.ele.android.video.common.log.Logger.printStackTrace(e);
        }
    }

    /**
     * Example: after checkVideoFinish, a first call whose timer returns 1200 stores 1200 and sets
     * the count to 1. Later calls still log their own time but leave 1200 in place until
     * checkVideoFinish resets the count.
     */
    public static void checkVideoEnd(Context context, Video video, boolean isSuccess) {
        try {
            long time = RecordTimeUtil.recordTimeEnd("check");
            if (mCheckCount == 0) {
                mFirstCheckTime = time;
                mCheckCount += 1;
            }
            // The success or failure resource is appended to the duration message, giving one line
            // per check.
            String msg = context.getString(R.string.plt_vd_log_check_video_end, time);
            if (isSuccess) {
                msg += context.getString(R.string.plt_vd_log_check_video_success);
            } else {
                msg += context.getString(R.string.plt_vd_log_check_video_fail);
            }
            outputLog(msg);
        } catch (Exception e) {
            com.nd.sdp.ele.android.video.common.log.Logger.printStackTrace(e);
        }
    }

    /**
     * Starts the "buffer" timer that bufferVideoEnd reads; as in checkVideoStart, a lookup failure
     * prevents the timer from starting.
     */
    public static void bufferVideoStart(Context context, Video video) {
        try {
            String msg = context.getString(R.string.plt_vd_log_buffer_video_start, video.getVideoUrl());
            RecordTimeUtil.recordTimeStart("buffer");
            outputLog(msg);
        } catch (Exception e) {
            com.nd.sdp.ele.android.video.common.log.Logger.printStackTrace(e);
        }
    }

    public static void bufferVideoEnd(Context context, Video video) {
        try {
            long time = RecordTimeUtil.recordTimeEnd("buffer");
            String msg = context.getString(R.string.plt_vd_log_buffer_video_end, time);
            outputLog(msg);
            firstVideoInfo(context, time);
        } catch (Exception e) {
            com.nd.sdp.ele.android.video.common.log.Logger.printStackTrace(e);
        }
    }

    /**
     * Adds the stored first check time to the buffer time; for example, 1200 + 800 gives 2000. If
     * no check has ended since the class loaded, the check part is 0. After checkVideoFinish with
     * no new check, it is the previous value.
     */
    private static void firstVideoInfo(Context context, long time) {
        try {
            String msg = context.getString(R.string.plt_vd_log_first_video_info, mFirstCheckTime + time);
            outputLog(msg);
        } catch (Exception e) {
            com.nd.sdp.ele.android.video.common.log.Logger.printStackTrace(e);
        }
    }


    /**
     * Resetting only the counter lets the next checkVideoEnd capture a fresh first-check time.
     */
    public static void checkVideoFinish() {
        mCheckCount = 0;
    }

    /**
     * The message carries only the error's extra info, not the video URL.
     */
    public static void onPlayError(Context context, ErrorInfo errorInfo) {
        try {
            String msg = context.getString(R.string.plt_vd_log_play_error, errorInfo.getExtraInfo());
            outputLog(msg);
        } catch (Exception e) {
            com.nd.sdp.ele.android.video.common.log.Logger.printStackTrace(e);
        }
    }

    public static void retryPlay(Context context, Video video) {
        try {
            String msg = context.getString(R.string.plt_vd_log_play_error_retry, video.getVideoUrl());
            outputLog(msg);
        } catch (Exception e) {
            com.nd.sdp.ele.android.video.common.log.Logger.printStackTrace(e);
        }
    }

    public static void unsupportedMedia(Context context, Video video) {
        try {
            String msg = context.getString(R.string.plt_vd_log_play_error_unsupported_type, video.getVideoUrl());
            outputLog(msg);
        } catch (Exception e) {
            com.nd.sdp.ele.android.video.common.log.Logger.printStackTrace(e);
        }
    }

    public static void undecode(Context context, Video video) {
        try {
            String msg = context.getString(R.string.plt_vd_log_play_error_undecode, video.getVideoUrl());
            outputLog(msg);
        } catch (Exception e) {
            com.nd.sdp.ele.android.video.common.log.Logger.printStackTrace(e);
        }
    }

    public static void unknown(Context context, Video video) {
        try {
            String msg = context.getString(R.string.plt_vd_log_play_error_unkonwn, video.getVideoUrl());
            outputLog(msg);
        } catch (Exception e) {
            com.nd.sdp.ele.android.video.common.log.Logger.printStackTrace(e);
        }
    }

    public static void removeVideo(Context context, Video video) {
        try {
            String msg = context.getString(R.string.plt_vd_log_play_error_remove_video, video.getVideoUrl());
            outputLog(msg);
        } catch (Exception e) {
            com.nd.sdp.ele.android.video.common.log.Logger.printStackTrace(e);
        }
    }

    public static void reLoadPlay(Context context, Video video) {
        try {
            String msg = context.getString(R.string.plt_vd_log_play_error_remove_reload);
            outputLog(msg);
        } catch (Exception e) {
            com.nd.sdp.ele.android.video.common.log.Logger.printStackTrace(e);
        }
    }

    /**
     * The incoming text is used as the format argument and then replaced by the formatted message.
     */
    public static void supportVideoType(Context context, String msg) {
        try {
            msg = context.getString(R.string.plt_vd_log_support_video_type, msg);
            outputLog(msg);
        } catch (Exception e) {
            com.nd.sdp.ele.android.video.common.log.Logger.printStackTrace(e);
        }
    }

    /**
     * Builds a leading newline, then for each quality key a heading line from the resource
     * followed by one "url: " line per video, in the map's key iteration order. For example, one
     * key with two videos gives "\n" + heading + "\n" + "url: a\n" + "url: b\n". A null map, a
     * null list or any other exception prints the stack trace and returns "".
     */
    public static String formatInfo(Context context, Map<String, List<Video>> qualityVideos) {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("\n");
            for (String quality : qualityVideos.keySet()) {
                sb.append(context.getString(R.string.plt_vd_log_check_video_quality, quality.toString()));
                sb.append("\n");
                List<Video> videos = qualityVideos.get(quality);
                for (Video video : videos) {
                    sb.append("url: ");
                    sb.append(video.getVideoUrl());
                    sb.append("\n");
                }
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
