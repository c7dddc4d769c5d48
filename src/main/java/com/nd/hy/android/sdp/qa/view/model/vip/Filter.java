/*
 * Describes how a VIP badge is drawn: its type, foreground and background colours, text, a default
 * dentry id and an optional per-level DentryIdMap. getVip and getVipParam build an icon download
 * URL by joining CsManager.getRealPreHost(), "download?dentryId=" and the chosen dentry id.
 */
package com.nd.hy.android.sdp.qa.view.model.vip;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.content.CsManager;
import com.raizlabs.android.dbflow.StringUtils;

import java.io.Serializable;

public class Filter implements Serializable{
    /**
     * dentry_id : 5b93efc6-51b5-45ce-96a7-87f34e2df0f1
     * dentry_id_map : {"1":"5b93efc6-51b5-45ce-96a7-87f34e2df0f1","2":"af7757aa-62a4-4603-8f8a-f21451ec995b","3":"fe8221c0-a307-4faf-9b4d-1b2f7c632f58","5":"a52ddf7e-4daf-4bc3-9759-6a88eca3e331"}
     * fg_color : #970200
     * bg_color : #FBD995
     */
    @JsonProperty("type")
    private String type;
    @JsonProperty(value = "dentry_id")
    private String dentryId;
    @JsonProperty(value = "dentry_id_map")
    private DentryIdMap dentryIdMap;
    @JsonProperty(value = "fg_color")
    private String fgColor;
    @JsonProperty(value = "bg_color")
    private String bgColor;
    @JsonProperty("text")
    private String text;

    public void setDentryId(String dentryId) {
        this.dentryId = dentryId;
    }

    /**
     * When a DentryIdMap is present, the id comes only from the map, even if the map has no entry
     * for this level. Only when the map is null does it use dentryId. A null or empty value
     * returns "" whatever id was chosen.
     */
    public String getVip(String  value){
        String dentry_id = dentryIdMap != null ? dentryIdMap.getVIP(value) : dentryId;
        return StringUtils.isNotNullOrEmpty(value)? CsManager.getRealPreHost()+"download?dentryId="+dentry_id:"";
    }

    /**
     * Builds the badge parameters for one level. Colours and type are copied as they are, and the
     * label is "VIP" followed by the level, so value "3" gives "VIP3".
     */
    public VipParams getVipParam(String value){
        VipParams vipParams=new VipParams();
        vipParams.setBgColor(bgColor);
        vipParams.setFgColor(fgColor);
        vipParams.setType(type);
        vipParams.setValue("VIP"+value);

        // use the level's own icon when the map has one, otherwise the default dentry
        String dentry_id = dentryId;
        // Unlike getVip, this falls back to the default dentryId when the map lacks the level. For
        // example, level "4" uses dentryId, while level "2" uses the map's entry for "2".
        if(StringUtils.isNotNullOrEmpty(value) && dentryIdMap != null && dentryIdMap.getVIP(value) != null){
             dentry_id = dentryIdMap.getVIP(value);
        }
        if(StringUtils.isNotNullOrEmpty(value)){
            vipParams.setIconUrl(CsManager.getRealPreHost()+"download?dentryId="+dentry_id);
        }else{
            // A null or empty level yields null rather than a partly filled object, so callers
            // must check the result for null.
            vipParams=null;
        }

        return vipParams;
    }

    public void setDentryIdMap(DentryIdMap dentryIdMap) {
        this.dentryIdMap = dentryIdMap;
    }

    public String getFgColor() {
        return fgColor;
    }

    public void setFgColor(String fgColor) {
        this.fgColor = fgColor;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "Filter{" +
                "dentryId='" + dentryId + '\'' +
                ", dentryIdMap=" + dentryIdMap +
                ", fgColor='" + fgColor + '\'' +
                ", bgColor='" + bgColor + '\'' +
                '}';
    }
}
