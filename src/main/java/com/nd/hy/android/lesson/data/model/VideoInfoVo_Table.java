/*
 * Describes the database columns of VideoInfoVo for DBFlow queries: one typed property per column,
 * an array of all of them, and a lookup from a column name back to its property. Queries are built
 * from these static properties, and the content-provider converter resolves incoming names through
 * getProperty, so the field list, the array and the switch must all name the same 24 columns. Text
 * columns use Property<String>, integer columns use IntProperty, and list or map columns carry
 * their Java type as the generic parameter.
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

import java.util.HashMap;
import java.util.List;

public final class VideoInfoVo_Table {
    /**
     * Lets a DBFlow content provider map a column name to its property by delegating to
     * getProperty, so an unknown name throws IllegalArgumentException instead of returning null.
     */
    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER =
            new BaseContentProvider.PropertyConverter() {
                {
                    // Boolean.FALSE is not a compile-time constant, so this block is compiled, but
                    // it unboxes to false at run time and the print never executes.
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public IProperty fromName(String name) {
                    return VideoInfoVo_Table.getProperty(name);
                }

            };
    /**
     * Each column name given here must match a case label in getProperty once backquoted, or
     * looking that column up by name will throw.
     */
    public static final Property<String> user_id =
            new Property<String>(VideoInfoVo.class, "user_id");

    public static final Property<String> business_course_id =
            new Property<String>(VideoInfoVo.class, "business_course_id");

    public static final Property<String> resource_id =
            new Property<String>(VideoInfoVo.class, "resource_id");

    public static final Property<String> lesson_id =
            new Property<String>(VideoInfoVo.class, "lesson_id");

    public static final Property<String> uuid =
            new Property<String>(VideoInfoVo.class, "uuid");

    public static final Property<String> title =
            new Property<String>(VideoInfoVo.class, "title");

    /**
     * IntProperty gives integer-typed operators in queries; it is used for every int column, such
     * as type, duration and the report fields.
     */
    public static final IntProperty type =
            new IntProperty(VideoInfoVo.class, "type");

    public static final IntProperty default_audio_index =
            new IntProperty(VideoInfoVo.class, "default_audio_index");

    public static final IntProperty resource_status =
            new IntProperty(VideoInfoVo.class, "resource_status");

    public static final IntProperty duration =
            new IntProperty(VideoInfoVo.class, "duration");

    public static final Property<String> front_cover_url =
            new Property<String>(VideoInfoVo.class, "front_cover_url");

    public static final Property<String> link_document_id =
            new Property<String>(VideoInfoVo.class, "link_document_id");

    public static final Property<String> link_word_id =
            new Property<String>(VideoInfoVo.class, "link_word_id");

    /**
     * The list-typed columns keep their element type only in the generic parameter; this class
     * holds just the owning model and the column name for them, not any conversion.
     */
    public static final Property<List<VideoInfoVo.VideoFileVo>> files =
            new Property<List<VideoInfoVo.VideoFileVo>>(VideoInfoVo.class, "files");

    public static final Property<List<VideoInfoVo.VideoSubTitleVo>> subtitles =
            new Property<List<VideoInfoVo.VideoSubTitleVo>>(VideoInfoVo.class, "subtitles");

    public static final Property<List<AttachmentVo>> attachments =
            new Property<List<AttachmentVo>>(VideoInfoVo.class, "attachments");

    public static final Property<List<VideoInfoVo.VideoUrlVo>> urls =
            new Property<List<VideoInfoVo.VideoUrlVo>>(VideoInfoVo.class, "urls");

    public static final IntProperty current_pos =
            new IntProperty(VideoInfoVo.class, "current_pos");

    public static final Property<Boolean> drawable =
            new Property<Boolean>(VideoInfoVo.class, "drawable");

    public static final IntProperty drawable_pos =
            new IntProperty(VideoInfoVo.class, "drawable_pos");

    public static final IntProperty video_report_status =
            new IntProperty(VideoInfoVo.class, "video_report_status");

    public static final IntProperty video_report_interval =
            new IntProperty(VideoInfoVo.class, "video_report_interval");

    public static final Property<List<BreakPointContentVo>> exam_points =
            new Property<List<BreakPointContentVo>>(VideoInfoVo.class, "exam_points");

    /**
     * Declared with the raw HashMap type, so queries on this column get no key or value type
     * checking.
     */
    public static final Property<HashMap> break_exam_result =
            new Property<HashMap>(VideoInfoVo.class, "break_exam_result");

    public VideoInfoVo_Table() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Builds a new array on each call, listing all 24 columns in declaration order, so a caller
     * may change the returned array without affecting later calls.
     */
    public static final IProperty[] getAllColumnProperties() {
        return new IProperty[]{user_id, business_course_id, resource_id, lesson_id, uuid, title, type, default_audio_index, resource_status, duration, front_cover_url, link_document_id, link_word_id, files, subtitles, attachments, urls, current_pos, drawable, drawable_pos, video_report_status, video_report_interval, exam_points, break_exam_result};
    }

    @SuppressWarnings("unused")
    public static BaseProperty getProperty(String columnName) {
        // quoteIfNeeded wraps a bare name in backquotes and leaves an already quoted one as it is,
        // so both user_id and `user_id` reach the same case.
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            case "`user_id`":
                return user_id;
            case "`business_course_id`":
                return business_course_id;
            case "`resource_id`":
                return resource_id;
            case "`lesson_id`":
                return lesson_id;
            case "`uuid`":
                return uuid;
            case "`title`":
                return title;
            case "`type`":
                return type;
            case "`default_audio_index`":
                return default_audio_index;
            case "`resource_status`":
                return resource_status;
            case "`duration`":
                return duration;
            case "`front_cover_url`":
                return front_cover_url;
            case "`link_document_id`":
                return link_document_id;
            case "`link_word_id`":
                return link_word_id;
            case "`files`":
                return files;
            case "`subtitles`":
                return subtitles;
            case "`attachments`":
                return attachments;
            case "`urls`":
                return urls;
            case "`current_pos`":
                return current_pos;
            case "`drawable`":
                return drawable;
            case "`drawable_pos`":
                return drawable_pos;
            case "`video_report_status`":
                return video_report_status;
            case "`video_report_interval`":
                return video_report_interval;
            case "`exam_points`":
                return exam_points;
            case "`break_exam_result`":
                return break_exam_result;
            // Any name that is not one of the 24 columns, such as a column of another table, ends
            // here; nothing catches the exception, so it reaches the caller of getProperty or
            // fromName.
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }
}
