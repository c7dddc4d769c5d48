package com.nd.android.cmtirt.service;

import com.nd.android.cmtirt.bean.bookreview.CmtirBookreviewCommBean;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * Single method fetching one tab's data by redirectType, with paging by limit and offset, the user
 * and the tab id.
 */
public interface ICmtlrBookreviewCommService {



	/**
	 * 获取TabBean对象
	 * @param redirectType 对应分栏名称
	 * @param limit 数量
	 * @param offset 偏移
	 **/
	CmtirBookreviewCommBean getBookreviewComm(String redirectType, int limit, long userId, int offset, int tabId) throws
			DaoException;

}
