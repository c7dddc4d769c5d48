/*
 * Favorite (collect) toggle button. bindInfo reads the microblog's favorite flag and switches the
 * label and icon between collect and cancel-collect. A click that the bridge's canFavorite does
 * not veto hands the microblog to a lazily created MicroblogFavoriteHelper for toggling.
 */
package com.nd.android.weiboui;

import android.content.Context;

import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 收藏 item
 */
public class FavoriteItem extends BaseActionItem {
    /**
     * Mirrors the bound microblog's favorite state as of the last bindInfo; it is false when no
     * favorite info exists.
     */
    private boolean favorited;
    private MicroblogFavoriteHelper favoriteHandler;


    @Override
    public void bindInfo(MicroblogInfoExt microblog) {
        super.bindInfo(microblog);
        if (info != null && info.getFavoriteInfo() != null) {
            favorited = info.getFavoriteInfo().isFavorite();
        } else {
            favorited = false;
        }
        updateFavoriteLabel();
    }

    protected void updateFavoriteLabel() {
        if (favorited) {
            setActionName(context.getString(R.string.weibo_cancel_collect));
            setIconRes(R.drawable.general_bottom_button_nocollect);
        } else {
            setActionName(context.getString(R.string.weibo_collect));
            setIconRes(R.drawable.general_bottom_button_collect);
        }
    }


    public FavoriteItem(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    String getActionName() {
        return context.getString(R.string.weibo_collect);
    }

    /**
     * Called from the base constructor before bindInfo, while favorited is still false, so the
     * collect icon shows first.
     */
    @Override
    int getIconRes() {
        return favorited ? R.drawable.general_bottom_button_nocollect : R.drawable.general_bottom_button_collect;
    }

    @Override
    void onActionClick() {
        if (bridge != null && bridge.canFavorite()) {
            return;
        }

        // The helper is built once, on the first click; the label and icon change only through
        // bindInfo.
        if (info != null) {
            if (favoriteHandler == null) {
                favoriteHandler = new MicroblogFavoriteHelper() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onFavoriteChanged() {
                    }
                };
            }
            favoriteHandler.toggleFavorite(context, info);
        }

    }
}
