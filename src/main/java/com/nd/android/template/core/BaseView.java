/*
 * View contract that lets a presenter of any type be injected.
 */
package com.nd.android.template.core;

public interface BaseView<Presenter> {

    void setPresenter(Presenter presenter);
}
