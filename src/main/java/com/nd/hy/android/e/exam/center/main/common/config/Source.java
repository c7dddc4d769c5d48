package com.nd.hy.android.e.exam.center.main.common.config;

import java.io.Serializable;

/**
 * Where an exam was opened from (a component, its value and label), handed on to the pages it
 * opens.
 */
public class Source implements Serializable {

    private final String mComponent;
    private final String mValue;
    private final String mLabel;

    public Source(String component, String value, String label) {
        mComponent = component;
        mValue = value;
        mLabel = label;
    }

    public String getComponent() {
        return mComponent;
    }

    public String getValue() {
        return mValue;
    }

    public String getLabel() {
        return mLabel;
    }
}
