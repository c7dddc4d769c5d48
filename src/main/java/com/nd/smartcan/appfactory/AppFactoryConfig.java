package com.nd.smartcan.appfactory;

import android.content.Context;

import com.nd.smartcan.appfactory.extend.impl.ShareExecutorsImp;
import com.nd.smartcan.appfactory.rn.impl.RnForApfImp;
import com.nd.smartcan.appfactory.rn.impl.RnForPrivateMethodImp;
import com.nd.smartcan.appfactory.script.webkit.impl.ApfInitHttpImp;
import com.nd.smartcan.appfactory.script.webkit.impl.HttpDownloadUtilImp;
import com.nd.smartcan.appfactory.script.webkit.impl.StatusBarUtilsImp;
import com.nd.smartcan.appfactory.script.webkit.impl.WebViewJsInterfaceImp;
import com.nd.smartcan.appfactory.script.webkit.impl.WebViewUtilsImp;
import com.nd.smartcan.appfactory.script.webkit.impl.WebviewForH5AppManagerImp;
import com.nd.smartcan.appfactory.utils.DefaultConfigurationFactory;

import java.util.concurrent.Executor;

/**
 * The app factory's configuration, made by ClassDelegate through the Builder: the context, the
 * task executor and the implementations of the web, http, status bar, react native and shared
 * executor parts.
 */
public final class AppFactoryConfig {

    public final Context context;

    public final Executor mTaskExecutor;

    public final WebviewForH5AppManagerImp webviewForH5AppManager;

    public final WebViewJsInterfaceImp webViewJsInterface;

    public final ApfInitHttpImp apfInitHttp;

    public final HttpDownloadUtilImp httpDownloadUtil;

    public final WebViewUtilsImp webViewUtils;

    public final StatusBarUtilsImp statusBarUtils;

    public final RnForApfImp rnForApf;

    public final RnForPrivateMethodImp rnForPrivateMethod;

    public final ShareExecutorsImp shareExecutors;

    private AppFactoryConfig(Builder builder) {
        context = builder.context;
        mTaskExecutor = builder.taskExecutor != null ? builder.taskExecutor
                : DefaultConfigurationFactory.createExecutor(builder.threadPoolSize,
                builder.threadPriority, builder.processingType);
        webviewForH5AppManager = builder.webviewForH5AppManager;
        webViewJsInterface = builder.webViewJsInterface;
        apfInitHttp = builder.apfInitHttp;
        httpDownloadUtil = builder.httpDownloadUtil;
        webViewUtils = builder.webViewUtils;
        statusBarUtils = builder.statusBarUtils;
        rnForApf = builder.rnForApf;
        rnForPrivateMethod = builder.rnForPrivateMethod;
        shareExecutors = builder.shareExecutors;
    }

    public Context getContext() {
        return context;
    }

    public static class Builder {

        public static final DefaultConfigurationFactory.QueueProcessingType DEFAULT_TASK_PROCESSING_TYPE =
                DefaultConfigurationFactory.QueueProcessingType.FIFO;

        public static final int DEFAULT_THREAD_POOL_SIZE = 5;

        public static final int DEFAULT_THREAD_PRIORITY = Thread.NORM_PRIORITY - 2;

        private final Context context;

        private Executor taskExecutor;

        private int threadPoolSize = DEFAULT_THREAD_POOL_SIZE;

        private int threadPriority = DEFAULT_THREAD_PRIORITY;

        private DefaultConfigurationFactory.QueueProcessingType processingType = DEFAULT_TASK_PROCESSING_TYPE;

        private WebviewForH5AppManagerImp webviewForH5AppManager;

        private WebViewJsInterfaceImp webViewJsInterface;

        private ApfInitHttpImp apfInitHttp = new ApfInitHttpImp();

        private HttpDownloadUtilImp httpDownloadUtil;

        private WebViewUtilsImp webViewUtils;

        private StatusBarUtilsImp statusBarUtils;

        private RnForApfImp rnForApf = new RnForApfImp();

        private RnForPrivateMethodImp rnForPrivateMethod = new RnForPrivateMethodImp();

        private ShareExecutorsImp shareExecutors = new ShareExecutorsImp();

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder taskExecutor(Executor executor) {
            taskExecutor = executor;
            return this;
        }

        public Builder WebviewForH5AppManager(WebviewForH5AppManagerImp value) {
            webviewForH5AppManager = value;
            return this;
        }

        public Builder WebViewJsInterface(WebViewJsInterfaceImp value) {
            webViewJsInterface = value;
            return this;
        }

        public Builder ApfInitHttp(ApfInitHttpImp value) {
            apfInitHttp = value;
            return this;
        }

        public Builder HttpDownloadUtil(HttpDownloadUtilImp value) {
            httpDownloadUtil = value;
            return this;
        }

        public Builder WebViewUtils(WebViewUtilsImp value) {
            webViewUtils = value;
            return this;
        }

        public Builder StatusBarUtils(StatusBarUtilsImp value) {
            statusBarUtils = value;
            return this;
        }

        public Builder RnForApf(RnForApfImp value) {
            rnForApf = value;
            return this;
        }

        public Builder RnForPrivateMethod(RnForPrivateMethodImp value) {
            rnForPrivateMethod = value;
            return this;
        }

        public Builder ShareExecutors(ShareExecutorsImp value) {
            shareExecutors = value;
            return this;
        }

        public AppFactoryConfig build() {
            return new AppFactoryConfig(this);
        }
    }
}
