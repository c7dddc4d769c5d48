package com.nd.android.social.mediaRecorder;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerManager;
import com.nd.android.sdp.common.photoviewpager.iml.ImageLoaderIniter;
import com.nd.android.sdp.common.photoviewpager.pojo.Info;
import com.nd.android.social.mediaRecorder.activity.MediaRecorderActivity;
import com.nd.android.social.mediaRecorder.bean.VideoInfo;
import com.nd.android.social.mediaRecorder.internal.RecorderOption;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

import permissioncheck.BasePermissionClient;
import permissioncheck.PermissionUtil;

/**
 * 类描述：对外提供的工厂接口
 */

public class MediaRecorderFactory {
    static {
        // Runs once at class load, so the image loader is ready before playVideo opens the pager.
        ImageLoaderIniter.INSTANCE.init();
    }

    private static final String TAG = "MediaRecorderFactory";
    /**
     * Intent extra keys; whatever reads these extras must use the same strings.
     */
    public static final String PARAM_RECORD_OPTION = "record_option";
    public static final String DATA_VIDEO_INFO = "video_info";

    public MediaRecorderFactory() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * @param callerActivity
     * @param recorderOption
     * @param requestCode
     * @return
     */
    public static boolean toRecordVideoActivity(final Activity callerActivity, final RecorderOption recorderOption, final int requestCode) {
        // Passes a null VideoInfo, so no resume extra is added and a new recording starts.
        return toRecordVideoActivity(callerActivity, recorderOption, null, requestCode);
    }

    /**
     * @param callerActivity
     * @param recorderOption
     * @param videoInfo      当不为空的时候恢复录制
     * @param requestCode
     * @return
     */
    public static boolean toRecordVideoActivity(final Activity callerActivity, final RecorderOption recorderOption, final VideoInfo videoInfo, final int requestCode) {
        // A false result means nothing was requested: a null argument or a size the option itself
        // rejects.
        if (callerActivity == null || recorderOption == null) {
            return false;

        } else if (!recorderOption.checkIsValidSize()) {
            Log.d(TAG, "RecorderOption Size is invalid width=" + recorderOption.getVideoWidth() + ", height=" + recorderOption.getVideoHeight());
            return false;
        }
        // The activity starts later, in onSuccess, and only if both permissions are granted; on
        // denial nothing is started here.
        PermissionUtil.request(callerActivity, new BasePermissionClient() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onSuccess(final Context context) {
                Intent intent = new Intent(callerActivity, MediaRecorderActivity.class);
                intent.putExtra(PARAM_RECORD_OPTION, recorderOption);
                if (videoInfo != null) {
                    intent.putExtra(DATA_VIDEO_INFO, videoInfo);
                }
                // The caller gets the outcome in onActivityResult under the same requestCode.
                callerActivity.startActivityForResult(intent, requestCode);
            }
        }, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);

        // True only means the permission request was issued, not that the recording screen opened.
        return true;
    }

    public static void playVideo(final FragmentActivity activity, final String videoPath) {
        // A null activity or an empty path returns silently, with no error reported.
        if (activity == null || TextUtils.isEmpty(videoPath)) {
            return;
        }

        ArrayList<Info> listDatas = new ArrayList<Info>();
        Info videoInfo = com.nd.android.sdp.common.photoviewpager.pojo.VideoInfo.newBuilder().videoUrl("file://" + videoPath).build();
        listDatas.add(videoInfo);

        try {
            // Index 0 selects the single entry; any exception is logged and swallowed, so the
            // caller gets no failure signal.
            PhotoViewPagerManager.startView(activity, null, listDatas, 0, null);

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("MediaRecorderFactory", "PhotoViewPagerManager.startView error :" + e.getMessage());
        }
    }

    /**
     * 播放视频
     *
     * @param fragmentActivity FragmentActivity
     * @param videoPath        視頻路徑
     * @param errorMessage     (弃用)
     * @see #playVideo(FragmentActivity, String)
     */
    @Deprecated
    public static void playVideo(final FragmentActivity fragmentActivity, final String videoPath, final String errorMessage) {
        // errorMessage is ignored; this only delegates.
        playVideo(fragmentActivity, videoPath);
    }
}
