/*
 * Lays out a microblog's footer buttons in a horizontal container, in the order BottomMenuManager
 * lists them, and refreshes them when a microblog is bound. The constructor reads the share,
 * forward and favorite switches, sizes the container and builds every button once. Afterwards
 * updateAll stores the microblog and binds it to each item, while the narrower update methods
 * rebind only a subset. A click on the container itself strips the item click listeners when no
 * valid microblog is bound or the callback reports edit mode. The praise and up-step views and
 * their 1-based positions are kept for callers.
 */
package com.nd.android.weiboui.widget.weibo.footerView;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.business.BottomMenuManager;
import com.nd.android.weiboui.utils.weibo.WeiboViewUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class MicroblogFooter {
    /**
     * Supplied by the list owner; it is handed only to the forward, praise and up-step items, and
     * the container click handler asks it for edit mode.
     */
    public interface FooterCallback {
        void onResize(int pos, int height);

        boolean isNeedLocalForwardBroadcast();

        boolean isEditMode();
    }

    /**
     * Static, so all footers share them; each constructor overwrites them with BottomMenuManager's
     * current values before buildItems reads them.
     */
    private static boolean needShareFunction = false;
    private static boolean needForwardFunction = false;
    private static boolean needFavoriteFunction = false;

    protected Context context;
    protected LinearLayout container;
    protected FooterCallback callback;

    protected MicroblogInfoExt microblog;

    /**
     * Number of buttons added, not counting separators; buildItems resets it to zero first.
     */
    public int itemCount = 0;
    /**
     * 1-based position of the praise button among the added buttons, 0 if none was built.
     */
    private int praiseIndex = 0;
    private int upStepIndex = 0;
    private FooterItemPraiseView praiseView = null;
    private FooterItemUpStepView upStepView = null;

    protected boolean forceCloseSelectCircle = false;

    protected List<FooterItem2> items = new ArrayList<>();

    public int getPraiseIndex() {
        return praiseIndex;
    }

    /**
     * The container must already carry LayoutParams, because setupContainer writes their height
     * directly.
     */
    public MicroblogFooter(Context context, LinearLayout container, FooterCallback callback, boolean forceCloseSelectCircle) {
        this.context = context;
        this.container = container;
        this.callback = callback;
        this.forceCloseSelectCircle = forceCloseSelectCircle;

        needShareFunction = BottomMenuManager.isNeedShareFunction();
        needForwardFunction = BottomMenuManager.isNeedForwardFunction();
        needFavoriteFunction = BottomMenuManager.isNeedFavoriteFunction();
        setupContainer();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    private void setupContainer() {
        container.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // Any of three conditions disables item clicks: no microblog yet, an invalid one,
                // or edit mode. The listeners are set to null, and nothing in this class restores
                // them afterwards.
                if (microblog == null || WeiboViewUtils.isInvalidMicroblog(microblog) || (callback != null && callback.isEditMode())) {
                    for (FooterItem2 item : items) {
                        item.setOnClickListener(null);
                    }
                }
            }
        });
        ViewGroup.LayoutParams lp = container.getLayoutParams();
        lp.height = context.getResources().getDimensionPixelSize(R.dimen.weibo_view_microblog_footer_height);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);

        buildItems();
    }


    public final void updateAll(MicroblogInfoExt microblog) {
        // Stored only here; the other update methods leave it unchanged, so the container check
        // uses the microblog from the last updateAll.
        this.microblog = microblog;
        for (FooterItem2 proxy : items) {
            proxy.bindMicroblog(microblog);
        }
    }

    public final void updateExceptPraise(MicroblogInfoExt microblog) {
        for (FooterItem2 proxy : items) {
            // Skips the praise item, so its count keeps whatever the last full bind set.
            if (!(proxy instanceof FooterItemPraiseView)) {
                proxy.bindMicroblog(microblog);
            }
        }
    }

    public final void updateForward(MicroblogInfoExt microblog) {
        for (FooterItem2 proxy : items) {
            if (proxy instanceof FooterItemForwardView) {
                proxy.bindMicroblog(microblog);
            }
        }
    }

    private void buildItems() {
        FooterItem2 footerItemProxy = null;
        // Each name, in order, yields at most one button; unknown names add nothing, and neither
        // do forward, favorite or share when their switch is off.
        List<String> bottomItems = BottomMenuManager.getWeiboBottomMenuItems();
        itemCount = 0;

        final int size = bottomItems.size();
        for (int i = 0; i < size; i++) {
            String footerItem = bottomItems.get(i);
            if ("forward".equals(footerItem) && needForwardFunction) {
                footerItemProxy = new FooterItemForwardView(context);
                footerItemProxy.setCallback(callback);
            } else if ("favorite".equals(footerItem) && BottomMenuManager.isNeedFavoriteFunction()) {
                footerItemProxy = new FooterItemFavoriteView(context);
            } else if ("comment".equals(footerItem)) {
                footerItemProxy = new FooterItemCommentView(context);
            } else if ("praise".equals(footerItem)) {
                footerItemProxy = new FooterItemPraiseView(context);
                footerItemProxy.setCallback(callback);
                praiseView = (FooterItemPraiseView) footerItemProxy;
                // For example, the menu ["comment", "praise"] adds comment first, raising
                // itemCount to 1, so praiseIndex becomes 2.
                praiseIndex = itemCount + 1;
            } else if ("reward".equals(footerItem)) {
                footerItemProxy = new FooterItemRewardView(context);
            } else if ("share".equals(footerItem) && needShareFunction) {
                footerItemProxy = new FooterItemShareView(context);
            } else if ("top_tread".equalsIgnoreCase(footerItem)){
                footerItemProxy = new FooterItemUpStepView(context);
                footerItemProxy.setCallback(callback);
                upStepView = (FooterItemUpStepView) footerItemProxy;
                upStepIndex = itemCount+1;
            }
            if (footerItemProxy != null) {
                footerItemProxy.setForceCloseSelectCircle(forceCloseSelectCircle);
                items.add(footerItemProxy);

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                lp.weight = 1;

                // Compares against the added items, so separators only appear between added items.
                if (itemCount > 0) {
                    addBreakLine(container);
                }
                container.addView(footerItemProxy.getContentView(), lp);
                itemCount++;
            }
            // Reset on each pass so that an unrecognized name does not add the previous item
            // again.
            footerItemProxy = null;
        }
    }

    /**
     * Adds a divider 1 pixel wide, with its height from the break-line dimension, centred
     * vertically by the container's gravity.
     */
    private void addBreakLine(LinearLayout containerLl) {
        View breakLine = new View(context);
        breakLine.setBackgroundResource(R.drawable.weibo_item_bottom_seperator);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(1
                , context.getResources().getDimensionPixelSize(R.dimen.weibo_footer_break_line_height));

        containerLl.addView(breakLine, lp);
    }

    public int getItemCount() {
        return itemCount;
    }

    /**
     * Null when the menu had no praise entry; with duplicate entries it holds the last one built.
     */
    public FooterItemPraiseView getPraiseView() {
        return praiseView;
    }
    public FooterItemUpStepView getUpStepView() {
        return upStepView;
    }

    /**
     * 1-based like getPraiseIndex, and 0 when no up-step button was built.
     */
    public int getUpStepIndex() {
        return upStepIndex;
    }
}
