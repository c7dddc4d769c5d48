package com.nd.module_im.viewInterface.friendselect;

import java.util.Collection;

import nd.sdp.android.im.sdk.friend.Friend;

/**
 * 通用选人页面回调
 * 
 */
public interface FriendSelectCallback 
{
	/**
	 * 勾选了某个人
	 * 
	 * @param selectedFriends 已勾选人数
	 * @param newFriend 新勾选的人
	 */
	void addFriend(Collection<Friend> selectedFriends, Friend newFriend);
	
	/**
	 * 去掉了某个人(取消了勾选)
	 * @param selectedFriends 已勾选人数
	 * @param oldFriend 去掉的人
	 */
	void removeFriend(Collection<Friend> selectedFriends, Friend oldFriend);
}
