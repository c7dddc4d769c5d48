/*
 * Models one organisation user as both a JSON payload and an ORMLite row in table "user", keyed by
 * user_id. Jackson fills the private fields directly through their @JsonProperty names, since
 * getter and setter detection is switched off, and unknown JSON keys are ignored. Most fields are
 * persisted as columns, but node_items and is_deleted exist only on the JSON side. The ext_info
 * map is stored as a single JSON text column through the nested MapStringPersister, which converts
 * between the map and its string form on each write and read.
 */
package com.nd.social3.org.internal.data;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.field.types.BaseDataType;
import com.j256.ormlite.support.DatabaseResults;
import com.j256.ormlite.table.DatabaseTable;
import com.nd.ent.EntMapUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.social3.org.internal.utils.Util;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * With accessor detection off, only annotated fields map to JSON, so a getter such as getExtInfo
 * adds no JSON property.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "user")
public class DbBeanUserInfo {

    @DatabaseField(columnName = "user_id", id = true, index = true)
    @JsonProperty("user_id")
    private long mUid;

    @DatabaseField(columnName = "real_name")
    @JsonProperty("real_name")
    private String mRealName;

    @DatabaseField(columnName = "real_name_py")
    @JsonProperty("real_name_py")
    private String mRealNamePy;

    @DatabaseField(columnName = "real_name_pinyin")
    @JsonProperty("real_name_pinyin")
    private String mRealNamePinyin;

    @DatabaseField(columnName = "nick_name")
    @JsonProperty("nick_name")
    private String mNickName;

    @DatabaseField(columnName = "nick_name_py")
    @JsonProperty("nick_name_py")
    private String mNickNamePy;

    @DatabaseField(columnName = "nick_name_pinyin")
    @JsonProperty("nick_name_pinyin")
    private String mNickNamePinyin;

    @DatabaseField(columnName = "org_user_code")
    @JsonProperty("org_user_code")
    private String mOrgUserCode;

    @DatabaseField(columnName = "country_code")
    @JsonProperty("country_code")
    private String mCountryCode;

    @DatabaseField(columnName = "mobile")
    @JsonProperty("mobile")
    private String mMobile;

    @DatabaseField(columnName = "email")
    @JsonProperty("email")
    private String mEmail;

    @DatabaseField(columnName = "telephone")
    @JsonProperty("telephone")
    private String mTelephone;

    @DatabaseField(columnName = "passport")
    @JsonProperty("passport")
    private String mPassport;

    @DatabaseField(columnName = "id_card")
    @JsonProperty("id_card")
    private String mIdCard;

    @DatabaseField(columnName = "birthday")
    @JsonProperty("birthday")
    private String mBirthday;

    @DatabaseField(columnName = "gender")
    @JsonProperty("gender")
    private int mGender;

    /**
     * Has no column, so beans loaded from the table start with an empty list until setNodeItems
     * fills it; Jackson builds each element as DbBeanNodeUser.
     */
    @JsonProperty("node_items")
    @JsonDeserialize(contentAs = DbBeanNodeUser.class)
    private List<DbBeanNodeUser> mNodeItems = new ArrayList<>();

    /**
     * JSON-only flag with no column, so it reads 0 on beans loaded from the database.
     */
    @JsonProperty("is_deleted")
    private int mIsDeleted;

    @DatabaseField(columnName = "is_enable")
    @JsonProperty("is_enable")
    private int mIsEnable;

    @DatabaseField(columnName = "update_time")
    @JsonProperty("update_time")
    private long mUpdateTime;

    /**
     * Stored through MapStringPersister as one JSON string; starts as an empty map so
     * updateExtInfo can merge into it.
     */
    @DatabaseField(columnName = "ext_info", persisterClass = DbBeanUserInfo.MapStringPersister.class)
    @JsonProperty("ext_info")
    private Map<String, Object> mExtInfo = new HashMap();

    public DbBeanUserInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public long getUid() {
        return this.mUid;
    }

    public String getRealName() {
        return this.mRealName;
    }

    public String getRealNamePy() {
        return this.mRealNamePy;
    }

    public String getRealNamePinyin() {
        return this.mRealNamePinyin;
    }

    public String getNickName() {
        return this.mNickName;
    }

    public String getNickNamePy() {
        return this.mNickNamePy;
    }

    public String getNickNamePinyin() {
        return this.mNickNamePinyin;
    }

    public String getOrgUserCode() {
        return this.mOrgUserCode;
    }

    public String getCountryCode() {
        return this.mCountryCode;
    }

    public String getMobile() {
        return this.mMobile;
    }

    public String getEmail() {
        return this.mEmail;
    }

    public String getTelephone() {
        return this.mTelephone;
    }

    public String getPassport() {
        return this.mPassport;
    }

    public String getIdCard() {
        return this.mIdCard;
    }

    public String getBirthday() {
        return this.mBirthday;
    }

    public int getGender() {
        return this.mGender;
    }

    public List<DbBeanNodeUser> getNodeItems() {
        return this.mNodeItems;
    }

    public int getIsDeleted() {
        return this.mIsDeleted;
    }

    public int getIsEnable() {
        return this.mIsEnable;
    }

    public long getUpdateTime() {
        return this.mUpdateTime;
    }

