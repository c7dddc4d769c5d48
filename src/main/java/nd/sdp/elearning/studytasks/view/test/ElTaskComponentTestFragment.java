/*
 * Test screen that takes text from an input box and, when the button is tapped, passes that text
 * to UnionGoPageUtil.goPage with the fragment's context. afterCreate looks up the two views in the
 * layout and registers the fragment as the button's click listener. onClick drops fast repeat taps
 * and blank input before handing the text on.
 */
package nd.sdp.elearning.studytasks.view.test;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.nd.app.factory.tbdx.R;

import nd.sdp.elearning.studytasks.utils.FastClickUtils;
import nd.sdp.elearning.studytasks.utils.StringUtil;
import nd.sdp.elearning.studytasks.utils.UnionGoPageUtil;
import nd.sdp.elearning.studytasks.view.base.BaseFragment;

/**
 * 学习中心中模块测试页面
 */

public class ElTaskComponentTestFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "ElTaskComponentTestFragment";

    EditText mEt;
    Button mBt;

    public static ElTaskComponentTestFragment newInstance() {
        return  new ElTaskComponentTestFragment() ;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.el_task_test_fragment ;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mEt=(EditText)findViewCall(R.id.et);
        mBt=(Button)findViewCall(R.id.bt);
        mBt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps that FastClickUtils reports as a fast double click are dropped before the view id
        // is checked.
        if (FastClickUtils.isFastDoubleClick()){
            return;
        }
        switch (v.getId()){
            case R.id.bt:
                // Blank or empty text stops here, so goPage only receives text that
                // StringUtil.isNotBlank accepts.
                if (!StringUtil.isNotBlank(mEt.getText().toString())){
                    break;
                }
                UnionGoPageUtil.goPage(getContext(),mEt.getText().toString());
                break;
        }
    }


}
