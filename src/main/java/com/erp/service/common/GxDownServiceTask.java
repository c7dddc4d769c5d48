/*
 * Drives one file download through CommonDownService by sending start, pause and stop order
 * intents. Each intent carries a task id derived from the server URL and local path. The service's
 * status broadcasts come back as listener callbacks, but only while a listener is set: a non-null
 * listener registers a receiver filtered on the task id, and clearing it or calling release
 * unregisters it. Every callback reports mKey, which is the task id unless setMyKey replaced it.
 */
package com.erp.service.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.nd.smartcan.frame.downservice.CommonDownService;
import com.nd.smartcan.frame.downservice.CommonDownServiceConstant.DOWNLOAD_STATUS;
import com.nd.smartcan.frame.downservice.CommonDownServiceUtils;

public class GxDownServiceTask{
	private String serverUrl,localPath,mTaskId,mKey;
	private Context mContext;
	private OnDownLoadListener mOnDownLoadListener;
	/**
	 * Default 2000 ms, copied only into the start intent; pause and stop orders carry no interval.
	 */
	private Long broadcastTime  = 2000l;
	/**
	 * Both unregister paths check this flag, so unregisterReceiver is never called on a receiver
	 * that is not registered.
	 */
	private boolean isReceiverRegistered = false;
	
	/**
	 * Callbacks receive mKey rather than the task id, so one listener shared by several tasks can
	 * tell them apart after setMyKey.
	 */
	public interface OnDownLoadListener{
		
		public void downLoadProcess(String key, Long progress, Long total);
		
		public void downLoadFinished(String key);
		
		public void downLoadFailed(String key);
		
		public void autoPauseDownLoad(String key);
		
		public void manualPauseDownLoad(String key);
		
		public void startDownLoad(String key);
		
		public void startDownLoadFailued(String key);
		
		public void manualStopDownLoad(String key);
	}
	
	
	public GxDownServiceTask(Context context,String serverUrl,String localPath){
		this.serverUrl=serverUrl;
		this.localPath = localPath;
		this.mContext=context;
		// Sent with every order so the service can match them to one download, and also used as
		// the broadcast action the receiver filters on.
		this.mTaskId  = CommonDownServiceUtils.generateTaskId(this.serverUrl, this.localPath);
		this.mKey  = mTaskId;
	}
	
	/**
	 * Changes only the reported key; orders and the broadcast filter keep using the task id.
	 */
	public void setMyKey(String key){
		this.mKey = key;
	}
	
	/**
	 * 开始下载文件，isNotWifiStillDown不要直接设置为TRUE，要设置后对用户友好提示
	 * @param 	isNotWifiStillDown  
	 * 			 true = 在非wifi网络下依然下载
	 * 			 false= 在非wifi的网络下暂停下载
	 */
	public void startDownFile(boolean isNotWifiStillDown){
		// Only this order carries URL, path, wifi flag and interval; pause and stop send just the
		// task id and an order code.
		Intent  intent  =  new Intent(mContext,CommonDownService.class);
		intent.putExtra("key_remote_down_url", this.serverUrl);
		intent.putExtra("key_remote_down_file_path",this.localPath);
		intent.putExtra("key_down_order_task_id", mTaskId);
		intent.putExtra("key_is_down_in_not_wifi", isNotWifiStillDown);
		intent.putExtra("key_down_order_code", "value_order_code_status_create");
		intent.putExtra("key_broadcast_time", this.broadcastTime);
		this.mContext.startService(intent);
	}
	/**
	 * 暂停下载文件
	 */
	public void pauseDownFile(){
		Intent  intent  =  new Intent(mContext,CommonDownService.class);
		intent.putExtra("key_down_order_task_id", mTaskId);
		intent.putExtra("key_down_order_code", "value_order_code_status_pause");
		this.mContext.startService(intent);
	}
	/**
	 * 彻底停止文件下载，与暂停下载不同
	 */
	public void  stopDownFile(){
		Intent  intent  =  new Intent(mContext,CommonDownService.class);
		intent.putExtra("key_down_order_task_id", mTaskId);
		intent.putExtra("key_down_order_code", "value_order_code_status_stop");
		this.mContext.startService(intent);
	}
	
	
	public  String getmTaskId() {
		return mTaskId;
	}
	
