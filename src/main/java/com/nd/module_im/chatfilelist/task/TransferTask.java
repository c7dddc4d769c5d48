/*
 * Describes a transfer job: a URL identifying it and an execute call.
 */
package com.nd.module_im.chatfilelist.task;

public interface TransferTask {
	String getUrl();
	void execute();
}
