package com.nd.android.weibo.dao.vote;

import com.fasterxml.jackson.core.type.TypeReference;
import com.nd.android.weibo.bean.vote.VoteInfo;
import com.nd.android.weibo.bean.vote.VoteResInfo;
import com.nd.android.weibo.bean.vote.VoteResult;
import com.nd.android.weibo.common.MicroblogConstDefine;
import com.nd.android.weibo.util.VirtualOrgHelper;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

/**
 * 投票操作: creating a vote, voting, and reading votes with their results, from the votes resource of
 * the microblog service.
 */
public class VoteCommonDao extends RestDao<VoteInfo> {

	@Override
	protected String getResourceUri() {
		return MicroblogConstDefine.UrlResourceConst.URL_RESOURCE_CONTENT + "votes";
	}

	public VoteInfo createVote(VoteInfo vote, long orgId, long virtualOrgId) throws DaoException {
		return post(VirtualOrgHelper.addVirtualOrg(getResourceUri(), orgId, virtualOrgId), vote, null, VoteInfo.class);
	}

	/** Votes for the options (their item ids) and answers the vote's results. */
	public List<VoteResult> doVote(String voteId, List<String> itemIds, long orgId, long virtualOrgId)
			throws DaoException {
		return post(VirtualOrgHelper.addVirtualOrg(getResourceUri() + "/" + voteId + "/actions/vote", orgId,
				virtualOrgId), itemIds, null, new TypeReference<List<VoteResult>>() {
		});
	}

	public List<VoteResInfo> getVoteResInfoByIds(List<String> voteIds, long orgId, long virtualOrgId)
			throws DaoException {
		return post(VirtualOrgHelper.addVirtualOrg(getResourceUri() + "/results", orgId, virtualOrgId), voteIds, null,
				new TypeReference<List<VoteResInfo>>() {
				});
	}
}
