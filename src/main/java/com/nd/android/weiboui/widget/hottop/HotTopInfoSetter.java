package com.nd.android.weiboui.widget.hottop;

import com.nd.android.weibo.bean.hot.HotWbTopInfo;
import com.nd.android.weibo.bean.user.MicroblogScope;

/**
 * Implemented by views that render hot-top microblog info and may show a separator line.
 */
public interface HotTopInfoSetter {

    /**
     * @param type 微博范围
     */
    void setHotWbTopInfo(HotWbTopInfo hotWbTopInfo, MicroblogScope type);


    /**
     * 是否展示分隔线
     * @param isShow true显示, false不显示
     */
    void setShowBreakLine(boolean isShow);


}
