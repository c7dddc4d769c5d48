/*
 * Represents one course entry of a specialty plan as it is read from JSON. Jackson fills the
 * private fields through the @JsonProperty keys, and the getters and setters return and replace
 * those values with no other logic. The nested Extra holds a single period value that comes from
 * the "extra" key. ExtraConverter and ListConverter are DBFlow TypeConverters that turn an Extra,
 * or a whole list of these entries, into a single String column and back. Both hand each direction
 * to ConvertUtils. None of the methods in this class reads the string constants.
 */
package com.nd.hy.android.elearning.specialtycourse.module;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.elearning.specialtycourse.module.converter.ConvertUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.io.Serializable;
import java.util.List;

/**
 * 专业课程详情
 */
public class SpecialtyPlanCourseDetailVo implements Serializable {



    /**
     * 线上考试
     */
    public static final String ONLINE_EXAM = "online_exam";

    /**
     * 线下课程
     */
    public static final String OFFLINE_COURSE = "offline_course";

    /**
     * 单元课程
     */
    public static final String BUSINESS_COURSE = "business_course";

    /**
     * 业务课程
     */
    public static final String BUSINESS_COURSE2 = "businesscourse_2";


    /**
     * 线下考试
     */
    public static final String OFFLINE_EXAM = "offline_exam";

    /**
     * Like the constants above, this is a plain string value, so anything compared against it must
     * match its exact spelling and case.
     */
    public static final String TEACHING_COURSE = "teaching_course";

    public static final String PLAN_EXAM = "plan_exam";

    @JsonProperty("id")
    private String id;
    /**
     * Stays null when the payload has no "extra" object, so a caller must check getExtra() for
     * null before calling getPeriod() on it.
     */
    @JsonProperty("extra")
    private Extra extra;
    @JsonProperty("business_course_id")
    private String businessCourseId;
    @JsonProperty("unit_course_id")
    private String unitCourseId;
    /**
     * Jackson does not set a primitive field when its key is missing, so it keeps its default of 0
     * and looks the same as a real 0 from the server.
     */
    @JsonProperty("score")
    private double score;
    /**
     * Kept as an int, not a boolean, so the JSON number is stored as received and callers decide
     * what each value means.
     */
    @JsonProperty("is_required")
    private int isRequired;
    @JsonProperty("node_id")
    private String nodeId;
    @JsonProperty("specialty_plan_id")
    private String specialtyPlanId;
    @JsonProperty("term_id")
    private String termId;
    @JsonProperty("sort_num")
    private int sortNum;
    @JsonProperty("status")
    private int status;
    @JsonProperty("name")
    private String name;
    @JsonProperty("summary")
    private String summary;
    @JsonProperty("description")
    private String description;
    @JsonProperty("user_suit")
    private String userSuit;
    @JsonProperty("cover_url")
    private String coverUrl;
    @JsonProperty("front_cover_object_id")
    private String frontCoverObjectId;
    @JsonProperty("front_cover_url")
    private String frontCoverUrl;
    @JsonProperty("video_count")
    private int videoCount;
    @JsonProperty("document_count")
    private int documentCount;
    @JsonProperty("exercise_count")
    private int exerciseCount;
    @JsonProperty("available_access_count")
    private int availableAccessCount;
    /**
     * Both total_period and Extra's period are doubles, so fractional values such as 1.5 are kept
     * without rounding.
     */
    @JsonProperty("total_period")
    private double totalPeriod;
    @JsonProperty("user_count")
    private int userCount;
    @JsonProperty("business_type")
    private String businessType;
    @JsonProperty("unit_id")
    private String unitId;
    @JsonProperty("unit_type")
    private String unitType;
    @JsonProperty("title")
    private String title;

    /**
     * The key is given explicitly as "locked" so that mapping does not depend on the field being
     * named isLocked. The accessors are setLocked and isLocked, and the field stays false when the
     * key is absent.
     */
    @JsonProperty("locked")
    private boolean isLocked;

    /**
     * The branch never runs because Boolean.FALSE unboxes to false, so the block only holds a
     * reference to Hack. Jackson needs this no-argument constructor to create the object before it
     * sets the fields.
     */
    public SpecialtyPlanCourseDetailVo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public Extra getExtra() {
        return extra;
    }

