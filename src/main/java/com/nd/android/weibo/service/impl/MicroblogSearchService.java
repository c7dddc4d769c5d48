package com.nd.android.weibo.service.impl;

import com.nd.android.weibo.bean.microblog.MicroblogSearchList;
import com.nd.android.weibo.dao.microblog.MicroblogDao;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 搜索服务: microblogs whose text holds a keyword.
 */
public class MicroblogSearchService {

	public MicroblogSearchList getSearchMicroblogList(String keyword, boolean needCount, int limitCount, int offset,
			boolean countOnly) throws DaoException {
		return new MicroblogDao().getSearchMicroblogList(keyword, needCount, limitCount, offset, countOnly);
	}
}
