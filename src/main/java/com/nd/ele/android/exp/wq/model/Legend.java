package com.nd.ele.android.exp.wq.model;

import java.io.Serializable;

/**
 * The colour and name of a chart slice.
 */
public class Legend implements Serializable {

    private int color;
    private String name;

    public Legend(int color, String name) {
        this.color = color;
        this.name = name;
    }

    public int getColor() {
        return color;
    }

    public String getName() {
        return name;
    }
}
