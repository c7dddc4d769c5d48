/*
 * Mirrors a directory's server-side operations into a local database through an IDirDbOperator.
 * getMore, moveFrom and delete each take the result stream from CSBaseDir and map over it: after
 * the network step succeeds, they save or remove the affected records and pass the value on
 * unchanged. getMore saves a page of children in override or append fashion, chosen by the
 * IStorageFileGetter's storage type, and then saves the directory itself. The local reads
 * getSubDir, getData and getSubFile query the database by this directory's ID.
 */
package com.nd.android.im.filecollection.sdk.domainModel;

import android.content.Context;
import android.util.Log;

import com.nd.android.im.filecollection.sdk.basicService.EntitiesResponse;
import com.nd.android.im.filecollection.sdk.basicService.IDirDbOperator;
import com.nd.android.im.filecollection.sdk.basicService.IDirHttpOperator;
import com.nd.android.im.filecollection.sdk.basicService.IFileGetter;
import com.nd.android.im.filecollection.sdk.basicService.IStorageFileGetter;
import com.nd.android.im.filecollection.sdk.domainModel.base.ICSDir;
import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.IEntityBean;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.enumConst.StorageType;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public abstract class CSStorableDir extends CSBaseDir {
	/**
	 * 到数据库的操作入口
	 */
	protected IDirDbOperator mDbOperator = null;

	/**
	 * Rejects a null database operator, so after construction isNeedStore is true unless a
	 * subclass reassigns the protected field.
	 */
	public CSStorableDir(ICSDir pParentDir, IDirHttpOperator pHttpOperator,
						 IDirDbOperator pDbOperator, IEntityBean pBean) {
		super(pParentDir, pHttpOperator, pBean);
		if (pDbOperator == null) {
			throw new IllegalArgumentException("Dir DbOperator can not be null");
		}

		mDbOperator = pDbOperator;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public Observable<EntitiesResponse> getMore(Context pContext, IFileGetter pFileGetter) {
		// The type check runs when getMore is called, not on subscription, and failure is
		// delivered as an error stream instead of a thrown exception.
		if (!(pFileGetter instanceof IStorageFileGetter)) {
			return Observable.error(new Throwable("Storable Dir need to work with StorableFileGetter"));
		} else {
			// Captured at call time, so the logged "net consume" also counts any delay before the
			// stream is subscribed.
			final long l = System.currentTimeMillis();
			return super.getMore(pContext, pFileGetter).map(new Func1<EntitiesResponse, EntitiesResponse>() {
				{
					if (Boolean.FALSE) {
						System.out.println(Hack.class);
					}
				}

				@Override
				public EntitiesResponse call(EntitiesResponse pResp) {
					long beforeStore = System.currentTimeMillis();
					Log.w("gshare", "net consume:" + (beforeStore - l));

					// Runs inside map, so the database write happens on whatever thread emits the
					// response; in RxJava 1, an exception thrown here reaches the subscriber as
					// onError.
					saveResponse((IStorageFileGetter) pFileGetter, pResp);

					Log.w("gshare", "save consume:" + (System.currentTimeMillis() - beforeStore));
					return pResp;
				}
			});
		}
	}

	/**
	 * 把服务端返回的响应保存到本地数据库中
	 *
	 * @param pGetter   获取文件时具备存储能力的读取器
	 * @param pResponse 服务端响应
	 */
	protected void saveResponse(IStorageFileGetter pGetter, EntitiesResponse pResponse) {
		// A StorageType.No getter still stores the children the same way as Append; any other
		// storage type skips the children but still saves this directory.
		if (isNeedStore() && mDbOperator != null) {
			if (pGetter.getStorageType() == StorageType.Override) {
				// 如果是覆盖模式，首先删除所有子节点信息
				overrideSaveResponse(pResponse);
			} else if (pGetter.getStorageType() == StorageType.Append || pGetter.getStorageType() == StorageType.No) {
				// 追加模式，直接把子节点罗列出来
				appendSaveResponse(pResponse);
			}
			// 最后更新此文件夹本身在数据库中的状态
			mDbOperator.saveOrUpdate(this);
		}
	}

	/**
	 * 覆盖模式，首先删除所有子节点信息，然后追加
	 *
	 * @param pResp 服务端响应
	 */
	protected void overrideSaveResponse(EntitiesResponse pResp) {
		// Deleting must come before appending, or the fresh children just written would be wiped;
		// children the server no longer returns are dropped this way.
		mDbOperator.delSubEntities(this);

		appendSaveResponse(pResp);
	}

	/**
	 * 追加模式，直接把子节点罗列出来
	 *
	 * @param pResp 服务端响应
	 */
	protected void appendSaveResponse(EntitiesResponse pResp) {
		// A null or empty page writes nothing, so in override mode the directory is left with no
		// stored children.
		if (pResp.getData() != null && pResp.getData().size() > 0) {
			for (ICSEntity entity : pResp.getData()) {
				mDbOperator.saveOrUpdate(entity);
			}
		}
	}

	@Override
	public Observable<List<ICSEntity>> moveFrom(List<ICSEntity> pEntities, CSBaseDir pSoureDir) {
		return super.moveFrom(pEntities, pSoureDir).map(new Func1<List<ICSEntity>, List<ICSEntity>>() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public List<ICSEntity> call(List<ICSEntity> pSuccessed) {
				// Only the entities the server reports as moved have their stored records deleted;
				// a null or empty list is passed through untouched.
				if (isNeedStore() && pSuccessed != null && pSuccessed.size() > 0) {
					for (ICSEntity entity : pSuccessed) {
						mDbOperator.delete(entity);
					}
				}
				return pSuccessed;
			}
		});
	}

	@Override
	public Observable<List<ICSEntity>> delete(List<ICSEntity> pEntities) {
		return super.delete(pEntities).map(new Func1<List<ICSEntity>, List<ICSEntity>>() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public List<ICSEntity> call(List<ICSEntity> pSuccessed) {
				if (isNeedStore() && pSuccessed != null && pSuccessed.size() > 0) {
					for (ICSEntity entity : pSuccessed) {
						mDbOperator.delete(entity);
					}
				}
				return pSuccessed;
			}
		});
	}

	@Override
	public void delete(ICSEntity pFile) {
		// Changes only the local record; no network call is made.
		if (isNeedStore()) {
			mDbOperator.delete(pFile);
		}
	}

	@Override
	public List<ICSEntity> getSubDir() {
		// Reads come only from the database, so they reflect whatever getMore and add last stored.
		return mDbOperator.getAllSubDirs(getID());
	}

	@Override
	public List<ICSEntity> getData() {
		return mDbOperator.getAllSubEntities(getID());
	}

	@Override
	public List<ICSEntity> getSubFile() {
		return mDbOperator.getAllSubFiles(getID());
	}

	@Override
	public void add(ICSEntity pEntity) {
		if (isNeedStore()) {
			mDbOperator.saveOrUpdate(pEntity);
		}
	}

	@Override
	public boolean isNeedStore() {
		// 需要数据库操作器，构造时已经保证mDbOperator一定非空
		return (mDbOperator != null);
	}
}
