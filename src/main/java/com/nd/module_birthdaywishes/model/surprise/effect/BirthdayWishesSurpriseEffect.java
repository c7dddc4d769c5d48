package com.nd.module_birthdaywishes.model.surprise.effect;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 特效祝福：给谁（birth_user_id）、哪天生日，特效的内容（特效祝福页返回的字符串）
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class BirthdayWishesSurpriseEffect {
    @JsonProperty("birth_user_id")
    private String birth_user_id;
    @JsonProperty("birthday")
    private String birthday;
    @JsonProperty("content")
    private String content;

    public String getBirth_user_id() {
        return birth_user_id;
    }

    public void setBirth_user_id(String birth_user_id) {
        this.birth_user_id = birth_user_id;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
