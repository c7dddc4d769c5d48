/*
 * A ClickableSpan that opens its URL through CommonUtils when tapped and draws in the given link
 * color without underline. A click on a view that carries a tag only clears the tag, and clicks
 * within 300 ms of the last handled one are dropped.
 */
package com.nd.module_im.common.helper.keyword;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.nd.module_im.common.utils.CommonUtils;

/**
 * span，用于关键词
 *
 */
public class LinkSpan extends ClickableSpan {

    // 点击的链接地址
    private String url;

    private int linkColor;

    public LinkSpan(String url, int linkColor) {
        this.url = url;
        this.linkColor = linkColor;
    }

    /**
     * Static, so a click on any LinkSpan starts the 300 ms window for all.
     */
    private static long lastClickTime;

    @Override
    public void onClick(View widget) {
        if (widget.getTag() != null) {
            widget.setTag(null);
        } else {
            // 300ms 内的重复点击不处理
            if (System.currentTimeMillis() - lastClickTime < 300) {
                return;
            } else {
                lastClickTime = System.currentTimeMillis();
            }
            CommonUtils.handleUrlEventCMPAndHttp(widget.getContext(), url);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.linkColor = linkColor;
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
