/*
 * Shows a reply dialog, built on CommonReplyDialogFragment, for replying to an answer. newInstance
 * puts the reply data and a header title into the arguments, and the @Restore fields read them
 * back under the same keys. initView shows the title and hides the add-picture control. doSubmit
 * writes the typed text into the reply data and sends it through the QA service. On success it
 * closes the dialog, posts an event and shows a message; on failure it restores the send button.
 */
package com.nd.hy.android.sdp.qa.view.qa;

import android.os.Bundle;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.sdp.qa.view.common.CommonReplyDialogFragment;
import com.nd.hy.android.sdp.qa.view.model.CreateAnswerReplyVo;
import com.nd.hy.android.sdp.qa.view.model.ReplyReturnVo;

import rx.functions.Action1;

public class CreatAnswerReplyDialogFragment extends CommonReplyDialogFragment {
	public static final String TAG = CreatAnswerReplyDialogFragment.class.getSimpleName();
	/**
	 * The key here must match the key used in newInstance, or the field stays null after restore.
	 */
	@Restore(value = "create_reply_vo")
	private CreateAnswerReplyVo createReplyVo;
	@Restore(value = "header_title")
	private String              headerTitle;
	/**
	 * Returned by getMaxLength, which caps the reply at 500 characters.
	 */
	private static final int MAX_LENGTH = 500;

	public CreatAnswerReplyDialogFragment() {
		// Required empty public constructor
	}


	public static CreatAnswerReplyDialogFragment newInstance(CreateAnswerReplyVo createAnswerReplyVo, String headerTitle) {
		CreatAnswerReplyDialogFragment fragment = new CreatAnswerReplyDialogFragment();
		Bundle args = new Bundle();
		args.putSerializable("create_reply_vo", createAnswerReplyVo);
		args.putString("header_title", headerTitle);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		super.afterCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();


		// The title comes from the header_title argument, so it is null if the caller passed none.
		tvCenter.setText(headerTitle);

		mViewAddPic.setVisibility(View.GONE);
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
	protected int getMaxLength() {
		return MAX_LENGTH;
	}

	@Override
	protected void doSubmit(String content) {
		// Swapping the send button for the progress bar shows that a request is in flight. The
		// failure handler swaps them back.
		mPbSending.setVisibility(View.VISIBLE);
		mTvSend.setVisibility(View.GONE);

		// When the reply data is null, the text is not stored anywhere, and the success handler's
		// getIndex call on it would throw.
		if(createReplyVo != null){
			createReplyVo.setContent(content);
		}

		bindLifecycle(getDataLayer().getQaService().createAnswerReply(createReplyVo))
				.subscribe(new Action1<ReplyReturnVo>() {
					@Override
					public void call(ReplyReturnVo replyReturnVo) {
						// The dialog is closed before the event is posted and the message shown.
						onDismiss(false);
						//发布事件
						EventBus.postEvent("submit_answer_reply_success", createReplyVo.getIndex());
						showMessage("发布成功");
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						// Restoring the send button lets the user try again with the text still in
						// place.
						mPbSending.setVisibility(View.GONE);
						mTvSend.setVisibility(View.VISIBLE);
						showMessage(throwable.getMessage());
					}
				});
	}

}
