package com.nd.hy.android.ele.exam.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * A QTI paper: its test parts, their sections and the section parts (the questions and
 * courseware objects, by identifier and type).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class QtiPaper implements Serializable {

    @JsonProperty("item")
    private Item item;

    public Item getItem() {
        return item;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Item implements Serializable {
        @JsonProperty("test_parts")
        private List<TestPart> testParts;

        public List<TestPart> getTestParts() {
            return testParts;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class TestPart implements Serializable {
        @JsonProperty("assessment_sections")
        private List<AssessmentSection> assessmentSections;

        public List<AssessmentSection> getAssessmentSections() {
            return assessmentSections;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class AssessmentSection implements Serializable {
        @JsonProperty("title")
        private String title;

        @JsonProperty("section_parts")
        private List<SectionPart> sectionParts;

        public String getTitle() {
            return title;
        }

        public List<SectionPart> getSectionParts() {
            return sectionParts;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class SectionPart implements Serializable {
        @JsonProperty("identifier")
        private String identifier;

        @JsonProperty("type")
        private String type;

        public String getIdentifier() {
            return identifier;
        }

        public String getType() {
            return type;
        }
    }
}
