/*
 * Abstract directory of collected entities that wraps each remote operation in a lazy RxJava
 * Observable. Nothing runs until subscription; the work then runs on the subscribing thread unless
 * a scheduler is applied, and it emits one value and completes or emits the error. Paging and
 * searching go to a getter or searcher the caller supplies. Adding, moving and deleting go through
 * the inherited mHttpOperator, which the constructor takes as an IDirHttpOperator so that the
 * casts below hold. After each remote success the local tree is kept in step through add and
 * delete. Sorting, path building and the sort accessors are left to subclasses.
 */
package com.nd.android.im.filecollection.sdk.domainModel;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.im.filecollection.sdk.basicService.EntitiesResponse;
import com.nd.android.im.filecollection.sdk.basicService.IDirHttpOperator;
import com.nd.android.im.filecollection.sdk.basicService.IFileGetter;
import com.nd.android.im.filecollection.sdk.basicService.IFileSearcher;
import com.nd.android.im.filecollection.sdk.domainModel.base.ICSDir;
import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;
import com.nd.android.im.filecollection.sdk.domainModel.base.IDir;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.IEntityBean;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 目录基类
 * <p>
 * 目录基类抽象了目录的基本操作，具体的查询，保存与获取方式由调用者指定
 */
public abstract class CSBaseDir extends CSBaseEntity implements ICSDir {

    /**
     * Load flag that starts at 0; this class only stores and returns it, so callers decide what
     * the other values mean.
     */
    protected  int mIsLoaded = 0;
    public int getLoadFlag(){
        return mIsLoaded;
    }

    /**
     * Stores any value and writes an error-level log line with the tag and the directory name on
     * every call.
     */
    public void  setLoaded(int tag){
        Log.e("gshare", "setLoad:" + tag + " name:" + getName());
        mIsLoaded = tag;
    }

    /**
     * 构造函数
     *
     * @param pParentDir   父目录
     * @param pHttpService http的服务接口
     * @param pEntityBean  实体数据
     */
    public CSBaseDir(ICSDir pParentDir, IDirHttpOperator pHttpService, IEntityBean pEntityBean) {
        super(pHttpService, pEntityBean);
        // The parent is stored in the inherited mParent as an ICSEntity, so the given ICSDir must
        // also implement ICSEntity or the cast throws ClassCastException.
        mParent = (ICSEntity) pParentDir;
    }

    /**
     * Casts the stored parent back to IDir; a null parent comes back as null, and an entity set
     * through setParent that is not an IDir throws ClassCastException.
     */
    @Override
    public IDir getParent() {
        return (IDir) mParent;
    }

    /**
     * 获取更多的项
     */
    @Override
    public Observable<EntitiesResponse> getMore(final Context pContext, final IFileGetter pFileGetter) {

        // A null getter does not throw here; the returned Observable reports the error through
        // onError when it is subscribed.
        if (null == pFileGetter) {
            return Observable.error(new Exception("Get More File interface can not be null"));
        }

        return Observable.create(new Observable.OnSubscribe<EntitiesResponse>() {
            @Override
            public void call(Subscriber<? super EntitiesResponse> pSubscriber) {
                try {
                    // The getter runs synchronously inside the subscription, so each new
                    // subscriber starts another fetch, and its response, even null, is emitted
                    // once.
                    EntitiesResponse lResponse = pFileGetter.getMore(pContext);
                    pSubscriber.onNext(lResponse);
                    pSubscriber.onCompleted();
                } catch (Exception e) {
                    pSubscriber.onError(e);
                }
            }
        });
    }

    /**
     * 检索文件夹
     */
    @Override
    public Observable<EntitiesResponse> search(final Context pContext, final IFileSearcher pSearcher) {
        if (null == pSearcher) {
            return Observable.error(new Exception("Searcher interface can not be null"));
        }

        return Observable.create(new Observable.OnSubscribe<EntitiesResponse>() {
            @Override
            public void call(Subscriber<? super EntitiesResponse> pSubscriber) {
                try {
                    // Follows the same pattern as getMore: one search for each subscription, with
                    // any exception passed to onError.
                    EntitiesResponse pResponse = pSearcher.search(pContext);
                    pSubscriber.onNext(pResponse);
                    pSubscriber.onCompleted();
                } catch (Exception e) {
                    pSubscriber.onError(e);
                }
            }
        });
    }

    /**
     * 新增文件
     *
     * @param pDentryID 网盘的文件ID(判断是否新增成功)
     * @param pFileName 文件名称
     * @param pSecret   是否带密钥
     * @param pOverride 是否覆盖重名文件：0为不覆盖，1为覆盖
     * @return 返回新增的实体文件
     */
    @Override
    public Observable<ICSEntity> addFile(final String pDentryID, final String pFileName, final int pSecret, final int pOverride) {
        // Rejects a negative directory ID or an empty dentry ID or file name before any request.
        // For example, an ID of -1 gives an error Observable whose message holds all three values.
        if (getID() < 0 || TextUtils.isEmpty(pDentryID) || TextUtils.isEmpty(pFileName)) {
            return Observable.error(new RuntimeException("argument error id:" + getID() + " dentryID:" + pDentryID + " fileName:" + pFileName));
        } else {
            return Observable.create(new Observable.OnSubscribe<ICSEntity>() {
                @Override
                public void call(Subscriber<? super ICSEntity> pSubscriber) {
                    try {
                        // The server creates the file under this directory, and the returned
                        // entity is then added to the local children. If add throws, the exception
                        // also goes to onError and the entity is not emitted.
                        ICSEntity lEntity = ((IDirHttpOperator) mHttpOperator).addFile(CSBaseDir.this, pDentryID, pFileName, pSecret, pOverride);
                        add(lEntity);
                        pSubscriber.onNext(lEntity);
                        pSubscriber.onCompleted();
                    } catch (Exception pE) {
                        pE.printStackTrace();
                        pSubscriber.onError(pE);
                    }
                }
            });
        }
    }

