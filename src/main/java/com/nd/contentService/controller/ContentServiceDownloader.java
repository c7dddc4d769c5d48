/*
 * Downloads one cloud-drive file through Dentry.download on a background thread, checking the
 * entity's session before it starts and reporting progress, success and failures to a
 * ContentServiceRequestListener. startDownload hands off to download, which may refresh the
 * session through the listener's onRefreshSession and then starts the transfer with an
 * IDataProcessListener callback. A 403 answer, whether thrown straight away or sent to
 * onNotifyPostFail, clears the session and retries once after a refresh. The retry limit lives in
 * the instance field mRetryTime and is never reset, so a ContentServiceDownloader allows at most
 * one counted session refresh across all downloads it runs.
 */
package com.nd.contentService.controller;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.app.factory.tbdx.R;
import com.nd.contentService.ContentServiceException;
import com.nd.contentService.ContentServiceUploadEntity;
import com.nd.contentService.interfaces.ContentServiceRequestListener;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datalayer.manager.SdkManager;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.File;
import java.util.UUID;

/**
 * 下载功能类
 * 
 */
public class ContentServiceDownloader {

	private static final String TAG = "ContentServiceDownloader";

	/**
	 * Shift amount for progress throttling: shifting the byte difference left by 4 multiplies it
	 * by 16.
	 */
	private static final int NOTIFY_LIMIT = 4;

	/**
	 * Counts session refreshes made because the session was empty; once it reaches 1,
	 * checkSessionValid throws for every later call unless scope is 1.
	 */
	private int mRetryTime = 0;

