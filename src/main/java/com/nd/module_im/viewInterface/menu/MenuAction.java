/*
 * Contract for ActionMenu entries: getLabel may run off the main thread, and perform receives the
 * tapped row view.
 */
package com.nd.module_im.viewInterface.menu;

import android.content.Context;
import android.view.View;

public interface MenuAction {
    String getLabel(Context context);

    void perform(View view);
}
