/*
 * Downloads through the same host failover as the other downloaders. First it obtains a token from
 * IGetToken and appends token, policy and URL-encoded expireAt parameters to the query. The token
 * type depends on which of dentryId and path were given. The returned TokenInfo must carry
 * non-empty token, policy and expireAt, or the call fails before any network request. The appended
 * token selects the private host list. Failure and summary logs carry the token fields and are
 * sent only when a token was fetched.
 */
package com.nd.smartcan.content.obj.download;

import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.base.CsBaseManager;
import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.content.base.authorize.TokenInfo;
import com.nd.smartcan.content.base.utils.Utils;
import com.nd.smartcan.content.obj.log.LogUtil;
import com.nd.smartcan.content.obj.utils.HostUtils;
import com.nd.smartcan.datatransfer.SelfException.SelfIOException;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Token方式的文件下载器
 *
 */
public class FileDownLoaderByToken extends BaseFileDownLoader {

    private static final String TAG = FileDownLoaderByToken.class.getSimpleName();
    /**
     * path and dentryId identify the file for the token request. When iGetToken is set, at least
     * one must be non-null.
     */
    String path = null;
    String dentryId = null;
    /**
     * Passed through unchanged to IGetToken.getToken.
     */
    String tokenParams = "";
    IGetToken iGetToken; 
    String serviceName; 
    public static final String SUCCESS = "success";
	public static final String FAILURE = "failure";
    public FileDownLoaderByToken(IGetToken iGetToken, String path, String dentryId, String tokenParams, String serviceName) {
        super();
        this.iGetToken = iGetToken;
        this.path = path;
        this.dentryId = dentryId;
        this.tokenParams = tokenParams;
        this.serviceName = serviceName;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public com.nd.smartcan.datatransfer.assist.ContentLengthInputStream getStream(String downloadUrl, Object extra, Map<String, Object> requestPropertyHashMap) throws Exception {
        String downloadHost = "" + GlobalHttpConfig.getArgument("ContentBaseUrl");        
        String contentBaseUrl = HostUtils.getApiHost(serviceName, downloadHost);

		String imageUri = contentBaseUrl  + downloadUrl;
        TokenInfo tokenInfo = null;
        if (iGetToken != null) {
        	IGetToken.TokenType tokenType = null;
	    	// Both null throws. dentryId alone gives DOWNLOAD_ID. A non-null path always gives
	    	// DOWNLOAD_PATH because the second check overrides the first. Example: dentryId "d1"
	    	// with path "/a" gives DOWNLOAD_PATH.
	    	if (dentryId == null && path == null) {
	    		throw new Exception("dentryId、path must not be null");
	    	} else if (dentryId != null) {
	    		tokenType = IGetToken.TokenType.DOWNLOAD_ID;
	    	} 
	    	
	    	if (path != null) {
	    		tokenType = IGetToken.TokenType.DOWNLOAD_PATH;
	    	}
	    	
			// Both path and dentryId are passed whatever the chosen type.
			tokenInfo = iGetToken.getToken(tokenType, path, dentryId, tokenParams);
			
			if (tokenInfo == null)
				throw new Exception("tokenInfo must not be null");
	    	
			// Fields are checked in order, and the first empty one raises an exception naming it.
			if (tokenInfo.token == null || tokenInfo.token.equals("")) {
				throw new Exception("token must not be null");
	    	} else if (tokenInfo.policy == null || tokenInfo.policy.equals("")) {
	    		throw new Exception("policy must not be null");
	    	} else if (tokenInfo.expireAt == null || tokenInfo.expireAt.equals("")) {
	    		throw new Exception("expire_at must not be null");
	    	}
			
            // token and policy are appended as they are. Only expireAt goes through
            // Utils.urlEncode. Like the session downloader, the parameters are joined with &.
            imageUri = imageUri + "&token=" + tokenInfo.token + "&policy=" + tokenInfo.policy + "&expireAt=" + Utils.urlEncode(tokenInfo.expireAt);
        }
		
		com.nd.smartcan.datatransfer.assist.ContentLengthInputStream contentLengthInputStream = null;
		// Placeholder thrown at the end only if no attempt replaced it with a real exception.
		IOException throwE = new IOException(TAG + " Exception");
		if (!TextUtils.isEmpty(imageUri)) {
			String locationUrl = getLocation(imageUri, extra, requestPropertyHashMap);
			ArrayList<String> failover_hosts = new ArrayList<String>(); 
        	String domain = new URL(locationUrl).getHost();
        	boolean isPrivate = false;
        	// The case-insensitive "&token=" check on the final URL selects the private host list.
        	if (imageUri.toLowerCase().contains("&token=")) {
        		isPrivate = true;
        	}
            List<String> hosts = CsBaseManager.getDownloadHostsByServiceName(serviceName, isPrivate);
            // A single attempt is made when no list exists or the resolved host is not in it.
            // Without a token, a failure reaches only Logger and not LogUtil.
            if (hosts == null || hosts.isEmpty() || !hosts.contains(domain)) {
                try{
                	contentLengthInputStream = getStreamFromNetwork(locationUrl, extra, requestPropertyHashMap);
                } catch (SelfIOException  e) {
                    Logger.e(TAG, "SelfIOException:" + Log.getStackTraceString(e));
                    if (tokenInfo != null)
                    	LogUtil.sendErrorLog("", locationUrl, extra, requestPropertyHashMap, null, 1, null, "failure", Log.getStackTraceString(e), tokenInfo.token, tokenInfo.policy, tokenInfo.expireAt);
                    throwE = e;
                }catch (IOException  e) {
                    Logger.e(TAG, "IOException:" + Log.getStackTraceString(e));
                    if (tokenInfo != null)
                    	LogUtil.sendErrorLog("", locationUrl, extra, requestPropertyHashMap, null, 1, null, "failure", Log.getStackTraceString(e), tokenInfo.token, tokenInfo.policy, tokenInfo.expireAt);
                    throwE = e;
                }
            } else {
                // Example: hosts [a, b] with domain a. A 500 from a is logged with count 0, then b
                // is tried. A 404 from a ends the loop without trying b.
                for(String host : hosts) {
                	failover_hosts.add(host);
                    String replaceHostUrl = locationUrl;
                    try{
                        // String.replace swaps every occurrence of the domain text, including any
                        // inside the token query.
                        replaceHostUrl = replaceHostUrl.replace(domain,host);
                    	contentLengthInputStream = getStreamFromNetwork(replaceHostUrl, extra, requestPropertyHashMap);
                        break;
                    } catch (SelfIOException  e) {
                        Logger.e(TAG, "Failover SelfIOException:" + Log.getStackTraceString(e));
                    	if (e.getResponseCode() != HttpURLConnection.HTTP_NOT_FOUND) {
	                    	if (tokenInfo != null)
	                    		LogUtil.sendErrorLog("", replaceHostUrl, extra, requestPropertyHashMap, null, 0, null, "failure", Log.getStackTraceString(e), tokenInfo.token, tokenInfo.policy, tokenInfo.expireAt);
	                    	throwE = e;
                    	} else {
                    		throwE = e;
                    		break;
                    	}
                    }catch (IOException e) {
                    	Logger.e(TAG, "Failover IOException:" + Log.getStackTraceString(e));
                        // A plain IOException logs the number of hosts tried so far.
                        if (tokenInfo != null)
                        	LogUtil.sendErrorLog("", replaceHostUrl, extra, requestPropertyHashMap, null, failover_hosts.size(), null, "failure", Log.getStackTraceString(e), tokenInfo.token, tokenInfo.policy, tokenInfo.expireAt);
	                    throwE = e;
                    }
                }
                
                // Summary logs use imageUri with its token parameters, before redirect and host
                // swapping. Their exceptions are swallowed.
                if (failover_hosts != null && failover_hosts.size() > 0) {
                	if (contentLengthInputStream != null) {
                		try{
                			if (tokenInfo != null)
                				LogUtil.sendErrorLog("", imageUri, extra, requestPropertyHashMap, null, failover_hosts.size(), failover_hosts, "success", "", tokenInfo.token, tokenInfo.policy, tokenInfo.expireAt);
                		} catch (Exception e) {
                			
                		}
                	} else {
                		try{
                			if (tokenInfo != null)
                				LogUtil.sendErrorLog("", imageUri, extra, requestPropertyHashMap, null, failover_hosts.size(), failover_hosts, "failure", "", tokenInfo.token, tokenInfo.policy, tokenInfo.expireAt);
                		} catch (Exception e) {
                			
                		}
                	}
                }
            }
		}
        // A null stream means every attempt failed, so the last captured exception is thrown.
        if (contentLengthInputStream == null)
        	throw throwE;
        return contentLengthInputStream; 
    }
}
