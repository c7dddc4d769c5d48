package com.nd.sdp.smartcan.appfactoryjssdk.dao;

import com.nd.smartcan.frame.dao.OrmDao;

/**
 * The pages' local storage table in the app's default ORM database.
 */
public class LocalStorageBeanOrmDao extends OrmDao<LocalStorageBean, Integer> {
}
