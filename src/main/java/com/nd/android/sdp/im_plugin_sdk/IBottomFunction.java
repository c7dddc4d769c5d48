package com.nd.android.sdp.im_plugin_sdk;

import android.content.Context;
import android.widget.RelativeLayout;

public interface IBottomFunction {

    /**
     * 获取 服务器配置的code, 用ID 或者name 都行.
     */
    String getServerConfigCode();

    /**
     * App端展示图片资源ID
     */
    int getAppResId();

    /**
     * App端展示文字信息
     */
    String getLabel(Context context);

    /**
     * Bottom功能所占容器初始化后回调，功能模块在此方法中，将自身的viewIcon加入到指定的容器中.
     *
     * @param bottom_bar_left This is for background. Call setEnabled(true or false) when the function
     *                        want to effect bg.
     */
    void addSelfToParentView(Context context, RelativeLayout mBottomLeft, RelativeLayout bottom_bar_left);

    /**
     * Called with the conversation id and type once the conversation is set up.
     */
    void onConversationInited(String eId, String sType);

    /**
     * Called when the user taps this function's icon.
     */
    void onClick(Context context);
}
