package com.nd.android.sdp.module_file_explorer.iconStragedy.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.sdp.module_file_explorer.iconStragedy.IconStragedy;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Base icon strategy. A subclass supplies its extension list and one drawable, and this class does
 * the matching.
 */
public abstract class BastTypeStragedy implements IconStragedy {

    public BastTypeStragedy() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getIcon(Context context, String ext) {
        // A result of 0 means no match. It is also returned for a null or empty extension, and the
        // caller has to treat 0 as "no icon".
        int resId = 0;
        if (!TextUtils.isEmpty(ext)) {
            String[] exts = getExts();
            for (String e : exts) {
                // Matching is a case-insensitive equality test of the given extension against each
                // listed one, so "doc" matches "DOC" but not "DOCX". The first hit wins.
                if (e.equalsIgnoreCase(ext)) {
                    resId = getDrawableRes();
                    break;
                }
            }
        }
        return resId;
    }

    /**
     * 每种特定类型实现后缀名不同，抽象出来后，子类实现即可
     */
    protected abstract String[] getExts();

    /**
     * 每种特定类型都有自己的一个icon，获取它的drawableRes
     */
    protected abstract int getDrawableRes();
}
