/*
 * Bottom function that takes a photo for the chat. A click logs an event, then selectPicFromCamera
 * checks camera permission, external storage and the Pictures folder. It then builds a target file
 * Uri, starts the camera through PermissionUtils, and gives the same Uri to the callback. Equality
 * is by class, so any two camera functions are equal.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.common.utils.PermissionUtils;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;

import nd.sdp.android.im.core.utils.SdCardUtils;

import rx.functions.Action1;

@Keep
public class BottomFunction_Camera extends BaseBottomFunction {

	@NonNull
	private Action1<Uri> mAction1;

	public BottomFunction_Camera(@NonNull Action1<Uri> action1) {
		mAction1 = action1;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public String getLabel(Context context) {
		return context.getString(R.string.im_chat_attach_take_pic);
	}

	@Override
	public int getAppResId() {
		return R.drawable.chat_bottom_icon_photo;
	}

	@Override
	public void onClick(Context context) {
		//点击发送拍照按钮
		EventAspect.triggerEvent("IM_talk_input","发送拍照");
		if (context != null) {
			selectPicFromCamera(context);
		}
	}

	@Override
	public String getServerConfigCode() {
		return "camera";
	}

  /**
   * 启动相机，需要申请权限
   */    
	public void selectPicFromCamera(Context context)
    {
        // Each failed check shows a toast and returns before the camera is started or the callback
        // runs.
        if (!PermissionUtils.cameraIsCanUse(context))
        {
            Toast.makeText(context, R.string.picker_no_camera_permission, Toast.LENGTH_SHORT).show();
            return;
        }

        if (!SdCardUtils.isSdCardExist())
        {
            CommonUtils.displayToast(context, R.string.im_chat_no_sdcard);
            return;
        }

        File folder = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);

        // mkdir creates only the last folder level. If it fails, the capture stops here.
        if ((!folder.exists()) && (!folder.mkdir()))
        {
            CommonUtils.displayToast(context, R.string.im_chat_create_dir);
            return;
        }

        String currentUri = IMGlobalVariable.getCurrentUri();
        // The file name is the current URI followed by the current time in milliseconds; for
        // example, URI "100" at time 5000 gives "1005000.jpg".
        File file = new File(folder.getAbsolutePath(), currentUri + System.currentTimeMillis() + ".jpg");
        Uri imageUri = Uri.fromFile(file);
	    Activity activityContext = StyleUtils.contextThemeWrapperToActivity(context);
        PermissionUtils.ensureCameraAndStart(activityContext, imageUri, 18);
	    // The callback runs right after the start request and receives the planned file Uri.
	    mAction1.call(imageUri);
    }

	@Override
	public boolean equals(Object that) {
		// Every camera instance equals every other, and the class-name hash matches this, so a set
		// holds at most one.
		if (that != null && that instanceof BottomFunction_Camera) {
			return true;
		}
		return super.equals(that);
	}

	@Override
	public int hashCode() {
		return this.getClass().getName().hashCode();
	}
}
