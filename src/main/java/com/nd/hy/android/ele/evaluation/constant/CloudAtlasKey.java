/*
 * Collects the event key strings for the appraisal create, save, cancel and list actions as public
 * static fields, so callers read them without creating an instance.
 */
package com.nd.hy.android.ele.evaluation.constant;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 审辩式云图的key常量
 * <p>
 */
public class CloudAtlasKey {

    /**
     * 创建appraisal
     */
    public static String APPRAISAL_CREATE="e101_appraisal_create";

    /**
     * 保存appraisal
     */
    public static String APPRAISAL_SAVE="e101_appraisal_save";

    /**
     * 取消appraisal
     */
    public static String APPRAISAL_CANCEL="e101_appraisal_cancel";

    /**
     * 查看评价列表
     */
    public static String APPRAISAL_LIST="e101_appraisal_list";

    public CloudAtlasKey() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
