package com.nd.hy.android.hermes.frame.action;

import java.io.Serializable;

/**
 * A piece of work a page posts (PageDelegate.postAction): its fields travel in the request, and
 * execute runs in the background; the result goes to the page's RequestCallback.
 */
public interface Action<Result extends Serializable> extends Serializable {

    Result execute() throws Exception;
}
