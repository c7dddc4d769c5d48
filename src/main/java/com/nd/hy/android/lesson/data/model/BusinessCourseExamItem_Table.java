/*
 * Declares one typed DBFlow property per column of `business_course_exam_list`, for building
 * queries and conditions against BusinessCourseExamItem. The adapter uses these properties for its
 * ContentValues keys and its key clause, and getProperty resolves a column name back to its
 * property. The nested-object properties are typed as their object classes, but their columns hold
 * text produced by the adapter's converters.
 */
package com.nd.hy.android.lesson.data.model;

import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.DoubleProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class BusinessCourseExamItem_Table {
    /**
     * Content-provider hook that turns a column name into a property by delegating to getProperty,
     * so it has the same name rules and throws on unknown names in the same way.
     */
    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public IProperty fromName(String columnName) {
            return BusinessCourseExamItem_Table.getProperty(columnName);
        }
    };
    /**
     * First of the three key columns; course_id and user_id complete the composite key used by the
     * adapter.
     */
    public static final Property<String> _id = new Property<>(BusinessCourseExamItem.class, "_id");
    public static final Property<String> title = new Property<>(BusinessCourseExamItem.class, "title");
    public static final IntProperty duration = new IntProperty(BusinessCourseExamItem.class, "duration");
    public static final Property<String> beginTime = new Property<>(BusinessCourseExamItem.class, "beginTime");
    public static final Property<String> endTime = new Property<>(BusinessCourseExamItem.class, "endTime");
    public static final IntProperty examChance = new IntProperty(BusinessCourseExamItem.class, "examChance");
    public static final IntProperty passingScore = new IntProperty(BusinessCourseExamItem.class, "passingScore");
    public static final DoubleProperty totalScore = new DoubleProperty(BusinessCourseExamItem.class, "totalScore");
    public static final IntProperty progressPercentCondition = new IntProperty(BusinessCourseExamItem.class, "progressPercentCondition");
    public static final Property<String> coverUrl = new Property<>(BusinessCourseExamItem.class, "coverUrl");
    public static final Property<String> cover = new Property<>(BusinessCourseExamItem.class, "cover");
    /**
     * Typed as the nested object, but the stored value is the converter's string, so comparisons
     * against this column act on that text.
     */
    public static final Property<BusinessCourseExamItem.UserExamVoEntity> userExamVo = new Property<>(BusinessCourseExamItem.class, "userExamVo");
    public static final IntProperty exam_source_type = new IntProperty(BusinessCourseExamItem.class, "exam_source_type");
    public static final Property<String> business_type = new Property<>(BusinessCourseExamItem.class, "business_type");
    public static final Property<BusinessCourseExamItem.OnlineExamUserVo> online_exam_user_vo = new Property<>(BusinessCourseExamItem.class, "online_exam_user_vo");
    /**
     * Typed Boolean, but the column is INTEGER and holds 1 or 0 as written by the adapter.
     */
    public static final Property<Boolean> is_accessed = new Property<>(BusinessCourseExamItem.class, "is_accessed");
    public static final Property<String> course_id = new Property<>(BusinessCourseExamItem.class, "course_id");
    public static final Property<String> user_id = new Property<>(BusinessCourseExamItem.class, "user_id");

    public BusinessCourseExamItem_Table() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Builds a new array on each call, in the same order as the insert column list, so callers may
     * change the result without affecting later calls.
     */
    public static final IProperty[] getAllColumnProperties() {
        return new IProperty[]{_id, title, duration, beginTime, endTime, examChance, passingScore, totalScore, progressPercentCondition, coverUrl, cover, userExamVo, exam_source_type, business_type, online_exam_user_vo, is_accessed, course_id, user_id};
    }

    /**
     * quoteIfNeeded puts the name in its backtick-quoted form, so both "title" and "`title`" reach
     * the same case. Matching is case-sensitive, so "Title" falls to the default and throws.
     */
    public static BaseProperty getProperty(String columnName) {
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            case "`_id`":
                return _id;
            case "`title`":
                return title;
            case "`duration`":
                return duration;
            case "`beginTime`":
                return beginTime;
            case "`endTime`":
                return endTime;
            case "`examChance`":
                return examChance;
            case "`passingScore`":
                return passingScore;
            case "`totalScore`":
                return totalScore;
            case "`progressPercentCondition`":
                return progressPercentCondition;
            case "`coverUrl`":
                return coverUrl;
            case "`cover`":
                return cover;
            case "`userExamVo`":
                return userExamVo;
            case "`exam_source_type`":
                return exam_source_type;
            case "`business_type`":
                return business_type;
            case "`online_exam_user_vo`":
                return online_exam_user_vo;
            case "`is_accessed`":
                return is_accessed;
            case "`course_id`":
                return course_id;
            case "`user_id`":
                return user_id;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }
}
