/*
 * The footer button for favorites reflects and toggles the favorite state of the bound microblog.
 * bindMicroblog reads the favorite flag into setPositive, which swaps the icon between the chosen
 * and normal drawables. A tap is refused with a toast when the publish type is not 0. Otherwise
 * the tap goes to a helper that is created on the first allowed tap and reused after that. The
 * helper's onFavoriteChanged callback calls bindMicroblog again, so the icon follows the new
 * state.
 */
package com.nd.android.weiboui.widget.weibo.footerView;

import android.content.Context;

import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.MicroblogFavoriteHelper;
import com.nd.android.weiboui.utils.common.ToastPopupUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.social.rbac.aspect.annotation.RbacCheck;

/**
 * 微博底部 转发/评论/赞等控件 用于收藏
 * 
 */
public final class FooterItemFavoriteView extends FooterItemBase {

    /**
     * This is null until the first permitted tap and is then kept for every later tap on this
     * view.
     */
    private MicroblogFavoriteHelper favoriteTask;

    public FooterItemFavoriteView(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void bindMicroblog(MicroblogInfoExt microblog) {
        super.bindMicroblog(microblog);
        // When there is no favorite info, the item is shown as not favorited.
        boolean isCollect = false;
        if (this.microblog.getFavoriteInfo() != null) {
            isCollect = this.microblog.getFavoriteInfo().isFavorite();
        }
        setPositive(isCollect);
    }

    @Override
    String getCountText() {
        return context.getString(R.string.weibo_collect);
    }

    @Override
    int getIconResId() {
        return R.drawable.social_weibo_icon_collect_normal;
    }

    @Override
    long getCount2() {
        // When there is no favorite info, the count is 0.
        return microblog.getFavoriteInfo() != null ? microblog.getFavoriteInfo().getCount() : 0;
    }

    // The permission check is woven around this method by the RBAC aspect.
    @RbacCheck(code = "com.nd.social.weibo_interaction_favorate_button", componentId = "com.nd.social.weibo")
    @Override
    void onFooterItemClick() {
        // Any publish type other than 0 only shows the privacy toast, and the helper is never
        // created or called.
        if (microblog.getPublishType() != 0) {
            ToastPopupUtils.showShortToast(context, context.getString(R.string.weibo_privacy_forbid_collect));
        } else {
            if (favoriteTask == null) {
                favoriteTask = new MicroblogFavoriteHelper() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onFavoriteChanged() {
                        // Rebinding re-reads the favorite info and calls setPositive, which
                        // refreshes the icon after the toggle.
                        bindMicroblog(microblog);
                    }
                };
            }
            favoriteTask.toggleFavorite(context, microblog);
        }
    }

    @Override
    public void setPositive(boolean positive) {
        super.setPositive(positive);
        // The normal drawable is the same one getIconResId returns, so the unselected look matches
        // the initial icon.
        iconView.setImageResource(positive ? R.drawable.social_weibo_icon_collect_chose : R.drawable.social_weibo_icon_collect_normal);
    }

}
