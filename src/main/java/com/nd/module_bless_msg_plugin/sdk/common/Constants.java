/*
 * Shared constants for the plugin: a zip suffix, two URI-style prefixes, names inside an animation
 * package, a banner key prefix and a group of bless-type integers. The private constructor
 * prevents instances.
 */
package com.nd.module_bless_msg_plugin.sdk.common;

import com.nd.sdp.imapp.fix.Hack;

public class Constants {
    public static final String FILE_EXT_ZIP = ".zip";  //文件后缀名
    /**
     * The prefixes are plain strings. The debug download joins PREFIX_ASSETS directly to a file
     * name to build a File.
     */
    public static final String PREFIX_ASSETS = "assets://";
    public static final String PREFIX_FILE = "file://";

    public static final String ANIMATION_IMAGES = "images";//动画包内的IMAGE文件夹
    /**
     * The two data file names are kept in a fixed order, entrance then loop, so an index into this
     * array selects one by position.
     */
    public static final String[] ANIMATION_DATA_FILE = {"entrance.json", "loop.json"};
    public static final String BLESS_BANNER_KEY_PREFIX = "bless_banner_key_prefix_";

    public static final int BLESS_TYPE_UP_BYTE = 3;
    public static final int BLESS_TYPE_UN_READ = 768;
    public static final int BLESS_TYPE_FLAG = 50331648;
    public static final int BLESS_TYPE_READ = 50397184;
    public static final int BLESS_TYPE_IS_READ = 769;

    private Constants() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
