/*
 * A square tile for adding a photo, built like the add-cover tile but with its own layout and
 * background selector. Clicks on the tile are offered to the action listener together with the
 * stored file, and fall back to the empty onAttachItemClick when there is no listener or it
 * declines. setData keeps the file without showing anything from it.
 */
package com.nd.module_birthdaywishes.view.widget.attachView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.module_birthdaywishes.model.surprise.content.BirthdayWishesFile;
import com.nd.module_birthdaywishes.view.widget.SquareRelativeLayout;
import com.nd.sdp.imapp.fix.Hack;

public class AttachAddPhotoView extends SquareRelativeLayout implements View.OnClickListener, AttachViewFactory.AttachView {

    private AttachViewFactory.onAttachActionListener mAttachActionListener;
    private BirthdayWishesFile mAttachAddPhoto;

    public AttachAddPhotoView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public AttachAddPhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AttachAddPhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Reached from all three constructors via this(...), so initView runs once per instance.
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.birthdaywishes_attach_add_photo, this);
        setBackgroundResource(R.drawable.birthdaywishes_selector_bg_add_photo);

        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        if (v == this) {
            // Short-circuit order matters: the listener is only called when non-null, and a true
            // result stops the fallback.
            if (null == mAttachActionListener || !mAttachActionListener.onAttachItemClick(this, mAttachAddPhoto)) {
                onAttachItemClick();
            }
        }
    }

    @Override
    public void setData(BirthdayWishesFile data) {
        mAttachAddPhoto = data;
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
