package com.nd.module_im.group.domainModel;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Keep;
import android.support.v4.util.Pair;

import nd.sdp.android.im.sdk.group.Group;

import org.json.JSONObject;

import rx.Observable;

/**
 * 群模型
 *
 */
@Keep
public interface IGroupModel {

    /**
     * 进入群聊天界面
     *
     * @param context 原activity上下文
     */
    void enterChatUI(Context context);

    /**
     * 进入聊天界面的Fragment类
     *
     * @return 聊天界面的Fragment类
     */
    Class<?> getChatFragmentClass();

    /**
     * 进入群设置界面
     *
     * @param activity   上下文
     */
    void enterSettingUI(Context activity);

    /**
     * Same as enterSettingUI but started for a result, so the activity receives it in
     * onActivityResult.
     */
    void enterSettingUIForResult(Activity activity);

    /**
     * 获取该群的系统消息内容
     *
     * @param context        上下文
     * @param sysMsgType     群系统消息type
     * @param itemValueAttrs 消息内容的Json
     * @return 返回Rx的Observable，结果为Pair，其中CharSequence字段为群系统消息显示内容
     */
    Observable<Pair<Boolean, CharSequence>> getSysMsgContentSupplier(Context context, String sysMsgType, JSONObject itemValueAttrs);

    /**
     * The group this model wraps.
     */
    Group getGroup();
}
