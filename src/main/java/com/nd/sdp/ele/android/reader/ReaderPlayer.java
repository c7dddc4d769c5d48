/*
 * Builds a document reader that checks its container and delegate, hosts plugins through a
 * PluginApplication, and forwards calls to three places: size and position queries go to the
 * plugin host, page and scale commands go to an IRender set later through setRender, and screen,
 * context and finish calls go to the AppDelegate. The usual order is Builder.build, then start()
 * to mount the plugin host into the container, then open() to load a document through the
 * ContentProvider. The listener used for loading stores the loaded document and records a start
 * event, and stop() records a close event before stopping the host. Each instance gets its own app
 * id from a static counter, and that id keys both the notification service and the load listener.
 */
package com.nd.sdp.ele.android.reader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.nd.hy.android.plugin.frame.IPluginApplication;
import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.hy.android.plugin.frame.core.PluginManager;
import com.nd.sdp.ele.android.reader.core.IReaderPlayer;
import com.nd.sdp.ele.android.reader.core.IRender;
import com.nd.sdp.ele.android.reader.core.NotificationService;
import com.nd.sdp.ele.android.reader.core.exception.EnvironmentException;
import com.nd.sdp.ele.android.reader.core.exception.NullContainerFoundException;
import com.nd.sdp.ele.android.reader.core.exception.NullPointerAppDelegateException;
import com.nd.sdp.ele.android.reader.core.listener.OnDocLoadingListener;
import com.nd.sdp.ele.android.reader.core.listener.SimpleDocLoadListener;
import com.nd.sdp.ele.android.reader.core.model.Document;
import com.nd.sdp.ele.android.reader.core.model.ScaleMode;
import com.nd.sdp.ele.android.reader.core.model.ViewMode;
import com.nd.sdp.ele.android.reader.utils.ReaderAnalyticsUtil;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 阅读器基础框架类，该类处于顶层容器之下，用于对阅读器二次开发
 */
public class ReaderPlayer extends IPluginApplication implements IReaderPlayer {
    /**
     * Shared by all instances and raised once per construction; the first player's id ends in 1
     * and the second's in 2.
     */
    private static int index = 0;

    /**
     * Zero means no container was given; it is the Builder's default and makes the constructor
     * throw.
     */
    private static final int INVALID_CONTAINER = 0;

    private ContentProvider mContentProvider;
    private ViewMode mViewMode = ViewMode.SINGLE_PAGE;
    private Document mDocument;
    private IRender mRender;
    private String mCoverUrl;
    private OnDocLoadingListener mDocLoadListeners;

    private int mContainerId;
    private String mAppId;
    private boolean mIsReady = false;
    private Bundle mArguments;
    private AppDelegate mAppDelegate;
    private ReaderConfiguration mReaderConfiguration;
    private SimpleDocLoadListener mSimpleDocLoadListener;
    private PluginApplication<ReaderPlayer> mPluginApplication;
    private boolean mEnableBottomView = false;
    private boolean mIsFitWidth = false;

    /**
     * All three checks run before the notification service or the plugin host is created, so an
     * invalid build throws without registering anything.
     */
    private ReaderPlayer(Builder builder) {
        index++;
        mAppId = ReaderPlayer.class.getName() + index;
        mAppDelegate = builder.mAppDelegate;
        mContainerId = builder.mContainerId;
        mReaderConfiguration = builder.mReaderConfiguration;
        mEnableBottomView = builder.mEnableBottomView;
        mIsFitWidth = builder.mIsFitWidth;

        if (mContainerId == INVALID_CONTAINER) {
            throw new NullContainerFoundException();
        }
        if (mAppDelegate == null) {
            throw new NullPointerAppDelegateException();
        }

        // The instanceof check also fails when the delegate returns null, since instanceof is
        // false for null.
        if (!(mAppDelegate.getFragmentManager() instanceof FragmentManager)) {
            throw new EnvironmentException();
        }

        // The same app id is given to the SimpleDocLoadListener below, tying the two together.
        NotificationService.newInstance(getAppId());
        //初始化插件宿主
        mPluginApplication = new PluginApplication<>(this, mReaderConfiguration.getPluginPath());
        mSimpleDocLoadListener = new SimpleDocLoadListener(getAppId()) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onDocLoadingComplete(Document document) {
                // The document is stored before the super call, so getDocument already returns it
                // to anything that call notifies; a null document is stored too, but no start
                // event is recorded.
                ReaderPlayer.this.mDocument = document;

                if (ReaderPlayer.this.mDocument != null) {
                    ReaderAnalyticsUtil.documentStart(ReaderPlayer.this.getContext(), ReaderPlayer.this.mDocument.getId());
                }

                super.onDocLoadingComplete(document);
            }
        };
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getCoverUrl() {
        return mCoverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        mCoverUrl = coverUrl;
    }

    @Override
    public void start() {
        // Mounts the plugin host into the container view id given to the Builder.
        mPluginApplication.start(mContainerId);
    }

