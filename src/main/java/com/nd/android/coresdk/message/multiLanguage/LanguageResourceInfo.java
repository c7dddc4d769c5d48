/*
 * ORM entity for one cached localized resource, holding a language, a resource id and its value in
 * table LanguageResourceInfo. An index on the language column is created after the table. The
 * primary key is a composite string that the three-argument constructor builds by joining language
 * and resource id with no separator. For example, "zh-CN" and "title" give "zh-CNtitle". equals
 * and hashCode rest on that key alone.
 */
package com.nd.android.coresdk.message.multiLanguage;

import android.text.TextUtils;

import com.nd.android.coresdk.common.orm.frame.annotation.Column;
import com.nd.android.coresdk.common.orm.frame.annotation.Id;
import com.nd.android.coresdk.common.orm.frame.annotation.NoAutoIncrement;
import com.nd.android.coresdk.common.orm.frame.annotation.NotNull;
import com.nd.android.coresdk.common.orm.frame.annotation.Table;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 多语言资源数据库缓存实体
 *
 */
@Table(name = LanguageResourceInfo.TABLE_NAME, execAfterTableCreated = LanguageResourceInfo.TABLE_INDEX)
public class LanguageResourceInfo {

    public static final String TABLE_NAME = "LanguageResourceInfo";
    /**
     * Takes two %s slots; the index covers the language column, which the cache filters on.
     */
    public static final String TABLE_INDEX = "create index index_%s on %s (language)";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_RES_ID = "resId";
    public static final String COLUMN_LANGUAGE = "language";
    public static final String COLUMN_SRC = "src";


    /**
     * 语言:zh-CN
     */
    @Column(column = COLUMN_LANGUAGE)
    @NotNull
    private String language;

    /**
     * 资源id
     */
    @Column(column = COLUMN_RES_ID)
    @NotNull
    private String resId;

    /**
     * 资源值
     */
    @Column(column = COLUMN_SRC)
    private String src;

    /**
     * Not auto-incremented, so it is set only from the constructor; it remains null for instances
     * made by the no-argument constructor.
     */
    @Id
    @NoAutoIncrement
    @NotNull
    @Column(column = COLUMN_ID)
    private String compositeId = null;

    public LanguageResourceInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public LanguageResourceInfo(String language, String resId, String src) {
        this.language = language;
        this.resId = resId;
        this.src = src;
        // An empty or null language or resId leaves the key null instead of throwing.
        if (!TextUtils.isEmpty(language) && !TextUtils.isEmpty(resId)) {
            compositeId = this.language + this.resId;
        }
    }

    public String getLanguage() {
        return language;
    }

    public String getResId() {
        return resId;
    }

    public String getSrc() {
        return src;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof LanguageResourceInfo)) {
            return false;
        }

        LanguageResourceInfo mInfo = (LanguageResourceInfo) obj;

        // An entity without a key never equals anything, not even itself, since this check runs
        // before any identity test.
        if (this.compositeId == null || mInfo.compositeId == null) {
            return false;
        }

        return this.compositeId.equals(mInfo.compositeId);
    }

    @Override
    public int hashCode() {
        // Keyless entities fall back to the identity hash, which matches equals treating them as
        // unequal.
        return compositeId == null ? super.hashCode() : compositeId.hashCode();
    }

    public String getId() {
        return compositeId;
    }
}
