/*
 * A square tile for a voice recording that shows its duration as text over a fixed background
 * color. Clicks on the tile are offered to the action listener with the stored file, and an
 * unhandled click goes to the empty onAttachItemClick. The duration text reflects the recording
 * only after setData runs, and its data must not be null.
 */
package com.nd.module_birthdaywishes.view.widget.attachView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_birthdaywishes.model.surprise.content.BirthdayWishesFile;
import com.nd.module_birthdaywishes.view.widget.SquareRelativeLayout;
import com.nd.sdp.imapp.fix.Hack;

public class AttachRecordView extends SquareRelativeLayout implements View.OnClickListener, AttachViewFactory.AttachView {

    private AttachViewFactory.onAttachActionListener mAttachActionListener;
    private BirthdayWishesFile mAttachRecord;
    private TextView mTvDuration;

    public AttachRecordView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public AttachRecordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AttachRecordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.birthdaywishes_attach_record, this);
        setBackgroundResource(R.color.birthdaywishes_recorder_attachview_bg);

        mTvDuration = (TextView) findViewById(R.id.tvDuration);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        if (v == this) {
            if (null == mAttachActionListener || !mAttachActionListener.onAttachItemClick(this, mAttachRecord)) {
                onAttachItemClick();
            }
        }
    }

    @Override
    public void setData(BirthdayWishesFile data) {
        mAttachRecord = data;

        // getDura() is divided by 1000 with integer truncation and clamped at 0, e.g. 2500 gives 2
        // and -1500 gives 0; the text is that number followed by a double quote, such as 2".
        long duration = Math.max(mAttachRecord.getDura() / 1000, 0);
        mTvDuration.setText(duration + "\"");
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
