/*
 * ORM entity for one cached message template per language, stored in table LanguageTemplate with
 * an index on the id column. The three-argument constructor rejects a null or empty id, template
 * or language with IllegalArgumentException. It builds the primary key as templateId, "_" and
 * language, so "welcome" and "en" give "welcome_en". equals and hashCode compare only that key.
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
 * 多语言模板数据库缓存实体
 */
@Table(name = LanguageTemplate.TABLE_NAME, execAfterTableCreated = LanguageTemplate.TABLE_INDEX)
public class LanguageTemplate {

    public static final String TABLE_NAME = "LanguageTemplate";
    /**
     * Indexes the composite id column, whereas LanguageResourceInfo indexes language.
     */
    public static final String TABLE_INDEX = "create index index_%s on %s (id)";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_TEMPLATE_ID = "template_id";
    public static final String COLUMN_LANGUAGE = "language";
    public static final String COLUMN_TEMPLATE = "template";


    /**
     * 语言:zh-CN
     */
    @Column(column = COLUMN_LANGUAGE)
    @NotNull
    private String language;

    /**
     * 模板id
     */
    @Column(column = COLUMN_TEMPLATE_ID)
    @NotNull
    private String templateId;

    /**
     * 模板内容
     */
    @Column(column = COLUMN_TEMPLATE)
    @NotNull
    private String template;


    /**
     * The no-argument constructor leaves this null, and equals and hashCode dereference it, so
     * they need an instance that has its key.
     */
    @Id
    @NoAutoIncrement
    @NotNull
    @Column(column = COLUMN_ID)
    private String compositeId = null;

    public LanguageTemplate() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public LanguageTemplate(String templateId, String template, String language) {
        if (TextUtils.isEmpty(templateId) || TextUtils.isEmpty(template) || TextUtils.isEmpty(language)) {
            throw new IllegalArgumentException("id or template or language can't be null");
        }
        this.templateId = templateId;
        this.template = template;
        this.language = language;
        compositeId = this.templateId + "_" + this.language;
    }

    public String getTemplate() {
        return template;
    }

    public String getTemplateId() {
        return templateId;
    }

    public String getLanguage() {
        return language;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Compares exact classes, so a subclass instance is never equal to a LanguageTemplate.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        LanguageTemplate that = (LanguageTemplate) o;

        return compositeId.equals(that.compositeId);
    }

    @Override
    public int hashCode() {
        return compositeId.hashCode();
    }
}
