/*
 * Jackson model for a resource query response, with unknown JSON fields ignored; the server's
 * items array arrives as a list of id-to-value maps. parsStringList must be called before
 * getInfoList or getInfoMaps, which return null until then. It merges all the maps into infoMaps
 * and builds one LanguageResourceInfo per entry for the given language.
 */
package com.nd.android.coresdk.message.multiLanguage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 服务器需要一个服务端返回模型，用于接收返回结果
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LanguageResourceResult {

    @JsonProperty("items")
    private List<Map<String, String>> items;

    private List<LanguageResourceInfo> infoList;

    private Map<String, String> infoMaps;

    public LanguageResourceResult() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void parsStringList(String language) {
        // Both collections are replaced on each call, so they come back empty rather than null
        // when items is null or empty.
        infoList = new ArrayList<>();
        infoMaps = new HashMap<>();
        if (items != null && items.size() > 0) {

            for (Map<String, String> itemMap : items) {
                if (itemMap != null && !itemMap.isEmpty()) {
                    // putAll lets a later map override an earlier value for the same id. For
                    // example, [{a:1},{a:2,b:3}] gives {a:2,b:3} and two infos.
                    infoMaps.putAll(itemMap);
                }
            }

            Iterator iterator = infoMaps.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
                String key = entry.getKey();
                LanguageResourceInfo info = new LanguageResourceInfo(language, key, entry.getValue());
                infoList.add(info);
            }
        }
    }

    public List<LanguageResourceInfo> getInfoList() {
        return infoList;
    }

    public Map<String, String> getInfoMaps() {
        return infoMaps;
    }

    @JsonProperty("items")
    public void setItems(List<Map<String, String>> items) {
        this.items = items;
    }

    public List<Map<String, String>> getItems() {
        return items;
    }
}
