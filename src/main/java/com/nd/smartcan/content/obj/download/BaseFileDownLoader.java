/*
 * Opens download streams over HTTP(S) with HttpURLConnection, applying fixed connect and read
 * timeouts, an identity Accept-Encoding header and the caller's request properties. getStream
 * sends http and https URLs to getStreamFromNetwork and every other scheme to
 * getStreamFromOtherSource, which throws unless a subclass overrides it. getStreamFromNetwork
 * builds each connection through createConnection. It re-requests once on a 3xx answer using the
 * Location header, then reconnects up to MAX_REDIRECT_COUNT times while the status is not 200,
 * 206, 403 or 404. It wraps the body in a ContentLengthInputStream. getLocation resolves a single
 * 302 hop without reading a body, and the subclasses call it before picking hosts.
 */
package com.nd.smartcan.content.obj.download;

import android.net.Uri;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.datatransfer.SelfException.SelfIOException;
import com.nd.smartcan.datatransfer.assist.ContentLengthInputStream;
import com.nd.smartcan.datatransfer.download.IFileDownloader;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

/**
 * 基于URL流的文件下载器
 */
public class BaseFileDownLoader implements IFileDownloader {

    private static final String TAG = BaseFileDownLoader.class.getSimpleName();
    
    // HTTP连接超时时间
    public static final int DEFAULT_HTTP_CONNECT_TIMEOUT = 5 * 1000; // milliseconds
    /**
     * Both timeouts are copied into final fields by the constructor and applied to every
     * connection in createConnection.
     */
    public static final int DEFAULT_HTTP_READ_TIMEOUT = 20 * 1000; // milliseconds

    /**
     * Size of the BufferedInputStream wrapped around the response body: 32 * 1024 = 32768 bytes.
     */
    protected static final int BUFFER_SIZE = 32 * 1024; // 32 Kb
    /**
     * Bounds the retry loop in getStreamFromNetwork. With 3, a status that never becomes
     * acceptable costs at most three extra connections after the first.
     */
    protected static final int MAX_REDIRECT_COUNT = 3;
    
    /**
     * Characters Uri.encode leaves as they are, so separators such as / ? & = and existing %
     * escapes survive while other characters, such as spaces, are percent-encoded.
     */
    protected static final String ALLOWED_URI_CHARS = "@#&=*+-_.,:!?()/~'%";
    /**
     * Filled in with the requested URL by getStreamFromOtherSource.
     */
    private static final String ERROR_UNSUPPORTED_SCHEME = "UIL doesn't support scheme(protocol) by default [%s]. " +
            "You should implement this support yourself (BaseFileDownLoader.getStreamFromOtherSource(...))";

    private final int connectTimeout;
    private final int readTimeout;

