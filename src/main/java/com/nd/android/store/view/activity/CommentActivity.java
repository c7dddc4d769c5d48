package com.nd.android.store.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.nd.android.cmtirt.bean.interaction.CmtIrtInterAction;
import com.nd.android.commons.bus.EventBus;
import com.nd.android.store.async.ActivityCallback;
import com.nd.android.store.async.ContextCommand;
import com.nd.android.store.businiss.StoreServiceManager;
import com.nd.android.store.communication.eventBus.OrderListUpdateEvent;
import com.nd.android.store.util.ToastUtil2;
import com.nd.android.storesdk.bean.order.OrderGoodsInfo;
import com.nd.app.factory.tbdx.R;

/**
 * Comments a goods of an order (written from its callers): liked or not, a text, anonymous or
 * not; the comment goes to the comment service and the order's lists hear of it.
 */
public class CommentActivity extends NewStoreBaseActivity {

    private String mOrderId;
    private OrderGoodsInfo mGoodsInfo;
    private RadioButton mRbLike;
    private EditText mEtContent;
    private CheckBox mCbAnonymous;

    public static void start(Context context, String orderId, OrderGoodsInfo goodsInfo) {
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra("ORDER_ID", orderId);
        intent.putExtra("order_good", goodsInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOrderId = getIntent().getStringExtra("ORDER_ID");
        mGoodsInfo = (OrderGoodsInfo) getIntent().getSerializableExtra("order_good");
        setTitle(R.string.store_comment);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        RadioGroup level = new RadioGroup(this);
        mRbLike = new RadioButton(this);
        mRbLike.setText(R.string.store_like);
        RadioButton unlike = new RadioButton(this);
        unlike.setText(R.string.store_unlike);
        level.addView(mRbLike);
        level.addView(unlike);
        mRbLike.setChecked(true);
        root.addView(level);
        mEtContent = new EditText(this);
        root.addView(mEtContent);
        mCbAnonymous = new CheckBox(this);
        mCbAnonymous.setText(R.string.store_anonym_name);
        root.addView(mCbAnonymous);
        Button submit = new Button(this);
        submit.setText(R.string.store_comment);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        root.addView(submit);
        setContentView(root);
    }

    private void submit() {
        final String content = mEtContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil2.showToast(R.string.store_comment);
            return;
        }
        final boolean like = mRbLike.isChecked();
        final boolean anonymous = mCbAnonymous.isChecked();
        postCommand(new ContextCommand<CmtIrtInterAction>(this) {
            @Override
            public CmtIrtInterAction perform() throws Exception {
                return StoreServiceManager.INSTANCE.getInteractionService().commentOrder(mGoodsInfo.getGoodsId(),
                        mOrderId, mGoodsInfo.getGoodsName(), mGoodsInfo.getThumbnail(), mGoodsInfo.getGoodsAttribute(),
                        mGoodsInfo.getPrice(), like, content, anonymous);
            }
        }, new ActivityCallback<CmtIrtInterAction>(this) {
            @Override
            public void handleResult(CmtIrtInterAction value) {
                EventBus.postEvent(OrderListUpdateEvent.class.getSimpleName(),
                        new OrderListUpdateEvent(OrderListUpdateEvent.EVENT_TYPE.ORDER_COMMENTED, mOrderId,
                                mGoodsInfo.getGoodsId(), mGoodsInfo.getSkuId()));
                finish();
            }

            @Override
            public void handleError(Exception e) {
                ToastUtil2.showToast(e, R.string.store_network_unavailable);
            }
        });
    }
}
