/*
 * Shows a compact download-state indicator: a round progress bar while transmitting, otherwise one
 * icon chosen per TransmitStatus. The constructor inflates the layout, finds the two child views
 * and draws the initial STOP state. setStatus stores the new state and redraws through
 * switchStatusView. setDownloadProgress passes progress to the bar only while the stored state is
 * TRANSMITTING.
 */
package com.nd.android.im.filecollection.ui.base.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.transmit_sdk.common.enumConst.TransmitStatus;

public class DownloadStatusSmallView extends FrameLayout {

    private Context mContext;
    /**
     * Current state, starting as STOP; it must stay non-null, because switchStatusView switches on
     * it and a switch on a null enum throws NullPointerException.
     */
    private TransmitStatus mStatus;
    private RoundProgressBar mRpbProgress;
    private ImageView mIvStatus;

    public DownloadStatusSmallView(Context context) {
        this(context, null);
        // Boolean.FALSE unboxes to false, so this print never runs; the block only refers to the
        // Hack class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public DownloadStatusSmallView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadStatusSmallView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Set before init() because init draws at once through switchStatusView, which would throw
        // on a null status.
        mStatus = TransmitStatus.STOP;
        init();
    }

    private void init() {
        // Inflating into this view must come first, since the findViewById lookups below search
        // the inflated children.
        LayoutInflater.from(mContext).inflate(R.layout.view_download_status_small, this);

        mRpbProgress = (RoundProgressBar) findViewById(R.id.rpb_progress);
        mIvStatus = (ImageView) findViewById(R.id.iv_status);
        switchStatusView();
    }

    /**
     * 获取传输状态
     */
    public TransmitStatus getStatus() {
        return mStatus;
    }

    /**
     * 设置传输状态
     */
    public void setStatus(TransmitStatus status) {
        mStatus = status;
        switchStatusView();
    }

    /**
     * 设置下载进度 仅下载状态为 TransmitStatus.TRANSMITTING 才有效
     */
    public void setDownloadProgress(int progress) {
        // Progress sent in any other state is dropped, for example a call with 40 while WAIT does
        // not reach the bar at all.
        if (mStatus == TransmitStatus.TRANSMITTING) {
            mRpbProgress.setProgress(progress);
        }
    }

    private void switchStatusView() {
        switch (mStatus) {
            case WAIT: {
                mRpbProgress.setVisibility(GONE);
                mIvStatus.setVisibility(VISIBLE);
                mIvStatus.setImageDrawable(mContext.getResources().getDrawable(R.drawable.clouddisk_download_wait));
            }
                break;

            case SUCCESS: {
                mRpbProgress.setVisibility(GONE);
                mIvStatus.setVisibility(VISIBLE);
                mIvStatus.setImageDrawable(mContext.getResources().getDrawable(R.drawable.clouddisk_download_ok));
            }
                break;
            case FAIL: {
                mRpbProgress.setVisibility(GONE);
                mIvStatus.setVisibility(VISIBLE);
                mIvStatus.setImageDrawable(mContext.getResources().getDrawable(R.drawable.clouddisk_download_wrong));
            }
                break;
            // Only this case shows the bar; the icon is hidden but keeps its previous drawable.
            case TRANSMITTING: {
                mRpbProgress.setVisibility(VISIBLE);
                mIvStatus.setVisibility(GONE);
            }
                break;

            case PAUSE: {
                mRpbProgress.setVisibility(GONE);
                mIvStatus.setVisibility(VISIBLE);
                mIvStatus.setImageDrawable(mContext.getResources().getDrawable(R.drawable.clouddisk_download_stop));
            }
                break;

            case STOP: {
                mRpbProgress.setVisibility(GONE);
                mIvStatus.setVisibility(VISIBLE);
                mIvStatus.setImageDrawable(mContext.getResources().getDrawable(R.drawable.clouddisk_download_bottom));
            }
                break;

            // Any other TransmitStatus constant gets the same icon as STOP.
            default: {
                mRpbProgress.setVisibility(GONE);
                mIvStatus.setVisibility(VISIBLE);
                mIvStatus.setImageDrawable(mContext.getResources().getDrawable(R.drawable.clouddisk_download_bottom));
            }
                break;
        }
    }

}
