/*
 * Maps VIP level keys "1", "2", "3" and "5" to dentry ids. Jackson fills the fields through the
 * setters, and each setter also copies its value into a HashMap so that getVIP can look up an id
 * by the level string.
 */
package com.nd.hy.android.sdp.qa.view.model.vip;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DentryIdMap implements Serializable{
    /**
     * Filled only by the setters, so a key appears here only if its setter ran. A key absent from
     * the JSON therefore has no entry.
     */
    private Map<String,String> map=new HashMap<>();
    /**
     * 1 : 5b93efc6-51b5-45ce-96a7-87f34e2df0f1
     * 2 : af7757aa-62a4-4603-8f8a-f21451ec995b
     * 3 : fe8221c0-a307-4faf-9b4d-1b2f7c632f58
     * 5 : a52ddf7e-4daf-4bc3-9759-6a88eca3e331
     */
    @JsonProperty(value = "1")
    private String vip1;
    @JsonProperty(value = "2")
    private String vip2;
    @JsonProperty(value = "3")
    private String vip3;
    @JsonProperty(value = "5")
    private String vip5;

    /**
     * Writes the same value to the field and to the map; both must stay in step because toString
     * shows both and getVIP reads only the map.
     */
    public void setVip1(String vip1) {
        this.vip1 = vip1;
        map.put("1",vip1);
    }

    public void setVip2(String vip2) {
        this.vip2 = vip2;
        map.put("2",vip2);

    }

    public void setVip3(String vip3) {
        this.vip3 = vip3;
        map.put("3",vip3);

    }

    public void setVip5(String vip5) {
        this.vip5 = vip5;
        map.put("5",vip5);

    }

    /**
     * The lookup key is the level as a string. A level with no setter, such as "4", or one whose
     * key never arrived in the JSON, returns null.
     */
    public String getVIP(String  value){
        return  map.get(value);
    }
    @Override
    public String toString() {
        return "DentryIdMap{" +
                "map=" + map +
                ", vip1='" + vip1 + '\'' +
                ", vip2='" + vip2 + '\'' +
                ", vip3='" + vip3 + '\'' +
                ", vip5='" + vip5 + '\'' +
                '}';
    }
}
