package com.nd.module_im.im.widget.recyclerview.holder;

/**
 * The kinds of row of a list with headers and footers; a row's view type is its kind's code times
 * 1000 plus the type within its kind.
 */
public enum ViewItemType {
    HEADER(1),
    ITEM(2),
    FOOTER(3);

    private final int mCode;

    ViewItemType(int code) {
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
