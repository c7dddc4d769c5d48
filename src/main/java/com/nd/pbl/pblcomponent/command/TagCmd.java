package com.nd.pbl.pblcomponent.command;

import com.nd.pbl.pblcomponent.base.BaseCmd;
import com.nd.pbl.pblcomponent.base.BaseRequest;
import com.nd.sdp.star.starmodule.dao.StarCallBack;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A user's tags (the level and groups the user's messages are channelled by).
 */
public class TagCmd extends BaseCmd {

    public static void getTags(final StarCallBack<Set<String>> callback, final long uid) {
        doHttpCommand(new BaseRequest<Set<String>>() {
            @Override
            public Set<String> execute() throws Exception {
                Map<String, Object> params = URLParam.getGlobalParam();
                params.put("uid", uid);
                HashMap result = getDao().doGet("${_url}/v0.8/0/data/tags?uid=${uid}", params, HashMap.class);
                Set<String> tags = new LinkedHashSet<>();
                Object items = result == null ? null : result.get("tags");
                if (items instanceof List) {
                    for (Object tag : (List) items) {
                        tags.add(String.valueOf(tag));
                    }
                }
                return tags;
            }
        }, callback);
    }
}
