package com.nd.android.weiboui.bean;

import java.io.Serializable;

/**
 * 位置: where a microblog was written, as the location picker hands it over.
 */
public class GeoInfo implements Serializable {
    public double latitude;
    public double longitude;
    public String cityCode;
    public String title;
    public String address;
}