	/**
	 * 开始下载云盘端文档
	 * 
	 * @param context
	 * @param entity
	 *            要下载的文件实体
	 * @param listener
	 */
	public void startDownload(final Context context, final ContentServiceUploadEntity entity, final ContentServiceRequestListener listener) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				Log.v("xxxxxx", "url:" + entity.path + " size:" + entity.size);
				try {
					// Any exception from the session check, UUID parsing or the download start is
					// sent to the listener, not to the caller.
					download(context, entity, listener);
				} catch (Exception e) {
					if (listener != null)
						listener.onException(entity.url, "", true, e);
				}
			}

		}).start();

	}

	/**
	 * 开始下载云盘端文档
	 * 
	 * @param entity
	 * @param listener
	 * @throws Exception
	 */
	private void download(final Context context, final ContentServiceUploadEntity entity, final ContentServiceRequestListener listener) throws Exception {

		// 重新获取session 是否过期或无权限
		if (!checkSessionValid(context, entity, listener, true)) {
			Logger.e(TAG, "checkSessionValid error");
			throw new ContentServiceException(getFailMsg(context));
		}

		// UUID.fromString throws IllegalArgumentException for a malformed dentryId, and that
		// exception ends up in listener.onException.
		final Dentry dentry = new Dentry.DentryBuilder().setPath(entity.path).setDentryId(UUID.fromString(entity.dentryId)).build();

		final File file = new File(entity.file.getAbsolutePath());
		// An existing file is removed first, so the size check in onNotifyPostExecute only sees
		// bytes written by this download.
		if (file.exists()) {
			file.delete();
		}
		final IDataProcessListener helistener = new IDataProcessListener() {

			long notifySize = 0;

			@Override
			public void onNotifyProgress(String remoteUrl, String localFilePath, boolean isDownFile, long progress, long total) {

				Log.e("xxxxxx", " onNotifyProgress:" + progress + "total:" + total);
				// Example: with total 1600 and the last report at 100, progress 201 gives 101 << 4
				// = 1616 > 1600, so it is reported. Reports therefore come roughly every sixteenth
				// of the file, plus the first callback.
				if (notifySize == 0 || ((progress - notifySize) << NOTIFY_LIMIT) > total) { // 2^4 = 16 ; 控制广播次数，避免对性能产生影响
					if (listener != null)
						listener.onProgressed(entity.url, progress, total);
					notifySize = progress;
				}
			}

			@Override
			public void onNotifyPostFail(String remoteUrl, String localFilePath, boolean isDownFile, Exception e) {
				Log.e("xxxxxx", "onNotifyPostFail");
				if (checkIsSessionInValid(e)) {
					entity.session = "";
					// The retry reuses this same listener object, so notifySize and the file check
					// carry over to the second attempt.
					if (mRetryTime < 1) {
						final IDataProcessListener processListener = this;
						// for async
						new Thread(new Runnable() {

							@Override
							public void run() {
								try {
									// Passing false skips the first refresh; because the session
									// was just cleared, the empty-session branch increments
									// mRetryTime and refreshes.
									if (checkSessionValid(context, entity, listener, false)) {
										Dentry.download(entity.file.getAbsolutePath(), dentry, entity.size, false, UUID.fromString(entity.session), processListener);
									}
								} catch (Exception e) {
									if (listener != null)
										listener.onException(entity.url, "", true, e);
								}
							}
						}).start();
						return;
					}
				}
				if (listener != null)
					listener.onException(entity.url, "", true, e);
			}

			@Override
			public void onNotifyBeginExecute(String remoteUrl, String localFilePath, boolean isDownFile) {
				Log.e("xxxxxx", "onNotifyBeginExecute");
			}

			@Override
			public void onNotifyPostExecute(String remoteUrl, String localFilePath, boolean isDownFile, Object result) {
				Log.e("xxxxxx", "onNotifyPostExecute");
				// Success is reported only if a non-empty regular file exists at the target path;
				// otherwise it counts as a failure.
				if (!file.exists() || !file.isFile() || file.length() <= 0) {
					if (listener != null) {
						listener.onException(entity.url, "", true, new ContentServiceException(getFailMsg(null)));
					}
					return;
				}
				if (listener != null)
					listener.onDownloadSuccess(entity.url, entity.file.getAbsolutePath(), "");
			}

		};

		try {
			// 调用下载方法 entity.size是文件大小
			Dentry.download(entity.file.getAbsolutePath(), dentry, entity.size, false, UUID.fromString(entity.session), helistener);
		} catch (Exception e) {
			if (checkIsSessionInValid(e)) {
				// When Dentry.download throws 403 directly, the session is refreshed and the
				// download is started once more with the same listener.
				entity.session = "";
				if (mRetryTime < 1) {
					// checkSessionValid either returns true or throws, so the return below is
					// reached only after the retry has been started.
					if (checkSessionValid(context, entity, listener, false)) {
						Dentry.download(entity.file.getAbsolutePath(), dentry, entity.size, false, UUID.fromString(entity.session), helistener);
					}
					return;
				}
			}

			if (null == e)
				throw new ContentServiceException(getFailMsg(context));
			else
				throw e;
		}
	}

	public String getFailMsg(Context context) {
		String msg;

		// With no context, the application context from SdkManager is used.
		if (context == null)
			context = SdkManager.sharedManager().getApp().getApplicationContext();

		try {
			msg = context.getString(R.string.contentservicesdk_is_download_fail);
		} catch (Exception e) {
			// If the resource lookup fails, the exception message becomes the failure text.
			msg = e.getMessage();
		}
		return msg;
	}

	public boolean checkSessionValid(final Context context, final ContentServiceUploadEntity entity, final ContentServiceRequestListener listener, boolean isCheckLocalFirst)
			throws Exception {
		if (entity.scope == 1) { // scope 为 1 时无需检查session
			return true;
		}

		if (mRetryTime >= 1) {
			Logger.e(TAG, "onRefreshSession , session is empty ， retryTime = " + mRetryTime);
			throw new ContentServiceException(getFailMsg(context));
		}

		if (listener == null) {
			throw new ContentServiceException(getFailMsg(context));
		}

		// The first call asks the listener for a session without counting it as a retry.
		if (isCheckLocalFirst) {
			try {
				listener.onRefreshSession(entity);
			} catch (ResourceException e) {
				e.printStackTrace();
				if (e.getExtraErrorInfo() != null) {
					Logger.e(TAG, "onRefreshSession error :" + e.getExtraErrorInfo().getMessage());
				} else {
					Logger.e(TAG, "onRefreshSession error :" + e.toString());
				}
				throw e;
			}
		}

		// A refresh that still leaves the session empty consumes the single allowed retry before
		// asking again.
		if (TextUtils.isEmpty(entity.session)) {
			try {
				mRetryTime++;
				entity.session = "";
				listener.onRefreshSession(entity);
			} catch (ResourceException e) {
				e.printStackTrace();
				if (e.getExtraErrorInfo() != null) {
					Logger.e(TAG, "onRefreshSession error :" + e.getExtraErrorInfo().getMessage());
				} else {
					Logger.e(TAG, "onRefreshSession error :" + e.toString());
				}
				throw e;
			}
		}

		// The method never returns false: an empty session after refreshing ends in an exception.
		if (TextUtils.isEmpty(entity.session)) {
			Logger.e(TAG, "after onRefreshSession , session is empty");
			throw new ContentServiceException(getFailMsg(context));
		}
		return true;
	}

	/**
	 * Returns true only for a DaoException or ResourceException whose status code is 403; null or
	 * other exceptions give false.
	 */
	private boolean checkIsSessionInValid(Exception e) {
		boolean isSessionInValid = false;
		if (e != null) {
			if (e instanceof DaoException) {
				DaoException daoe = (DaoException) e;
				if (daoe.getStatus() != null) {
					switch (daoe.getStatus().getCode()) {
					case 403: {
						isSessionInValid = true;
						break;
					}
					default:
						break;
					}
				}
			} else if (e instanceof ResourceException) {
				ResourceException rse = (ResourceException) e;
				if (rse.getStatus() != null) {
					switch (rse.getStatus().getCode()) {
					case 403: {
						isSessionInValid = true;
						break;
					}
					default:
						break;
					}
				}
			}
		}
		return isSessionInValid;
	}
}
