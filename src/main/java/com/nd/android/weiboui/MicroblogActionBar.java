/*
 * Builds a horizontal row of action buttons for one microblog inside a caller-supplied
 * LinearLayout. The constructor creates the items in a fixed order: share if enabled, then the
 * configured menu items, then delete or report depending on ownership. It gives each item the same
 * bridge and adds each view with equal weight. Items do not receive the microblog until bindInfo
 * is called, so item clicks find no microblog before then; bindInfo also rebinds every item when
 * the microblog changes.
 */
package com.nd.android.weiboui;

import android.content.Context;
import android.widget.LinearLayout;

import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.business.ActionMenuManager;
import com.nd.android.weiboui.business.BottomMenuManager;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.weibo.WeiboConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Action bar with actions(share, like.. etc) on precise microblog.
 */
public class MicroblogActionBar {
    protected LinearLayout containerLayout;
    protected Context context;
    protected ActionBridge bridge;
    protected List<ActionItem> items = new ArrayList<ActionItem>();
    protected MicroblogInfoExt info;

    public MicroblogActionBar(Context context, MicroblogInfoExt microblogInfoExt, LinearLayout containerLl,
            ActionBridge bridge) {
        // A null bridge is allowed, because the items check it before use.
        if (containerLl == null || microblogInfoExt == null) {
            throw new IllegalArgumentException();
        }
        this.context = context;
        this.containerLayout = containerLl;
        this.bridge = bridge;
        this.info = microblogInfoExt;

        setupContainer();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Bind microblog info to actions displayed in action bar
     *
     * @param microblogInfo microblog needs to act onto
     */
    public void bindInfo(MicroblogInfoExt microblogInfo) {
        this.info = microblogInfo;
        // This also refreshes the favorite label, since FavoriteItem reads its state in bindInfo.
        for (ActionItem proxy : items) {
            proxy.bindInfo(microblogInfo);
        }
    }

    private void setupContainer() {

        containerLayout.setOrientation(LinearLayout.HORIZONTAL);
        addActionItems();
    }

    private void addActionItems() {
        addShareItem();
        ActionMenuManager actionMenuManager = ActionMenuManager.INSTANCE;
        // Configuration strings are matched exactly. callTop adds a CallPraiseItem, favorite adds
        // a FavoriteItem only when isFavoriteBottomMenuConfig is true, and any other value is
        // skipped; a repeated value adds another item.
        for (String settingItem : ActionMenuManager.getActionMenuItems()) {
            ActionItem proxy = null;
            switch (settingItem) {
                case "callTop":
                    proxy = new CallPraiseItem(context);
                    break;
                case "favorite":
                    if(ActionMenuManager.isFavoriteBottomMenuConfig()) {
                        proxy = new FavoriteItem(context);
                    }
                    break;
                default:
                    break;
            }
            if (proxy != null) {
                items.add(proxy);
            }
        }
        addOwnerItem();
        layoutItems();
    }

    private void addShareItem() {
        BottomMenuManager bottomMenuManager = BottomMenuManager.INSTANCE;
        if (BottomMenuManager.isNeedShareFunction()) {
            ShareItem view = new ShareItem(context);
            items.add(view);
        }
    }

    private void addOwnerItem() {
        ActionItem proxy;
        // Ownership is decided from the uid at construction, so a later bindInfo with another
        // author does not swap delete and report.
        if (info.getUid() == WeiboConfig.getCurrentUid()) {
            proxy = new DeleteItem(context);
        } else {
            proxy = new ReportItem(context);
        }
        items.add(proxy);
    }

    private void layoutItems() {
        for (ActionItem proxy : items) {
            proxy.setBridge(bridge);
            // Zero width with the same weight of 2 on every item splits the row evenly, so three
            // items each take a third.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.weight = 2.0f;
            containerLayout.addView(proxy.getView(), lp);
        }
    }

    /***
     * Bridge to intercept action processing; returning true skips the default action
     */
    public interface ActionBridge {
        boolean canCallPraise();

        boolean canFavorite();

        boolean canShare();

        boolean canReport();

        boolean canDelete();
    }
}
