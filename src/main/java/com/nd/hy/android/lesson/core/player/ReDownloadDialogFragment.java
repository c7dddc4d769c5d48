/*
 * Shows a small dialog with two buttons that either plays a resource as it is or downloads it
 * again, and hands the choice and the launch configuration to a listener.
 */
package com.nd.hy.android.lesson.core.player;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.lesson.core.views.base.BaseCourseDialogFragment;
import com.nd.sdp.imapp.fix.Hack;

public class ReDownloadDialogFragment extends BaseCourseDialogFragment implements View.OnClickListener {

    /**
     * Both callbacks receive this dialog and the config it was built with. The dialog does not
     * close itself on a click, so closing it is left to the listener.
     */
    public interface OnReDownloadListener {
        void onReDownload(DialogFragment fragment, CoursePlayerLauncher.Config config);
        void onPlay(DialogFragment fragment, CoursePlayerLauncher.Config config);
    }

    Button mBtnReDownload;
    Button mBtnPlay;

    OnReDownloadListener mOnReDownloadListener;
    CoursePlayerLauncher.Config mConfig;

    /**
     * Only this constructor sets the config. A dialog made with the no-argument constructor passes
     * a null config to the listener.
     */
    public ReDownloadDialogFragment(CoursePlayerLauncher.Config config) {
        this.mConfig = config;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ReDownloadDialogFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected int getAnimStyle() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE drops the dialog's title area, and theme 0 lets DialogFragment pick its
        // default theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ele_lesson_course_resource_redownload, container);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The layout's cancel button is wired to playback and its confirm button to the
        // re-download.
        mBtnPlay = findViewById(R.id.btn_cancel, Button.class);
        mBtnReDownload = findViewById(R.id.btn_confirm, Button.class);

        mBtnPlay.setOnClickListener(this);
        mBtnReDownload.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks are matched by view identity. With no listener set, both buttons do nothing.
        if(v == mBtnPlay) {
            if (mOnReDownloadListener != null) {
                mOnReDownloadListener.onPlay(ReDownloadDialogFragment.this, mConfig);
            }
        } else if(v == mBtnReDownload) {
            if (mOnReDownloadListener != null) {
                mOnReDownloadListener.onReDownload(ReDownloadDialogFragment.this, mConfig);
            }
        }
    }

    public void setOnReDownloadListener(OnReDownloadListener onActionListener) {
        mOnReDownloadListener = onActionListener;
    }

}
