package com.nd.android.weiboui.widget.weibo.attachView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.nd.android.weiboui.bean.AttachInfo;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.widget.SquareRelativeLayout;
import com.nd.android.weiboui.widget.weibo.attachView.AttachViewCreator.AttachActionListener;
import com.nd.android.weiboui.widget.weibo.attachView.AttachViewCreator.AttachActionReceiver;
import com.nd.android.weiboui.widget.weibo.attachView.AttachViewCreator.MicroblogBindable;

/**
 * 微博附件的方形视图 (an audio attachment in a list): a square cell with an icon; a tap the
 * listener leaves unhandled plays the attachment ({@link #onAudioClick()}).
 */
public abstract class SquareAttachView extends SquareRelativeLayout implements View.OnClickListener,
        AttachActionReceiver, MicroblogBindable {

    protected Context context;
    protected AttachInfo attachInfo;
    protected ImageView iconView;
    /** The microblog the attachment belongs to (its visibility decides the secret cover). */
    protected MicroblogInfoExt displayParam;
    protected int marginSize;
    protected AttachActionListener actionListener;

    public SquareAttachView(Context context) {
        this(context, null);
    }

    public SquareAttachView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareAttachView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initContentView();
        initExtraViews();
        setOnClickListener(this);
    }

    /** Adds the icon. */
    protected abstract void initContentView();

    /** Adds what shows above the icon. */
    protected void initExtraViews() {
    }

    /** Plays (or stops) the attachment. */
    public abstract void onAudioClick();

    @Override
    public void onClick(View v) {
        if (actionListener == null || !actionListener.onAttachClick(this, attachInfo)) {
            onAudioClick();
        }
    }

    @Override
    public void setAttachActionListener(AttachActionListener listener) {
        actionListener = listener;
    }

    @Override
    public void setMicroblogInfo(MicroblogInfoExt mbInfo) {
        displayParam = mbInfo;
    }

    /** A square cell has no lock box. */
    @Override
    public void setOnLockCbCheckdListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
    }
}
