/*
 * Describes the columns of the CourseVo table for DBFlow queries. Each static field is a typed
 * property that binds CourseVo to one column name, and getAllColumnProperties hands all of them
 * back together. getProperty maps a column name back to its field. It first passes the name
 * through QueryBuilder.quoteIfNeeded, so callers may give either a bare or a backtick-quoted name,
 * and the switch then matches only the quoted form. PROPERTY_CONVERTER wraps that lookup for use
 * by a BaseContentProvider, and every field is static and final, so no state is kept per instance.
 */
package com.nd.hy.android.lesson.data.model;

import com.nd.hy.android.lesson.data.serializable.ModulSettingVo;
import com.nd.hy.android.lesson.data.serializable.ProjectSetting;
import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.DoubleProperty;
import com.raizlabs.android.dbflow.sql.language.property.FloatProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

import java.util.HashMap;
import java.util.List;

public final class CourseVo_Table {
    /**
     * Converter that a content provider can use to turn incoming column names into properties. It
     * keeps no state of its own and sends every name through getProperty, so an unknown name
     * raises the same IllegalArgumentException instead of returning null.
     */
    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
        {
            // Boolean.FALSE unboxes to false, so this print never runs; the branch only makes the
            // anonymous class's initializer refer to Hack.
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public IProperty fromName(String name) {
            // Pure delegation: any change to the name matching in getProperty applies here too.
            return CourseVo_Table.getProperty(name);
        }
    };
    /**
     * Properties typed as Property<String> hold text columns; the type argument decides which
     * value type query comparisons on this column accept.
     */
    public static final Property<String> user_id = new Property<>(CourseVo.class, "user_id");
    public static final Property<String> _id = new Property<>(CourseVo.class, "_id");
    public static final Property<String> custom_id = new Property<>(CourseVo.class, "custom_id");
    public static final Property<String> title = new Property<>(CourseVo.class, "title");
    public static final Property<String> pic_id = new Property<>(CourseVo.class, "pic_id");
    public static final Property<String> pic_url = new Property<>(CourseVo.class, "pic_url");
    public static final Property<String> video_id = new Property<>(CourseVo.class, "video_id");
    public static final Property<String> video_url = new Property<>(CourseVo.class, "video_url");
    public static final Property<String> user_suit = new Property<>(CourseVo.class, "user_suit");
    public static final Property<String> summary = new Property<>(CourseVo.class, "summary");
    public static final Property<String> description = new Property<>(CourseVo.class, "description");
    /**
     * IntProperty columns compare against plain int values in queries, with no boxing into
     * Integer.
     */
    public static final IntProperty course_status = new IntProperty(CourseVo.class, "course_status");

    public static final IntProperty total_time = new IntProperty(CourseVo.class, "total_time");

    public static final IntProperty effective_time = new IntProperty(CourseVo.class, "effective_time");

    /**
     * total_period is a double column and total_period_raw further down is a separate int column;
     * a condition on one does not touch the other.
     */
    public static final DoubleProperty total_period = new DoubleProperty(CourseVo.class, "total_period");

    public static final DoubleProperty effective_period = new DoubleProperty(CourseVo.class, "effective_period");

    /**
     * Separate int column next to the double total_period; filtering on the double needs
     * total_period, not this one.
     */
    public static final IntProperty total_period_raw = new IntProperty(CourseVo.class, "total_period_raw");

    public static final IntProperty effective_period_raw = new IntProperty(CourseVo.class, "effective_period_raw");

    public static final IntProperty progress_percent = new IntProperty(CourseVo.class, "progress_percent");
    public static final IntProperty progress_status = new IntProperty(CourseVo.class, "progress_status");
    public static final IntProperty pass_status = new IntProperty(CourseVo.class, "pass_status");
    public static final IntProperty resource_total_count = new IntProperty(CourseVo.class, "resource_total_count");
    public static final IntProperty effective_resource_count = new IntProperty(CourseVo.class, "effective_resource_count");
    public static final IntProperty finish_resource_count = new IntProperty(CourseVo.class, "finish_resource_count");

    public static final IntProperty video_count = new IntProperty(CourseVo.class, "video_count");

    public static final IntProperty document_count = new IntProperty(CourseVo.class, "document_count");

