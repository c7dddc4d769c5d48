/*
 * Shows a small dialog for one question with edit, delete and cancel actions. The question is
 * stored in the arguments under "question_info", and the @Restore field reads it back, so
 * newInstance is the way to create the dialog. afterCreate looks up the three text views, decides
 * whether edit is offered, and then registers this dialog as their click listener. onClick ignores
 * rapid repeat taps. Otherwise it closes the dialog, opens the question editor in alteration mode,
 * or sends a delete request whose result is reported by toast and by local broadcast.
 */
package com.nd.hy.android.sdp.qa.view.qa;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.sdp.qa.view.base.BaseDialogFragment;
import com.nd.hy.android.sdp.qa.view.model.CreateQuestionVo;
import com.nd.hy.android.sdp.qa.view.model.QuestionList;
import com.nd.hy.android.sdp.qa.view.qa.ask.CreateAskQuestionActivity;
import com.nd.hy.android.sdp.qa.view.utils.FastClickUtils;
import com.nd.hy.android.sdp.qa.view.utils.ToastUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class QuestionEditOrDeleteDialog extends BaseDialogFragment implements View.OnClickListener {

    private TextView mTvEdit, mTvDelete, mTvCancle;

    @Restore("question_info")
    private QuestionList.QuestionItem questionItem;

    public QuestionEditOrDeleteDialog() {

    }

    public static QuestionEditOrDeleteDialog newInstance(QuestionList.QuestionItem editReplyVo) {
        QuestionEditOrDeleteDialog qaFragment = new QuestionEditOrDeleteDialog();
        Bundle bundle = new Bundle();
        // The key must match the @Restore("question_info") name on the field, or questionItem will
        // not be filled.
        bundle.putSerializable("question_info", editReplyVo);
        qaFragment.setArguments(bundle);
        return qaFragment;
    }

    @Override protected int getLayoutId() {
        return R.layout.ele_qa_dialog_edit_or_delete;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(2,
                R.style.EleQaCustomDlg);
    }

    @Override protected void afterCreate(Bundle savedInstanceState) {
        initView();
        bindListener();

    }

    private void initView() {
        mTvEdit = (TextView) getViewWithoutButterKnife(R.id.tv_edit_answer);
        mTvDelete = (TextView) getViewWithoutButterKnife(R.id.tv_delete_answer);
        mTvCancle = (TextView) getViewWithoutButterKnife(R.id.tv_cancel);
        mTvDelete.setText(getString(R.string.ele_qa_delete));
        mTvEdit.setText(getString(R.string.ele_qa_edit));
        // 已有回答的问题不可以修改
        if (questionItem.getReplyCount() > 0) {
            mTvEdit.setVisibility(View.GONE);
        } else {
            mTvEdit.setVisibility(View.VISIBLE);

        }
        mTvDelete.setVisibility(View.VISIBLE);

    }

    private void bindListener() {
        mTvEdit.setOnClickListener(this);
        mTvDelete.setOnClickListener(this);
        mTvCancle.setOnClickListener(this);
    }

    @Override public void onClick(View v) {
        // A tap that FastClickUtils reports as a fast double click is dropped entirely, including
        // Cancel.
        if (!FastClickUtils.isFastDoubleClick()) {
            int i = v.getId();
            if (i == R.id.tv_cancel) {
                dismiss();
            } else if (i == R.id.tv_edit_answer) {
                // Passing true selects the editor's alteration mode; title, content, id and index
                // carry the question into the form.
                CreateAskQuestionActivity
                        .launch(getContext(), new CreateQuestionVo(questionItem.getTitle(), questionItem.getContent(),
                                questionItem.getQuestionId(), questionItem.getIndex()), true);
                dismiss();
            } else if (i == R.id.tv_delete_answer) {
                delectQuestion();
                // The dialog is dismissed right after the request starts, before any result
                // arrives; the callbacks below call dismiss again when they run.
                dismiss();
            }
        }
    }

    private void delectQuestion() {
        // Results are moved to the main thread so the toast and the broadcast run on the UI
        // thread. The second Action1 receives errors and shows the error message as a toast.
        getDataLayer().getQaService().deleteQuestion(questionItem.getQuestionId())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override public void call(String s) {
                ToastUtil.toast(AppContextUtil.getContext(),
                        AppContextUtil.getContext().getString(R.string.ele_qa_delete_reply_success));
                // On success, listeners are told through an in-app (local) broadcast. Type 2 with the id
                // and index lets them remove that entry.
                Intent it = new Intent("com.broadcast.question.update");
                it.putExtra("type", 2);
                it.putExtra("question_id", questionItem.getQuestionId());
                it.putExtra("question_index", questionItem.getIndex());
                LocalBroadcastManager.getInstance(AppContextUtil.getContext()).sendBroadcast(it);
                dismiss();
            }
        }, new Action1<Throwable>() {
            @Override public void call(Throwable throwable) {
                ToastUtil.toast(AppContextUtil.getContext(), throwable.getMessage());
                dismiss();

            }
        });

    }

}
