/*
 * Starts file uploads and manages the listeners that receive their events; both type parameters
 * match those of the listener.
 */
package com.nd.android.coresdk.message.upload;

import com.nd.android.coresdk.message.file.interfaces.IFile;

public interface IUploader<DENTRY_OR_OTHER, TASKID_OR_OTHER> {
	void upload(IFile file);

	void registerUploadListener(IUploadListener<DENTRY_OR_OTHER, TASKID_OR_OTHER> uploadListener);

	void removeUploadListener(IUploadListener<DENTRY_OR_OTHER, TASKID_OR_OTHER> uploadListener);

}
