/*
 * Lets the user change the tags of a forum section. initData reads up to five current tags from
 * "tagname"/"tagid" extras into selectedTags; loadTagPage fetches pages of 12 tags into allTags
 * and shows them as check buttons. Checking a button adds its tag to selectedTags (at most five)
 * and unchecking removes it, while tapping or long-pressing a selected tag asks for confirmation,
 * then removes it and unchecks its button. Commit joins the selected names with commas and submits
 * them with the section id. The loadingTags and committing flags keep a second load or commit from
 * starting while one is running.
 */
package com.nd.schoollife.ui.community.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.android.forum.bean.tag.ForumTagInfo;
import com.nd.android.forum.bean.tag.ForumTagList;
import com.nd.app.factory.tbdx.R;
import com.nd.schoollife.common.util.CustomEventReporter;
import com.nd.setting.utils.NetworkUtils2;
import com.nd.schoollife.common.util.ui.ImageLoaderHelper;
import com.nd.schoollife.common.util.ui.LogUtil2;
import com.nd.schoollife.common.util.ui.ToastUtil2;
import com.nd.schoollife.ui.common.activity.BaseSchoollifeActivity;
import com.nd.schoollife.ui.common.forum.CommunityHelper;
import com.nd.schoollife.ui.common.task.CallStyle;
import com.nd.schoollife.ui.community.adapter.ForumTagList2;
import com.nd.schoollife.ui.community.adapter.TagCheckAdapter;
import com.nd.schoollife.ui.community.adapter.TagLabelAdapter;
import com.nd.schoollife.ui.community.section.ForumSectionTask;
import com.nd.schoollife.ui.team.view.ExtCheckButton;

import java.util.List;

/**
 * 修改版块标签
 */
public class AlterCommunitySignActivity extends BaseSchoollifeActivity {

	String communityId; // 版块ID
	private ProgressBar loadingProgress; // 加载进度条
	private GridView communityTagGrid;

	/**
	 * Holds the tags the user has chosen; its order is the order of names in the submitted string.
	 */
	private ForumTagList2 selectedTags = null; // 选择的标签
	/**
	 * Holds only the current page of tags, so positions in the tag grid index into it directly.
	 */
	private ForumTagList2 allTags = null; // 全部标签
	private ButtonClickListener clickListener = null;
	private boolean loadingTags; // 是否正在加载标签
	private boolean committing; // 是否正在提交
	/**
	 * Index of the next page to request; it is advanced as soon as a request is sent, not when its
	 * result arrives.
	 */
	private int currentPage = 0; // 当前页号
	/**
	 * Taken from the last loaded page's count and used to decide when paging wraps back to page 0.
	 */
	private int totalTagCount; // 标签总数
	private long lastClickTime = 0; // 点击时间

	@Override
	protected View createContentView(Context context) {
		lastClickTime = System.currentTimeMillis();
		return null;
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.forum_activity_alter_community_sign);
		Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle(R.string.forum_alter_community_tags);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		GridView gvSelItem = (GridView) findViewById(R.id.gv_alter_community_sign_sel_signs);
		// The grid is given a new adapter by refreshSelectedGrid after every change to
		// selectedTags.
		gvSelItem.setAdapter(new TagLabelAdapter(this, selectedTags, false));

