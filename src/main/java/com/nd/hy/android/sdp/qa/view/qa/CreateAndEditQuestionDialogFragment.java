/*
 * One dialog serves both asking a new question and editing an existing one. The mode depends on
 * which newInstance overload built it, because each overload stores only its own object in the
 * arguments. In edit mode, initView fills the text box with the current content. doSubmit writes
 * the typed text into whichever object is present and saves it through saveQuestion. On success it
 * posts either submit_question_success or edit_question_success with the new text.
 */
package com.nd.hy.android.sdp.qa.view.qa;

import android.os.Bundle;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.sdp.qa.view.common.CommonReplyDialogFragment;
import com.nd.hy.android.sdp.qa.view.model.CreateQuestionVo;
import com.nd.hy.android.sdp.qa.view.model.EditQuestionVo;

import rx.Observable;
import rx.functions.Action1;

public class CreateAndEditQuestionDialogFragment extends CommonReplyDialogFragment {
	public static final String TAG = CreateAndEditQuestionDialogFragment.class.getSimpleName();
	/**
	 * Exactly one of these two fields is set when the dialog is built through newInstance; the
	 * other stays null.
	 */
	@Restore(value = "create_question_vo")
	private CreateQuestionVo createQuestionVo;
	@Restore(value = "edit_question_vo")
	private EditQuestionVo editQuestionVo;


	public CreateAndEditQuestionDialogFragment() {
		// Required empty public constructor
	}

	public static CreateAndEditQuestionDialogFragment newInstance(CreateQuestionVo target) {
		CreateAndEditQuestionDialogFragment fragment = new CreateAndEditQuestionDialogFragment();
		Bundle args = new Bundle();
		args.putSerializable("create_question_vo", target);
		fragment.setArguments(args);
		return fragment;
	}

	public static CreateAndEditQuestionDialogFragment newInstance(EditQuestionVo editQuestionVo) {
		CreateAndEditQuestionDialogFragment fragment = new CreateAndEditQuestionDialogFragment();
		Bundle args = new Bundle();
		args.putSerializable("edit_question_vo", editQuestionVo);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected int getStringResourceId() {
		return R.string.ele_qa_my_question;
	}

	@Override
	protected int getHintResourceId() {
		return R.string.ele_qa_ask_question_hint;

	}


	@Override
	protected void initView() {
		super.initView();

		if (editQuestionVo != null) {
			// Filling the text box lets the user edit the existing question rather than retype it.
			mEtContent.setText(editQuestionVo.getContent());
		}

	}

	@Override
	protected void doSubmit(String content) {

		mPbSending.setVisibility(View.VISIBLE);
		mTvSend.setVisibility(View.GONE);
		// Create mode takes priority. Otherwise editQuestionVo is used and must not be null, or
		// this line throws.
		if (createQuestionVo != null) {
			createQuestionVo.setContent(content);
		} else {
			editQuestionVo.setContent(content);
		}
		bindLifecycle(saveQuestion(createQuestionVo, editQuestionVo))
				.subscribe(new Action1<Void>() {
					@Override
					public void call(Void aVoid) {
						onDismiss(false);
						// The event is chosen by the same test as saveQuestion. Only the edit
						// event carries the new text, so listeners can update what they show
						// without reloading.
						if (createQuestionVo != null) {
							//发布事件
							EventBus.postEvent("submit_question_success");

						} else {
							//发布事件
							EventBus.postEvent("edit_question_success", content);

						}

					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						// Restoring the send button lets the user try again after the error
						// message.
						mPbSending.setVisibility(View.GONE);
						mTvSend.setVisibility(View.VISIBLE);
						showMessage(throwable.getMessage());
					}
				});
	}

	/**
	 * Calls createQuestion when a create object is present and editQuestion otherwise, which
	 * matches the priority used in doSubmit.
	 */
	private Observable<Void> saveQuestion(CreateQuestionVo createQuestionVo, EditQuestionVo editQuestionVo) {
		return createQuestionVo != null ?
				getDataLayer().getQaService().createQuestion(createQuestionVo) :
				getDataLayer().getQaService().editQuestion(editQuestionVo);
	}


}
