/*
 * Abstract vertical list row for one alarm business. The constructor inflates alarm_item_business
 * into the view, forces match-parent width and wrap-content height, and then installs a click
 * listener that forwards to the subclass's doOnClick. Subclasses supply the title and click
 * action. Callers fill the title with setData and choose the divider with setDividerStyle
 * according to the row's position.
 */
package com.nd.android.im.remind.ui.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.im.remind.sdk.domainModel.IAlarmBusiness;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

public abstract class AlarmBusinessItemView extends LinearLayout {

    private TextView mTvTitle;
    private View mDividerDark;
    private View mDividerLight;

    public AlarmBusinessItemView(final Context context) {
        super(context);
        // Both hooks run inside the super constructor chain, so overrides of them run before any
        // subclass field initializers.
        initView();
        initEvent();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @DrawableRes
    protected abstract int getIconResId();

    @NonNull
    protected abstract String getItemTitle();

    protected abstract void doOnClick();

    protected void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.alarm_item_business, this, true);

        // Usually null at construction because the view is not attached yet, so new params are
        // created; existing params are just resized.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);

        setOrientation(LinearLayout.VERTICAL);
        // These lookups require the inflated layout to hold tv_title and both divider ids.
        mTvTitle = (TextView) this.findViewById(R.id.tv_title);
        mDividerDark = this.findViewById(R.id.view_divider_dark);
        mDividerLight = this.findViewById(R.id.view_divider_light);
    }

    protected void initEvent() {
        setOnClickListener(new OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                doOnClick();
            }
        });
    }

    public void setData(IAlarmBusiness data) {
        // The title text comes from the subclass through getItemTitle.
        mTvTitle.setText(getItemTitle());
    }

    /**
     * Exactly one divider shows: the light one on the last row and the dark one on every other
     * row.
     */
    void setDividerStyle(boolean isLastItem) {
        mDividerDark.setVisibility(isLastItem ? GONE : VISIBLE);
        mDividerLight.setVisibility(isLastItem ? VISIBLE : GONE);
    }
}
