/*
 * Provides a manual launcher for MultFormActivity. Text fields supply form ids, a data id, titles,
 * tips, initial data and an environment number. Each of the two click handlers first applies the
 * environment to AppConfig, calls BizClient.invalid, and then calls the string form of
 * MultFormActivity.start. Results come back through onActivityResult, which hands them to the
 * focused form field as MultFormActivity does.
 */
package nd.sdp.elearning.autoform.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;

import java.util.ArrayList;

import nd.sdp.common.leaf.core.base.BaseRxActivity;
import nd.sdp.elearning.autoform.base.AppConfig;
import nd.sdp.elearning.autoform.base.BizClient;
import nd.sdp.elearning.autoform.service.FormService;
import nd.sdp.elearning.autoform.widget.form.FormField;

public class TestActivity extends BaseRxActivity {


    @BindView(R.dimen.cpv_default_thickness)
    EditText mTvCity;

    @BindView(R.dimen.design_tab_text_size)
    EditText mTvListPicker;

    @BindView(R.dimen.design_appbar_elevation)
    TextView tvCxy;

    @BindView(R.dimen.dp_60)
    EditText tv_title;

    @BindView(R.dimen.dp_40)
    EditText tv_tip;
    @BindView(R.dimen.design_bottom_sheet_modal_elevation)
    EditText tv_en;
    @BindView(R.dimen.design_bottom_sheet_peek_height_min)
    EditText tv_env;

    /**
     * The guarded statement never runs, since Boolean.FALSE unboxes to false; it only adds a
     * reference to Hack.
     */
    public TestActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.autoform_activity_test);
        // Fields must be bound before the form id field is filled in below.
        ButterKnife.bind(this);
        // A fixed form id pre-fills the form id field, so both handlers work without typing one.
        mTvCity.setText("fe32dd3a-b8df-43ce-be5a-3db361b7f8c7");
        tvCxy.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // The environment field must hold an integer; non-numeric text makes
                // Integer.valueOf throw NumberFormatException, and a number other than 8, 5, 2, 1
                // or 9 leaves AppConfig unchanged.
                int env = Integer.valueOf(tv_env.getText().toString());
                switch (env) {
                    case 8:
                        AppConfig.init(ProtocolConstant.ENV_TYPE.FORMAL, TestActivity.this);
                        break;
                    case 5:
                        AppConfig.init(ProtocolConstant.ENV_TYPE.PRE_FORMAL, TestActivity.this);
                        break;
                    case 2:
                        AppConfig.init(ProtocolConstant.ENV_TYPE.TEST, TestActivity.this);
                        break;
                    case 1:
                        AppConfig.init(ProtocolConstant.ENV_TYPE.DEV, TestActivity.this);
                        break;
                    case 9:
                        AppConfig.init(ProtocolConstant.ENV_TYPE.FORMAL_B, TestActivity.this);
                        break;
                }
                BizClient.invalid();
                // Each field is passed as comma-separated text, and the button style list is null;
                // request code 1 lets the result return to this activity.
                MultFormActivity.start(TestActivity.this, String.valueOf(mTvCity.getText()),
                        String.valueOf(mTvListPicker.getText()), String.valueOf(tv_title.getText()), String.valueOf(tv_tip.getText()),
                        String.valueOf(tv_en.getText().toString().trim()), null,1);

            }
        });
        LinearLayout layout = (LinearLayout) findViewById(R.id.container);

        findViewById(R.id.tv_date).setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(final View v) {
                int env = Integer.valueOf(tv_env.getText().toString());
                switch (env) {
                    case 8:
                        AppConfig.init(ProtocolConstant.ENV_TYPE.FORMAL, TestActivity.this);
                        break;
                    case 5:
                        AppConfig.init(ProtocolConstant.ENV_TYPE.PRE_FORMAL, TestActivity.this);
                        break;
                    case 2:
                        AppConfig.init(ProtocolConstant.ENV_TYPE.TEST, TestActivity.this);
                        break;
                    case 1:
                        AppConfig.init(ProtocolConstant.ENV_TYPE.DEV, TestActivity.this);
                        break;
                    case 9:
                        AppConfig.init(ProtocolConstant.ENV_TYPE.FORMAL_B, TestActivity.this);
                        break;
                }
                BizClient.invalid();
                ArrayList<String> formId = new ArrayList<>();
                formId.add("296c7e62-1bb7-4557-a519-fb8d92a77874");
                formId.add("aef39eb9-7be3-4669-a9d4-84ba4b7d8645");
                formId.add("fe32dd3a-b8df-43ce-be5a-3db361b7f8c7");
                ArrayList<String> data = new ArrayList<>();
                ArrayList<String> title = new ArrayList<>();

                    ArrayList<String> tip = new ArrayList<>();
                // Only the form id field is read here. The empty data id is passed as is, while
                // the empty title and data strings become null lists. The tip "你好" becomes a
                // one-entry list, and button style "1" matches the fixed-bottom style for the
                // first form. Request code 323.
                MultFormActivity.start(TestActivity.this, String.valueOf(mTvCity.getText()),
                        "", "", "你好", "", "1",323);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Same forwarding as MultFormActivity: a result goes to the focused form field, then the
        // focus is cleared.
        final FormField f = FormService.getFocusFormField();

        if (f != null && f.getView() != null) {
            f.getView().onResult(requestCode, resultCode, data);
            FormService.clearFocusFormField();
        }
    }
}
