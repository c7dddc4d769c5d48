package com.nd.sdp.star.starmodule.presenter;

/**
 * The base of the star components' presenters, which hand a page's requests to their commands.
 */
public abstract class BasePresenter {
}
