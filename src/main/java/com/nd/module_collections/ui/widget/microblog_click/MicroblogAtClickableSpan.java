package com.nd.module_collections.ui.widget.microblog_click;

import android.text.style.ClickableSpan;
import android.view.View;

import com.nd.smartcan.appfactory.AppFactory;

/**
 * 文字里的一个提及（@某人）：显示名字，点击时打开它的页面地址；复制时换回这个地址
 */
public class MicroblogAtClickableSpan extends ClickableSpan {
    private final String mUrl;

    public MicroblogAtClickableSpan(String url) {
        this.mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    @Override
    public void onClick(View widget) {
        AppFactory.instance().goPage(widget.getContext(), mUrl);
    }
}
