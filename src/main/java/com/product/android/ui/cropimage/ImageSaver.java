/*
 * Writes a bitmap as a JPEG into DCIM/camera on external storage, named after the current time
 * down to the millisecond, and returns a file Uri for it. It returns null when storage is not
 * mounted, when the write reports failure, or when the file is absent afterwards. When storage is
 * mounted, the passed bitmap is recycled after the write attempt, so callers must not use it
 * again.
 */
package com.product.android.ui.cropimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.common.android.bitmap.util.BitmapUtil;
import com.nd.app.factory.tbdx.R;
import com.nd.schoollife.common.util.ui.LogUtil2;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

//  头像上传剪切
public class ImageSaver {
	/**
	 * Separator taken from the system property, falling back to '/' when the property is unset.
	 */
	public static char fileSeparator = System.getProperty("file.separator", "/").charAt(0);

	static {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static Uri saveBitmap(Context context,Bitmap bitmap){
		Uri uri = null;
		
		if (!Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			LogUtil2.error("LSM",context.getString(R.string.forum_sdcard_not_exist));
			
		}else{
			 // 组装要保存的文件路径
			 String savePath  = Environment.getExternalStorageDirectory().getPath()
						+ fileSeparator + "DCIM"
						+ fileSeparator + "camera" + fileSeparator;
			 // 以当前时间命名
			 SimpleDateFormat format = new SimpleDateFormat(
						"yyyyMMdd_HHmmssSSS",Locale.CHINA);
			 Date curDate = new Date(System.currentTimeMillis());
			 String saveName = format.format(curDate) + ".jpg";
			 boolean isSaveSuccee= BitmapUtil.saveBitmap(savePath, saveName, bitmap);
			 // Recycled after BitmapUtil.saveBitmap returns, whatever its result;
			 // CropImageActivity checks isRecycled before recycling again.
			 if (bitmap != null && !bitmap.isRecycled()) {
	            bitmap.recycle();
	            }
			if (isSaveSuccee)
			{
			    File imageFile= new File(savePath+saveName);
				// A Uri is returned only when the save reported success and a file exists at
				// savePath + saveName.
				if(imageFile.exists()) uri =Uri.fromFile(imageFile);
			}
		}
		return uri;
	}
}
