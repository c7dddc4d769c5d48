/*
 * Shows the outcome of a verification as a result screen. newInstance packs a VerificationResult
 * and a unit id into the fragment arguments. afterCreate then binds the views, wires the clicks
 * and draws the outcome. showResult maps the result to an image, a success or failure title and,
 * for most failure kinds, a message. The back arrow closes the host activity; the continue button
 * opens CaptureActivity for the same unit id and then closes the host.
 */
package com.nd.hy.android.enroll.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.enroll.activity.CaptureActivity;
import com.nd.hy.android.enroll.base.BaseEnrollFragment;
import com.nd.hy.android.enroll.view.EnrollHeaderView;

public class VerificationResultFragment extends BaseEnrollFragment {

    private static final String RESULT = "result";
    private static final String UNIT_ID = "unit_id";
    @Restore(RESULT)
    private VerificationResult mResult;
    @Restore(UNIT_ID)
    private String mUnitId;
    private EnrollHeaderView mEhvHead;
    private ImageView mIvResult;
    private TextView mTvResult;
    private TextView mTvMsg;
    private TextView mTvContinueBtn;

    /**
     * The outcomes this screen can show. showResult has a case for each of the eight constants, so
     * a new constant needs its own case or it falls to default and changes no view.
     */
    public enum VerificationResult {
        SUCCESS,
        NO_PERMISSION,
        REPEATED_VERIFICATION,
        TIME_OUT,
        INFOMATION_LOSS,
        INVALID_ENROLL_VOUCHER,
        NON_THIS_COURSE,
        OTHER_ERROR;
    }

    /**
     * The result goes in as a Serializable, which every enum constant is; unit_id is stored
     * unchanged and later handed to CaptureActivity when continue is tapped.
     */
    public static VerificationResultFragment newInstance(VerificationResult result,String unit_id){
        VerificationResultFragment fragment = new VerificationResultFragment();
        Bundle args = new Bundle();
        args.putSerializable(RESULT,result);
        args.putString(UNIT_ID,unit_id);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.e_enroll_fragment_verification_result;
    }

    /**
     * Order matters: initEvents and showResult dereference the view fields that initViews fills,
     * so calling either first would throw NullPointerException.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initViews();
        initEvents();
        showResult();
    }

    private void initViews() {
        mEhvHead = (EnrollHeaderView) findViewCall(R.id.e_enroll_head);
        mEhvHead.setTitle(R.string.e_enroll_verification_result_title);
        mIvResult = (ImageView) findViewCall(R.id.iv_verification_result);
        mTvResult = (TextView) findViewCall(R.id.tv_verification_result);
        mTvMsg = (TextView) findViewCall(R.id.tv_verification_msg);
        mTvContinueBtn = (TextView) findViewCall(R.id.tv_continue_btn);
    }

    private void initEvents() {
        mEhvHead.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mTvContinueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the restored unit id on, then finishes the host so that pressing back
                // from the capture screen does not return to this result.
                CaptureActivity.launch(getContext(),mUnitId);
                getActivity().finish();
            }
        });
    }

    private void showResult() {
        // mResult must be set before this runs, because a switch on a null enum throws
        // NullPointerException. For example, TIME_OUT gives the failure image, the failure title
        // and the visible time-out message.
        switch (mResult) {
            case SUCCESS:
                mIvResult.setImageResource(R.drawable.e_enroll_verification_success);
                mTvResult.setText(R.string.e_enroll_verification_success);
                // Success has no detail message, so the message view is removed from the layout
                // rather than left as blank space.
                mTvMsg.setVisibility(View.GONE);
                break;
            case NO_PERMISSION:
                mIvResult.setImageResource(R.drawable.e_enroll_verification_failure);
                mTvResult.setText(R.string.e_enroll_verification_failure);
                // Failure cases set VISIBLE themselves instead of relying on the view's starting
                // state, then supply their own message string.
                mTvMsg.setVisibility(View.VISIBLE);
                mTvMsg.setText(R.string.e_enroll_verification_no_permission);
                break;
            case REPEATED_VERIFICATION:
                mIvResult.setImageResource(R.drawable.e_enroll_verification_failure);
                mTvResult.setText(R.string.e_enroll_verification_failure);
                mTvMsg.setVisibility(View.VISIBLE);
                mTvMsg.setText(R.string.e_enroll_verification_cant_repeated);
                break;
            case TIME_OUT:
                mIvResult.setImageResource(R.drawable.e_enroll_verification_failure);
                mTvResult.setText(R.string.e_enroll_verification_failure);
                mTvMsg.setVisibility(View.VISIBLE);
                mTvMsg.setText(R.string.e_enroll_verification_time_out);
                break;
            case INFOMATION_LOSS:
                mIvResult.setImageResource(R.drawable.e_enroll_verification_failure);
                mTvResult.setText(R.string.e_enroll_verification_failure);
                mTvMsg.setVisibility(View.VISIBLE);
                mTvMsg.setText(R.string.e_enroll_verification_infomation_loss);
                break;
            case INVALID_ENROLL_VOUCHER:
                mIvResult.setImageResource(R.drawable.e_enroll_verification_failure);
                mTvResult.setText(R.string.e_enroll_verification_failure);
                mTvMsg.setVisibility(View.VISIBLE);
                mTvMsg.setText(R.string.e_enroll_verification_invalid_enroll_voucher);
                break;
            case NON_THIS_COURSE:
                mIvResult.setImageResource(R.drawable.e_enroll_verification_failure);
                mTvResult.setText(R.string.e_enroll_verification_failure);
                mTvMsg.setVisibility(View.VISIBLE);
                mTvMsg.setText(R.string.e_enroll_verification_non_this_course);
                break;
            case OTHER_ERROR:
                mIvResult.setImageResource(R.drawable.e_enroll_verification_failure);
                mTvResult.setText(R.string.e_enroll_verification_failure);
                // OTHER_ERROR shows the generic failure image and title but hides the message
                // line, since it has no specific reason to show.
                mTvMsg.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

}
