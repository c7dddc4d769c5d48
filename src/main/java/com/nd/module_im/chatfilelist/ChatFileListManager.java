/*
 * Lazily creates one shared manager that hands out file senders keyed by an integer session type,
 * plus the file-list configuration object. The constructor fills the sender map once: keys 1, 2
 * and 4 share a single ChatFileSenderImpl, and key 3 gets a ChatFileUploadSender. getUploader
 * looks up a type and, on a miss, creates and caches a new ChatFileSenderImpl for it.
 */
package com.nd.module_im.chatfilelist;

import com.nd.module_im.chatfilelist.impl.ChatFileManagerImpl;
import com.nd.module_im.chatfilelist.impl.ChatFileSenderImpl;
import com.nd.module_im.chatfilelist.impl.ChatFileUploadSender;
import com.nd.module_im.chatfilelist.api.ChatFileManager;
import com.nd.module_im.chatfilelist.api.ChatFileSender;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 采用单例模式，主要是方便管理和获取，而不必不停的创建
 * 获取文件列表管理的入口
 */
public final class ChatFileListManager {

	/**
	 * volatile makes a thread that reads a non-null instance outside the lock also see it fully
	 * constructed.
	 */
	private static volatile ChatFileListManager instance = null;

	private Map<Integer, ChatFileSender> uploaders = new HashMap<>();

	public static ChatFileListManager getInstance() {
		if (instance == null) {
			synchronized (ChatFileListManager.class) {
				// The second check stops two threads that both passed the first check from each
				// building an instance.
				if (instance == null) {
					instance = new ChatFileListManager();
				}
			}
		}
		return instance;
	}

	private ChatFileListManager(){
		registerUploaders();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	private void registerUploaders(){
		ChatFileSenderImpl sharedSender = new ChatFileSenderImpl();
		// Keys 1, 2 and 4 get the same object, so any state inside that sender is shared across
		// those session types.
		uploaders.put(2, sharedSender);
		uploaders.put(1, sharedSender);
		uploaders.put(4, sharedSender);
		uploaders.put(3, new ChatFileUploadSender());
	}



	/**
	 * 获取配置及相关操作类
	 *
	 * @return 对文件的相关操作
	 */
	public ChatFileManager getFileListConfig() {
		return ChatFileManagerImpl.getInstance();
	}

	/**
	 * 根据类型 调用不同的 ChatFileSender
	 * @param sessionType 会话类型
	 * @return 不同情况下，但相同的发送文件的方式
	 */
	public ChatFileSender getUploader(int sessionType) {
		ChatFileSender sender = uploaders.get(sessionType);
		if(sender == null) {
			// 未注册的类型使用默认的发送方式
			Logger.w("getUpload error", "contactType " + sessionType);
			// For example, type 5 is unregistered: the first call logs a warning and caches a new
			// sender, and later calls return that cached sender without logging.
			sender = new ChatFileSenderImpl();
			uploaders.put(sessionType, sender);
		}
		return sender;
	}
}
