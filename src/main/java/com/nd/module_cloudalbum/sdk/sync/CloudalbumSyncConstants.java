/*
 * Defines the string constants shared by the sync code: broadcast action names, keys for counts,
 * progress, ids and exception details, exception names, and codes with an IMALBUM/ prefix. As
 * interface fields they are implicitly public, static and final. Match on the constants rather
 * than retyping their text, because some values are spelled differently from their names, such as
 * ACTION_SYNC_COMPLETED holding "sync.ACTION_COMPELETED".
 */
package com.nd.module_cloudalbum.sdk.sync;

/**
 * 
 * 共享相册同步管理所使用到的常量定义
 * 
 */

public interface CloudalbumSyncConstants {

	/**
	 * 任务启动广播
	 */
	public static final String ACTION_SYNC_START = "sync.ACTION_START";

	/**
	 * 任务临时完成广播
	 */
	public static final String ACTION_SYNC_PRE_COMPLETE = "sync.ACTION_PRE_COMPELETE";

	/**
	 * 任务完成广播
	 */
	public static final String ACTION_SYNC_COMPLETED = "sync.ACTION_COMPELETED";

	/**
	 * 任务取消广播
	 */
	public static final String ACTION_SYNC_CANCEL = "sync.ACTION_CANCEL";

	/**
	 * 任务同步中广播
	 */
	public static final String ACTION_SYNCING = "sync.ACTION_SYNCING";

	/**
	 * 任务同步完成计数，用于展示并替换同步进度的中的完成字节数并作进度计算
	 */
	public static final String COMPLETED_COUNT = "sync.COMPLETED_COUNT";

	/**
	 * 任务同步总计数，用于展示并替换同步进度的中的总字节数并作进度计算
	 */
	public static final String TOTAL_COUNT = "sync.TOTAL_COUNT";

	/**
	 * 任务同步进度，用于展示并替换同步进度的中的进度
	 */
	public static final String PROGRESS = "sync.PROGRESS";

	/**
	 * 同步Sync的ID，用于定位正在同步的Sync
	 */
	public static final String ID = "sync.ID";

	/**
	 * 同步Sync的ParentID，用于定位正在同步的Sync的父Sync
	 */
	public static final String PARENT_ID = "sync.PARENT_ID";

	/**
	 * 同步Sync的异常信息，用于状态修改
	 */
	public static final String EXCEPTION = "sync.EXCEPTION";

	/**
	 * 同步Sync的异常名称，用于提示用户进行错误信息查看
	 */
	public static final String EXCEPTION_NAME = "sync.EXCEPTION_NAME";



	/**
	 * Unlike the keys above, this value and the other IMALBUM/ values have no "sync." prefix; they
	 * use slash-separated text.
	 */
	public static final String IMALBUM_PHOTO_BULK_REDUNDANT = "IMALBUM/PHOTO_BULK_REDUNDANT";




	/**
	 * 用户取消同步异常
	 */
	public static final String SYNC_EXCEPTION_USER_CANCEL = "sync.EXCEPTION_USER_CANCEL";

	/**
	 * 云相册相册同步失败异常
	 */
	public static final String SYNC_EXCEPTION_ALBUM_FAILURE = "sync.EXCEPTION_ALBUM_FAILURE";

	/**
	 * 云相册相册被删除异常
	 */
	public static final String SYNC_EXCEPTION_ALBUM_REMOVED = "sync.EXCEPTION_ALBUM_REMOVED";


	/**
	 * This is a separate value from SYNC_EXCEPTION_ALBUM_REMOVED, which uses the "sync." prefix,
	 * so an equality check against one never matches the other.
	 */
	public static final String IMALBUM_ALBUM_NOT_FOUND = "IMALBUM/ALBUM_NOT_FOUND";

	public static final String IMALBUM_VER_NOT_FOUND = "IMALBUM/VER_NOT_FOUND";
}
