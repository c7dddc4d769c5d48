/*
 * Uploads a file for one conversation through the transmit SDK and reports its lifecycle to
 * registered listeners. upload checks the file and then, on the IO scheduler, resolves the service
 * name and the entity group id, builds the remote path and calls startUpload. startUpload builds
 * and submits an upload task, then turns its status stream into start, progress, success or
 * failure callbacks. A success or failure unregisters every listener, so listeners must register
 * again for each upload.
 */
package com.nd.android.coresdk.message.upload;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.environmentConfig.TransmitConfig;
import com.nd.android.coresdk.common.transmit.enumConst.TransmitFileType;
import com.nd.android.coresdk.common.transmit.request.normal.GetTokenImpl;
import com.nd.android.coresdk.common.transmit.request.normal.RegisterConversationFile;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.conversation.db.ConversationDbOperator;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.exception.IMCoreException;
import com.nd.android.coresdk.message.body.impl.transmitMessageBody.TransmitBody;
import com.nd.android.coresdk.message.file.FileInfo;
import com.nd.android.coresdk.message.file.interfaces.IFile;
import com.nd.android.coresdk.p2PEntityGroup.P2PEntityGroup;
import com.nd.android.coresdk.p2PEntityGroup.P2PEntityGroupCom;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.core.restful.ResourceException;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import nd.sdp.android.im.transmit_sdk.TransmitManager;
import nd.sdp.android.im.transmit_sdk.common.enumConst.TransmitStatus;
import nd.sdp.android.im.transmit_sdk.task.interfaces.IDoAfterTransmit;
import nd.sdp.android.im.transmit_sdk.task.interfaces.data.IUploadTaskInfo;
import nd.sdp.android.im.transmit_sdk.task.interfaces.task.IUploadTask;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DefaultUploader implements IUploader<Dentry, String >, Serializable {
	/**
	 * Copy-on-write, so the notify loops iterate over a snapshot and can remove listeners while
	 * they loop without a ConcurrentModificationException.
	 */
	private final List<IUploadListener<Dentry, String>> uploadListeners = new CopyOnWriteArrayList<>();
	private String conversationId;
	/**
	 * Cached after the first successful lookup, so later uploads by this instance skip
	 * ensureGroupId.
	 */
	protected String mGid;

	public DefaultUploader(String conversationId) {
		this.conversationId = conversationId;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void upload(final IFile file) {
		// A null file throws at once, while a file with neither a path nor an md5 is reported
		// through the listeners' onFail instead.
		if (file == null) {
			throw new IllegalArgumentException("file can't be null when create a default upload");
		}
		String path = file.getPath();
		String md5 = file.getMd5();
		if (TextUtils.isEmpty(path) && TextUtils.isEmpty(md5)) {
			notifyFail(file, new IMCoreException("can't upload a file has neither md5 nor local path"));
			return;
		}

		// The work runs on the IO scheduler, so upload returns at once and every outcome reaches
		// callers only through listeners.
		RxJavaUtils.safeSubscribe(Observable.create(new Observable.OnSubscribe<Object>() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void call(Subscriber<? super Object> subscriber) {
				// Lookup errors become failure callbacks; the finally block completes the empty
				// stream on every path.
				try {
					// 加载transmit组名
					String serviceName = getServiceName();
					// 查询并确定实体id
					if (TextUtils.isEmpty(mGid)) {
						ensureGroupId();
					}

					// 开始传输文件
					IFile actualUploadFile = file;
					// 如果file是转发的，那么传输的时候，应该是原始文件
					if (actualUploadFile instanceof TransmitBody) {
						// For a forwarded body, the task reads the path, md5 and name of the
						// original file, while getRemotePath below still uses the outer file's
						// type and name.
						actualUploadFile = ((TransmitBody)actualUploadFile).getActualUploadFile();
					}
					String remotePath = getRemotePath(file);
					startUpload(actualUploadFile, serviceName, remotePath);

				} catch (ResourceException | IMCoreException e) {
					e.printStackTrace();
					notifyFail(file, e);
				} finally {
					subscriber.onCompleted();
				}
			}

		}).subscribeOn(Schedulers.io()));
	}

	/**
	 * The conversation's stored entity group id is tried first, then the conversation's P2P entity
	 * group; a null group or gid 0 throws. A gid found the second way is saved to the conversation
	 * and the database, so the next lookup takes the first branch. If there is no conversation,
	 * only mGid is set.
	 */
	private void ensureGroupId() throws ResourceException, IMCoreException {
		IMConversationImpl conversation = (IMConversationImpl) Instance.get(ConversationManager.class).getConversation(conversationId);
		if (conversation != null) {
			mGid = conversation.getEntityGroupId();
		}
		if (TextUtils.isEmpty(mGid)) {
			P2PEntityGroup p2PEntityGroup = P2PEntityGroupCom.getP2PEntityGroupByConversation(conversationId);
			if (p2PEntityGroup == null || p2PEntityGroup.getGid() == 0) {

				// 找不到P2P实体组
				throw new IMCoreException("get entity group info failed:" + conversationId);
			} else {
				// 成功获得P2p实体组
				mGid = "" + p2PEntityGroup.getGid();
				if (conversation != null) {
					conversation.setEntityGroupId(mGid);
					ConversationDbOperator.saveOrUpdateConversation(conversation);
				}
			}
		}
	}

	@NonNull
	protected String getRemotePath(IFile file) throws IMCoreException {
		TransmitFileType fileType = file.getFileType();

		return getServiceName() + "/" + mGid + "/"
				+ fileType.getName() + "/" + file.getName();
	}

	@Override
	public void registerUploadListener(IUploadListener<Dentry, String> uploadListener) {
		// Null and already registered listeners are ignored, so each listener gets each event
		// once.
		if (uploadListener != null && !uploadListeners.contains(uploadListener)) {
			uploadListeners.add(uploadListener);
		}
	}

	@Override
	public void removeUploadListener(IUploadListener<Dentry, String> uploadListener) {
		if (uploadListener != null) {
			uploadListeners.remove(uploadListener);
		}
	}

	/**
	 * Overridable hook; subclasses can route uploads to another transmit service.
	 */
	protected String getServiceName() {
		return TransmitConfig.getServiceName();
	}

	private void startUpload(final IFile file, String serviceName, String remotePath) {
		final TransmitFileType fileType = file.getFileType();
		// 获得文件名
		String fileName = file.getName();

		// The file type and name are passed to the after-transmit handler, which receives the
		// uploaded Dentry.
		FileInfo fileInfo = new FileInfo();
		fileInfo.setType(fileType.getType());
		fileInfo.setName(fileName);
		IDoAfterTransmit<Dentry> afterTransmit = getDoAfterTransmit(fileInfo);

		// 任务构造器
		IUploadTask task = TransmitManager
				.taskBuilder(serviceName)
				.forUpload()
				// 上传完成之后的回调工具
				.doAfterUpload(afterTransmit)
				// 设置公有文件
				.setPublic()
				// 设置文件路径
				.fromPath(file.getPath())
				// 设置存储路径
				.toPath(remotePath)
				// md5 ，首先尝试秒传
				.quickTransmitBy(file.getMd5())
				// token 提供器
				.getTokenBy(getToken(file))
				// 群组任务
				.groupBy(conversationId)
				.build();

		try {

			// submit can throw; the catch below turns that into failure callbacks. onStart fires
			// only once a task id exists.
			String taskId = task.submit();
			// 任务开始时首先通知外部
			notifyStart(file, taskId);
			// 将进度通知给外部
			task.getBean()
					.asObservable()
					// 观察，找到返回结果
					.takeUntil(new Func1<IUploadTaskInfo, Boolean>() {
						{
							if (Boolean.FALSE) {
								System.out.println(Hack.class);
							}
						}

						// takeUntil passes progress states through and ends the stream after the
						// first terminal status.
						@Override
						public Boolean call(IUploadTaskInfo info) {
							TransmitStatus transmitStatus = info.getTransmitStatus();
							return transmitStatus == TransmitStatus.SUCCESS
									|| transmitStatus == TransmitStatus.FAIL;
						}
					})
					.subscribe(new Action1<IUploadTaskInfo>() {
						{
							if (Boolean.FALSE) {
								System.out.println(Hack.class);
							}
						}

						@Override
						public void call(IUploadTaskInfo info) {
							TransmitStatus transmitStatus = info.getTransmitStatus();
							// Any status other than SUCCESS or FAIL is reported as progress, with
							// the current size, total and speed.
							switch (transmitStatus) {
								case SUCCESS://成功
									notifySuccess(file, info);
									break;
								case FAIL://失败
									notifyFail(file, info.getError());
									break;
								default://其他状态认为是进度状态
									notifyProgress(file, info);
							}
						}
					}, new Action1<Throwable>() {
						{
							if (Boolean.FALSE) {
								System.out.println(Hack.class);
							}
						}

						@Override
						public void call(Throwable throwable) {
							// Errors on the task stream take the same failure path as a FAIL
							// status.
							notifyFail(file, throwable);
						}
					});

		} catch (Exception e) {
			e.printStackTrace();
			notifyFail(file, e);
		}
	}

	private void notifyStart(IFile file, String task) {
		for (IUploadListener<Dentry, String> listener : uploadListeners) {
			listener.onStart(file, task);
		}
	}

	/**
	 * Each listener is removed before its callback; the loop still reaches every listener once
	 * because it iterates a snapshot.
	 */
	private void notifySuccess(IFile file, IUploadTaskInfo info) {
		for (IUploadListener<Dentry, String> listener : uploadListeners) {
			removeUploadListener(listener);
			listener.onSuccess(file, info.getData());
		}
	}

	private void notifyProgress(IFile file, IUploadTaskInfo info) {
		for (IUploadListener<Dentry, String> listener : uploadListeners) {
			listener.onProgress(file, info.getProgress(), info.getTotal(), info.getSpeed());
		}
	}

	/**
	 * The order is the reverse of notifySuccess: onFail runs first, then the listener is removed.
	 */
	private void notifyFail(IFile file, Throwable e) {
		for (IUploadListener<Dentry, String> listener : uploadListeners) {
			listener.onFail(file, e);
			removeUploadListener(listener);
		}
	}

	@NonNull
	protected IGetToken getToken(IFile file) {
		final TransmitFileType fileType = file.getFileType();
		return new GetTokenImpl(conversationId, fileType.getType());
	}

	@NonNull
	protected IDoAfterTransmit<Dentry> getDoAfterTransmit(FileInfo fileInfo) {
		return new RegisterConversationFile(conversationId, fileInfo);
	}



}
