/*
 * Wraps the comment and interaction service for microblog comments, always with business type
 * "MICROBLOG", and nearly every call adds the org ids read from WeiboConfig. Raw comments become
 * extended comments in toCommentExt. When markUcUsers is set, it either fetches the commented
 * microblog at once (forceNetwork) or queues its id in the option's fieldsToInclude. The list
 * converters then fetch all queued microblogs in one batch through attachMicroblogInfo and fill in
 * users from the cache. The MicroblogExtOption passed in is shared mutable state: its userIds,
 * fieldsToInclude and fieldsToExclude build up across these calls.
 */
package com.nd.android.weiboui;

import com.nd.android.cmtirt.bean.comment.CmtIrtComment;
import com.nd.android.cmtirt.bean.comment.CmtIrtCommentList;
import com.nd.android.cmtirt.bean.comment.CmtIrtPraiseCommentList;
import com.nd.android.cmtirt.bean.comment.CmtIrtReportComment;
import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounter;
import com.nd.android.cmtirt.bean.interaction.CmtIrtInterAction;
import com.nd.android.cmtirt.bean.interaction.CmtIrtInterActionList;
import com.nd.android.cmtirt.dao.comment.bean.CmtIrtPostComment;
import com.nd.android.cmtirt.dao.comment.bean.CmtIrtPostReportComment;
import com.nd.android.cmtirt.service.CmtIrtServiceFactory;
import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weiboui.bean.MicroblogCommentExt;
import com.nd.android.weiboui.bean.MicroblogCommentExtList;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MicroblogInfoExtList;
import com.nd.android.weiboui.business.MicroblogManager;
import com.nd.android.weiboui.business.PostTweetService;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.UserInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MicroblogCommentManager {

	public MicroblogCommentManager() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Posts the comment on the microblog with object type "OBJECT" and this app's source name as
	 * client type. The result is converted with the option from
	 * MicroblogExtOption.createCacheOption(), whatever option the caller may use elsewhere.
	 */
	public MicroblogCommentExt createComment2(MicroblogScope scopeInfo, long uid, String microblogId, String content, boolean isForward) throws DaoException {
		CmtIrtPostComment postComment = new CmtIrtPostComment();
		postComment.setContent(content);
		postComment.setObjectId(microblogId);
		postComment.setObjectUid(uid);
		postComment.setScopeType(scopeInfo.scopeType);
		postComment.setScopeId(scopeInfo.scopeId);
		postComment.setBizType("MICROBLOG");
		postComment.setObjectType("OBJECT");
		postComment.setClientType(PostTweetService.getSourceName());
		long orgId = com.nd.weibo.WeiboConfig.getOrgId();
		long virtualOrgId = com.nd.weibo.WeiboConfig.getVOrgId();
		CmtIrtComment comment = CmtIrtServiceFactory.INSTANCE.getCmtIrtCommentService().createComment(postComment, orgId, virtualOrgId);

		// The forward reuses the comment text and runs only after the service has returned a
		// comment. If forwardMicroblog throws, the DaoException reaches the caller even though the
		// comment was already created.
		if (comment != null && isForward) {
			MicroblogManager myComponent = MicroblogManager.INSTANCE;
			myComponent.getMicroBlogService().forwardMicroblog(uid, microblogId, content, null, false, orgId, virtualOrgId);
		}

		return toCommentExt(comment, MicroblogExtOption.createCacheOption());
	}

	/**
	 * Returns a new, empty MicroblogCommentExt, not the deleted comment. Failures arrive only as
	 * DaoException.
	 */
	public MicroblogCommentExt deleteComment(String rid) throws DaoException {
		long orgId = com.nd.weibo.WeiboConfig.getOrgId();
		long virtualOrgId = com.nd.weibo.WeiboConfig.getVOrgId();
		CmtIrtServiceFactory.INSTANCE.getCmtIrtCommentService().deleteComment("MICROBLOG", rid, orgId, virtualOrgId);
		return new MicroblogCommentExt();
	}

	/**
	 * Pages backwards from maxId in pages of up to size comments. A null list from the service
	 * gives null.
	 */
	public MicroblogCommentExtList getComments(String microblogId, long maxId, int size, String sequence, MicroblogExtOption microblogExtOption) throws DaoException {
		long orgId = com.nd.weibo.WeiboConfig.getOrgId();
		long virtualOrgId = com.nd.weibo.WeiboConfig.getVOrgId();
		CmtIrtCommentList commentList = CmtIrtServiceFactory.INSTANCE.getCmtIrtCommentService().getCommentList("MICROBLOG", microblogId, maxId, size, true, sequence, orgId, virtualOrgId);
		return toCommentExtList(commentList,microblogExtOption);
	}

	/**
	 * Like getComments, but bounded on both sides by maxId and minId.
	 */
	public MicroblogCommentExtList getCommentsInRange(String microblogId, long maxId, long minId, int size, String sequence, MicroblogExtOption microblogExtOption) throws DaoException {
		long orgId = com.nd.weibo.WeiboConfig.getOrgId();
		long virtualOrgId = com.nd.weibo.WeiboConfig.getVOrgId();
		CmtIrtCommentList commentList = CmtIrtServiceFactory.INSTANCE.getCmtIrtCommentService().getObjectCommentList("MICROBLOG", microblogId, maxId, minId, size, true, sequence, orgId, virtualOrgId);
		return toCommentExtList(commentList, microblogExtOption);

	}

	public CmtIrtPraiseCommentList getPraiseComments(String objectId, String irtType) throws DaoException {
		long orgId = com.nd.weibo.WeiboConfig.getOrgId();
		long virtualOrgId = com.nd.weibo.WeiboConfig.getVOrgId();
		return CmtIrtServiceFactory.INSTANCE.getCmtIrtCommentService().getObjectCommentListByPraise("MICROBLOG", objectId, irtType, orgId, virtualOrgId);
	}

	/**
	 * Queries ids in slices of 20 and merges them into one list. For 45 ids split into three
	 * pages, the slices are 0–20, 20–40 and 40–45. The merged count is the number of items
	 * gathered, not any total the server reports.
	 */
	public MicroblogCommentExtList getCommentsByIds(List<String> objectIds, MicroblogExtOption microblogExtOption) throws DaoException {
		long orgId = com.nd.weibo.WeiboConfig.getOrgId();
		long virtualOrgId = com.nd.weibo.WeiboConfig.getVOrgId();
		CmtIrtCommentList result = new CmtIrtCommentList();
		List<CmtIrtComment> commentList = new ArrayList<>();
		result.setItems(commentList);
		int weiboIdSize = objectIds.size();   //总的id数目
		int postTimes = com.nd.android.weiboui.utils.weibo.WeiboViewUtils.countPages(weiboIdSize, 20);
		for (int p = 0; p < postTimes; p++) {
			int fromIndex = p * 20;
			int toIndex = fromIndex + 20;
			if (toIndex > weiboIdSize) {
				toIndex = weiboIdSize;
			}
			CmtIrtCommentList tempList = CmtIrtServiceFactory.INSTANCE.getCmtIrtCommentService().getCommentListByIds("MICROBLOG", objectIds.subList(fromIndex, toIndex),orgId,virtualOrgId);
			// Slices that return nothing add neither items nor count.
			if (tempList != null && !tempList.getItems().isEmpty()) {
				result.getItems().addAll(tempList.getItems());
				result.setCount(result.getCount() + tempList.getItems().size());
			}
		}
		return toCommentExtList(result, microblogExtOption);
	}

	/**
	 * Fetches up to limit comments per object, in slices of 20 ids as in getCommentsByIds, and
	 * keys each converted list by object id. A key returned by two slices keeps the later slice's
	 * list.
	 */
	public Map<String, MicroblogCommentExtList> getCommentListsByMicroblogIds(List<String> objectIds, int limit, boolean isNeedCount, String sequence, MicroblogExtOption microblogExtOption) throws DaoException {

		// Collects the raw per-object lists from all slices before converting any, so a key
		// repeated across slices keeps only its last list.
		Map<String, CmtIrtCommentList> map = new HashMap<>();
		int weiboIdSize = objectIds.size();   //总的id数目
		int postTimes = com.nd.android.weiboui.utils.weibo.WeiboViewUtils.countPages(weiboIdSize, 20);
		for (int p = 0; p < postTimes; p++) {
			int fromIndex = p * 20;
			int toIndex = fromIndex + 20;
			if (toIndex > weiboIdSize) {
				toIndex = weiboIdSize;
			}
			// Unlike the other calls here, this one passes no org ids.
			Map<String, CmtIrtCommentList> tempMap = CmtIrtServiceFactory.INSTANCE.getCmtIrtCommentService().getObjectCommentList("MICROBLOG", objectIds.subList(fromIndex, toIndex), limit, isNeedCount, sequence);
			if (tempMap != null && !tempMap.isEmpty()) {
                map.putAll(tempMap);
            }
		}
		Map<String, MicroblogCommentExtList> resultMap = new HashMap<>();
		Set<Map.Entry<String, CmtIrtCommentList>> sets = map.entrySet();
		for (Map.Entry<String, CmtIrtCommentList> items : sets) {
			resultMap.put(items.getKey(), toCommentExtList(items.getValue(), microblogExtOption));
			// Clears the ids gathered while converting this object's list, so the next list's user
			// lookup does not carry them over.
			microblogExtOption.getUserIds().clear();
		}
		return resultMap;
	}

	/**
	 * Lists comments that reply to the current user, paged from maxId.
	 */
	public MicroblogCommentExtList getReceivedCommentList(long maxId, int size, MicroblogExtOption microblogExtOption) throws DaoException {
		long orgId = com.nd.weibo.WeiboConfig.getOrgId();
		long virtualOrgId = com.nd.weibo.WeiboConfig.getVOrgId();
		CmtIrtCommentList commentList = CmtIrtServiceFactory.INSTANCE.getCmtIrtCommentService().getReplyMeCommentList("MICROBLOG", maxId, size, false, orgId, virtualOrgId);
		return toCommentExtList(commentList, microblogExtOption);

	}

	/**
	 * Restricts the at-me interactions to those whose object type is "COMMENT".
	 */
	public MicroblogCommentExtList getAtMeCommentList(long maxId, int size, MicroblogExtOption microblogExtOption) throws DaoException {
		List<String> objectTypes = new ArrayList<>();
		objectTypes.add("COMMENT");
		long orgId = com.nd.weibo.WeiboConfig.getOrgId();
		long virtualOrgId = com.nd.weibo.WeiboConfig.getVOrgId();
		CmtIrtInterActionList commentList = CmtIrtServiceFactory.INSTANCE.getCmtIrtInterActionService().getAtMeObjectList("MICROBLOG", objectTypes, maxId, size, false, orgId, virtualOrgId); //获取带有At_ME的评论列表
		return toInterActionExtList(commentList, microblogExtOption);
	}

	public CmtIrtReportComment reportComment(CmtIrtPostReportComment reportInfo) throws DaoException {
		long orgId = com.nd.weibo.WeiboConfig.getOrgId();
		long virtualOrgId = com.nd.weibo.WeiboConfig.getVOrgId();
		return CmtIrtServiceFactory.INSTANCE.getCmtIrtCommentService().reportComment(reportInfo, orgId, virtualOrgId);
	}

	/**
	 * Null input gives null. Interactions without a comment, or whose conversion yields null, are
	 * dropped, and each kept comment is tagged with its interaction id. Unlike toCommentExtList, a
	 * failed batch microblog fetch is caught here and the whole result becomes null.
	 */
	private MicroblogCommentExtList toInterActionExtList(CmtIrtInterActionList cmtIrtInterActionList, MicroblogExtOption extOption) {
		MicroblogCommentExtList commentExtList = null;
		MicroblogExtProxy.checkOption(extOption);
		if (cmtIrtInterActionList != null) {
			List<CmtIrtInterAction> cmtIrtInterActions = cmtIrtInterActionList.getItems();
			int size = cmtIrtInterActions.size();
			List<MicroblogCommentExt> commentExts = new ArrayList<>(size);
			for (int i = 0; i < size; i++) {
				CmtIrtComment comment = cmtIrtInterActions.get(i).getComment();
				if (comment != null) {
					MicroblogCommentExt commentExt = toCommentExt(comment, extOption);
					if (commentExt != null) {
						commentExt.setIrtId(cmtIrtInterActions.get(i).getIrtId());
					    commentExts.add(commentExt);
					}
				}
			}
			// Snapshot taken because getMicroblogsByIds receives this same option object.
			List<Long> commentUidList = new ArrayList<>(extOption.userIds);
			// The batch fetch runs only when toCommentExt queued at least one microblog id. With
			// forceNetwork nothing is queued, so this is skipped.
			if (extOption.markUcUsers && extOption.fieldsToInclude.size() != 0) {
				try {
					attachMicroblogInfo(commentExts, extOption);
				} catch (DaoException e) {
					e.printStackTrace();
					return null;
				}
			}
			// re-add the user ids collected before fetching the microblogs
			extOption.userIds.addAll(commentUidList);
			fillUsers(commentExts, extOption);
			commentExtList= new MicroblogCommentExtList();
			commentExtList.setCount(cmtIrtInterActionList.getCount());
			commentExtList.setItems(commentExts);
			return commentExtList;
		}
		return commentExtList;
	}

	/**
	 * Replaces a comment's user only when its uid is in the cached map. Otherwise the user set in
	 * toCommentExt, option-based or placeholder, stays in place.
	 */
	private void fillUsers(List<MicroblogCommentExt> commentList, MicroblogExtOption extOption) {
		HashMap<Long, UserInfo> cacheUserMap = MicroblogUserHelper.getCachedUserInfoMap(extOption);

		if (cacheUserMap == null || cacheUserMap.isEmpty()) {
			return;
		}
		for (MicroblogCommentExt comment : commentList) {
			UserInfo user = cacheUserMap.get(comment.getUid());
			if (user != null) {
				comment.setUser(MicroblogUserHelper.toMicroblogUser(user));
			}
		}
	}

	/**
	 * Converts each comment, attaches queued microblogs, then fills users. Null input gives null.
	 * Errors from attachMicroblogInfo propagate as DaoException. The count is copied from the
	 * source list, so it can differ from the number of items after null conversions are dropped.
	 */
	public MicroblogCommentExtList toCommentExtList(CmtIrtCommentList cmtIrtCommentList, MicroblogExtOption extOption) throws DaoException {
		MicroblogExtProxy.checkOption(extOption);
		MicroblogCommentExtList microblogCommentExtList = null;
		if (cmtIrtCommentList != null) {
			List<CmtIrtComment> cmtIrtComments = cmtIrtCommentList.getItems();
			List<MicroblogCommentExt> commentExtList =new ArrayList<> ();
			int commentSize = cmtIrtComments.size();

			for(int i = 0; i < commentSize; i ++) {
				CmtIrtComment cmtIrtComment = cmtIrtComments.get(i);
				MicroblogCommentExt commentExtTemp = toCommentExt(cmtIrtComment,extOption);
				if (commentExtTemp != null) {
					commentExtList.add(commentExtTemp);
				}
			}

			List<Long> commentUidList = new ArrayList<> (extOption.userIds);
			if (extOption.markUcUsers && extOption.fieldsToInclude.size() != 0) {
				attachMicroblogInfo(commentExtList, extOption);
			}
			// re-add the user ids collected before fetching the microblogs
			extOption.userIds.addAll(commentUidList);
			fillUsers(commentExtList, extOption);

			microblogCommentExtList = new MicroblogCommentExtList();
			microblogCommentExtList.setCount(cmtIrtCommentList.getCount());
			microblogCommentExtList.setItems(commentExtList);
		}
		return microblogCommentExtList;
	}

	/**
	 * Fetches every microblog id queued in fieldsToInclude in a single request. A null list, or a
	 * list with null items, raises DaoException 404. Matching is a linear scan per comment, so 30
	 * comments against 10 microblogs cost up to 300 id comparisons, and the first matching
	 * microblog wins.
	 */
	private void attachMicroblogInfo(List<MicroblogCommentExt> commentExts, MicroblogExtOption extOption) throws DaoException {

		if (commentExts == null || commentExts.size() == 0) {
			return;
		}

		MicroblogInfoExtList microblogInfoExtList;
		List<MicroblogInfoExt> microblogInfoExts;

		long orgId = com.nd.weibo.WeiboConfig.getOrgId();
		long virtualOrgId = com.nd.weibo.WeiboConfig.getVOrgId();
		microblogInfoExtList = MicroblogManager.INSTANCE.getMicroBlogService().getMicroblogsByIds(extOption.fieldsToInclude, extOption, orgId, virtualOrgId);


		if (microblogInfoExtList == null) {
			throw new DaoException(404, "getMicroblogListForCommentList  getMicroblogList == null");
		}

		microblogInfoExts = microblogInfoExtList.getItems();
		if (microblogInfoExts == null) {
			throw new DaoException(404, "getMicroblogListForCommentList  microblogInfoExtList.getItems() == null");
		}



		int microblogSize = microblogInfoExts.size();

		int commentSize = commentExts.size();
		for (int i = 0; i < commentSize; i ++) {
			MicroblogCommentExt commentExtTemp = commentExts.get(i);
			// Only comments on microblogs ("OBJECT") are matched. Comments on comments keep no
			// attached microblog here.
			if (!commentExtTemp.getObjectType().equals("OBJECT")) {
				continue;
			}
			String objectId = commentExtTemp.getObjectId();
			for(int j = 0; j < microblogSize; j ++) {
				MicroblogInfoExt microblogInfoExtTemp = microblogInfoExts.get(j);
				if (objectId.equals(microblogInfoExtTemp.getId())) {
					commentExtTemp.setMicroblogInfoExt(microblogInfoExtTemp);
					break;
				}
			}
		}
	}

	/**
	 * Null input gives null. Fields are copied from the raw comment, and the object counter is
	 * replaced with a fresh empty one.
	 */
	private MicroblogCommentExt toCommentExt(CmtIrtComment cmtIrtComment, MicroblogExtOption extOption) {
		MicroblogExtProxy.checkOption(extOption);
		MicroblogCommentExt commentExt = null;
		if (cmtIrtComment != null) {
			commentExt = new MicroblogCommentExt();
			commentExt.copyFromSuper(cmtIrtComment);

			Date date = commentExt.getOpTime();
			if (date == null) {
				date =  new Date();
			}
			// A comment without an op time gets the moment of conversion as its timestamp.
			commentExt.setLTimestamp(date.getTime());

			// With useCache, the user comes from the option-aware helper; otherwise a placeholder
			// is built from uid and display name alone.
			if (extOption.useCache) {
                commentExt.setUser(MicroblogUserHelper.getMicroblogUserWithOption(commentExt.getUid(), commentExt.getDisplayName(), extOption));
			} else {
                commentExt.setUser(MicroblogUserHelper.createPlaceholderUser(commentExt.getUid(), commentExt.getDisplayName()));
			}
			commentExt.setObjectCount(new CmtIrtObjectCounter());
			if (extOption.markUcUsers) {
				String objectType = commentExt.getObjectType();
				String objectId = commentExt.getObjectId();
				// Fetches this comment's microblog detail right away, one request per comment. A
				// failure is only printed, and the comment is kept without a microblog.
				if (extOption.forceNetwork) {
					if (objectType.equals("OBJECT")) {
						try {
							long orgId = com.nd.weibo.WeiboConfig.getOrgId();
							long vorgId = com.nd.weibo.WeiboConfig.getVOrgId();
							commentExt.setMicroblogInfoExt(MicroblogManager.INSTANCE.getMicroBlogService().getMicroblogDetail(objectId, extOption, orgId, vorgId));
						} catch (DaoException e) {
							e.printStackTrace();
						}
					} else if (objectType.equals("COMMENT")) {
					}
				} else {
					// Defers the fetch: the microblog id is queued for attachMicroblogInfo, and
					// the comment's own id goes into fieldsToExclude.
					if (objectType.equals("OBJECT")) {
						extOption.fieldsToInclude.add(objectId);
						extOption.fieldsToExclude.add(commentExt.getId());
					} else if (objectType.equals("COMMENT")) {
					}
				}

			}
		}
		return commentExt;
	}
}