    public BaseFileDownLoader() {
        this.connectTimeout = DEFAULT_HTTP_CONNECT_TIMEOUT;
        this.readTimeout = DEFAULT_HTTP_READ_TIMEOUT;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
	

	@Override
	public ContentLengthInputStream getStream(String downUrl, Object extra, Map<String, Object> requestPropertyHashMap) throws Exception {
        ContentLengthInputStream is;
        // Only the HTTP and HTTPS results reach the network. Any other scheme falls to
        // getStreamFromOtherSource.
        switch (Scheme.ofUri(downUrl)) {
            case HTTP:
            case HTTPS:
            	is = getStreamFromNetwork(downUrl, extra, requestPropertyHashMap);
                break;
            default:
            	is = getStreamFromOtherSource(downUrl, extra);
        }
        return is;
	}
	
	/** Retrieves stream for schemes other than HTTP(S); unsupported by default. */
    protected ContentLengthInputStream getStreamFromOtherSource(String downUrl, Object extra) throws Exception {
        // The base implementation always throws, so a subclass must override this to support other
        // schemes.
        throw new UnsupportedOperationException(String.format(ERROR_UNSUPPORTED_SCHEME, downUrl));
    }
    
    /** 从源地址生成输入流. */
    protected ContentLengthInputStream getStreamFromNetwork(String imageUri, Object extra,
            Map<String, Object> requestPropertyHashMap) throws Exception {
    	
        String sLocation = imageUri;
        HttpURLConnection conn = createConnection(sLocation, extra, requestPropertyHashMap);
        conn.connect();
        conn.setInstanceFollowRedirects(false);
        
        // 处理3xx重定向
        if (conn.getResponseCode() / 100 == 3) {
			String location = conn.getHeaderField("Location");
			if (!TextUtils.isEmpty(location)) {
				// Location may be relative, so it is resolved against the connection's URL:
				// "/f/a.png" becomes an absolute address on the same host. This address is also
				// the one the retry loop below reconnects to.
				sLocation = new URL(conn.getURL(), location).toString();
				conn.disconnect();
				conn = createConnection(sLocation, extra, requestPropertyHashMap);
				conn.connect();
			}
        }
        
        int redirectCount = 0;
        int status = conn.getResponseCode();
        // Reconnects while the status is anything but 200, 206, 403 or 404. 403 and 404 leave the
        // loop at once and fail in getInputStream. Example: a server answering 500 every time gets
        // four requests in all before the error path below runs.
        while (redirectCount < MAX_REDIRECT_COUNT && status != HttpURLConnection.HTTP_OK 
        		&& status  != HttpURLConnection.HTTP_PARTIAL 
        		&& status != HttpURLConnection.HTTP_FORBIDDEN 
        		&& status != HttpURLConnection.HTTP_NOT_FOUND) {
            conn.disconnect();
            conn = createConnection(sLocation, extra, requestPropertyHashMap);
            // No explicit connect is needed here, because getResponseCode opens the connection
            // itself.
            status = conn.getResponseCode();
            redirectCount++;
        }
        
        InputStream imageStream;
        try {
            // HttpURLConnection throws IOException here for error statuses such as 404 or 500.
            imageStream = conn.getInputStream();
        } catch (IOException e) {
        	// The error body, with its line breaks dropped, and the status code are attached to a
        	// SelfIOException. Callers can then branch on the code, as the subclasses do for 404.
        	String errorStr = inputStream2String(new BufferedInputStream(conn.getErrorStream()));
        	SelfIOException selfIOException = new SelfIOException(e.getMessage(), e.getCause());
        	selfIOException.setResponseCode(conn.getResponseCode());
        	selfIOException.setExtendMessage(errorStr);
        	conn.disconnect();
            throw selfIOException;
        }
        
        // getContentLength is -1 when the header is absent. The connection stays open, so the
        // caller owns and must close the returned stream.
        ContentLengthInputStream contentLengthInputStream = new ContentLengthInputStream(new BufferedInputStream(imageStream,
                BUFFER_SIZE), conn.getContentLength());
        return contentLengthInputStream;
    }

    /**
     * 获取302跳转后的实际地址(没有302的情况下等于原地址)
     */
    protected String getLocation(String imageUri, Object extra,
            Map<String, Object> requestPropertyHashMap) throws Exception {
    
    	String sLocation = imageUri;
        HttpURLConnection conn = createConnection(imageUri, extra, requestPropertyHashMap);
        conn.connect();
        conn.setInstanceFollowRedirects(false);
        // Only an exact 302 is followed. 301 or 307 leave the original address unchanged. The
        // connection is disconnected either way.
        if (conn.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
			String location = conn.getHeaderField("Location");
			if (!TextUtils.isEmpty(location)) {
				sLocation = new URL(conn.getURL(), location).toString();
			}
        }
        conn.disconnect();
        
        return sLocation;
    }

    /**
     * Concatenates all lines without separators. A read error is printed and the text read so far
     * is returned. Both reader layers are closed.
     */
    private static String inputStream2String(InputStream is) {
    	InputStreamReader  inputStreamReader = new InputStreamReader(is);
    	BufferedReader in = new BufferedReader(inputStreamReader);
    	String line;
    	StringBuffer buffer = new StringBuffer();
    	try {
			while ((line = in.readLine()) != null) {
			    buffer.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			try {
				if (inputStreamReader != null) {
					inputStreamReader.close();
				}
				
				if (in != null) {
					in.close();
				}				
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
    	
        return buffer.toString();
    }
    
    /**
     * Creates an HTTP connection with the request properties and timeouts set
     */
    protected HttpURLConnection createConnection(String url, Object extra, Map<String, Object> requestPropertyHashMap) throws Exception {
        // The whole URL string is encoded before it is opened, so callers pass it unencoded apart
        // from existing % escapes.
        String encodedUrl = Uri.encode(url, ALLOWED_URI_CHARS);
        HttpURLConnection conn = (HttpURLConnection) new URL(encodedUrl).openConnection();

        // Asks for an uncompressed body so the Content-Length header describes the bytes the
        // returned stream yields.
        conn.setRequestProperty("Accept-Encoding", "identity");
        // Each value is read as a String, so a non-String value raises ClassCastException.
        // setRequestProperty replaces an earlier value for the same key, so a caller's
        // Accept-Encoding overrides identity.
        if (requestPropertyHashMap != null && requestPropertyHashMap.size() > 0) {
        	@SuppressWarnings("rawtypes")
			Iterator iter = requestPropertyHashMap.entrySet().iterator(); 
        	while (iter.hasNext()) { 
        	    @SuppressWarnings("unchecked")
				Map.Entry<String, String> entry = (Map.Entry<String, String>) iter.next(); 
        	    String key = entry.getKey(); 
        	    String value = entry.getValue(); 
        	    conn.setRequestProperty(key, value);
        	} 
        }
        	
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);
        return conn;
    }
}