		loadingProgress = (ProgressBar) this.findViewById(R.id.pb_alter_community_sign_load_community_sign);
		communityTagGrid = (GridView) this.findViewById(R.id.gv_alter_community_sign_community_signs);
	}

	@Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
	protected void initData(Bundle savedInstanceState) {
		selectedTags = new ForumTagList2();
		allTags = new ForumTagList2();

		Intent intent = getIntent();
		communityId = intent.getStringExtra("LONG_TEAM_OR_COMMUNITY_ID");

		// 取出已选中标签
		for (int i = 0; i < 5; i++) {
			String name = intent.getStringExtra("tagname" + i);
			// A missing name or the value "none" ends the loop, so later indices are ignored even
			// if present.
			if (name == null || name.equals("none")) {
				break;
			}
			String id = "";
			try {
				// A missing tagid extra gives null here; the empty default remains only if the
				// lookup throws.
				id = intent.getStringExtra("tagid" + i);
			} catch (Exception e) {
				e.printStackTrace();
			}
			ForumTagInfo tag = new ForumTagInfo();
			tag.setId(id);
			tag.setName(name);
			selectedTags.addTag(tag);
		}
		clickListener = new ButtonClickListener();
		loadingTags = false;
		committing = false;
	}

	@Override
	protected void bindListeners() {
		// 下一页标签
		findViewById(R.id.btn_alter_community_sign_next_community_signs).setOnClickListener(clickListener);
		// 提交标签修改
		findViewById(R.id.btn_alter_community_sign_commit).setOnClickListener(clickListener);
		// 删除标签
		GridView gvSelSign = (GridView) findViewById(R.id.gv_alter_community_sign_sel_signs);
		// Both a tap and a long-press on a selected tag open the remove confirmation; returning
		// true from the long-press consumes it so the tap does not fire as well.
		gvSelSign.setOnItemLongClickListener(new TagLongClickListener());

		gvSelSign.setOnItemClickListener(new TagDeleteClickListener());
		// 点击标签
		communityTagGrid.setOnItemClickListener(new CheckTagClickListener());

		// The first page is requested here, after the grid listeners are set.
		loadTags(); // 载入标签
	}

	private class ButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.btn_alter_community_sign_next_community_signs) { // 换一批标签
				lastClickTime = System.currentTimeMillis();
				loadTags();
			} else if (id == R.id.btn_alter_community_sign_commit) { // 提交修改
				CustomEventReporter.getInstance().reportEvent(AlterCommunitySignActivity.this, "social_forum_section_action_click_modify_tag");
				lastClickTime = System.currentTimeMillis();
				checkNetworkAndCommit();
			}
		}
	}

	private class TagDeleteClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
			confirmRemoveTag(position);
		}
	}

	private class TagLongClickListener implements AdapterView.OnItemLongClickListener {
		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View view, int position, long arg3) {
			confirmRemoveTag(position);
			return true;
		}
	}

	private class CheckTagClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
			ExtCheckButton checkButton = (ExtCheckButton) view;

			// Only checking a new tag is blocked at five; unchecking is always allowed. With five
			// selected, tapping an unchecked button shows the toast and changes nothing.
			if (!checkButton.getCheck() && selectedTags.size() >= 5) {
				ToastUtil2.showText(getApplicationContext(), getString(R.string.forum_create_team_team_sign_must_less_5));
				return;
			}

			// The state is flipped first, and the new state decides whether the tag at this
			// allTags position is added or removed.
			checkButton.setCheck(!checkButton.getCheck());
			if (checkButton.getCheck()) {
				ForumTagInfo tagInfo = allTags.getTag(position);
				selectedTags.addTag(tagInfo); // 添加标签

			} else {
				ForumTagInfo tagInfo = allTags.getTag(position);
				selectedTags.removeTag(tagInfo); // 移除标签
			}
			refreshSelectedGrid();
		}
	}

	private void refreshSelectedGrid() {
		GridView gvSelItem = (GridView) findViewById(R.id.gv_alter_community_sign_sel_signs);
		gvSelItem.setAdapter(new TagLabelAdapter(AlterCommunitySignActivity.this, selectedTags, false));
	}

	private void removeCheckedTag(ForumTagInfo tag) {
		// The tag's index in allTags is mapped to a grid child by subtracting the first visible
		// position: index 7 with position 4 first gives child 3. A tag not on this page gives -1
		// and is skipped, and an index outside the visible rows gives a null child, so nothing is
		// unchecked.
		int find = allTags.indexOfTag(tag);
		if (find >= 0) {
			View child = communityTagGrid.getChildAt(find - communityTagGrid.getFirstVisiblePosition());
			if (child != null) {
				((ExtCheckButton) child).setCheck(false);
			}
		}
	}

	private void checkNetworkAndCommit() {
		if (!NetworkUtils2.isNetworkAvailable(this)) {
			ToastUtil2.showMessage(this, getString(R.string.forum_network_error));
			return;
		}

		commitSelectedTags();
	}

	private void commitSelectedTags() {

		// The flag is cleared only in onResult, so further commit taps are ignored until a result
		// arrives.
		if (!committing) {
			committing = true;
		}else{
			return;
		}

		ForumSectionTask.SectionTaskCallback callback = new ForumSectionTask.SectionTaskCallback() {
			@Override
			public void onResult(Object result) {
				dismissSubmitDialog();
				if (result != null && result instanceof ForumSectionInfo) {
					setResult(1);
					ToastUtil2.showToastResId(AlterCommunitySignActivity.this,
							R.string.forum_commit_sucs);
					finish();// 结束此activity;
					LogUtil2.debug(AlterCommunitySignActivity.class.getSimpleName(),
							"更改版块标签成功");

				} else {
					CommunityHelper.showError(AlterCommunitySignActivity.this, result,
							getString(R.string.forum_commit_faild));
					LogUtil2.debug(AlterCommunitySignActivity.class.getSimpleName(),
							"更改版块标签失败");
				}
				committing = false;
			}

			@Override
			public void onProgress(Object... values) {
			}

			@Override
			public void onCancel() {
				showSubmitDialog("", "");
			}
		};
		ForumSectionTask task = new ForumSectionTask(this,
				4099, CallStyle.CALL_STYLE_SUBMIT,
				callback);
		// Only names are sent, joined by commas with no trailing comma: tags A, B, C give "A,B,C",
		// and no tags give an empty string.
		String strTags = "";
		int size = selectedTags.size();
		if (size != 0) {
			for (int i = 0; i <= size - 1; i++) {
				if (i == size - 1) {
					strTags += selectedTags.getTag(i).getName();
				} else {
					strTags += selectedTags.getTag(i).getName() + ",";
				}
			}
		}
		task.execute(new String[]{String.valueOf(communityId), strTags});
	}

	private void confirmRemoveTag(final int position) {
		String content = context
				.getString(R.string.forum_create_community_confirm_delete_tag)
				+ "\"" + selectedTags.getTag(position).getName() + "\"?";
		showConfirmDialog(context.getString(R.string.forum_operator),
				content, context.getString(R.string.forum_confirm),
				context.getString(R.string.forum_cancel),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// The button is unchecked before removal, because it is looked up through
						// the entry at position, which removal shifts.
						removeCheckedTag(selectedTags.getTag(position));
						// Removal shifts later entries down one place, so the grid is rebuilt
						// right after.
						selectedTags.removeTagAt(position);

						refreshSelectedGrid();

						dismissConfirmDialog();
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismissConfirmDialog();
					}
				});
		return;
	}

	public void loadTags() {
		loadTagPage();
	}

	private void loadTagPage() {
		// Cleared at the end of onResult whether the load worked or not.
		if (!loadingTags) {
			loadingTags = true;
		}else{
			return;
		}

		// The grid stays hidden until a page loads; after a failure only the progress bar is
		// hidden.
		loadingProgress.setVisibility(View.VISIBLE);
		communityTagGrid.setVisibility(View.GONE);

		ForumSectionTask.SectionTaskCallback callback = new ForumSectionTask.SectionTaskCallback() {
			@Override
			public void onResult(Object result) {
				if (result != null && result instanceof ForumTagList) {
					ForumTagList signs = (ForumTagList) result;
					totalTagCount = signs.getCount();
					List<ForumTagInfo> tagInfos = signs.getItems();
					// Replaces the previous page, so allTags never holds more than one page.
					allTags.setTags(tagInfos);
					communityTagGrid.setAdapter(new TagCheckAdapter(AlterCommunitySignActivity.this, selectedTags, allTags));
					communityTagGrid.setVisibility(View.VISIBLE);
					LogUtil2.debug(AlterCommunitySignActivity.class.getSimpleName(), "获取版块标签成功");
				} else {
					// The error is shown only while ImageLoaderHelper reports this activity as the
					// current one; the failure is logged either way.
					if (ImageLoaderHelper.getInstance().isCurrentActivity(AlterCommunitySignActivity.class.getSimpleName())) {
						CommunityHelper.showError(context, result, context.getString(R.string.forum_loading_faild));
					}
					LogUtil2.debug(AlterCommunitySignActivity.class.getSimpleName(), "获取版块标签失败");
				}

				loadingProgress.setVisibility(View.GONE);
				loadingTags = false;

			}

			@Override
			public void onProgress(Object... values) {
			}

			@Override
			public void onCancel() {
			}
		};
		ForumSectionTask task = new ForumSectionTask(this, 4098, CallStyle.CALL_STYLE_REFLASH, callback);

		// Pages of 12 are requested in turn and wrap to page 0 once currentPage*12 reaches the
		// total. With 30 tags, pages 0, 1 and 2 are sent, then at page 3 (36 ≥ 30) page 0 is sent
		// again. On the first call the total is 0, so page 0 is requested through the else branch.
		if (currentPage * 12 < totalTagCount) {
			task.execute(new String[]{String.valueOf(currentPage), String.valueOf(12)});
			currentPage++;
		} else {
			currentPage = 0;
			task.execute(new String[]{String.valueOf(currentPage), String.valueOf(12)});
			currentPage++;
		}
	}

}
