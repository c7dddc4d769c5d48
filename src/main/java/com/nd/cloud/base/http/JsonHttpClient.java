/*
 * Wraps the inherited synchronous GET and POST calls so that responses come back as
 * JSON-deserialized objects or lists, with an optional disk-cache fallback. Each request first
 * asks the registered CacheRule objects whether the key built by joinParams from the url and
 * params can be cached. A successful, non-empty response is deserialized and, when a rule matched,
 * written to JsonDiskCache under that key. On an IOException the error is printed and possibly
 * toasted. It is then rethrown unless a rule matched, in which case a cached value for the same
 * key may be handed to the rule, which decides the result. Instances are shared per string key
 * through a synchronized static map.
 */
package com.nd.cloud.base.http;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.nd.cloud.base.util.GlobalToast;
import com.nd.cloud.base.util.JsonDiskCache;
import com.nd.cloud.base.util.JsonUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Json http 请求工具，支持缓存
 *
 */
public class JsonHttpClient extends CloudHttpClient {

    public static enum REQ_TYPE { GET, POST }
    /**
     * Policy consulted for each request. cacheAble receives the request type and the joined
     * url-and-params string, not the bare url. useCache receives that same key, the value read
     * back from disk and the failure, and whatever it returns becomes the caller's result. For
     * single objects a null return rethrows the failure.
     */
    public static interface CacheRule {
        public boolean cacheAble(REQ_TYPE t, String url);
        public <T> T useCache(String url, Object cacheResult, IOException e);
    }

    /**
     * One client per caller-chosen key; nothing here removes entries, so a key keeps returning the
     * client first created for it.
     */
    private static HashMap<String, JsonHttpClient> sInstanceCache = new HashMap<>();

    private static final boolean DEFAULT_TOAST = true;

    private static final String KEY_DEFAULT_INSTANCE = "default";

    /**
     * Toast flag used by every overload that takes no toast argument; it starts out true.
     */
    private boolean mDefaultToast = DEFAULT_TOAST;

    /**
     * Rules are keyed by their class name, so at most one rule of each class is held.
     */
    private HashMap<String, CacheRule> mCacheRules = new HashMap<>();

    /**
     * 获取实例
     * @return 实例，单例
     */
    @Deprecated
    public static JsonHttpClient getInstance() {
        // Deprecated form that shares the client stored under the "default" key.
        return getInstance(KEY_DEFAULT_INSTANCE);
    }

    /**
     * 获取实例
     * @param cacheKey 不同实例间缓存的key
     * @return 实例
     */
    public static synchronized JsonHttpClient getInstance(String cacheKey) {
        // Create-on-first-use under the class lock; later calls with the same key return the same
        // object.
        JsonHttpClient instance = sInstanceCache.get(cacheKey);
        if (instance == null) {
            instance = new JsonHttpClient();
            sInstanceCache.put(cacheKey, instance);
        }

        return instance;
    }

    public static synchronized JsonHttpClient getInstance(Context ctx, String cacheKey) {
        // If the key already has a client, ctx is ignored and the existing one, built with
        // whatever context it got first, is returned.
        JsonHttpClient instance = sInstanceCache.get(cacheKey);
        if (instance == null) {
            instance = new JsonHttpClient(ctx);
            sInstanceCache.put(cacheKey, instance);
        }

        return instance;
    }

    @SuppressWarnings("deprecation")
    protected JsonHttpClient(Context ctx) {
        super(ctx);
    }

    protected JsonHttpClient() {
        // Uses the application context from AppFactory when no context is given.
        this(AppFactory.instance().getApplicationContext());
    }

    public void setDefaultToast(boolean dftToast) {
        mDefaultToast = dftToast;
    }

    public <T> T get(String url, Class<T> returnType) throws IOException {
        return get(url, returnType, mDefaultToast);
    }

    public <T> T get(String url, Class<T> returnType, boolean toast) throws IOException {
        return get(url, null, returnType, toast);
    }

    public <T> T get(String url, Map<String, String> params, Class<T> returnType) throws IOException {
        return get(url, params, returnType, mDefaultToast);
    }

