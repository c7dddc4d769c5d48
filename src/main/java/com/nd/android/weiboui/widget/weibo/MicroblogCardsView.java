/*
 * Renders a post card from JSON. setDataToGenerateView parses the JSON into a microblog, builds a
 * child view for it and replaces any previous child, and a tap anywhere opens that post's detail
 * page. This container intercepts every touch, so the generated card never handles taps itself.
 */
package com.nd.android.weiboui.widget.weibo;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.utils.weibo.WeiboActivityUtils;
import com.nd.android.weiboui.utils.weibo.WeiboViewUtils;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 根据 JSON 数据生成并显示微博卡片
 */
public class MicroblogCardsView extends LinearLayout implements View.OnClickListener, MicroblogViewFactory.MicroblogMoodViewProxy {

    private MicroblogInfoExt microblog;
    /**
     * Read only when the card is generated, so setChangeStyle must be called before
     * setDataToGenerateView to have any effect.
     */
    private boolean isChangeStyle = false;

    public MicroblogCardsView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public MicroblogCardsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MicroblogCardsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }


    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setDataToGenerateView(String json) {
        microblog = WeiboViewUtils.parseMicroblogJson(json);

        View v = WeiboViewUtils.createMicroblogView(getContext(),microblog,isChangeStyle);

        // Old content is removed even when the new view is null, so data that yields no view
        // leaves the container empty.
        removeAllViews();

        if (v != null)
            addView(v, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setChangeStyle(boolean isChangStyle) {
        this.isChangeStyle = isChangStyle;
    }

    @Override
    public void onClick(View v) {
        // Before any data is set, or when parsing returned no microblog, taps are ignored.
        if (microblog != null)
            WeiboActivityUtils.openMicroblogDetailById(getContext(), microblog.getId(), microblog.getCategory());
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }
}
