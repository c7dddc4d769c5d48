/*
 * Names the two image sizes of the cloud album, each with an int code (1 and 2) and a lowercase
 * name, plus lookups by position and by name.
 */
package com.nd.module_cloudalbum.sdk.bean;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

/**
 * ImageSize
 * 云相册中图片尺寸
 */
public enum ImageSize {
    /**
     * 小图。
     */
    SMALL(1, "small"),
    /**
     * 原图。
     */
    ORIGIN(2, "origin");

    private int mValue;
    private String mStringValue;

    ImageSize(int value, @NonNull String stringValue){
        mValue = value;
        mStringValue = stringValue;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Matches on declaration position, not on the int code: 0 gives SMALL, 1 gives ORIGIN, and any
     * other index, 2 included, falls back to SMALL.
     */
    public static ImageSize getType(int iIndex) {
        for (ImageSize eType : ImageSize.values()) {
            if (eType.ordinal() == iIndex) {
                return eType;
            }
        }
        return SMALL;
    }

    /**
     * Exact, case-sensitive match on the name, so "small" gives SMALL, while "Small", an empty
     * string or null give null rather than a default.
     */
    public static ImageSize getTypeByString(String type){
        if(!TextUtils.isEmpty(type)){
            for(ImageSize size : ImageSize.values()){
                if(size.mStringValue.equals(type)){
                    return size;
                }
            }
        }
        return null;
    }

    public String getTypeString() {
        return mStringValue;
    }

    public int getValue() {
        return mValue;
    }
}
