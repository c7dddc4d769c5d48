/*
 * Lists the user's receiving accounts in a RecyclerView, with one extra "add" row always placed
 * last. Accounts and the channel list come from WalletApi.queryThirdAccounts and are reloaded
 * whenever the editor returns RESULT_OK. Tapping an existing account opens the editor directly
 * with no password. Tapping the add row first asks for the payment password, and a successful
 * check opens the editor with no account and the encoded password. The selected account and that
 * password are shared fields that the adapter's click handlers and verify callback pass to
 * openEditor.
 */
package com.nd.sdp.star.wallet.module.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.star.starmodule.util.ToastUtil;
import com.nd.sdp.star.wallet.base.BaseActivity;
import com.nd.sdp.star.wallet.module.api.WalletApi;
import com.nd.sdp.star.wallet.module.entity.PasswordCheckResult;
import com.nd.sdp.star.wallet.module.entity.ThirdAccountDetailInfo;
import com.nd.sdp.star.wallet.module.entity.ThirdAccountInfo;
import com.nd.sdp.star.wallet.module.entity.ThirdAccountResult;
import com.nd.sdp.star.wallet.utils.ModuleWalletPasswordHelper;
import com.nd.sdp.star.wallet.utils.WalletThirdAccountHideStringUtil;
import com.nd.sdp.star.wallet.utils.WalletUtils;
import com.nd.sdp.walletpaycommon.cmd.WalletPaymentHttpCallback;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Star 钱包--我的收款方式界面
 */
public class WalletMyAccountActivity extends BaseActivity {
    private RecyclerView accountRecyclerView;
    private AccountAdapter accountAdapter;
    /**
     * Encoded payment password from the last successful verification. It is cleared when an
     * existing account is tapped, so it only reaches the editor on the add path.
     */
    private String password;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_wallet_my_account_activity);

        setToolbarTitle(R.string.module_wallet_my_account);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initViews();
        loadAccounts();
    }

    private void initViews() {
        accountRecyclerView = findView(R.id.module_wallet_account_rv);
        accountRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        accountAdapter = new AccountAdapter(this);
        accountRecyclerView.setAdapter(accountAdapter);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void loadAccounts() {
        WalletApi.queryThirdAccounts(new WalletPaymentHttpCallback<ThirdAccountResult>() {
            @Override
            public void onHttpSuccess(ThirdAccountResult response) {
                // A null response gives the adapter null lists, so only the add row is shown. The
                // casts expect the returned lists to be ArrayList instances, which is the type the
                // adapter stores and puts into the intent.
                accountAdapter.setData(response == null ? null : (ArrayList<ThirdAccountDetailInfo>) response.getAccountList() , response == null ? null :(ArrayList<ThirdAccountInfo>) response.getChannelList());
            }

            @Override
            public void onHttpFail(Exception ex) {
                ThrowableExtension.printStackTrace(ex);
                WalletUtils.showExceptionMessage(ex);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reloads for any request code whenever the result is RESULT_OK.
        if (resultCode == RESULT_OK) {
            loadAccounts();
        }
    }

    private class AccountAdapter extends RecyclerView.Adapter{

        private Context context;
        private ArrayList<ThirdAccountDetailInfo> accounts;//所有收款方式
        private ArrayList<ThirdAccountInfo> channelList;//所有的三方渠道列表
        private ThirdAccountDetailInfo selectedAccount;//当前选中的account

        private ModuleWalletPasswordHelper passwordHelper;

        public AccountAdapter(Context ctx) {
            context = ctx;
            // On success it stores the encoded password on the activity and opens the editor for
            // selectedAccount, which the add row has set to null. On failure it only shows a
            // toast.
            passwordHelper = new ModuleWalletPasswordHelper(context, new ModuleWalletPasswordHelper.IModuleWalletVerifyPswCallback() {
                @Override
                public void checkResult(PasswordCheckResult result, String pswEncode) {
                    password = pswEncode;
                    openEditor(selectedAccount);
                }

                @Override
                public void failed(Exception exp) {
                    ToastUtil.show(R.string.module_wallet_payment_password_verify_fail);
                }
            });
        }

        public void setData(ArrayList<ThirdAccountDetailInfo> data, ArrayList<ThirdAccountInfo> channelList) {
            this.channelList = channelList;
            this.accounts = data;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type 1 is the add row; getItemViewType gives it only to the last position.
            if (viewType == 1) {
                return new AddAccountViewHolder(LayoutInflater.from(context).inflate(R.layout.module_wallet_account_add_item, parent, false));
            } else {
                return new AccountViewHolder(LayoutInflater.from(context).inflate(R.layout.module_wallet_my_account_item, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof AddAccountViewHolder) {
                ((AddAccountViewHolder)holder).addButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedAccount = null;
                        passwordHelper.showInputPassword(true);
                    }
                });
            } else {
                final AccountViewHolder accountHolder = (AccountViewHolder) holder;
                // Positions before the last map directly onto accounts, because the add row is
                // appended after them.
                final ThirdAccountDetailInfo info = accounts.get(position);
                accountHolder.nameView.setText(info.getChannelName());
                accountHolder.tagView.setVisibility(info.isCheck() ? View.VISIBLE : View.GONE);
                accountHolder.accountView.setText(WalletThirdAccountHideStringUtil.getHideStr(info.getAccount()));
                ImageLoader.getInstance().displayImage(info.getChannelIconUrl(), accountHolder.iconView);

                ((AccountViewHolder) holder).itemContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedAccount = info;
                        password = null;
                        openEditor(selectedAccount);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Always at least 1, for the add row. For example, 3 accounts give a count of 4, with
            // accounts at positions 0–2 and the add row at position 3.
            return accounts == null || accounts.size() == 0 ? 1 : accounts.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return getItemCount() - 1 == position ? 1 :  0;
        }

        /**
         * The channel list is always attached, even when null. The account and password are
         * attached only when non-null, so this one method serves both the edit path and the add
         * path. The result arrives in onActivityResult under request code 100.
         */
        private void openEditor(ThirdAccountDetailInfo account) {
            Intent intent = new Intent(context, WalletAccountEditActivity.class);
            intent.putExtra("channelList", channelList);
            if (account != null) {
                intent.putExtra("currentThirdAccount", account);
            }

            if (password != null) {
                intent.putExtra("password", password);
            }

            ((Activity)context).startActivityForResult(intent, 100);
        }
    }

    private class AccountViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView nameView;
        private ImageView tagView;
        private TextView accountView;
        private View itemContainer;

        public AccountViewHolder(View itemView) {
            super(itemView);

            iconView = (ImageView)itemView.findViewById(R.id.module_wallet_iv_icon);
            nameView = (TextView)itemView.findViewById(R.id.module_wallet_tv_name);
            tagView = (ImageView)itemView.findViewById(R.id.module_wallet_iv_tag);
            accountView = (TextView)itemView.findViewById(R.id.module_wallet_tv_account);
            // The whole row acts as the click target.
            itemContainer = itemView;
        }
    }

    private class AddAccountViewHolder extends RecyclerView.ViewHolder {
        public View addButton;

        public AddAccountViewHolder(View itemView) {
            super(itemView);
            addButton = itemView;
        }
    }
}
