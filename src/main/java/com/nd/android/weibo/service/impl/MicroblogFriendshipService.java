package com.nd.android.weibo.service.impl;

import com.nd.android.weibo.bean.relation.MicroblogFriendshipUserList;
import com.nd.android.weibo.bean.relation.MicroblogGroupInfoList;
import com.nd.android.weibo.bean.relation.MicroblogIdol;
import com.nd.android.weibo.common.MicroblogRequireUrl;
import com.nd.android.weibo.util.VirtualOrgHelper;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 关注服务: following and unfollowing users, their following and fans lists and the follow groups,
 * from the friendships resource of the microblog service.
 */
public class MicroblogFriendshipService {

	public MicroblogIdol followUser(long uid, long orgId, long virtualOrgId) throws DaoException {
		return new FriendshipDao().post(VirtualOrgHelper.addVirtualOrg(MicroblogRequireUrl.FOLLOW + "/" + uid,
				orgId, virtualOrgId), null, null, MicroblogIdol.class);
	}

	public MicroblogIdol unFollowUser(long uid, long orgId, long virtualOrgId) throws DaoException {
		return new FriendshipDao().delete(VirtualOrgHelper.addVirtualOrg(MicroblogRequireUrl.FOLLOW + "/" + uid,
				orgId, virtualOrgId), null, MicroblogIdol.class);
	}

	public MicroblogFriendshipUserList getFollowingList(long uid, long maxId, int size, boolean isNeedCount,
			long orgId, long virtualOrgId) throws DaoException {
		return list("idols", uid, maxId, size, isNeedCount, orgId, virtualOrgId);
	}

	public MicroblogFriendshipUserList getFansList(long uid, long maxId, int size, boolean isNeedCount,
			long orgId, long virtualOrgId) throws DaoException {
		return list("fans", uid, maxId, size, isNeedCount, orgId, virtualOrgId);
	}

	public MicroblogGroupInfoList getRelationshipGroupList(long uid, String relationType) throws DaoException {
		return new FriendshipDao().get(MicroblogRequireUrl.FOLLOW + "/" + uid + "/groups?type=" + relationType,
				null, MicroblogGroupInfoList.class);
	}

	private MicroblogFriendshipUserList list(String kind, long uid, long maxId, int size, boolean isNeedCount,
			long orgId, long virtualOrgId) throws DaoException {
		StringBuilder url = new StringBuilder(MicroblogRequireUrl.FOLLOW).append("/").append(uid).append("/")
				.append(kind).append("?max_id=").append(maxId).append("&$limit=").append(size)
				.append("&$count=").append(isNeedCount);
		return new FriendshipDao().get(VirtualOrgHelper.addVirtualOrg(url, orgId, virtualOrgId), null,
				MicroblogFriendshipUserList.class);
	}

	private static class FriendshipDao extends RestDao<MicroblogIdol> {
		@Override
		protected String getResourceUri() {
			return MicroblogRequireUrl.FOLLOW;
		}
	}
}