    public <T> T get(String url, Map<String, String> params, Class<T> returnType, boolean toast) throws IOException {
        // The rule is chosen before the request, so the same rule governs both the save on success
        // and the fallback on failure.
        final CacheRule cacheRule = cacheAble(REQ_TYPE.GET, url, params);

        ResponseBody rsp = null;
        String resp;
        try {
            rsp = syncGet(url, params).body();
            // Reading the body can also throw, and that is handled like a failed request.
            resp = rsp.string();
        } catch (IOException e) {
            // Always prints the stack trace; a toast appears only for an HttpException and only
            // when toast is true.
            toast(toast, e);
            if (cacheRule == null) {
                throw e;
            }

            // Only HttpException failures can be served from disk; useCache rethrows any other
            // IOException.
            return useCache(cacheRule, e, url, params, returnType);
        } finally {
            // The body is closed on both paths, and an error while closing is swallowed so it
            // cannot mask the result or the original exception.
            if (rsp != null) {
                try {
                    rsp.close();
                } catch (IOException e) {
                }
            }
        }

        // An empty body yields null and leaves the cache untouched, so an earlier cached value
        // survives.
        if (TextUtils.isEmpty(resp)) {
            return null;
        }

        T ret = JsonUtil.deserialize(returnType, resp);
        // saveCache does nothing when no rule matched or deserialization produced null.
        saveCache(cacheRule, url, params, ret);

        return ret;
    }

    public <T> List<T> getList(String url, Class<T> returnType) throws IOException {
        return getList(url, null, returnType, mDefaultToast);
    }

    public <T> List<T> getList(String url, Class<T> returnType, boolean toast) throws IOException {
        return getList(url, null, returnType, toast);
    }

    public <T> List<T> getList(String url, Map<String, String> params, Class<T> returnType) throws IOException {
        return getList(url, params, returnType, mDefaultToast);
    }

    /**
     * Same flow as get, but it deserializes a JSON array and, on failure, reads the cache back as
     * a list through useListCache.
     */
    public <T> List<T> getList(String url, Map<String, String> params, Class<T> returnType, boolean toast) throws IOException {
        final CacheRule cacheRule = cacheAble(REQ_TYPE.GET, url, params);

        ResponseBody rsp = null;
        String resp;
        try {
            rsp = syncGet(url, params).body();
            resp = rsp.string();
        } catch (IOException e) {
            toast(toast, e);
            if (cacheRule == null) {
                throw e;
            }

            return useListCache(cacheRule, e, url, params, returnType);
        } finally {
            if (rsp != null) {
                try {
                    rsp.close();
                } catch (IOException e) { }
            }
        }

        if (TextUtils.isEmpty(resp)) {
            return null;
        }

        List<T> ret = JsonUtil.deserializeArray(returnType, resp);
        saveCache(cacheRule, url, params, ret);

        return ret;
    }

    public <T> T post(String url, Object body, Class<T> returnType) throws IOException {
        return post(url, null, body, returnType, mDefaultToast);
    }

    public <T> T post(String url, Object body, Class<T> returnType, boolean toast) throws IOException {
        return post(url, null, body, returnType, toast);
    }

    public <T> T post(String url, Map<String, String> params, Object body, Class<T> returnType) throws IOException {
        return post(url, params, body, returnType, mDefaultToast);
    }

    /**
     * The rules are asked with REQ_TYPE.POST, but the cache key comes only from the url and query
     * params, so different bodies sent to the same url share one cache entry.
     */
    public <T> T post(String url, Map<String, String> params, Object body, Class<T> returnType, boolean toast) throws IOException {
        final CacheRule cacheRule = cacheAble(REQ_TYPE.POST, url, params);
        // A null body is sent as an empty string, not as serialized JSON null.
        String requestBody = "";
        if (body != null) {
            requestBody = JsonUtil.serialize(body);
        }

        ResponseBody rsp = null;
        String resp;
        try {
            rsp = syncPost(url, params, requestBody).body();
            resp = rsp.string();
        } catch (IOException e) {
            toast(toast, e);
            if (cacheRule == null) {
                throw e;
            }
            return useCache(cacheRule, e, url, params, returnType);

        } finally {
            if (rsp != null) {
                try {
                    rsp.close();
                } catch (IOException e) { }
            }
        }

        if (TextUtils.isEmpty(resp)) {
            return null;
        }

        T ret = JsonUtil.deserialize(returnType, resp);
        saveCache(cacheRule, url, params, ret);

        return ret;
    }

