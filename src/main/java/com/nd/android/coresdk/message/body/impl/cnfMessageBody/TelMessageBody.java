/*
 * Handles "tel/json" bodies by firing the fixed event receive_tel_message, with the body content
 * under "msg". The message argument is not read, and FINISH is returned every time.
 */
package com.nd.android.coresdk.message.body.impl.cnfMessageBody;

import android.support.annotation.NonNull;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.common.enumConst.ProcessorResult;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

public class TelMessageBody extends BaseCNFBody {

	public TelMessageBody() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
		mContentType = "tel/json";
	}
	
	@Override
	public ProcessorResult processBusiness(@NonNull IMMessage message) {
		MapScriptable<String, Object> mapScriptable = new MapScriptable<>();
		// The content string is forwarded without parsing, so malformed JSON reaches listeners
		// unchanged.
		mapScriptable.put("msg", mContent);
		AppFactory.instance().triggerEvent(IMSDKGlobalVariable.getContext(),
				"receive_tel_message", mapScriptable);
		return ProcessorResult.FINISH;
	}
}
