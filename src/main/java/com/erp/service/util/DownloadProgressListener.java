package com.erp.service.util;

/**
 * 下载进度监控
 *
 */
public interface DownloadProgressListener {

	/**
	 * 下载数据实时监控，
	 * @param downloadSize // 已下载的文件数据的总长度
	 */
	public abstract void transferred(long transfersize, long downloadSize, long totalSize);
}
