package com.nd.android.store.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.nd.android.store.async.ActivityCallback;
import com.nd.android.store.async.ContextCommand;
import com.nd.android.store.util.AmountFormatter;
import com.nd.android.store.util.ToastUtil2;
import com.nd.android.storesdk.ServiceFactory;
import com.nd.android.storesdk.bean.address.ReceiptAddressInfo;
import com.nd.app.factory.tbdx.R;

/**
 * Adds (mode 1) or edits (mode 2) a receipt address (written from its callers): the consignee, a
 * mobile number and the address; saved through the address service, the saved address goes back
 * to the caller with the mode.
 */
public class DeliverAddressActivity extends NewStoreBaseActivity {

    private static final String KEY_MODE = "KEY_EDIT_ADDRESS_MODE";
    private static final String KEY_ADDRESS = "KEY_ADDRESS_INFO";

    private int mMode;
    private ReceiptAddressInfo mAddress;
    private EditText mEtConsignee;
    private EditText mEtMobile;
    private EditText mEtAddress;

    public static void startForResult(Activity activity, int requestCode, int mode, ReceiptAddressInfo address) {
        Intent intent = new Intent(activity, DeliverAddressActivity.class);
        intent.putExtra(KEY_MODE, mode);
        intent.putExtra(KEY_ADDRESS, address);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMode = getIntent().getIntExtra(KEY_MODE, 1);
        mAddress = (ReceiptAddressInfo) getIntent().getSerializableExtra(KEY_ADDRESS);
        setTitle(R.string.store_deliver_address_title_add);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mEtConsignee = addField(root, R.string.store_anonym_name);
        mEtMobile = addField(root, R.string.store_foshi_confirm_input_tel_hint);
        mEtAddress = addField(root, R.string.store_deliver_address_input_hint);
        if (mAddress != null) {
            mEtConsignee.setText(mAddress.getConsignee());
            mEtMobile.setText(mAddress.getMobile());
            mEtAddress.setText(mAddress.getAddress());
        }
        Button save = new Button(this);
        save.setText(R.string.store_menu_save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        root.addView(save);
        setContentView(root);
    }

    private EditText addField(LinearLayout root, int hint) {
        EditText field = new EditText(this);
        field.setHint(hint);
        root.addView(field);
        return field;
    }

    private void save() {
        final String consignee = mEtConsignee.getText().toString().trim();
        final String mobile = mEtMobile.getText().toString().trim();
        final String address = mEtAddress.getText().toString().trim();
        if (TextUtils.isEmpty(consignee)) {
            ToastUtil2.showToast(R.string.store_mall_please_set_address);
            return;
        }
        if (!AmountFormatter.isValidMobile(mobile)) {
            ToastUtil2.showToast(R.string.store_mall_invalid_mobile);
            return;
        }
        if (TextUtils.isEmpty(address)) {
            ToastUtil2.showToast(R.string.store_receive_address_empty_hint);
            return;
        }
        final ReceiptAddressInfo info = mAddress != null ? mAddress : new ReceiptAddressInfo();
        info.setConsignee(consignee);
        info.setMobile(mobile);
        info.setAddress(address);
        postCommand(new ContextCommand<ReceiptAddressInfo>(this) {
            @Override
            public ReceiptAddressInfo perform() throws Exception {
                return mMode == 2 ? ServiceFactory.INSTANCE.getAddressService().modifyAddressByPut(info)
                        : ServiceFactory.INSTANCE.getAddressService().addAddress(info);
            }
        }, new ActivityCallback<ReceiptAddressInfo>(this) {
            @Override
            public void handleResult(ReceiptAddressInfo saved) {
                Intent data = new Intent();
                data.putExtra(KEY_MODE, mMode);
                data.putExtra(KEY_ADDRESS, saved);
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void handleError(Exception e) {
                ToastUtil2.showToast(e, R.string.store_mall_add_address_fail);
            }
        });
    }
}
