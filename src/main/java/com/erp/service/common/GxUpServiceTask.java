/*
 * Uploads one local file to the content service. It switches the CsManager SDK to the requested
 * environment, fetches an upload session for uid from BzPost, builds a Dentry from the file name
 * and the session's path, and uploads with the session string parsed as a UUID. Upload callbacks
 * are forwarded to the caller's listener, and after success the returned JSON is parsed again to
 * report a download URL through onUpFilePathGetted. startUpLoadFileUseRx fetches the session on an
 * io thread and starts the upload on the main thread, while startUpLoadFile does every step on
 * NDApp.threadPool.
 */
package com.erp.service.common;

import android.content.Context;

import com.erp.service.app.NDApp;
import com.erp.service.bz.BzPost;
import com.erp.service.entity.SessionEntity;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.model.ExtendUploadData;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.IOException;
import java.util.UUID;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GxUpServiceTask {

	private String localFilePath, fileName, uid;

	private Context context;

	private boolean isPublic;

	/**
	 * Static, so shared by all instances; holds the environment most recently applied by any task.
	 */
	private static ProtocolConstant.ENV_TYPE envType = ProtocolConstant.ENV_TYPE.PRE_FORMAL;

	private MyIDataProcessListener mIDataProcessListener;

	/**
	 * Adds one callback for the download URL derived after a successful upload.
	 */
	public interface MyIDataProcessListener extends IDataProcessListener {
		public void onUpFilePathGetted(String url, String localFilePath);
	}

	public GxUpServiceTask(Context context, String uid, String localFilePath, String fileName, boolean isPublic,
			MyIDataProcessListener mIDataProcessListener) {
		this.localFilePath = localFilePath;
		this.fileName = fileName;
		this.context = context;
		this.isPublic = isPublic;
		this.uid = uid;
		this.mIDataProcessListener = mIDataProcessListener;
	}

	/**
	 * 
	 * @param newEnvType
	 *            申请到的session是什么环境的
	 */
	private void checkAndResetCsEnv(ProtocolConstant.ENV_TYPE newEnvType) {
		// FORMAL and FORMAL_B both select the formal SDK, AWS selects AWS, and PRE_FORMAL or any
		// other value selects pre-formal; a null argument throws NullPointerException from the
		// switch before envType changes.
		switch (newEnvType) {
		case FORMAL:
			CsManager.setAllCsSDKForFORMAL();
			break;
		case FORMAL_B:
			CsManager.setAllCsSDKForFORMAL();
			break;
		case AWS:
			CsManager.setAllCsSDKForAWS();
			break;
		case PRE_FORMAL:
			CsManager.setAllCsSDKForPreFORMAL();
			break;
		default:
			CsManager.setAllCsSDKForPreFORMAL();
			break;
		}
		envType = newEnvType;
	}

	/**
	 * Inside, envType refers to this parameter, which shadows the static field. The returned
	 * Subscription covers the session fetch; the upload started in onNext is not tied to it, so
	 * unsubscribing later does not stop it.
	 */
	public Subscription startUpLoadFileUseRx(final ProtocolConstant.ENV_TYPE envType) {
		Subscription subscription = Observable.create(new Observable.OnSubscribe<SessionEntity>() {

			@Override
			public void call(Subscriber<? super SessionEntity> subscriber) {
				// An exception thrown here, such as from a null environment or from getSession, is
				// delivered to onError instead of onNext.
				checkAndResetCsEnv(envType);
				SessionEntity sessionEntity = BzPost.getSession(uid, envType);
				subscriber.onNext(sessionEntity);
				subscriber.onCompleted();
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<SessionEntity>() {

			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				if (mIDataProcessListener != null) {
					// No upload has started, so the remote URL is null and isDownFile false; a
					// Throwable that is not an Exception is wrapped because the listener takes an
					// Exception.
					mIDataProcessListener.onNotifyPostFail(null, localFilePath, false, e instanceof Exception ? (Exception) e : new Exception(e));
				}
			}

			@Override
			public void onNext(final SessionEntity sessionEntity) {
				// A null session ends the task with no callback at all, since onCompleted does
				// nothing.
				if (sessionEntity != null) {
					// isPublic true gives scope 1, false gives scope 0; the remote directory comes
					// from the session, not the caller.
					Dentry dentry = new Dentry.DentryBuilder().setName(fileName).setScope(isPublic ? 1 : 0).setPath(sessionEntity.getPath()).build();
					ExtendUploadData extendUploadData = new ExtendUploadData();
					extendUploadData.setExpireDays(0);
					if (mIDataProcessListener != null) {
						try {
							dentry.upload(localFilePath, extendUploadData, context, UUID.fromString(sessionEntity.getSession()), new IDataProcessListener() {

								@Override
								public void onNotifyProgress(String remoteUrl, String localFilePath, boolean isDownFile, long progress, long total) {
									mIDataProcessListener.onNotifyProgress(remoteUrl, localFilePath, isDownFile, progress, total);
								}

								@Override
								public void onNotifyPostFail(String remoteUrl, String localFilePath, boolean isDownFile, Exception exception) {
									mIDataProcessListener.onNotifyPostFail(remoteUrl, localFilePath, isDownFile, exception);
								}

								@Override
								public void onNotifyBeginExecute(String remoteUrl, String localFilePath, boolean isDownFile) {
									mIDataProcessListener.onNotifyBeginExecute(remoteUrl, localFilePath, isDownFile);
								}

								@Override
								public void onNotifyPostExecute(String remoteUrl, String localFilePath, boolean isDownFile, Object postExecuteResult) {
									// The raw result is forwarded first, then read as JSON into a
									// Dentry, ignoring fields Dentry lacks. Its path is turned
									// into a download URL by CsManager. If parsing fails, the
									// listener has had onNotifyPostExecute but never gets
									// onUpFilePathGetted.
									mIDataProcessListener.onNotifyPostExecute(remoteUrl, localFilePath, isDownFile, postExecuteResult);
									ObjectMapper objectMapper = new ObjectMapper();
									objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
									try {
										Dentry dentry = objectMapper.readValue(postExecuteResult.toString(), Dentry.class);
										if (dentry != null) {
											mIDataProcessListener.onUpFilePathGetted(CsManager.getDownCsUrlByRangePath(dentry.getPath()), localFilePath);
										}
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
							});
						} catch (DaoException e) {
							e.printStackTrace();
							// Reported like the session-error case, with a null remote URL and
							// isDownFile false.
							mIDataProcessListener.onNotifyPostFail(null, localFilePath, false, e);
						}
					} else {
						try {
							// Without a listener the upload still runs with a null callback, and a
							// DaoException is only printed.
							dentry.upload(localFilePath, extendUploadData, context, UUID.fromString(sessionEntity.getSession()), null);
						} catch (DaoException e) {
							e.printStackTrace();
						}
					}
				}

			}

		});
		return subscription;
	}

	public void startUpLoadFile(final ProtocolConstant.ENV_TYPE envType) {
		// Same steps as startUpLoadFileUseRx, but listener callbacks are not moved to the main
		// thread and there is no Subscription to cancel. An exception from getSession ends the
		// runnable with no listener callback.
		NDApp.threadPool.submit(new Runnable() {

			@Override
			public void run() {
				checkAndResetCsEnv(envType);
				SessionEntity sessionEntity = BzPost.getSession(uid, envType);
				if (sessionEntity != null) {
					Dentry dentry = new Dentry.DentryBuilder().setName(fileName).setScope(isPublic ? 1 : 0).setPath(sessionEntity.getPath()).build();
					ExtendUploadData extendUploadData = new ExtendUploadData();
					extendUploadData.setExpireDays(0);
					if (mIDataProcessListener != null) {
						try {
							dentry.upload(localFilePath, extendUploadData, context, UUID.fromString(sessionEntity.getSession()), new IDataProcessListener() {

								@Override
								public void onNotifyProgress(String remoteUrl, String localFilePath, boolean isDownFile, long progress, long total) {
									mIDataProcessListener.onNotifyProgress(remoteUrl, localFilePath, isDownFile, progress, total);
								}

								@Override
								public void onNotifyPostFail(String remoteUrl, String localFilePath, boolean isDownFile, Exception exception) {
									mIDataProcessListener.onNotifyPostFail(remoteUrl, localFilePath, isDownFile, exception);
								}

								@Override
								public void onNotifyBeginExecute(String remoteUrl, String localFilePath, boolean isDownFile) {
									mIDataProcessListener.onNotifyBeginExecute(remoteUrl, localFilePath, isDownFile);
								}

								@Override
								public void onNotifyPostExecute(String remoteUrl, String localFilePath, boolean isDownFile, Object postExecuteResult) {
									mIDataProcessListener.onNotifyPostExecute(remoteUrl, localFilePath, isDownFile, postExecuteResult);
									ObjectMapper objectMapper = new ObjectMapper();
									objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
									try {
										Dentry dentry = objectMapper.readValue(postExecuteResult.toString(), Dentry.class);
										if (dentry != null) {
											mIDataProcessListener.onUpFilePathGetted(CsManager.getDownCsUrlByRangePath(dentry.getPath()), localFilePath);
										}
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
							});
						} catch (DaoException e) {
							e.printStackTrace();
							mIDataProcessListener.onNotifyPostFail(null, localFilePath, false, e);
						}
					} else {
						try {
							dentry.upload(localFilePath, extendUploadData, context, UUID.fromString(sessionEntity.getSession()), null);
						} catch (DaoException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
	}
}
