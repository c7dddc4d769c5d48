/*
 * Runs file uploads for one owner through ContentService and tracks each upload by its absolute
 * file path. doUpload works on an io thread: it records the original path, registers the
 * IUploadSupport, skips a path already marked as uploading, prepares an UploadInfo and starts the
 * transfer with requestListener as the callback. requestListener updates the cached and persisted
 * UploadInfo records, then posts progress, success or failure messages to a main-looper
 * DispatchHandler. DispatchHandler copies the listener list and notifies each listener. On success
 * or failure it also drops the path's IUploadSupport, which removes the original path from
 * uploadingPaths.
 */
package nd.sdp.android.im.sdk.fileTransmit;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.common.IMServerTimeUtil;
import com.nd.android.coresdk.common.tools.ArrayUtils;
import com.nd.contentService.ContentService;
import com.nd.contentService.ContentServiceException;
import com.nd.contentService.ContentServiceUploadEntity;
import com.nd.contentService.interfaces.ContentServiceRequestListener;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.core.utils.CustomerLogReportUtils;
import nd.sdp.android.im.core.utils.SyncArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 文件上传
 */
public class CSFileUploadManager {

	//存放上传参数,key是文件全路径,value是上传参数
	private final ConcurrentHashMap<String, IUploadSupport> uploadSupports = new ConcurrentHashMap<>();
	//存放监听器
	private final SyncArrayList<ICSFileUploadListener> listeners = new SyncArrayList<>();
	/**
	 * Original paths of uploads in progress. doUpload adds the path before any checks, and it
	 * leaves again on an early return or when removeUploadSupport runs after success or failure.
	 */
	private SyncArrayList<String> uploadingPaths = new SyncArrayList<>();
	/**
	 * Cache of UploadInfo records, seeded by the constructor with the owner's unfinished records
	 * from the database and grown on demand by getUploadInfo.
	 */
	private List<UploadInfo> uploadInfos;
	private String ownerId;
	private DispatchHandler handler;
	/**
	 * Single callback shared by every upload doUpload starts. Each method updates records first
	 * and then hands delivery to handler, so listeners never run inside these callbacks.
	 */
	private ContentServiceRequestListener requestListener = new ContentServiceRequestListener() {

		@Override
		public void onRefreshSession(ContentServiceUploadEntity params)
				throws ResourceException {
			// A session refresh goes to the IUploadSupport registered under the same absolute
			// path; a path with no registered support is ignored.
			if (params == null || params.file == null) {
				return;
			}
			IUploadSupport uploadSupport = getUploadSupport(params.file.getAbsolutePath());
			if (uploadSupport != null) {
				uploadSupport.resetSession(params);
			}
		}

		@Override
		public void onProgressed(String path, long now, long total) {
			// An empty path matches no record or listener, so it is only logged.
			if (TextUtils.isEmpty(path)) {
				Logger.e("CSFileUploadManager", "onProgressed but path is null");
			}else{
				Log.d("CSFileUploadManager", "onProgressed:" + path + "," + now + "," + total);
				// The record is kept flagged as uploading with the latest byte counts, so
				// isUploading and getProgress reflect the transfer while it runs.
				UploadInfo uploadInfo = getUploadInfo(path);
				if (uploadInfo != null) {
					uploadInfo.setNow(now);
					uploadInfo.setTotal(total);
					uploadInfo.setIsUploading(true);
				}
				// Listener delivery moves to the main looper; the bundle carries the path and both
				// byte counts.
				Message message = handler.obtainMessage(DispatchHandler.HANDLER_MESSAGE_ON_PROGRESSED);
				Bundle bundle = new Bundle();
				bundle.putString(DispatchHandler.BUNDLE_FILE_PATH,path);
				bundle.putLong(DispatchHandler.BUNDLE_FILE_NOW,now);
				bundle.putLong(DispatchHandler.BUNDLE_FILE_TOTAL,total);
				message.setData(bundle);
				handler.sendMessage(message);
			}
		}

		@Override
		public void onDownloadSuccess(String path, String url, String omrUrl) {
			
		}

		/**
		 * 保存成功时回调，此时文件的dentry id 已经有了，fileId也就是dentry id
		 */
		@Override
		public void onUploadSuccess(String path, Dentry dentry, String md5) {
			if (TextUtils.isEmpty(path)) {
				Logger.e("CSFileUploadManager", "onSuccess but path is null：md5=" + md5);
			} else if( dentry.getINode() == null || dentry.getDentryId() == null || TextUtils.isEmpty(dentry.getDentryId().toString())){
				onException(null, path, false, new Exception("upload success but dentry id is null"));
			} else {
				Log.d("CSFileUploadManager", "onSuccess:" + path + "," + md5 + ",dentryMd5:" + dentry.getINode().getMd5());

				UploadInfo uploadInfo = getUploadInfo(path);
				// A success for a path with no cached or stored record creates one, taking the md5
				// from the callback or else from the inode.
				if (uploadInfo == null) {
					//没有对应的上传记录时新建一条
					if (TextUtils.isEmpty(md5)) {
						md5 = dentry.getINode().getMd5();
					}
					uploadInfo = new UploadInfo(ownerId, md5);
					uploadInfo.setPath(path);
					uploadInfos.add(uploadInfo);
				}

				// If the server inode has no md5, it is filled from the callback md5, then from
				// the record's md5. With neither, the upload is reported as failed and nothing is
				// saved.
				if (TextUtils.isEmpty(dentry.getINode().getMd5())) {
					if (TextUtils.isEmpty(md5)) {
						md5 = uploadInfo.getMD5();

						if (TextUtils.isEmpty(md5)) {
							onException(null, path, false, new Exception("upload success but no md5 error"));
							return;
						}
					}

					Log.d("CSFileUploadManager", "onSuccess and reset md5");
					dentry.getINode().setMd5(md5);
				}
				uploadInfo.setIsUploading(false);
				uploadInfo.setDentryId(dentry.getDentryId().toString());
				// When no progress callback arrived, total is still 0, so both counts come from
				// the inode size; a size of 5000 gives now=5000 and total=5000. Otherwise now is
				// raised to total so getProgress reads 100.
				if (uploadInfo.getTotal() == 0) {
					uploadInfo.setTotal(dentry.getINode().getSize());
					uploadInfo.setNow(dentry.getINode().getSize());
				} else {
					uploadInfo.setNow(uploadInfo.getTotal());
				}

				//保存
				UploadInfoDbOperator.saveOrUpdate(uploadInfo);

				// The dentry travels in message.obj, and the handler casts it back for
				// notifySuccess.
				Message message = handler.obtainMessage(DispatchHandler.HANDLER_MESSAGE_ON_SUCCESS);
				Bundle bundle = new Bundle();
				bundle.putString(DispatchHandler.BUNDLE_FILE_PATH,path);
				message.obj = dentry;
				message.setData(bundle);
				handler.sendMessage(message);
			}
		}
		
		/**
		 * 上传出现异常时回调
		 */
		@Override
		public void onException(String originId, String path, boolean arg2, Exception e) {

			// With no path the failure is only reported to the log service, never dispatched to
			// listeners.
			if (TextUtils.isEmpty(path)) {
				CustomerLogReportUtils.reportException(new FileTransmitException("but path is null"));
			}else{
				Log.d("CSFileUploadManager", "onException:" + path + "," + e.getMessage());

				// Failure resets progress to 0 and clears the uploading flag, and persists that,
				// so a later doUpload for this path is not dropped as already in flight.
				UploadInfo uploadInfo = getUploadInfo(path);
				if (uploadInfo != null) {
					uploadInfo.setNow(0);
					uploadInfo.setIsUploading(false);

					UploadInfoDbOperator.saveOrUpdate(uploadInfo);
				}

				// The handler takes the exception from message.obj. The message text is also
				// stored in the bundle, which setData has already attached.
				Message message = handler.obtainMessage(DispatchHandler.HANDLER_MESSAGE_ON_FAIL);
				Bundle bundle = new Bundle();
				bundle.putString(DispatchHandler.BUNDLE_FILE_PATH,path);
				message.setData(bundle);
				message.obj = e;
				bundle.putString(DispatchHandler.BUNDLE_FILE_ERROR,e.getMessage());
				CustomerLogReportUtils.reportException(new FileTransmitException("upload fail:" + ownerId + "," + path + ",reason:" + e.getMessage()));
				handler.sendMessage(message);
			}
		}
	};

