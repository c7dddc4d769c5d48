/*
 * Clickable frame holding one centered icon for a multi-picture layout choice. The icon is
 * resolved by drawable name from the bound LayoutBean, and the pressed icon is picked when chosen.
 * A click hands the current LayoutBean to the selection listener. setChoosed only stores the flag,
 * so setImageFromDrawbleId must be called afterwards to redraw.
 */
package com.nd.android.weiboui.widget.privilege;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nd.android.weiboui.bean.multipicture.LayoutBean;
import com.nd.android.weiboui.widget.SafeClickListener;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.weibo.WeiboConfig;

public class IconLayout extends FrameLayout {
    private ImageView iconView;

    private LayoutBean layoutBean = null;
    private boolean chosen = false;
    private OnLayoutSelectedListener stateListener;

    public static interface OnLayoutSelectedListener {
        void onLayoutSelected(LayoutBean layoutBean);
    }

    public IconLayout(Context context, @NonNull LayoutBean bean, @Nullable OnLayoutSelectedListener stateChangedListener) {
        super(context);
        // initView runs before the bean is stored, so the icon stays empty until
        // setImageFromDrawbleId is called.
        initView(context);
        this.layoutBean = bean;
        this.stateListener = stateChangedListener;
        setOnClickListener(clickListener);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setLayoutBean(LayoutBean layoutBean) {
        this.layoutBean = layoutBean;
    }

    private void initView(Context context) {
        iconView = new ImageView(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        iconView.setScaleType(ImageView.ScaleType.CENTER);
        iconView.setLayoutParams(layoutParams);
        addView(iconView);
    }

    public void setImageFromDrawbleId() {
        // Both icon names must be present even though only one is used for a given state;
        // otherwise the icon is left unchanged.
        if (layoutBean == null || TextUtils.isEmpty(layoutBean.getIcon()) || TextUtils.isEmpty(layoutBean.getPressedIcon())) {
            return;
        }

        // The name without ".png" is looked up as a drawable in the app package, e.g. "a.png"
        // becomes "a".
        String imageName = chosen ? layoutBean.getPressedIcon().replace(".png", "") : layoutBean.getIcon().replace(".png", "");
        int resId = WeiboConfig.appContext.getResources().getIdentifier(imageName, "drawable", WeiboConfig.appContext.getPackageName());
        // getIdentifier returns 0 when no drawable has that name, in which case the current
        // background stays.
        if (resId != 0) {
            //设置图片
            Drawable drawable = getResources().getDrawable(resId);
            iconView.setBackgroundDrawable(drawable);
        }
    }

    public void setChoosed(boolean chosen) {
        this.chosen = chosen;
    }

    public void setListener(OnLayoutSelectedListener listener) {
        this.stateListener = listener;
    }

    public LayoutBean getLayoutBean() {
        return layoutBean;
    }

    private SafeClickListener clickListener = new SafeClickListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        protected void onSafeClick(View v) {
            if (stateListener != null) {
                // layoutBean is read at click time, so a later setLayoutBean changes what is
                // reported.
                stateListener.onLayoutSelected(layoutBean);
            }
        }
    };
}
