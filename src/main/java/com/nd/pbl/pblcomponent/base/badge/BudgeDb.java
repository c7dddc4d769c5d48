/*
 * Keeps the current user's badge records in an ORMLite table. operator parses a parameter map into
 * a BudgeInfo and, by its operator text, inserts or replaces it, deletes it by id, or adds its
 * count onto a stored counter badge. countRows counts the badges still shown among a list of badge
 * ids.
 */
package com.nd.pbl.pblcomponent.base.badge;

import android.content.Context;
import android.support.annotation.WorkerThread;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.nd.pbl.pblcomponent.command.URLParam;
import com.nd.smartcan.frame.orm.OrmDatabaseHelper;
import com.nd.smartcan.frame.orm.OrmHandler;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@WorkerThread
public class BudgeDb {

	private RuntimeExceptionDao<BudgeInfo, String> dao;
	
	public BudgeDb(Context context) throws SQLException
	{
		OrmDatabaseHelper helper = OrmHandler.getOrmDatabaseHelper();
		// OrmHandler may not be set up yet, so it is initialized once with the context and the
		// helper is fetched again.
		if(helper == null)
		{
			OrmHandler.initialize(context);
			helper = OrmHandler.getOrmDatabaseHelper();
		}
		
		dao = helper.registerOrmClass(BudgeInfo.class);
	}
	
	public BudgeInfo queryForId(String badge_id){
		// The probe carries the current user id and the badge id, and the lookup finds the stored
		// row with the same id.
		BudgeInfo budgeInfo = new BudgeInfo();
		budgeInfo.setUser_id(URLParam.getUserId());
		budgeInfo.setBadge_id(badge_id);
		
		return dao.queryForSameId(budgeInfo);
	}
	
	public void createOrUpdate(BudgeInfo budgeInfo){
		dao.createOrUpdate(budgeInfo);
	}
	
	public Integer deleteById(BudgeInfo budgeInfo){
		return dao.deleteById(budgeInfo.getId());
	}

	public void add(BudgeInfo budgeInfo){
		BudgeInfo saveBudgeInfo = dao.queryForSameId(budgeInfo);
		// Only a stored type-1 badge accumulates: a stored 3 plus an incoming 2 saves 5. Otherwise
		// the incoming row replaces the stored one.
		if (saveBudgeInfo != null && saveBudgeInfo.getBadge_type() == 1) {
			int message = budgeInfo.getBadge_message() + saveBudgeInfo.getBadge_message();
			budgeInfo.setBadge_message(message);
		}
		createOrUpdate(budgeInfo);
	}
	
	public String operator(Map param){
		BudgeInfo budgeInfo = BudgeInfo.from(param);
		String operator = budgeInfo.getBadge_operator();
		// A missing operator becomes empty text, which falls through to the default
		// insert-or-replace branch.
		if (operator == null) {
			operator = "";
		}
		switch (operator) {
			case "insert"://以插入方式处理
				createOrUpdate(budgeInfo);
				break;
			case "delete"://以删除方式处理
				deleteById(budgeInfo);
				break;
			case "add"://以求和方式处理
				add(budgeInfo);
				break;
			default:
				createOrUpdate(budgeInfo);
				break;
		}

		return budgeInfo.getBadge_id();
	}
	/**
	 * 获取 badgeIds 对应的type=1,count>0 或者 type=0的记录数
	 */
	public long countRows(List<String> badgeIds){
		long countOf = 0;
		List<String> ids = new ArrayList<>();
		long userId = URLParam.getUserId();
		for (String badgeId : badgeIds){
			ids.add(BudgeInfo.createId(userId, badgeId));
		}
        QueryBuilder<BudgeInfo, String> queryBuilder = dao.queryBuilder();
		Where<BudgeInfo, String> where = queryBuilder.where();
		try {
			where.eq("badge_type", 1).gt("badge_message", 0).and(2).eq("badge_type", 0).or(2).in("id", ids).and(2);
			countOf = queryBuilder.countOf();
		} catch (SQLException e) {
            e.printStackTrace();
        }
        return countOf;
	}

}
