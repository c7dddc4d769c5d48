/*
 * Wraps a View for binding; setData receives the item, its layout position, a view id and extra
 * data.
 */
package com.nd.setting.base;

import android.view.View;

public interface IViewProxy<T> {
    View getView();

    void setData(T t, int layoutPosition, int viewId, Object data);
}