    public static final IntProperty exercise_count = new IntProperty(CourseVo.class, "exercise_count");

    public static final IntProperty available_access_count = new IntProperty(CourseVo.class, "available_access_count");
    public static final Property<String> regist_start_time = new Property<>(CourseVo.class, "regist_start_time");
    public static final Property<String> regist_end_time = new Property<>(CourseVo.class, "regist_end_time");
    public static final Property<String> course_start_time = new Property<>(CourseVo.class, "course_start_time");
    public static final Property<String> course_end_time = new Property<>(CourseVo.class, "course_end_time");
    public static final IntProperty status_code = new IntProperty(CourseVo.class, "status_code");

    public static final IntProperty appraise_total_number = new IntProperty(CourseVo.class, "appraise_total_number");
    /**
     * Float-typed column, so query comparisons take a float value rather than an int or a double.
     */
    public static final FloatProperty appraise_avg_star = new FloatProperty(CourseVo.class, "appraise_avg_star");
    public static final Property<String> share_weblink = new Property<>(CourseVo.class, "share_weblink");
    public static final IntProperty sequential = new IntProperty(CourseVo.class, "sequential");

    /**
     * Boolean-typed column; the property only names the column and does no conversion of its own.
     */
    public static final Property<Boolean> is_fav = new Property<>(CourseVo.class, "is_fav");
    public static final IntProperty fav_id = new IntProperty(CourseVo.class, "fav_id");

    /**
     * List-typed column; the property carries only the column name and the list type, not any
     * logic to store or read the list.
     */
    public static final Property<List<ModulSettingVo>> modul_setting_vos = new Property<>(CourseVo.class, "modul_setting_vos");
    public static final Property<Boolean> resource_downloadable = new Property<>(CourseVo.class, "resource_downloadable");

    public static final Property<Boolean> is_accessed = new Property<>(CourseVo.class, "is_accessed");
    public static final Property<Boolean> has_knowledge_catalog = new Property<>(CourseVo.class, "has_knowledge_catalog");

    public static final IntProperty period_display_type = new IntProperty(CourseVo.class, "period_display_type");
    public static final Property<String> context_id = new Property<>(CourseVo.class, "context_id");
    public static final Property<String> course_area = new Property<>(CourseVo.class, "course_area");
    public static final IntProperty sub_type = new IntProperty(CourseVo.class, "sub_type");
    /**
     * Column typed with the object class CourseConfigVo; as with the list columns, this field only
     * binds the name and type.
     */
    public static final Property<CourseConfigVo> course_config_vo = new Property<>(CourseVo.class, "course_config_vo");
    public static final Property<String> business_type = new Property<>(CourseVo.class, "business_type");
    /**
     * Object-typed column holding a CourseResourceSerializer value.
     */
    public static final Property<CourseResourceSerializer> adjacent_live = new Property<>(CourseVo.class, "adjacent_live");
    public static final Property<Boolean> has_enroll_voucher = new Property<>(CourseVo.class, "has_enroll_voucher");
    public static final Property<Boolean> can_scan_user_enroll_voucher = new Property<>(CourseVo.class, "can_scan_user_enroll_voucher");

    /**
     * Uses the boxed Long type, so comparisons on this column take Long arguments.
     */
    public static final Property<Long> create_user_id = new Property<>(CourseVo.class, "create_user_id");
    public static final Property<List<ProjectSetting>> project_settings = new Property<>(CourseVo.class, "project_settings");
    /**
     * Raw HashMap type, so the compiler checks no key or value types for conditions built on this
     * column.
     */
    public static final Property<HashMap> biz_view_config = new Property<>(CourseVo.class, "biz_view_config");

