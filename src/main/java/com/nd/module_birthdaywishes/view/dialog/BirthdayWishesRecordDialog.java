package com.nd.module_birthdaywishes.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.module_birthdaywishes.model.surprise.content.BirthdayWishesFile;
import com.nd.module_birthdaywishes.view.widget.recoder.RecorderButton;

/**
 * 录一段祝福语音：按住录音按钮录，松开后把录音（类型 1 的附件：路径和时长）交给监听；
 * 传入已有的录音时按钮用来播放它。关闭对话框而没有录音时交给监听的是 null
 */
public class BirthdayWishesRecordDialog extends Dialog implements RecorderButton.RecordStateObserver {

    private IOnRecordDialogResultListener mListener;
    private RecorderButton mRecorderButton;
    private TextView mTimeView;
    private BirthdayWishesFile mAttach;

    public BirthdayWishesRecordDialog(Context context) {
        super(context);
    }

    public void setOnRecordDialogResultListener(IOnRecordDialogResultListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        mTimeView = new TextView(getContext());
        mTimeView.setGravity(Gravity.CENTER);
        root.addView(mTimeView);
        mRecorderButton = new RecorderButton(getContext());
        mRecorderButton.setRecordStateObserver(this);
        int size = (int) (96 * getContext().getResources().getDisplayMetrics().density);
        root.addView(mRecorderButton, new LinearLayout.LayoutParams(size, size));
        setContentView(root);
    }

    /** 显示对话框；attach 为已有的录音（类型 1）时可播放它，为 null 时重新录 */
    public void show(BirthdayWishesFile attach) {
        mAttach = attach;
        show();
        if (attach != null && attach.getPath() != null) {
            mRecorderButton.setPlayerMode(attach.getPath(), attach.getDura());
        } else {
            mRecorderButton.reset();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mRecorderButton != null) {
            mRecorderButton.releaseResource();
        }
        if (mListener != null) {
            mListener.onRecordDialogResult(mAttach);
        }
    }

    @Override
    public void onRecordPressed() {
    }

    @Override
    public void onRecordEnd(String filePath, int recordDuration) {
        BirthdayWishesFile attach = new BirthdayWishesFile(filePath, recordDuration);
        attach.type = 1;
        mAttach = attach;
        dismiss();
    }

    @Override
    public void onRecordCancel() {
    }

    @Override
    public void onRecordTimeInc(int timeInSec) {
        mTimeView.setText(String.valueOf(timeInSec));
    }

    @Override
    public void onRecorderFail() {
        mAttach = null;
    }

    @Override
    public void onAudioStart() {
    }

    @Override
    public void onPlayerTimeDes(int playTimeInSec) {
        mTimeView.setText(String.valueOf(playTimeInSec));
    }

    @Override
    public void onAudioEnd(int timeInSec) {
    }

    @Override
    public void onAudioStop(int timeInSec) {
    }

    public interface IOnRecordDialogResultListener {
        void onRecordDialogResult(BirthdayWishesFile attach);
    }
}
