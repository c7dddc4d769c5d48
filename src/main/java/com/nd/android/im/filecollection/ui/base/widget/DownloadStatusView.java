/*
 * Shows a download-state indicator that can combine a round progress bar, a pause image and a
 * state icon. The constructor inflates the layout, finds the three children and draws the initial
 * STOP state. setStatus stores the state and sets the visibility of all three children through
 * switchStatusView. setDownloadProgress passes progress to the bar only while the stored state is
 * TRANSMITTING or PAUSE, the two states in which the bar is visible.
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

public class DownloadStatusView extends FrameLayout {

    private Context mContext;
    /**
     * Current state, starting as STOP; it must stay non-null, because switchStatusView switches on
     * it and a switch on a null enum throws NullPointerException.
     */
    private TransmitStatus mStatus;
    private RoundProgressBar mRpbProgress;
    private ImageView mIvStatus;
    private ImageView mIvPause;

    public DownloadStatusView(Context context) {
        this(context, null);
        // Boolean.FALSE unboxes to false, so this print never runs; the block only refers to the
        // Hack class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public DownloadStatusView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadStatusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Set before init() because init draws at once through switchStatusView, which would throw
        // on a null status.
        mStatus = TransmitStatus.STOP;
        init();
    }

    private void init() {
        // Inflating into this view must come first, since the three findViewById lookups below
        // search the inflated children.
        LayoutInflater.from(mContext).inflate(R.layout.view_download_status, this);

        mRpbProgress = (RoundProgressBar) findViewById(R.id.rpb_progress);
        mIvPause = (ImageView) findViewById(R.id.iv_pause);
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
     * 设置下载进度 仅下载状态为 TransmitStatus.TRANSMITTING 和 TransmitStatus.PAUSE 才有效
     */
    public void setDownloadProgress(int progress) {
        // PAUSE is accepted because the bar stays visible in that state; in WAIT, SUCCESS, FAIL,
        // STOP or any other state the value never reaches the bar.
        if (mStatus == TransmitStatus.TRANSMITTING || mStatus == TransmitStatus.PAUSE) {
            mRpbProgress.setProgress(progress);
        }
    }

    private void switchStatusView() {
        switch (mStatus) {
            case WAIT: {
                mRpbProgress.setVisibility(GONE);
                mIvPause.setVisibility(GONE);
                mIvStatus.setVisibility(VISIBLE);
                mIvStatus.setImageDrawable(mContext.getResources().getDrawable(R.drawable.elearning_icon_download_wait));
            }
                break;

            case SUCCESS: {
                mRpbProgress.setVisibility(GONE);
                mIvPause.setVisibility(GONE);
                mIvStatus.setVisibility(VISIBLE);
                mIvStatus.setImageDrawable(mContext.getResources().getDrawable(R.drawable.group_share_download_ok));
            }
                break;
            case FAIL: {
                mRpbProgress.setVisibility(GONE);
                mIvPause.setVisibility(GONE);
                mIvStatus.setVisibility(VISIBLE);
                mIvStatus.setImageDrawable(mContext.getResources().getDrawable(R.drawable.elearning_icon_download_wrong));
            }
                break;
            // Every case sets all three children's visibility, so no view shown by an earlier
            // state stays visible after a switch.
            case TRANSMITTING: {
                mRpbProgress.setVisibility(VISIBLE);
                mIvPause.setVisibility(GONE);
                mIvStatus.setVisibility(GONE);
            }
                break;

            // The bar stays visible next to the pause image, so the progress reached before
            // pausing remains on screen.
            case PAUSE: {
                mRpbProgress.setVisibility(VISIBLE);
                mIvPause.setVisibility(VISIBLE);
                mIvStatus.setVisibility(GONE);
            }
                break;

            case STOP: {
                mRpbProgress.setVisibility(GONE);
                mIvPause.setVisibility(GONE);
                mIvStatus.setVisibility(VISIBLE);
                mIvStatus.setImageDrawable(mContext.getResources().getDrawable(R.drawable.group_share_download));
            }
                break;

            // Any other TransmitStatus constant is drawn like STOP.
            default: {
                mRpbProgress.setVisibility(GONE);
                mIvPause.setVisibility(GONE);
                mIvStatus.setVisibility(VISIBLE);
                mIvStatus.setImageDrawable(mContext.getResources().getDrawable(R.drawable.group_share_download));
            }
                break;
        }
    }

}
