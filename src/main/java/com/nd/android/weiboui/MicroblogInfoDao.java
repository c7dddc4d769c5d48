/*
 * Caches microblog rows in the tb_weibo_info table for each current user, scope and request
 * branch, and reads them back through ORMLite. refreshCache clears a scope's rows with
 * deleteScopeCache and then inserts fresh ones. queryByScope returns the rows with mid > 0 for
 * that scope, sorted by mid, largest first. Rows with mid 0 are inserted by the caller and are
 * found or deleted by their long_timestamp. Every method catches its own exceptions and logs them:
 * a query returns an empty list or null, and a write does nothing.
 */
package com.nd.android.weiboui;

import android.text.TextUtils;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.utils.weibo.WeiboLog;
import com.nd.weibo.WeiboConfig;
import com.nd.smartcan.commons.util.language.ReflectHelper;
import com.nd.smartcan.frame.dao.OrmDao;
import com.nd.smartcan.frame.orm.OrmDatabaseHelper;
import com.nd.smartcan.frame.orm.OrmHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class MicroblogInfoDao extends OrmDao<MicroblogInfoExt, String>{

	public MicroblogInfoDao(){
		super();
	}

	/**
	 * Adds five fixed clauses, then optional scopeExtend and uid clauses, and joins them all with
	 * AND. Returns null when no database helper exists and an empty list when any step throws.
	 */
	public List<MicroblogInfoExt> queryByScope(long curuid, long uid, MicroblogScope scope) {
		List<MicroblogInfoExt> results = null;
		try {
			// Gets the entity class from OrmDao's first generic argument and registers it, which
			// yields a raw ORMLite dao whose query builder can use gt() and and(n).
			Class wantClass = ReflectHelper.getSuperClassGenericType(getClass(), 0);
			OrmDatabaseHelper dbHelper = OrmHandler.getOrmDatabaseHelper();
			if (dbHelper != null) {
				RuntimeExceptionDao dao = dbHelper.registerOrmClass(wantClass);
				QueryBuilder query = dao.queryBuilder();
				Where where = query.where();
				
				where.gt("mid", 0).eq("weibo_cur_uid", curuid).eq("scope_id", scope.scopeId).eq(
						"scope_type", scope.scopeType)
						.eq("weibo_request_from", scope.branch);
				// Where.and(n) joins the last n clauses, so this count must equal the clauses
				// added. The chain holds one gt and four eq clauses; with a scopeExtend and uid 42
				// the count becomes 7.
				int andCount = 5;
				if(!TextUtils.isEmpty(scope.scopeExtend)){
					where.eq("scope_extend",scope.scopeExtend);
					++andCount;
				}
				
				// A uid of 0 means the rows are not filtered by author.
				if(uid != 0){
					where.eq("uid", uid);
					++andCount;
				}
				
				where.and(andCount);
				
				results = query.query();
			}
			// The sort runs after the query and is skipped when results is null, for instance when
			// there is no helper.
			sortByMidDesc(results);
		} catch (Exception e) {
			e.printStackTrace();
			results = new ArrayList<MicroblogInfoExt>(1);
			WeiboLog.error("MicroBlogInfoDao", "queryBlogList err:"+e.getMessage());
		}
		return results;
	}

	/**
	 * Sorts in place; a null or empty list is left as it is.
	 */
	private void sortByMidDesc(List<MicroblogInfoExt> results) {
		if (results == null || results.size() == 0) {
			return;
		}
		Collections.sort(results, new Comparator() {
			@Override
			public int compare(Object object1, Object object2) {
				return compareByMid((MicroblogInfoExt) object1,
						(MicroblogInfoExt) object2);
			}

			// Returns -1 when the first mid is larger, so mids 3, 9, 5 sort to 9, 5, 3.
			public int compareByMid(MicroblogInfoExt microblogInfoExt1,
					MicroblogInfoExt microblogInfoExt2) {
				// Equal mids compare as 0, so the sort keeps their order. For example, two posts
				// with mid 7 compare as 0 in both directions.
				return microblogInfoExt1.getMid() > microblogInfoExt2.getMid() ? -1
						: (microblogInfoExt1.getMid() < microblogInfoExt2.getMid() ? 1 : 0);
			}
		});
	}

	/**
	 * When scopeExtend is empty, no scope_extend clause is added, so rows with any extend value
	 * for that scope and branch are deleted.
	 */
	public void deleteScopeCache(long curuid, MicroblogScope scope) {
		StringBuilder sql = new StringBuilder();
		sql.append("delete from ")
		   .append("tb_weibo_info").append(" where weibo_cur_uid = ?")
		   .append(" and scope_id = ?")
		   .append(" and scope_type = ?").append(" and weibo_request_from = ?");
		String[] args;
		if(!TextUtils.isEmpty(scope.scopeExtend)){
			sql.append(" and scope_extend = ?");
			// The argument order must follow the placeholders: uid, scope id, scope type, branch,
			// then extend.
			args = new String[]{Long.toString(curuid), scope.scopeId, scope.scopeType, Integer.toString(scope.branch), scope.scopeExtend};
		} else {
			args = new String[]{Long.toString(curuid), scope.scopeId, scope.scopeType, Integer.toString(scope.branch)};
		}
		try {
			executeRaw(sql.toString(), args);
		} catch (Exception e) {
			e.printStackTrace();
			WeiboLog.error("MicroBlogInfoDao", "deleteCache err:"+e.getMessage());
		}
	}

	public void deleteById(String id) {
		StringBuilder sql = new StringBuilder();
		sql.append("delete from ")
		   .append("tb_weibo_info").append(" where id = ?");
		try {
			executeRaw(sql.toString(), id);
		} catch (Exception e) {
			e.printStackTrace();
			WeiboLog.error("MicroBlogInfoDao", "deleteCache err:"+e.getMessage());
		}
	}

	/**
	 * Synchronized so that delete-then-insert runs as one step per dao instance. Null data returns
	 * before anything is deleted, which keeps the old cache; an empty list just clears the scope.
	 */
	public synchronized void refreshCache(List<MicroblogInfoExt> data, long curuid, MicroblogScope scope) {
		if (data == null) {
			return;
		}
		try {
			deleteScopeCache(curuid, scope);
			int count = 20;
			// Keeps only the first 20 items: 35 items on branch 1 store 20, but branches 16 and 2
			// store all 35.
			count = data.size() < count ? data.size() : count;
			if(scope.branch == 16 || scope.branch == 2){
				count = data.size();
			}
			for (int i = 0; i < count; ++i) {
				MicroblogInfoExt bean = data.get(i);
				if (scope.branch == 16){
					// For branch 16 the scope id is copied onto each bean, so the rows match
					// deleteScopeCache and queryByScope for this scope.
					bean.setScopeId(scope.scopeId);
				}
				// Each insert is caught on its own, so one failing bean skips only itself.
				try {
					// Changes the caller's beans so the stored rows carry the weibo_cur_uid and
					// weibo_request_from values that queryByScope filters on.
					bean.setCurUid(curuid);
					bean.setRequestFrom(scope.branch);
					insert(bean);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			WeiboLog.error("MicroBlogInfoDao", "refreshCacheData err:"+e.getMessage());
		}
	}

	/**
	 * Saves the same bean once for each branch: a public scope gives 1, 2, 3, a circle scope gives
	 * 0, 3, and any other scope gives null, so nothing is inserted.
	 */
	public void insertForScope(MicroblogInfoExt microblogInfoExt, MicroblogScope scope) {
		if (microblogInfoExt != null && scope != null) {
			try {
				microblogInfoExt.setCurUid(WeiboConfig.getCurrentUid());
				int[] branches = null;
				if(scope.isPublicScope()){
					branches = new int[]{1, 2, 3};
				}else if(scope.isCircleScope()){
					branches = new int[]{0, 3};
				}
				insertForBranches(microblogInfoExt, branches);
			} catch (Exception e) {
				e.printStackTrace();
				WeiboLog.error("MicroBlogInfoDao", "insertNewMicroblog err:"+e.getMessage());
			}
		}
	}

	/**
	 * Reuses one object and changes only requestFrom before each insert, so the bean is left
	 * holding the last branch.
	 */
	private void insertForBranches(MicroblogInfoExt microblog, int... branches) {
		if(branches == null || branches.length == 0){
			return;
		}
		for (int i : branches) {
			microblog.setRequestFrom(i);
			insert(microblog);
		}
	}
	
	/**
	 * Stamps the current uid and keeps whatever requestFrom and scope fields the caller set.
	 */
	public void insertMicroblog(MicroblogInfoExt microblogInfoExt) {
		if(microblogInfoExt != null){
			try {
				microblogInfoExt.setCurUid(WeiboConfig.getCurrentUid());
				insert(microblogInfoExt);
			} catch (Exception e) {
				e.printStackTrace();
				WeiboLog.error("MicroBlogInfoDao", "insertFailedMicroblog err:"+e.getMessage());
			}
		}
	}
	
	/**
	 * Removes the mid-0 rows with this timestamp in the scope, with no condition on current uid or
	 * branch, so matches on every branch go. A null scope does nothing.
	 */
	public void deleteByTimestampAndScope(long timestamp, MicroblogScope scope){
		if(scope == null){
			return;
		}
		StringBuilder sql = new StringBuilder();
		sql.append("delete from ")
		   .append("tb_weibo_info").append(" where long_timestamp = ?")
		   .append(" and mid = ?").append(" and scope_id = ?").append(" and scope_type = ?");
		String[] args;
		if(!TextUtils.isEmpty(scope.scopeExtend)){
			sql.append(" and scope_extend = ?");
			args = new String[]{Long.toString(timestamp), "0", scope.scopeId, scope.scopeType, scope.scopeExtend};
		} else {
			args = new String[]{Long.toString(timestamp), "0", scope.scopeId, scope.scopeType};
		}
		try {
			executeRaw(sql.toString(), args);
		} catch (Exception e) {
			e.printStackTrace();
			WeiboLog.error("MicroBlogInfoDao", "deleteCache err:"+e.getMessage());
		}
		
	}
	
	/**
	 * Writes both numeric values straight into the SQL text, with no scope or user condition.
	 */
	public void deleteByTimestamp(long timestamp){
		StringBuilder sql = new StringBuilder();
		sql.append("delete from ")
		   .append("tb_weibo_info").append(" where long_timestamp = ")
		   .append(timestamp).append(" and mid = ").append(0);
		try {
			executeRaw(sql.toString());
		} catch (Exception e) {
			e.printStackTrace();
			WeiboLog.error("MicroBlogInfoDao", "deleteCache err:"+e.getMessage());
		}
	}

	/**
	 * Looks up the mid-0 rows for the scope, the optional extend and uid, and the current org ids,
	 * with no branch filter. Returns null if the query yields null or throws before assignment.
	 */
	public List<MicroblogInfoExt> queryReversedByScope(long curuid, long uid,
			MicroblogScope scope) {
		List<MicroblogInfoExt> results = null;
		try {
			HashMap<String, Object> filter = new HashMap<String, Object>();
			filter.put("weibo_cur_uid", curuid);
			filter.put("scope_id", scope.scopeId);
			filter.put("scope_type", scope.scopeType);
			
			if(!TextUtils.isEmpty(scope.scopeExtend)){
				filter.put("scope_extend", scope.scopeExtend);
			}
			if(uid != 0){
				filter.put("uid", uid);
			}
			
			filter.put("mid", 0);
			
			// The org ids go into the filter as strings.
			filter.put("weibo_vorg_id",String.valueOf(WeiboConfig.getVOrgId()));
			filter.put("org_id",String.valueOf(WeiboConfig.getOrgId()));
			
			results = query(filter);
			if(results == null){
				return null;
			}
			
			// Only reverses the order the query returned; no sort is applied.
			Collections.reverse(results);
		} catch (Exception e) {
			e.printStackTrace();
			WeiboLog.error("MicroBlogInfoDao", "queryBlogList err:"+e.getMessage());
		}
		return results;
	}

	/**
	 * Finds mid-0 rows both cached for and written by curuid at exactly this timestamp, within the
	 * current org ids. Returns null on failure.
	 */
	public List<MicroblogInfoExt> queryByUidAndTimestamp(long curuid, long timestamp) {
		List<MicroblogInfoExt> results = null;
		try {
			HashMap<String, Object> filter = new HashMap<String, Object>();
			filter.put("weibo_cur_uid", curuid);
			filter.put("uid", curuid);
			filter.put("mid", 0);
			filter.put("long_timestamp", timestamp);
			filter.put("weibo_vorg_id",String.valueOf(WeiboConfig.getVOrgId()));
			filter.put("org_id",String.valueOf(WeiboConfig.getOrgId()));
			results = query(filter);
			if(results == null){
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			WeiboLog.error("MicroBlogInfoDao", "queryBlogList err:"+e.getMessage());
		}

		return results;
	}

	/**
	 * Returns mid-0 rows written by curuid within the last hours, unsorted and without org
	 * filters. Returns null when there is no helper and an empty list on error.
	 */
	public List<MicroblogInfoExt> queryRecentHours(long curuid, int hours) {
		List<MicroblogInfoExt> results = null;
		try {
			Class wantClass = ReflectHelper.getSuperClassGenericType(getClass(), 0);
			OrmDatabaseHelper dbHelper = OrmHandler.getOrmDatabaseHelper();
			if (dbHelper != null) {
				RuntimeExceptionDao dao = dbHelper.registerOrmClass(wantClass);
				QueryBuilder query = dao.queryBuilder();
				Where where = query.where();
				
				// The product is computed in long, so long windows do not overflow. For example,
				// 24 hours gives 86,400,000 ms.
				long period = hours * 60L * 60 * 1000;
				long curTime = System.currentTimeMillis();
				where.eq("mid", 0).eq("weibo_cur_uid", curuid).eq("uid", curuid).gt("long_timestamp", (curTime - period));
				
				where.and(4);
				results = query.query();
			}
		} catch (Exception e) {
			results = new ArrayList<MicroblogInfoExt>(1);
			WeiboLog.error("MicroBlogInfoDao", "queryBlogList err:"+e.getMessage());
		}
		return results;
	}
}
