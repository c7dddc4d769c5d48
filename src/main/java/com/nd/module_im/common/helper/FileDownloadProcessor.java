/*
 * Adapts the download manager's DataProcessor contract to the smartcan file download processor.
 * Headers are copied into an Object-valued map, progress is forwarded to the caller's listener,
 * and cancellation is polled through the same listener. The call returns true only when the
 * processor hands back a non-empty file, and HTTP failures become DownloadHttpException.
 */
package com.nd.module_im.common.helper;

import com.nd.android.sdp.dm.downloader.Downloader;
import com.nd.android.sdp.dm.exception.DownloadHttpException;
import com.nd.android.sdp.dm.processor.DataProcessor;
import com.nd.android.sdp.dm.processor.DataProcessorListener;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.datatransfer.SelfException.SelfIOException;
import com.nd.smartcan.datatransfer.download.BaseFileDownLoader;
import com.nd.smartcan.datatransfer.download.IFileDownloader;
import com.nd.smartcan.datatransfer.listener.IDataProcessListenerForAdapter;
import com.nd.smartcan.datatransfer.process.DefaultDataProcessorForDownFile;
import com.nd.smartcan.datatransfer.process.IDataProcessor;
import com.nd.smartcan.datatransfer.upload.IFileUpLoader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件下载处理器
 * 
 */
public class FileDownloadProcessor implements DataProcessor {

	public FileDownloadProcessor() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * 数据处理
	 */

	@Override
	public boolean processData(String url, File path, 
			Class<? extends Downloader> downloader, Map<String, String> header,
			final DataProcessorListener listener) throws Throwable {
		boolean result = false;
		IDataProcessor dataProcessor = new DefaultDataProcessorForDownFile();
		Map<String, Object> map = new HashMap<>();
		// The smartcan API takes a Map<String, Object>, so the String map is copied; a null header
		// map becomes an empty map.
		if (header != null){
			map.putAll(header);
		}
		try {
			Object object = dataProcessor.processData(url, path.getAbsolutePath(), new IDataProcessListenerForAdapter() {
				{
					if (Boolean.FALSE) {
						System.out.println(Hack.class);
					}
				}

				@Override
				public void onNotifyProgress(long nDownSize, long nTotalSize) {
					listener.onNotifyProgress(nDownSize, nTotalSize);
				}

				@Override
				public IFileDownloader getDecodeFile() {
					return new BaseFileDownLoader();
				}

				@Override
				public IFileUpLoader getEnCodeFile() {
					// Download only, so no encoder is supplied.
					return null;
				}

				// Stop and pause both map to cancellation, so the processor sees a cancel from the
				// listener as both a stop and a pause request.
				@Override
				public boolean isStop() {
					return listener.isCanceled();
				}

				@Override
				public boolean isPause() {
					return listener.isCanceled();
				}
			},null, map,null);
            // A returned File that is missing or has 0 bytes yields false rather than an
            // exception, and any non-File result also yields false.
            if (object != null && object instanceof File) {
                result = ((File) object).exists() && ((File) object).length() > 0;
            }
		} catch (Exception e) {
			// A SelfIOException with a response code, for example 404, becomes
			// DownloadHttpException(404). With code 0, the original exception is rethrown
			// unchanged.
			if (e instanceof SelfIOException){
				int code = ((SelfIOException) e).getResponseCode();
				if (code == 0){
					throw e;
				}else {
					throw new DownloadHttpException(code);
				}
			}else{
				throw e;
			}
		}
		
		return result;
	}

}
