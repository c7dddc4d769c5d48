/*
 * A menu item that records a short video. A click requests the camera and microphone permissions,
 * and only when both are granted does it unwrap the context to an Activity and open the recorder
 * with fixed size and duration limits. A refusal shows a toast.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.Keep;
import android.widget.Toast;

import com.nd.android.social.mediaRecorder.MediaRecorderFactory;
import com.nd.android.social.mediaRecorder.internal.RecorderOption;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.StyleUtils;
import com.tbruyelle.rxpermissions.RxPermissions;

import rx.functions.Action1;

/**
 * 底部菜单 功能项:小视频
 */
@Keep
public class BottomFunction_SmallVideo extends BaseBottomFunction {

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.im_chat_attach_small_video);
    }

    @Override
    public int getAppResId() {
        return R.drawable.chat_bottom_icon_shortvideo;
    }

    @Override
    public void onClick(final Context context) {
        // A null context makes the click do nothing.
        if (context != null) {
            // With several permissions, RxPermissions emits one Boolean that is true only when all
            // of them are granted.
            RxPermissions.getInstance(context)
                    .request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean isGranted) {
                            if (isGranted) {
                                takeSmallVideo(context);
                            } else {
                                Toast.makeText(context, R.string.im_chat_no_record_or_camera_permission, Toast
                                        .LENGTH_SHORT).show();
                            }
                        }
                    }, new Action1<Throwable>() {
                        // A failed permission request is ignored and the user gets no feedback.
                        @Override
                        public void call(Throwable throwable) {
                            //do nothing
                        }
                    });
        }
    }

    @Override
    public String getServerConfigCode() {
        return "video";
    }


    /**
     * Request code 20 is what the recorder's result comes back under.
     */
    public void takeSmallVideo(Context context) {
        Activity activity = StyleUtils.contextThemeWrapperToActivity(context);
        toRecordVideoActivity(activity, 20);
    }

    /**
     * Static, so other callers can open the recorder with their own request code.
     */
    public static void toRecordVideoActivity(Activity activity, final int reqCode) {
        // Fixed recorder settings: 480 and 320 go to the option's constructor, with a maximum
        // duration of 30 and a minimum of 3.
        RecorderOption option = new RecorderOption(480, 320);
        option.setMaxVideoDuration(30);
        option.setMinVideoDuration(3);
        MediaRecorderFactory.toRecordVideoActivity(activity, option, reqCode);
    }

    /**
     * Any two instances are equal, and the class-name hashCode keeps that consistent for
     * deduplication.
     */
    @Override
    public boolean equals(Object o) {
        return null != o && o instanceof BottomFunction_SmallVideo || super.equals(o);
    }

    @Override
    public int hashCode() {
        return this.getClass().getName().hashCode();
    }

}
