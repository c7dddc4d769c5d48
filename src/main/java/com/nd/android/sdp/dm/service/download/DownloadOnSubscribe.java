/*
 * Runs one download as an RxJava OnSubscribe. On subscription it hands the URL and a temporary
 * file to a DataProcessor, then moves the temporary file to its final location. It then hashes the
 * result and emits one FINISHED BaseDownloadInfo followed by onCompleted. The path resolver
 * supplies the temp file and URL, and the processor comes from the options or else from the
 * DownloadManager singleton. Every failure ends in onError; HTTP failures are rewrapped with an
 * ERROR info that carries the HTTP code.
 */
package com.nd.android.sdp.dm.service.download;

import com.nd.android.sdp.dm.DownloadManager;
import com.nd.android.sdp.dm.exception.DownloadHttpException;
import com.nd.android.sdp.dm.options.DownloadOptions;
import com.nd.android.sdp.dm.pojo.BaseDownloadInfo;
import com.nd.android.sdp.dm.processor.DataProcessor;
import com.nd.android.sdp.dm.state.State;
import com.nd.android.sdp.dm.utils.MD5Utils;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;

import rx.Observable;
import rx.Subscriber;

class DownloadOnSubscribe implements Observable.OnSubscribe {

    final DownloadPathResolver resolver;
    final DownloadOptions mOptions;
    final String mTaskId;

    DownloadOnSubscribe(DownloadPathResolver resolver, DownloadOptions options, String taskId) {
        this.resolver = resolver;
        mOptions = options;
        mTaskId = taskId;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void call(Object o) {
        // Rx passes the subscriber as a raw Object, so it is cast before the typed download path
        // runs.
        startDownload((Subscriber) o);
    }

    /**
     * 开始下载
     */
    public void startDownload(Subscriber<? super BaseDownloadInfo> s) {

        File destFile = new File(mOptions.getParentDirPath(), mOptions.getFileName());
        File saveFile = resolver.getTempFile(mOptions, mTaskId);
        String url = DownloadPathResolver.resolveUrl(mTaskId, mOptions);
        try {
            DataProcessor processor = mOptions.getDataProcessor();
            if (processor == null) {
                processor = DownloadManager.INSTANCE.getDataProcessor();
            }
            // A false result is not reported here; it falls through to the IOException below, so
            // the temp file is never moved.
            boolean result = processor.processData(url, saveFile, mOptions.getDownloader(), mOptions.getExtraForDownloader(), new ProcessDataCallback(this, destFile, s));
            String md5 = null;
            File resFile;
            // With force override any existing destination is deleted once the processor succeeds;
            // otherwise the conflict strategy may pick a different file, so report the path from
            // resFile, not destFile.
            if (mOptions.isForceOverride()) {
                if (result && destFile.exists()) {
                    destFile.delete();
                }
                resFile = destFile;
            } else {
                resFile = mOptions.getConflictStragedy().resolveConflict(destFile);
            }
            String filePath = resFile.getAbsolutePath();
            // If renameTo fails, the same IOException path is taken and the subscriber gets
            // onError instead of a result.
            if (result && saveFile.renameTo(resFile)) {
                try {
                    // A missing MD5 algorithm is only logged, so the FINISHED info is still
                    // emitted with a null md5.
                    md5 = MD5Utils.getFileMd5(filePath);
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
                // Both size arguments get the final file length, since the whole file is on disk
                // at this point.
                BaseDownloadInfo<?> button = new BaseDownloadInfo<>(mTaskId, State.FINISHED, md5, filePath, resFile.length(), resFile.length());
                s.onNext(button);
                s.onCompleted();
            } else {
                throw new IOException();
            }
        } catch (InstantiationException ex) {
            ex.printStackTrace();
            s.onError(ex);
        } catch (IllegalAccessException ex) {
            ex.printStackTrace();
            s.onError(ex);
        } catch (IOException ex) {
            ex.printStackTrace();
            s.onError(ex);
        } catch (DownloadHttpException ex) {
            ex.printStackTrace();
            // The error info points at the intended destination, not at a conflict-resolved path,
            // and reports zero sizes.
            BaseDownloadInfo<?> button = new BaseDownloadInfo<>(mTaskId, State.ERROR, null, destFile.getAbsolutePath(), 0L, 0L);
            button.httpState = ex.getHttpCode();
            s.onError(new DownloadHttpException(button));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            s.onError(throwable);
        }
    }

}