    public <T> List<T> postList(String url, Object body, Class<T> returnType) throws IOException {
        return postList(url, null, body, returnType, mDefaultToast);
    }

    public <T> List<T> postList(String url, Object body, Class<T> returnType, boolean toast) throws IOException {
        return postList(url, null, body, returnType, toast);
    }

    public <T> List<T> postList(String url, Map<String, String> params, Object body, Class<T> returnType) throws IOException {
        return postList(url, params, body, returnType, mDefaultToast);
    }

    /**
     * Same flow as post, with array deserialization and the list fallback.
     */
    public <T> List<T> postList(String url, Map<String, String> params, Object body, Class<T> returnType, boolean toast) throws IOException {
        final CacheRule cacheRule = cacheAble(REQ_TYPE.POST, url, params);
        String requestBody = "";
        if (body != null) {
            requestBody = JsonUtil.serialize(body);
        }

        ResponseBody rsp = null;
        String resp;
        try {
            rsp = syncPost(url, params, requestBody).body();
            resp = rsp.string();
        } catch (IOException e) {
            toast(toast, e);
            if (cacheRule == null) {
                throw e;
            }

            return useListCache(cacheRule, e, url, params, returnType);

        } finally {
            if (rsp != null) {
                try {
                    rsp.close();
                } catch (IOException e) { }
            }
        }

        if (TextUtils.isEmpty(resp)) {
            return null;
        }

        List<T> ret = JsonUtil.deserializeArray(returnType, resp);
        saveCache(cacheRule, url, params, ret);

        return ret;
    }

    private void toast(boolean showToast, IOException e) {
        e.printStackTrace();
        if (showToast && e instanceof HttpException) {
            GlobalToast.showToast(AppFactory.instance().getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT);
        }
    }

    private void saveCache(CacheRule cacheRule, String url, Map<String, String> params, Object obj) throws IOException {
        if (cacheRule == null || obj == null) {
            return;
        }

        String key = joinParams(url, params);
        // Stored under the same joined key that cacheAble and the fallbacks use.
        JsonDiskCache.getInstance(AppFactory.instance().getApplicationContext()).put(key, obj);
    }

    @SuppressWarnings("unchecked")
    private <T> T useCache(CacheRule cacheRule, IOException e, String url, Map<String, String> params, Class<T> returnType) throws IOException {
        // Throws e unless all three hold: the failure is an HttpException, a cached value exists,
        // and the rule returns non-null. For example, an HttpException with nothing cached
        // rethrows e.
        if (e instanceof HttpException) {
            final String key = joinParams(url, params);
            final T cacheResult =  JsonDiskCache.getInstance(AppFactory.instance().getApplicationContext()).get(key, returnType);
            if (cacheResult != null) {
                T ret = cacheRule.useCache(key, cacheResult, e);
                if (ret == null) {
                    throw e;
                }
                return ret;
            }
        }
        throw e;
    }

    private <T> List<T> useListCache(CacheRule cacheRule, IOException e, String url, Map<String, String> params, Class<T> returnType) throws IOException {
        if (e instanceof HttpException) {
            final String key = joinParams(url, params);
            final List<T> cacheResult =  JsonDiskCache.getInstance(AppFactory.instance().getApplicationContext()).getArray(key, returnType);
            if (cacheResult != null) {
                // Unlike useCache, a null from the rule is returned to the caller instead of
                // rethrowing e.
                return cacheRule.useCache(key, cacheResult, e);
            }
        }
        throw e;
    }

    public void addCacheRule(CacheRule rule) {
        // A second rule of an already registered class is ignored, even if it is configured
        // differently.
        if (mCacheRules.containsKey(rule.getClass().getName())) {
            return;
        }

        mCacheRules.put(rule.getClass().getName(), rule);
    }

    private CacheRule cacheAble(REQ_TYPE t, String url, Map<String, String> params) {
        String s = joinParams(url, params);

        // HashMap iteration order is unspecified, so when several rules accept the same key, which
        // one wins is not fixed.
        for (CacheRule rule : mCacheRules.values()) {
            if (rule.cacheAble(t, s)) {
                return rule;
            }
        }

        return null;
    }
}
