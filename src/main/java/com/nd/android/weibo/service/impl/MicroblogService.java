/*
 * Implements the microblog service by handing each operation to a MicroblogDao created for that
 * call, so instances hold no fields and share no state. Overloads without circle and square ids
 * call the DAO's shorter method, and those with them pass both ids through unchanged. The repost
 * overloads form one chain: the two-argument forms add source "Android" and no scope, the
 * four-argument form adds circle and square ids, the six-argument form packs everything into a
 * MicroblogRepostInfo, and the last overload sends that to the DAO. No method catches
 * DaoException, so DAO failures reach the caller as thrown.
 */
package com.nd.android.weibo.service.impl;

import com.nd.android.weibo.bean.microblog.MicroblogDetailList;
import com.nd.android.weibo.bean.microblog.MicroblogGlanceInfo;
import com.nd.android.weibo.bean.microblog.MicroblogInfo;
import com.nd.android.weibo.bean.microblog.MicroblogReportInfo;
import com.nd.android.weibo.bean.microblog.MicroblogTopicList;
import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weibo.dao.microblog.MicroblogDao;
import com.nd.android.weibo.dao.microblog.bean.MicroblogPublishInfo;
import com.nd.android.weibo.dao.microblog.bean.MicroblogRepostInfo;
import com.nd.android.weibo.service.IMicroblogService;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

public class MicroblogService implements IMicroblogService {

