package com.nd.android.im.extend.dancingavatarview;

import android.content.Context;
import android.support.annotation.Keep;
import android.view.View;

/**
 * 伴舞消息控件生成及管理
 *
 */
@Keep
public interface IDancingAvatarViewHolder {

    /**
     * 生成消息控件的view的逻辑, 此方法在返回view后, 系统将view添加, 显示到页面内
     *
     * @param context 上下文
     * @return 指定的view
     */
    View getView(Context context);

    /**
     * 展示后的回收逻辑
     * 在controller销毁或需要销毁IDancingAvatarViewHolder数据对象时, 会调用此方法
     */
    void onDestroy();

    /**
     * 返回页面时的逻辑, 如:重新播放动画
     * 在controller执行继续生命周期时, 会调用此方法
     */
    void onResume();

    /**
     * 获取对应一级优先级, 值越大优先级越高
     */
    int getPriority();

    /**
     * 获取对应二级优先级, 一级优先级相同时使用
     */
    long getSubPriority();

}
