/*
 * Downloads content entries on background threads and reports progress, success and failure to a
 * transmit listener or, when one is given, an exception listener. Both entry points delete any
 * existing local file, build a Dentry and call Dentry.download with an IDataProcessListener that
 * throttles progress updates and judges success by a non-empty local file. The entity-based path
 * first obtains a session through listener.onRefreshSession. On a 403 from a DaoException or
 * ResourceException it clears the session and retries once, gated by mRetryTime, which is shared
 * by every download on the instance. Failures go to the exception listener if present, otherwise
 * to onFail with the server's extra error message or a localized failure string.
 */
package com.nd.contentService;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datalayer.manager.SdkManager;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.File;
import java.util.UUID;

/**
 * 下载
 */
public class ContentService_Download {

	private static final String TAG = "ContentService_Download";

	private static final int NOTIFY_LIMIT = 4;

	/**
	 * Counts session refreshes made because entity.session was empty, for the life of this
	 * instance and across all its downloads. Once it reaches 1, checkSessionValid throws for
	 * entities whose scope is not 1, and both 403 retry paths are skipped.
	 */
	private int mRetryTime = 0;

	/**
	 * Runs the id-based download on a new thread. dentryId must be a UUID string; otherwise
	 * UUID.fromString throws and the error is reported below. No path is given, so the Dentry is
	 * built from its id alone. If neither listener is set, a failure only prints a stack trace.
	 */
	void startDownload(final String url, final String dentryId, final int size,
			final UUID session, final String filePath,
			final ContentServiceTransmitListener listener,
			final ContentServiceExceptionListener exceptionListener) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				Log.v("xxxxxx", "url:" + url + " size:" + size);
				try {
					download(null, UUID.fromString(dentryId), filePath, size,
							session, listener, exceptionListener, url);
				} catch (Exception e) {
					e.printStackTrace();
					if (null != exceptionListener) {
						exceptionListener.onException(url, "", true, e);
					} else if (null != listener) {
						// For DaoException and ResourceException the server's extra error message
						// is preferred; every other case gets the localized failure string.
						if (e instanceof DaoException) {
							if (null != ((DaoException) e).getExtraErrorInfo()) {
								listener.onFail(
										url,
										((DaoException) e).getExtraErrorInfo()
												.getMessage(), 0);
							} else {
								listener.onFail(url, getFailMsg(null), 0);
							}
						} else if (e instanceof ResourceException) {
							if (null != ((ResourceException) e)
									.getExtraErrorInfo()) {
								listener.onFail(
										url,
										((ResourceException) e)
												.getExtraErrorInfo()
												.getMessage(), 0);
							} else {
								listener.onFail(url, getFailMsg(null), 0);
							}
						} else {
							listener.onFail(url, getFailMsg(null), 0);
						}
					}

				}
			}
		}).start();
	}

	/**
	 * Throws whatever the Dentry builder or Dentry.download throws; the caller's catch turns that
	 * into a listener report.
	 */
	private void download(String path, UUID dentryId, final String saveFileLocal,
			int size, final UUID session,
			final ContentServiceTransmitListener listener,
			final ContentServiceExceptionListener exceptionListener,
			final String url) throws Exception {
		Dentry dentry = new Dentry.DentryBuilder().setPath(path)
				.setDentryId(dentryId).build();
		final File file = new File(saveFileLocal);
		// The success check in onNotifyPostExecute looks only at whether the file exists and is
		// non-empty, so a leftover file would make a failed download look successful.
		if (file.exists()) {
			file.delete();
		}
		IDataProcessListener helistener = new IDataProcessListener() {

			// Progress value of the last report; 0 means nothing has been reported yet, so the
			// first callback always goes through.
			long notifySize = 0;

			@Override
			public void onNotifyProgress(final String remoteUrl,
					final String localFilePath, final boolean isDownFile,
					final long progress, final long total) {
				Log.e("xxxxxx", " onNotifyProgress:" + progress + "total:"
						+ total);
				// The shift multiplies by 16, so a report is sent once progress has advanced more
				// than a sixteenth of total. Example: total 1600, last report at 200, next report
				// at progress 301 or more.
				if (notifySize == 0 || ((progress - notifySize) << 4) > total) {
					if (null != listener) {
						listener.onProgressed(url, progress, total);
					}
					notifySize = progress;
				}
			}

			@Override
			public void onNotifyPostFail(final String remoteUrl,
					final String localFilePath, final boolean isDownFile,
					final Exception e) {

				// These branches only log; the listener report follows after them.
				if (null == e) {
					Logger.e(TAG, "onNotifyPostFail : message is null");
				} else if (e instanceof ResourceException) {
					if (null != ((ResourceException) e).getExtraErrorInfo()) {
						Logger.e(
								TAG,
								"onNotifyPostFail ResourceException :"
										+ ((ResourceException) e)
												.getExtraErrorInfo()
												.getMessage());
					} else {
						Logger.e(TAG, "onNotifyPostFail ResourceException :"
								+ e.toString());
					}
				} else if (e instanceof DaoException) {
					if (null != ((DaoException) e).getExtraErrorInfo()) {
						Logger.e(
								TAG,
								"onNotifyPostFail DaoException :"
										+ ((DaoException) e)
												.getExtraErrorInfo()
												.getMessage());
					} else {
						Logger.e(TAG, "onNotifyPostFail DaoException :"
								+ e.toString());
					}
				} else {
					final String message = e.getMessage();
					if (TextUtils.isEmpty(message)) {
						Logger.e(TAG, "onNotifyPostFail : message is null");
					} else {
						Logger.e(TAG, "onNotifyPostFail : " + message);
					}

				}

				// The exception listener receives the exception as given, which may be null.
				if (null != exceptionListener) {
					exceptionListener.onException(remoteUrl, localFilePath,
							isDownFile, e);
				} else if (null != listener) {
					// Like the other failure paths, this one reports the url.
					listener.onFail(url,
							null != e ? e.getMessage() : getFailMsg(null), 0);
				}
			}

			@Override
			public void onNotifyBeginExecute(final String remoteUrl,
					final String localFilePath, final boolean isDownFile) {
				Log.e("xxxxxx", "onNotifyBeginExecute");
			}

			@Override
			public void onNotifyPostExecute(final String remoteUrl,
					final String localFilePath, final boolean isDownFile,
					final Object result) {
				Log.e("xxxxxx", "onNotifyPostExecute");
				// The result object is ignored; success depends only on the file on disk.
				if (file.exists() && file.isFile() && file.length() > 0) {
					if (null != listener) {
						listener.onSuccess(url, saveFileLocal, "");
					}
				} else if (null != exceptionListener) {
					exceptionListener
							.onException(
									url,
									"",
									true,
									new ContentServiceException(
											getFailMsg(null)));
				} else if (null != listener) {
					listener.onFail(url, getFailMsg(null), 0);
				}
			}
		};

		Dentry.download(saveFileLocal, dentry, size, false, session, helistener);
	}

	/**
	 * Runs the entity-based download on a new thread. Any exception, including one from the
	 * session check, is routed through noticeException.
	 */
	void startDownload(final Context context,
			final ContentServiceUploadEntity entity,
			final ContentServiceTransmitListener listener,
			final ContentServiceExceptionListener exceptionListener) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				Log.v("xxxxxx", "url:" + entity.path + " size:" + entity.size);
				try {
					download(context, entity, listener, exceptionListener);
				} catch (Exception e) {
					noticeException(context, e, entity, listener,
							exceptionListener);
				}
			}
		}).start();
	}

	/**
	 * When entity.scope is not 1, the session is checked before anything is deleted, with
	 * isCheckLocalFirst true. That makes one onRefreshSession call that does not count against
	 * mRetryTime. With scope 1 no check happens, but entity.session must still parse as a UUID
	 * below.
	 */
	private void download(final Context context, final ContentServiceUploadEntity entity,
			final ContentServiceTransmitListener listener,
			final ContentServiceExceptionListener exceptionListener)
			throws Exception {
		if (!checkSessionValid(context, entity, listener, true)) {
			Logger.e(TAG, "checkSessionValid error");
			throw new ContentServiceException(getFailMsg(context));
		}
		final Dentry dentry = new Dentry.DentryBuilder().setPath(entity.path)
				.setDentryId(UUID.fromString(entity.dentryId)).build();
		final File file = new File(entity.file.getAbsolutePath());
		if (file.exists()) {
			file.delete();
		}
		IDataProcessListener helistener = new IDataProcessListener() {

			// Progress value of the last report; the retried download reuses this listener, so the
			// value carries over.
			long notifySize = 0;

			@Override
			public void onNotifyProgress(final String remoteUrl,
					final String localFilePath, final boolean isDownFile,
					final long progress, final long total) {
				Log.e("xxxxxx", " onNotifyProgress:" + progress + "total:"
						+ total);
				if (notifySize == 0 || ((progress - notifySize) << 4) > total) {
					if (null != listener) {
						listener.onProgressed(entity.url, progress, total);
					}
					notifySize = progress;
				}
			}

			@Override
			public void onNotifyPostFail(final String remoteUrl,
					final String localFilePath, final boolean isDownFile,
					final Exception e) {
				Log.e("xxxxxx", "onNotifyPostFail");

				// A 403 counts as an expired session. Trace: mRetryTime is 0, so the retry runs.
				// checkSessionValid finds the cleared session, raises mRetryTime to 1 and asks the
				// listener for a new one. A second 403 then finds mRetryTime at 1 and falls
				// through to report the failure.
				if (checkIsSessionInValid(e)) {
					entity.session = "";
					if (mRetryTime < 1) {
						// The retry is given this same callback object, so its progress throttle
						// and retry logic carry over to the new attempt.
						final IDataProcessListener processListener = this;
						new Thread(new Runnable() {

							@Override
							public void run() {
								try {
									// checkSessionValid either returns true or throws; a throw
									// lands in noticeException.
									if (checkSessionValid(context, entity,
											listener, false)) {

										Dentry.download(
												entity.file.getAbsolutePath(),
												dentry,
												entity.size,
												false,
												UUID.fromString(entity.session),
												processListener);
									}
								} catch (Exception e1) {
									noticeException(context, e1, entity,
											listener, exceptionListener);
								}
							}
						}).start();
						// Returning skips the failure report, so only the retried attempt's
						// outcome reaches the listeners.
						return;
					}
				}
				// The exception's own message is used when an exception is present, even if that
				// message is null.
				String failMsg = getFailMsg(context);
				if (null != e) {
					failMsg = e.getMessage();
				}

				if (null != exceptionListener) {
					exceptionListener.onException(entity.url, "", true, e);
				} else if (null != listener) {
					listener.onFail(entity.url, failMsg, 0);
				}
			}

			@Override
			public void onNotifyBeginExecute(final String remoteUrl,
					final String localFilePath, final boolean isDownFile) {
				Log.e("xxxxxx", "onNotifyBeginExecute");
			}

			@Override
			public void onNotifyPostExecute(final String remoteUrl,
					final String localFilePath, final boolean isDownFile,
					final Object result) {
				Log.e("xxxxxx", "onNotifyPostExecute");
				if (file.exists() && file.isFile() && file.length() > 0) {
					if (null != listener) {
						listener.onSuccess(entity.url, entity.file.getAbsolutePath(), "");
					}
				} else if (null != exceptionListener) {
					exceptionListener
							.onException(
									entity.url,
									"",
									true,
									new ContentServiceException(
											getFailMsg(null)));
				} else if (null != listener) {
					listener.onFail(entity.url, getFailMsg(null), 0);
				}
			}
		};

		// Exceptions raised by the call itself, not sent through the callbacks, are handled here.
		try {
			Dentry.download(entity.file.getAbsolutePath(), dentry, entity.size,
					false, UUID.fromString(entity.session), helistener);
		} catch (final Exception e) {
			// A 403 thrown straight from the call is handled like one sent to onNotifyPostFail.
			// The session is cleared so that checkSessionValid asks the listener for a new one,
			// and the download is restarted with the same listener.
			if (checkIsSessionInValid(e)) {
				// checkSessionValid replaces the cleared session before it is passed to
				// UUID.fromString; that call throws if no valid UUID replaces it.
				entity.session = "";
				if (mRetryTime < 1) {
					if (checkSessionValid(context, entity, listener, false)) {
						Dentry.download(entity.file.getAbsolutePath(), dentry,
								entity.size, false, UUID.fromString(entity.session),
								helistener);
					}
					// An exception from this retry, including one thrown by checkSessionValid,
					// propagates to startDownload's catch and so to noticeException.
					return;
				}
			}
			// Exceptions other than a 403 that can still be retried are rethrown unchanged.
			if (null == e) {
				throw new ContentServiceException(getFailMsg(context));
			} else {
				throw e;
			}

		}
	}

	/**
	 * With a null context, the SDK application's context is used. If getString throws, the
	 * exception's message is returned instead and may be null.
	 */
	public String getFailMsg(final Context context) {

		Context myAPPContext;
		if (context == null) {
			myAPPContext = SdkManager.sharedManager().getApp()
					.getApplicationContext();
		} else {
			myAPPContext = context;
		}

		String failMsg;
		try {
			failMsg = myAPPContext
					.getString(R.string.contentservicesdk_is_download_fail);
		} catch (Exception e) {
			failMsg = e.getMessage();
		}
		return failMsg;
	}

	/**
	 * For any scope other than 1 this method throws on every failure, so the only value it returns
	 * is true. A ResourceException from the listener is logged and rethrown; other exceptions from
	 * onRefreshSession propagate unlogged.
	 */
	public boolean checkSessionValid(final Context context, ContentServiceUploadEntity entity,
			ContentServiceTransmitListener listener, boolean isCheckLocalFirst)
			throws Exception {
		// Scope 1 skips every session check.
		if (entity.scope != 1) {
			// The limit is checked before any refresh, so a second expired session on this
			// instance fails at once.
			if (mRetryTime >= 1) {
				Logger.e(TAG, "onRefreshSession , session is empty ， retryTime = " + mRetryTime);
				throw new ContentServiceException(getFailMsg(context));
			}
			if (null == listener) {
				throw new ContentServiceException(getFailMsg(context));
			}
			// This up-front refresh lets the listener supply or confirm a session without
			// consuming the single retry.
			if (isCheckLocalFirst) {
				try {
					listener.onRefreshSession(entity);
				} catch (ResourceException e) {
					e.printStackTrace();
					if (null != e.getExtraErrorInfo()) {
						Logger.e(TAG,
								"onRefreshSession error :"
										+ e.getExtraErrorInfo().getMessage());
					} else {
						Logger.e(TAG,
								"onRefreshSession error :" + e.toString());
					}
					throw e;
				}

			}
			if (TextUtils.isEmpty(entity.session)) {
				try {
					// The counter rises before the listener is called, so a refresh that throws
					// still uses up the retry.
					++mRetryTime;
					// The session stays empty before the listener is called. If the listener
					// leaves it unchanged, the emptiness check below fails.
					entity.session = "";
					listener.onRefreshSession(entity);
				} catch (ResourceException e) {
					e.printStackTrace();
					if (null != e.getExtraErrorInfo()) {
						Logger.e(TAG,
								"onRefreshSession error :"
										+ e.getExtraErrorInfo().getMessage());
					} else {
						Logger.e(TAG,
								"onRefreshSession error :" + e.toString());
					}
					throw e;
				}
			}
			if (TextUtils.isEmpty(entity.session)) {
				Logger.e(TAG, "after onRefreshSession , session is empty");
				throw new ContentServiceException(getFailMsg(context));
			}
		}
		return true;
	}

	/**
	 * Returns true only for a DaoException or ResourceException whose status is present and has
	 * code 403. Null, other exception types and a missing status all give false.
	 */
	private boolean checkIsSessionInValid(final Exception e) {
		boolean isInValid = false;
		if (null != e) {
			if (e instanceof DaoException) {
				DaoException daoException = (DaoException) e;
				if (null != daoException.getStatus()
						&& daoException.getStatus().getCode() == 403) {
					isInValid = true; // session过期
				}
			} else if (e instanceof ResourceException) {
				ResourceException resourceException = (ResourceException) e;
				if (null != resourceException.getStatus()
						&& resourceException.getStatus().getCode() == 403) {
					isInValid = true; // session过期
				}
			}
		}
		return isInValid;
	}

	/**
	 * Uses the same routing as the id-based thread's catch block, but reports entity.url and
	 * resolves the failure string through the given context.
	 */
	private void noticeException(final Context context, final Exception e,
			final ContentServiceUploadEntity entity,
			final ContentServiceTransmitListener listener,
			final ContentServiceExceptionListener exceptionListener) {
		e.printStackTrace();
		if (null != exceptionListener) {
			exceptionListener.onException(entity.url, "", true, e);
		} else if (null != listener) {
			if (e instanceof DaoException) {
				if (null != ((DaoException) e).getExtraErrorInfo()) {
					listener.onFail(
							entity.url,
							((DaoException) e).getExtraErrorInfo().getMessage(),
							0);
				} else {
					listener.onFail(entity.url, getFailMsg(context), 0);
				}
			} else if (e instanceof ResourceException) {
				if (null != ((ResourceException) e).getExtraErrorInfo()) {
					listener.onFail(
							entity.url,
							((ResourceException) e).getExtraErrorInfo()
									.getMessage(), 0);
				} else {
					listener.onFail(entity.url, getFailMsg(context), 0);
				}
			} else {
				listener.onFail(entity.url, getFailMsg(context), 0);
			}
		}
	}
}
