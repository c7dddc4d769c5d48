/*
 * Collects a cover image, a title of at most 30 characters, an intro and a join policy into one
 * CreateRoomEntry, then passes that entry to CreateRoomMemberActivity. The subject_id extra from
 * the launching Intent is required and becomes the entry's tag. Tapping the avatar opens the crop
 * picker with request code 111, and onActivityResult stores the cropped file path and redraws the
 * cover from it.
 */
package com.nd.android.im.chatroom_ui.view.activity.room;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomPolicy;
import com.nd.android.im.chatroom_ui.chatRoomEntry.CreateRoomEntry;
import com.nd.android.sdp.common.ChooseACropImageActivity;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.widget.ChatImageLoader;
import com.nd.sdp.im.common.utils.network.NetworkUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

public class CreateRoomDetailActivity extends CreateRoomBaseActivity implements View.OnClickListener {
	private ImageView avatarView;
	private EditText titleEdit;
	private EditText introEdit;
	private RadioGroup permissionGroup;
	private Button doneButton;

	/**
	 * One entry is filled across the screen's life: the tag in initViews, the cover path on crop
	 * result, and name, intro and policy on done. It is sent as an Intent extra and read back with
	 * getSerializableExtra.
	 */
	private final CreateRoomEntry roomEntry = new CreateRoomEntry();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chatroom_room_activity_create_detail);
		initViews();
		initListeners();
	}

	private void initViews() {
		String subjectId = getIntent().getStringExtra("subject_id");
		if (TextUtils.isEmpty(subjectId)) {
			// An empty or missing subject_id stops the screen here, so a room can never be built
			// without a tag; start() is the entry point that supplies it.
			throw new RuntimeException("subjectId is empty");
		}
		roomEntry.setTag(subjectId);
		Toolbar toolBar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolBar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		avatarView = (ImageView) findViewById(R.id.iv_avatar);
		titleEdit = (EditText) findViewById(R.id.room_create_detail_edit_title);
		introEdit = (EditText) findViewById(R.id.room_create_detail_edit_intro);
		permissionGroup = (RadioGroup) findViewById(R.id.permission_radio_group);
		doneButton = (Button) findViewById(R.id.create_room_done_button);
		// 默认封面
		loadCover(ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(R.drawable.chatroom_list_icon_default_cover_small)));
	}

	private void initListeners() {
		avatarView.setOnClickListener(this);
		doneButton.setOnClickListener(this);
		titleEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.iv_avatar) {
			// The request code 111 must match the check in onActivityResult, or the cropped image
			// is ignored.
			ChooseACropImageActivity.start(this, 111);
		} else if (view.getId() == R.id.create_room_done_button) {
			// The network check runs before title validation, so without a connection only the
			// network toast appears.
			if (!NetworkUtils.isNetworkAvaiable(this)) {
				ToastUtils.display(this, R.string.chatroom_network_invalid);
				return;
			}

			if (TextUtils.isEmpty(titleEdit.getText().toString())) {
				Toast.makeText(this, R.string.chatroom_create_room_please_input_title, Toast.LENGTH_SHORT).show();
				return;
			}

			roomEntry.setIntro(introEdit.getText().toString());
			roomEntry.setName(titleEdit.getText().toString());
			// Only the all_arrowed_radio button maps to ACCEPTABLE; any other checked button, or
			// none checked (-1), gives DENIED.
			roomEntry.setPolity(permissionGroup.getCheckedRadioButtonId() == R.id.all_arrowed_radio
					? ChatRoomPolicy.ACCEPTABLE.getValue() : ChatRoomPolicy.DENIED.getValue());
			// Pressing done again reuses the same entry, overwriting name, intro and policy while
			// keeping the tag and any chosen cover.
			CreateRoomMemberActivity.start(this, roomEntry);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is checked first, so a cancelled crop never reads data and the current cover
		// stays.
		if (resultCode == RESULT_OK && requestCode == 111) {
			String path = data.getStringExtra("crop_image_path");
			// An empty path leaves both the stored cover path and the shown image unchanged.
			if (!TextUtils.isEmpty(path)) {
				roomEntry.setCoverPath(path);
				loadCover(ImageDownloader.Scheme.FILE.wrap(path));
			}
		}
	}

	private void loadCover(String url){
		DisplayImageOptions options = new DisplayImageOptions.Builder().build();
		ChatImageLoader.getImageLoader().displayImage(url, avatarView, options);
	}

	public static void start(Context context, String subjectId){
		Intent intent = new Intent(context, CreateRoomDetailActivity.class);
		intent.putExtra("subject_id", subjectId);
		context.startActivity(intent);
	}
}
