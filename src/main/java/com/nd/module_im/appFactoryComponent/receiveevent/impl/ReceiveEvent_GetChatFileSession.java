/*
 * Looks up the chat-file session id for a contact. It reads a contact type and id from the event
 * map, asks ChatFileQuery.getSession for the SessionInfo, and returns a map holding its session
 * under "chatFileSessionId". Null is returned when either key is missing or when the lookup
 * throws.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.module_im.chatfilelist.model.SessionInfo;
import com.nd.module_im.chatfilelist.data.ChatFileQuery;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;

public class ReceiveEvent_GetChatFileSession extends ReceiveEvent_Base {

	private final static String GET_CHATFILE_SESSION = "getChatFileSession";  
	private final static String HANDLE_GET_CHATFILE_SESSION = "getChatFileSessionHandler";  
	private final static String KEY_CHATFILE_CONTACT_TYPE = "chatFileContactType";
	private final static String KEY_CHATFILE_CONTACT_ID = "chatFileContactId";
	private final static String KEY_CHATFILE_RESULT_SESSION = "chatFileSessionId";
	
	public ReceiveEvent_GetChatFileSession() {
		super(HANDLE_GET_CHATFILE_SESSION, GET_CHATFILE_SESSION, true);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public MapScriptable onRecieveEvent(Context context, MapScriptable param) {
		return getChatFileSession(context, param);
	}

	private MapScriptable getChatFileSession(Context context, MapScriptable param){
		MapScriptable result = null;
		// The param map must not be null, because containsKey is called on it directly. When both
		// keys are present, a session is looked up; otherwise the result stays null.
		if(param.containsKey(KEY_CHATFILE_CONTACT_TYPE) && param.containsKey(KEY_CHATFILE_CONTACT_ID)){
			// These casts expect an Integer and a Long. They sit outside the try block, so a value
			// of another boxed type throws to the caller instead of yielding null.
			int contactType = (int)param.get(KEY_CHATFILE_CONTACT_TYPE);
			long contactId = (long)param.get(KEY_CHATFILE_CONTACT_ID);
			try{
				SessionInfo sessionInfo = ChatFileQuery.getSession(contactType, contactId, true);
				result = new MapScriptable();
				// A null SessionInfo makes this line throw; the catch turns that into a logged
				// warning and a null result.
				result.put(KEY_CHATFILE_RESULT_SESSION, sessionInfo.session);
			}catch(Exception e){
				ThrowableExtension.printStackTrace(e);
				Logger.w("IMComponet", "getsessionfaild " + contactType + " " + contactId + " " + e.getMessage());
				result = null;
			}
		}
		return result;
	}
}
