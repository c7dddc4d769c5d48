/*
 * Holds metadata for one short video clip (file path, thumbnail path, size, duration and display
 * width and height) as a mutable serializable bean, and getLogString joins every field into one
 * labelled line for logging.
 */
package com.nd.module_birthdaywishes.model.video;

import java.io.Serializable;

/**
 * 小视频信息实体类
 */
public class VideoInfo implements Serializable {
	/**
	 * A fixed version id lets serialized instances be read back by later builds, as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String mVideoFilePath;//视频文件路径
	private String mVideoThumbImgPath;//小视频缩略图
	private long mVideoSize;//视频大小
	private int mVideoDuration;//视频播放时长
	private int mWidth;//视频界面宽度
	private int mHeight;//视频界面高度

	public int getHeight() {
		return this.mHeight;
	}

	/**
	 * Fields are appended in declaration order with two-space separators; a null path prints as
	 * the text "null" and is not skipped.
	 */
	public String getLogString() {
		StringBuilder builder = new StringBuilder();
		builder.append("[VideoFilePath]=").append(this.mVideoFilePath).append("  [VideoThumbImgPath]=")
				.append(this.mVideoThumbImgPath).append("  [VideoSize]=").append(this.mVideoSize)
				.append("  [VideoDuration]=").append(this.mVideoDuration).append("  [Width]=").append(this.mWidth)
				.append("  [Height]=").append(this.mHeight);
		return builder.toString();
	}

	public int getVideoDuration() {
		return this.mVideoDuration;
	}

	public String getVideoFilePath() {
		return this.mVideoFilePath;
	}

	public long getVideoSize() {
		return this.mVideoSize;
	}

	public String getVideoThumbImgPath() {
		return this.mVideoThumbImgPath;
	}

	public int getWidth() {
		return this.mWidth;
	}

	public void setHeight(int height) {
		this.mHeight = height;
	}

	public void setVideoDuration(int videoDuration) {
		this.mVideoDuration = videoDuration;
	}

	public void setVideoFilePath(String videoFilePath) {
		this.mVideoFilePath = videoFilePath;
	}

	public void setVideoSize(long videoSize) {
		this.mVideoSize = videoSize;
	}

	public void setVideoThumbImgPath(String videoThumbImgPath) {
		this.mVideoThumbImgPath = videoThumbImgPath;
	}

	public void setWidth(int width) {
		this.mWidth = width;
	}
}
