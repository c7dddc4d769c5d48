package com.nd.sdp.android.view.template;

import com.nd.sdp.android.view.template.vm.TempViewModel;

/**
 * A template's row, filled from its model.
 */
public interface ITempViewHolder {

    void populateView(TempViewModel model);
}
