/*
 * A square tile showing a record cover image with a selection mark. Clicks anywhere on the tile go
 * to the action listener with the stored file, and fall back to the empty onAttachItemClick when
 * unhandled. setData loads the cover image, and setAttachSelected is the only method here that
 * changes the mark's visibility.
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

public class AttachRecordCoverView extends SquareRelativeLayout implements View.OnClickListener, AttachViewFactory.AttachView {

    private AttachViewFactory.onAttachActionListener mAttachActionListener;
    private BirthdayWishesFile mCoverFile;
    private ImageView mIvCover;
    private ImageView mIvSelected;

    public AttachRecordCoverView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public AttachRecordCoverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AttachRecordCoverView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.birthdaywishes_attach_record_cover, this);
        mIvCover = (ImageView) findViewById(R.id.iv_cover);
        // The mark's visibility comes from the inflated layout until setAttachSelected is first
        // called.
        mIvSelected = (ImageView) findViewById(R.id.iv_cover_selected);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        if (v == this) {
            if (null == mAttachActionListener || !mAttachActionListener.onAttachItemClick(this, mCoverFile)) {
                onAttachItemClick();
            }
        }
    }

    @Override
    public void setData(BirthdayWishesFile data) {
        mCoverFile = data;
        if (! TextUtils.isEmpty(mCoverFile.getPath())) {
            String path = mCoverFile.getPath().equals("default_cover") ? "file:///android_asset/birthdaywishes/birthdaywishes_publish_default_image.jpg" : "file://" + mCoverFile.getPath();
            SurpriseImageLoader.load(mIvCover, path);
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

        if (selected) {
            mIvSelected.setVisibility(VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the mark takes no layout space when unselected.
            mIvSelected.setVisibility(GONE);
        }
    }
}
