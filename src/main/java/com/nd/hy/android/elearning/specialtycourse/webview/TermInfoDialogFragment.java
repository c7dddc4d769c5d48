/*
 * Shows one study term's details in a dialog: its summary, the score earned, credit progress or a
 * completed state, and reward points. newInstance stores the TermVo in the arguments under the key
 * that mTermVo is restored from. afterCreate binds views, then the button, then the data. initData
 * needs both the views and mTermVo, so it must run last.
 */
package com.nd.hy.android.elearning.specialtycourse.webview;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.elearning.specialtycourse.module.TermVo;
import com.nd.hy.android.elearning.specialtycourse.utils.StringUtil;
import com.nd.hy.android.elearning.specialtycourse.view.base.BaseDialogFragment;

public class TermInfoDialogFragment extends BaseDialogFragment {
    Button mBtnSure;
    public static final String TAG = TermInfoDialogFragment.class.getSimpleName();
    TextView mTvRequire, mTvSum,mTvRequireOne,mTvRequireTwo,mTvReward, mTvRewardValue,mTvAchieveValue,mTvRewardValueUnit;
    @Restore("key_specialty_term")
    TermVo mTermVo;


    /**
     * The TermVo goes in as Serializable, so the dialog gets a restored copy of it.
     */
    public static TermInfoDialogFragment newInstance(TermVo mTermVo) {
        TermInfoDialogFragment dialogFragment = new TermInfoDialogFragment();
        Bundle argument = new Bundle();
        argument.putSerializable("key_specialty_term", mTermVo);
        dialogFragment.setArguments(argument);
        return dialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.ElSpecCustomDlg);
    }

    @Override
    protected int getAnimStyle() {
        return R.style.ElSpecDialogWindowAnimFade;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.el_spec_term_into;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // A tap outside the dialog dismisses it, as the sure button does.
        getDialog().setCanceledOnTouchOutside(true);
        initView();
        bindLisnter();
        initData();
    }

    public void initView() {
        mBtnSure = (Button)findViewCall(R.id.btn_sure);
        mTvRequire = (TextView)findViewCall(R.id.tv_require);
        mTvSum = (TextView)findViewCall(R.id.tv_sum);
        mTvRequireOne = (TextView)findViewCall(R.id.tv_require_one);
        mTvRequireTwo = (TextView)findViewCall(R.id.tv_require_two);

        mTvReward = (TextView)findViewCall(R.id.tv_reward);
        mTvRewardValue = (TextView)findViewCall(R.id.tv_reward_value);

        mTvAchieveValue = (TextView)findViewCall(R.id.tv_achieve_value);
        mTvRewardValueUnit = (TextView)findViewCall(R.id.tv_reward_value_unit);

    }


    public void initData() {
        // A blank summary hides its view, but the text is still set so the view stays in sync.
        if(StringUtil.isBlank(mTermVo.getSummary())) {
            mTvSum.setVisibility(View.GONE);
        } else{
            mTvSum.setVisibility(View.VISIBLE);
        }
        mTvSum.setText(mTermVo.getSummary());
        //已获得学习成绩
        mTvAchieveValue.setText(mTermVo.getAchieve());

        // A passed term shows a single "completed" line and an "already obtained" label, and hides
        // the points value. An unpassed term shows both credit lines and the points.
        if (mTermVo.isPass()){
            mTvRequireOne.setVisibility(View.VISIBLE);
            mTvRequireTwo.setVisibility(View.GONE);
            mTvRequireOne.setText(getString(R.string.el_spec_completed));
            mTvRewardValueUnit.setVisibility(View.VISIBLE);
            mTvRewardValue.setVisibility(View.GONE);
            mTvRewardValueUnit.setText(getString(R.string.el_spec_already_obtained));
        }else{
            // Each credit line fills the string resource's placeholder with "(earned/required)".
            // For example, 3 of 5 required credits gives "(3/5)", with each number formatted by
            // StringUtil.getdoubleString.
            String strRequireOne = String.format(getString(R.string.el_spec_required_credit),"("+ StringUtil.getdoubleString(mTermVo.getUserRequiredScore())+"/"+ StringUtil.getdoubleString(mTermVo.getPass_required_score())+")");
            String strRequireTwo = String.format(getString(R.string.el_spec_elective_credits),"("+StringUtil.getdoubleString(mTermVo.getUserOptionalScore())+"/"+StringUtil.getdoubleString(mTermVo.getPass_optional_score())+")");
            mTvRequireOne.setText(strRequireOne);
            mTvRequireTwo.setText(strRequireTwo);
            mTvRewardValueUnit.setVisibility(View.VISIBLE);
            mTvRewardValueUnit.setText(getString(R.string.el_spec_points));
            mTvRewardValue.setVisibility(View.VISIBLE);
            // The empty-string concatenation turns the points number into text, so setText does
            // not treat it as a resource id.
            mTvRewardValue.setText(""+mTermVo.getPoints());
        }

    }





    public void bindLisnter(){
        mBtnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A dismiss that fails, such as after state loss, is only logged.
                    TermInfoDialogFragment.this.dismiss();
                }catch (Exception ex){
                    Ln.d(ex.getMessage());
                }
            }
        });

    }
}
