/*
 * Offers edit, delete and cancel actions for one reply, passed in as an EditReplyVo. A flag
 * selects whether the reply answers a question or is a follow-up reply under an answer. Edit opens
 * the edit dialog on top of this one and leaves this dialog open. Delete calls the matching QA
 * service method. On success it shows a message, posts an event carrying the same EditReplyVo, and
 * dismisses. Cancel only dismisses.
 */
package com.nd.hy.android.sdp.qa.view.qa.edit;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.sdp.qa.view.base.BaseDialogFragment;
import com.nd.hy.android.sdp.qa.view.model.EditReplyVo;
import com.nd.hy.android.sdp.qa.view.qa.CreateAndEditReplyDialogFragment;
import com.nd.hy.android.sdp.qa.view.utils.FastClickUtils;
import com.nd.hy.android.sdp.qa.view.utils.ViewUtil;
import com.nd.sdp.imapp.fix.Hack;

import rx.functions.Action1;

public class EditOrDeleteDialog extends BaseDialogFragment implements View.OnClickListener{

    /*回复问题*/
    public static final int FLAG_ANSWER = 0;
    /*追问回复*/
    public static final int FLAG_ANSWER_REPLY  = 1;

    private TextView mTvEdit;
    private TextView mTvDelete;
    private TextView mTvCancle;
    /**
     * The default is FLAG_ANSWER. The value comes from the "flag" argument key that newInstance
     * writes.
     */
    @Restore("flag")
    private int flag = FLAG_ANSWER;

    /**
     * Filled from the "edit_question_vo" argument. Its reply id chooses what is deleted, and the
     * edit dialog receives it unchanged.
     */
    @Restore("edit_question_vo")
    private EditReplyVo editReplyVo;

    public EditOrDeleteDialog() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static EditOrDeleteDialog newInstance(EditReplyVo vo, int flag) {
        EditOrDeleteDialog qaFragment = new EditOrDeleteDialog();
        Bundle args = new Bundle();
        args.putSerializable("edit_question_vo", vo);
        args.putInt("flag", flag);
        qaFragment.setArguments(args);
        return qaFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_qa_dialog_edit_or_delete;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the loading dialog, the frameless custom style is set after super.onCreate. It
        // still applies because the dialog itself is created later.
        setStyle(STYLE_NO_FRAME, R.style.EleQaCustomDlg);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // initView must run before bindListener, because bindListener attaches listeners to the
        // TextViews found here.
        initView();
        bindListener();
    }

    private void initView() {
        mTvEdit = (TextView) getViewWithoutButterKnife(R.id.tv_edit_answer);
        mTvDelete = (TextView) getViewWithoutButterKnife(R.id.tv_delete_answer);
        mTvCancle = (TextView) getViewWithoutButterKnife(R.id.tv_cancel);
        // Only a follow-up reply changes the delete label. The edit label and the FLAG_ANSWER
        // texts come from the layout.
        if (flag == FLAG_ANSWER_REPLY){
            mTvDelete.setText(getString(R.string.ele_qa_delete_answer_reply));
        }
    }

    private void bindListener() {
        mTvEdit.setOnClickListener(this);
        mTvDelete.setOnClickListener(this);
        mTvCancle.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        // A second tap that arrives too soon after the previous one is dropped. This stops a quick
        // double tap from sending two delete requests or opening two edit dialogs.
        if (FastClickUtils.isFastDoubleClick()) {
            return;
        }

        int viewId = v.getId();
        if (viewId == R.id.tv_cancel) {
            dismiss();

        } else if (viewId == R.id.tv_edit_answer) {
            // The builder defers creating the edit fragment, so safeShowDialogFragment decides
            // whether to build it and show it under the edit fragment's TAG.
            ViewUtil.IDialogBuilder<CreateAndEditReplyDialogFragment> builder = new ViewUtil.IDialogBuilder<CreateAndEditReplyDialogFragment>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public CreateAndEditReplyDialogFragment build() {
                    return CreateAndEditReplyDialogFragment.newInstance(editReplyVo);
                }
            };
            ViewUtil.safeShowDialogFragment(getFragmentManager(), builder, CreateAndEditReplyDialogFragment.TAG);

        } else if (viewId == R.id.tv_delete_answer) {
            deleteReply();

        }
    }

    /**
     * The flag picks both the service call and the event name. FLAG_ANSWER uses deleteReply and
     * "delete_reply_success". Every other flag value, not just FLAG_ANSWER_REPLY, uses
     * delectAnswerReply and "delete_answer_reply_success".
     */
    private void deleteReply() {
        if (flag == FLAG_ANSWER){
            // The request goes through the base class's bindLifecycle before subscribing. The
            // first Action1 handles the returned String and the second handles any error.
            bindLifecycle(getDataLayer().getQaService().deleteReply(editReplyVo.getReplyId()))
                    .subscribe(new Action1<String>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void call(String s) {
                            showMessage(getString(R.string.ele_qa_delete_reply_success));
                            // The event is posted before dismiss, and listeners receive the same
                            // EditReplyVo so they can locate the deleted reply.
                            EventBus.postEvent("delete_reply_success", editReplyVo);
                            dismiss();
                        }
                    }, new Action1<Throwable>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void call(Throwable throwable) {
                            // On failure the dialog stays open and shows the error's message, so
                            // the user can try again or cancel.
                            showMessage(throwable.getMessage());
                        }
                    });
        } else {
            bindLifecycle(getDataLayer().getQaService().delectAnswerReply(editReplyVo.getReplyId()))
                    .subscribe(new Action1<String>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void call(String s) {
                            showMessage(getString(R.string.ele_qa_delete_reply_success));
                            // This event name differs from the answer branch, so a listener for
                            // one kind of deletion does not react to the other.
                            EventBus.postEvent("delete_answer_reply_success", editReplyVo);
                            dismiss();
                        }
                    }, new Action1<Throwable>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void call(Throwable throwable) {
                            showMessage(throwable.getMessage());
                        }
                    });
        }
    }
}
