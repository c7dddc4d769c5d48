/*
 * Base for comment footer buttons. The constructor inflates an icon-plus-count layout, sets the
 * subclass's icon and routes root clicks to onFooterClick. bindComment stores the comment and
 * shows getCount through showCount, which subclasses may override. setIconView and setCountView
 * let a subclass with its own layout point these fields at other views.
 */
package com.nd.android.weiboui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.weiboui.bean.MicroblogCommentExt;
import com.nd.android.weiboui.utils.weibo.WeiboViewUtils;
import com.nd.android.weiboui.widget.weibo.footerView.MicroblogFooter;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

public abstract class FooterItemView implements CommentItemView {
    protected Context context;
    protected View rootView;
    protected ImageView iconView;
    protected TextView countView;
    protected MicroblogCommentExt comment;
    protected MicroblogFooter.FooterCallback footerCallback;
    protected boolean flagged = false;

    /**
     * getIconRes runs inside this constructor, before the subclass's fields and constructor body
     * are set up, so it must not depend on them.
     */
    public FooterItemView(Context context) {
        this.context = context;
        View contentView = View.inflate(context, R.layout.weibo_layout_footer_item_view, null);
        initViews(contentView);
        bindRootView(contentView);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Views are looked up in the given layout before bindRootView stores that layout as rootView.
     */
    private void initViews(View contentView) {
        iconView = (ImageView) contentView.findViewById(R.id.iv_footer_icon);
        countView = (TextView) contentView.findViewById(R.id.tv_footer_count);
        iconView.setImageResource(getIconRes());
    }

    /**
     * A null view is ignored and leaves rootView unchanged; a later call with another view
     * replaces rootView.
     */
    protected void bindRootView(View contentView) {
        if (contentView != null) {
            rootView = contentView;
            rootView.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    onFooterClick();
                }
            });
        }
    }

    protected void setIconView(ImageView iconIv) {
        this.iconView = iconIv;
    }

    protected void setCountView(TextView numTv) {
        this.countView = numTv;
    }

    /**
     * 绑定评论数据
     *
     * @param comment 评论数据
     */
    @Override
    public void bindComment(MicroblogCommentExt comment) {
        // The comment is stored before getCount runs, since subclasses read it there.
        this.comment = comment;
        showCount(getCount());
    }

    /**
     * 设置计数并展示,为0时不显示
     *
     * @param num 计数
     */
    public void showCount(long num) {
        if (countView != null) {
            // A zero or negative count hides the view; positive values are formatted by
            // WeiboViewUtils.formatCount.
            if (num > 0) {
                countView.setVisibility(View.VISIBLE);
                countView.setText(WeiboViewUtils.formatCount(num));
            } else {
                countView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置操作状态
     */
    public void setState(boolean positive) {
        if (iconView == null) {
        }
    }

    @Override
    public View getItemView() {
        return rootView;
    }

    /**
     * 标签文字
     *
     * @return 显示的文字
     */
    abstract String getLabel();

    /**
     * 图标资源
     *
     * @return 设置的图标ID
     */
    abstract int getIconRes();

    /**
     * 显示的计数
     *
     * @return 计数
     */
    abstract long getCount();

    /**
     * 点击后的实际操作
     */
    abstract void onFooterClick();
}
