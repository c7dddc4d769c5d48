/*
 * Downloads a file addressed relative to the content service base URL, adding no credentials, and
 * fails over across the service's public download hosts. getStream prefixes the path with the host
 * HostUtils picks for serviceName and resolves one 302 hop with getLocation. It then asks
 * CsBaseManager for the host list. If the resolved host is not in that list, it makes one attempt.
 * Otherwise it tries each listed host in turn by swapping the host name, and stops at the first
 * success or at a 404. Failures go to Logger and LogUtil, and the last exception is rethrown when
 * no stream was obtained.
 */
package com.nd.smartcan.content.obj.download;

import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.base.CsBaseManager;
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
 * 公开访问方式的文件下载器
 *
 */
public class FileDownLoaderByPublic extends BaseFileDownLoader {

    private static final String TAG = FileDownLoaderByPublic.class.getSimpleName();
    /**
     * Chooses both the base URL through HostUtils and the failover host list through
     * CsBaseManager.
     */
    String serviceName; 
    public static final String SUCCESS = "success";
	public static final String FAILURE = "failure";
    public FileDownLoaderByPublic(String serviceName) {
        super();
        this.serviceName = serviceName;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public com.nd.smartcan.datatransfer.assist.ContentLengthInputStream getStream(String downloadUrl, Object extra, Map<String, Object> requestPropertyHashMap) throws Exception {
        // The "" + prefix turns a null argument into the text "null" instead of a null reference.
        String downloadHost = "" + GlobalHttpConfig.getArgument("ContentBaseUrl");        
        String contentBaseUrl = HostUtils.getApiHost(serviceName, downloadHost);
       
		// The base URL and the relative path are joined with no separator added.
		String imageUri = contentBaseUrl + downloadUrl;
		com.nd.smartcan.datatransfer.assist.ContentLengthInputStream contentLengthInputStream = null;
		// Placeholder thrown at the end only if no attempt replaced it with a real exception.
		IOException throwE = new IOException(TAG + " Exception");
		if (!TextUtils.isEmpty(imageUri)) {
			String locationUrl = getLocation(imageUri, extra, requestPropertyHashMap);
			
			ArrayList<String> failover_hosts = new ArrayList<String>(); 
        	String domain = new URL(locationUrl).getHost();
            // false asks for the non-private host list. The session and token downloaders pass
            // true when credentials are in the URL.
            List<String> hosts = CsBaseManager.getDownloadHostsByServiceName(serviceName, false);
            // A single attempt is made when there is no list or the resolved host is not in it.
            // Its failure log records an attempt count of 1.
            if (hosts == null || hosts.isEmpty() || !hosts.contains(domain)) {
                try{
                	contentLengthInputStream = getStreamFromNetwork(locationUrl, extra, requestPropertyHashMap);
                } catch (SelfIOException  e) {
                    Logger.e(TAG, "SelfIOException:" + Log.getStackTraceString(e));
                    LogUtil.sendErrorLog("", locationUrl, extra, requestPropertyHashMap, null, 1, null, "failure", Log.getStackTraceString(e));
                    throwE = e;
                }catch (IOException  e) {
                    Logger.e(TAG, "IOException:" + Log.getStackTraceString(e));
                    LogUtil.sendErrorLog("", locationUrl, extra, requestPropertyHashMap, null, 1, null, "failure", Log.getStackTraceString(e));
                    throwE = e;
                }
            } else {
                // Example: hosts [a, b, c] with domain a. If a answers 500 it is logged, then b is
                // tried. Success at b breaks out with failover_hosts = [a, b].
                for(String host : hosts) {
                	failover_hosts.add(host);
                    String replaceHostUrl = locationUrl;
                    try{
                        // String.replace swaps every occurrence of the domain text in the URL, not
                        // only the host part.
                        replaceHostUrl = replaceHostUrl.replace(domain,host);
                    	contentLengthInputStream = getStreamFromNetwork(replaceHostUrl, extra, requestPropertyHashMap);
                        break;
                    } catch (SelfIOException  e) {
                        Logger.e(TAG, "Failover SelfIOException:" + Log.getStackTraceString(e));
                    	// A 404 ends failover: no further host is tried and no per-host log is
                    	// sent for it.
                    	if (e.getResponseCode() != HttpURLConnection.HTTP_NOT_FOUND) {
                    		LogUtil.sendErrorLog("", replaceHostUrl, extra, requestPropertyHashMap, null, 0, null, "failure", Log.getStackTraceString(e));
                    		throwE = e;
                    	} else {
                    		throwE = e;
                    		break;
                    	}
                    }catch (IOException e) {
                    	Logger.e(TAG, "Failover IOException:" + Log.getStackTraceString(e));
	                    // An IOException such as a timeout logs the number of hosts tried so far,
	                    // while the branch above logs 0.
	                    LogUtil.sendErrorLog("", replaceHostUrl, extra, requestPropertyHashMap, null, failover_hosts.size(), null, "failure", Log.getStackTraceString(e));
	                    throwE = e;
                    }
                }
                
                // The summary log's attempt count is the list size, one entry per host tried.
                if (failover_hosts != null && failover_hosts.size() > 0) {
                	// Exceptions from the summary log are swallowed so logging cannot replace the
                	// download result.
                	if (contentLengthInputStream != null) {
                		try{
                			LogUtil.sendErrorLog("", imageUri, extra, requestPropertyHashMap, null, failover_hosts.size(), failover_hosts, "success", "");
                		} catch (Exception e) {
                			
                		}
                	} else {
                		try{
                			LogUtil.sendErrorLog("", imageUri, extra, requestPropertyHashMap, null, failover_hosts.size(), failover_hosts, "failure", "");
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
