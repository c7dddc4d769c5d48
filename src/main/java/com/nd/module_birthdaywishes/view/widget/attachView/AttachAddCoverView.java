/*
 * A square tile for adding a record cover: it inflates its layout and background once at
 * construction and listens for clicks on itself. A click goes to the listener first, with the
 * stored file; only when no listener is set or it returns false does the view's own
 * onAttachItemClick run, which does nothing here. setData only stores the file, and selection has
 * no visual effect.
 */
package com.nd.module_birthdaywishes.view.widget.attachView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.module_birthdaywishes.model.surprise.content.BirthdayWishesFile;
import com.nd.module_birthdaywishes.view.widget.SquareRelativeLayout;
import com.nd.sdp.imapp.fix.Hack;

public class AttachAddCoverView extends SquareRelativeLayout implements View.OnClickListener, AttachViewFactory.AttachView {

    private AttachViewFactory.onAttachActionListener mAttachActionListener;
    private BirthdayWishesFile mAttachAddCover;

    public AttachAddCoverView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public AttachAddCoverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AttachAddCoverView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Every constructor ends here through the this(...) chain, so the layout is inflated
        // exactly once per instance.
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.birthdaywishes_attach_add_record_cover, this);
        setBackgroundResource(R.drawable.birthdaywishes_selector_bg_add_record_cover);

        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        if (v == this) {
            if (null == mAttachActionListener || !mAttachActionListener.onAttachItemClick(this, mAttachAddCover)) {
                onAttachItemClick();
            }
        }
    }

    @Override
    public void setData(BirthdayWishesFile data) {
        mAttachAddCover = data;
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
