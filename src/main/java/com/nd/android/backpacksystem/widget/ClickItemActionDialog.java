/*
 * Shows a full-screen dialog with one backpack item's details and optional use and send buttons.
 * setData must be called after construction and before showing; it resolves the item's type from
 * BackpackSystemData and fills the views through updateView. One click listener routes the use
 * button to onUseGiftClick, which checks the network, opens the type's configured use URL with
 * item parameters and logs an event. It routes the send button to onSendGiftClick, which logs an
 * event and opens a contact chooser. Tapping the outer frame or pressing back announces the
 * closing for accessibility.
 */
package com.nd.android.backpacksystem.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.backpacksystem.activity.BackpackComponent;
import com.nd.android.backpacksystem.helper.BackpackImageLoader;
import com.nd.android.backpacksystem.helper.CommUtil;
import com.nd.android.backpacksystem.helper.ToastUtils;
import com.nd.android.backpacksystem.sdk.bean.Item;
import com.nd.android.backpacksystem.sdk.bean.ItemType;
import com.nd.android.backpacksystem.sdk.helper.BackpackSystemData;
import com.nd.android.im.orgtree_adapter.OrgTreeAdapterManager;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.cq.commonres.user.UserAdapterHelper;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.social.rbac.aspect.annotation.RbacCheck;

import java.util.HashMap;

public class ClickItemActionDialog extends Dialog {

    /**
     * Resolved in setData from the item's type id; updateView and useItem read it.
     */
    private ItemType itemType;

    private Context context;

    private View contentView;
    private Button useButton, sendButton;

    private Item item;
    private boolean showActions;
    /**
     * Cached group id; group 3 relabels the use button as "open".
     */
    private int itemGroupId;

    /**
     * Clicks from any other id, such as bp_content_ll, match no branch and do nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btnUseGift) {
                onUseGiftClick();
            } else if (id == R.id.btnSendGift) {
                onSendGiftClick();
            } else if (id == R.id.bp_parent_fl) {
                // The announcement is made before dismiss, while the view is still attached, so
                // screen readers report the closing.
                findViewById(R.id.bp_parent_fl).announceForAccessibility(getContext().getString(R.string.bp_read_dialog_has_closed));
                dismiss();
            }
        }
    };

    public ClickItemActionDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.bp_dlg_click_item_action);
        // Both dimensions fill the parent, so the outer frame covers the screen and a tap outside
        // the content lands on bp_parent_fl.
        getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        this.context = context;
        // bindListeners uses findViewById, so it must run after setContentView.
        bindListeners();
    }

    public void setData(Item item, boolean showActions) {
        this.item = item;

        // The lookup result is used directly on the next line, so the type must be known to
        // BackpackSystemData.
        itemType = BackpackSystemData.INSTANCE.getItemType(this.item.getItemTypeId());

        itemGroupId = itemType.getItemGroupId();

        this.showActions = showActions;

        updateView();
    }

    private void bindListeners() {
        useButton = (Button) findViewById(R.id.btnUseGift);
        sendButton = (Button) findViewById(R.id.btnSendGift);
        contentView = findViewById(R.id.bp_parent_fl);

        useButton.setOnClickListener(clickListener);
        sendButton.setOnClickListener(clickListener);
        contentView.setOnClickListener(clickListener);
        // Giving the content area a listener lets it take its own taps, so they are not handled as
        // taps on the outer frame that close the dialog.
        findViewById(R.id.bp_content_ll).setOnClickListener(clickListener);

        // Posted once from the constructor. After 100 ms it labels the image for screen readers
        // and sends an accessibility-focus event for the name.
        findViewById(R.id.bp_content_ll).postDelayed(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.ivGiftImage).setContentDescription(getContext().getString(R.string.bp_picture));
                findViewById(R.id.tvGiftName).sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
            }
        }, 100);

        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    findViewById(R.id.bp_parent_fl).announceForAccessibility(getContext().getString(R.string.bp_read_dialog_has_closed));
                }
                // Returning false lets the dialog's default back handling go on and cancel it
                // after the announcement.
                return false;
            }
        });
    }

    private void updateView() {
        ImageView iconView = (ImageView) findViewById(R.id.ivGiftImage);
        // The placeholder is shown until, or instead of, the loaded icon.
        iconView.setImageResource(R.drawable.bp_icon_gift_normal);

        if (!TextUtils.isEmpty(itemType.getIconPath())) {
            BackpackImageLoader.loadByDentryId(context, iconView, itemType.getIconPath());
        }

        TextView nameView = (TextView) findViewById(R.id.tvGiftName);

        String name = itemType.getTitle();
        if (!TextUtils.isEmpty(name)) {
            nameView.setText(name);
        } else {
            nameView.setText("");
        }

        // 不显示物品来源
        TextView tv_gift_src = (TextView) findViewById(R.id.tv_gift_src);
        // INVISIBLE keeps the source line's space in the layout while hiding it.
        tv_gift_src.setVisibility(View.INVISIBLE);

        TextView totalView = (TextView) findViewById(R.id.tvGiftTotal);
        // Only an amount of exactly 0 hides the count; any other value is shown as is.
        if (item.getAmount() != 0) {
            totalView.setVisibility(View.VISIBLE);
            totalView.setText(String.valueOf(item.getAmount()));
        } else {
            totalView.setVisibility(View.INVISIBLE);
        }

        TextView contentView = (TextView) findViewById(R.id.tvGiftContent);
        String content = "";
        // 物品组6显示物品码，其余显示物品说明
        if (itemType.getItemGroupId() == 6) {
            content = item.getCode();
        } else {
            content = itemType.getNote();
        }
        if (!TextUtils.isEmpty(content)) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(content);
        } else {
            contentView.setVisibility(View.INVISIBLE);
        }

        // Both buttons start hidden and stay hidden when showActions is false.
        useButton.setVisibility(View.GONE);
        sendButton.setVisibility(View.GONE);
        if (showActions) {

            // A flag value of 2 hides a button, and any other value shows it.
            if (itemType.getUseButtonShowFlag() == 2) {
                useButton.setVisibility(View.GONE);
            } else {
                if (itemGroupId == 3) {
                    useButton.setText(R.string.bp_open);
                } else {
                    useButton.setText(R.string.bp_use);
                }
                useButton.setVisibility(View.VISIBLE);
            }
            if (itemType.getSendButtonShowFlag() == 2) {
                sendButton.setVisibility(View.GONE);
            } else {
                sendButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Carries an RbacCheck for the send_item code. It logs an event with the item and type ids
     * before opening a chooser.
     */
    @RbacCheck(componentId = "com.nd.social.backpack", code = "com.nd.social.backpack.send_item")
    final void onSendGiftClick() {
        HashMap data = new HashMap<>();
        data.put("itemId", item.getItemId());
        data.put("itemTypeId", item.getItemTypeId());

        CommUtil.sendCustomEvent(getContext(), "social_backpack_item_list_send_item", data);

        UserAdapterHelper.getCurrentUserUid();
        final Activity activity = StyleUtils.contextWrapperToActivity(context);
        if (isImComponentAvailable()) {
            // When the IM component is registered, its contact chooser opens with request code 2
            // on the host activity. Otherwise the org-tree node selector below is used.
            AppFactory.instance().goPageForResult(new PageUri("cmp://com.nd.social.im/contact_choose"), new ICallBackListener() {
                @Override
                public int getRequestCode() {
                    return 2;
                }

                @Override
                public Activity getActivityContext() {
                    return activity;
                }
            });
        } else {
            OrgTreeAdapterManager.getInstances().getUcOrgAdapter().startSelNodesActivity(activity, 1, 1, null, null, getContext().getString(R.string.bp_select_limit_tip));
        }
    }

