/*
 * Wraps group and friend lookups from the IM SDK in static calls. Group lookups read the local
 * MyGroups cache, and friend checks use the friend list from _IMManager.instance. The two id-based
 * friend helpers scan the full list from getFriendListByPage(-1L, 0, -1), printing any exception
 * instead of throwing it.
 */
package com.nd.module_im.common.utils;

import android.text.TextUtils;

import java.util.Iterator;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.friend.Friend;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.MyGroups;

/**
 * 对通讯录sdk的调用封装类
 *
 */
public class ContactSdkUtil {
	public static Group getGroupByGid(long gid){
		return MyGroups.getInstance().getLocalGroupByGid(gid);
	}

    public static boolean isInBlackList(String userId){
		// A null or empty id counts as not blacklisted and skips the SDK call.
		if(!TextUtils.isEmpty(userId)){
			return _IMManager.instance.getMyFriends().isInBlackList(userId);
		}
		return false;
    }

	/**
	 * 是否是好友
	 *
	 * @param userId 用户id
	 */
	public static boolean isMyFriend(long userId){
		return _IMManager.instance.getMyFriends().isMyFriend(String.valueOf(userId));
	}

	/**
	 * 获取好友对象，如果不是好友，则返回null
	 * @param userId
	 */
	public static Friend getFriendById(String userId){
		if(TextUtils.isEmpty(userId)){
			return null;
		}

		Friend friend=null;
		try {
			// Linear scan of the whole friend list; null is returned when no friend has this id or
			// when the lookup throws.
			Iterator<Friend> iterator = _IMManager.instance.getMyFriends().getFriendListByPage(-1L, 0, -1)
					.getList().iterator();
			while (iterator.hasNext()) {
				Friend curFriend = iterator.next();
				if (userId.equals(curFriend.getUserId())) {
					friend= curFriend;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return friend;
	}

	/**
	 * 获取好友备注名，如果不是好友，返回参数中的备注名
	 * @param targetId
	 * @return
	 */
	public static String getRemarkName(String targetId){
		try {
			// Returns the remark only for a friend whose remark is non-empty. Otherwise the id
			// itself is returned, including for a null id or a failed lookup.
			Iterator<Friend> iterator = _IMManager.instance.getMyFriends().getFriendListByPage(-1L, 0, -1)
					.getList().iterator();
			while (iterator.hasNext()) {
				Friend curFriend = iterator.next();
				//需要显示备注的为好友且设置了备注
				if (targetId != null && targetId.equals(curFriend.getUserId())
						&& !TextUtils.isEmpty(curFriend.getRemarkName())) {
					return curFriend.getRemarkName();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return targetId;
	}
}
