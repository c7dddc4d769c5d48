/*
 * Member picker that invites users to an existing room whose id comes from the launching Intent
 * and is required. Confirming shows a progress dialog, sends the selected user ids to invite on
 * the io scheduler, and handles the result on the main thread. A true result shows a success toast
 * and finishes. A false result or an error shows a failure toast, and a not-found error is
 * reported as missing permission. The confirm button is enabled only while at least one member is
 * selected.
 */
package com.nd.android.im.chatroom_ui.view.activity.room;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.im.chatroom_sdk.sdk.ChatRoomManagerFactory;
import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomType;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.data.IChatUser;
import com.nd.android.im.chatroom_ui.preference.DaoErrorUtils;
import com.nd.app.factory.tbdx.R;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InviteMemberActivity extends SelectRoomMemberBaseActivity{
	private String roomId;
	private MaterialDialog progressDialog;
	/**
	 * Kept so onDestroy can cancel an invite that is still running.
	 */
	private Subscription subscription2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the initial enabled state before any selection change, using the same rule as
		// onSelectionChanged.
		finishButton.setEnabled(getSelectedMembers().size() > 0);
		roomId = getIntent().getStringExtra("room_id");
		if (TextUtils.isEmpty(roomId)) {
			throw new RuntimeException("room_id is null");
		}
	}

	@Override
	protected void onConfirmSelect() {
		// Shows the progress dialog unless the activity is finishing; the dialog is dismissed in
		// onCompleted, onError or onDestroy.
		initViews();
		List<String> memberList = new ArrayList<>();
		for (IChatUser chatUser : getSelectedMembers()) {
			// Only the user ids are sent; duplicates in the selection would be sent as they are.
			memberList.add(chatUser.getId());
		}

		subscription2 = ChatRoomManagerFactory.INSTANCE.getChatRoomManager(ChatRoomType.ANONYMOUS)
				.getChatRoomUserOperator()
				.invite(roomId, memberList)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<Boolean>() {
					@Override
					public void onNext(Boolean aBoolean) {
						onInvited(aBoolean);
					}

					@Override
					public void onCompleted() {
						// The dialog is dismissed on completion rather than in onNext, so it stays
						// up until the stream ends.
						bindListeners();
					}

					@Override
					public void onError(Throwable throwable) {
						bindListeners();
						// A not-found error is shown as missing edit permission; any other error
						// gets the generic failure toast.
						if (DaoErrorUtils.isNotFoundError(throwable)) {
							showToast(R.string.chatroom_edit_chat_room_no_permission);
						} else {
							showToast(R.string.chatroom_room_create_invite_failed);
						}
					}

					private void onInvited(Boolean invited) {
						if (invited) {
							showToast(R.string.chatroom_room_create_invite_success);
							finish();
						} else {
							showToast(R.string.chatroom_room_create_invite_failed);
						}
					}
				});
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		// Unsubscribing stops the result callbacks from toasting or finishing after the screen is
		// gone.
		if (subscription2 != null && !subscription2.isUnsubscribed()) {
			subscription2.unsubscribe();
		}
		// Dismisses the dialog in case the activity is destroyed while it is still showing.
		bindListeners();
	}

	@Override
	protected int getMemberLimit() {
		return 50;
	}

	private void initViews() {
		if (!isFinishing()) {
			// The dialog is built once and reused on later confirms.
			if (progressDialog == null) {
				progressDialog = new MaterialDialog.Builder(this).progress(true, 0).content(R.string.chatroom_room_processing).build();
			}
			progressDialog.show();
		}
	}

	private void bindListeners() {
		if (progressDialog != null){
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onSelectionChanged() {
		finishButton.setEnabled(getSelectedMembers().size() > 0);
	}

	public static void start(Context context, String roomId){
		Intent intent = new Intent(context, InviteMemberActivity.class);
		intent.putExtra("room_id", roomId);
		context.startActivity(intent);
	}
}
