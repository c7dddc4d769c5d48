/*
 * Contract for a list screen, so a presenter can show progress, report errors and pass in the
 * loaded items.
 */
package com.nd.setting.base;

import java.util.List;

public interface IListView<T> {
    void showProgress(String retMsg);
    void hideProgress();
    void error(Throwable throwable);
    void setList(List<T> list);
}
