/*
 * Singleton table that maps URL keys to business label ids, filled from the bundled
 * bugly_label_config raw JSON resource. Until loadLabels has run, getLabelId returns -1 for every
 * key.
 */
package com.nd.component.crashreport.library.label;

import android.content.Context;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.component.crashreport.library.model.LabelConfigData;
import com.nd.component.crashreport.library.comparator.LabelKeyComparator;
import com.nd.sdp.im.common.utils.ParamUtils;
import com.nd.sdp.im.common.utils.io.StreamUtils;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.TreeMap;

public enum BuglyLabelConfig {
    INSTANCE;

    /**
     * Lookups in this TreeMap match keys through LabelKeyComparator rather than equals.
     */
    private static TreeMap<String,Integer> labelMap = new TreeMap<String,Integer>(new LabelKeyComparator());


   public void loadLabels(Context context){
       String rawJson = StreamUtils.getStrFromRawFile(context, R.raw.bugly_label_config);
       if (!TextUtils.isEmpty(rawJson)){
           try {
               LabelConfigData configData = ClientResourceUtils.stringToObj(rawJson,LabelConfigData.class);
               if (null != configData){
                   TreeMap<String,Integer> map = configData.getLabelMap();
                   // Contents are replaced only when the parsed map is non-empty, so an empty or
                   // unparsable file keeps the previous labels.
                   if (!ParamUtils.isMapEmpty(map)){
                       labelMap.clear();
                       labelMap.putAll(map);
                   }
               }
           } catch (ResourceException e) {
               e.printStackTrace();
           }
       }
   }

    /**
     * 获取业务标签
     */
    public int getLabelId(String url){
        // An unmatched URL falls back to the UNKNOW entry; if that entry is also absent, -1 is
        // returned.
        Integer labelId = labelMap.get(url);
        if (null == labelId){
            labelId = labelMap.get("UNKNOW");
        }
        return null==labelId?-1:labelId;
    }
}
