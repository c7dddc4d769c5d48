/*
 * Uploads a local file to a content service in two steps: it posts a session request to the
 * "UploadApi" module's Sessions.ashx endpoint, then uploads the file as a Dentry. The session
 * reply supplies the storage path and the session id that the upload step uses. The environment
 * type decides which path and service id go into the session request. Upload progress and results
 * go to the supplied listener.
 */
package com.nd.cloud.org.business;

import android.content.Context;

import com.nd.cloud.base.GlobalVariables;
import com.nd.cloud.org.entity.SessionEntry;
import com.nd.cloud.org.util.HttpClientGetter;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.model.ExtendUploadData;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.IOException;
import java.util.HashMap;
import java.util.UUID;

public class UploadBiz {
	public UploadBiz() {
		// never runs; only keeps a reference to the hotfix Hack class
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * All three branches send the same expires, role and uid values and differ only in path and
	 * service_id. Any environment other than FORMAL or AWS, null included, takes the last branch.
	 */
	private static SessionEntry getSession(String userId, ProtocolConstant.ENV_TYPE env) throws IOException{
		String url = GlobalVariables.getModulePrefix("UploadApi") + "Sessions.ashx";
		SessionEntry ret = null;
		HashMap<String, String> sessionRequest = new HashMap<String, String>();
		if(env == ProtocolConstant.ENV_TYPE.FORMAL){
			sessionRequest.put("expires", "2000");
			sessionRequest.put("path", "/cocs3");
			sessionRequest.put("role", "user");
			sessionRequest.put("service_id", "YOUR_FORMAL_SERVICE_ID");
			sessionRequest.put("uid", userId);
		}
		else if(env == ProtocolConstant.ENV_TYPE.AWS){
			sessionRequest.put("expires", "2000");
			sessionRequest.put("path", "/cocsaws3");
			sessionRequest.put("role", "user");
			sessionRequest.put("service_id", "YOUR_AWS_SERVICE_ID");
			sessionRequest.put("uid", userId);
		}else{
			sessionRequest.put("expires", "2000");
			sessionRequest.put("path", "/dev_content_cocs3");
			sessionRequest.put("role", "user");
			sessionRequest.put("service_id", "YOUR_DEV_SERVICE_ID");
			sessionRequest.put("uid", userId);
		}
		ret = HttpClientGetter.INSTANCE.getInstance().post(url, sessionRequest, SessionEntry.class);
		return ret;
	}
	
	public static void upload(Context ctx, ProtocolConstant.ENV_TYPE env, String userId, String file, String fileName, IDataProcessListener listener) throws IOException, DaoException {
		// Passes a null uuid, so no dentry id is set on the upload data.
		upload(ctx, env, userId, file, fileName, listener, null);
	}
	
	public static void upload(Context ctx, ProtocolConstant.ENV_TYPE env, String userId, String file, String fileName, IDataProcessListener listener, UUID uuid) throws IOException, DaoException {
		// A new session is requested on every upload, and an IOException from it stops the call
		// before any upload starts.
		SessionEntry sessionEntity = getSession(userId, env);
		// The dentry gets the path from the session reply, not from the caller.
		Dentry request = new Dentry.DentryBuilder().setName(fileName).setScope(1).setPath(sessionEntity.getPath()).build();
		ExtendUploadData extendUploadData = new ExtendUploadData();
		extendUploadData.setExpireDays(0);
		if(uuid != null){
			extendUploadData.setDentryId(uuid);
		}
		// UUID.fromString throws IllegalArgumentException if the session string is not in UUID
		// form.
		request.upload(file, extendUploadData, ctx, UUID.fromString(sessionEntity.getSession()),listener);
	}

}
