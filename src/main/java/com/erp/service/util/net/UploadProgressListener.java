package com.erp.service.util.net;

import java.io.File;

/**
 * Called on the writing thread after every chunk of an upload.
 */
public interface UploadProgressListener {
	
	/**
	 * 上传进度
	 * @param transferred 已传输的字节数
	 * @param file 当前正在传输的文件
	 */
	 public void transferred(long transferred,File file); 
}
