/*
 * Fetches forum posts, reply threads, comments and praise data from the forum and
 * comment/interaction services, and turns them into the app's bean types. It also caches post
 * lists per user in a local DAO. Most post-list queries end in toPostInfoBeans, which collects
 * post ids and author uids, optionally requires a user-detail cache lookup, then fetches all
 * counters in one batch call and attaches them with parsed images. Single-post queries go through
 * buildPostInfo, which can add praise and section data. Thread lists record a comma-joined id
 * string that getThreadCommentMap can later split to fetch comments. Cache writes clear the
 * matching user and type bucket before inserting.
 */
package com.nd.schoollife.bussiness.service;

import android.text.TextUtils;

import com.nd.android.cmtirt.bean.comment.CmtIrtComment;
import com.nd.android.cmtirt.bean.comment.CmtIrtCommentList;
import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounter;
import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounterList;
import com.nd.android.cmtirt.bean.filter.CmtIrtHandPickInfo;
import com.nd.android.cmtirt.bean.filter.CmtIrtHandPickList;
import com.nd.android.cmtirt.bean.interaction.CmtIrtInterAction;
import com.nd.android.cmtirt.bean.interaction.CmtIrtInterActionList;
import com.nd.android.cmtirt.service.CmtIrtServiceFactory;
import com.nd.android.forum.bean.post.ForumPostInfo;
import com.nd.android.forum.bean.post.ForumPostList;
import com.nd.android.forum.bean.post.ForumThreadInfo;
import com.nd.android.forum.bean.post.ForumThreadList;
import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.android.forum.bean.section.ForumSectionSummary;
import com.nd.android.forum.service.ForumServiceFactory;
import com.nd.schoollife.bussiness.bean.CommentInfoBean;
import com.nd.schoollife.bussiness.bean.CommentInfoBeanList;
import com.nd.schoollife.bussiness.bean.ForumImageInfo;
import com.nd.schoollife.bussiness.bean.PostInfoBean;
import com.nd.schoollife.bussiness.bean.PostInfoBeanList;
import com.nd.schoollife.bussiness.bean.PraiseUser;
import com.nd.schoollife.bussiness.bean.PraiseUserList;
import com.nd.schoollife.bussiness.bean.ThreadInfoBean;
import com.nd.schoollife.bussiness.bean.ThreadInfoList;
import com.nd.schoollife.bussiness.dao.PostInfoDao;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PostListService {

	public PostListService() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 查询版块的帖子
	 * @param sectionId
	 * @param maxActiveTime
	 * @param size
	 * @return
	 * @throws DaoException
	 */
	public PostInfoBeanList getForumSectionPosts(
 String sectionId,
			long maxActiveTime, int size) throws DaoException {
		// A null response becomes an empty PostInfoBeanList in toPostInfoBeans, so this method
		// never returns null.
		ForumPostList postLst = ForumServiceFactory.INSTANCE
				.getForumPostService().getSectionPostList(
 sectionId,
				maxActiveTime, size, false);
		return toPostInfoBeans(postLst, true);
	}

	/**
	 * 获取热门帖子
	 * @param start
	 * @param size
	 * @return
	 * @throws DaoException
	 */
	public PostInfoBeanList getHotPosts(
		int start,	int size) throws DaoException {
		// Hand-picked FORUM objects are ranked by heat, and start and size page through that
		// ranking. Unlike the other list queries, a null response makes this method return null
		// rather than an empty list.
		CmtIrtHandPickList templist = CmtIrtServiceFactory.INSTANCE.getCmtIrtInterActionService()
				.getHandpickedObjectByHeat("FORUM", start, size, true, false);
		return templist == null  ? null:buildHandPickedPosts(templist);		
	}
	
	/**
	 * Resolves hand-picked ids to full post details in one batch call, then copies each pick's
	 * update time into the matching post's heat. Posts keep the order of the detail response, and
	 * a post with no matching pick keeps its default heat. With no ids the detail service is not
	 * called and an empty list is returned.
	 */
	private PostInfoBeanList buildHandPickedPosts(CmtIrtHandPickList hList) throws DaoException{
		List<String> idList = new ArrayList<String>();
		List<CmtIrtHandPickInfo> templist = hList.getItems();
		CmtIrtHandPickInfo tmpInfo;
		if (templist != null) {
			for (int i = 0; i < templist.size(); i++) {
				tmpInfo = templist.get(i);
				idList.add(tmpInfo.getId());
			}
		}
		PostInfoBeanList infoBeanList;
		if (idList.isEmpty()) {
			infoBeanList = new PostInfoBeanList();
		} else {
			ForumPostList infoList = ForumServiceFactory.INSTANCE.getForumPostService().getPostDetailList(idList);
			infoBeanList = toPostInfoBeans(infoList, true);
			List<PostInfoBean> infoBeans = infoBeanList.getList();
			if (infoBeans != null) {
				for (PostInfoBean infoBean : infoBeans) {
					// templist cannot be null here, because a non-empty idList could only have
					// been filled from it.
					for(CmtIrtHandPickInfo handPickInfo:templist){
						if(infoBean.getPostId().equals(handPickInfo.getId())){
							infoBean.setHeat(handPickInfo.getUpdateTime());
							break;
						}
					}
				}
			}
		}
		return infoBeanList;
	}
	/**
	 * 查询Rss列表
	 * @param loadMax
	 * @param size
	 * @return
	 * @throws DaoException
	 */
	public PostInfoBeanList getRssPosts(
		long loadMax, int size) throws DaoException {
		ForumPostList infoList = ForumServiceFactory.INSTANCE.getForumPostService().getMyRssPostList(loadMax, size, false);
		return toPostInfoBeans(infoList, true); 
	}
	/**
	 * 查询我的帖子
	 * @param subType
	 * @param size
	 * @return
	 * @throws DaoException 
	 */
	public PostInfoBeanList getMyPosts(
 int subType,
			int size) throws DaoException {
		ForumPostList infoList = ForumServiceFactory.INSTANCE.getForumPostService().getMyPostList(subType, size,false); 
		return toPostInfoBeans(infoList, true); 
	}
	
	/**
	 * 查询我参与的帖子
	 * @param loadMax
	 * @param size
	 * @return
	 * @throws DaoException
	 */
	public PostInfoBeanList getMyJoinedPosts(
 int loadMax, int size) throws DaoException {
		ForumPostList infoList = ForumServiceFactory.INSTANCE.getForumPostService().getMyThreadJoinPostList(loadMax, size, false); 
		return toPostInfoBeans(infoList, true); 
	}
	/**
	 * 查询同城帖子
	 * @param adCitycode
	 * @param forumId
	 * @param loadMore
	 * @param size
	 * @return
	 * @throws DaoException
	 */
	public PostInfoBeanList getCityPosts(
		String adCitycode, String forumId,	long loadMore, int size) throws DaoException{
		ForumPostList infoList = ForumServiceFactory.INSTANCE.getForumPostService().getCityPostList(adCitycode, forumId, loadMore, size, false);
		return toPostInfoBeans(infoList, true);
	}

	public PraiseUserList getPraiseUserList(
 String objectId,
			long lastId, int size) throws DaoException {

		// lastId and size page through the praise interactions recorded on this object.
		CmtIrtInterActionList pList = CmtIrtServiceFactory.INSTANCE
				.getCmtIrtInterActionService().getObjectPraiseList("FORUM",
				"OBJECT", objectId, lastId, size, false);

		// A null response or null item list yields a PraiseUserList whose list was never set,
		// rather than one holding an empty list.
		PraiseUserList uList = new PraiseUserList();
		if (pList != null) {
			List<CmtIrtInterAction> templist = pList.getItems();
			if (templist != null) {
				List<PraiseUser> pUserList = new ArrayList<PraiseUser>();
				PraiseUser tmpUser;
				for (CmtIrtInterAction hAction : templist) {
					tmpUser = new PraiseUser();
					tmpUser.setInterAction(hAction);
					pUserList.add(tmpUser);
				}
				uList.setList(pUserList);
			}
		}
		return uList;
	}

	/**
	 * Builds PostInfoBeans in the order of the post page, attaching each post's counter and parsed
	 * images. The result is empty unless the page has items and the counter call returns items.
	 * When isNeedUser is true, the user-detail cache lookup for all authors must also return
	 * non-null. For example, three posts by uids 5, 5 and 9 give uids {5, 5, 9} and three post ids
	 * in one counter call.
	 */
	public PostInfoBeanList toPostInfoBeans(ForumPostList postLst,
			boolean isNeedUser) throws DaoException {
		PostInfoBeanList infoBeanList = new PostInfoBeanList();
		// 帖子的交互动作统计信息
		CmtIrtObjectCounterList objectCounterList;		
		ForumPostInfo tmpPostInfo;
		if (postLst != null) {
			List<ForumPostInfo> items = postLst.getItems();
			if (items != null && !items.isEmpty()) {
				List<String> postIds = new ArrayList<String>();				
				long[] uids = new long[items.size()];
				for (int i = 0; i < items.size(); i++) {
					tmpPostInfo = items.get(i);					
					uids[i] = tmpPostInfo.getUid();
					postIds.add(tmpPostInfo.getId());
				}
				// With isNeedUser false, short-circuiting skips the user lookup entirely. postIds
				// cannot be empty here because items was non-empty.
				if ((!isNeedUser || User.getUserInfoDetailCacheList(uids) != null) && !postIds.isEmpty()) {
					objectCounterList = CmtIrtServiceFactory.INSTANCE
							.getCmtIrtCounterService().getObjectCounterList(
									"FORUM", "OBJECT", postIds);
					if (objectCounterList != null) {
						List<CmtIrtObjectCounter> templist = objectCounterList
								.getItems();
						if (templist != null) {
							List<PostInfoBean> postList = new ArrayList<PostInfoBean>();
							PostInfoBean tmpInfo;
							for (int i = 0; i < items.size(); i++) {
								tmpInfo = new PostInfoBean();
								ForumPostInfo post = items.get(i);								
								tmpInfo.setMainPost(post);
								// Each post does a linear search over the counters. A post with no
								// matching counter is still added, just without a counter.
								for (CmtIrtObjectCounter objectCounter : templist) {
									if (post.getId().equals(
											objectCounter.getId())) {
										tmpInfo.setCounter(objectCounter);
										break;
									}
								}
								if (TextUtils.isEmpty(post.getImageList())) {
								} else {
									// imageList is a comma-separated string. Each piece is parsed
									// together with the post's addition text, and only non-null
									// valid images are kept, so the list may end up empty.
									String imageUrls[] = post.getImageList().split(
											",");									
									if (imageUrls == null) {
										continue;
									}
									ForumImageInfo img;
									ArrayList<ForumImageInfo> imagList = new ArrayList<ForumImageInfo>();	
									String other = post.getAddition();	
									for (String imgString : imageUrls) {
										img = ForumImageInfo
												.parseAdditionToImage(imgString,other);
										if (img != null && img.isValid())
											imagList.add(img);
									}
									tmpInfo.setImageList(imagList);
								}
								postList.add(tmpInfo);
								
							}
							infoBeanList.setList(postList);
						}
					}
				}
			}
		}
		return infoBeanList;
	}

	/**
	 * 获取帖子信息，包括帖子详情，论坛信息，点赞者信息
	 * @param isLoadChannel
	 * @param isLoadAllPraiseUser
	 * @param postUuid
	 * @param isLoadAllPost
	 * @param isNeedUser
	 * @return
	 * @throws DaoException
	 */
	public PostInfoBean getPostInfo(boolean isLoadChannel, 
 boolean isLoadAllPraiseUser,
			String postUuid, boolean isLoadAllPost, boolean isNeedUser)
			throws DaoException {
		PostInfoBean channelInfoBean;
		ForumPostInfo info = ForumServiceFactory.INSTANCE.getForumPostService().getPostDetail(postUuid);
		channelInfoBean = buildPostInfo(info, isLoadChannel,
				isLoadAllPraiseUser, isNeedUser);
		// buildPostInfo returns null only for a missing post, so a missing post yields an empty
		// PostInfoBean rather than null.
		if (channelInfoBean == null) {
			channelInfoBean = new PostInfoBean();
		} else {
			// Fetching the counter directly replaces any counter that buildPostInfo took from the
			// praise info.
			if (isLoadAllPost) {
				CmtIrtObjectCounter objectCounter = CmtIrtServiceFactory.INSTANCE
						.getCmtIrtCounterService().getObjectCounter(
						"FORUM", "OBJECT", postUuid);
				channelInfoBean.setCounter(objectCounter);
			}
		}
		return channelInfoBean;
	}

	/**
	 * 根据帖子信息填充帖子 
	 * @param post 帖子信息
	 * @param isLoadChannel 是否需要论坛信息
	 * @param isLoadAllPraiseUser 是否需要点赞者信息
	 * @param isNeedUser
	 * @return
	 * @throws DaoException
	 */
	public PostInfoBean buildPostInfo(ForumPostInfo post,
			boolean isLoadChannel, boolean isLoadAllPraiseUser,boolean isNeedUser)
			throws DaoException {
		// Stays null only when post is null, which getPostInfo checks for.
		PostInfoBean postInfoBean = null;
		if (post != null) {
			postInfoBean = new PostInfoBean();
			postInfoBean.setMainPost(post);
			
			if (TextUtils.isEmpty(post.getImageList())) {
			} else {
				String other = post.getAddition();
				ArrayList<ForumImageInfo> imagList = new ArrayList<ForumImageInfo>();				
				String[] imageUrls = post.getImageList().split(",");
				ForumImageInfo img;
				if (imageUrls != null) {
					for (String imgString : imageUrls) {
						img = ForumImageInfo.parseAdditionToImage(imgString,
								other);
						if (img != null && img.isValid())
							imagList.add(img);
					}
				}
				postInfoBean.setImageList(imagList);
			}	
			//需要点赞者信息
			if(isLoadAllPraiseUser){
				// Takes at most 10 praise interactions, with Long.MAX_VALUE as lastId. The counter
				// also comes from that response, whose praise total was set to the list's count.
				PostInfoBean tmpInfoBean = getPostPraiseInfo(post.getId(), Long.MAX_VALUE, 10, false);
				postInfoBean.setPraiseUserList(tmpInfoBean.getPraiseUserList());
				postInfoBean.setCounter(tmpInfoBean.getCounter());
			}
			//版块信息
			if (isLoadChannel) {
				// The section is loaded only when the post carries a section summary; otherwise
				// forumSection stays unset.
				ForumSectionSummary summary = post.getForumSummary();
				if (summary != null) {
					ForumSectionInfo sectionInfo = ForumServiceFactory.INSTANCE.getForumSectionService().getSectionInfo(summary.getId());
					postInfoBean.setForumSection(sectionInfo);
				}
			}
		}
		return postInfoBean;
	}

	/**
	 * 获取帖子点赞信息
	 * @param postUuid
	 * @param lastId
	 * @param size
	 * @param isNeedUser
	 * @return
	 * @throws DaoException
	 */
	public PostInfoBean getPostPraiseInfo(
		String postUuid, 
		long lastId, 
		int size,
		boolean isNeedUser)
			throws DaoException {
		// 获取有限个点赞者
		CmtIrtInterActionList interactionList = CmtIrtServiceFactory.INSTANCE.getCmtIrtInterActionService().getObjectPraiseList(
				"FORUM", "OBJECT", postUuid, lastId, size, true,
				"is_praised");
		// A null response returns a bean with neither a praise list nor a counter set.
		List<Long> praiseUserList = new ArrayList<Long>();
		PostInfoBean tmpBean = new PostInfoBean();
		if (interactionList != null) {
			List<CmtIrtInterAction> list = interactionList.getItems() != null ? interactionList.getItems() : new ArrayList<CmtIrtInterAction>();
			// Both branches add the same uid, so isNeedUser has no effect here. A null item list
			// adds no uid.
			for (CmtIrtInterAction action : list) {
				if(isNeedUser){
					praiseUserList.add(Long.valueOf(action.getUid()));
				}else{
					praiseUserList.add(Long.valueOf(action.getUid()));
				}
			}
			// 设置用户列表和点赞数
			CmtIrtObjectCounter serObjCounter = interactionList
					.getObjectCounter();
			// The counter's praise field is replaced by the count reported with the praise list.
			if (serObjCounter != null) {
				// 修改点赞总数
				serObjCounter.setPraise(interactionList.getCount());
			}
			tmpBean.setPraiseUserList(praiseUserList);
			tmpBean.setCounter(serObjCounter);
		}
		return tmpBean;
	}

	/**
	 * 获取回帖列表
	 * @param postid 帖子id
	 * @param last 加载更多时的起始id
	 * @param size   加载的总条数
	 * @param isNeedUser 是否获取用户信息
	 * @return
	 * @throws DaoException 
	 */
	public ThreadInfoList getPostThreadList2(
		String postid, long last, 
		int size,
		boolean countComments,
		boolean isNeedUser) throws DaoException {
		ForumThreadList postLst = ForumServiceFactory.INSTANCE.getForumThreadService().getPostThreadList(postid, last, size, false);
		ThreadInfoList listBean  = new ThreadInfoList();
		// A null response or null item list returns a ThreadInfoList with neither threads nor
		// thread ids set.
		if(postLst != null){
			List<ForumThreadInfo> threadList = postLst.getItems();
			if(threadList != null){
				List<ThreadInfoBean> tempList = new ArrayList<ThreadInfoBean>();
				ThreadInfoBean tmpInfo;
				List<String> objectIds = new ArrayList<String>();
				StringBuilder threadIds = new StringBuilder();
				// Each reply thread is wrapped and its images parsed. Its id goes into objectIds
				// for the batch comment query and into the threadIds string.
				for(ForumThreadInfo thread:threadList){
					tmpInfo = new ThreadInfoBean();
					tmpInfo.setThreadInfo(thread);
					tempList.add(tmpInfo);
					objectIds.add(thread.getId());
					// threadIds keeps a trailing comma, so ids a and b give "a,b,". String.split
					// drops the trailing empty piece when getThreadCommentMap splits it.
					threadIds.append(thread.getId()+",");
					if (TextUtils.isEmpty(thread.getImageList())) {
					} else {
						String other = thread.getAddition();
						String imageUrls[] = thread.getImageList().split(",");
						if (imageUrls != null) {
							ForumImageInfo img;
							List<ForumImageInfo> imagList = new ArrayList<ForumImageInfo>();
							for (String imgString : imageUrls) {
								img = ForumImageInfo
										.parseAdditionToImage(imgString, other);
								if (img != null && img.isValid())
									imagList.add(img);
							}
							tmpInfo.setImageInfoList(imagList);
						}
					}
				}
				listBean.setThreadIds(threadIds.toString());
				// Comments for all threads come from one batch call, made only when countComments
				// is true. Each thread found in the map gets its total count and its returned
				// comments wrapped as CommentInfoBeans.
				if(countComments && !objectIds.isEmpty()){
					Map<String,CmtIrtCommentList> cItemsMap = CmtIrtServiceFactory.INSTANCE
					.getCmtIrtCommentService().getObjectCommentList("FORUM", objectIds, 2, true);
					CmtIrtCommentList totalInfo;
					List<CommentInfoBean> comments;
					for(ThreadInfoBean threadInfo:tempList){
						// A null map leaves every thread without a comment count or comment list.
						totalInfo = cItemsMap == null ? null : cItemsMap.get(threadInfo.getThreadId());
						if(totalInfo != null){
							threadInfo.setCommentCount(totalInfo.getCount());
							List<CmtIrtComment> cItems = totalInfo.getItems();
							if(cItems != null){
								comments = new ArrayList<CommentInfoBean>();
								for(CmtIrtComment comment:cItems){
									CommentInfoBean tempComment = new CommentInfoBean();
									tempComment.setComment(comment);
									comments.add(tempComment);
								}
								threadInfo.setCommentList(comments);
							}
						}
					}
				}
				listBean.setThreadPost(tempList);
			}
		}		
		
		return listBean;
	}
	
	/**
	 * Returns null for empty input or a null service map. Otherwise the map holds only threads
	 * whose comment list and items were both non-null; other ids are left out rather than mapped
	 * to an empty entry.
	 */
	public Map<String,CommentInfoBeanList> getThreadCommentMap(String threadIdStrings) throws DaoException{
		Map<String,CommentInfoBeanList> threadComments;
		if(TextUtils.isEmpty(threadIdStrings)){
			threadComments = null;
		}else{
			String[] splitIds = threadIdStrings.split(",");
			List<String> threadIds = new ArrayList<String>();
			for(String id:splitIds){
				threadIds.add(id);
			}
			Map<String,CmtIrtCommentList> cItemsMap = CmtIrtServiceFactory.INSTANCE
					.getCmtIrtCommentService().getObjectCommentList("FORUM", threadIds, 2, true);
			if(cItemsMap == null){
				threadComments = null;
			}else{
				threadComments = new HashMap<String,CommentInfoBeanList>();
				CmtIrtCommentList totalInfo;
				List<CommentInfoBean> comments;
				for(String id:cItemsMap.keySet()){
					CommentInfoBeanList tmpInfoBeanList = new CommentInfoBeanList();
					totalInfo = cItemsMap.get(id);
					if(totalInfo != null){						
						tmpInfoBeanList.setCount(totalInfo.getCount());
						List<CmtIrtComment> cItems = totalInfo.getItems();
						if(cItems != null){
							comments = new ArrayList<CommentInfoBean>();
							for(CmtIrtComment comment:cItems){
								CommentInfoBean tempComment = new CommentInfoBean();
								tempComment.setComment(comment);
								comments.add(tempComment);
							}
							tmpInfoBeanList.setItems(comments);
							threadComments.put(id, tmpInfoBeanList);
						}
					}
				}		
			}
		}
		
		return threadComments;
	}
	
	/**
	 * Returns null for an empty id or when the thread lookup yields no items. When several threads
	 * come back, each pass overwrites the thread, section and images on the same bean, so the last
	 * thread wins.
	 */
	public ThreadInfoBean getThreadInfo(String threadId, boolean isLoadPost,
		boolean isLoadStandardImg) throws DaoException {
		ThreadInfoBean result;
		if(TextUtils.isEmpty(threadId)){
			result = null;
		}else{
			List<String> isntThreadIdList = new ArrayList<String>();
			isntThreadIdList.add(threadId);
			ForumThreadList followThreadList = ForumServiceFactory.INSTANCE
					.getForumThreadService()
					.getThreadList(isntThreadIdList);
			List<ForumThreadInfo> followTemp = followThreadList.getItems();
		
			if (followTemp != null && !followTemp.isEmpty()) {			
				result = new ThreadInfoBean();
				for (ForumThreadInfo threadInfo : followTemp) {
					result.setThreadInfo(threadInfo);
					String otherInfoString = threadInfo.getAddition();
					if (!TextUtils.isEmpty(otherInfoString) && isLoadPost) {
						try {
							// 附加信息中有版块id时直接查询版块
							JSONObject others = new JSONObject(otherInfoString);
							String sectionId = others
									.optString("sectionId");
							// The section is read from the addition JSON when it has a
							// "sectionId". Otherwise the post is loaded to reach its section, and
							// a null post leaves the section unset.
							if (TextUtils.isEmpty(sectionId)) {
								// 帖子信息
								ForumPostInfo postInfo = ForumServiceFactory.INSTANCE
										.getForumPostService()
										.getPostDetail(threadInfo.getPostId());
								if (postInfo != null && postInfo.getForumSummary() != null) {
									ForumSectionInfo sectionInfo = ForumServiceFactory.INSTANCE
											.getForumSectionService()
											.getSectionInfo(postInfo
													.getForumSummary().getId());
									result.setSection(sectionInfo);
								}
							} else {
								ForumSectionInfo sectionInfo = ForumServiceFactory.INSTANCE
										.getForumSectionService()
										.getSectionInfo(sectionId);
								result.setSection(sectionInfo);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					} else if (isLoadPost) {
						ForumPostInfo postInfo = ForumServiceFactory.INSTANCE
								.getForumPostService()
								.getPostDetail(threadInfo.getPostId());
						if (postInfo != null && postInfo.getForumSummary() != null) {
							ForumSectionInfo sectionInfo = ForumServiceFactory.INSTANCE
									.getForumSectionService()
									.getSectionInfo(postInfo.getForumSummary()
											.getId());
							result.setSection(sectionInfo);
						}
					}

					if (TextUtils.isEmpty(threadInfo.getImageList())) {
					} else {
						String other;
						// Images are parsed against the same addition string that may have held
						// the sectionId.
						other = otherInfoString;
						String imageUrls[] = threadInfo.getImageList().split(",");
						if (imageUrls != null) {
							ForumImageInfo img;
							List<ForumImageInfo> imagList = new ArrayList<ForumImageInfo>();
							for (String imgString : imageUrls) {
								img = ForumImageInfo
										.parseAdditionToImage(imgString,
												other);
								if (img != null && img.isValid())
									imagList.add(img);
							}
							result.setImageInfoList(imagList);
						}
					}
				
				}
			}else{
				result = null;
			}
		}			
		return result;
	}
	

	public List<CommentInfoBean> getThreadCommentList(String threadId, long loadMax, int size,boolean isNeedUser) throws DaoException{
			List<CommentInfoBean> bean = new ArrayList<CommentInfoBean>();
			//查询服务器需要将最后一个被评论的帖子id传入，如果需要加载更多
			CmtIrtCommentList cmtList = CmtIrtServiceFactory.INSTANCE.getCmtIrtCommentService().getCommentList("FORUM", threadId, loadMax, size, false);
			List<CmtIrtComment> cmtLst = cmtList.getItems();
			// A null or empty comment page gives an empty list.
			if (cmtLst != null && !cmtLst.isEmpty()) {
				for (CmtIrtComment cmt : cmtLst) {
					CommentInfoBean tmpBean = new CommentInfoBean();
					tmpBean.setComment(cmt);
					bean.add(tmpBean);
				}
			}		
			
			return bean;
	}

	/**
	 * Reads the posts stored by cacheAllPosts for this user; a failed query yields an empty list.
	 */
	public PostInfoBeanList getUserAllPosts(long uid){
		PostInfoBeanList result = new PostInfoBeanList();
		result.setList(queryCachedPosts(uid, "all"));
		return result;
	}

	public PostInfoBeanList getUserHotPosts(long uid){
		PostInfoBeanList result = new PostInfoBeanList();
		result.setList(queryCachedPosts(uid, "hot"));
		return result;
	}
	
	public PostInfoBeanList getUserSubscribedPosts(long uid){
		PostInfoBeanList result = new PostInfoBeanList();
		result.setList(queryCachedPosts(uid, "subscribe"));
		return result;
	}
	
	/**
	 * Cached rows are selected by current_uid and post_type, the same two fields savePosts sets on
	 * each bean before insert. Any exception is printed and replaced by an empty list.
	 */
	private List<PostInfoBean> queryCachedPosts(long userId, String postType){
		List<PostInfoBean> result;
		try {
			HashMap<String, Object> conditions = new HashMap<String, Object>();
			conditions.put("current_uid", userId);
			conditions.put("post_type", postType);
			result = PostInfoDao.INSTANCE.query(conditions);
		} catch (Exception e) {
			e.printStackTrace();
			result = new ArrayList<PostInfoBean>();
		}
		return result;
	}
	/**
	 * 缓存全部帖子的入口
	 * 
	 * @param posts
	 */
	public void cacheAllPosts(PostInfoBeanList posts,long currentUserId) {
		savePosts(posts, currentUserId, "all");
	}

	/**
	 * 缓存当前用户热门帖子
	 * 
	 * @param posts
	 */
	public void cacheHotPosts(PostInfoBeanList posts,long currentUserId) {
		savePosts(posts, currentUserId, "hot");
	}

	/**
	 * 缓存关注帖子
	 * 
	 * @param posts
	 */
	public void cacheSubscribedPosts(PostInfoBeanList posts,long currentUserId) {
		savePosts(posts, currentUserId, "subscribe");
	}

	/**
	 * 
	 * 
	 * @param posts
	 *            缓存帖子根据type区分存放模块
	 */
	private void savePosts(PostInfoBeanList posts,long currentUserId, String type) {
		// Nothing is cleared or written for a null or empty list, so an empty refresh keeps the
		// previous cache for that type. A type other than hot, subscribe or all skips the clear
		// and only appends.
		if (posts != null) {
			List<PostInfoBean> postList = posts.getList();
			if (postList != null && !postList.isEmpty()) {
				
				// The bucket is cleared first, so the cache holds only the latest list rather than
				// a mix with older rows.
				if("hot".equals(type)){
					clearHotPostCache(currentUserId);
				}else if("subscribe".equals(type)){
					clearSubscribedPostCache(currentUserId);
				}else if("all".equals(type)){
					clearAllPostCache(currentUserId);
				}
				
				// Each bean is tagged with the user and type it is stored under. An exception
				// stops the remaining inserts and is only printed, so the rows inserted so far
				// remain.
				try {
					for (int i = 0; i < postList.size(); i++) {
						PostInfoBean postInfoBean = postList.get(i);
						if (postInfoBean != null) {
							postInfoBean.setCurrentUid(String.valueOf(currentUserId));
							postInfoBean.setPostType(type);
							PostInfoDao.INSTANCE.insert(postInfoBean);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 清空缓存的帖子数据
	 * @param uid
	 */
	public void clearAllPostCache(long uid) {
		// Only this user's rows of type all are deleted; the hot and subscribe buckets are
		// untouched.
		PostInfoDao.deleteByUidAndType(uid, "all");
	}
	/**
	 * 清空缓存的热门帖子
	 * @param uid
	 */
	public void clearHotPostCache(long uid) {
		PostInfoDao.deleteByUidAndType(uid, "hot");
	}

	/**
	 * 清空缓存的已关注帖子
	 * @param uid
	 */
	public void clearSubscribedPostCache(long uid) {
		PostInfoDao.deleteByUidAndType(uid, "subscribe");
	}
}
