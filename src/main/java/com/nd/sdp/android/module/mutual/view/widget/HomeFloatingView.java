/*
 * Floating home-screen icon that loads its image from an EleFloatIconInfo and opens that info's
 * cmp route when the image is tapped. Each constructor inflates the same layout into this
 * FrameLayout and wires the click handler, so the child views exist right after construction.
 * updateIcon stores the info and also shows or hides the whole view, whereas bindInfo only stores
 * it; gotoPage always uses whichever info was stored last.
 */
package com.nd.sdp.android.module.mutual.view.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.frame.EleAppFactory;
import com.nd.sdp.android.module.mutual.model.EleFloatIconInfo;

/**
 * 首页悬浮图标自定义View
 */
public class HomeFloatingView extends FrameLayout {

    private ImageView mDvFloatImg;
    private ImageView mDvImgLoading;
    private Context mContext;
    /**
     * null until bindInfo or updateIcon is called; gotoPage does nothing while it is null.
     */
    private EleFloatIconInfo mFloatIconInfo;

    private void initView() {
        mDvFloatImg = (ImageView) findViewById(R.id.mf_dv_float_img);
        mDvImgLoading = (ImageView) findViewById(R.id.mf_dv_loading);
        mDvFloatImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoPage();
            }
        });
    }

    public HomeFloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        //在构造函数中将Xml中定义的布局解析出来。
        LayoutInflater.from(context).inflate(R.layout.ele_mf_layout_float_view, this, true);
        initView();
    }

    public HomeFloatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        //在构造函数中将Xml中定义的布局解析出来。
        LayoutInflater.from(context).inflate(R.layout.ele_mf_layout_float_view, this, true);
        initView();
    }

    public HomeFloatingView(Context context) {
        super(context);
        mContext = context;
        //在构造函数中将Xml中定义的布局解析出来。
        LayoutInflater.from(context).inflate(R.layout.ele_mf_layout_float_view, this, true);
        initView();
    }

    public void bindInfo(EleFloatIconInfo info) {
        mFloatIconInfo = info;
    }

    /**
     * 更新悬浮icon视图
     * @param info 浮标信息
     */
    public void updateIcon(EleFloatIconInfo info) {
        // info must not be null, since its show type is read right away.
        bindInfo(info);
        // Only show type 1 displays the icon; any other value hides the view and takes no space.
        if(info.getShowType() == 1){
            setVisibility(View.VISIBLE);
            // A null icon URL keeps whatever image is shown now, the layout's own or a previous
            // one.
            if(info.getIconUrl() != null){
                // The default icon is shown while loading and also if loading fails, and the new
                // image cross-fades in.
                Glide.with(mContext)
                .load(Uri.parse(info.getIconUrl()))
                .placeholder(R.drawable.ele_mf_icon_float_default)
                .error(R.drawable.ele_mf_icon_float_default)
                .crossFade()
                .into(mDvFloatImg) ;
                mDvFloatImg.setTag(info.getIconUrl());
            }
        }else {
            setVisibility(View.GONE);
        }

    }

    public void gotoPage() {
        // Without stored info or a cmp URL the tap does nothing.
        if(mFloatIconInfo  !=  null
            && mFloatIconInfo.getCmpUrl()  !=  null ){
            // The cmp URL is passed on as it is; nothing is URL-encoded here.
            String encodeUri = mFloatIconInfo.getCmpUrl();
            EleAppFactory.getInstance().goPage(mContext, encodeUri);
        }
    }
}