    @Override
    public Observable<ICSEntity> addDir(final String pDirName) {
        // Uses the same checks as addFile: a negative ID or an empty name fails without a request.
        if (getID() < 0 || TextUtils.isEmpty(pDirName)) {
            return Observable.error(new RuntimeException("argument error id:" + getID() + " dirName:" + pDirName));
        } else {
            return Observable.create(new Observable.OnSubscribe<ICSEntity>() {
                @Override
                public void call(Subscriber<? super ICSEntity> pSubscriber) {
                    try {
                        ICSEntity lEntity = ((IDirHttpOperator) mHttpOperator).addDir(CSBaseDir.this, pDirName);
                        add(lEntity);
                        pSubscriber.onNext(lEntity);
                        pSubscriber.onCompleted();
                    } catch (Exception pE) {
                        pE.printStackTrace();
                        pSubscriber.onError(pE);
                    }
                }
            });
        }
    }

    @Override
    public Observable<List<ICSEntity>> moveFrom(final List<ICSEntity> pEntity, final CSBaseDir pSoureDir) {
        // A null or empty list, or a missing source directory, fails before any request.
        if (pEntity == null || pEntity.size() <= 0 || pSoureDir == null) {
            return Observable.error(new Exception("moveFrom entity:" + pEntity + "sourceDir:" + pSoureDir));
        } else {
            return Observable.create(new Observable.OnSubscribe<List<ICSEntity>>() {
                @Override
                public void call(Subscriber<? super List<ICSEntity>> pSubscriber) {
                    try {
                        IDirHttpOperator operator = ((IDirHttpOperator) mHttpOperator);
                        // Only the entities the server reports as moved are moved locally: each is
                        // removed from the source and then added here, so a partial move leaves
                        // the others in the source. The server's list is emitted even when it is
                        // null or empty.
                        List<ICSEntity> entities = operator.moveTo(pSoureDir, CSBaseDir.this, pEntity);
                        if (entities != null && entities.size() > 0) {
                            for (ICSEntity entity : entities) {
                                pSoureDir.delete(entity);
                                CSBaseDir.this.add(entity);
                            }
                        }
                        pSubscriber.onNext(entities);
                        pSubscriber.onCompleted();
                    } catch (Exception pException) {
                        pSubscriber.onError(pException);
                    }
                }
            });
        }
    }

    /**
     * 删除给定的收藏实体
     *
     * @param pEntities
     */
    @Override
    public Observable<List<ICSEntity>> delete(final List<ICSEntity> pEntities) {
        // Unlike the other operations, this one checks no arguments; the list goes to the operator
        // as given.
        return Observable.create(new Observable.OnSubscribe<List<ICSEntity>>() {
            @Override
            public void call(Subscriber<? super List<ICSEntity>> pSubscriber) {
                try {
                    IDirHttpOperator operator = ((IDirHttpOperator) mHttpOperator);
                    // Deletes on the server first, then removes from this directory only the
                    // entities the server returned.
                    List<ICSEntity> entities = operator.delete(pEntities, CSBaseDir.this);
                    // Both branches emit the server's list and complete, so a null list is emitted
                    // unchanged; only the local removal depends on the list being non-empty.
                    if (entities != null && entities.size() > 0) {
                        for (ICSEntity entity : entities) {
                            CSBaseDir.this.delete(entity);
                        }
                        pSubscriber.onNext(entities);
                        pSubscriber.onCompleted();
                    } else {
                        pSubscriber.onNext(entities);
                        pSubscriber.onCompleted();
                    }
                } catch (Exception pException) {
                    pSubscriber.onError(pException);
                }
            }
        });
    }

    /**
     * Moves a child in local state only, with no server call: it is removed here first and then
     * added to the target collection.
     */
    @Override
    public void moveTo(ICSEntity pSourceFile, IDir pCollection) {
        CSBaseDir.this.delete(pSourceFile);
        pCollection.add(pSourceFile);
    }

    /**
     * 按照给定的排序方式对文件进行排序
     *
     * @param pOrderType 排序顺序
     * @param pSortType  排序类型
     * @param pGetter    文件获取接口
     */
    public abstract Observable<EntitiesResponse> sortData(String pOrderType, String pSortType, IFileGetter pGetter);

    /**
     * 获取当前排序类型
     */
    public abstract String getSortType();

    /**
     * 获取当前排序顺序
     */
    public abstract String getOrderType();

    /**
     * 获取完整路径
     */
    public abstract Observable<String> getFullPath(String pSeparator);
}
