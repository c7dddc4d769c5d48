/*
 * Extends IPresenter with one extra requirement: implementations report a page identifier as a
 * string.
 */
package com.nd.component.mvc.presenter;

public interface IPresenterExt extends IPresenter{
    String getPageId();
}