	/**
	 * 构造函数
	 * @param userId 上传者id
	 */
	CSFileUploadManager(@NonNull String userId) {
		this.ownerId = userId;
		// Unfinished records are loaded before any callback can run, because getUploadInfo and the
		// callbacks add to uploadInfos. The main looper makes every listener callback run on the
		// main thread.
		uploadInfos = UploadInfoDbOperator.getUnfinishedUploadInfoList(userId);
		handler = new DispatchHandler(Looper.getMainLooper());
	}
	
	/**
	 * 上传文件
	 * @param uploadSupport
	 */
	public void doUpload(@NonNull final IUploadSupport uploadSupport) {
		// Work is scheduled on the RxJava io scheduler, so doUpload returns at once and results
		// reach callers only through registered listeners.
		RxJavaUtils.safeSubscribe(Observable.create(new Observable.OnSubscribe<Object>() {
			@Override
			public void call(Subscriber<? super Object> subscriber) {
				try {
					//缓存上传的原始路径
					String originPath = uploadSupport.getOriginalPath();
					// The original path is recorded before validation so isUploading reports true
					// immediately; every early return below removes it again.
					if (!TextUtils.isEmpty(originPath)) {
						uploadingPaths.add(originPath);
					}

					ContentServiceUploadEntity uploadEntity = uploadSupport.getUploadEntity();
					// An entity without a file or md5 fails at once, reported under the original
					// path because no absolute path is available.
					if (uploadEntity == null || uploadEntity.file == null || TextUtils.isEmpty(uploadEntity.fileMd5)) {
						FileTransmitException e = new FileTransmitException("do upload but no local path or file or md5");
						requestListener.onException(originPath,originPath,false,e);
						uploadingPaths.remove(originPath);
						return;
					}
					String path = uploadEntity.file.getAbsolutePath();
					
					// The first IUploadSupport registered for a path wins; a later one for the
					// same path is not stored while the first remains.
					addUploadSupport(path, uploadSupport);
					
					UploadInfo uploadInfo = getUploadInfo(path);
					if (uploadInfo != null) {
						//如果正在上传
						if (uploadInfo.isUploading()) {
							Log.d("CSFileUploadManager", "the file is uploading:" + path);
							uploadingPaths.remove(originPath);
							return;
						}
						
						//相同路径但md5不一致，以最新的md5为准
						if (!TextUtils.isEmpty(uploadInfo.getDentryId()) && !uploadEntity.fileMd5.equals(uploadInfo.getMD5())) {
							Log.d("CSFileUploadManager", "same file path but different md5:" + path + ",old md5:" + uploadInfo.getMD5() + ",new md5:" + uploadEntity.fileMd5);
							UploadInfoDbOperator.delete(uploadInfo);
							uploadInfos.remove(uploadInfo);
						}
					}

					int size = 10240;
					//准备好上传状态等信息
					prepareUploadInfo(path,uploadEntity);
					// A ContentServiceException from starting the transfer goes through
					// requestListener.onException, so the record and listeners see it like any
					// other failure.
					try {
						ContentService.instance.doUploadFile(IMSDKGlobalVariable.getContext(),uploadEntity,size, -1, -1, requestListener, true);
					} catch (ContentServiceException e) {
						e.printStackTrace();
						requestListener.onException(path,path,false,e);
					}
				} finally {
					// onCompleted runs on every exit, the early returns included, so the
					// subscription always terminates.
					subscriber.onCompleted();
				}
			}
		}).subscribeOn(Schedulers.io()));
	}
	
