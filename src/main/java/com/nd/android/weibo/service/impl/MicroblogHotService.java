package com.nd.android.weibo.service.impl;

import com.nd.android.weibo.bean.hot.HotMicroblogInfos;
import com.nd.android.weibo.bean.hot.HotWbTopInfos;
import com.nd.android.weibo.common.MicroblogRequireUrl;
import com.nd.android.weibo.util.VirtualOrgHelper;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 热门服务: the hot microblogs of a period and the hot top bar, from the hotlists resource.
 */
public class MicroblogHotService {

	public HotMicroblogInfos getHotMicroblogInfos(int type, long startTime, int offset, int limit, String scopeType,
			String scopeId, long orgId, long virtualOrgId) throws DaoException {
		StringBuilder url = new StringBuilder(MicroblogRequireUrl.HOT_MICROBLOG).append("?type=").append(type)
				.append("&start_time=").append(startTime).append("&$offset=").append(offset).append("&$limit=")
				.append(limit);
		if (scopeType != null && scopeId != null) {
			url.append("&scope_type=").append(scopeType).append("&scope_id=").append(scopeId);
		}
		return new HotDao().get(VirtualOrgHelper.addVirtualOrg(url, orgId, virtualOrgId), null,
				HotMicroblogInfos.class);
	}

	public HotWbTopInfos getTopInfo(long orgId, long virtualOrgId) throws DaoException {
		return new HotDao().get(VirtualOrgHelper.addVirtualOrg(MicroblogRequireUrl.HOT_TOP, orgId, virtualOrgId),
				null, HotWbTopInfos.class);
	}

	public HotWbTopInfos getTopInfo(String scopeType, String scopeId, long orgId, long virtualOrgId)
			throws DaoException {
		String url = MicroblogRequireUrl.HOT_TOP + "?scope_type=" + scopeType + "&scope_id=" + scopeId;
		return new HotDao().get(VirtualOrgHelper.addVirtualOrg(url, orgId, virtualOrgId), null, HotWbTopInfos.class);
	}

	private static class HotDao extends RestDao<HotWbTopInfos> {
		@Override
		protected String getResourceUri() {
			return MicroblogRequireUrl.HOT_MICROBLOG;
		}
	}
}
