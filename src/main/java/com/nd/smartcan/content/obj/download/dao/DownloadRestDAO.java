/*
 * Looks up the metadata of one content-service directory entry over REST, either by its id or by
 * its path. Both public methods follow the same steps. They build the URL on the service's API
 * host and add credentials. They then send a GET with the options from UploadRestDAO, parse the
 * reply as JSON and map it to a Dentry or to a server code. The class keeps no per-call state.
 */
package com.nd.smartcan.content.obj.download.dao;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.content.base.authorize.IGetSession;
import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.content.base.authorize.TokenInfo;
import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.content.base.utils.Utils;
import com.nd.smartcan.content.obj.upload.dao.UploadRestDAO;
import com.nd.smartcan.content.obj.utils.HostUtils;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.dao.RestDao;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadRestDAO extends RestDao<Dentry>{

	private static final String TAG = DownloadRestDAO.class.getSimpleName();

	public DownloadRestDAO() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected String getResourceUri() {
		// Null because neither lookup uses the base class's resource URI; each method builds its
		// full URL itself.
		return null;
	}

	/**
	 * Returns a Dentry when the reply has "dentry_id", the server's "code" value when it has
	 * "code", else null. A failed request or a reply that is not JSON throws the underlying
	 * exception.
	 */
	public final Object getByDentryId(String serviceName, String dentryId,
			IGetSession iGetSession, IGetToken iGetToken) throws Exception {
		String requestResultString = null;
		Object result = null;

		StringBuffer trip = new StringBuffer();
		// The URL takes the form <API host>dentries/<dentryId>?serviceName=<serviceName>, with the
		// id and the service name appended without URL encoding.
		trip.append(HostUtils.getApiHost(serviceName, "${ContentBaseUrl}")).append("dentries/").append(dentryId).append("?serviceName=").append(serviceName);		
			
		// A token provider takes precedence over a session: when both are given, only token,
		// policy and date are sent. When neither is given, the GET goes out with no credentials.
		if (iGetToken != null) {
			// The token is requested as READ_ID with the id and a null path; getByPath mirrors
			// this with READ_PATH, the path and a null id.
			TokenInfo tokenInfo = iGetToken.getToken(IGetToken.TokenType.READ_ID, null, dentryId, "serviceName=" + serviceName);
			if (tokenInfo == null) {
				throw new Exception("tokenInfo must not be null");
			}
			// Token, policy and dateTime must each be non-empty, otherwise the call fails before
			// any network request is made.
			if (tokenInfo.token == null || tokenInfo.token.equals("")) {
				throw new Exception("token must not be null");
			}
			if (tokenInfo.policy == null || tokenInfo.policy.equals("")) {
				throw new Exception("policy must not be null");
			}
			if (tokenInfo.dateTime == null || tokenInfo.dateTime.equals("")) {
				throw new Exception("date_time must not be null");
			}
			trip.append("&token=").append(tokenInfo.token);
			trip.append("&policy=").append(tokenInfo.policy);
			// Only the date is URL-encoded; token and policy are appended exactly as the provider
			// returned them.
			trip.append("&date=").append(Utils.urlEncode(tokenInfo.dateTime));
		}else if(iGetSession != null){
			trip.append("&session=").append(iGetSession.getSession());
		}
		ClientResource cr = new ClientResource(trip.toString());
		try {
			cr.setOptions(UploadRestDAO.getNoAuthOption());
			requestResultString = cr.get();
		} catch (ResourceException e) {
			throw e;
		}
		
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(requestResultString);
		} catch (JSONException e) {
			throw e;
		}
		
		// dentry_id is checked before code, so a reply carrying both becomes a Dentry. An
		// IOException while mapping it is printed, not thrown, and the method then returns null.
		if(jsonObject.has("dentry_id")){
			try {
				result = JsonUtils.json2pojo(requestResultString, Dentry.class);
			} catch (IOException e) {				
				ThrowableExtension.printStackTrace(e);
			}
		}else if(jsonObject.has("code")){
			try {
				// The code is returned as whatever type JSON parsing produced, so callers have to
				// check its type with instanceof before using it.
				result = jsonObject.get("code");
			} catch (JSONException e) {				
				ThrowableExtension.printStackTrace(e);
			}
		}
		// Null here covers both a reply with neither key and a failed Dentry mapping.
		return result;
	}

	/**
	 * Same contract as getByDentryId, but looks the entry up by path. The path is URL-encoded
	 * into the query.
	 */
	public final Object getByPath(String serviceName, String path,
			IGetSession iGetSession, IGetToken iGetToken) throws Exception {
		String requestResultString = null;
		Object result = null;
		StringBuffer trip = new StringBuffer();
		// Unlike the id lookup, the path is URL-encoded, so characters such as spaces are escaped;
		// serviceName is still appended raw.
		trip.append(HostUtils.getApiHost(serviceName, "${ContentBaseUrl}")).append("dentries/actions/get").append("?path=").append(Utils.urlEncode(path)).append("&serviceName=").append(serviceName);
		if (iGetToken != null) {
			TokenInfo tokenInfo = iGetToken.getToken(IGetToken.TokenType.READ_PATH, path, null, "serviceName=" + serviceName);
			if (tokenInfo == null) {
				throw new Exception("tokenInfo must not be null");
			}
			if (tokenInfo.token == null || tokenInfo.token.equals("")) {
				throw new Exception("token must not be null");
			}
			if (tokenInfo.policy == null || tokenInfo.policy.equals("")) {
				throw new Exception("policy must not be null");
			}
			if (tokenInfo.dateTime == null || tokenInfo.dateTime.equals("")) {
				throw new Exception("date_time must not be null");
			}
			trip.append("&token=").append(tokenInfo.token);
			trip.append("&policy=").append(tokenInfo.policy);
			trip.append("&date=").append(Utils.urlEncode(tokenInfo.dateTime));
		}else if(iGetSession != null){
			trip.append("&session=").append(iGetSession.getSession());
		}
		
		ClientResource cr = new ClientResource(trip.toString());
		try {
			cr.setOptions(UploadRestDAO.getNoAuthOption());
			requestResultString = cr.get();
		} catch (ResourceException e) {
			throw e;
		}
		
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(requestResultString);
		} catch (JSONException e) {
			throw e;
		}
		
		// Same mapping as getByDentryId: dentry_id wins over code, and a failed Dentry mapping
		// yields null.
		if(jsonObject.has("dentry_id")){
			try {
				result = JsonUtils.json2pojo(requestResultString, Dentry.class);
			} catch (IOException e) {				
				ThrowableExtension.printStackTrace(e);
			}
		}else if(jsonObject.has("code")){
			try {
				result = jsonObject.get("code");
			} catch (JSONException e) {				
				ThrowableExtension.printStackTrace(e);
			}
		}
		return result;
	}
}
