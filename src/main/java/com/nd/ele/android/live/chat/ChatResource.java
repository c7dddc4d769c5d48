package com.nd.ele.android.live.chat;

import android.content.Context;
import android.content.res.TypedArray;

import com.gensee.chat.gif.SpanResource;
import com.nd.app.factory.tbdx.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The chat expressions of the live pages: each name (ele_live_emotion_names) with its picture
 * (ele_live_emotion_icons), handed to the SDK's span resource, which the chat input and the chat
 * lines show them with.
 */
public class ChatResource {

    public static void initChatResource(Context context) {
        String[] names = context.getResources().getStringArray(R.array.ele_live_emotion_names);
        TypedArray icons = context.getResources().obtainTypedArray(R.array.ele_live_emotion_icons);
        Map<String, Integer> browMap = new LinkedHashMap<>();
        for (int i = 0; i < names.length; i++) {
            browMap.put(names[i], icons.getResourceId(i, 0));
        }
        icons.recycle();
        SpanResource.initBrowMap(browMap);
    }
}
