/*
 * Contract for the helper behind file messages: bind a message and its file, query the local file
 * and download info as Rx Observables of Boolean-tagged pairs, start, pause or cancel downloads,
 * refresh the layout, and handle taps on the failed icon.
 */
package com.nd.module_im.im.widget.chat_listitem.item_presenter;

import android.util.Pair;

import com.nd.android.sdp.dm.pojo.IDownloadInfo;

import java.io.File;

import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;

public interface IBaseItemFileManager {
    void setData(ISDPMessage message, ISDPFile file);

    void destroy();

    void cancelDownload();

    Observable<Pair<Boolean, File>> getDiskFile();

    void download(boolean isAutoDownload);

    void pauseDownload();

    Observable<Pair<Boolean, IDownloadInfo>> getDownloadInfo();

    void showLayout();

    void doOnFailedIconClicked();
}
