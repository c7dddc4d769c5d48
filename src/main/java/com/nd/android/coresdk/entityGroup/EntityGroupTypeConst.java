/*
 * Holds the integer codes for conversation kinds: one-to-one, group, multi-person session and chat
 * room.
 */
package com.nd.android.coresdk.entityGroup;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 群组类型
 *
 */
public class EntityGroupTypeConst {
	public static final int P2P = 0;			//一对一
	public static final int GROUP = 1;		//群
	public static final int CNF = 2;			//多人会话
	public static final int CHATROOM = 3;		//聊天室
	
	public EntityGroupTypeConst() {
		super();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	

	
}
