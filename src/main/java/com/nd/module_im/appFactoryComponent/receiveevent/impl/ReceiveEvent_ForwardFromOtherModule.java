/*
 * Handles a deprecated forward event. It builds a message from the event's map through
 * ForwardMessageManager and, if a message results, opens the contact picker so the user can
 * forward it. The result is null on every path, and any exception is printed and swallowed.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.module_im.common.utils.SelectContactManager;
import com.nd.module_im.im.collection.ForwardMessageManager;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 其他模块转发消息的接口
 * 
 */
@Deprecated
public class ReceiveEvent_ForwardFromOtherModule extends ReceiveEvent_Base {

	private static final String EVENT_FORWARD_FROM_OTHER_MODULE = "forward_from_other_module";
	private static final String DISPOSE_FORWARD_FROM_OTHER_MODULE = "forwardMessageFromOtherModule";

	public ReceiveEvent_ForwardFromOtherModule() {
		super(EVENT_FORWARD_FROM_OTHER_MODULE, DISPOSE_FORWARD_FROM_OTHER_MODULE, false);
		// Boolean.FALSE unboxes to false, so the println never executes; the branch only keeps a
		// compile-time reference to Hack.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 接收其他模块转发过来的消息，并进行转发选择联系人界面
	 * 
	 * @param dataArgs
	 * @return MapScriptable 异步返回结果为null
	 */
	private MapScriptable forwardMessageFromOtherModule(Context context, MapScriptable dataArgs) {
		// A null or empty map skips all work, so nothing opens and null is returned.
		if (dataArgs != null && !dataArgs.isEmpty()) {
			try {
				ISDPMessage message = ForwardMessageManager.INSTANCE.createMessage(dataArgs);

				// A null message from createMessage is skipped without any log, so the picker
				// opens only for a message that was built.
				if (message != null) {
					SelectContactManager.startSelectContactActivityByForward(context, message, 2);
				}
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
		}

		return null;
	}

	@Override
	public MapScriptable onRecieveEvent(Context context, MapScriptable dataArgs) {
		return forwardMessageFromOtherModule(context, dataArgs);
	}
}
