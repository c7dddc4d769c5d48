package com.nd.component;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.smartcan.appfactory.component.BadgetStatus;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;

/**
 * The red tip (badge) of one tab: shows the count or mark of its page's badge status. Tapping a
 * shown tip takes it away and tells the host.
 */
public class RedTipWidget {

    private final IRedTipWidgetHost mHost;

    private final TextView mTipView;

    private final PageUri mPageUri;

    public RedTipWidget(IRedTipWidgetHost host, TextView tipView, PageUri pageUri, ViewGroup itemView) {
        mHost = host;
        mTipView = tipView;
        mPageUri = pageUri;
        if (mTipView != null) {
            mTipView.setVisibility(View.GONE);
            mTipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    disappear();
                }
            });
        }
    }

    /**
     * Applies a badge status when it is for this tab's page (by page uri, else by page name).
     */
    public void update(PageUri pageUri, String pageName, BadgetStatus status) {
        if (mTipView == null || mPageUri == null || status == null || !isMine(pageUri, pageName)) {
            return;
        }
        boolean show = status.isVisible() && status.getType() == ProtocolConstant.TYPE_BADGET.HAVE_MSG;
        String message = status.getMessage();
        if (show) {
            mTipView.setText(TextUtils.isEmpty(message) ? "" : message.trim());
            mTipView.setVisibility(View.VISIBLE);
        } else {
            mTipView.setVisibility(View.GONE);
        }
    }

    private boolean isMine(PageUri pageUri, String pageName) {
        if (pageUri != null && pageUri.getPageUrl() != null) {
            return pageUri.getPageUrl().equals(mPageUri.getPageUrl())
                    || TextUtils.equals(pageUri.getPageName(), mPageUri.getPageName())
                    && TextUtils.equals(pageUri.getPlugin(), mPageUri.getPlugin());
        }
        return !TextUtils.isEmpty(pageName) && pageName.equals(mPageUri.getPageName());
    }

    private void disappear() {
        if (mTipView.getVisibility() != View.VISIBLE) {
            return;
        }
        mTipView.setVisibility(View.GONE);
        if (mHost != null) {
            MapScriptable<String, Object> tracerData = new MapScriptable<>();
            tracerData.put("page_uri", mPageUri.getPageUrl());
            mHost.onRedTiptDisappear(tracerData);
        }
    }
}
