package com.nd.sdp.im.editwidget.tilePlatter.defaultTile;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.nd.sdp.im.editwidget.filetransmit.data.DownloadProgress;
import com.nd.sdp.im.editwidget.tilePlatter.platter.IPlatter;
import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseTransmittableTile;

import java.io.File;

import rx.Subscriber;

/**
 * A file attachment: a click opens the file when it is here, else downloads it (the view shows
 * the download).
 */
public abstract class DefaultIMFileTile extends BaseTransmittableTile {

    public DefaultIMFileTile(@NonNull Context pContext, @NonNull IPlatter pContainer, @NonNull String pDentryID) {
        super(pContext, pContainer, pDentryID);
    }

    @Override
    public void onClick(View pView) {
        String path = getPath();
        if (new File(path).exists()) {
            procClickOnExistFile(path);
            return;
        }
        getDownloadObservable(getContext())
                .subscribe(new Subscriber<DownloadProgress>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(DownloadProgress pProgress) {
                    }
                });
    }
}
