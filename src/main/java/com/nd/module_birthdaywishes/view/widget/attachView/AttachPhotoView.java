/*
 * A square tile showing an attached photo with a close button. Tapping the photo offers the file
 * to the listener's onAttachItemClick, tapping close offers it to onAttachDelete, and in either
 * case a missing or declining listener leads to the empty onAttachItemClick. setData stores the
 * file and loads its image through SurpriseImageLoader.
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

public class AttachPhotoView extends SquareRelativeLayout implements View.OnClickListener, AttachViewFactory.AttachView {

    private ImageView mIvPhoto;
    private ImageView mIvClosePhoto;
    private AttachViewFactory.onAttachActionListener mAttachActionListener;
    private BirthdayWishesFile mPhotoFile;

    public AttachPhotoView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public AttachPhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AttachPhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.birthdaywishes_attach_photo, this);

        mIvPhoto = (ImageView) findViewById(R.id.iv_photo);
        mIvClosePhoto = (ImageView) findViewById(R.id.iv_photo_close);
        // Listeners sit on the two child images, not on the tile itself, so taps elsewhere on the
        // tile are not handled here.
        mIvClosePhoto.setOnClickListener(this);
        mIvPhoto.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Both children share this listener, so the view id decides which action is reported.
        final int vId = v.getId();
        if (vId == R.id.iv_photo){
            if (null == mAttachActionListener || !mAttachActionListener.onAttachItemClick(this, mPhotoFile)) {
                onAttachItemClick();
            }
        } else if (vId == R.id.iv_photo_close){
            if (null == mAttachActionListener || !mAttachActionListener.onAttachDelete(mPhotoFile)) {
                onAttachItemClick();
            }
        }
    }

    @Override
    public void setData(BirthdayWishesFile data) {
        mPhotoFile = data;
        // A null or empty path skips loading and leaves whatever image was shown before; data
        // itself must not be null.
        if (! TextUtils.isEmpty(mPhotoFile.getPath())) {
            String path = mPhotoFile.getPath().equals("default_cover") ? "file:///android_asset/birthdaywishes/birthdaywishes_publish_default_image.jpg" : "file://" + mPhotoFile.getPath();
            SurpriseImageLoader.load(mIvPhoto, path);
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
