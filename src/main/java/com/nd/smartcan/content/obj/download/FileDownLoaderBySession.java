/*
 * Does the same host-failover download as FileDownLoaderByPublic, but appends a session id from
 * IGetSession to the query and passes that session to every log call. The presence of the session
 * parameter picks the private host list from CsBaseManager. getLocation resolves one 302 hop on
 * the session-bearing URL. Each listed host is then tried by swapping the host name, until one
 * succeeds or one answers 404. If no stream is obtained, the last exception is rethrown.
 */
package com.nd.smartcan.content.obj.download;

import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.base.CsBaseManager;
import com.nd.smartcan.content.base.authorize.IGetSession;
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
import java.util.UUID;

/**
 * 用户身份验证方式的文件下载器
 *
 */
public class FileDownLoaderBySession extends BaseFileDownLoader {

    private static final String TAG = FileDownLoaderBySession.class.getSimpleName();
    /**
     * May be null, in which case no session is added and the public host list is used.
     */
    IGetSession iGetSession; 
    String serviceName; 
    public static final String SUCCESS = "success";
	public static final String FAILURE = "failure";
    public FileDownLoaderBySession(IGetSession iGetSession, String serviceName) {
        super();
        this.iGetSession = iGetSession;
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
        // Declared outside the if so every log call can pass it. It stays null when no session
        // provider was given.
        UUID session = null;
        if (iGetSession != null) {
        	String sessionUrl = "";
			 session = iGetSession.getSession();
	        if (session != null && !session.equals("")) {
	        	// The parameter is joined with &, not ?, so the download path must already carry a
	        	// query. For example "...?path=/a.png" becomes "...?path=/a.png&session=<uuid>".
	        	sessionUrl  = sessionUrl + "&session=" + session;
	            imageUri = imageUri + sessionUrl;
	        }
        }
		
		com.nd.smartcan.datatransfer.assist.ContentLengthInputStream contentLengthInputStream = null;
		// Placeholder thrown at the end only if no attempt replaced it with a real exception.
		IOException throwE = new IOException(TAG + " Exception");
		if (!TextUtils.isEmpty(imageUri)) {
			String locationUrl = getLocation(imageUri, extra, requestPropertyHashMap);
			ArrayList<String> failover_hosts = new ArrayList<String>(); 
        	String domain = new URL(locationUrl).getHost();
        	boolean isPrivate = false;
        	// The check is case-insensitive on the final URL. An appended session selects the
        	// private list, and so does a downloadUrl that already contains "&session=".
        	if (imageUri.toLowerCase().contains("&session=")) {
        		isPrivate = true;
        	}
            List<String> hosts = CsBaseManager.getDownloadHostsByServiceName(serviceName, isPrivate);
            // A single attempt is made when no list exists or the resolved host is not in it. Its
            // failure log records an attempt count of 1.
            if (hosts == null || hosts.isEmpty() || !hosts.contains(domain)) {
                try{
                	contentLengthInputStream = getStreamFromNetwork(locationUrl, extra, requestPropertyHashMap);
                } catch (SelfIOException  e) {
                    Logger.e(TAG, "SelfIOException:" + Log.getStackTraceString(e));
                    LogUtil.sendErrorLog("", locationUrl, extra, requestPropertyHashMap, null, 1, null, "failure", Log.getStackTraceString(e), session);
                    throwE = e;
                }catch (IOException  e) {
                    Logger.e(TAG, "IOException:" + Log.getStackTraceString(e));
                    LogUtil.sendErrorLog("", locationUrl, extra, requestPropertyHashMap, null, 1, null, "failure", Log.getStackTraceString(e), session);
                    throwE = e;
                }
            } else {
                // Hosts are tried in list order. The first success breaks out, and failover_hosts
                // records each host tried, for the summary log.
                for(String host : hosts) {
                	failover_hosts.add(host);
                    String replaceHostUrl = locationUrl;
                    try{
                        // String.replace swaps every occurrence of the domain text, which also
                        // covers the session and path parts of the URL.
                        replaceHostUrl = replaceHostUrl.replace(domain,host);
                    	contentLengthInputStream = getStreamFromNetwork(replaceHostUrl, extra, requestPropertyHashMap);
                        break;
                    } catch (SelfIOException  e) {
                        Logger.e(TAG, "Failover SelfIOException:" + Log.getStackTraceString(e));
                    	// A 404 stops failover at once without a per-host log. Other
                    	// SelfIOException statuses are logged with count 0 and the next host is
                    	// tried.
                    	if (e.getResponseCode() != HttpURLConnection.HTTP_NOT_FOUND) {
                    		LogUtil.sendErrorLog("", replaceHostUrl, extra, requestPropertyHashMap, null, 0, null, "failure", Log.getStackTraceString(e), session);
                    		throwE = e;
                    	} else {
                    		throwE = e;
                    		break;
                    	}
                    }catch (IOException e) {
                    	Logger.e(TAG, "Failover IOException:" + Log.getStackTraceString(e));
	                    // A plain IOException, e.g. a timeout, logs the count of hosts tried so
	                    // far.
	                    LogUtil.sendErrorLog("", replaceHostUrl, extra, requestPropertyHashMap, null, failover_hosts.size(), null, "failure", Log.getStackTraceString(e), session);
	                    throwE = e;
                    }
                }
                
                // Summary logs use imageUri, the session URL before redirect and host swapping.
                // Their exceptions are swallowed so the download outcome stands.
                if (failover_hosts != null && failover_hosts.size() > 0) {
                	if (contentLengthInputStream != null) {
                		try{
                			LogUtil.sendErrorLog("", imageUri, extra, requestPropertyHashMap, null, failover_hosts.size(), failover_hosts, "success", "", session);
                		} catch (Exception e) {
                			
                		}
                	} else {
                		try{
                			LogUtil.sendErrorLog("", imageUri, extra, requestPropertyHashMap, null, failover_hosts.size(), failover_hosts, "failure", "", session);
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
