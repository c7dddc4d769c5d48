/*
 * Holds one blessing effect, filled from JSON by Jackson and passed between Android components as
 * a Parcelable. Jackson sets the annotated fields, while mergeBless and isSelect stay out of JSON
 * and are set by callers. The Parcel constructor and writeToParcel must handle fields in the same
 * sequence, and CREATOR connects them for the framework. getDisplayName and getDisplayBlesses pick
 * localized text from lang_info by matching each entry's Android alias against the system language
 * tag, falling back to name and blessing.
 */
package com.nd.module_birthdaywishes.model.effect_bless;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.module_birthdaywishes.model.BirthdayWishesEffectBlessing;
import com.nd.module_birthdaywishes.model.effect_bless.lang.LangDetail;
import com.nd.module_birthdaywishes.model.effect_bless.lang.LangInfo;
import com.nd.module_birthdaywishes.sdk.util.BirthdayWishesUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * Unknown JSON keys are skipped instead of failing, and null fields are left out when serializing;
 * the long fields are primitives, so they are always written, as 0 when unset.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class EffectBless implements Parcelable {

    public static final String EFFECT_BLESS_TYPE_BIRTHDAY = "BIRTHDAY";
    public static final String EFFECT_BLESS_TYPE_OTHER = "OTHER";

    public static final String EFFECT_BLESS_RULE_FREE = "FREE";
    public static final String EFFECT_BLESS_RULE_BUY = "BUY";

    public EffectBless() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JsonProperty("id")
    private String id;

    public String getId () { return id; }

    public void setId (String value) { this.id = value; }

    @JsonProperty("name")
    private String name;

    public String getName() { return name; }

    public void setName (String value) { this.name = value; }

    @JsonProperty("rule")
    private String rule;

    public String getRule() { return rule; }

    public void setRule(String value) { this.rule = value; }

    /**
     * A null value survives a Parcel round trip, because writeParcelable and readParcelable both
     * accept null.
     */
    @JsonProperty("rule_data")
    private RuleData rule_data;

    public RuleData getRule_data() { return rule_data; }

    public void setRule_data(RuleData value) { this.rule_data = value; }

    @JsonProperty("type")
    private String type;

    public String getType() { return type; }

    public void setType(String value) { this.type = value; }

    @JsonProperty("start_time")
    private long start_time;

    public long getStart_time() { return start_time; }

    public void setStart_time(long value) { this.start_time = value; }

    @JsonProperty("end_time")
    private long end_time;

    public long getEnd_time() { return end_time; }

    public void setEnd_time(long value) { this.end_time = value; }

    @JsonProperty("author")
    private String author;

    public String getAuthor() { return author; }

    public void setAuthor(String value) { this.author = value; }

    @JsonProperty("description")
    private String description;

    public String getDescription() { return description; }

    public void setDescription(String value) { this.description = value; }

    @JsonProperty("thumb")
    private String thumb;

    public String getThumb() { return thumb; }

    public void setThumb(String value) { this.thumb = value; }

    @JsonProperty("preview")
    private String preview;

    public String getPreview() { return preview; }

    public void setPreview(String value) { this.preview = value; }


    @JsonProperty("android_dentry_id")
    private String android_dentry_id;

    public String getAndroid_dentry_id() { return android_dentry_id; }

    public void setAndroid_dentry_id(String value) { this.android_dentry_id = value; }

    @JsonProperty("ios_dentry_id")
    private String ios_dentry_id;

    public String getIos_dentry_id() { return ios_dentry_id; }

    public void setIos_dentry_id(String value) { this.ios_dentry_id = value; }

    @JsonProperty("android_resource_size")
    private long android_resource_size;

    public long getAndroid_resource_size() { return android_resource_size; }

    public void setAndroid_resource_size(long value) { this.android_resource_size = value; }

    @JsonProperty("ios_resource_size")
    private long ios_resource_size;

    public long getIos_resource_size() { return ios_resource_size; }

    public void setIos_resource_size(long value) { this.ios_resource_size = value; }

    /**
     * Default blessing texts, used by getDisplayBlesses only when no localized blessing matches
     * the system language.
     */
    @JsonProperty("blessing")
    private String[] blessing;

    public String[] getBlessing() { return blessing; }

    public void setBlessing(String[] value) { this.blessing = value; }

    /**
     * Localized names and blessings searched by getDisplayName and getDisplayBlesses.
     */
    @JsonProperty("lang_info")
    private LangDetail lang_info;

    public LangDetail getLang_info() {
        return lang_info;
    }

    public void setLang_info(LangDetail lang_info) {
        this.lang_info = lang_info;
    }

    /**
     * 自己算的字段，用于合并祝福语
     */
    @JsonIgnore
    private List<BirthdayWishesEffectBlessing> mergeBless;

    /**
     * Not filled from JSON and not written to the Parcel, so a copy rebuilt by CREATOR has this
     * null until it is set again.
     */
    public List<BirthdayWishesEffectBlessing> getMergeBless() {
        return mergeBless;
    }

    public void setMergeBless(List<BirthdayWishesEffectBlessing> mergeBless) {
        this.mergeBless = mergeBless;
    }

    /**
     * 与网络接口无关,UI逻辑
     */
    @JsonIgnore
    private boolean isSelect;

    /**
     * Kept out of JSON but, unlike mergeBless, carried through the Parcel as one byte.
     */
    @JsonIgnore
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a field added, removed or moved
     * in one method must change in the other, or every later value is read from the wrong
     * position.
     */
    protected EffectBless(Parcel in) {
        id = in.readString();
        name = in.readString();
        rule = in.readString();
        // Passes RuleData's class loader so the nested Parcelable class can be resolved when
        // unparcelling.
        rule_data = in.readParcelable(RuleData.class.getClassLoader());
        type = in.readString();
        start_time = in.readLong();
        end_time = in.readLong();
        author = in.readString();
        description = in.readString();
        thumb = in.readString();
        preview = in.readString();
        android_dentry_id = in.readString();
        ios_dentry_id = in.readString();
        android_resource_size = in.readLong();
        ios_resource_size = in.readLong();
        blessing = in.createStringArray();
        lang_info = in.readParcelable(LangDetail.class.getClassLoader());
        // True is written as byte 1, and any nonzero byte reads back as true.
        isSelect = in.readByte() != 0;
    }

    /**
     * This write order is the contract the Parcel constructor reads back; mergeBless is not
     * included.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(rule);
        dest.writeParcelable(rule_data, flags);
        dest.writeString(type);
        dest.writeLong(start_time);
        dest.writeLong(end_time);
        dest.writeString(author);
        dest.writeString(description);
        dest.writeString(thumb);
        dest.writeString(preview);
        dest.writeString(android_dentry_id);
        dest.writeString(ios_dentry_id);
        dest.writeLong(android_resource_size);
        dest.writeLong(ios_resource_size);
        dest.writeStringArray(blessing);
        dest.writeParcelable(lang_info, flags);
        dest.writeByte((byte) (isSelect ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by the Parcel framework and by EffectBlessList's createTypedArrayList to rebuild
     * instances through the Parcel constructor.
     */
    public static final Creator<EffectBless> CREATOR = new Creator<EffectBless>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public EffectBless createFromParcel(Parcel in) {
            return new EffectBless(in);
        }

        @Override
        public EffectBless[] newArray(int size) {
            return new EffectBless[size];
        }
    };

    /**
     * 返回与当前系统语言匹配的名称，没有匹配时返回 name
     */
    public String getDisplayName() {
        // With no localized data or no name list, the plain name is returned at once.
        if (lang_info == null || lang_info.getLang_name() == null) {
            return name;
        }

        // The first match wins: with system tag "en-US" and entries aliased "zh-CN" then "en-US",
        // the second entry's desc is returned even if it is null; null entries and entries without
        // an Android alias are skipped.
        for (LangInfo langInfo : lang_info.getLang_name()) {
            if (langInfo != null && langInfo.getAlias() != null && !TextUtils.isEmpty(langInfo.getAlias().getAndroid()) && langInfo.getAlias().getAndroid().equals(BirthdayWishesUtils.getSystemLanguageTag())) {
                return langInfo.getDesc();
            }
        }
        // No entry matched the tag, so the plain name is the fallback.
        return name;
    }

    /**
     * Builds a new list on each call and never returns null; localized blessings take priority
     * over the plain array.
     */
    public List<String> getDisplayBlesses() {
        List<String> arrList = new ArrayList<>();
        String[] tempBlessing;

        if (lang_info != null && lang_info.getLang_blessing() != null) {
            // Unlike getDisplayName, this collects every matching entry, so two entries tagged
            // with the system language give a two-item list in list order.
            for (LangInfo langInfo : lang_info.getLang_blessing()) {
                if (langInfo != null && langInfo.getAlias() != null && !TextUtils.isEmpty(langInfo.getAlias().getAndroid()) && langInfo.getAlias().getAndroid().equals(BirthdayWishesUtils.getSystemLanguageTag())) {
                    arrList.add(langInfo.getDesc());
                }
            }
        }
        // The plain array is copied only when no localized blessing matched; a null or empty array
        // leaves the result empty.
        if (arrList.isEmpty() && blessing != null && blessing.length > 0) {
            tempBlessing = blessing;
            for (String blessStr : tempBlessing) {
                arrList.add(blessStr);
            }
        }
        return arrList;
    }
}
