/*
 * Shows a dialog-styled list of the user's third-party accounts and returns the one the user
 * picks. onCreate reads the preselected account id, builds the list and button handlers, then
 * queries the accounts; the reply fills the adapter and is kept in selectedAccount. Tapping a row
 * finishes with RESULT_OK and the chosen ThirdAccountDetailInfo. The add button first verifies the
 * payment password, then opens WalletAccountEditActivity with that password and the channel list.
 * A RESULT_OK from that screen is passed straight back to this activity's caller.
 */
package com.nd.sdp.star.wallet.module.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.util.ToastUtil;
import com.nd.sdp.star.wallet.base.BaseActivity;
import com.nd.sdp.star.wallet.module.api.WalletApi;
import com.nd.sdp.star.wallet.module.entity.PasswordCheckResult;
import com.nd.sdp.star.wallet.module.entity.ThirdAccountDetailInfo;
import com.nd.sdp.star.wallet.module.entity.ThirdAccountResult;
import com.nd.sdp.star.wallet.utils.ModuleWalletPasswordHelper;
import com.nd.sdp.star.wallet.utils.WalletThirdAccountHideStringUtil;
import com.nd.sdp.star.wallet.utils.WalletUtils;
import com.nd.sdp.walletpaycommon.cmd.WalletPaymentHttpCallback;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class WalletAccountChoiceDialogActivity extends BaseActivity {

    /**
     * Holds the whole account query result, not a single row; it stays null until the query
     * succeeds with a non-null result, and while null the add button only shows an error toast.
     */
    private ThirdAccountResult selectedAccount;
    /**
     * Payment password captured by the verify callback, forwarded to the edit screen as the
     * "password" extra.
     */
    private String password;
    private RecyclerView recyclerView;
    private AccountListAdapter accountAdapter;
    private ModuleWalletPasswordHelper passwordHelper;
    /**
     * Id of the account to mark as checked, taken from the "accountId" extra; null or empty means
     * the first row is marked instead.
     */
    private String checkedAccountId;

    public WalletAccountChoiceDialogActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.module_wallet_account_choice_dialog_activity);
        // Colour 0 is fully transparent, so the dialog layout is drawn over the previous screen
        // without an opaque window background.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // The extra must be read before loadAccounts, whose callback passes checkedAccountId to
        // the adapter, and initViews must create that adapter before the reply can arrive.
        readIntentExtras();
        initViews();
        bindClickListeners();

        loadAccounts();
    }

    private void readIntentExtras() {
        checkedAccountId = this.getIntent().getStringExtra("accountId");
    }

    private void initViews() {
        setTitle(R.string.module_wallet_choose_to_account);
        recyclerView = (RecyclerView) findViewById(R.id.module_wallet_rv_account);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // On successful verification the entered password is stored and the edit screen is opened;
        // on failure only a toast is shown and nothing is navigated.
        passwordHelper = new ModuleWalletPasswordHelper(this, new ModuleWalletPasswordHelper.IModuleWalletVerifyPswCallback() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void checkResult(PasswordCheckResult passwordCheckResult, String psw) {
                password = psw;
                goToAccountEdit();
            }

            @Override
            public void failed(Exception e) {
                ToastUtil.show(R.string.module_wallet_payment_password_verify_fail);
            }
        });

        accountAdapter = new AccountListAdapter(this);
        recyclerView.setAdapter(accountAdapter);
    }

    private void bindClickListeners() {
        findViewById(R.id.module_wallet_iv_close).setOnClickListener(
                new View.OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                }
        );
        findViewById(R.id.module_wallet_btn_to_new).setOnClickListener(
                new View.OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onClick(View v) {
                        // Password entry is offered only once the account query has delivered a
                        // result, because goToAccountEdit reads the channel list from it.
                        if (selectedAccount != null) {
                            passwordHelper.showInputPassword(true);
                        } else {
                            ToastUtil.show(R.string.module_wallet_error_third_channel);
                        }
                    }
                }
        );
    }

    private void goToAccountEdit() {
        Intent intent = new Intent(this, WalletAccountEditActivity.class);
        intent.putExtra("password", password);
        // The cast selects the Serializable overload of putExtra, so at runtime the channel list
        // must actually be an ArrayList.
        intent.putExtra("channelList", (ArrayList) selectedAccount.getChannelList());
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any child result with RESULT_OK is forwarded
        // unchanged to this activity's caller and the dialog closes.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            this.finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Announces the dialog-closed message to accessibility services whenever the activity
        // leaves the foreground.
        if (getWindow() != null && getResources() != null) {
            getWindow().getDecorView().announceForAccessibility(getResources().getString(R.string.module_wallet_accessibility_dialog_close));
        }
    }

    private void loadAccounts() {
        WalletApi.queryThirdAccounts(new WalletPaymentHttpCallback() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onHttpSuccess(Object data) {
                handleResult((ThirdAccountResult) data);
            }

            @Override
            public void onHttpFail(Exception throwable) {
                throwable.printStackTrace();
                WalletUtils.showExceptionMessage(throwable);
            }

            // Stores the result even when it is null; the adapter is updated only for a non-null
            // result, so a null reply leaves the list empty.
            public void handleResult(ThirdAccountResult result) {
                selectedAccount = result;
                if (result != null) {
                    accountAdapter.setAccounts(result.getAccountList(), checkedAccountId);
                }
            }
        });
    }

    /**
     * Lists ThirdAccountDetailInfo rows; it shows nothing until setAccounts is called, and its
     * context must be an Activity because row clicks finish it.
     */
    private class AccountListAdapter extends RecyclerView.Adapter {

        private Context context;
        private List<ThirdAccountDetailInfo> accounts;
        private String checkedId;

        public AccountListAdapter(Context context) {
            this.context = context;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public void setAccounts(List<ThirdAccountDetailInfo> accounts, String checkedId) {
            this.accounts = accounts;
            this.checkedId = checkedId;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemView(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((AccountViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return accounts == null ? 0 : accounts.size();
        }

        public AccountViewHolder createItemView(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.module_wallet_account_dialog_item, parent, false);
            return new AccountViewHolder(view);
        }

        public void bindItem(AccountViewHolder holder, int position) {
            final ThirdAccountDetailInfo data = accounts.get(position);
            holder.accountText.setText(WalletThirdAccountHideStringUtil.getHideStr(data.getAccount()));
            // The description reads the text back after it was set, so screen readers hear the
            // channel name followed by the masked account, not the raw one.
            holder.accountText.setContentDescription(data.getChannelName() + " " + holder.accountText.getText().toString());
            holder.nameText.setText(WalletThirdAccountHideStringUtil.getHideName(data.getAccountName()));
            ImageLoader.getInstance().displayImage(data.getChannelIconUrl(), holder.iconView);
            holder.verifiedIcon.setVisibility(data.isCheck() ? View.VISIBLE : View.GONE);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    // Returns the tapped row's full detail object as the "thirdAccountDetail"
                    // extra and closes the dialog without any further check.
                    Intent intent = new Intent();
                    intent.putExtra("thirdAccountDetail", data);
                    ((Activity) context).setResult(Activity.RESULT_OK, intent);
                    ((Activity) context).finish();
                }
            });

            // For rows A1 and A2 with checkedId "A2", only A2 is checked; with checkedId null,
            // only row 0 is. A non-empty id that matches no row leaves every radio unchecked. The
            // explicit false branch clears state left on recycled holders.
            if (!TextUtils.isEmpty(checkedId) && checkedId.equals(data.getAccountId())) {
                holder.radioButton.setChecked(true);
            } else if (TextUtils.isEmpty(checkedId) && position == 0) {
                holder.radioButton.setChecked(true);
            } else {
                holder.radioButton.setChecked(false);
            }
        }

    }

    /**
     * Finds its five child views once per inflated row, so bindItem only sets their content.
     */
    private class AccountViewHolder extends RecyclerView.ViewHolder {

        public RadioButton radioButton;
        public ImageView iconView;
        public TextView accountText;
        public TextView nameText;
        public ImageView verifiedIcon;

        public AccountViewHolder(View itemView) {
            super(itemView);
            radioButton = (RadioButton) itemView.findViewById(R.id.module_wallet_rb_checked);
            iconView = (ImageView) itemView.findViewById(R.id.module_wallet_iv_account_icon);
            accountText = (TextView) itemView.findViewById(R.id.module_wallet_tv_account);
            nameText = (TextView) itemView.findViewById(R.id.module_wallet_tv_name);
            verifiedIcon = (ImageView) itemView.findViewById(R.id.module_wallet_iv_verified);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
