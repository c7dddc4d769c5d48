/*
 * Uploads a local file synchronously with CSClient.uploadSync and returns the resulting Dentry.
 * upload takes the service name and remote directory from an AuthUploadToken. It also passes that
 * same token in as the IGetToken, so CSClient can ask it for tokens during the upload.
 */
package com.nd.sdp.live.core.cs;

import android.text.TextUtils;

import com.torsavio.smartbaseutils.utils.FileUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.cs.request.AuthUploadToken;
import com.nd.smartcan.content.base.authorize.IGetSession;
import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.content.obj.CSClient;

public class CSHelper {

	public CSHelper() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static Dentry upload(String localPath, AuthUploadToken tokenTemp) throws Exception {
		String fileName = "";
        // A null or empty localPath leaves the name empty, so the remote path becomes the token's
        // directory alone.
        if (!TextUtils.isEmpty(localPath)){
            fileName = FileUtil.getFileName4Local(localPath);
        }
		// The service name doubles as the tag, scope is fixed at 1, and no session provider is
		// given.
		return uploadBySync(tokenTemp.getServiceName(), localPath, tokenTemp.getRemoteDstPath() + fileName, tokenTemp.getServiceName(), 1, tokenTemp, null);
	}

	private static Dentry uploadBySync(String serviceName, String localPath, String remoteDstPath, String tag, int scope, IGetToken iGetToken, IGetSession iGetSession) throws Exception{
		Dentry dentry = null;
		// Any exception from uploadSync propagates unchanged to the caller of upload.
		dentry = CSClient.uploadSync(serviceName, localPath, remoteDstPath, tag, scope, iGetToken, iGetSession);
		return dentry;
	}
}
