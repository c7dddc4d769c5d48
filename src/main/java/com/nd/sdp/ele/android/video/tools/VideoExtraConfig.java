/*
 * Single shared holder for the ISortWeight that VideoCategoryHelper.compare uses. getSortWeight
 * creates a DefaultSortWeight when none is set, including after setSortWeight(null), and keeps it
 * for later calls.
 */
package com.nd.sdp.ele.android.video.tools;

import com.nd.sdp.ele.android.video.tools.sort.DefaultSortWeight;
import com.nd.sdp.ele.android.video.tools.sort.ISortWeight;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 扩展配置类
 */
public class VideoExtraConfig {

    private static final VideoExtraConfig ourInstance = new VideoExtraConfig();

    public static VideoExtraConfig getInstance() {
        return ourInstance;
    }

    private VideoExtraConfig() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private ISortWeight mSortWeight;

    public void setSortWeight(ISortWeight sortWeight) {
        mSortWeight = sortWeight;
    }

    public ISortWeight getSortWeight() {
        if (mSortWeight == null) {
            mSortWeight = new DefaultSortWeight();
        }
        return mSortWeight;
    }
}
