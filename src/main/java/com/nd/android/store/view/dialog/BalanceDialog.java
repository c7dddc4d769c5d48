/*
 * Shows a MaterialDialog that lists cart items grouped by a wallet key, one radio row per group
 * with the wallet name and the total quantity, and keeps track of which group is selected. show3
 * builds the rows and preselects the first key, and row clicks change selectedKey and redraw the
 * radios through the key stored in each view's tag. A button callback given to setCallback before
 * show3 is attached to the dialog; the caller reads the chosen group with getSelectedItems.
 */
package com.nd.android.store.view.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.store.businiss.WalletConfigManager;
import com.nd.android.store.view.bean.ShopCartItemInfo;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 结算多元钱包的弹出框
 *
 */
public class BalanceDialog implements View.OnClickListener
{
    /**
     * Only attached when set before show3 builds the dialog.
     */
    private MaterialDialog.ButtonCallback callback;
    private Activity activity;

    private HashMap<String, List<ShopCartItemInfo>> groupedItems;

    /**
     * Empty until show3 picks the first key; compared against the radio tags in refreshRadios.
     */
    private String selectedKey = "";
    private List<ImageView> radioViews = new ArrayList<ImageView>();

    public BalanceDialog()
    {
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    /**
     * 弹出框显示
     * @param items
     */
    public void show3(HashMap<String, List<ShopCartItemInfo>> items, final Activity activity)
    {
        this.activity = activity;
        groupedItems = items;

        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);

        ViewGroup layout = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.store_dialog_balance, null);

        int index = 0;

        // HashMap iteration order decides the row order and which group is preselected.
        for (Map.Entry<String, List<ShopCartItemInfo>> items1 : items.entrySet())
        {
            String key = items1.getKey();
            List<ShopCartItemInfo> value = items1.getValue();

            if (index == 0)
            {
                selectedKey = key;
            }

            ViewGroup item = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.store_dialog_balance_item, null);

            ImageView radio = (ImageView) item.findViewById(R.id.store_checkbox);
            radioViews.add(radio);

            // The key is stored on both the row and its radio, so onClick reads it from the
            // clicked row and refreshRadios from each radio.
            item.setTag(key);
            radio.setTag(key);

            item.setOnClickListener(this);

            TextView tvName = (TextView) item.findViewById(R.id.tv_store_balance_item_name);
            TextView tvNum = (TextView) item.findViewById(R.id.tv_store_balance_item_num);

            tvName.setText(buildTitle(key));

            int num = 0;

            // The count shown is the sum of the cart quantities in the group, e.g. quantities 2
            // and 3 give "X5".
            for (ShopCartItemInfo cartItem : value)
            {
                num += cartItem.getCartInfo().getQuantity();
            }

            tvNum.setText("X" + num);

            layout.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            index ++;
        }

        refreshRadios();

        builder.dismissListener(new DialogInterface.OnDismissListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onDismiss(DialogInterface dialog) {
                activity.getWindow().getDecorView().announceForAccessibility(activity.getResources().getString(R.string.store_cd_close_dialog));
            }
        });

        // The rows are the dialog's custom view, wrapped in a scroll view so long lists stay
        // reachable.
        builder.customView(layout, true);

        builder.negativeText(R.string.store_shopcart_back_shopcart)
                .negativeColor(activity.getResources().getColor(R.color.store_textColorConfirm));

        builder.positiveText(R.string.store_shopcart_gobuy_text).positiveColor(activity.getResources().getColor(R.color.store_textColorConfirm));

        if (callback != null)
        {
            builder.callback(callback);
        }


        MaterialDialog materialDialog = builder.build();

        materialDialog.show();
    }

    /**
     * 得到当前选中项对应的购物车项列表
     * @return
     */
    public List<ShopCartItemInfo> getSelectedItems()
    {
        return groupedItems.get(selectedKey);
    }

    /**
     * 构造标题（钱包名称部分着色）
     * @param key
     * @return
     */
    private SpannableString buildTitle(String key)
    {
        // The span covers the first shopName.length() characters, so it colors the name only when
        // the string resource puts the name at the start.
        String shopName = WalletConfigManager.getInstance().getName(key);

        String str = activity.getString(R.string.store_shopcart_balance_goods, shopName);
        int colorResId = activity.getResources().getColor(R.color.store_shopcart_balance_blue_text_color);
        SpannableString spannableString = new SpannableString(str);

        spannableString.setSpan(new ForegroundColorSpan(colorResId), 0, shopName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    public void setCallback(MaterialDialog.ButtonCallback callback)
    {
        this.callback = callback;
    }

    private void refreshRadios()
    {
        for (ImageView radio : radioViews)
        {
            String key = (String) radio.getTag();

            if (selectedKey.equals(key)) //选中
            {
                radio.setImageResource(R.drawable.general_radiobutton_icon_pressed);
                // The selected description is formatted with an empty argument.
                radio.setContentDescription(activity.getString(R.string.store_cd_selected, ""));
            }
            else
            {
                radio.setImageResource(R.drawable.general_radiobutton_icon_normal);
                radio.setContentDescription(activity.getString(R.string.store_cd_not_selected));
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        String key = (String) v.getTag();

        // Redraws only when a different row is tapped; tapping the selected row changes nothing.
        if (!key.equals(selectedKey))
        {
            selectedKey = key;

            refreshRadios();
        }
    }
}
