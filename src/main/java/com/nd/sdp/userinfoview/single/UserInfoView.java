package com.nd.sdp.userinfoview.single;

import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.view.View;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 用户信息View接口
 */
@SuppressWarnings("unused")
public interface UserInfoView {
    /**
     * 默认的未定义类型
     */
    int TYPE_UNDEFINED = -1;
    /**
     * 类型-头像
     */
    int TYPE_AVATAR = 1;
    /**
     * 类型-昵称
     */
    int TYPE_NICK_NAME = 2;
    /**
     * 类型-OrgUserCode
     */
    int TYPE_ORG_USER_CODE = 3;

    /**
     * 显示类型声明
     */
    @IntDef({TYPE_UNDEFINED, TYPE_AVATAR, TYPE_NICK_NAME, TYPE_ORG_USER_CODE})
    @Retention(RetentionPolicy.SOURCE)
    @interface ShowType {
    }

    /**
     * 返回实际显示的View
     *
     * @return View
     */
    @NonNull
    View getView();

    /**
     * 是否为单色模式
     *
     * @return true 单色模式
     */
    boolean isMono();

    /**
     * 是否自动模式渲染出的
     *
     * @return true 自动模式
     */
    boolean isAuto();

    /**
     * 获取View的展示类型号
     *
     * @return 类型号
     */
    @ShowType
    int getType();

    /**
     * 设置最大宽度
     *
     * @param widthDp      宽度大小，单位dp
     */
    void setMaxWidth(float widthDp);
}
