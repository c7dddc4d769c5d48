/*
 * Defines the sort fields and directions for photo listings and combines one of each into a single
 * URL-encoded sort parameter.
 */
package com.nd.module_cloudalbum.ui.constants;

import android.net.Uri;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 相册中点赞、评论、下载、时间排序
 */
public class OrderTypePhotos {
    public OrderTypePhotos() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public enum PhotosType {
        comment,
        like,
        time,
        download,
        hot;

        PhotosType() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public enum OrderType {
        asc,
        desc;

        OrderType() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * Joins the two enum names with a space and then percent-encodes the result: getType(like,
     * desc) builds "like desc", which is encoded as "like%20desc".
     */
    public static String getType(PhotosType type, OrderType orderType) {
        return Uri.encode(type + " " + orderType);
    }
}
