/*
 * Caches MicroblogScope rows for each current user in weibo_circle_list, keyed by request_from_id.
 * refreshScopeList replaces a user's rows by deleting them through deleteByRequestFrom and then
 * inserting each scope, and the two query methods read them back. Errors are logged; the queries
 * then return an empty list or null.
 */
package com.nd.android.weiboui;

import android.text.TextUtils;

import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weiboui.utils.weibo.WeiboLog;
import com.nd.smartcan.frame.dao.OrmDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MicroblogScopeDao extends OrmDao<MicroblogScope, String>{

	public MicroblogScopeDao(){
		super();
	}
	
	public List<MicroblogScope> queryByRequestFrom(long requestFrom) {
		List<MicroblogScope> results = null;
		HashMap<String, Object> filter = new HashMap<String, Object>();
		filter.put("request_from_id", requestFrom);
		try {
			results = query(filter);
		} catch (Exception e) {
			e.printStackTrace();
			WeiboLog.error("MicroblogScopeDao", "queryScopeList err :"+e.getMessage());
			results = new ArrayList<MicroblogScope>(1);
		}
		return results;
	}

	/**
	 * Returns the first match, or null; an empty type or id returns null without querying.
	 */
	public MicroblogScope queryScope(long curuid, String scopeType,
			String scopeId) {
		MicroblogScope scope = null;
		if(TextUtils.isEmpty(scopeType) || TextUtils.isEmpty(scopeId)){
			return null;
		}
		try {
			HashMap<String, Object> filter = new HashMap<String, Object>();
			filter.put("request_from_id", curuid);
			filter.put("scope_id", scopeId);
			filter.put("scope_type", scopeType);

			List<MicroblogScope> list = query(filter);
			if (list != null && !list.isEmpty()) {
				scope = list.get(0);
			}
		} catch (Exception e) {
			WeiboLog.error("MicroblogScopeDao", "queryScope err :"+e.getMessage());
			e.printStackTrace();
		}
		return scope;
	}

	public void deleteByRequestFrom(long curuid) {
		try {
			// curuid is a long written straight into the SQL text.
			executeRaw("delete from weibo_circle_list where request_from_id = "+curuid);
		} catch (Exception e) {
			e.printStackTrace();
			WeiboLog.error("MicroblogScopeDao", "deleteCache err :"+e.getMessage());
		}
	}

	/**
	 * Null scopes return before the delete, which keeps the old rows; an empty list clears them.
	 */
	public void refreshScopeList(long curuid, List<MicroblogScope> scopes) {
		if(scopes == null){
			return;
		}
		try {
			deleteByRequestFrom(curuid);
			for (MicroblogScope scope : scopes) {
				// Changes the caller's scope objects: id is combined with curuid and requestFromId
				// is set, so queryByRequestFrom(curuid) finds them.
				scope.id += curuid;
				scope.requestFromId = curuid;
				try {
					insert(scope);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			WeiboLog.error("MicroblogScopeDao", "refreshScopeList err :"+e.getMessage());
		}
	}
	
}
