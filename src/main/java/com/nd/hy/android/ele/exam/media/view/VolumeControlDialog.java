/*
 * Shows a dialog with a seek bar that sets the player's volume as a percentage of the device
 * maximum. afterCreate creates the Volume helper and sets the bar from the current device volume.
 * Only moves made by the user are scaled back to device steps and sent to the player given through
 * setVideoPlayer. onResume pins the dialog window near the top of the screen.
 */
package com.nd.hy.android.ele.exam.media.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.hermes.frame.view.HermesDialogFragment;
import com.nd.sdp.ele.android.video.VideoPlayer;
import com.nd.sdp.ele.android.video.core.system.Volume;

/**
 * <p>作用：播放器声音控制对话框<p/>
 */
public class VolumeControlDialog extends HermesDialogFragment implements SeekBar.OnSeekBarChangeListener {
    private SeekBar seekBar;
    private Volume mVolume;
    private VideoPlayer mVideoPlayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.EleExamCommonsDialog);
    }

    @Override
    protected View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.ele_exam_volume_control, null);
    }

    @Override
    protected void afterCreate(Bundle bundle) {
        // Volume needs a context, so it is created here rather than in a field initializer.
        mVolume = new Volume(getContext());
        initView();
    }

    private void initView() {
        seekBar = (SeekBar) getView().findViewById(R.id.sb_volume);
        seekBar.setOnSeekBarChangeListener(this);
        // The multiplication comes before the division so integer division keeps precision. For
        // example, volume 7 of max 15 gives 700 / 15 = 46, whereas 7 / 15 would give 0.
        seekBar.setProgress(mVolume.getVolume() * 100 / mVolume.getMaxVolume());
    }


    /**
     * Must be called before the user moves the bar, because onProgressChanged uses the player
     * without a null check.
     */
    public void setVideoPlayer(VideoPlayer videoPlayer) {
        this.mVideoPlayer = videoPlayer;
    }

    @Override
    protected int getAnimStyle() {
        return 0;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) {
            return;
        }
        int maxVolume = mVolume.getMaxVolume();
        // Maps the 0–100 progress back to device steps, e.g. 46 of max 15 gives 6, so one round
        // trip can drop a step. Only user changes are applied, so the programmatic setProgress in
        // initView leaves the device volume untouched.
        mVideoPlayer.setVolume(maxVolume * progress / 100);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on each resume, so the position is applied again whenever the dialog comes
        // back. With TOP gravity, y is the offset from the top of the screen.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        int posY = getResources().getDimensionPixelSize(R.dimen.plt_vd_common_100dp);
        params.gravity = Gravity.TOP;
        params.y = posY;
        getDialog().getWindow().setAttributes(params);
    }
}
