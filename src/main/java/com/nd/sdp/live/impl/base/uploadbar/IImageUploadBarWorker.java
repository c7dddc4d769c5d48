/*
 * Callbacks through which the image adapter hands remove, preview and add clicks to its owner.
 */
package com.nd.sdp.live.impl.base.uploadbar;

public interface IImageUploadBarWorker {
	public void removeImage(ImageEntity imageEntity);

	public void displayImage(ImageEntity imageEntity);

	public void startChooseImage();
}