    @Override
    public void stop() {

        // The close event is recorded only when the context, the document and its id are all
        // non-null; the plugin host is stopped in every case.
        Context context = getContext();
        Document document = getDocument();

        if (context != null && document != null) {
            String documentId = document.getId();
            if (documentId != null) {
                ReaderAnalyticsUtil.documentClosed(context, documentId);
            }
        }

        mPluginApplication.stop();
    }

    @Override
    public int getWidth() {
        return mPluginApplication.getWidth();
    }

    @Override
    public int getHeight() {
        return mPluginApplication.getHeight();
    }

    @Override
    public int[] getLocationOnScreen() {
        return mPluginApplication.getLocationOnScreen();
    }

    public void setRender(IRender render) {
        this.mRender = render;
    }

    @Override
    public void open(ContentProvider contentProvider) {
        // The provider is stored even when loading is skipped, so a later reOpen can load it once
        // the plugin manager exists.
        this.mContentProvider = contentProvider;
        if (mPluginApplication == null) {
            return;
        } else if (mPluginApplication.getPluginManager() == null) {
            return;
        }
        mContentProvider.load(mSimpleDocLoadListener);
    }

    @Override
    public boolean isBottomEnabled(){
        return mEnableBottomView;
    }

    @Override
    public boolean isFitWidth(){
        return mIsFitWidth;
    }

    @Override
    public void reOpen() {
        // Reloads through the last provider passed to open, with the same plugin-manager checks.
        this.open(mContentProvider);
    }

    @Override
    public void setViewMode(ViewMode viewMode) {
        this.mViewMode = viewMode;
    }

    @Override
    public ViewMode getViewMode() {
        return mViewMode;
    }

    @Override
    public Document getDocument() {
        return mDocument;
    }

    @Override
    public void setOnApplicationListener(PluginApplication.OnApplicationListener listener) {
        if (mPluginApplication != null) {
            mPluginApplication.setOnApplicationListener(listener);
        }
    }

    @Override
    public void setArguments(Bundle bundle) {
        this.mArguments = bundle;
    }

    @Override
    public Bundle getArguments() {
        return this.mArguments;
    }


    /**
     * The render calls here do nothing, or return 0, until setRender has supplied a render.
     */
    @Override
    public void setScale(float scale) {
        if (mRender != null) {
            mRender.setScale(scale);
        }
    }

    @Override
    public void setScale(ScaleMode scale) {
        if (mRender != null) {
            mRender.setScale(scale);
        }
    }

    @Override
    public int getCurrentPageNumber() {
        return mRender != null ? mRender.getPageNumber() : 0;
    }

    @Override
    public void gotoPageNumber(int pageNumber) {
        if (mRender != null) {
            // Records a skip from the current page to the target before moving; this reads the
            // document id, so a document must already be loaded.
            ReaderAnalyticsUtil.documentSkip(getContext(),
                    getDocument().getId(), getCurrentPageNumber(), pageNumber);
            mRender.gotoPage(pageNumber);
        }
    }

    @Override
    public int getPageCount() {
        return mRender != null ? mRender.getPageCount() : 0;
    }

    @Override
    public void finish() {
        // Hands this instance to the delegate, which decides how the reader is closed.
        mAppDelegate.finish(this);
    }

    @Override
    public void setFullScreen(boolean fullScreen) {
        mAppDelegate.setFullScreen(fullScreen);
    }

    @Override
    public boolean isFullScreen(){
        return mAppDelegate.isFullScreen();
    }

    @Override
    public Context getContext() {
        return mAppDelegate.getContext();
    }

    @Override
    public PluginManager getPluginManager() {
        return mPluginApplication.getPluginManager();
    }

    @Override
    public FragmentManager getFragmentManager() {
        return mAppDelegate.getFragmentManager();
    }

    @Override
    public String getAppId() {
        return mAppId;
    }

    @Override
    public boolean isReady() {
        return mIsReady;
    }


    /**
     * The container id and delegate must be set, or the constructor throws; the configuration is
     * optional.
     */
    public static class Builder {
        private int mContainerId = INVALID_CONTAINER;
        private AppDelegate mAppDelegate;
        private ReaderConfiguration mReaderConfiguration;
        private boolean mEnableBottomView = false;
        private boolean mIsFitWidth = false;

        public Builder(){
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public Builder setConfiguration(ReaderConfiguration configuration) {
            this.mReaderConfiguration = configuration;
            return this;
        }

        public Builder setAppDelegate(AppDelegate appDelegate){
            this.mAppDelegate = appDelegate;
            return this;
        }

        public Builder setContainerId(int containerId) {
            this.mContainerId = containerId;
            return this;
        }

        public Builder enableBottomViewPlugin(boolean enabled){
            this.mEnableBottomView = enabled;
            return this;
        }

        /**
         * 是否每页的宽度大于本身的宽度
         */
        @Deprecated
        public Builder enableFitWidth(boolean fit){
            // The value is still passed through unchanged to isFitWidth.
            this.mIsFitWidth = fit;
            return this;
        }

        public ReaderPlayer build(){
            // Falls back to a configuration built with the Builder's defaults.
            if(this.mReaderConfiguration == null){
                this.mReaderConfiguration = new ReaderConfiguration.Builder().build();
            }
            return new ReaderPlayer(this);
        }
    }
}
