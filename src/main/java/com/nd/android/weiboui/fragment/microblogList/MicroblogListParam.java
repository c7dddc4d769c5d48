/*
 * Holds the request state for one microblog list: the scope and extra argument to query, paging
 * cursors, and flags that the list code updates between loads. Call init before the getters,
 * because they read scope.branch. Each getter returns extraParam only when the branch and the
 * value's type both match.
 */
package com.nd.android.weiboui.fragment.microblogList;

import com.nd.android.weibo.bean.microblog.MicroblogTimeScope;
import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weiboui.UserLookupHandler;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Map;

/**
 * @ClassName: MicroblogListParam
 */
public class MicroblogListParam {
    public MicroblogScope scope;
    public Object extraParam;
    public MicroblogTimeScope timeScope;
    public UserLookupHandler handler;

    public boolean loading = false;
    public boolean fromCache;//是否从缓存获取
    public long refreshTime = 0;
    public long lastLoadTime;
    public boolean needRefresh = true;

    public String sinceId = "0";
    public String maxId = "0";
    /**
     * Starts at Long.MAX_VALUE, above any real time value.
     */
    public long minTime = Long.MAX_VALUE;

    //参数集合
    public  Map<String, Object> params;

    public long sinceTime = -1;
    public int pageSize = 20;

    public boolean hasMore = false;
    public int pageIndex = 0;

    public MicroblogListParam() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void init(MicroblogScope scope, long refreshTime, UserLookupHandler handler) {
        this.scope = scope;
        this.refreshTime = refreshTime;
        this.handler = handler;
    }

    /**
     * A null scope throws NullPointerException. Returns 0 unless the branch is 3 and extraParam is
     * a Long. For example, branch 3 with the String "42" gives 0.
     */
    public long getUid() {
        long uid = 0;
        if (scope.branch == 3 && extraParam != null && extraParam instanceof Long) {
            uid = ((Long) extraParam);
        }
        return uid;
    }

    public String getTopic() {
        String topic = "";
        if (scope.branch == 4 && extraParam != null && extraParam instanceof String) {
            topic = ((String) extraParam);
        }
        return topic;
    }
    public String getGroupId(){
        String groupId = "";
        if(scope.branch == 14 && extraParam != null && extraParam instanceof String){
            groupId = ((String)extraParam);
        }
        return groupId;
    }


}
