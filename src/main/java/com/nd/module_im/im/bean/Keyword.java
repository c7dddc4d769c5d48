/*
 * Keyword entry parsed from JSON and stored in chat_keyword_table, holding a key with its URLs, a
 * cmp_id and a colour value. A unique index on key allows one row per keyword text, and unknown
 * JSON properties are ignored when parsing. The sequence id and flag come only from JSON and are
 * not stored. Instances sort by descending sequence id.
 */
package com.nd.module_im.im.bean;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.coresdk.common.orm.frame.annotation.Column;
import com.nd.android.coresdk.common.orm.frame.annotation.Id;
import com.nd.android.coresdk.common.orm.frame.annotation.NotNull;
import com.nd.android.coresdk.common.orm.frame.annotation.Table;
import com.nd.android.coresdk.common.orm.frame.annotation.Transient;
import com.nd.android.coresdk.common.orm.frame.annotation.Unique;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 关键字信息
 */
@Table(name = "chat_keyword_table", execAfterTableCreated = "CREATE UNIQUE INDEX IF NOT EXISTS chat_keyword_table_idx ON chat_keyword_table(key ASC)")
@JsonIgnoreProperties(ignoreUnknown = true)
public class Keyword implements Comparable<Keyword> {
    /**
     * Values that the flag field takes: FLAG_NORMAL is 0 and FLAG_DELETE is 1.
     */
    public static final int FLAG_NORMAL = 0;

    public static final int FLAG_DELETE = 1;

    /**
     * Local row id for the table; it is not mapped from JSON.
     */
    @Column(column = "_id")
    @Id
    @NotNull
    private int _id;

    /**
     * Transient, so it is not written to the table. It is filled from the seq_id JSON field and
     * drives compareTo.
     */
    @JsonProperty("seq_id")
    @Transient
    private long mSeqId;

    /**
     * A unique, non-null column, also covered by the index created after the table, so a second
     * keyword with the same key text cannot be inserted as a new row.
     */
    @JsonProperty("key")
    @Column(column = "key")
    @Unique
    @NotNull
    private String mKey;

    @JsonProperty("url")
    @Column(column = "url")
    private String mUrl;

    @JsonProperty("url_web")
    @Column(column = "url_web")
    private String mUrlWeb;

    @JsonProperty("cmp_id")
    @Column(column = "cmp_id")
    private String mCmpId;

    @JsonProperty("color")
    @Column(column = "color")
    private String mColor;

    /**
     * Transient like the sequence id, so it exists only on objects parsed from JSON and reads 0 on
     * rows loaded from the table.
     */
    @JsonProperty("flag")
    @Transient
    private int flag;

    public Keyword() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public long getSeqId() {
        return mSeqId;
    }

    public String getKey() {
        return mKey;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getUrlWeb() {
        return mUrlWeb;
    }

    public String getCmpId() {
        return mCmpId;
    }

    public String getColor() {
        return mColor;
    }

    public int getFlag() {
        return flag;
    }

    public int get_id() {
        return _id;
    }

    /**
     * Subtracts this seq id from the other's, which gives descending order. For example, this 5
     * against another 9 yields 4, so this sorts after and the higher seq id comes first.
     */
    @Override
    public int compareTo(@NonNull Keyword another) {
        return (int) (another.getSeqId() - mSeqId);
    }
}
