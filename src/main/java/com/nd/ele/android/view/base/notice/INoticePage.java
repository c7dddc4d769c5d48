package com.nd.ele.android.view.base.notice;

/**
 * A page that shows EleNotice's notices itself, while it is shown.
 */
public interface INoticePage {

    boolean isPageShow();
}
