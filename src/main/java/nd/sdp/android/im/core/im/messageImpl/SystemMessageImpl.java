/*
 * Exposes a system message's command, both as a raw string and mapped to SystemNotify, and
 * extracts a group id from the JSON content of the body.
 */
package nd.sdp.android.im.core.im.messageImpl;

import com.nd.android.coresdk.message.body.impl.systemMessageBody.SystemMessageBody;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.enumConst.SystemNotify;
import nd.sdp.android.im.sdk.im.message.ISystemMessage;

import org.json.JSONObject;

public class SystemMessageImpl extends SDPMessageImpl<SystemMessageBody> implements
		ISystemMessage {

	/**
	 * Holds -1 until a group id is found; any value other than -1 is cached for the rest of this
	 * wrapper's life.
	 */
	private long gid = -1;

	public SystemMessageImpl(IMMessage imMessage) {
		super(imMessage);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public SystemNotify getSystemNotify() {
		return SystemNotify.getTypeByString(mBody.getCommand());
	}

	@Override
	public String getCommand() {
		return mBody.getCommand();
	}

	@Override
	public long getGid() {
		// A top-level "gid" is taken first; the nested "info" object is consulted only when that
		// top-level value came out as 0. For example, {"gid":0,"info":{"gid":42}} yields 42. With
		// no top-level "gid", or when parsing fails, the result stays -1 and the content is parsed
		// again on the next call.
		if (gid == -1) {
			try {
				JSONObject info = new JSONObject(mBody.getContent());
				if (info.has("gid")) gid = info.optLong("gid");
				if (gid == 0) {
					JSONObject innerInfo = info.has("info") ? info.optJSONObject("info") : null;
					if (innerInfo != null) gid = innerInfo.optLong("gid");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return gid;
	}

	public JSONObject getJSONObject() {
		return mBody.getJSONObject();
	}
}