    /**
     * Instances carry no fields; all members are reached statically, so creating an instance has
     * no effect beyond the dead branch below.
     */
    public CourseVo_Table() {
        // Never true at runtime; only keeps a reference to Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Builds a fresh array on each call, so a caller may change its copy without affecting other
     * callers. It lists every column field declared above in the same order. Adding a column means
     * adding its field here and a matching case in getProperty, or the two will disagree.
     */
    public static final IProperty[] getAllColumnProperties() {
        return new IProperty[]{user_id, _id, custom_id, title, pic_id, pic_url, video_id, video_url, user_suit, summary, description, course_status, total_time, effective_time, total_period, effective_period, total_period_raw, effective_period_raw, progress_percent, progress_status, pass_status, resource_total_count, effective_resource_count, finish_resource_count, video_count, document_count, exercise_count, available_access_count, regist_start_time, regist_end_time, course_start_time, course_end_time, status_code, appraise_total_number, appraise_avg_star, share_weblink, sequential, is_fav, fav_id, modul_setting_vos, resource_downloadable, is_accessed, has_knowledge_catalog, period_display_type, context_id, course_area, sub_type, course_config_vo, business_type, adjacent_live, has_enroll_voucher, can_scan_user_enroll_voucher, create_user_id, project_settings, biz_view_config};
    }

    /**
     * Resolves a column name to its property by quoting the name and comparing it with each
     * backtick-quoted case. For example, "title" becomes "`title`" and returns title, and
     * "`title`" is left as it is and gives the same result. "Title" becomes "`Title`", matches no
     * case and throws.
     */
    public static BaseProperty getProperty(String columnName) {
        // A switch on a String compares with equals, so matching is exact and case-sensitive, and
        // only a fully quoted form can hit a case.
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            // Each case string must be the column name wrapped in backticks, exactly as
            // quoteIfNeeded produces it.
            case "`user_id`":
                return user_id;
            case "`_id`":
                return _id;
            case "`custom_id`":
                return custom_id;
            case "`title`":
                return title;
            case "`pic_id`":
                return pic_id;
            case "`pic_url`":
                return pic_url;
            case "`video_id`":
                return video_id;
            case "`video_url`":
                return video_url;
            case "`user_suit`":
                return user_suit;
            case "`summary`":
                return summary;
            case "`description`":
                return description;
            case "`course_status`":
                return course_status;
            case "`total_time`":
                return total_time;
            case "`effective_time`":
                return effective_time;
            case "`total_period`":
                return total_period;
            case "`effective_period`":
                return effective_period;
            case "`total_period_raw`":
                return total_period_raw;
            case "`effective_period_raw`":
                return effective_period_raw;
            case "`progress_percent`":
                return progress_percent;
            case "`progress_status`":
                return progress_status;
            case "`pass_status`":
                return pass_status;
            case "`resource_total_count`":
                return resource_total_count;
            case "`effective_resource_count`":
                return effective_resource_count;
            case "`finish_resource_count`":
                return finish_resource_count;
            case "`video_count`":
                return video_count;
            case "`document_count`":
                return document_count;
            case "`exercise_count`":
                return exercise_count;
            case "`available_access_count`":
                return available_access_count;
            case "`regist_start_time`":
                return regist_start_time;
            case "`regist_end_time`":
                return regist_end_time;
            case "`course_start_time`":
                return course_start_time;
            case "`course_end_time`":
                return course_end_time;
            case "`status_code`":
                return status_code;
            case "`appraise_total_number`":
                return appraise_total_number;
            case "`appraise_avg_star`":
                return appraise_avg_star;
            case "`share_weblink`":
                return share_weblink;
            case "`sequential`":
                return sequential;
            case "`is_fav`":
                return is_fav;
            case "`fav_id`":
                return fav_id;
            case "`modul_setting_vos`":
                return modul_setting_vos;
            case "`resource_downloadable`":
                return resource_downloadable;
            case "`is_accessed`":
                return is_accessed;
            case "`has_knowledge_catalog`":
                return has_knowledge_catalog;
            case "`period_display_type`":
                return period_display_type;
            case "`context_id`":
                return context_id;
            case "`course_area`":
                return course_area;
            case "`sub_type`":
                return sub_type;
            case "`course_config_vo`":
                return course_config_vo;
            case "`business_type`":
                return business_type;
            case "`adjacent_live`":
                return adjacent_live;
            case "`has_enroll_voucher`":
                return has_enroll_voucher;
            case "`can_scan_user_enroll_voucher`":
                return can_scan_user_enroll_voucher;
            case "`create_user_id`":
                return create_user_id;
            case "`project_settings`":
                return project_settings;
            // The last case before the default; any column added after this one needs its own
            // quoted case here.
            case "`biz_view_config`":
                return biz_view_config;
            // Any name with no case above ends here, including a valid column of a different
            // table, and the caller gets an exception instead of a null property.
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }
}
