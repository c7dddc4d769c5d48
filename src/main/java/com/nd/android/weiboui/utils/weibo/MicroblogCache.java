/*
 * Keeps up to 100 recently used MicroblogInfoExt objects in one static LRU cache keyed by id, and
 * converts between those objects and JSON. itemsToJson and extListToJson serialize lists and fill
 * the cache as a side effect. loadInfo reads the cache first and parses the supplied JSON only on
 * a miss. addDisplayName merges a display_name field into a PostParam's addition JSON.
 */
package com.nd.android.weiboui.utils.weibo;

import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MicroblogInfoExtList;
import com.nd.android.weiboui.bean.MicroblogInfoExtMapId;
import com.nd.android.weiboui.bean.PostParam;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MicroblogCache {

    /**
     * Shared by every static method here; once it holds 100 entries, the least recently used id is
     * evicted, and a later loadInfo for that id has to parse JSON again.
     */
    private static LruCache<String, MicroblogInfoExt> cache = new LruCache<String, MicroblogInfoExt>(100);

    static {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Each item is wrapped with its id, converted to a JSON string, and put into the array as a
     * string element, not as a nested object. A null or empty list returns "" rather than "[]".
     */
    public static String itemsToJson(List<MicroblogInfoExt> items) {
        if (items != null && !items.isEmpty()) {
            JSONArray jsonArray = new JSONArray();
            for (MicroblogInfoExt ext : items) {
                MicroblogInfoExtMapId extId = new MicroblogInfoExtMapId();
                extId.setMicId(ext.getId());
                extId.setMicExtData(ext);
                try {
                    String str = ClientResourceUtils.turnObjectToJsonParams(extId);
                    if (!TextUtils.isEmpty(str)) {
                        jsonArray.put(str);
                    }
                } catch (ResourceException e) {
                    // A failed conversion only drops that item from the array; the loop carries on
                    // with the next item.
                    e.printStackTrace();
                }

                // The item is cached even when its conversion failed or gave empty text.
                cache.put(ext.getId(), ext);
            }
            return jsonArray.toString();
        }
        return "";
    }

    public static String extListToJson(MicroblogInfoExtList microblogInfoExtList) {
        if (microblogInfoExtList == null) {
            return "";
        }
        // A null list object gives "", the same as a list with no items.
        return itemsToJson(microblogInfoExtList.getItems());
    }

    public static void cacheInfo(MicroblogInfoExt ext) {
        if (ext != null) {
            cache.put(ext.getId(), ext);
        }
    }

    /**
     * Looks up the cache only when mblogId is non-empty. On a miss, it parses
     * microblogExtDataJson, and any parse failure propagates as ResourceException. The parsed
     * object is cached under its own getId(), which may differ from mblogId.
     */
    public static MicroblogInfoExt loadInfo(String mblogId, String microblogExtDataJson) throws ResourceException {
        MicroblogInfoExt ext = null;
        if (!TextUtils.isEmpty(mblogId)) {
            ext = cache.get(mblogId);
        }

        if (ext == null) {
            ext = ClientResourceUtils.stringToObj(microblogExtDataJson, MicroblogInfoExt.class);
            cacheInfo(ext);
        }
        return ext;
    }

    public static void addDisplayName(PostParam postParam, String displayName) {
        if(postParam != null && !TextUtils.isEmpty(displayName)) {
            try {
                JSONObject jo;
                // An empty addition string starts a fresh object; otherwise the existing fields
                // are kept and only display_name is added or overwritten.
                if (TextUtils.isEmpty(postParam.getAdditionJson())) {
                    jo = new JSONObject();
                } else {
                    jo = new JSONObject(postParam.getAdditionJson());
                }
                jo.put("display_name", displayName);
                postParam.setAdditionJson(jo.toString());
            } catch (JSONException e) {
                // If the existing addition text is not valid JSON, the exception is swallowed and
                // additionJson stays unchanged.
                e.printStackTrace();
            }
        }
    }
}
