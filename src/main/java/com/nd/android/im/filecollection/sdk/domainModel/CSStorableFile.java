/*
 * Adds database persistence to a file entity's rename and stick operations. Each override
 * subscribes through CSBaseFile's network call, and when isNeedStore holds it saves this file with
 * saveOrUpdate. It then emits the save result in place of the server's boolean.
 */
package com.nd.android.im.filecollection.sdk.domainModel;

import com.nd.android.im.filecollection.sdk.basicService.IEntityDbOperator;
import com.nd.android.im.filecollection.sdk.basicService.IEntityHttpOperator;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.IEntityBean;
import com.nd.android.im.filecollection.sdk.transferer.download.common.ICommonFileDownloader;
import com.nd.sdp.imapp.fix.Hack;

import rx.Observable;
import rx.functions.Func1;

public abstract class CSStorableFile<T> extends CSBaseFile<T> {

    /**
     * 允许持久化型的文件操作
     */
    protected IEntityDbOperator mDbOperator = null;


    public CSStorableFile(IEntityHttpOperator pHttpOperation, IEntityDbOperator pDbOperation,
                          ICommonFileDownloader<T> pFileDownloader, IEntityBean pBean) {
        super(pHttpOperation, pFileDownloader, pBean);
        // No null check here, unlike the directory counterpart; callers rely on isNeedStore to
        // guard its use.
        mDbOperator = pDbOperation;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Observable<Boolean> rename(String pNewName) {
        return super.rename(pNewName).map(new Func1<Boolean, Boolean>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Boolean call(Boolean pBoolean) {
                // When storing applies, the emitted value is the save outcome. For example, a
                // server true followed by a failed save emits false.
                return isNeedStore() ? Boolean.valueOf(mDbOperator.saveOrUpdate(CSStorableFile.this)) : pBoolean;
            }
        });
    }

    @Override
    public Observable<Boolean> stick(boolean pIsTop) {
        return super.stick(pIsTop).map(new Func1<Boolean, Boolean>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Boolean call(Boolean pBoolean) {
                // Same replacement as in rename, applied after the top flag changes.
                return isNeedStore() ? Boolean.valueOf(mDbOperator.saveOrUpdate(CSStorableFile.this)) : pBoolean;
            }
        });
    }
}
