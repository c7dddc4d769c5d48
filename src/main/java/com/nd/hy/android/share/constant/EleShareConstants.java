/*
 * Holds string constants for the share module: a cross-link prefix and type, a QR-code request URL
 * template, two local image paths, and the keys under which share fields are put into the
 * social-share event map.
 */
package com.nd.hy.android.share.constant;

public class EleShareConstants {
    
    //自定义参数
    public static final String ELE_CROSS_PREFIX = "elecross://";
    public static final String ELE_CROSS_COURSE = "course";
    /**
     * Format template: %s takes the resource id and %d an integer timeout, filled in String.format
     * style.
     */
    public static final String URL = "http://share-service.example/v1/share/qr_code?resource_id=%s&time_out=%d";

    public static final String DEVICE_IMG_LOCAL_PATH = "/storage/sdcard1/eLearning/测试课程06_19536e5d708a8800f05c48b72fb10e18.jpg";

    public static final String EMULATOR_IMG_LOCAL_PATH = "/storage/emulated/0/sf.jpg";


    //JASON 串转对象显示用
    public static final String SHARE_CMP_URL = "shareJumpCmpURL";

    /**
     * Each key names one field in the map sent with the social-share event.
     */
    public static final String SHARE_WEB_URL = "shareJumpWebURL";

    public static final String SHARE_TITLE = "shareTitle";

    public static final String SHARE_CONTENT = "shareContent";

    public static final String SHARE_IMAGE_URL = "shareImgURL";
    public static final String SHARE_IMAGE_RES_ID = "shareImgResId";

    public static final String SHARE_EXTEND = "shareExtend";

    public static final String SHARE_BIZ_TYPE = "shareBizType";

}
