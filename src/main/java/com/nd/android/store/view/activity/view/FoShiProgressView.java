/*
 * Defines a single view callback that redraws a progress display from a list of OrderFeedback
 * entries.
 */
package com.nd.android.store.view.activity.view;

import com.nd.android.store.view.base.presenter.MVPView;
import com.nd.android.storesdk.bean.order.OrderFeedback;

import java.util.List;

public interface FoShiProgressView extends MVPView {

    void refreshProgress(List<OrderFeedback> feedbackList);
}
