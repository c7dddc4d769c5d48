/*
 * Shared base for action-bar buttons. The constructor inflates one icon-plus-name layout, fills it
 * from the subclass's getIconRes and getActionName, and routes clicks on the whole layout to
 * onActionClick. bindInfo and setBridge only store the microblog and the bridge, which subclasses
 * read when they are clicked.
 */
package com.nd.android.weiboui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 底部操作按钮的基类
 */
public abstract class BaseActionItem implements ActionItem {
    protected Context context;
    protected View rootView;
    protected ImageView iconView;
    protected TextView nameView;
    protected MicroblogActionBar.ActionBridge bridge;
    protected MicroblogInfoExt info;

    /**
     * The subclass hooks run inside this constructor, before any subclass field initialisers or
     * constructor body, so they may rely only on context, which is set first.
     */
    public BaseActionItem(Context context) {
        this.context = context;
        View containerView = View.inflate(context, R.layout.weibo_layout_item_view_more_action, null);
        initViews(containerView);
        bindRootView(containerView);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Unlike FooterItemView.bindRootView, a null view is rejected here with
     * IllegalArgumentException rather than ignored.
     */
    protected void bindRootView(View view) {
        if (view == null) {
            throw new IllegalArgumentException();
        }
        this.rootView = view;
        rootView.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                onActionClick();
            }
        });
    }

    @Override
    public void bindInfo(MicroblogInfoExt microblog) {
        this.info = microblog;
    }

    @Override
    public void setBridge(MicroblogActionBar.ActionBridge bridge) {
        this.bridge = bridge;
    }

    public void setActionName(String actionName) {
        if (nameView != null) {
            nameView.setText(actionName);
        }
    }

    /**
     * A negative id is ignored, which keeps the icon that was set earlier.
     */
    public void setIconRes(int srouceId) {
        if(srouceId >= 0) {
            iconView.setImageResource(srouceId);
        }
    }

    /**
     * Both views must exist in the inflated layout; getIconRes and getActionName supply the
     * initial icon and text.
     */
    private void initViews(View containerView) {
        iconView = (ImageView) containerView.findViewById(R.id.iv_more_action_icon);
        nameView = (TextView) containerView.findViewById(R.id.tv_more_action_name);
        iconView.setImageResource(getIconRes());
        nameView.setText(getActionName());
    }

    @Override
    public View getView() {
        return rootView;
    }

    /**
     * 操作的名字
     *
     * @return 设置的文字名称
     */
    abstract String getActionName();

    /**
     * 实际的操作指令
     */
    abstract void onActionClick();

    /**
     * 获取Item的icon资源图标
     *
     * @return 设置的图标ID
     */
    abstract int getIconRes();

}
