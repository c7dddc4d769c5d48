/*
 * Rewrites image URLs so that several registered hosts share one cache key: register maps each
 * host to the same prefixed id, and gen swaps the URL's scheme for "monet" and its host for that
 * id. The map is a ConcurrentHashMap, so registering and generating keys can happen on different
 * threads. A null URL, a URL without a host, or an unregistered host is returned unchanged.
 */
package com.velsavan.android.monet.wrapper.ext;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.velsavan.android.monet.core.key.IKeyGenerator;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * key生成器
 * <ul>
 *     <li>为域名映射代理id</li>
 *     <li>原始http://host/demo.jpg</li>
 *     <li>客户端将协议头替换成monet，域名替换成代理id</li>
 *     <li>使用代理id之后:monet://_monet_xxx/demo.jpg</li>
 * </ul>
 */
public class RedirectKeyGenerator implements IKeyGenerator {
    /**
     * id前缀
     */
    private static final String ID_PREV = "_monet_";
    /**
     * Maps host to prefixed id. Registering a host again overwrites its earlier id, and every host
     * must be non-null because ConcurrentHashMap rejects null keys.
     */
    private Map<String, String> redirectHosts = new ConcurrentHashMap<>();

    public RedirectKeyGenerator() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static RedirectKeyGenerator create() {
        return new RedirectKeyGenerator();
    }

    /**
     * 注册对应的代理id，和域名
     * @param id 代理id
     * @param hosts 域名集合
     * @return this
     */
    public RedirectKeyGenerator register(@NonNull String id, String ... hosts) {
        final String monetId = ID_PREV + id;
        // With a null or empty hosts array nothing is registered, but this is still returned so
        // calls can be chained.
        if (hosts != null && hosts.length > 0) {
            for (String host : hosts) {
                this.redirectHosts.put(host, monetId);
            }
        }
        return this;
    }

    @Override
    public String gen(String url) {
        String key = url;
        if (url != null) {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                String host = uri.getHost();
                if (host != null) {
                    if (this.redirectHosts.containsKey(host)) {
                        String id = this.redirectHosts.get(host);
                        String scheme = uri.getScheme();
                        // Only the leading scheme and the first host occurrence after it are
                        // rewritten; the path is left untouched.
                        if (TextUtils.isEmpty(scheme)) {
                            //没有协议头
                            key = replaceFirstFrom(url, host, id, 0);
                        } else {
                            //将协议头替换成monet
                            //例如http://host/demo.jpg, 替换后monet://_monet_xxx/demo.jpg。
                            key = "monet" + replaceFirstFrom(url, host, id, scheme.length()).substring(scheme.length());
                        }
                    }
                }
            }
        }
        return key;
    }

    private static String replaceFirstFrom(String text, String target, String replacement, int from) {
        // The match is a plain, case-sensitive substring match, not a regex. Starting at from
        // skips any host text inside the scheme.
        int index = text.indexOf(target, from);
        if (index < 0) {
            return text;
        }
        return text.substring(0, index) + replacement + text.substring(index + target.length());
    }
}