	public MicroblogService() {
		// never runs; keeps a reference to Hack in the compiled class
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@Override
	public MicroblogInfo deleteMicroblog(String id) throws DaoException{
		MicroblogDao dao = new MicroblogDao();
		return dao.deleteMicroblogInfo(id) ;
	}
	
	@Override
	public  MicroblogInfo deleteMicroblog(String id,long circleId,long squareId) throws DaoException{
		MicroblogDao dao = new MicroblogDao();
		return dao.deleteMicroblogInfo(id,circleId,squareId) ;
	}

	/**
	 * Before publishing, sets the scope id and scope type of the caller's publishInfo to "0" in
	 * place, so the caller's object keeps those values after the call. A null publishInfo skips
	 * that step and still goes to the DAO as null.
	 */
	@Override
	public MicroblogInfo createSquareMicroblog(MicroblogPublishInfo publishInfo) throws DaoException {
		if (publishInfo != null) {
			publishInfo.setScopeId("0");
			publishInfo.setScopeType("0");
		}
		MicroblogDao dao = new MicroblogDao();
		return dao.publishMicroblog(publishInfo) ;
	}

	/**
	 * Applies the same scope rewrite as the single-argument form, then forwards the circle and
	 * square ids unchanged.
	 */
	@Override
	public MicroblogInfo createSquareMicroblog(
			MicroblogPublishInfo publishInfo, long circleId, long squareId) throws DaoException {
		if (publishInfo != null) {
			publishInfo.setScopeId("0");
			publishInfo.setScopeType("0");
		}
		MicroblogDao dao = new MicroblogDao();
		return dao.publishMicroblog(publishInfo,circleId,squareId) ;
	}

	/**
	 * Unlike createSquareMicroblog, publishes with whatever scope the caller set on publishInfo.
	 */
	@Override
	public MicroblogInfo createMicroblog(MicroblogPublishInfo publishInfo) throws DaoException{
		MicroblogDao dao = new MicroblogDao();
		return dao.publishMicroblog(publishInfo) ;
	}


	@Override
	public MicroblogInfo createMicroblog(MicroblogPublishInfo publishInfo,
			long circleId, long squareId) throws DaoException {
		MicroblogDao dao = new MicroblogDao();
		return dao.publishMicroblog(publishInfo,circleId,squareId) ;
	}

	/**
	 * Example: repostMicroblog("42", "hi") calls repostMicroblog("42", "hi", "Android", null),
	 * which adds -1, -1 for the ids. The six-argument form then builds a repost info with id "42",
	 * content "hi" and source "Android", leaving the scope fields unset.
	 */
	@Override
	public MicroblogInfo repostMicroblog(String id, String content) throws DaoException {
		return repostMicroblog(id,content,"Android",null);
	}

	@Override
	public MicroblogInfo repostMicroblog(String id, String content,long circleId,long squareId) throws DaoException {
		return repostMicroblog(id,content,"Android",null,circleId,squareId);
	}

	/**
	 * Supplies -1 for both the circle id and the square id, then continues down the chain.
	 */
	@Override
	public  MicroblogInfo repostMicroblog(String id, String content, String source, MicroblogScope selectedScope) throws DaoException {
		return repostMicroblog(id,content,source,selectedScope,-1,-1);
	}

	@Override
	public  MicroblogInfo repostMicroblog(String id, String content,
			String source, MicroblogScope selectedScope, long circleId,
			long squareId) throws DaoException {
		// A new repost info is built on every call, so nothing from an earlier repost carries
		// over.
		MicroblogRepostInfo info = new MicroblogRepostInfo();
		info.setId(id);
		info.setContent(content);
		info.setSource(source);
		// With a null scope, the info's scope id and type are never set and keep whatever
		// MicroblogRepostInfo starts with. Otherwise both are copied from the public fields of
		// selectedScope.
		if(selectedScope!=null){
			info.setScopeId(selectedScope.scopeId);
			info.setScopeType(selectedScope.scopeType);
		}
		return repostMicroblog(info,circleId,squareId);
	}
	
	/**
	 * Every other repost overload ends here, and this is the only one that creates a DAO.
	 */
	@Override
	public  MicroblogInfo repostMicroblog(MicroblogRepostInfo repostInfo,long circleId,long squareId) throws DaoException {
		MicroblogDao dao = new MicroblogDao();
		return dao.repostMicroblog(repostInfo,circleId,squareId);
	}
	
	@Override
	public  MicroblogInfo getMicroblogDetail(String id) throws DaoException {
		MicroblogDao dao = new MicroblogDao();
		return dao.getMicroblogDetail(id);
	}

	@Override
	public  MicroblogInfo getMicroblogDetail(String id, long circleId,
			long squareId) throws DaoException {
		MicroblogDao dao = new MicroblogDao();
		return dao.getMicroblogDetail(id,circleId,squareId);
	}

	@Override
	public  MicroblogDetailList getMicroblogRepostList(String id,
			long maxId, int size, boolean isNeedCount) throws DaoException {
		MicroblogDao dao = new MicroblogDao();
		return dao.getMicroblogRepostList(id,maxId,size,isNeedCount);
	}

	@Override
	public  MicroblogDetailList getMicroblogRepostList(String id,
			long maxId, int size, boolean isNeedCount, long circleId, long squareId) throws DaoException {
		MicroblogDao dao = new MicroblogDao();
		return dao.getMicroblogRepostList(id,maxId,size,isNeedCount,circleId,squareId);
	}
	
	@Override
	public  MicroblogDetailList getMicroblogDetailList(List<String> idList) throws DaoException {
		MicroblogDao dao = new MicroblogDao();
		return dao.getMicroblogInfos(idList);
	}

	@Override
	public  MicroblogDetailList getMicroblogDetailList(List<String> idList, long circleId,
			long squareId) throws DaoException {
		MicroblogDao dao = new MicroblogDao();
		return dao.getMicroblogInfos(idList,circleId,squareId);
	}

	@Override
	public  MicroblogReportInfo reportMicroblog(String id, int type, String content) throws DaoException {
		MicroblogDao dao = new MicroblogDao();
		return dao.reportMicroblog(id,type,content);
	}

	@Override
	public  MicroblogReportInfo reportMicroblog(String id, int type,
			String content, long circleId, long squareId) throws DaoException {
		MicroblogDao dao = new MicroblogDao();
		return dao.reportMicroblog(id,type,content,circleId,squareId);
	}

	/**
	 * The topic, glance, read-mark and best-microblog methods create the DAO inline and return its
	 * result directly.
	 */
	@Override
	public MicroblogTopicList getHotTopicList(int page, int size,
			boolean isNeedCount) throws DaoException {
		return new MicroblogDao().getHotTopicList(page,size,isNeedCount);
	}
	/**
	 * Takes scope type and scope id as separate strings and passes them through as given. The
	 * scoped getHotTopicList overloads instead take a MicroblogScope object.
	 */
	@Override
	public MicroblogTopicList getSquareTopicList(int page, int size,
			boolean isNeedCount,String scopeType,String scopeId) throws DaoException {
		return new MicroblogDao().getSquareTopicList(page,size,isNeedCount,scopeType,scopeId);
	}
	@Override
	public MicroblogTopicList getHotTopicList(int page, int size,
			boolean isNeedCount, long circleId, long squareId) throws DaoException {
		return new MicroblogDao().getHotTopicList(page,size,isNeedCount,circleId,squareId);
	}

	@Override
	public MicroblogTopicList getHotTopicList(MicroblogScope scope, int page,
			int size, boolean isNeedCount) throws DaoException {
		return new MicroblogDao().getHotTopicList(scope,page,size,isNeedCount);
	}

	@Override
	public MicroblogTopicList getHotTopicList(MicroblogScope scope, int page,
			int size, boolean isNeedCount, long circleId, long squareId) throws DaoException {
		return new MicroblogDao().getHotTopicList(scope,page,size,isNeedCount,circleId,squareId);
	}

	@Override
	public  MicroblogGlanceInfo addMicroblogGlance(String id) throws DaoException {
		return new MicroblogDao().addMicroblogGlance(id);
	}

	@Override
	public  MicroblogGlanceInfo addMicroblogGlance(String id, long circleId,
			long squareId) throws DaoException {
		return new MicroblogDao().addMicroblogGlance(id,circleId,squareId);
	}

	@Override
	public MicroblogTopicList markTopicTopMircroblagRead(String id) throws DaoException {
		return new MicroblogDao().markTopicTopMircroblagRead(id);
	}

	/**
	 * period is forwarded without a range check. Validating it is left to the DAO and the server.
	 */
	@Override
	public MicroblogInfo setBestMicroblog(String id, int period) throws DaoException {
		return new MicroblogDao().setBestMicroblog(id, period);
	}
 
}
