/*
 * Builds a vertical list of balance rows, one CoinDisplayViewItem per coin code, and fills the
 * rows from a network balance query. create makes the rows once and tags each row with its coin
 * code. loadBalances then calls WalletApi, and the success callback indexes the returned items by
 * code so that setItemViewData can match each row's tag against that index. Rows whose code is
 * missing from the response are passed to CoinUnitManager, which fills them from configured
 * currency data. The itemViews map, keyed by position, links row creation to the later balance
 * update.
 */
package com.nd.sdp.star.wallet.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.star.wallet.module.api.WalletApi;
import com.nd.sdp.star.wallet.module.entity.EmoneyBalanceItem;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletQueryEmoneyBalanceResultInfo;
import com.nd.sdp.star.wallet.utils.CoinUnitManager;
import com.nd.sdp.walletpaycommon.cmd.WalletPaymentHttpCallback;

import java.util.List;
import java.util.Map;

public class CoinDisplayView extends LinearLayout {
    /**
     * Keys are the row positions 0..n-1 assigned in create. setItemViewData walks them by that
     * index, so the keys must stay contiguous from zero.
     */
    private Map<Integer, CoinDisplayViewItem> itemViews = new ArrayMap<>();
    private Context mContext;

    public CoinDisplayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setFocusable(true);
        setBackgroundResource(R.color.module_wallet_coindisplayview_bg_color);
    }

    public CoinDisplayView(Context context) {
        this(context, null, 0);
    }

    public CoinDisplayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造入口
     */
    public static CoinDisplayView create(Context context, List coinCodeList, CoinDisplayView view) {
        // When an existing view is passed in, its rows are reused and only the balances are
        // reloaded, and context and coinCodeList are not checked. The method returns null only
        // when it must build a new view and the context is null or the code list is null or empty.
        if (view == null) {
            if (context == null || coinCodeList == null || coinCodeList.size() < 1) {
                return null;
            }

            view = new CoinDisplayView(context);
            for (int i = 0; i < coinCodeList.size(); i++) {
                CoinDisplayViewItem viewItem = new CoinDisplayViewItem(context);
                viewItem.setTag(coinCodeList.get(i)); //数据绑定，更新余额时用
                view.addItemView(i, viewItem);
            }
        }
        // Runs on both the new and the reused path, so calling create again with the same view
        // refreshes its balances.
        view.loadBalances();
        return view;
    }

    private void addItemView(int index, CoinDisplayViewItem view) {
        itemViews.put(index, view);
        addView(view);
    }

    /**
     * 读取网络真实余额数据
     */
    private void loadBalances() {
        WalletApi.queryEmoneyBalance(new WalletPaymentHttpCallback<ModuleWalletQueryEmoneyBalanceResultInfo>() {
            @Override
            public void onHttpSuccess(ModuleWalletQueryEmoneyBalanceResultInfo moduleWalletQueryEmoneyBalanceResultInfo) {
                onBalanceResult(moduleWalletQueryEmoneyBalanceResultInfo);
            }

            @Override
            public void onHttpFail(Exception e) {
                // On failure only the stack trace is printed, and the rows keep what they showed
                // before.
                e.printStackTrace();
            }

            public void onBalanceResult(ModuleWalletQueryEmoneyBalanceResultInfo result) {
                // The response can arrive after the screen has gone. If the context does not
                // resolve to an activity, or that activity is finishing, the result is dropped.
                Activity aty = StyleUtils.contextWrapperToActivity(mContext);
                if (aty == null || aty.isFinishing()) {
                    return;
                }

                // If two items share a code, the later one replaces the earlier one in this index.
                Map<String, EmoneyBalanceItem> map = new ArrayMap<String, EmoneyBalanceItem>();
                for (EmoneyBalanceItem item : result.getItems()) {
                    map.put(item.getCode(), item);
                }
                setItemViewData(map);
            }
        });
    }

    private void setItemViewData(Map<String, EmoneyBalanceItem> map) {
        for (int i = 0; i < itemViews.size(); i++) {
            CoinDisplayViewItem v = itemViews.get(i);
            String code = (String) v.getTag(); // 从先前绑定的数据中读取 coinCode
            
            
            // Rows whose tag is null or empty are skipped and left unchanged.
            if(!TextUtils.isEmpty(code)) {
                EmoneyBalanceItem item = map.get(code);
                if(item == null) {
                    //从配置文件中拿数据
                    CoinUnitManager.getInstance().updateItemView(v, code);
                }else {
                    v.updateBalance(item); // 更新余额
                }
            }
        }
    }


}
