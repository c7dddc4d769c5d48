/*
 * ORMLite-style data access for PostInfoBean rows through a shared INSTANCE. deleteByUidAndType
 * clears the cached posts of one user and tab with raw SQL.
 */
package com.nd.schoollife.bussiness.dao;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.schoollife.bussiness.bean.PostInfoBean;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.OrmDao;

public class PostInfoDao extends OrmDao<PostInfoBean, String> {

	public static final PostInfoDao INSTANCE = new PostInfoDao();

	public PostInfoDao() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static void deleteByUidAndType(long currentUid, String tabType) {
		try {
			// 转义单引号，避免拼接 SQL 时被注入
			String safeType = String.valueOf(tabType).replace("'", "''");
			INSTANCE.executeRaw("delete from post_info where current_uid ='" + currentUid + "' and post_type ='" + safeType + "'"); 
		} catch (Exception e) {
			// Any failure is printed and swallowed, so callers cannot tell whether rows were
			// deleted.
			ThrowableExtension.printStackTrace(e);
		}
	}
}
