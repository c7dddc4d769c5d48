/*
 * Receives upload events from an uploader: a start with a task handle, then progress as sizes and
 * speed, then a success result or a failure.
 */
package com.nd.android.coresdk.message.upload;

import com.nd.android.coresdk.message.file.interfaces.IFile;

public interface IUploadListener<DENTRY_OR_OTHER, TASKID_OR_OTHER> {
	void onStart(IFile file,  TASKID_OR_OTHER task);

	void onProgress(IFile file, long currentSize, long totalSize, float speed);

	void onSuccess(IFile file, DENTRY_OR_OTHER result);

	void onFail(IFile file, Throwable throwable);
}
