package com.nd.sdp.live.impl.play;

import com.nd.sdp.live.impl.base.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Activity堆栈管理类
 * 用于sdk自己维护播放页关闭
 */
public class PlayActivityStack {

    /**
     * Static list that holds added activities; finishing ones are dropped on add, and clear
     * finishes them and empties the list.
     */
    static List<BaseFragmentActivity> activities = new ArrayList<>();

    public static void add(BaseFragmentActivity activity){
        if(null != activity) {
            for (Iterator<BaseFragmentActivity> it = activities.iterator(); it.hasNext(); ) {
                BaseFragmentActivity a = it.next();
                if (null == a || a.isFinishing()) {
                    it.remove();
                }
            }
            activities.add(activity);
        }
    }

    /**
     * Finishes each listed activity that is not already finishing, so calling it twice is
     * harmless.
     */
    public static void clear(){
        for(BaseFragmentActivity activity : activities){
            if(null != activity && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
