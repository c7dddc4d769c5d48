/*
 * Upload queue of one tenant, keyed by task ID for the uploading check, which refuses duplicates
 * on add. Tenant.destory calls destory on this list before its own clear.
 */
package com.nd.android.im.filecollection.sdk.imcommon.domainModel.uploadList;

import java.util.List;

import rx.Observable;

public interface IUploadFileList {

	/**
	 * 获取租户内所有正在上传的数据对象
	 * */
	public Observable<List<IUploadFile>> getAllUploadFile();

	/**
	 * 添加到上传队列，如果有重复会返回false
	 * 
	 * */
	public Boolean addUploadFile(IUploadFile pFile);

	/**
	 * 检查是否正在上传
	 * */
	public Boolean isFileUploading(String pTaskID);

	/**
	 * 删除正在上传的任务
	 * */
	public Observable<Boolean> deleteUploadFile(IUploadFile pFile);
	
	
    /**
     * 释放数据Holder
     */
	public void destory();
	
	public void clear();
}
