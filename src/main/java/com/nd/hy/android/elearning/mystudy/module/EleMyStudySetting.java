/*
 * Setting for one module: a type code, a status and a name read from JSON, plus the display fields
 * functionName, functionIcon and cmp set by the four-argument constructor or by setters. The
 * fields are package-private so the Parcel wrapper in the same package can read and write them
 * directly. ListConverter lets DBFlow store a whole list of settings in one text column,
 * delegating both directions to ConvertUtils.
 */
package com.nd.hy.android.elearning.mystudy.module;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.elearning.mystudy.store.converter.ConvertUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.util.List;

import org.parceler.Parcel;

/**
 * 我的学习界面的主页模块设置
 */

@Parcel(parcelsIndex = false)
public class EleMyStudySetting {
    @JsonProperty("status")
    int status;

    /**
     * Codes compared against type. QA through VOUCH and WRONG_TITLE are powers of two (1, 2, 4, 8,
     * 16, 8192). The others are plain numbers, and some of them equal sums of those powers, such
     * as 3 = 1 + 2 and 5 = 1 + 4. Only equality comparison tells them apart.
     */
    public static int MODULE_TYPE_QA = 1;
    public static int MODULE_TYPE_NOTE = 2;
    public static int MODULE_TYPE_EVALUATE =4;
    public static int MODULE_TYPE_RANK =8;
    public static int MODULE_TYPE_VOUCH =16;
    public static int MODULE_TYPE_WRONG_TITLE =8192;
    public static int MODULE_TYPE_EXAM =3;
    public static int MODULE_TYPE_CERTIFICATE =5;//证书配置
    public static int MODULE_TYPE_DOWNLOAD =10;
    public static int MODULE_TYPE_FAQ =11;
    public static int MODULE_TYPE_COLLECTION = 12;//收藏
    public static int MODULE_TYPE_SHOPPING_CART = 13;
    public static int MODULE_TYPE_ORDER = 14;
    public static int MODULE_TYPE_INTEREST = 15;
    public static int MODULE_TYPE_SUBSCRIBE = 17;
    public static int MODULE_TYPE_MINE = 18;

    /**
     * Unlike name, type and status, these three fields carry no JsonProperty annotation.
     */
    String functionName;
    int functionIcon;
    String cmp;
    //功能key
    @JsonProperty("name")
    String name;

    //功能类型
    @JsonProperty("type")
    int type;

    public EleMyStudySetting() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Leaves name null and status 0, so a setting built here has no key until setName is called.
     */
    public EleMyStudySetting(int type, int functionIcon, String functionName, String cmp){
        this.type=type;
        this.functionIcon=functionIcon;
        this.functionName=functionName;
        this.cmp=cmp;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCmp() {
        return cmp;
    }

    public void setCmp(String cmp) {
        this.cmp = cmp;
    }

    public String getFunctionName() {
        return functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public int getFunctionIcon() {
        return functionIcon;
    }

    public void setFunctionIcon(int functionIcon) {
        this.functionIcon = functionIcon;
    }


    /**
     * Converts a list to one string for the database and back. EleMyStudySetting.class is passed
     * so that ConvertUtils knows which element type to rebuild.
     */
    public static class ListConverter extends TypeConverter<String, List<EleMyStudySetting>> {

        public ListConverter() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public String getDBValue(List<EleMyStudySetting> model) {
            return ConvertUtils.getDBValue(model);
        }

        @Override
        public List<EleMyStudySetting> getModelValue(String data) {
            return ConvertUtils.getModelListValue(data, EleMyStudySetting.class);
        }
    }
}
