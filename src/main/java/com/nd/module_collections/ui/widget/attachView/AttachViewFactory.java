package com.nd.module_collections.ui.widget.attachView;

import android.content.Context;
import android.view.View;

import com.nd.module_collections.sdk.bean.ContentType;
import com.nd.module_collections.sdk.bean.Favorite;

/**
 * 语音、视频收藏详情页里的附件视图
 */
public final class AttachViewFactory {

    private AttachViewFactory() {
    }

    /** 语音收藏为 {@link AttachAudioView}，视频收藏为 {@link AttachVideoView}，其他类型为 null */
    public static View createAttachView(Context context, Favorite favorite, onAttachActionListener listener) {
        AttachView view;
        ContentType type = favorite == null ? ContentType.UNKNOWN : ContentType.getTypeByString(favorite.content_type);
        if (type == ContentType.AUDIO) {
            view = new AttachAudioView(context);
        } else if (type == ContentType.VIDEO) {
            view = new AttachVideoView(context);
        } else {
            return null;
        }
        view.setAttachActionListener(listener);
        view.setAttachInfo(favorite);
        return (View) view;
    }

    public interface AttachView {
        void setAttachInfo(Favorite favorite);

        void setAttachActionListener(onAttachActionListener listener);

        /** 点击附件 */
        void onAttachItemClick();
    }

    public interface onAttachActionListener {
        /** 返回 true 表示已处理这次点击 */
        boolean onAttachItemClick(View v, Favorite favorite);
    }
}
