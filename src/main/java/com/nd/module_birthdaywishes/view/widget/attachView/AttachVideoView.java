/*
 * A square tile for a video attachment that shows its thumbnail image. It listens for clicks on
 * itself, offers each one to the action listener with the stored file, and runs the empty
 * onAttachItemClick when no listener is set or it returns false. setData stores the file and loads
 * the thumbnail; selection has no visual effect.
 */
package com.nd.module_birthdaywishes.view.widget.attachView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_birthdaywishes.model.surprise.content.BirthdayWishesFile;
import com.nd.module_birthdaywishes.sdk.util.avatar.SurpriseImageLoader;
import com.nd.module_birthdaywishes.view.widget.SquareRelativeLayout;
import com.nd.sdp.imapp.fix.Hack;

public class AttachVideoView extends SquareRelativeLayout implements View.OnClickListener, AttachViewFactory.AttachView {

    private AttachViewFactory.onAttachActionListener mAttachActionListener;
    private BirthdayWishesFile mAttachVideo;
    private ImageView mIvPhoto;

    public AttachVideoView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public AttachVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AttachVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.birthdaywishes_attach_video, this);

        mIvPhoto = (ImageView) findViewById(R.id.iv_photo);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        if (v == this) {
            if (null == mAttachActionListener || !mAttachActionListener.onAttachItemClick(this, mAttachVideo)) {
                onAttachItemClick();
            }
        }
    }

    @Override
    public void setData(BirthdayWishesFile data) {
        mAttachVideo = data;

        if (! TextUtils.isEmpty(mAttachVideo.getVideoThumbPath())) {
            SurpriseImageLoader.load(mIvPhoto, "file://" + mAttachVideo.getVideoThumbPath());
        }
    }

    @Override
    public void setAttachActionListener(AttachViewFactory.onAttachActionListener listener){
        mAttachActionListener = listener;
    }

    @Override
    public void onAttachItemClick() {

    }

    @Override
    public void setAttachSelected(boolean selected) {

    }
}
