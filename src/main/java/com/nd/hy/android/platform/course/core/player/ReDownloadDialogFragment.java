/*
 * Shows a no-title dialog with two choices for a course resource, playing it or downloading it
 * again. The tapped choice goes to a caller-supplied listener, along with this dialog and the
 * launcher config given to the constructor. createView inflates the layout, and afterCreate then
 * routes both buttons to onClick. onClick does not dismiss the dialog itself; the listener
 * receives the dialog so that it can.
 */
package com.nd.hy.android.platform.course.core.player;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.platform.course.core.views.base.BaseCourseDialogFragment;
import com.nd.sdp.imapp.fix.Hack;

public class ReDownloadDialogFragment extends BaseCourseDialogFragment implements View.OnClickListener {
    /**
     * Set only by the one-argument constructor; with the no-argument constructor it stays null and
     * listeners receive null.
     */
    CoursePlayerLauncher.Config mConfig;


    Button mBtnPlay;
    Button mBtnReDownload;

    OnReDownloadListener mOnReDownloadListener;

    public ReDownloadDialogFragment() {
    }

    public ReDownloadDialogFragment(CoursePlayerLauncher.Config config) {
        mConfig = config;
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
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ele_cs_course_resource_redownload, container);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The btn_cancel view serves as the play button and btn_confirm as the re-download button.
        mBtnPlay = findViewById(R.id.btn_cancel, Button.class);
        mBtnReDownload = findViewById(R.id.btn_confirm, Button.class);

        mBtnPlay.setOnClickListener(this);
        mBtnReDownload.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Views are matched by identity against the buttons bound in afterCreate. A null listener
        // turns either click into a no-op.
        if (v == mBtnPlay) {
            if (mOnReDownloadListener != null) {
                mOnReDownloadListener.onPlay(this, mConfig);
            }
        } else if (v == mBtnReDownload) {
            if (mOnReDownloadListener != null) {
                mOnReDownloadListener.onReDownload(this, mConfig);
            }
        }
    }


    /**
     * Must be called before the user taps, or the tap is lost.
     */
    public void setOnReDownloadListener(OnReDownloadListener MOnReDownloadListener) {
        this.mOnReDownloadListener = MOnReDownloadListener;
    }

    public interface OnReDownloadListener {
        void onPlay(DialogFragment dialog, CoursePlayerLauncher.Config config);

        void onReDownload(DialogFragment dialog, CoursePlayerLauncher.Config config);
    }
}
