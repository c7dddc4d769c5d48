/*
 * Mutable holder that the download manager fills and reads through IDownloadInfo: source URL,
 * state, bytes done and total, local file path, HTTP status and expected md5. The setters store
 * values as given. The class does not check that currentSize stays within totalSize, and it
 * derives no progress.
 */
package com.nd.module_im.chatfilelist.model;

import com.nd.android.sdp.dm.pojo.IDownloadInfo;
import com.nd.android.sdp.dm.state.State;

public class DownloadInfo2 implements IDownloadInfo {
	
	private String url;
	
	private State state;
	
	private long currentSize;
	
	private long totalSize;
	
	private String filePath;
	
	/**
	 * Stays 0 until the download manager reports a status through setHttpState.
	 */
	private int httpState;

	private String md5;
	
	public DownloadInfo2(){
		
	}
	
	@Override
	public void setHttpState(int state){
		httpState = state;
	}
	
	@Override
	public int getHttpState(){
		return httpState;
	}

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public State getState() {
		return state;
	}

	@Override
	public void setState(State state) {
		this.state = state;
	}

	@Override
	public long getCurrentSize() {
		return currentSize;
	}

	@Override
	public void setCurrentSize(long currentSize) {
		this.currentSize = currentSize;
	}

	@Override
	public String getFilePath() {
		return filePath;
	}

	@Override
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	@Override
	public long getTotalSize() {
		return totalSize;
	}

	@Override
	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	@Override
	public String getMd5() {
		return md5;
	}

	@Override
	public void setMd5(String md5) {
		this.md5 = md5;
	}
	
	

}
