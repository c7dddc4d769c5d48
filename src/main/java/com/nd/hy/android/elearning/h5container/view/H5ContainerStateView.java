package com.nd.hy.android.elearning.h5container.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.nd.app.factory.tbdx.R;

/**
 * Stands over the web page while it loads; showContent hides it.
 */
public class H5ContainerStateView extends FrameLayout {

    private String mLoadFailText;

    public H5ContainerStateView(Context context) {
        this(context, null);
    }

    public H5ContainerStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.e_h5container_state, this, true);
    }

    /**
     * The text shown when loading fails is the container's own default.
     */
    public void setLodingFailDefaultString() {
        mLoadFailText = getContext().getString(R.string.e_h5container_load_fail);
    }

    public void showContent() {
        setVisibility(View.GONE);
    }
}
