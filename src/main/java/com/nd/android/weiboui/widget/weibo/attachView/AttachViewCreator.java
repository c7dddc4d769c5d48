package com.nd.android.weiboui.widget.weibo.attachView;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.nd.android.weiboui.bean.AttachInfo;
import com.nd.android.weiboui.bean.MicroblogInfoExt;

/**
 * view 生成类
 */
public class AttachViewCreator {
	
	public static View createAttachView(Context context, AttachInfo attachInfo,
			AttachActionListener actionListener) {
		// Defaults to edit mode.
		return createAttachView(context, attachInfo, actionListener, true);
	} 
	
    /**
     * 创建AttachView
     */
    public static View createAttachView(Context context, AttachInfo attachInfo,
                                        AttachActionListener actionListener, boolean isEditModel) {
        // Either path may return null for an attachment type it does not map.
        return isEditModel ? createEditView(context, attachInfo, actionListener)
                           : createListView(context, attachInfo, actionListener);
    }

    /**
     * 创建Edit view
     */
    private static View createEditView(Context context, AttachInfo attachInfo,
                                       AttachActionListener actionListener) {
        View view = null;
        // Types 0, 1, 2 and -1 map to the image, audio, video and add views. Any other type leaves
        // the view null, and a null attachInfo throws here.
        switch (attachInfo.type) {
            case 0:
                view = new AttachImageView(context);
                break;
            case 2:
                view = new AttachVideoView(context);
                break;
            case 1:
                view = new AttachAudioView(context);
                break;
            case -1:
                view = new AttachAddView(context);
                break;
        }
        // The listener is attached only when the created view accepts actions.
        if (view != null && view instanceof AttachActionReceiver) {
            ((AttachActionReceiver)view).setAttachActionListener(actionListener);
        }
        
        
        return view;
    }

    /**
     * 创建list view
     */
    private static View createListView(Context context, AttachInfo attachInfo,
                                       AttachActionListener actionListener) {
        View view = null;
        // The list path has no case for -1, so an add entry gives null in list mode.
        switch (attachInfo.type) {
            case 0:
                view = new AttachImageForListView(context);
                break;
            case 2:
                view = new AttachVideoForListView(context);
                break;
            case 1:
                view = new AttachAudioForListView(context);
                break;
        }
        if (view != null && view instanceof AttachActionReceiver) {
            ((AttachActionReceiver)view).setAttachActionListener(actionListener);
        }
        return view;
    }

    /**
     * AttachView 与AttachInfo数据交互的接口
     *
     */
    public interface AttachActionReceiver {

        /**
         * 为AttachView 设置AttachInfo数据,并绑定UI处理方法.
         *
         * @param attachInfo       展示的附件实例
         */
        public void setAttachInfo(AttachInfo attachInfo, AttachDisplayOptions options);


        /**
         * 将自身处理附件的监听器设置到AttachView中
         *
         * @param listener AttachActionListener
         */
        public void setAttachActionListener(AttachActionListener listener);

    }

    public interface MicroblogBindable {

        /**
         * 为AttachView 设置MicroblogInfoExt实例，该实例可用于提供附件相关信息
         *
         * @param mbInfo MicroblogInfoExt
         */
        public void setMicroblogInfo(MicroblogInfoExt mbInfo);
        
        public void setOnLockCbCheckdListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener);
    }

    /**
     * AttachView 与AttachInfo数据交互的接口
     *
     */
    public interface AttachActionListener {

        /**
         * 当某个附件被点击时触发，播放/图片浏览等行为
         * @param attachView
         * @param attachInfo
         * @return 根据返回值判断是否还要继续执行回调
         */
        public boolean onAttachClick(View attachView, AttachInfo attachInfo);
        
        public void onDeleteClick(AttachInfo attachInfo);

    }

    /**
     * Options passed together with an AttachInfo to setAttachInfo.
     */
    public static class AttachDisplayOptions {
        public int startX;
        public int startY;
        public boolean showDelete;
        public boolean showProgress;
        public boolean clickable;
        public boolean showMask;
        public ImageView.ScaleType scaleType;
        public boolean extraOption = false;
        public boolean secondExtraOption = false;
        /** Whether a GIF is shown as its first picture (compressed) rather than playing. */
        public boolean compressGif = true;
        /** Whether a picture is scaled to the size of its cell. */
        public boolean scaleBySize;
        /** Whether the view keeps a margin above itself. */
        public boolean withTopMargin;
        /** Whether the add button keeps a margin above itself. */
        public boolean addTopMargin;
        /** Whether the view fills its parent. */
        public boolean matchParent;
        /** Whether the picture fills the view. */
        public boolean matchParentImage;
        /** Whether the attachments can be dragged into another order. */
        public boolean dragEnabled;
    }

}
