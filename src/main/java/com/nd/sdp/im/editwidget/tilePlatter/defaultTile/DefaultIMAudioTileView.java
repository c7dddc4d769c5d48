/*
 * Audio tile view that switches between a static icon and a circulating animation as playback
 * starts and stops, and sends taps on either back to its tile. initEvent uses the views found in
 * initView, so it must run after it.
 */
package com.nd.sdp.im.editwidget.tilePlatter.defaultTile;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.social.audiorecorder.view.CirculateBackgroundView;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.im.editwidget.tilePlatter.tileView.IAudioView;
import com.nd.sdp.im.editwidget.tilePlatter.tileView.impl.BaseTransmitProgressView;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 默认的音频View
 */
public class DefaultIMAudioTileView extends BaseTransmitProgressView implements IAudioView, View.OnClickListener {
    protected ImageView iv_audio_icon;

    protected CirculateBackgroundView cbv_animation;

    protected TextView mTv_duration;

    public DefaultIMAudioTileView(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.editwidget_file_audio_item_view;
    }

    @Override
    protected void initView() {
        super.initView();
        iv_audio_icon = (ImageView) findViewById(R.id.iv_audio_icon);
        cbv_animation = (CirculateBackgroundView) findViewById(R.id.cbv_animation);
        mTv_duration = (TextView) findViewById(R.id.tv_duration);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        iv_audio_icon.setOnClickListener(this);
        cbv_animation.setOnAnimationClickListener(mAnimationClickListener);
    }

    /**
     * Tapping the running animation is forwarded to the tile just like an icon tap; returning true
     * reports the click as handled.
     */
    private CirculateBackgroundView.IOnAnimationClickListener mAnimationClickListener = new CirculateBackgroundView.IOnAnimationClickListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public boolean onClick(CirculateBackgroundView pCirculateBackgroundView) {
            if (null != mTile) {
                mTile.onClick(DefaultIMAudioTileView.this);
            }
            return true;
        }
    };

    @Override
    public void onPlayStart() {
        // The visibility check makes a second start while playing a no-op, so the running
        // animation is not restarted.
        if (iv_audio_icon.getVisibility() == View.VISIBLE) {
            iv_audio_icon.setVisibility(View.GONE);
            cbv_animation.setVisibility(View.VISIBLE);
            cbv_animation.startAnimation();
        }
    }

    @Override
    public void onPlayStop() {
        // Acts only while the icon is hidden, so stopping twice, or completing after a stop,
        // changes nothing.
        if (iv_audio_icon.getVisibility() != View.VISIBLE) {
            iv_audio_icon.setVisibility(View.VISIBLE);
            cbv_animation.endAnimation();
            cbv_animation.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPlayPause() {

    }

    @Override
    public void onPlayCompleted() {
        // Completion is handled as a stop, which restores the icon.
        onPlayStop();
    }

    @Override
    public void onClick(View pView) {
        // mTile may not be set yet; taps before a tile is attached are ignored.
        if (null != mTile) {
            mTile.onClick(this);
        }
    }
}
