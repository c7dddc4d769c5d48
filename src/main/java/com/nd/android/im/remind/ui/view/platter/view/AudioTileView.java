/*
 * Audio tile view that makes itself clickable, copies its tile's editable flag, shows the audio
 * duration in whole seconds, and sizes itself as a square a third of the screen wide.
 */
package com.nd.android.im.remind.ui.view.platter.view;

import android.content.Context;
import android.widget.AbsListView;

import com.nd.android.im.remind.ui.view.platter.tile.AudioTile;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.im.editwidget.tilePlatter.defaultTile.DefaultIMAudioTileView;
import com.nd.sdp.imapp.fix.Hack;

public class AudioTileView extends DefaultIMAudioTileView {

    public AudioTileView(Context context) {
        super(context);

        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();

        setEditable(mTile.isEditable());

        // Assumes mTile is an AudioTile. Integer division drops the remainder, so a duration of
        // 65400 is shown as 65.
        int duration = ((AudioTile) mTile).getAudioContent().getDuration();
        String time = String.format(getResources().getString(R.string.editwidget_audio_duration), duration / 1000);
        mTv_duration.setText(time);
    }

    @Override
    protected void initViewSize(){
        //实时计算出宽高
        int windowsWidth = getResources().getDisplayMetrics().widthPixels;
        // For example, a 1080-pixel-wide screen with 30 pixels of padding gives 330 pixels for
        // both width and height.
        int width = windowsWidth / 3 - getResources().getDimensionPixelSize(R.dimen.editwidget_windows_left_right_padding);
        // Any layout params already set must be AbsListView.LayoutParams, or the cast fails.
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams)this.getLayoutParams();
        if(lp == null){
            lp = new AbsListView.LayoutParams(width, width);
        } else {
            lp.width = width;
            lp.height = width;
        }
        this.setLayoutParams(lp);
    }
}
