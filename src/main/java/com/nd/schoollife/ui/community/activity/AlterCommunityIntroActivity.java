/*
 * Lets the user edit a forum section's intro text and submit it. initContentView fills the edit
 * box from the "COMMUNITY_INTRO" extra and reads the section id from "LONG_TEAM_OR_COMMUNITY_ID".
 * The commit button reports a click event and calls checkAndCommitIntro, which checks the network
 * and the 140 limit before submitIntro runs a ForumSectionTask with the id and the text. A
 * ForumSectionInfo result sets result code 1 and closes the screen; any other result is passed to
 * CommunityHelper.showError.
 */
package com.nd.schoollife.ui.community.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.EditText;

import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.app.factory.tbdx.R;
import com.nd.schoollife.common.util.CustomEventReporter;
import com.nd.setting.utils.NetworkUtils2;
import com.nd.schoollife.common.util.ui.LogUtil2;
import com.nd.schoollife.common.util.ui.ToastUtil2;
import com.nd.schoollife.ui.common.activity.BaseSchoollifeActivity;
import com.nd.schoollife.ui.common.forum.CommunityHelper;
import com.nd.schoollife.ui.common.forum.ForumTextUtils;
import com.nd.schoollife.ui.common.task.CallStyle;
import com.nd.schoollife.ui.community.section.ForumSectionTask;
import com.nd.schoollife.ui.team.view.ExEditText;

/**
 * 修改版块简介
 */
public class AlterCommunityIntroActivity extends BaseSchoollifeActivity {

	/**
	 * Read from the intent in initContentView and sent as the first task parameter in submitIntro.
	 */
	String communityId; // 版块id
	PasteLimitListener pasteListener = null;
	private long lastCommitTime = 0; // 提交修改时间

	@Override
	protected View createContentView(Context context) {
		// No view is built here; the layout is set by setContentView in initContentView.
		return null;
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.forum_activity_alter_community_intro);
		Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle(R.string.forum_alter_community_intro);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		Intent intent = getIntent();
		// The caller must supply this extra, because setSelection below calls length() on it and a
		// null value would throw.
		String communityIntro = intent.getStringExtra("COMMUNITY_INTRO");
		communityId = intent.getStringExtra("LONG_TEAM_OR_COMMUNITY_ID");

		EditText etCommunityIntro = (EditText) this.findViewById(R.id.et_alter_community_intro_new_community_intro);
		etCommunityIntro.setText(communityIntro);
		etCommunityIntro.setSelection(communityIntro.length());// 设置光标位置于末尾
	}

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
	protected void initData(Bundle savedInstanceState) {
		pasteListener = new PasteLimitListener();
	}

	@Override
	protected void bindListeners() {

		// 提交按钮
		findViewById(R.id.btn_alter_community_info_intro_commit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomEventReporter.getInstance().reportEvent(AlterCommunityIntroActivity.this, "social_forum_section_action_click_modify_introduction");
				checkAndCommitIntro();
			}
		});

		// 限制输入个数
		ExEditText eetCommunityIntro = (ExEditText) findViewById(R.id.et_alter_community_intro_new_community_intro);
		// The limit passed here is 140, the same bound that checkAndCommitIntro checks again
		// before submitting.
		eetCommunityIntro.addTextChangedListener(new CommunityHelper.MaxLengthWatcher(this, 140, eetCommunityIntro));
	}

	private void checkAndCommitIntro() {
		lastCommitTime = System.currentTimeMillis();

		if (!NetworkUtils2.isNetworkAvailable(this)) {
			ToastUtil2.showMessage(this, getString(R.string.forum_network_error));
			return;
		}

		ExEditText etCommunityIntro = (ExEditText) findViewById(R.id.et_alter_community_intro_new_community_intro);
		String intro = etCommunityIntro.getText().toString();
		// Only the first element of the returned array is used: it is compared against 140.
		float[] result = ForumTextUtils.measureWidth(intro, false, 140);
		if (result[0] > 140) {
			// The error background stays until a commit passes the check, which resets it to white
			// below.
			etCommunityIntro.setBackgroundResource(R.drawable.forum_bg_exedittext_error);
			ToastUtil2.showText(this, getString(R.string.forum_community_intro_length_must_less_140));
			return;
		}
		etCommunityIntro.setBackgroundColor(Color.WHITE);
		submitIntro(intro);
	}

	/**
	 * Handles only the paste menu item and leaves other ids alone; it changes the clipboard text
	 * itself, not the field.
	 */
	private class PasteLimitListener implements ExEditText.OnTextContextMenuItem {
		@Override
		public void onTextContextMenuItem(int id, View v) {
			ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			switch (id) {
			case android.R.id.paste:
				ExEditText eet = (ExEditText) v;
				// Space left is 140 minus the current length. With 130 chars typed and 25 on the
				// clipboard, cut is 10, so the clipboard is cut to its first 10 chars; with 140 or
				// more typed, cut is 0 or less and the clipboard is emptied.
				int cut = 140 - eet.getText().length();
				int length = clip.getText().length();
				if (length > cut) {
					ToastUtil2.showText(AlterCommunityIntroActivity.this, getString(R.string.forum_community_intro_over_tip));
					if (cut > 0) {
						clip.setText(clip.getText().toString().subSequence(0, cut));
					} else {
						clip.setText("");
					}
				}
				break;
			}
		}
	}

	private void submitIntro(String intro) {
		ForumSectionTask.SectionTaskCallback callback = new ForumSectionTask.SectionTaskCallback() {

			@Override
			public void onResult(Object result) {
				dismissSubmitDialog();
				// Success is decided by the result type alone; null or any other object goes to
				// the error branch.
				if (result != null && result instanceof ForumSectionInfo) {
					// 通知外部更新简介
					setResult(1);
					ToastUtil2.showToastResId(AlterCommunityIntroActivity.this, R.string.forum_commit_sucs);
					finish();// 结束activity

					LogUtil2.debug(AlterCommunityIntroActivity.class.getSimpleName(), "更改版块简介成功");
				} else {
					LogUtil2.debug(AlterCommunityIntroActivity.class.getSimpleName(), "更改版块简介失败");
					CommunityHelper.showError(AlterCommunityIntroActivity.this, result, getString(R.string.forum_commit_faild));
				}
			}

			@Override
			public void onProgress(Object... values) {
			}

			@Override
			public void onCancel() {
				showSubmitDialog("", "");
			}
		};
		ForumSectionTask task = new ForumSectionTask(this, 4100, CallStyle.CALL_STYLE_SUBMIT, callback);
		// Parameters go in the order section id, then intro text; a null id becomes the string
		// "null" through String.valueOf.
		task.execute(new String[]{String.valueOf(communityId), intro});
	}

}
