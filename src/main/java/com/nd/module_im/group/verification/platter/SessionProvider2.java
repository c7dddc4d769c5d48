/*
 * Supplies, as an Observable, the upload session an image tile uses.
 */
package com.nd.module_im.group.verification.platter;

import com.nd.sdp.im.editwidget.filetransmit.data.CSSession;

import rx.Observable;

public interface SessionProvider2 {

    Observable<CSSession> getSessionObservable();
}
