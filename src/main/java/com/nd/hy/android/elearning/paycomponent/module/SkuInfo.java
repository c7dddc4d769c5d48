/*
 * Holds the size, purchase year and purchase mode of a SKU as plain strings, filled by Jackson
 * from the JSON keys named on each field.
 */
package com.nd.hy.android.elearning.paycomponent.module;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

public class SkuInfo {
    @JsonProperty("size")
    private String size;
    /**
     * Kept as a String and never parsed, so any text is accepted; it is null when the key is
     * missing.
     */
    @JsonProperty("purchase_year")
    private String purchaseYear;
    @JsonProperty("purchase_mode")
    private String purchaseMode;

    public SkuInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getPurchaseMode() {
        return purchaseMode;
    }

    public void setPurchaseMode(String purchaseMode) {
        this.purchaseMode = purchaseMode;
    }

    public String getPurchaseYear() {
        return purchaseYear;
    }

    public void setPurchaseYear(String purchaseYear) {
        this.purchaseYear = purchaseYear;
    }
}
