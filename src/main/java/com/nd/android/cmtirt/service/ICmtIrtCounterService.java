package com.nd.android.cmtirt.service;

import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounter;
import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounterList;
import com.nd.android.cmtirt.bean.counter.CmtIrtObjectLevelCounterList;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

/**
 * 计数服务: how many comments, praises, favors... objects have, and whether the current user gave them.
 */
public interface ICmtIrtCounterService {

	CmtIrtObjectCounter getObjectCounter(String bizType, String objectType, String objectId) throws DaoException;

	CmtIrtObjectCounter getObjectCounter(String bizType, String objectType, String objectId, List<String> select,
										 long orgId, long virtualOrgId) throws DaoException;

	CmtIrtObjectCounterList getObjectCounterList(String bizType, String objectType, List<String> objectIds)
			throws DaoException;

	CmtIrtObjectCounterList getObjectCounterList(String bizType, String objectType, List<String> objectIds,
												 List<String> select, long orgId, long virtualOrgId) throws DaoException;

	CmtIrtObjectLevelCounterList getObjectLevelCounterList(String bizType, String objectType, List<String> objectIds,
														   List<String> levels, boolean isNeedCount) throws DaoException;
}