	/**
	 * Replacing one non-null listener with another keeps the existing registration, and the
	 * receiver reads the field on each broadcast, so the new listener takes over at once.
	 */
	public void setmOnDownLoadListener(OnDownLoadListener listener){
		this.mOnDownLoadListener = listener;
		//注册广播
		if(this.mOnDownLoadListener!=null&&this.isReceiverRegistered==false){
			mContext.registerReceiver(mDownLoadReceiver, new IntentFilter(this.mTaskId));
			this.isReceiverRegistered = true;
		}else if(this.mOnDownLoadListener==null&&this.isReceiverRegistered == true){
			//注销广播
			mContext.unregisterReceiver(mDownLoadReceiver);
			this.isReceiverRegistered = false;
		}
	}
	
	/**
	 * 设置下载时广播时间间隔,该方法只能在startDownFile()方法前调用才有效
	 * @param 	broadcaseTime  广播的时间间隔，单位为毫秒
	 */
	public void  setBroadcaseTime(Long broadcaseTime){
		this.broadcastTime = broadcaseTime;
	}
	
	
	/**
	 * Leaves the listener field set, so a later non-null setmOnDownLoadListener registers again.
	 */
	public  void  release(){
		if(this.isReceiverRegistered==true){
			mContext.unregisterReceiver(mDownLoadReceiver);
			this.isReceiverRegistered = false;
		}
	}
	
	/**
	 * A status matched by no branch, including null from a missing extra, produces no callback.
	 */
	private  BroadcastReceiver  mDownLoadReceiver   =  new  BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
			if(mOnDownLoadListener==null){
				return;
			}
			if(intent.getAction().equals(mTaskId)){
				//广播，只处理自己相关的广播
				DOWNLOAD_STATUS  currentStatus  =  (DOWNLOAD_STATUS)intent.getSerializableExtra("broadcast_download_status");
				 if(currentStatus==DOWNLOAD_STATUS.DOWNLOADING){
					 //下载中
					 long progress  = 0l;
					 long total     = 100l;
					 // Missing extras give 0 of 100; progress 512 and total 2048 reach
					 // downLoadProcess unscaled as 512 and 2048.
					 progress = intent.getLongExtra("broadcast_long_progress",0);
					 total = intent.getLongExtra("broadcast_long_total", 100);
					 if(mOnDownLoadListener!=null){
						 mOnDownLoadListener.downLoadProcess(mKey, progress, total);
					 }
				 }else  if(currentStatus==DOWNLOAD_STATUS.BEGIN){
					 //开始下载了
					 if(mOnDownLoadListener!=null){
						 mOnDownLoadListener.startDownLoad(mKey);
					 }
				 }else if(currentStatus==DOWNLOAD_STATUS.FAIL){
					 //下载失败
					 if(mOnDownLoadListener!=null){
						 mOnDownLoadListener.downLoadFailed(mKey);
					 }
				 }else if(currentStatus==DOWNLOAD_STATUS.FINISH){
					 //下载成功
					 if(mOnDownLoadListener!=null){
						 mOnDownLoadListener.downLoadFinished(mKey);
					 }
				 }else if(currentStatus==DOWNLOAD_STATUS.AUTO_PAUSE){
					 //自动暂停下载
					 if(mOnDownLoadListener!=null){
						 mOnDownLoadListener.autoPauseDownLoad(mKey);
					 }
				 }else if(currentStatus==DOWNLOAD_STATUS.MANUAL_PAUSE){
					 //手工暂停下载
					 if(mOnDownLoadListener!=null){
						 mOnDownLoadListener.manualPauseDownLoad(mKey);
					 }
				 }else if(currentStatus==DOWNLOAD_STATUS.STOP){
					 //手工彻底停止下载
					 if(mOnDownLoadListener!=null){
						 mOnDownLoadListener.manualStopDownLoad(mKey);
					 }
				 }else if(currentStatus==DOWNLOAD_STATUS.BEGIN_FAIL){
					 //开始下载失败
					 if(mOnDownLoadListener!=null){
						 mOnDownLoadListener.startDownLoadFailued(mKey);
					 }
				 }
			}
		}
		
	};
	
}