    public Map<String, Object> getExtInfo() {
        // Goes through EntMapUtil.getUnmodifiableCopyMap instead of handing out mExtInfo; callers
        // that need to change the map use updateExtInfo.
        return EntMapUtil.getUnmodifiableCopyMap(mExtInfo);
    }

    public void setNodeItems(List<DbBeanNodeUser> nodeItems) {
        // Clears and refills the existing list instead of replacing it, so references obtained
        // from getNodeItems see the new items; a null argument throws NullPointerException from
        // addAll after the list has already been cleared.
        synchronized (this) {
            this.mNodeItems.clear();
            this.mNodeItems.addAll(nodeItems);
        }
    }

    public void setUpdateTime(long updateTime) {
        this.mUpdateTime = updateTime;
    }

    public void setNickName(String nickName) {
        this.mNickName = nickName;
    }
    /**
     * Merges rather than replaces: matching keys are overwritten and others kept, e.g. {a:1,b:2}
     * merged with {a:5} gives {a:5,b:2}; null or empty input changes nothing.
     */
    public void updateExtInfo(Map<String, Object> extInfo) {
        if (extInfo != null && !extInfo.isEmpty()) {
            this.mExtInfo.putAll(extInfo);
        }
    }

    public String toString() {
        // Copies node items to an array so Arrays.toString prints each DbBeanNodeUser with its own
        // toString.
        String nodeItemString = Arrays.toString(this.mNodeItems.toArray(new DbBeanNodeUser[this.mNodeItems.size()]));
        // Builds a JSON-shaped string by hand: scalar values are quoted, so a null name prints as
        // "null" in quotes, while node items and ext_info are embedded unquoted.
        return "{\"DbBeanUserInfo\":{\"mUid\":\"" + this.mUid + "\", \"mRealName\":\"" + this.mRealName + "\", \"mRealNamePy\":\"" + this.mRealNamePy + "\", \"mRealNamePinyin\":\"" + this.mRealNamePinyin + "\", \"mNickName\":\"" + this.mNickName + "\", \"mNickNamePy\":\"" + this.mNickNamePy + "\", \"mNickNamePinyin\":\"" + this.mNickNamePinyin + "\", \"mOrgUserCode\":\"" + this.mOrgUserCode + "\", \"mCountryCode\":\"" + this.mCountryCode + "\", \"mMobile\":\"" + this.mMobile + "\", \"mEmail\":\"" + this.mEmail + "\", \"mTelephone\":\"" + this.mTelephone + "\", \"mPassport\":\"" + this.mPassport + "\", \"mIdCard\":\"" + this.mIdCard + "\", \"mBirthday\":\"" + this.mBirthday + "\", \"mGender\":\"" + this.mGender + "\", \"mNodeItems\":" + nodeItemString + ", \"mIsDeleted\":\"" + this.mIsDeleted + "\", \"mIsEnable\":\"" + this.mIsEnable + "\", \"mUpdateTime\":\"" + this.mUpdateTime + "\", \"mExtInfo\":" + Util.toJsonString(this.mExtInfo) + "}}";
    }

    public static final class MapStringPersister extends BaseDataType {
        private static final String TAG = "MapStringPersister";
        /**
         * ORMLite obtains a persisterClass instance through the static getSingleton, so this one
         * instance serves every ext_info conversion.
         */
        private static final MapStringPersister singleTon = new MapStringPersister();

        public MapStringPersister() {
            // Declares the column as SQL string type and associates the persister with
            // DbBeanUserInfo.
            this(SqlType.STRING, new Class[] {DbBeanUserInfo.class});
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public MapStringPersister(SqlType sqlType, Class<?>[] classes) {
            super(sqlType, classes);
        }

        public static MapStringPersister getSingleton() {
            return singleTon;
        }

        public Object parseDefaultString(FieldType fieldType, String defaultStr) throws SQLException {
            // No column default is parsed; any default for ext_info yields null.
            return null;
        }

        public Object resultToSqlArg(FieldType fieldType, DatabaseResults results, int columnPos) throws SQLException {
            // Reads the raw column text; sqlArgToJava then turns it into a map.
            return results.getString(columnPos);
        }

        public Object sqlArgToJava(FieldType fieldType, Object sqlArg, int columnPos) throws SQLException {
            // Returns a fresh HashMap each time: a non-string argument such as null, JSON that
            // fails to parse, or a parse result that is null or empty all give an empty map.
            Map<String, Object> ext = new HashMap();

            try {
                if (sqlArg instanceof String) {
                    Map<String, Object> stringObjectMap = Util.json2map((String)sqlArg);
                    if (stringObjectMap != null && !stringObjectMap.isEmpty()) {
                        ext.putAll(stringObjectMap);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return ext;
        }

        public Object javaToSqlArg(FieldType fieldType, Object javaObject) throws SQLException {
            // Maps are serialized to JSON text before the base class handles them; if
            // serialization throws, the error is logged and the original object falls through to
            // the base conversion below.
            if(javaObject instanceof Map) {
                try {
                    String jsonStr = Util.map2jsonStr((Map)javaObject);
                    return super.javaToSqlArg(fieldType, jsonStr);
                } catch(Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }
            return super.javaToSqlArg(fieldType, javaObject);
        }

        public Object resultStringToJava(FieldType fieldType, String stringValue, int columnPos) throws SQLException {
            return super.resultStringToJava(fieldType, stringValue, columnPos);
        }
    }
}