	/**
	 * Runs on the main thread after success or failure. Removing the support's original path from
	 * uploadingPaths is what stops a finished upload from counting as in progress.
	 */
	private void removeUploadSupport(String path) {
		IUploadSupport uploadSupport = uploadSupports.get(path);
		if(uploadSupport != null) {
			uploadSupports.remove(path);
			uploadingPaths.remove(uploadSupport.getOriginalPath());
		}
	}
	
	/**
	 * Listeners are called in list order with the dentry and the path the upload was tracked
	 * under.
	 */
	private void notifySuccess(Dentry dentry, String originPath, SyncArrayList<ICSFileUploadListener> syncListeners) {
		if (ArrayUtils.isEmpty(syncListeners)) {
			return;
		}
		
		int size = syncListeners.size();
		for (int i = 0; i < size; i++) {
			ICSFileUploadListener listener = syncListeners.get(i);
			listener.onSuccess(dentry,originPath);
		}
	}
	
	private void notifyProgress(long now, long total, String originPath, SyncArrayList<ICSFileUploadListener> syncListeners) {
		if (ArrayUtils.isEmpty(syncListeners)) {
			return;
		}
		
		int size = syncListeners.size();
		for (int i = 0; i < size; i++) {
			ICSFileUploadListener listener = syncListeners.get(i);
			listener.onProgress(originPath, now, total);
		}
	}
	
