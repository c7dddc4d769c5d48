/*
 * Connects a DownloadManager to its bound download service. When the connection arrives, it wraps
 * the binder in a service proxy on a separate thread, copies the manager's stored settings onto
 * that proxy, and only then publishes it and marks the manager bound. On disconnect it swaps in an
 * InvalidDownloadServiceProxy, clears the bound flag and asks the manager to bind again. All state
 * lives in the shared DownloadManager's fields, which this class reads and writes directly.
 */
package com.nd.sdp.ele.android.download.core;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.nd.sdp.ele.android.download.core.logger.Logger;
import com.nd.sdp.ele.android.download.core.service.proxy.DownloadServiceProvider;
import com.nd.sdp.ele.android.download.core.service.proxy.InvalidDownloadServiceProxy;
import com.nd.sdp.ele.android.download.core.service.thread.DownloadThreadFactory;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Collection;
import java.util.Set;

import rx.Observable;
import rx.schedulers.Schedulers;

class DownloadManagerClosure implements ServiceConnection{
    final DownloadManager downloadManager;

    DownloadManagerClosure(DownloadManager downloadManager) {
        this.downloadManager = downloadManager;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Logger.getLogger().info("DownloadManager", "onServiceConnected");
        // With a null binder nothing is assigned, so the manager keeps whatever service proxy and
        // bound flag it had.
        if (service == null) {
            Logger.getLogger().info("DownloadManager", "service is null");
            return;
        }
        Logger.getLogger().info("DownloadManager", service.getClass().toString());
        // defer postpones provideDownloadServiceProxy until subscription, so the proxy is built on
        // the new thread from subscribeOn rather than on the thread delivering this callback;
        // observeOn then moves the configuration below onto another new thread.
        Observable.defer(() -> Observable.just(DownloadServiceProvider
                .provideDownloadServiceProxy(downloadManager.getServiceType(), service))).
                subscribeOn(Schedulers.newThread()).
                observeOn(Schedulers.newThread()).
                subscribe(iDownloadServiceProxy -> {
                    // When no proxy can be made for this service type, an
                    // InvalidDownloadServiceProxy is stored but mBound is left unchanged, so the
                    // manager is not marked bound.
                    if (iDownloadServiceProxy == null) {
                        Logger.getLogger().warn("DownloadManager", "create InvalidDownloadServiceProxy");
                        downloadManager.mDownloadService = new InvalidDownloadServiceProxy();
                        return;
                    }

                    // Settings stored on the manager before the connection existed are replayed
                    // here; null, empty or zero values count as unset and are skipped.
                    if (downloadManager.mRootDownloadDirectory != null) {
                        Logger.getLogger().info("DownloadManager", "auto set RootDownloadDirectory: " + downloadManager.mRootDownloadDirectory);
                        iDownloadServiceProxy.setRootDownloadDirectory(downloadManager.mRootDownloadDirectory);
                    }

                    if (downloadManager.mDefaultRepositoryHandler != null) {
                        Logger.getLogger().info("DownloadManager", "auto set default RepositoryHandler: " + downloadManager.mDefaultRepositoryHandler);
                        iDownloadServiceProxy.setDefaultRepositoryHandler(downloadManager.mDefaultRepositoryHandler);
                    }

                    if (!downloadManager.mHandlerMap.isEmpty()) {
                        Logger.getLogger().info("DownloadManager", "auto set RepositoryHandlers");
                        Set<String> repoNameSet = downloadManager.mHandlerMap.keySet();
                        for (String str : repoNameSet) {
                            Logger.getLogger().info("DownloadManager", "repository name: " + str);
                            iDownloadServiceProxy.setRepositoryHandler(str, downloadManager.mHandlerMap.get(str));
                        }
                    }

                    if (!downloadManager.mDownloadThreadFactoryMap.isEmpty()) {
                        Logger.getLogger().info("DownloadManager", "auto set DownloadThreadFactories");

                        Collection<DownloadThreadFactory> downloadThreadFactories = downloadManager.mDownloadThreadFactoryMap.values();
                        for (DownloadThreadFactory downloadThreadFactory : downloadThreadFactories) {
                            Logger.getLogger().info("DownloadManager", "DownloadThreadFactory key: " + downloadThreadFactory.getKey());
                            iDownloadServiceProxy.addDownloadThreadFactory(downloadThreadFactory);
                        }
                    }

                    if (downloadManager.mLogger != null) {
                        Logger.getLogger().info("DownloadManager", "auto set Logger: " + downloadManager.mLogger);
                        iDownloadServiceProxy.setLogger(downloadManager.mLogger);
                    }

                    if (downloadManager.mMaxDownloadThreadCount != 0) {
                        Logger.getLogger().info("DownloadManager", "auto set MaxDownloadThreadCount: " + downloadManager.mMaxDownloadThreadCount);
                        iDownloadServiceProxy.setMaxDownloadThreadCount(downloadManager.mMaxDownloadThreadCount);
                    }

                    // These three flags are pushed unconditionally, since a boolean field has no
                    // unset state to skip.
                    iDownloadServiceProxy.setDownloadOnlyWifi(downloadManager.mDownloadOnlyWifi); // false：任意网络下载 true：仅wifi下载
                    iDownloadServiceProxy.setPauseOnNetworkChange(downloadManager.mPauseOnNetworkChanged); // false：网络切换继续下载 true：网络切换暂停下载
                    iDownloadServiceProxy.setAnalyzeDNS(downloadManager.mAnalyzeDNS);


                    // The proxy is published only after every setting has been applied, and mBound
                    // is set last, after the event receiver is registered through the static
                    // instance.
                    downloadManager.mDownloadService = iDownloadServiceProxy;
                    DownloadManager.sInstance.registerDownloadEventReceiver();

                    downloadManager.mBound = true;

                }, throwable -> {
                    // An error while building or configuring the proxy is only printed;
                    // mDownloadService and mBound keep their earlier values.
                    throwable.printStackTrace();
                }, () -> {
                    Logger.getLogger().info("DownloadManager", "onServiceConnected done");
                });

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Logger.getLogger().error("DownloadManager", "onServiceDisconnected");
        // Swapping in an InvalidDownloadServiceProxy right away means calls made before a new
        // connection arrives go to that object instead of the lost one; bindService then requests
        // a new connection.
        downloadManager.mDownloadService = new InvalidDownloadServiceProxy();
        downloadManager.mBound = false;
        downloadManager.bindService(downloadManager.mContext);
    }
}
