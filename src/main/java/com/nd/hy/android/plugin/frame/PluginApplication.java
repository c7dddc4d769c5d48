package com.nd.hy.android.plugin.frame;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.PluginManager;
import com.nd.hy.android.plugin.frame.core.PluginServices;
import com.nd.hy.android.plugin.frame.core.model.Mode;

/**
 * Runs the plugins of a plugin configuration file for one host ({@link IPluginApplication}).
 * {@link #start} makes the plugins and puts a fragment into the host's container (and one into its
 * dialog container) through the host's fragment manager; when their views are made the plugins'
 * views go in, the plugins start and the application is ready. The fragment's resume and pause
 * reach the plugins, its end stops the application, and a change of the host's full-screen state
 * changes their mode.
 */
public class PluginApplication<T extends IPluginApplication> {

    private static final String ARG_APP_ID = "plugin_app_id";
    private static final String ARG_DIALOG = "plugin_dialog";

    private final T mApplication;
    private final String mPluginPath;
    private final PluginContext<T> mPluginContext;
    private PluginManager mPluginManager;
    private OnApplicationListener<? super T> mOnApplicationListener;
    private HostFragment mMainFragment;
    private HostFragment mDialogFragment;
    private int mAttachedCount;
    private int mExpectedCount;
    private boolean mIsReady;
    private Mode mMode;

    public PluginApplication(T application, String pluginPath) {
        mApplication = application;
        mPluginPath = pluginPath;
        mPluginContext = new PluginContext<>(this, application);
    }

    public void start(int containerId) {
        start(containerId, 0);
    }

    public void start(int containerId, int dialogContainerId) {
        if (mPluginManager != null) {
            stop();
        }
        PluginServices.getInstance().register(mApplication.getAppId(), this);
        mPluginManager = new PluginManager(mPluginContext, mPluginPath);
        mAttachedCount = 0;
        mExpectedCount = dialogContainerId == 0 ? 1 : 2;
        FragmentTransaction transaction = mApplication.getFragmentManager().beginTransaction();
        mMainFragment = HostFragment.newInstance(mApplication.getAppId(), false);
        transaction.replace(containerId, mMainFragment);
        if (dialogContainerId != 0) {
            mDialogFragment = HostFragment.newInstance(mApplication.getAppId(), true);
            transaction.replace(dialogContainerId, mDialogFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    public void stop() {
        if (mPluginManager == null) {
            return;
        }
        PluginManager pluginManager = mPluginManager;
        boolean wasReady = mIsReady;
        mIsReady = false;
        mPluginManager = null;
        if (wasReady) {
            pluginManager.destroy();
        }
        FragmentTransaction transaction = mApplication.getFragmentManager().beginTransaction();
        for (HostFragment fragment : new HostFragment[]{mMainFragment, mDialogFragment}) {
            if (fragment != null && fragment.isAdded()) {
                transaction.remove(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
        mMainFragment = null;
        mDialogFragment = null;
        PluginServices.getInstance().unregister(mApplication.getAppId(), this);
        if (wasReady && mOnApplicationListener != null) {
            mOnApplicationListener.onApplicationStop(mApplication);
        }
    }

    void onAttach(HostFragment fragment, ViewGroup root) {
        if (mPluginManager == null || (fragment != mMainFragment && fragment != mDialogFragment)) {
            return;
        }
        mPluginManager.attach(root, fragment == mDialogFragment);
        if (++mAttachedCount == mExpectedCount) {
            mMode = currentMode();
            mPluginManager.start();
            mIsReady = true;
            if (mOnApplicationListener != null) {
                mOnApplicationListener.onApplicationStart(mApplication);
            }
            if (mMainFragment.isResumed()) {
                mPluginManager.resume();
            }
        }
    }

    void onLayoutChanged() {
        if (mIsReady && currentMode() != mMode) {
            mMode = currentMode();
            mPluginManager.changeMode(mMode);
        }
    }

    private Mode currentMode() {
        return mApplication.isFullScreen() ? Mode.FULL_SCREEN : Mode.NORMAL;
    }

    public PluginManager getPluginManager() {
        return mPluginManager;
    }

    public PluginContext<T> getPluginContext() {
        return mPluginContext;
    }

    public boolean isIsReady() {
        return mIsReady;
    }

    public void setOnApplicationListener(OnApplicationListener<? super T> listener) {
        mOnApplicationListener = listener;
    }

    private View mainView() {
        return mMainFragment == null ? null : mMainFragment.getView();
    }

    public int getWidth() {
        View view = mainView();
        return view == null ? 0 : view.getWidth();
    }

    public int getHeight() {
        View view = mainView();
        return view == null ? 0 : view.getHeight();
    }

    public int[] getLocationOnScreen() {
        int[] location = new int[2];
        View view = mainView();
        if (view != null) {
            view.getLocationOnScreen(location);
        }
        return location;
    }

    public interface OnApplicationListener<A> {
        void onApplicationStart(A application);

        void onApplicationStop(A application);
    }

    /**
     * Holds the plugins' views in a container of the host. One that the system makes again after
     * its host is gone stays empty.
     */
    public static class HostFragment extends Fragment {

        static HostFragment newInstance(String appId, boolean dialog) {
            HostFragment fragment = new HostFragment();
            Bundle args = new Bundle();
            args.putString(ARG_APP_ID, appId);
            args.putBoolean(ARG_DIALOG, dialog);
            fragment.setArguments(args);
            return fragment;
        }

        private final ViewTreeObserver.OnGlobalLayoutListener mLayoutListener =
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        PluginApplication<?> application = application();
                        if (application != null) {
                            application.onLayoutChanged();
                        }
                    }
                };

        private PluginApplication<?> application() {
            return getArguments() == null ? null
                    : PluginServices.getInstance().getPluginApplication(getArguments().getString(ARG_APP_ID));
        }

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                @Nullable Bundle savedInstanceState) {
            FrameLayout root = new FrameLayout(inflater.getContext());
            root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return root;
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            PluginApplication<?> application = application();
            if (application != null) {
                application.onAttach(this, (ViewGroup) view);
                if (!getArguments().getBoolean(ARG_DIALOG)) {
                    view.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
                }
            }
        }

        @Override
        public void onDestroyView() {
            getView().getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
            super.onDestroyView();
        }

        @Override
        public void onResume() {
            super.onResume();
            PluginApplication<?> application = application();
            if (application != null && application.mMainFragment == this && application.mIsReady) {
                application.mPluginManager.resume();
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            PluginApplication<?> application = application();
            if (application != null && application.mMainFragment == this && application.mIsReady) {
                application.mPluginManager.pause();
            }
        }

        /**
         * The plugins end with the host they were started in (its page left, the player's
         * container gone): the application stops.
         */
        @Override
        public void onDestroy() {
            super.onDestroy();
            PluginApplication<?> application = application();
            if (application != null && application.mMainFragment == this) {
                application.stop();
            }
        }
    }
}
