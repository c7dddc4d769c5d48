package com.nd.hy.android.lesson.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A note's place in the course: the course, the chapters and the resource, and the location in it.
 */
public class BizData implements Serializable {

    @SerializedName("course_name")
    @JsonProperty("course_name")
    private String courseName;
    @SerializedName("resource_name")
    @JsonProperty("resource_name")
    private String resourceName;
    @SerializedName("resource_type")
    @JsonProperty("resource_type")
    private String resourceType;
    @SerializedName("chapter_name")
    @JsonProperty("chapter_name")
    private ChapterName chapterName;
    @SerializedName("location")
    @JsonProperty("location")
    private Location location;

    public String getCourseName() {
        return courseName;
    }

    public String getResourceName() {
        return resourceName;
    }

    public String getResourceType() {
        return resourceType;
    }

    public ChapterName getChapterName() {
        return chapterName;
    }

    public Location getLocation() {
        return location;
    }

    public static class ChapterName implements Serializable {

        @SerializedName("name")
        @JsonProperty("name")
        private String name;
        @SerializedName("child")
        @JsonProperty("child")
        private ChapterName child;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public ChapterName getChild() {
            return child;
        }

        public void setChild(ChapterName child) {
            this.child = child;
        }
    }

    public static class Location implements Serializable {

        @SerializedName("location")
        @JsonProperty("location")
        private String location;
        @SerializedName("cmp_link")
        @JsonProperty("cmp_link")
        private String cmpLink;

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getCmpLink() {
            return cmpLink;
        }

        public void setCmpLink(String cmpLink) {
            this.cmpLink = cmpLink;
        }
    }
}
