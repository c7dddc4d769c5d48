/*
 * Describes one album sync job: its id, owner, type, a string-keyed parameter map, a numeric state
 * and the dispatcher it belongs to. It also starts and stops a worker for that job. Parameters
 * must be added and mSyncDispatcher assigned before start, which turns the type and parameters
 * into a worker through createSyncTask and runs it. Stop interrupts that worker and marks the job
 * stopped. The state constants run from STATE_STOP (0) to STATE_COMPLETED (4), with STATE_NONE
 * (-100) outside that range.
 */
package com.nd.module_cloudalbum.sdk.sync;

import android.text.TextUtils;

import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.sync.model.SyncType;
import com.nd.module_cloudalbum.sdk.sync.task.AbstractSyncWorker;
import com.nd.module_cloudalbum.sdk.sync.task.AlbumSyncTask;
import com.nd.module_cloudalbum.sdk.sync.util.SyncIdGenerator;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 同步任务数据
 * 
 */
public class CloudAlbumSyncInfo implements Serializable {

	/**
	 * 同步任务ID
	 */
	private String mId;

	/**
	 * 相册拥有者
	 */
	private AlbumOwner mOwner;

	/**
	 * 同步类型
	 */
	private SyncType mSyncType;

	/**
	 * 同步任务创建时间
	 */
	public long mCreateTime;

	/**
	 * 同步任务参数列表
	 */
	private Map<String, Object> mParams = new HashMap<String, Object>();

	/**
	 * 同步任务执行状态
	 */
	public int mState = STATE_STOP;

	/**
	 * 任务取消方式 true为外部调用停止，false为内部结束
	 */
	public boolean mCancelFromOutside = false;

	/**
	 * 任务归属的任务调度控制器
	 */
	public SyncDispatcher mSyncDispatcher;

	/**
	 * 对应同步工作者
	 */
	private AbstractSyncWorker mSyncWorker;

	/**
	 * 停止状态
	 */
	public static final int STATE_STOP = 0;

	/**
	 * 准备状态
	 */
	public static final int STATE_READY = 1;

	/**
	 * 执行同步中
	 */
	public static final int STATE_SYNCING = 2;

	/**
	 * 临时完成状态
	 */
	public static final int STATE_PRE_COMPLETE = 3;

	/**
	 * 完成状态
	 */
	public static final int STATE_COMPLETED = 4;

	/**
	 * 无状态
	 */
	public static final int STATE_NONE = -100;

	/**
	 * 相册同步任务所属相册Id
	 */
	public static final String PARAMS_KEY_CATALOG_ID = "params_key_catalog_id";

	/**
	 * 相册同步任务所属用户Id
	 */
	public static final String PARAMS_KEY_UID = "params_key_uid";

	/**
	 * 相册同步操作服务器Url
	 */
	public static final String PARAMS_KEY_ENV = "params_key_env";

	/**
	 * 相册同步需要同步的相册Model
	 */
	public static final String PARAMS_KEY_ALBUM = "params_key_album";

	/**
	 * 相册同步需要同步的待上传的相片列表
	 */
	public static final String PARAMS_KEY_PHOTO_LIST = "params_key_photo_list";


	public CloudAlbumSyncInfo(String id, AlbumOwner owner, SyncType syncType) {
		mId = id;
		mOwner = owner;
		mSyncType = syncType;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Entries are stored in a HashMap, so adding the same name again replaces the earlier value.
	 */
	public void addParam(String name, Object value) {
		mParams.put(name, value);
	}

	/**
	 * Returns null unless a dispatcher is set and the catalog id, uid and env keys are all present
	 * with non-empty text. The values are read through String.valueOf, so any object type can be
	 * stored under these keys.
	 */
	protected AlbumSyncTask createAlbumSyncTask() {
		if (mSyncDispatcher == null || mParams == null
				|| !mParams.containsKey(PARAMS_KEY_CATALOG_ID)
				|| !mParams.containsKey(PARAMS_KEY_UID)
				|| !mParams.containsKey(PARAMS_KEY_ENV)) {
			return null;
		}

		String catalogId = String.valueOf(mParams.get(PARAMS_KEY_CATALOG_ID));
		String uid = String.valueOf(mParams.get(PARAMS_KEY_UID));
		String env = String.valueOf(mParams.get(PARAMS_KEY_ENV));
		if (TextUtils.isEmpty(catalogId) || TextUtils.isEmpty(uid)
				|| TextUtils.isEmpty(env)) {
			return null;
		}
		return new AlbumSyncTask(mSyncDispatcher, mId, catalogId, mOwner, uid, env);
	}

	/**
	 * Only SyncType.ALBUM produces a worker; any other type returns null, and start then has
	 * nothing to run.
	 */
	protected AbstractSyncWorker createSyncTask() {
		AbstractSyncWorker result = null;
		switch (mSyncType) {
			case ALBUM:
				result = createAlbumSyncTask();
				break;
			default:
				break;
		}

		return result;
	}

	/**
	 * For an album job, the id is derived by SyncIdGenerator from the catalog id and mId. If that
	 * result is empty, or the type is not ALBUM, mId itself is returned.
	 */
	public String getId() {
		String id = mId;
		switch (mSyncType) {
			case ALBUM:
				String catalogId = String.valueOf(mParams.get(PARAMS_KEY_CATALOG_ID));
				if (!TextUtils.isEmpty(catalogId)) {
					id = SyncIdGenerator.genAlbumSyncId(catalogId, mId);
				}
				break;
			default:
				break;
		}
		return TextUtils.isEmpty(id) ? mId : id;
	}

	public Map<String, Object> getParams() {
		return mParams;
	}

	public int getState() {
		return mState;
	}

	/**
	 * 无效Sync对象判断：Sync.Id为空时Sync无效
	 */
	public boolean isInvalid() {
		// A null or empty mId makes start return without doing anything.
		return TextUtils.isEmpty(mId);
	}

	public void setId(String id) {
		mId = id;
	}

	public void setState(int state) {
		mState = state;
	}

	public void start() {
		// Without a dispatcher or a non-empty id nothing happens, and any existing worker is left
		// running.
		if (mSyncDispatcher == null || isInvalid()) {
			return;
		}

		// The previous worker is interrupted with false and dropped before a new one is made, so
		// this object only tracks the newest worker.
		if (mSyncWorker != null) {
			if (!mSyncWorker.isInterrupted()) {
				mSyncWorker.interrupt(false);
			}
			mSyncWorker = null;
		}

		mSyncWorker = createSyncTask();
		// mCancelFromOutside is reset only when a worker was actually created and started; mState
		// is not changed here.
		if (mSyncWorker != null) {
			mSyncWorker.start();
			mCancelFromOutside = false;
		}
	}

	public void stop() {
		// The flag is set before the interrupt, so it already reads true while interrupt(true)
		// runs.
		mCancelFromOutside = true;
		if (mSyncWorker != null && !mSyncWorker.isInterrupted()) {
			mSyncWorker.interrupt(true);
		}
		// The state becomes STATE_STOP even when there is no worker or it was already interrupted.
		mState = STATE_STOP;
	}
}
