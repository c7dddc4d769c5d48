package com.nd.module_birthdaywishes.model.surprise;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

/**
 * Unknown keys are ignored on reading. NON_NULL leaves a null items list out of the written JSON,
 * while total, an int, is always written and is 0 by default.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class BirthdayWishesSurprises {

    public BirthdayWishesSurprises() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ArrayList<BirthdayWishesSurprise> getItems() {
        return items;
    }

    public void setItems(ArrayList<BirthdayWishesSurprise> items) {
        this.items = items;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * The field is declared as ArrayList, so Jackson creates that concrete list and binds each
     * element as a BirthdayWishesSurprise.
     */
    @JsonProperty("items")
    private ArrayList<BirthdayWishesSurprise> items;

    @JsonProperty("total")
    private int total;
}
