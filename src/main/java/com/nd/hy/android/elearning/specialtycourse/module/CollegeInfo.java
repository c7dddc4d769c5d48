package com.nd.hy.android.elearning.specialtycourse.module;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.raizlabs.android.dbflow.structure.BaseModel;
import java.io.Serializable;
import java.util.List;

/**
 * A college of the node tree and its specialties.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CollegeInfo extends BaseModel implements Serializable {

    @JsonProperty("college_name_id")
    private String collegeNameId;
    @JsonProperty("college_name")
    private String collegeName;
    @JsonProperty("specialtys")
    private List<Specialty> specialtys;

    public String getCollegeNameId() {
        return collegeNameId;
    }

    public void setCollegeNameId(String collegeNameId) {
        this.collegeNameId = collegeNameId;
    }

    public String getCollegeName() {
        return collegeName;
    }

    public void setCollegeName(String collegeName) {
        this.collegeName = collegeName;
    }

    public List<Specialty> getSpecialtys() {
        return specialtys;
    }

    public void setSpecialtys(List<Specialty> specialtys) {
        this.specialtys = specialtys;
    }

    /** A specialty: its node, cover, counts and the years it enrols; the college it belongs to is set for the grouped list. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Specialty implements Serializable {

        @JsonProperty("id")
        private String id;
        @JsonProperty("node_name")
        private String nodeName;
        @JsonProperty("cover_url")
        private String coverUrl;
        @JsonProperty("course_count")
        private int courseCount;
        @JsonProperty("student_count")
        private int studentCount;
        @JsonProperty("start_year_list")
        private List<Integer> startYearList;
        @JsonIgnore
        private String collegeName;
        @JsonIgnore
        private String collegeNameId;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNodeName() {
            return nodeName;
        }

        public void setNodeName(String nodeName) {
            this.nodeName = nodeName;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public int getCourseCount() {
            return courseCount;
        }

        public void setCourseCount(int courseCount) {
            this.courseCount = courseCount;
        }

        public int getStudentCount() {
            return studentCount;
        }

        public void setStudentCount(int studentCount) {
            this.studentCount = studentCount;
        }

        public List<Integer> getStartYearList() {
            return startYearList;
        }

        public void setStartYearList(List<Integer> startYearList) {
            this.startYearList = startYearList;
        }

        public String getCollegeName() {
            return collegeName;
        }

        public void setCollegeName(String collegeName) {
            this.collegeName = collegeName;
        }

        public String getCollegeNameId() {
            return collegeNameId;
        }

        public void setCollegeNameId(String collegeNameId) {
            this.collegeNameId = collegeNameId;
        }

    }
}
