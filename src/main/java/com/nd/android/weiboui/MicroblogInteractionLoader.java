/*
 * Loads the current user's interaction list in pages, from a local cache, the network, or both, as
 * chosen by the options. The network path fetches interaction objects, then the posts and comments
 * they point to, then the posts those comments target, then praise details. It links all of these
 * onto the interaction objects through an id map. Results go to the caller's callback together
 * with any DaoException recorded in lastError. pageOffset carries paging state between calls and
 * is reset by a pull refresh.
 */
package com.nd.android.weiboui;

import com.nd.android.cmtirt.bean.interaction.CmtIrtPraiseInfoList;
import com.nd.android.weiboui.bean.CmtIrtInterCurUserObjectExt;
import com.nd.android.weiboui.bean.MicroblogCommentExt;
import com.nd.android.weiboui.bean.MicroblogCommentExtList;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MicroblogInfoExtList;
import com.nd.android.weiboui.business.MicroblogManager;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.weibo.WeiboConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MicroblogInteractionLoader implements MicroblogLoader {

	/**
	 * Set by loadWithOptions. Its page size value selects the cache/network mode in loadAsync, and
	 * it also supplies the cache switch and the optional async user handler.
	 */
	private QueryOptions config;
	/**
	 * Holds the DaoException from the current fetch, or null.
	 */
	private DaoException lastError;
	
	public MicroblogInteractionLoader(){
		super();
		
		this.pageOffset = 0;
        this.config = new QueryOptions.Builder2().build();
	}
	
		
	@Override
	public void loadWithOptions(QueryOptions options) {
		config = options;
	}

	@Override
	public void loadAsync(boolean isPullRefresh, ResultCallback callback) {
		lastError = null;
		if (isPullRefresh) {
			// A pull refresh restarts paging from the first item.
			pageOffset = 0;
		}
		
		// 2: cache first, then network; 1: cache only; 0: network only
		if ((config.getPageSize() == 2 || config.getPageSize() == 1) && isPullRefresh) {
			// The cached list is delivered with the flag true, before any network result, and only
			// on a pull refresh.
			callback.onResult(loadCachedInteractions(), true, lastError);
		}
		if (config.getPageSize() == 2 || config.getPageSize() == 0) {			
			// lastError is cleared at the start of each load, so only an error from this fetch
			// is passed along.
			callback.onResult(fetchInteractions(isPullRefresh), false, lastError);
		}
	}
	
	/**
	 * Count of objects already loaded. It is passed to the service as the offset and grows after
	 * each successful fetch.
	 */
	private int pageOffset = 0;

	
	private List<CmtIrtInterCurUserObjectExt> loadCachedInteractions() {

		CmtIrtInterCurUserObjectExtDao dao = new CmtIrtInterCurUserObjectExtDao();
		// Reads the interactions stored for the current user id.
		return dao.queryByUid(Long.valueOf(WeiboConfig.getCurrentUid()));
	}
	
	private List<CmtIrtInterCurUserObjectExt> fetchInteractions(boolean isPullRefresh){
		// Returns the fetched objects with posts, comments and praises attached, or null when a
		// DaoException or ResourceException is thrown.
		List<CmtIrtInterCurUserObjectExt> listInterCurUserObject = null;
		HashMap<String, CmtIrtInterCurUserObjectExt> mapCmtIrt = new HashMap<String, CmtIrtInterCurUserObjectExt>();
		HashMap<String , String> mapWeibo2Comment = new HashMap<String, String>();
		MicroblogExtOption option = MicroblogExtOption.createPraiseMeOption();
		try {
			//获取对我的操作列表
			listInterCurUserObject = MicroblogManager.INSTANCE.getMicroblogInteractionService().getCurUserObjectList(
					"MICROBLOG", null, null, System.currentTimeMillis(), pageOffset);
			
			List<String> listWeiboId = null;
			List<String> listCommentId = null;  
			List<String> listCommentTargetId = null; 
			
			// Each object is indexed by its id. Objects typed COMMENT go to the comment id list
			// and all others to the post id list, and each is stamped with the current uid so it
			// can be cached.
			if(listInterCurUserObject != null && !(listInterCurUserObject.isEmpty()))
			{
			
				listWeiboId = new ArrayList<String>();
				listCommentId = new ArrayList<String>();
				for(CmtIrtInterCurUserObjectExt interCurUserObject:listInterCurUserObject)
				{
					//字典保存
					mapCmtIrt.put(interCurUserObject.getObjectId(), interCurUserObject);
					
					if( "COMMENT".equals(interCurUserObject.getObjectType()) )
					{
						listCommentId.add(interCurUserObject.getObjectId());
					}
					else
					{
						listWeiboId.add(interCurUserObject.getObjectId());
					}	
					
					interCurUserObject.setUid(WeiboConfig.getCurrentUid());
				}
	
			}
			
			long orgId = WeiboConfig.getOrgId();
			long vorgId = WeiboConfig.getVOrgId();
			MicroblogInfoExtList microblogInfos = null;
			if(listWeiboId != null && !listWeiboId.isEmpty())
			{
				microblogInfos = MicroblogManager.INSTANCE.getMicroBlogService().getMicroblogsByIds(listWeiboId, option, orgId, vorgId);
			}
			if(microblogInfos != null)
			{
				List<MicroblogInfoExt> listMicroblogInfo = microblogInfos.getItems();
				if(listMicroblogInfo != null && !(listMicroblogInfo.isEmpty()))
				{
					for(MicroblogInfoExt infoExt : listMicroblogInfo)
					{
						CmtIrtInterCurUserObjectExt irtInterext = mapCmtIrt.get(infoExt.getId());
						// A fetched post is attached only to non-comment entries; comments get
						// their target post in a later step.
						if(irtInterext != null && !"COMMENT".equals(irtInterext.getObjectType()))
						{
							irtInterext.setmMicroblogInfoExt(infoExt);
						}
					}
				}
			}
				MicroblogCommentExtList microblogComments = null;
				if(listCommentId != null && !(listCommentId.isEmpty()))
				{
					microblogComments = MicroblogManager.INSTANCE.getMicroblogCommentService().getCommentsByIds(listCommentId, option);
					
				}
				if(microblogComments != null)
				{
					List<MicroblogCommentExt> listComment = microblogComments.getItems();
					if(listComment != null && !(listComment.isEmpty()))
					{
						listCommentTargetId = new ArrayList<String>();
						for(MicroblogCommentExt commentExt : listComment)
						{
							CmtIrtInterCurUserObjectExt irtInterext = mapCmtIrt.get(commentExt.getId());
							if (irtInterext != null && "COMMENT".equals(irtInterext.getObjectType()))
							{
								irtInterext.setmMicroblogComment(commentExt);
							
							}
							// Records each comment's target post id, so those posts can be fetched
							// next and matched back through mapWeibo2Comment.
							listCommentTargetId.add(commentExt.getObjectId());
							mapWeibo2Comment.put(commentExt.getId(), commentExt.getObjectId());
						}
					}
				}
				if(listCommentTargetId != null && !(listCommentTargetId.isEmpty()))
				{
					microblogInfos = MicroblogManager.INSTANCE.getMicroBlogService().getMicroblogsByIds(listCommentTargetId, option, orgId, vorgId);
				}
				if(microblogInfos != null )
				{
					List<MicroblogInfoExt> listMicroblogInfo = microblogInfos.getItems();
					if(listMicroblogInfo != null && !(listMicroblogInfo.isEmpty()))
					{
						// Each comment entry is checked against every fetched post by target id,
						// e.g. comment c1 that targets post p9 gets post p9 attached.
						Iterator<Map.Entry<String, String>> iter = mapWeibo2Comment.entrySet().iterator();
						
						while (iter.hasNext()) 
						{
							Map.Entry entry = (Map.Entry) iter.next();
							CmtIrtInterCurUserObjectExt irtInterext = mapCmtIrt.get(entry.getKey());
							
							for(MicroblogInfoExt microblogInfo:listMicroblogInfo)
							{
								if(irtInterext != null && "COMMENT".equals(irtInterext.getObjectType()))
								{										
									if(entry.getValue().equals(microblogInfo.getId()))
									{
										irtInterext.setmMicroblogInfoExt(microblogInfo);
									}
								}
							}
							
						}
					}
				}
				List<String> listAll = new ArrayList<String>();
				if(listWeiboId != null)
				{
					listAll.addAll(listWeiboId);
				}
				if(listCommentId != null)
				{
					listAll.addAll(listCommentId);
				}
				if(!(listAll.isEmpty()))
				{
					Map<String,Object> mapCmtIrtPraiseInfo = MicroblogManager.INSTANCE.getMicroblogInteractionService().getPraiseInfoMap(null, null, listAll, true, "desc", true, 20, 0);
					
					if(mapCmtIrtPraiseInfo != null && !(mapCmtIrtPraiseInfo.isEmpty()))
					{
						for(String targetID : listAll)
						{
							// Each praise map value is converted to JSON and then into a
							// CmtIrtPraiseInfoList. An id with no praise items is removed from the
							// returned list, so only objects that still have praises remain.
							String s = ClientResourceUtils.turnObjectToJsonParams(mapCmtIrtPraiseInfo.get(targetID));
							CmtIrtPraiseInfoList infoList = ClientResourceUtils.stringToObj(s, CmtIrtPraiseInfoList.class);
							if(infoList != null && infoList.getItems() != null && infoList.getItems().size() > 0)
							{
								mapCmtIrt.get(targetID).setItems(infoList.getItems());
								mapCmtIrt.get(targetID).setCmtIrtUserPraiseInfoCount(infoList.getCount());
							}
							else
							{
								//移除被删除的那些weiboid
								listInterCurUserObject.remove(mapCmtIrt.get(targetID));
							}
							
						}
					}
				}
							
				// With an async user handler, a lookup token of type 1 and an action token of type
				// 2 are queued, sharing the same option.
				if(config.getAsyncUserHandler() != null)
				{
					RequestToken lookupToken = new RequestToken();
					lookupToken.type = 1;
					config.getAsyncUserHandler().queueMicroblogLookup(lookupToken, option);
					RequestToken actionToken = new RequestToken();
					actionToken.type = 2;
					config.getAsyncUserHandler().queueMicroblogAction(actionToken, option);
				}
						
			
			// The offset grows by the number of distinct object ids fetched, counted before any
			// removal, e.g. 5 objects with 2 later dropped still move the offset by 5.
			this.pageOffset += mapCmtIrt.size();
			// The cache is replaced only on a pull refresh, with caching enabled and a non-empty
			// result, so later pages never overwrite it.
			if (config.isCacheEnabled() && listInterCurUserObject != null && !listInterCurUserObject.isEmpty()&&isPullRefresh) {
				CmtIrtInterCurUserObjectExtDao dao = new CmtIrtInterCurUserObjectExtDao();
				dao.replaceObjectExts(listInterCurUserObject, Long.valueOf(WeiboConfig.getCurrentUid()));
			}
			
		} catch (DaoException e) {
			e.printStackTrace();
			this.lastError = e;
			listInterCurUserObject = null;
		}catch (ResourceException e) {
			e.printStackTrace();
			listInterCurUserObject = null;
		}
		return listInterCurUserObject;
	}


}
