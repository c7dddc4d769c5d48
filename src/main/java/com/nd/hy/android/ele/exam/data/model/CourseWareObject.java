/*
 * Courseware resource record mapped by Jackson from snake_case JSON keys. It is read-only apart
 * from getLocation(host), which turns the stored location template into a usable address.
 */
package com.nd.hy.android.ele.exam.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class CourseWareObject {
    @JsonProperty("id")
    private String id;
    @JsonProperty("res_type")
    private String resType;
    @JsonProperty("description")
    private String description;
    @JsonProperty("sids")
    private List<String> sids;
    @JsonProperty("location")
    private String location;
    @JsonProperty("title")
    private String title;
    @JsonProperty("content")
    private Object content;

    public String getResType() {
        return resType;
    }

    public List<String> getSids() {
        return sids;
    }

    public String getDescription() {
        return description;
    }

    public String getLocation() {
        return location;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Object getContent() {
        return content;
    }

    /**
     * 获取content地址
     *
     * @param host 地址前缀
     */
    public String getLocation(String host) {
        if (location == null) {
            return null;
        }

        // Replaces every ${ref-path} placeholder with host, e.g. "${ref-path}/a.json" with host
        // "H" gives "H/a.json". Because host is a regex replacement string, a $ or a backslash in
        // it is read as a group reference or an escape.
        return location.replaceAll("\\$\\{ref-path\\}", host);
    }
}
