/*
 * Handles "docsync/json" bodies by firing the fixed event receive_customIMMessage, with the
 * message's raw form under "msg". Unlike the other bodies in this package, it reads the IMMessage
 * argument rather than mContent.
 */
package com.nd.android.coresdk.message.body.impl.cnfMessageBody;

import android.support.annotation.NonNull;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.common.enumConst.ProcessorResult;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

public class SyncMessageBody extends BaseCNFBody {
	public static final String EVENT_NAME = "receive_customIMMessage";

	public SyncMessageBody() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
		mContentType = "docsync/json";
	}
	
	@Override
	public ProcessorResult processBusiness(@NonNull IMMessage message) {
		MapScriptable<String, Object> mapScriptable = new MapScriptable<>();
		// Passes the value of getRawMessage rather than this body's content, so listeners get the
		// whole message and not only the body.
		mapScriptable.put("msg", message.getRawMessage());
		AppFactory.instance().triggerEvent(IMSDKGlobalVariable.getContext(),
				EVENT_NAME, mapScriptable);
		return ProcessorResult.FINISH;
	}
}
