package com.nd.hy.android.e.exam.center.main.utils;

import com.nd.hy.android.frame.data.model.RankConfigItem;

import java.util.List;

/**
 * The cmp:// addresses the exam center opens: parameters appended URL encoded (the training's),
 * and the ranking page the project configures.
 */
public class CmpUtils extends com.nd.hy.e.train.certification.data.utils.CmpUtils {

    /**
     * The address of the first open person ranking that is a cmp page, null when the project
     * configures none.
     */
    public static String getPblCmp(List<RankConfigItem> items) {
        for (RankConfigItem item : items) {
            if ("person".equals(item.getType()) && item.getStatus() == 1 && item.getUrlType() == 1) {
                return item.getRankUrl();
            }
        }
        return null;
    }
}