	/**
	 * Unlike the other two notifiers, this one skips null entries.
	 */
	private void notifyFail(String path, Exception e, SyncArrayList<ICSFileUploadListener> syncListeners) {
        if (ArrayUtils.isEmpty(syncListeners)) {
            return;
        }
        for (ICSFileUploadListener uploadListener : syncListeners) {
            if (uploadListener != null) {
                uploadListener.onFail(path,e);
            }
        }
	}
	
	private void addUploadSupport(String path, IUploadSupport uploadSupport) {
		if (!uploadSupports.containsKey(path)) {
			uploadSupports.put(path, uploadSupport);
		}
	}
	
	/**
	 * A new path gets a record with now=0 and the current server time, persisted first and cached
	 * only if the save succeeds. The record that is found or created is then flagged as uploading.
	 */
	private void prepareUploadInfo(@NonNull String path, @NonNull ContentServiceUploadEntity entity) {
		
        UploadInfo uploadInfo = getUploadInfo(path);
        if (uploadInfo == null) {
			uploadInfo = new UploadInfo(ownerId, entity.fileMd5);
			uploadInfo.setPath(path);
            uploadInfo.setNow(0);
            uploadInfo.setTime(IMServerTimeUtil.getInstance().computeServerTime());
            if( UploadInfoDbOperator.saveOrUpdate(uploadInfo) ) {
                uploadInfos.add(uploadInfo);
            }
        }
        uploadInfo.setIsUploading(true);
	}

	/**
	 * 移除上传监听器
	 * @param listener 监听器 {@link ICSFileUploadListener ICSFileUploadListener}
	 */
	public void removeUploadListener(@NonNull ICSFileUploadListener listener) {
		Log.d("CSFileUploadManager", "removeUploadListener:"+listener);
		listeners.remove(listener);
	}

