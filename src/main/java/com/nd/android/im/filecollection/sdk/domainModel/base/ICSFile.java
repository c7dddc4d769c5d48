/*
 * File entity contract, extending ICSEntity with a local path, size, dentry ID, type tag, mime,
 * MD5, top and secret state, and the download path.
 */
package com.nd.android.im.filecollection.sdk.domainModel.base;

import android.content.Context;

/**
 * 架构存储集合中需要用到的文件
 */
public interface ICSFile extends ICSEntity{
	public String getLocalPath();
	/**
	 * 获取文件大小
	 */
	public long getSize();

	/**
	 * 文件名：来自服务端的命名，非本地文件名，这里只用于多一级缓存
	 */
	public String getDentryID();

	/**
	 * tag字段，个人进为fileWhithTagId, 群业务为fileWithOwnerId
	 */
	public String getType();
	
	/**
	 *mime类型
	 */
	public String getMime();
	public String getMd5();
	public boolean isTop();

	public boolean isSecret();
	/**
	 * 文件在下载后的路径
	 * @param pContext
	 */
	public String getDownloadedPath(Context pContext);
}
