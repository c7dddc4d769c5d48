/*
 * Supplies, as an Rx stream, the CS sessions used when loading invitation files.
 */
package com.nd.module_im.group.invitation;

import com.nd.sdp.im.editwidget.filetransmit.data.CSSession;

import rx.Observable;

public interface CSSessionSource {
    /**
     * 加载一系列的session。
     */
    Observable<CSSession> getSessions();
}
