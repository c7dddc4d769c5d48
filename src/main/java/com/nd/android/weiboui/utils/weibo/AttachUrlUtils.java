package com.nd.android.weiboui.utils.weibo;

import com.nd.android.weiboui.bean.AttachInfo;
import com.nd.android.weiboui.utils.common.WbCsUtils;
import com.nd.android.weiboui.widget.weibo.attachView.AttachViewCreator.AttachDisplayOptions;

/**
 * 微博附件URL工具类
 */
public class AttachUrlUtils {
	/**
	 * 获取图片ImageView显示用URL地址，根据不同模式应用不同URL
	 *
	 * @param info 图片附件
	 * @param attachViewConfig 附件显示配置
	 */
	public static String getDisplayImageUrl(AttachInfo info, AttachDisplayOptions attachViewConfig) {
		String path;
		if (attachViewConfig.showMask || attachViewConfig.clickable) {
			// 显示幕布、微博发送编辑模式（包括发送中/发送失败）
			path = "file://" + info.getUri();
		} else if (attachViewConfig.showProgress) {
			// 显示进度条--发布中/下载中
			path = info.getImageOriginal();
		} else {
			path = info.getImageThumbUrl();
		}
		return path;
	}
	
	/**
	 * 获取查看原图相应URL，根据不同模式应用不同URL
	 *
	 */
	public static String getOriginalImageUrl(AttachInfo info, AttachDisplayOptions attachViewConfig) {
		String path;
		if (attachViewConfig.showMask || attachViewConfig.clickable) {
			// 显示幕布、微博发送编辑模式（包括发送中/失败/成功 的查看原图）
			path = "file://" + info.getUri();
		} else {
			path = info.getImageOriginal();
		}		
		return path;
	}
	
	/**
	 * 获取附件路径，根据不同模式应用不同URL
	 *
	 */
	public static String getAttachPath(AttachInfo info, boolean editMode, boolean isLocal) {
		String path;
		if (editMode || isLocal) {
			// 编辑模式或本地文件
			path = "file://" + info.getUri();
		} else {
			// A remote attachment is resolved from its stored URI by WbCsUtils, not from a
			// prefixed path.
			path = WbCsUtils.getDownloadUrl(info.getUri());
		}
		return path;
	}
	
	/**
	 * 获取视频缩略图显示URL，根据不同模式应用不同URL
	 *
	 */
	public static String getVideoDisplayUrl(AttachInfo info, AttachDisplayOptions attachViewConfig){
		String path;
		// Video local paths come from videoThumbUri rather than getUri, so the local case shows
		// the thumbnail file.
		if (attachViewConfig.showMask ||
				attachViewConfig.clickable) {
			// 显示幕布、微博发送编辑模式（包括发送中/发送失败/成功）
			path = "file://" + info.videoThumbUri;
		} else if (attachViewConfig.showProgress) {
			// 显示进度条--发布中/下载中
			path = info.getVideoImageOriginal();
		} else {
			path = info.getVideoImageThumbUrl();
		}
		return path;
	}	
	
	/**
	 * 获取视频缩略图点击查看时的URL，根据不同模式应用不同URL
	 *
	 */
	public static String getVideoOriginalUrl(AttachInfo info, AttachDisplayOptions attachViewConfig){
		String path;
		if (attachViewConfig.showMask ||
				attachViewConfig.clickable) {
			// 显示幕布、微博发送编辑模式（包括发送中/发送失败/成功）
			path = "file://" + info.videoThumbUri;
		} else {
			path = info.getVideoImageOriginal();
		}
		return path;
	}	
}