    @RbacCheck(componentId = "com.nd.social.backpack", code = "com.nd.social.backpack.use_item")
    final void onUseGiftClick() {
        // With no network it only shows a toast: no dismiss and no event.
        if (!CommUtil.judgeNetWorkStatus(context)) {
            ToastUtils.display(context, R.string.bp_network_error_to_set_network);
            return;
        }
        // The dismiss and the event still happen when useItem returned early because no URL is
        // configured.
        useItem();
        dismiss();
        HashMap data = new HashMap<>();
        data.put("itemId", item.getItemId());
        data.put("itemTypeId", item.getItemTypeId());

        CommUtil.sendCustomEvent(getContext(), "social_backpack_item_list_use_item", data);
    }


    public void useItem() {
        // A null or blank use URL stops here with a toast naming the type id.
        if (itemType.getUseActionUrl() == null || "".equals(itemType.getUseActionUrl().trim())) {
            ToastUtils.display(context, "服务端未配置物品类型ID为:" + itemType.getTypeId() + " 的跳转地址.");
            return;
        }
        StringBuffer urlStringBuffer = new StringBuffer(itemType.getUseActionUrl());
        if (!urlStringBuffer.toString().contains("?")) {//没有？号
            urlStringBuffer.append("?");
        }
        if (urlStringBuffer.toString().contains("=")) {
            urlStringBuffer.append("&");
        }
        urlStringBuffer.append("itemid").append("=").append(item.getItemId());
        urlStringBuffer.append("&").append("itemtype").append("=").append(item.getItemTypeId());
        urlStringBuffer.append("&").append("itemcount").append("=").append(item.getAmount());
        urlStringBuffer.append("&").append("itemcode").append("=").append(item.getCode());
        urlStringBuffer.append("&_maf_menu_ids=none");

        try {
            // The substring test on the configured URL sends backpack gift-bag URLs to
            // BackpackComponent; all others go through AppFactory.goPage.
            if (itemType.getUseActionUrl().contains("com.nd.social.backpack/openGiftBag")) {
                BackpackComponent.openGiftBagStatic(context, new PageUri(urlStringBuffer.toString()));
            } else {
                AppFactory.instance().goPage(this.context, urlStringBuffer.toString());
            }
        } catch (Exception e) {
            // Navigation failures are printed and not rethrown, so the caller goes on to dismiss
            // and log.
            e.printStackTrace();
        }
    }

    /**
     * True when AppFactory returns a component registered as com.nd.social.im.
     */
    private boolean isImComponentAvailable() {
        return AppFactory.instance().getComponent("com.nd.social.im") != null;
    }

    /**
     * Returns the item last passed to setData, or null before any call.
     */
    public Item getmItem() {
        return item;
    }
}
