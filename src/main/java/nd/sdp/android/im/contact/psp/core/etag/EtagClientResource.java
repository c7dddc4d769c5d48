/*
 * Sends a GET through ClientResource and makes it conditional using a locally stored ETag.
 * getWithEtag first loads the cached row for the URL, dropping it if it has expired, and sends
 * If-None-Match when that row has an ETag. A normal response is read, and its ETag and body are
 * saved through cacheResponse; a 304 reply is answered from the cached body instead. In both cases
 * the body string is then either returned as it is or parsed into the requested class.
 */
package nd.sdp.android.im.contact.psp.core.etag;

import android.text.TextUtils;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.common.orm.frame.exception.DbException;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

public class EtagClientResource extends ClientResource{
    private String url;
    public EtagClientResource(String url)
    {
        super(url);
        this.url = url;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The URL fixed in the constructor is both the request target and the cache key, so one
     * instance always reads and writes the same row.
     */
    public <T> T getWithEtag(Class<T> cls) throws ResourceException
    {
        EtagCacheData cacheData = loadCacheData(url);
        if(cacheData != null && !TextUtils.isEmpty(cacheData.geteTag()))
        {
            addHeader("If-None-Match", cacheData.geteTag());
        }
        Object t;
        String result;
        try {
            // A 304 reply arrives as a ResourceException carrying its status, which is why the
            // cached-body path sits in the catch block.
            HttpResponse response = handleRequest(0);
            result = ClientResourceUtils.readFromInputStream(response);
            t = result;

            // Runs only after a successful read, so a 304 never rewrites the stored row.
            cacheResponse(response, result);

        } catch (ResourceException e) {
            // 304 Not Modified: reuse the cached body
            if(e.getStatus().getCode() == 304 && cacheData != null)
            {
                result = cacheData.getResponse();
                t = result;
            }
            else
            {
                // Any other status, or a 304 when no local row was loaded, goes to the caller
                // unchanged.
                throw e;
            }
        }

        // An empty body gives null for every cls. If cls is String, the text is returned as it is;
        // for any other class it is parsed by stringToObj.
        if (ClientResourceUtils.isEmptyString(result))
            t = null;
        else if (!cls.getName().equals("java.lang.String"))
            t = ClientResourceUtils.stringToObj(result, cls);

        return (T) t;
    }

    private EtagCacheData loadCacheData(String url)
    {
        EtagCacheData cacheData = null;
        if(TextUtils.isEmpty(url))
            return null;
        try {
            cacheData = EtagDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).findById(EtagCacheData.class, EtagDbUtil.TABLE_NAME_ETAG_DATA, url);
            // A positive expiredDate that is already past deletes the row, so the request is sent
            // without If-None-Match.
            if(cacheData != null && cacheData.getExpiredDate() > 0 && cacheData.getExpiredDate() < System.currentTimeMillis())
            {
                EtagDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).deleteById(EtagCacheData.class, url, EtagDbUtil.TABLE_NAME_ETAG_DATA);
                cacheData = null;
            }
        } catch (DbException e) {
            // Database errors are only printed; the request then goes ahead as if nothing were
            // cached.
            e.printStackTrace();
        }
        return cacheData;
    }

    private void cacheResponse(HttpResponse response, String responseStr)
    {
        if(response != null)
        {
            Header header = response.getFirstHeader("ETag");
            if(header != null && !TextUtils.isEmpty(header.getValue()))
            {
                // expiredDate stays 0 here, so rows saved by this method never expire through
                // loadCacheData.
                EtagCacheData cacheData = new EtagCacheData();
                cacheData.seteTag(header.getValue());
                cacheData.setUrl(url);
                cacheData.setResponse(responseStr);

                try {
                    EtagDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).saveOrUpdate(cacheData, EtagDbUtil.TABLE_NAME_ETAG_DATA);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