    public void setExtra(Extra extra) {
        this.extra = extra;
    }

    /**
     * Extra must itself be Serializable, because the outer class serializes its non-transient
     * extra field; otherwise writing the outer object throws NotSerializableException.
     */
    public static class Extra implements Serializable {
        @JsonProperty("period")
        private double period;

        /**
         * Same never-taken branch as the outer constructor; Jackson uses this no-argument
         * constructor to build Extra.
         */
        public Extra() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public double getPeriod() {
            return period;
        }

        public void setPeriod(double period) {
            this.period = period;
        }
    }

    public void setLocked(boolean locked) {
        isLocked = locked;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getBusinessType() {
        return businessType;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getUnitType() {
        return unitType;
    }

    public void setUnitType(String unitType) {
        this.unitType = unitType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBusinessCourseId() {
        return businessCourseId;
    }

    public void setBusinessCourseId(String businessCourseId) {
        this.businessCourseId = businessCourseId;
    }

    public String getUnitCourseId() {
        return unitCourseId;
    }

    public void setUnitCourseId(String unitCourseId) {
        this.unitCourseId = unitCourseId;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public int getIsRequired() {
        return isRequired;
    }

    public void setIsRequired(int isRequired) {
        this.isRequired = isRequired;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getSpecialtyPlanId() {
        return specialtyPlanId;
    }

    public void setSpecialtyPlanId(String specialtyPlanId) {
        this.specialtyPlanId = specialtyPlanId;
    }

    public String getTermId() {
        return termId;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    public int getSortNum() {
        return sortNum;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getUserSuit() {
        return userSuit;
    }

    public void setUserSuit(String userSuit) {
        this.userSuit = userSuit;
    }

    public String getFrontCoverObjectId() {
        return frontCoverObjectId;
    }

    public void setFrontCoverObjectId(String frontCoverObjectId) {
        this.frontCoverObjectId = frontCoverObjectId;
    }

    public String getFrontCoverUrl() {
        return frontCoverUrl;
    }

    public void setFrontCoverUrl(String frontCoverUrl) {
        this.frontCoverUrl = frontCoverUrl;
    }

    public int getAvailableAccessCount() {
        return availableAccessCount;
    }

    public void setAvailableAccessCount(int availableAccessCount) {
        this.availableAccessCount = availableAccessCount;
    }

    public double getTotalPeriod() {
        return totalPeriod;
    }

    public void setTotalPeriod(double totalPeriod) {
        this.totalPeriod = totalPeriod;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public int getDocumentCount() {
        return documentCount;
    }

    public void setDocumentCount(int documentCount) {
        this.documentCount = documentCount;
    }

    public int getExerciseCount() {
        return exerciseCount;
    }

    public void setExerciseCount(int exerciseCount) {
        this.exerciseCount = exerciseCount;
    }

    /**
     * Lets DBFlow keep an Extra in one String column: getDBValue writes it out and getModelValue
     * rebuilds it, both through ConvertUtils.
     */
    public static class ExtraConverter extends TypeConverter<String, Extra> {
        public ExtraConverter() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public String getDBValue(Extra model) {
            return ConvertUtils.getDBValue(model);
        }

        @Override
        public Extra getModelValue(String data) {
            // The Extra.class token tells ConvertUtils which type to rebuild, because the generic
            // type argument is erased at runtime.
            return ConvertUtils.getModelValue(data, Extra.class);
        }
    }

    /**
     * Stores a whole list of these entries as one String column, so the list is written and read
     * back as a single value rather than as separate rows.
     */
    public static class ListConverter extends TypeConverter<String, List<SpecialtyPlanCourseDetailVo>> {

        public ListConverter() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public String getDBValue(List<SpecialtyPlanCourseDetailVo> model) {
            return ConvertUtils.getDBValue(model);
        }

        @Override
        public List<SpecialtyPlanCourseDetailVo> getModelValue(String data) {
            // getModelListValue takes the element class because List<SpecialtyPlanCourseDetailVo>
            // is erased at runtime, so the element type has to be passed in explicitly.
            return ConvertUtils.getModelListValue(data, SpecialtyPlanCourseDetailVo.class);
        }
    }
}
