package com.nd.ele.android.exp.wq.adapter;

import android.os.Bundle;
import java.io.Serializable;

/**
 * A tab of the wrong-question pages: its title, fragment and arguments.
 */
public class WqTabItem implements Serializable {

    private int titleResId;
    private Class fragmentClazz;
    private Bundle arguments;

    public WqTabItem(int titleResId, Class fragmentClazz, Bundle arguments) {
        this.titleResId = titleResId;
        this.fragmentClazz = fragmentClazz;
        this.arguments = arguments;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public Class getFragmentClazz() {
        return fragmentClazz;
    }

    public Bundle getArguments() {
        return arguments;
    }

    public int getId() {
        return titleResId;
    }
}
