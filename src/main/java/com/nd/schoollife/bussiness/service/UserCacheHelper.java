/*
 * Looks up user records through the account client's cache manager, reading the local database
 * first unless netFirst is set, then falling back to a synchronous network fetch. Display names
 * are delegated to the contact helper.
 */
package com.nd.schoollife.bussiness.service;

import com.nd.android.mycontact.common.UserHelper;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.utils.UCUserCacheManager;
import com.nd.smartcan.frame.exception.DaoException;

public class UserCacheHelper {
	/**
	 * 使用本地缓存的方式获取用户信息
	 * @param userId
	 * @return
	 */
	public static User getUserInfo(long userId, boolean netFirst){
		User result = null;
		try {
			if(!netFirst){
				result = UCUserCacheManager.getInstance().userInfoFromDBWithUid(userId);
			}
			if(result == null){
				result = UCUserCacheManager.getInstance().userInfoFromNetSyncWithUid(userId);
			}
		} catch (DaoException e) {
			e.printStackTrace();
			result = null;
		}	
		return result;
	}
	
	public static String getDisplayName(User user) {
		return UserHelper.getUserDisplayName(user);
	}
}
