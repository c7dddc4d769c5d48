/*
 * Holds one static column descriptor for each column of document_info_vo and resolves a column
 * name to its descriptor. getAllColumnProperties returns them in the same order as the adapter's
 * insert column list. getProperty normalises the name with QueryBuilder.quoteIfNeeded and switches
 * on its backtick-quoted form. PROPERTY_CONVERTER exposes the same lookup to BaseContentProvider,
 * and DocumentInfoVo_Adapter reads its columns and lookups from here.
 */
package com.nd.hy.android.lesson.data.model;

import com.nd.hy.android.lesson.data.serializable.AttachmentVo;
import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

import java.util.List;

public final class DocumentInfoVo_Table {
    public DocumentInfoVo_Table() {
        // Never true; keeps a class reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Delegates to getProperty, so an unknown name throws the same IllegalArgumentException here
     * as it does there.
     */
    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public IProperty fromName(String name) {
            return getProperty(name);
        }
    };

    /**
     * These four columns form the composite primary key in the adapter's creation query.
     */
    public static final Property<String> user_id = new Property<>(DocumentInfoVo.class, "user_id");

    public static final Property<String> business_course_id = new Property<>(DocumentInfoVo.class, "business_course_id");

    public static final Property<String> resource_id = new Property<>(DocumentInfoVo.class, "resource_id");

    public static final Property<String> uuid = new Property<>(DocumentInfoVo.class, "uuid");

    public static final Property<String> title = new Property<>(DocumentInfoVo.class, "title");

    public static final Property<String> show_type = new Property<>(DocumentInfoVo.class, "show_type");

    public static final Property<String> play_format = new Property<>(DocumentInfoVo.class, "play_format");

    /**
     * IntProperty marks a column whose model field is a primitive int, stored as INTEGER.
     */
    public static final IntProperty page_count = new IntProperty(DocumentInfoVo.class, "page_count");

    public static final IntProperty page_width = new IntProperty(DocumentInfoVo.class, "page_width");

    public static final IntProperty page_height = new IntProperty(DocumentInfoVo.class, "page_height");

    /**
     * The type argument names the list type on the model side. The adapter stores the column as
     * TEXT through a converter.
     */
    public static final Property<List<String>> hosts = new Property<>(DocumentInfoVo.class, "hosts");

    public static final Property<List<DocumentInfoVo.DocumentFileVo>> files = new Property<>(DocumentInfoVo.class, "files");

    public static final Property<List<AttachmentVo>> attachments = new Property<>(DocumentInfoVo.class, "attachments");

    public static final IntProperty current_pos = new IntProperty(DocumentInfoVo.class, "current_pos");

    /**
     * Typed as Boolean on the model side, while the adapter writes the column as INTEGER 1 or 0.
     */
    public static final Property<Boolean> skippable = new Property<>(DocumentInfoVo.class, "skippable");

    public static final IntProperty skippable_pos = new IntProperty(DocumentInfoVo.class, "skippable_pos");

    public static final IntProperty page_require_time = new IntProperty(DocumentInfoVo.class, "page_require_time");

    public static final IntProperty real_time = new IntProperty(DocumentInfoVo.class, "real_time");

    /**
     * Builds a new array on each call, so a caller that changes it affects no other caller. The
     * order matches the adapter's insert column list.
     */
    public static final IProperty[] getAllColumnProperties() {
        return new IProperty[]{user_id, business_course_id, resource_id, uuid, title, show_type, play_format, page_count, page_width, page_height, hosts, files, attachments, current_pos, skippable, skippable_pos, page_require_time, real_time};
    }

    public static BaseProperty getProperty(String columnName) {
        // Normalises the name to its backtick form so that both title and `title` reach the case
        // for `title`.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`user_id`":
                return user_id;
            case "`business_course_id`":
                return business_course_id;
            case "`resource_id`":
                return resource_id;
            case "`uuid`":
                return uuid;
            case "`title`":
                return title;
            case "`show_type`":
                return show_type;
            case "`play_format`":
                return play_format;
            case "`page_count`":
                return page_count;
            case "`page_width`":
                return page_width;
            case "`page_height`":
                return page_height;
            case "`hosts`":
                return hosts;
            case "`files`":
                return files;
            case "`attachments`":
                return attachments;
            case "`current_pos`":
                return current_pos;
            case "`skippable`":
                return skippable;
            case "`skippable_pos`":
                return skippable_pos;
            case "`page_require_time`":
                return page_require_time;
            case "`real_time`":
                return real_time;
            default:
                // Any name outside the 18 columns falls through to here and throws. The switch is
                // case-sensitive, so a name such as Title also ends up here.
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }
}
