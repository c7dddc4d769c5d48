/*
 * Holds the int codes for a picture-change choice: cancelled, taken with the camera, or picked
 * from the photo album.
 */
package com.nd.schoollife.ui.team.view;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 图像更改类型
 *
 */
public final class ChageImgType {
	public static final int CHAGE_IMG_CANCEL=0;//取消
	public static final int CHAGE_IMG_FROM_CAMERA=1;//来自相机
	public static final int CHAGE_IMG_FROM_PHOTO=2;//来自相册
	private ChageImgType(){
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
