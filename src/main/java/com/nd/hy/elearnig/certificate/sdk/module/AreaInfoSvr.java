/*
 * Holds one area entry parsed by Gson, whose JSON Id and Text fields become id and name; both stay
 * null when absent.
 */
package com.nd.hy.elearnig.certificate.sdk.module;

import com.google.gson.annotations.SerializedName;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class AreaInfoSvr implements Serializable {

    @SerializedName("Id")
    private String id;

    @SerializedName("Text")
    private String name;

    public AreaInfoSvr() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

}
