/*
 * Runs after a file transfer finishes and registers the uploaded entry as a group-share file. It
 * fires a synchronous app-factory event and checks the first result. A missing result or a
 * non-zero return code becomes an IMException.
 */
package nd.sdp.android.im.common.transmit.request.groupFile;

import android.util.Log;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.content.base.bean.Dentry;

import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.transmit_sdk.task.interfaces.IDoAfterTransmit;

/**
 * 注册群共享文件
 *
 */
public class RegisterGroupFile implements IDoAfterTransmit<Dentry> {

	private final String groupId;

	/**
	 * A null group id is rejected here, so every registration event carries a group id.
	 */
	public RegisterGroupFile(String groupId){
		if(groupId==null){
			throw new IllegalArgumentException("group id can't be null");
		}
		this.groupId=groupId;
	}

	@Override
	public String doAfterTransmit(Dentry dntry) throws Exception {
		String s = "";
		Log.e("RegisterGroupFile", "doAfterTransmit");
		MapScriptable ms = new MapScriptable();
		ms.put("dentry", dntry);
		ms.put("gid", groupId);
		ms.put("parent_id", 0);
		ms.put("is_secret", 0);
		ms.put("is_override", 1);
		// The event carries fixed values: parent id 0, not secret, and override on. Only the first
		// result in the returned array is inspected.
		MapScriptable [] apiResults = AppFactory.instance().triggerEventSync(
				IMSDKGlobalVariable.getContext(), "group_share_event_register_file", ms);
		if (apiResults != null && apiResults.length > 0) {
			MapScriptable data = apiResults[0];
			// The result must hold an Integer under retCode. A missing value fails on unboxing
			// with an exception before the return code is checked.
			int retcode = (Integer) data.get("retCode");
			String msg = (String) data.get("retMsg");

			if (retcode != 0) {
				throw new IMException("register group share file error:"+msg);
			}
		} else {
			throw new IMException("register group share file exception happens");
		}
		// On success the empty string is returned.
		return s;
	}

}
