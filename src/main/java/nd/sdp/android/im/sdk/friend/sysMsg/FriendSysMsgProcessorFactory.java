/*
 * Maps system-message command strings to the processor classes that handle them for the friend
 * module: friend, tag, blacklist and concern events. One eagerly created instance holds the map.
 * init fills it through the four register methods, then passes it to the core SDK's
 * SysMsgProcessorFactory through injectContainer. The map holds classes, not instances, so
 * creating processors is left to that core factory.
 */
package nd.sdp.android.im.sdk.friend.sysMsg;

import com.nd.android.coresdk.message.body.impl.systemMessageBody.SysMsgProcessorFactory;

import java.util.HashMap;
import java.util.Map;

import nd.sdp.android.im.sdk.friend.sysMsg.black.SMPFriendBlackAdd;
import nd.sdp.android.im.sdk.friend.sysMsg.black.SMPFriendBlackDelete;
import nd.sdp.android.im.sdk.friend.sysMsg.concern.SMPAddFriendConcern;
import nd.sdp.android.im.sdk.friend.sysMsg.concern.SMPDeleteFriendConcern;
import nd.sdp.android.im.sdk.friend.sysMsg.friend.SMPFriendAdded;
import nd.sdp.android.im.sdk.friend.sysMsg.friend.SMPFriendApprovalConversation;
import nd.sdp.android.im.sdk.friend.sysMsg.friend.SMPFriendEdited;
import nd.sdp.android.im.sdk.friend.sysMsg.friend.SMPFriendRefused;
import nd.sdp.android.im.sdk.friend.sysMsg.friend.SMPFriendRemoved;
import nd.sdp.android.im.sdk.friend.sysMsg.friend.SMPFriendRequested;
import nd.sdp.android.im.sdk.friend.sysMsg.friend.SMPFriendWithoutApproval;
import nd.sdp.android.im.sdk.friend.sysMsg.tag.SMPFriendTagAdd;
import nd.sdp.android.im.sdk.friend.sysMsg.tag.SMPFriendTagDelete;
import nd.sdp.android.im.sdk.friend.sysMsg.tag.SMPFriendTagModify;

/**
 * 系统消息处理器工厂,负责处理好友模块所有的和系统消息相关的操作
 * 
 */
public class FriendSysMsgProcessorFactory {
	/**
	 * Created when the class loads, so getInstance never returns null and needs no locking.
	 */
	private static FriendSysMsgProcessorFactory instance = new FriendSysMsgProcessorFactory();

	public static FriendSysMsgProcessorFactory getInstance() {
		return instance;
	}

	private FriendSysMsgProcessorFactory() {
	}

	/**
	 * Keyed by command string. A repeated put for the same key replaces the earlier class, so
	 * calling init again still leaves fourteen entries.
	 */
	private Map<String, Class> processorClasses = new HashMap<String, Class>();

	public void init() {
		registerFriendProcessors();
		registerTagProcessors();
		registerBlackProcessors();
		registerConcernProcessors();
		// Runs after all four register calls, so the map handed over already holds every mapping.
		SysMsgProcessorFactory.getInstance().injectContainer(processorClasses);
	}

	/**
	 * 注册好友相关的处理器
	 */
	private void registerFriendProcessors() {
		processorClasses.put("frd_added", SMPFriendAdded.class);
		processorClasses.put("NTF_FRD_DECLINE", SMPFriendRefused.class);
		processorClasses.put("NTF_FRD_REQUEST", SMPFriendRequested.class);
		processorClasses.put("NTF_FRD_DELETE", SMPFriendRemoved.class);
		processorClasses.put("NTF_FRD_WITHOUT_APPROVAL", SMPFriendWithoutApproval.class);
		processorClasses.put("FRD_APPROVAL", SMPFriendApprovalConversation.class);
		processorClasses.put("NTF_FRD_EDIT", SMPFriendEdited.class);
	}

	/**
	 * 注册标签相关的处理器
	 */
	private void registerTagProcessors() {
		processorClasses.put("NTF_TAG_ADD", SMPFriendTagAdd.class);
		processorClasses.put("NTF_TAG_DELETE", SMPFriendTagDelete.class);
		processorClasses.put("NTF_TAG_EDIT", SMPFriendTagModify.class);
	}

	/**
	 * 注册黑名单相关的处理器
	 */
	private void registerBlackProcessors() {
		// Blacklist and concern keys come from each processor's own Command constant, which keeps
		// each class and its registered key in one place.
		processorClasses.put(SMPFriendBlackAdd.Command, SMPFriendBlackAdd.class);
		processorClasses.put(SMPFriendBlackDelete.Command, SMPFriendBlackDelete.class);
	}

	/**
	 * 注册调上调下相关的处理器
	 */
	private void registerConcernProcessors() {
		processorClasses.put(SMPAddFriendConcern.Command, SMPAddFriendConcern.class);
		processorClasses.put(SMPDeleteFriendConcern.Command, SMPDeleteFriendConcern.class);
	}
}
