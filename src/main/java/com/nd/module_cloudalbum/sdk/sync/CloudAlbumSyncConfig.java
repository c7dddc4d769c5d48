package com.nd.module_cloudalbum.sdk.sync;

/**
 * 
 * 共享相册同步相关配置
 * 
 */
public interface CloudAlbumSyncConfig {

	/**
	 * 最大允许连接超时次数
	 */
	public static final int DEFAULT_MAX_CONNECTION_RETRY_COUNTS = 3;

	/**
	 * 缓存区大小
	 */
	public static final int BUFFER_SIZE = 2048;

	/**
	 * 缓存临时文件后缀
	 */
	public static final String DEFAULT_TMP_POSTFIX = ".tmp";

	/**
	 * 默认最大同时执行同步任务数
	 */
	public static final int DEFAULT_RUNNING_TASK_LIMIT = 3;

	/**
	 * 默认的同步异步进度刷新时长
	 */
	public static final int ASYNC_PROGRESS_REFRESH_DURATION = 800;

	/**
	 * 同步连接超时配置
	 */
	public static final int SYNC_CONNECT_TIMEOUT = 10 * 1000;

	/**
	 * 同步读取超时配置
	 */
	public static final int SYNC_READ_TIMEOUT = 10 * 1000;

	/**
	 * 读取休眠等待时间
	 */
	public static final int RETRY_SLEEP_TIME = 2000;
}
