package com.nd.hy.android.sdp.qa.view.qa;

import android.os.Bundle;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.sdp.qa.view.common.CommonReplyDialogFragment;
import com.nd.hy.android.sdp.qa.view.model.CreateReplyVo;
import com.nd.hy.android.sdp.qa.view.model.EditReplyVo;

import rx.functions.Action1;

/**
 * One dialog to answer a question or edit an answer; which newInstance was used decides the mode.
 * Either way the question's page reloads its answers ("submit_reply_success").
 */
public class CreateAndEditReplyDialogFragment extends CommonReplyDialogFragment {
    public static final String TAG = CreateAndEditReplyDialogFragment.class.getSimpleName();
    @Restore(value = "create_reply_vo")
    private CreateReplyVo createReplyVo;
    @Restore(value = "edit_reply_vo")
    private EditReplyVo editReplyVo;

    public static CreateAndEditReplyDialogFragment newInstance(CreateReplyVo createReplyVo) {
        CreateAndEditReplyDialogFragment fragment = new CreateAndEditReplyDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("create_reply_vo", createReplyVo);
        fragment.setArguments(args);
        return fragment;
    }

    public static CreateAndEditReplyDialogFragment newInstance(EditReplyVo editReplyVo) {
        CreateAndEditReplyDialogFragment fragment = new CreateAndEditReplyDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("edit_reply_vo", editReplyVo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getStringResourceId() {
        return R.string.ele_qa_my_reply;
    }

    @Override
    protected int getHintResourceId() {
        return R.string.ele_qa_add_answer_reply_hint;
    }

    @Override
    protected void initView() {
        super.initView();
        if (editReplyVo != null) {
            mEtContent.setText(editReplyVo.getContent());
        }
    }

    @Override
    protected void doSubmit(String content) {
        mPbSending.setVisibility(View.VISIBLE);
        mTvSend.setVisibility(View.GONE);
        Action1<Throwable> onError = new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                mPbSending.setVisibility(View.GONE);
                mTvSend.setVisibility(View.VISIBLE);
                showMessage(throwable.getMessage());
            }
        };
        if (createReplyVo != null) {
            createReplyVo.setContent(content);
            bindLifecycle(getDataLayer().getQaService().createReply(createReplyVo)).subscribe(new Action1<CreateReplyVo>() {
                @Override
                public void call(CreateReplyVo vo) {
                    onDismiss(false);
                    EventBus.postEvent("submit_reply_success");
                }
            }, onError);
        } else {
            editReplyVo.setContent(content);
            bindLifecycle(getDataLayer().getQaService().editReply(editReplyVo)).subscribe(new Action1<EditReplyVo>() {
                @Override
                public void call(EditReplyVo vo) {
                    onDismiss(false);
                    EventBus.postEvent("submit_reply_success");
                }
            }, onError);
        }
    }
}
