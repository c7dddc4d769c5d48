/*
 * Declares one typed DBFlow property per TrainIntroExam column and resolves column names to those
 * properties. The adapter uses these properties for its column keys and for the examId condition
 * in queries. getProperty and PROPERTY_CONVERTER map a plain or backticked name to the matching
 * property. The static initializer creates the converter and then every property.
 */
package com.nd.hy.e.train.certification.data.model;

import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.FloatProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class TrainIntroExam_Table {
    /**
     * Lets a content provider turn a column name into a property; it delegates to getProperty.
     */
    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER;
    public static final Property<String> train_id;
    public static final Property<String> examId;
    /**
     * Typed as ExamAccessRule although the column is named trainId; the adapter writes the
     * converted rule String into it.
     */
    public static final Property<ExamAccessRule> trainId;
    public static final Property<String> title;
    public static final Property<String> beginTime;
    public static final Property<String> endTime;
    public static final IntProperty duration;
    public static final IntProperty examStatus;
    public static final FloatProperty totalScore;
    public static final FloatProperty passingScore;
    public static final IntProperty examChance;
    public static final IntProperty examTimes;
    public static final FloatProperty bestScore;
    /**
     * Typed as Boolean while the creation query declares the column INTEGER; the adapter converts
     * between the two.
     */
    public static final Property<Boolean> bestPassStatus;
    public static final IntProperty lastUserExamStatus;
    public static final IntProperty exam_source_type;
    public static final Property<String> business_type;

    public TrainIntroExam_Table() {
        // Boolean.FALSE unboxes to false, so the print never runs.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static final IProperty[] getAllColumnProperties() {
        // Builds a new 17-entry array on each call, in the same column order as the adapter's
        // insert query.
        return new IProperty[]{train_id, examId, trainId, title, beginTime, endTime, duration, examStatus, totalScore, passingScore, examChance, examTimes, bestScore, bestPassStatus, lastUserExamStatus, exam_source_type, business_type};
    }

    public static BaseProperty getProperty(String columnName) {
        BaseProperty property;
        // quoteIfNeeded wraps a name in backticks when it is not already quoted, so "title" and
        // "`title`" both reach the title case. Matching is case-sensitive, so "Title" falls to the
        // default.
        switch(QueryBuilder.quoteIfNeeded(columnName)) {
            case "`train_id`":
                property = TrainIntroExam_Table.train_id;
                break;
            case "`examId`":
                property = TrainIntroExam_Table.examId;
                break;
            case "`trainId`":
                property = TrainIntroExam_Table.trainId;
                break;
            case "`title`":
                property = TrainIntroExam_Table.title;
                break;
            case "`beginTime`":
                property = TrainIntroExam_Table.beginTime;
                break;
            case "`endTime`":
                property = TrainIntroExam_Table.endTime;
                break;
            case "`duration`":
                property = TrainIntroExam_Table.duration;
                break;
            case "`examStatus`":
                property = TrainIntroExam_Table.examStatus;
                break;
            case "`totalScore`":
                property = TrainIntroExam_Table.totalScore;
                break;
            case "`passingScore`":
                property = TrainIntroExam_Table.passingScore;
                break;
            case "`examChance`":
                property = TrainIntroExam_Table.examChance;
                break;
            case "`examTimes`":
                property = TrainIntroExam_Table.examTimes;
                break;
            case "`bestScore`":
                property = TrainIntroExam_Table.bestScore;
                break;
            case "`bestPassStatus`":
                property = TrainIntroExam_Table.bestPassStatus;
                break;
            case "`lastUserExamStatus`":
                property = TrainIntroExam_Table.lastUserExamStatus;
                break;
            case "`exam_source_type`":
                property = TrainIntroExam_Table.exam_source_type;
                break;
            case "`business_type`":
                property = TrainIntroExam_Table.business_type;
                break;
            default:
                // Any name that is not one of the 17 columns ends here instead of returning null.
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table\'s column");
        }

        return property;
    }

    static {
        // The anonymous converter only forwards to getProperty; the properties it returns are all
        // assigned later in this same static initializer, before any caller outside the class can
        // use it.
        PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public IProperty fromName(String name) {
                return TrainIntroExam_Table.getProperty(name);
            }
        };
        // Each property ties TrainIntroExam to a column name. These names must match the strings
        // in the adapter's getColumnIndex calls and in the creation query.
        train_id = new Property<>(TrainIntroExam.class, "train_id");
        examId = new Property<>(TrainIntroExam.class, "examId");
        trainId = new Property<>(TrainIntroExam.class, "trainId");
        title = new Property<>(TrainIntroExam.class, "title");
        beginTime = new Property<>(TrainIntroExam.class, "beginTime");
        endTime = new Property<>(TrainIntroExam.class, "endTime");
        duration = new IntProperty(TrainIntroExam.class, "duration");
        examStatus = new IntProperty(TrainIntroExam.class, "examStatus");
        totalScore = new FloatProperty(TrainIntroExam.class, "totalScore");
        passingScore = new FloatProperty(TrainIntroExam.class, "passingScore");
        examChance = new IntProperty(TrainIntroExam.class, "examChance");
        examTimes = new IntProperty(TrainIntroExam.class, "examTimes");
        bestScore = new FloatProperty(TrainIntroExam.class, "bestScore");
        bestPassStatus = new Property<>(TrainIntroExam.class, "bestPassStatus");
        lastUserExamStatus = new IntProperty(TrainIntroExam.class, "lastUserExamStatus");
        exam_source_type = new IntProperty(TrainIntroExam.class, "exam_source_type");
        business_type = new Property<>(TrainIntroExam.class, "business_type");
    }
}
