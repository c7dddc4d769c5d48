package com.nd.hy.android.elearning.h5container.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;

/**
 * The header of the web page: a back button, the title and an optional text button on the right.
 */
public class H5ContainerComHeaderView extends FrameLayout {

    private ImageButton mIbBack;
    private TextView mTvTitle;
    private TextView mTvRight;

    public H5ContainerComHeaderView(Context context) {
        this(context, null);
    }

    public H5ContainerComHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.e_h5container_com_header, this, true);
        mIbBack = (ImageButton) findViewById(R.id.h5container_header_back);
        mTvTitle = (TextView) findViewById(R.id.h5container_header_title);
        mTvRight = (TextView) findViewById(R.id.h5container_header_right);
    }

    public void setBackOnClickListener(OnClickListener onClickListener) {
        mIbBack.setOnClickListener(onClickListener);
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public void setRightText(int rightTitleRes) {
        mTvRight.setText(rightTitleRes);
        mTvRight.setVisibility(View.VISIBLE);
    }

    public void setRightOnClickListener(OnClickListener onClickListener) {
        mTvRight.setOnClickListener(onClickListener);
    }
}
