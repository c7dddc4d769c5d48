/*
 * Defines the view callbacks for an order list with tabs: red-dot markers that are updated from a
 * string map, set from tab labels, or shown and hidden per tab position.
 */
package com.nd.android.store.view.activity.view;

import com.nd.android.store.view.base.presenter.MVPView;

import java.util.HashMap;

/**
 * 佛事单列表view接口
 */
public interface FoShiOrderListView extends MVPView {
    /**
     * 更新红点
     * @param map
     */
    void updateRedDot(HashMap<String, String> map);

    void updateTabRedDot(String[] labels);

    void showTabRedDot(int position);

    void hideTabRedDot(int position);

    void hideAllTabRedDot();
}
