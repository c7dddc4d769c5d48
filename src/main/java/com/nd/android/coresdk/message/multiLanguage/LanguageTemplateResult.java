/*
 * Jackson model for a template query response. It holds the server's items as a list of
 * id-to-template maps and ignores unknown fields. parseLanguageTemplate merges those maps and
 * turns each entry into a LanguageTemplate for the given language.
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
public class LanguageTemplateResult {

    @JsonProperty("items")
    private List<Map<String, String>> items;

    public LanguageTemplateResult() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JsonProperty("items")
    public void setItems(List<Map<String, String>> items) {
        this.items = items;
    }

    public List<Map<String, String>> getItems() {
        return items;
    }

    /**
     * 合并所有items，并转换为指定语言的模板列表
     */
    public List<LanguageTemplate> parseLanguageTemplate(String lang) {

        Map<String, String> mergedItems = new HashMap<>();
        if (items != null) {
            for (Map<String, String> itemMap : items) {
                if (itemMap != null) {
                    // Null maps are skipped, and on a duplicate template id the later map's value
                    // wins.
                    mergedItems.putAll(itemMap);
                }
            }
        }

        List<LanguageTemplate> list = new ArrayList<>();

        Iterator iterator = mergedItems.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
            // The LanguageTemplate constructor throws IllegalArgumentException for an empty id, an
            // empty template or an empty lang, and that ends the whole parse.
            list.add(new LanguageTemplate(entry.getKey(), entry.getValue(), lang));
        }

        // The list is never null; it is empty when items is null.
        return list;
    }
}