	/**
	 * 附加上传监听器
	 * @param listener 监听器 {@link ICSFileUploadListener ICSFileUploadListener}
	 */
	public void addUploadListener(@NonNull ICSFileUploadListener listener) {

		Log.d("CSFileUploadManager", "addUploadListener:"+listener);

		// Adding a listener that is already registered has no effect.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}
	
	private IUploadSupport getUploadSupport(String path) {
		return uploadSupports.get(path);
	}

	/**
	 *
	 * @param originPath 原路径
	 * @return 是否正在上传此路径 true 正在上传
	 */
	public boolean isUploading(String originPath) {

		// Returns true if the path is in uploadingPaths, or else if its record is flagged as
		// uploading. The flag is not stored, so a record freshly loaded from the database counts
		// as not uploading.
		if (TextUtils.isEmpty(originPath)) {
			return false;
		}

		if (!uploadingPaths.contains(originPath)) {
			UploadInfo uploadInfo = getUploadInfo(originPath);
			if (uploadInfo == null || !uploadInfo.isUploading()) {
				return false;
			}
		}

        return true;
    }

	@NonNull
    public List<IUploadInfo> getUploadInfoList(){
		// Returns a new list, so callers cannot change the cache through it.
		List<IUploadInfo> uploadInfoList = new ArrayList<>();
		uploadInfoList.addAll(uploadInfos);
        return uploadInfoList;
		
	}

	/**
	 * Scans a copy of the cache so concurrent additions don't disturb the loop, and matches on the
	 * exact path string. On a miss it queries the database for this owner and caches any hit.
	 */
	public UploadInfo getUploadInfo(String path) {
		UploadInfo uploadInfo = null;
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		if (!ArrayUtils.isEmpty(uploadInfos)) {
			ArrayList<UploadInfo> list = new ArrayList<>();
			list.addAll(uploadInfos);
			for (UploadInfo info : list) {
				if (path.equals(info.getPath())) {
					uploadInfo = info;
					break;
				}
			}
		}
		if (uploadInfo == null) {
			uploadInfo = loadUploadInfoFromDb(path);
			if (uploadInfo != null) {
				uploadInfos.add(uploadInfo);
			}
		}
		return uploadInfo;
	}
	
	private UploadInfo loadUploadInfoFromDb(String path) {
		return UploadInfoDbOperator.getUploadInfoByPath(ownerId, path);
	}
	
	public void cancelUpload(String path) {

	}
	
	/**
	 * Because the record comes through getUploadInfo, a record held only in the database is loaded
	 * into the cache before it is removed from both.
	 */
	public void deleteUploadInfo(String path) {
		UploadInfo uploadInfo = getUploadInfo(path);
		uploadInfos.remove(uploadInfo);
		UploadInfoDbOperator.delete(uploadInfo);
	}

	/**
	 * Queries the database directly, bypassing the cache.
	 */
	public UploadInfo getUploadInfoByDentryID(String dentryId) {
		return UploadInfoDbOperator.getUploadInfoByDentry(ownerId, dentryId);
	}

	/**
	 * Queries the database directly, bypassing the cache.
	 */
	public UploadInfo getUploadInfoByMD5(String md5) {
		return UploadInfoDbOperator.getUploadInfoByMD5(ownerId, md5);
	}

	/**
	 * Clears the cache and all of this owner's stored records.
	 */
	public void deleteAllUploadInfo() {
		uploadInfos.clear();
		UploadInfoDbOperator.deleteAllUploadInfo(ownerId);
	}


	/**
	 * 回调分发器
	 */
	private class DispatchHandler extends Handler {

		/**
		 * 成功
		 */
		private static final int HANDLER_MESSAGE_ON_SUCCESS = 0;
		/**
		 * 进度更新
		 */
		private static final int HANDLER_MESSAGE_ON_PROGRESSED = 1;
		/**
		 * 失败
		 */
		private static final int HANDLER_MESSAGE_ON_FAIL = 2;

		private final static String BUNDLE_FILE_PATH = "PATH";
		private final static String BUNDLE_FILE_NOW = "NOW";
		private final static String BUNDLE_FILE_TOTAL = "TOTAL";
		private final static String BUNDLE_FILE_ERROR = "ERROR";

		DispatchHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Progress is not dispatched without listeners; success and failure still go on so
			// that removeUploadSupport runs and the path leaves uploadingPaths.
			if (ArrayUtils.isEmpty(listeners) && msg.what == HANDLER_MESSAGE_ON_PROGRESSED) {
				return;
			}
			Bundle bundle = msg.getData();
			if (bundle == null) {
				return;
			}
			String originPath = bundle.getString(BUNDLE_FILE_PATH);
			if (TextUtils.isEmpty(originPath)) {
				return;
			}
			// Listeners are copied before dispatch, so adding or removing one during a callback
			// does not affect the current round.
			SyncArrayList<ICSFileUploadListener> syncListenerList = new SyncArrayList<ICSFileUploadListener>();
			syncListenerList.addAll(listeners);
			switch (msg.what) {
				case HANDLER_MESSAGE_ON_PROGRESSED:
					long now = bundle.getLong(BUNDLE_FILE_NOW);
					long total = bundle.getLong(BUNDLE_FILE_TOTAL);
					notifyProgress(now,total,originPath,syncListenerList);
					break;
				case HANDLER_MESSAGE_ON_SUCCESS:
					Dentry dentry = (Dentry)msg.obj;
					notifySuccess(dentry,originPath,syncListenerList);
					//移除原路径对应的IUploadSupport
					removeUploadSupport(originPath);
					break;
				case HANDLER_MESSAGE_ON_FAIL:
					Exception e = (Exception)msg.obj;
					notifyFail(originPath,e,syncListenerList);
					removeUploadSupport(originPath);
					break;
					default:
			}
		}
	}
}
