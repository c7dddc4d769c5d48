package com.nd.android.im.extend.interfaces.view.settingitem;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

/**
 * getView must return a non-null view for the given context, and destroy undoes what getView set
 * up.
 */
public interface ICommonSettingItem {
    /**
     * inflate View
     * @param context context
     * @return View
     */
    @NonNull
    View getView(@NonNull Context context);

    /**
     * destroy
     */
    void destroy();

}
