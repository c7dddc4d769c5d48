/*
 * Directory operations over HTTP for one tenant: moving, deleting, and creating folders and file
 * records. Each call builds a new DAO from the tenant ID and base URL held by the base class. Move
 * and delete return the entities the server did not process, and the add methods wrap the returned
 * bean into a domain entity through genEntity.
 */
package com.nd.android.im.filecollection.sdk.imcommon.domainModel.dir;

import android.content.Context;

import com.nd.android.im.filecollection.sdk.basicService.IDirHttpOperator;
import com.nd.android.im.filecollection.sdk.domainModel.CSBaseDir;
import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.IEntityBean;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.http.bean.OperationRespBean;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.http.dao.CollectionEntityDao;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.http.dao.CollectionEntityListDao;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.file.CommonFileHttpOperator;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.tenant.ITenant;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件目录Http操作类
 */
public abstract class CommonDirHttpOperator extends CommonFileHttpOperator implements IDirHttpOperator
{

    public CommonDirHttpOperator(Context pContext, ITenant pTenant, String pBaseUrl){
        super(pContext, pTenant, pBaseUrl);
    }

    @Override
    public List<ICSEntity> moveTo(CSBaseDir pSource, CSBaseDir pTarget, List<ICSEntity> pEntities) throws DaoException {

        // Only IDs go to the server, but the full entity list is kept to build the result.
        List<Long> listIDs = new ArrayList<Long>();
        for (ICSEntity entity : pEntities){
            listIDs.add(entity.getID());
        }

        CollectionEntityListDao colDao = new CollectionEntityListDao(mTenant.getTenantID(), mBaseUrl);
        OperationRespBean retBean = colDao.move(pSource.getID(), pTarget.getID(), listIDs);
        List<ICSEntity> listRet;
        // A null response gives null, which is different from an empty list.
        if(retBean == null){
            listRet = null;
        }else{
            //除去已移动成功的，得到剩余的
            if ((retBean.getItems() != null) && (retBean.getItems().size() > 0)){
                listRet = new ArrayList<>();
                for (ICSEntity entity : pEntities){
                    boolean bDeleted = false;
                    for (Long deletedID : retBean.getItems()){
                        // getID returns a primitive long, so deletedID is unboxed and the IDs are
                        // compared by value.
                        if (entity.getID() == deletedID){
                            //说明在移动成功的列表里
                            bDeleted = true;
                        }
                    }
                    if (!bDeleted){
                        listRet.add(entity);
                    }
                }
            }else{
                listRet = pEntities;
            }
        }

        return listRet;

    }

    @Override
    public List<ICSEntity> delete(List<ICSEntity> pEntities, CSBaseDir pSource) throws DaoException {
        // Works like moveTo. A null response gives null, and a non-empty items list holds the
        // deleted IDs, which are removed from the result. Otherwise the same input list instance
        // comes back.
        List<Long> listIDs = new ArrayList<Long>();
        for (ICSEntity entity : pEntities){
            listIDs.add(entity.getID());
        }
        CollectionEntityListDao colDao = new CollectionEntityListDao(mTenant.getTenantID(), mBaseUrl);
        OperationRespBean retBean = colDao.delete(pSource.getID(), listIDs);
        List<ICSEntity> listRet;
        if(retBean == null){
            listRet = null;
        }else{
            //除去已删除的，得到剩余的
            if ((retBean.getItems() != null) && (retBean.getItems().size() > 0)){
                listRet = new ArrayList<>();
                for (ICSEntity entity : pEntities){
                    boolean bDeleted = false;
                    for (Long deletedID : retBean.getItems()){
                        // For example, with entities 4 and 5 and items [5], only entity 4 is
                        // returned.
                        if (entity.getID() == deletedID){
                            //说明在已删除列表里
                            bDeleted = true;
                        }
                    }
                    if (!bDeleted){
                        listRet.add(entity);
                    }
                }
            }else{
                listRet = pEntities;
            }
        }

        return listRet;
    }

    @Override
    public ICSEntity addDir(CSBaseDir pDir, String pDirName) throws DaoException {

        // Creates the folder under pDir's ID, then wraps the returned bean as a child entity of
        // pDir.
        IEntityBean entityBean = addDir(pDir.getID(), pDirName);
        return genEntity(pDir, entityBean);
    }

    @Override
    public ICSEntity addFile(CSBaseDir pDir, String pDentryID, String pFileName, int pSecret, int pOverride) throws DaoException {

        // An empty string is sent for the MD5 in this path.
        IEntityBean entityBean = addFile(pDir.getID(), pDentryID, "", pFileName, pSecret, pOverride);
        return genEntity(pDir, entityBean);
    }

    /** 添加文件夹 **/
    @Override
    public IEntityBean addDir(long pParentID, String pDirName) throws DaoException {

        CollectionEntityDao dao = new CollectionEntityDao(mTenant.getTenantID(), mBaseUrl);

        return dao.addDir(pParentID, pDirName);

    }

    /**
     * 添加文件
     *
     * @param pParentID 文件所在的目录id
     * @param pDentryID 文件token id部分
     * @param pMd5 md5
     * @param pFileName 待添加的文件名称
     */

    @Override
    public IEntityBean addFile(long pParentID, String pDentryID, String pMd5, String pFileName, int pSecret, int pOverride) throws DaoException {
        CollectionEntityDao dao = new CollectionEntityDao(mTenant.getTenantID(), mBaseUrl);
        // The bean returned by the DAO is passed back as is. DaoException from the request goes to
        // the caller.
        return dao.addFile(pParentID, pDentryID, pMd5, pFileName, pSecret, pOverride);
    }

}
