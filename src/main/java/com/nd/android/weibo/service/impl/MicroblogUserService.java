package com.nd.android.weibo.service.impl;

import com.nd.android.weibo.bean.user.MicroblogImageSession;
import com.nd.android.weibo.bean.user.MicroblogPrivacyConfig;
import com.nd.android.weibo.bean.user.MicroblogScopeList;
import com.nd.android.weibo.bean.user.MicroblogUserCounterInfo;
import com.nd.android.weibo.bean.user.privacy.MicroblogPrivacyConfigBasicBean;
import com.nd.android.weibo.common.MicroblogRequireUrl;
import com.nd.android.weibo.util.VirtualOrgHelper;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 用户服务: the user's scopes, home page counters, privacy settings and picture upload session, from
 * the user resource of the microblog service.
 */
public class MicroblogUserService {

	/** The scopes the user sees, from the address the component configures. */
	public MicroblogScopeList getMicroblogScopeList(String url) throws DaoException {
		return new UserDao().get(url, null, MicroblogScopeList.class);
	}

	public MicroblogUserCounterInfo getUserPageInfo(long uid, long orgId, long virtualOrgId) throws DaoException {
		return new UserDao().get(VirtualOrgHelper.addVirtualOrg(MicroblogRequireUrl.USER + "/" + uid + "/counters",
				orgId, virtualOrgId), null, MicroblogUserCounterInfo.class);
	}

	public MicroblogImageSession getImageSession(long orgId, long virtualOrgId) throws DaoException {
		return new UserDao().get(VirtualOrgHelper.addVirtualOrg(MicroblogRequireUrl.IMAGE_URL + "/session",
				orgId, virtualOrgId), null, MicroblogImageSession.class);
	}

	public MicroblogPrivacyConfig getUserPrivacySetting(long orgId, long virtualOrgId) throws DaoException {
		return new UserDao().get(VirtualOrgHelper.addVirtualOrg(MicroblogRequireUrl.USER + "/privacy",
				orgId, virtualOrgId), null, MicroblogPrivacyConfig.class);
	}

	/** Changes the settings the bean holds and answers them all. */
	public MicroblogPrivacyConfig setUserPrivacySetting(long orgId, long virtualOrgId,
			MicroblogPrivacyConfigBasicBean config) throws DaoException {
		return new UserDao().put(VirtualOrgHelper.addVirtualOrg(MicroblogRequireUrl.USER + "/privacy",
				orgId, virtualOrgId), config, null, MicroblogPrivacyConfig.class);
	}

	private static class UserDao extends RestDao<MicroblogPrivacyConfigBasicBean> {
		@Override
		protected String getResourceUri() {
			return MicroblogRequireUrl.USER;
		}
	}
}
