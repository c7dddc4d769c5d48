/*
 * Abstract base for surprise models that Jackson binds from JSON. It carries the birth_user_id and
 * birthday keys as strings, which subclasses inherit through the protected fields and the getters
 * and setters here; unknown JSON keys are skipped.
 */
package com.nd.module_birthdaywishes.model.surprise.abs;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class AbstractBirthdayWishesSurprise {
    @JsonProperty("birth_user_id")
    protected String birth_user_id;

    /**
     * Held as the raw JSON string; nothing here parses it or checks its format.
     */
    @JsonProperty("birthday")
    protected String birthday;

    public AbstractBirthdayWishesSurprise() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getBirth_user_id() {
        return birth_user_id;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirth_user_id(String birth_user_id) {
        this.birth_user_id = birth_user_id;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
