/*
 * Full-width confirmation dialog, anchored to the bottom, for deleting a question or a reply. The
 * type argument picks both the prompt text shown in initView and the EventBus event posted on
 * confirm. The question variant carries targetId and the reply variant carries a DeleteReplyVo, so
 * each type must be created with the matching newInstance overload. afterCreate sizes the window
 * first, then looks up views, fills the prompt and wires the buttons; initView and bindListener
 * depend on the views that findViews looks up.
 */
package com.nd.hy.android.sdp.qa.view.common;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.sdp.qa.view.base.BaseDialogFragment;
import com.nd.hy.android.sdp.qa.view.model.DeleteReplyVo;
import com.nd.hy.android.sdp.qa.view.utils.FastClickUtils;

/**
 * <p>公共操作确认弹窗</p>
 */

public class CommonOperationDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    public static final String TAG = CommonOperationDialogFragment.class.getSimpleName();
    public static final int DELETE_QUESTION = 1;
    public static final int DELETE_REPLY = 2;
    /**
     * These Restore keys are the same strings that newInstance writes into the arguments.
     */
    @Restore("type") private int type;
    @Restore("target_id") private String targetId;
    @Restore("delete_reply_vo") private DeleteReplyVo deleteReplyVo;
    private TextView tvSure;
    private TextView mTvCancel;
    private TextView tvTip;

    /**
     * Pair with DELETE_QUESTION; no DeleteReplyVo is stored, so deleteReplyVo stays null.
     */
    public static CommonOperationDialogFragment newInstance(int type, String targetId){
        CommonOperationDialogFragment fragment = new CommonOperationDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("target_id", targetId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static CommonOperationDialogFragment newInstance(int type, DeleteReplyVo deleteReplyVo){
        CommonOperationDialogFragment fragment = new CommonOperationDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putSerializable("delete_reply_vo", deleteReplyVo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.EleQaCustomDlg);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.ele_qa_dialog_common_operation;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initDialog();
        findViews();
        initView();
        bindListener();
    }

    private void initDialog(){
        Dialog dialog = getDialog();
        // Takes the display width from the hosting activity's window manager and writes it into
        // the window layout params, so the dialog spans the whole screen along the bottom edge.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = metrics.widthPixels;
        dialog.getWindow().setAttributes(lp);
    }
    private void findViews() {
        tvSure = getViewWithoutButterKnife(R.id.tv_sure);
        mTvCancel = getViewWithoutButterKnife(R.id.tv_cancel);
        tvTip = getViewWithoutButterKnife(R.id.tv_tip);
    }

    private void initView(){
        if(type == DELETE_QUESTION){
            tvTip.setText(getString(R.string.ele_qa_confirm_delete_question));
        }else if(type == DELETE_REPLY){
            tvTip.setText(getString(R.string.ele_qa_confirm_delete_reply));
        }
    }
    private void bindListener() {
        mTvCancel.setOnClickListener(this);
        tvSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A click that FastClickUtils reports as a rapid repeat is ignored, so a double tap on
        // confirm does not post the delete event twice.
        if (!FastClickUtils.isFastDoubleClick()) {
            int i = view.getId();
            if (i == R.id.tv_cancel) {
                dismiss();
            } else if (i == R.id.tv_sure) {
                // A type other than the two constants posts nothing, but the dialog still closes.
                if(type == DELETE_QUESTION){
                    EventBus.postEvent("operation_delete_question", targetId);
                }else if(type == DELETE_REPLY){
                    EventBus.postEvent("operation_delete_reply", deleteReplyVo);
                }
                dismiss();
            }
        }
    }
}
