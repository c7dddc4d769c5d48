/*
 * Holds the statistics for one surprise type as read from JSON: a total, a list of user ids, the
 * type and a birth_user_id string. Unknown keys are ignored. Absent keys leave the int at 0 and
 * the references null.
 */
package com.nd.module_birthdaywishes.model.surprise;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BirthdayWishesSurpriseStats {
    @JsonProperty("total")
    private int total;
    /**
     * The list is null, not empty, when the key is absent.
     */
    @JsonProperty("user_ids")
    private List<String> user_ids;
    /**
     * With Jackson's default enum handling, a string value is matched against constant names such
     * as "PHOTO". The numeric codes from getValue are not consulted.
     */
    @JsonProperty("type")
    private BirthdayWishesSurpriseType type;
    @JsonProperty("birth_user_id")
    private String birth_user_id;

    public BirthdayWishesSurpriseStats() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getBirth_user_id() {
        return birth_user_id;
    }

    public int getTotal() {
        return total;
    }

    public BirthdayWishesSurpriseType getType() {
        return type;
    }

    public List<String> getUser_ids() {
        return user_ids;
    }

    public void setBirth_user_id(String birth_user_id) {
        this.birth_user_id = birth_user_id;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setType(BirthdayWishesSurpriseType type) {
        this.type = type;
    }

    public void setUser_ids(List<String> user_ids) {
        this.user_ids = user_ids;
    }
}
