/*
 * Test fragment with buttons and a list that exercise the pay component from inside the app. Each
 * control either fires an app-factory event with a MapScriptable of parameters or opens a page by
 * its cmp URI. Views are looked up in afterCreate, which also fills the list from strArray. That
 * list's item positions index back into the same array when an item is tapped. The two payment
 * buttons share this fragment's onClick, while the order, result and promotion buttons each get
 * their own anonymous listener.
 */
package com.nd.hy.android.elearning.paycomponent.view.test;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.elearning.paycomponent.utils.StringUtil;
import com.nd.hy.android.elearning.paycomponent.view.base.BaseFragment;
import com.nd.hy.android.elearning.paycomponent.view.orderlistnew.ElpayResultActivity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.HashMap;
import java.util.Map;

public class ElPayComponentTestFragment extends BaseFragment implements View.OnClickListener {
    public static final String CMP_ORDER_NEW="cmp://com.nd.sdp.component.ele-pay-component/orderlistnew";
    /**
     * Ends with "salesId=", so the text typed in mEditText is appended directly as that query
     * value.
     */
    public static final String CMP_PROMOTION_ACT ="cmp://com.nd.sdp.component.ele-pay-component/promotions?salesId=";
    Button mBtAct;
    protected Button mBtOrder;
    protected Button mBtOrderScuess;
    private Button mBtnPromotions;
    EditText mEditText;
    protected Button mBtPay;
    protected ListView mListview;
    private static final String TAG="ElPayComponentTestFragment";
    private static final String CMP_PROMOTIONS="cmp://com.nd.sdp.component.ele-pay-component/promotions";
    /**
     * Backs both the list adapter and the item-click lookup, so list position i sends strArray[i];
     * the last two entries are equal, so rows 2 and 3 fire the same unit id.
     */
    private String strArray[]={
            "147d41a0-e541-4f97-ba04-f666ee8f7832",
            "addc5521-f05b-4486-87ba-f9d8c837abdc",
            "dc384d7f-a345-455a-98b2-8f27e28cb548",
            "dc384d7f-a345-455a-98b2-8f27e28cb548"
    };

    public ElPayComponentTestFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static ElPayComponentTestFragment newInstance(){
        return new ElPayComponentTestFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.el_payct_test_fragment;
    }

    @Override
    protected void afterCreate(Bundle bundle) {
        // These two buttons are held only in locals, so they must be wired to this fragment's
        // onClick here, where the routing is by view id.
        Button mBtPay= (Button) findViewCall(R.id.bt_pay);
        Button mBtPaySdk= (Button) findViewCall(R.id.bt_pay_sdk);
        mListview= (ListView) findViewCall(R.id.listview);
        mBtOrder= (Button) findViewCall(R.id.bt_order);
        mBtOrderScuess= (Button) findViewCall(R.id.bt_order_scuess);
        mBtAct= (Button) findViewCall(R.id.bt_act);
        mEditText=(EditText)findViewCall(R.id.et3);
        mBtPay.setOnClickListener(this);
        mBtPaySdk.setOnClickListener(this);
        // Must run after mListview is assigned just above, because initData sets the adapter on
        // it.
        initData();
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Context context = getContext();
                MapScriptable param = new MapScriptable<>();
                param.put("source_component_id", "com.nd.sdp.component.ele-pay-component");
                // Position is safe as an index because the adapter was built from this same array,
                // so it lies in 0 to strArray.length - 1.
                param.put("unit_id", strArray[position]);
                AppFactory.instance().triggerEvent( context, "payct_event_pay_confirm", param);
            }
        });

        mBtOrder.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                AppFactory.instance().goPage(getActivity(),CMP_ORDER_NEW);
            }
        });
        mBtOrderScuess.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // Opens the pay-result screen directly with a fixed order id, skipping any real
                // payment.
                ElpayResultActivity.start(getActivity(),"PAY2107143798935467327510544384");
            }
        });
        mBtAct.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // A blank entry does nothing; otherwise the text is read again and appended to
                // CMP_PROMOTION_ACT to form the page URI.
                if(!StringUtil.isBlank(mEditText.getText().toString())){
                    AppFactory.instance().goPage(getActivity(),CMP_PROMOTION_ACT+mEditText.getText().toString());
                }

            }
        });

    }

    private void initData(){
        // Uses the platform's single-line list item, so each row shows one id string as text.
        ArrayAdapter<String> aa=new ArrayAdapter<String>(getContext(),android.R.layout.simple_list_item_1,strArray);
        mListview.setAdapter(aa);

    }
    @Override
    public void onClick(View v) {
        // Only bt_pay and bt_pay_sdk are registered with this listener; any other id falls through
        // the switch and does nothing.
        switch (v.getId()) {
            case R.id.bt_pay:
                Context context = getContext();
                // Fires the same confirm event as a list tap, but with a fixed unit id and an
                // extra context_id key.
                MapScriptable param = new MapScriptable<>();
                param.put("source_component_id", "com.nd.sdp.component.ele-pay-component");
                param.put("unit_id", "147d41a0-e541-4f97-ba04-f666ee8f7832");
                param.put("context_id", "");
                AppFactory.instance().triggerEvent( context, "payct_event_pay_confirm", param);
                break;
            case R.id.bt_pay_sdk:
                Context context1 = getContext();
                MapScriptable param1 = new MapScriptable<>();
                param1.put("source_component_id", "com.sdp.xxx");
                // The nested map travels as one value under "pay_params", and this call fires a
                // different event name than the confirm path.
                Map map = new HashMap<>();
                map.put("status_code", "aaa");
                param1.put("pay_params", map);
                param1.put("unit_id", "123124123");
                AppFactory.instance().triggerEvent(context1, "payment_event_consume_pay_certificate" , param1);
                break;
        }

    }

}
