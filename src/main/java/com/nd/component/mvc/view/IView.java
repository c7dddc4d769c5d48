package com.nd.component.mvc.view;

import android.content.Intent;
import android.content.res.ColorStateList;

import com.nd.smartcan.appfactory.component.BadgetStatus;
import com.nd.smartcan.appfactory.mvpextend.IBaseView;
import com.nd.smartcan.appfactory.vm.PageUri;

import java.util.Map;

/**
 * The main tab container as its presenter drives it.
 */
public interface IView extends IBaseView {

    void onMvpPrepareView(String pageId, int count);

    void onMvpAdjustView(Map<String, Object> bgInfo);

    void initTabItem(int index, ColorStateList colors, String message, int iconResId, int iconResIdPressed);

    void updateTabItem(int index, boolean enabled, int iconResId);

    void drawCorner(PageUri pageUri, BadgetStatus status, Map<String, Object> redData);

    boolean showPage(Intent intent, String tabId);

    void onAttachBusinessWindow();

    void onDetachBusinessWindow();

    Object onUpdateCurrentPage();

    void hideSoftInputWindow();

    void notifyDecoratePage(boolean isChange, String acId);

    void updateStatusBar(int color);

    String getPageName();

    void setFootContainerVisibility(int value);

    void setFootViewBackgroundColor(int color);

    void setFootViewBackgroundResource(int resId);

    /**
     * A step of the page's start finished with the data it gives.
     */
    void onStageResult(int stage, Object data);

    int getVersion();
}
