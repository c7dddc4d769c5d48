/*
 * Runs the screen for creating a forum section, where the user sets an avatar, a name, an intro,
 * up to five tags and one category, then submits. bindViews starts two ForumSectionTask loads: one
 * for a page of tags and one for the category tree, and each callback fills its grid or list. Tags
 * picked from the current page go into selectedSigns, which persists across pages and is turned
 * into a comma-joined string on submit. The avatar flows from a pop menu (request 1) to the camera
 * or a photo picker (request 101), then through ImageHelper2, whose output path is sent with the
 * form. validateForm checks the name and intro before submitCommunity sends everything and
 * broadcasts the new section on success.
 */
package com.nd.schoollife.ui.community.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.forum.bean.section.ForumCategoryList;
import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.android.forum.bean.tag.ForumTagInfo;
import com.nd.android.forum.bean.tag.ForumTagList;
import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.app.factory.tbdx.R;
import com.nd.forum.ForumComponent;
import com.nd.schoollife.common.util.CustomEventReporter;
import com.nd.setting.utils.NetworkUtils2;
import com.nd.schoollife.common.util.ui.BitmapBlurHelper;
import com.nd.schoollife.common.util.ui.ImageLoaderHelper;
import com.nd.schoollife.common.util.ui.LogUtil2;
import com.nd.schoollife.common.util.ui.ToastUtil2;
import com.nd.schoollife.ui.common.activity.BaseSchoollifeActivity;
import com.nd.schoollife.ui.common.forum.CommunityHelper;
import com.nd.schoollife.ui.common.forum.ForumTextUtils;
import com.nd.schoollife.ui.common.forum.ImageHelper2;
import com.nd.schoollife.ui.common.task.CallStyle;
import com.nd.schoollife.ui.common.view.CircleImageView;
import com.nd.schoollife.ui.community.adapter.CommunityForumCategoryAdapter;
import com.nd.schoollife.ui.community.adapter.ForumTagList2;
import com.nd.schoollife.ui.community.adapter.TagCheckAdapter;
import com.nd.schoollife.ui.community.adapter.TagLabelAdapter;
import com.nd.schoollife.ui.community.section.ForumSectionTask;
import com.nd.schoollife.ui.team.view.ChageImgType;
import com.nd.schoollife.ui.team.view.ExEditText;
import com.nd.schoollife.ui.team.view.ExtCheckButton;
import com.nd.schoollife.ui.team.view.PopMenuActivity;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * @ClassName CreateCommunityActivity
 * @Description 创建版块
 */
public class CreateCommunityActivity extends BaseSchoollifeActivity implements GestureDetector.OnGestureListener {
	
	/**
	 * Used as the log tag, and passed to ImageLoaderHelper.isCurrentActivity so error toasts
	 * appear only while this screen is current.
	 */
	public static final String TAG = CreateCommunityActivity.class.getSimpleName();
	private InputMethodManager inputMethodManager;
	private GestureDetector gestureDetector;

	/**
	 * Holds the tags chosen across all pages. It is shared with TagCheckAdapter and
	 * TagLabelAdapter, and SignClickHandler caps it at five. Its order sets the order of names in
	 * the submitted tag string.
	 */
	private ForumTagList2 selectedSigns = null;	// 所有选择的标签
	/**
	 * Holds only the tags of the page last loaded, so a position in the tag grid is an index into
	 * this list.
	 */
	private ForumTagList2 allSigns = null;	// 当前查看的标签组
	private CommunityForumCategoryAdapter categoryAdapter;
	private ExpandableListView categoryListView;
	
	ButtonClickHandler buttonClickHandler = null;
	TextMenuHandler textMenuHandler = null;

	/**
	 * Created in initData from savedInstanceState and written back in onSaveInstanceState, so a
	 * photo or crop in progress can outlive recreation.
	 */
	private ImageHelper2 imageHelper = null;

	/**
	 * Group positions currently expanded by the category click listener, used to toggle between
	 * expand and collapse.
	 */
	private Set<Integer> expandedGroups = new HashSet<Integer>();

	/**
	 * Index of the next tag page to request. With signTotal still 0 on the first call, 0*12 < 0 is
	 * false, so the first call takes the wrap branch and requests page 0.
	 */
	private int signPage = 0;
	/**
	 * Total tag count from the last tag response. Until a response arrives, paging always restarts
	 * at page 0.
	 */
	private int signTotal = 0;

	// 上次操作的时间
	private long lastActionTime = 0;
	
	/**
	 * Builds no header view and returns null; it only stamps lastActionTime.
	 */
	@Override
	protected View createHeaderView(Context context) {
		// 记录上次事件的时间
		lastActionTime = System.currentTimeMillis();
		return null;
	}
	
	@Override
	public boolean onSupportNavigateUp() {

		// The keyboard is hidden using the scroll view's window token before the activity
		// finishes.
		if (inputMethodManager.isActive()) {
			inputMethodManager.hideSoftInputFromWindow(findViewById(R.id.sv_create_community)
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		finish();

		return true;
	}

	/**
	 * 创建一个新的实例 CreateCommunityActivity.
	 * 
	 */
	public CreateCommunityActivity() {
		super();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Reports the click event, inflates the layout and toolbar, and shows the bundled header
	 * drawable as the starting avatar through setHeaderImage.
	 */
	@Override
	protected void initContentView() {
		CustomEventReporter.getInstance().reportEvent(this, "social_forum_action_click_create_section");
		setContentView(R.layout.forum_activity_create_community);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// 左上角
		getSupportActionBar().setTitle(R.string.forum_create_community);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// The cast assumes the resource decodes to a BitmapDrawable; setHeaderImage needs a raw
		// Bitmap to blur.
		BitmapDrawable bmp = (BitmapDrawable) getResources().getDrawable(R.drawable.forum_ic_community_header);

		setHeaderImage(bmp.getBitmap());
		
	}

	/**
	 * Must run before bindViews, which attaches buttonClickHandler; otherwise the buttons would
	 * get a null listener.
	 */
	@Override
	protected void initData(Bundle savedInstanceState) {
		inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

		buttonClickHandler = new ButtonClickHandler();
		textMenuHandler = new TextMenuHandler();

		selectedSigns = new ForumTagList2();
		allSigns = new ForumTagList2();

		imageHelper = new ImageHelper2(this, savedInstanceState);
		// The activity itself is the gesture listener; of its callbacks, only onScroll does work,
		// hiding the keyboard.
		gestureDetector = new GestureDetector(this);

	}

	@Override
	protected void bindViews() {

		((Button) findViewById(R.id.btn_create_community_next_community_signs)).setOnClickListener(buttonClickHandler);

		((Button) findViewById(R.id.btn_create_community_commit)).setOnClickListener(buttonClickHandler);

		((Button) findViewById(R.id.btn_create_community_community_img)).setOnClickListener(buttonClickHandler);

		((ScrollView) findViewById(R.id.sv_create_community)).setOnTouchListener(new View.OnTouchListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Every listener callback returns false, so this normally returns false and the
				// ScrollView still handles its own scrolling.
				return gestureDetector.onTouchEvent(event);
			}
		});

		ExEditText eetCommunityName = (ExEditText) findViewById(R.id.et_create_community_community_name);
		// The 30-character cap matches the checks in validateForm and the paste handling in
		// TextMenuHandler.
		eetCommunityName.addTextChangedListener(new CommunityHelper.MaxLengthWatcher(this, 30, eetCommunityName));

		ExEditText eetCommunityIntro = (ExEditText) findViewById(R.id.ev_create_community_community_intro);
		// The 140-character cap matches the intro check in validateForm and the intro paste
		// handling.
		eetCommunityIntro.addTextChangedListener(new CommunityHelper.MaxLengthWatcher(this, 140, eetCommunityIntro));

		GridView gvSelSign = (GridView) findViewById(R.id.gv_create_community_sel_signs);
		// Both a long click and a plain click on a selected tag open the same delete confirmation.
		gvSelSign.setOnItemLongClickListener(new GridLongClickHandler());
		gvSelSign.setOnItemClickListener(new GridClickHandler());

		GridView gvCommunitySign = (GridView) findViewById(R.id.gv_create_community_community_signs);
		// Taps in the page grid toggle a tag in or out of selectedSigns.
		gvCommunitySign.setOnItemClickListener(new SignClickHandler());

		categoryListView = (ExpandableListView) findViewById(R.id.elv_community_type_group);

		// Both loads start as soon as the views are bound and run independently, each hiding its
		// own progress bar.
		loadNextSignPage();
		loadCategories();
	}

	/**
	 * Public entry to paging; the button handler calls it to show the next page of tags.
	 */
	public void loadNextSignPage() {
		loadSignPage();
	}

	/**
	 * @Description:创建版块时获取版块标签分页
	 * @return void
	 */
	private void loadSignPage() {
		ForumSectionTask.SectionTaskCallback callback = new ForumSectionTask.SectionTaskCallback() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onProgress(Object... values) {
			}

			@Override
			public void onResult(Object result) {
				boolean isSuccess = false;
				// On a ForumTagList the page replaces allSigns; any other result, including null
				// or an error object, goes to the error branch.
				if (result != null && result instanceof ForumTagList) {
					ForumTagList tags = (ForumTagList) result;
					List<ForumTagInfo> tagInfos = tags.getItems();
					// The count saved here decides, on the next call, whether paging moves on or
					// wraps back to page 0.
					signTotal = tags.getCount();
					// Only the page list is cleared; selectedSigns keeps picks from earlier pages.
					allSigns.clear();
					allSigns.setTags(tagInfos);

					ProgressBar pbLoadingSign = (ProgressBar) findViewById(R.id.pb_create_community_load_community_signs);
					pbLoadingSign.setVisibility(View.GONE);

					GridView gvSignGroup = (GridView) findViewById(R.id.gv_create_community_community_signs);
					// A new adapter is built for each page and receives both the selected list and
					// the page list.
					gvSignGroup.setAdapter(new TagCheckAdapter(CreateCommunityActivity.this, selectedSigns, allSigns));

					LinearLayout llSignGroup = (LinearLayout) findViewById(R.id.ll_create_community_sign_signs_group);
					llSignGroup.setVisibility(View.VISIBLE);

					isSuccess = true;
				} else {
					ProgressBar pbLoadingSign = (ProgressBar) findViewById(R.id.pb_create_community_load_community_signs);
					pbLoadingSign.setVisibility(View.GONE);

					// The error is shown only when this screen is current, so a late failure does
					// not toast over another screen.
					if (ImageLoaderHelper.getInstance().isCurrentActivity(TAG)) {
						CommunityHelper.showError(context, result,
								context.getString(R.string.forum_community_get_sign_failed));
					}
				}
				LogUtil2.debug(TAG, "创建版块 获取版块标签 isSuccess="+isSuccess);
			}

			@Override
			public void onCancel() {
				// onCancel shows the spinner and hides the tag group.
				ProgressBar pbLoadingSign = (ProgressBar) findViewById(R.id.pb_create_community_load_community_signs);
				pbLoadingSign.setVisibility(View.VISIBLE);

				LinearLayout llSignGroup = (LinearLayout) findViewById(R.id.ll_create_community_sign_signs_group);
				llSignGroup.setVisibility(View.GONE);
			}
		};
		ForumSectionTask task = new ForumSectionTask(this, 4098,
				CallStyle.CALL_STYLE_LOADMORE, callback);

		// 每页 12 个标签, 翻到最后一页后回到第一页
		if (signPage * 12 < signTotal) {
			// The page index and page size go as strings, and signPage is advanced only after the
			// request is issued.
			task.executeTask(new String[] { "" + signPage, "12" });
			signPage++;
		} else {
			signPage = 0;
			task.executeTask(new String[] { "" + signPage, "12" });
			signPage++;
		}
	}

	private void loadCategories() {
		ForumSectionTask.SectionTaskCallback callback = new ForumSectionTask.SectionTaskCallback() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onProgress(Object... values) {
			}

			@Override
			public void onResult(Object result) {
				boolean isSuccess = false;
				// Only a ForumCategoryList builds the category list; categoryAdapter stays null
				// otherwise, and submitCommunity then refuses to submit.
				if (result != null && result instanceof ForumCategoryList) {
					ForumCategoryList typeResult = (ForumCategoryList) result;

					ProgressBar pbLoadingType = (ProgressBar) findViewById(R.id.pb_create_community_load_community_type);
					pbLoadingType.setVisibility(View.GONE);

					categoryAdapter = new CommunityForumCategoryAdapter(CreateCommunityActivity.this,
							typeResult);
					categoryListView.setAdapter(categoryAdapter);
					categoryListView.setVisibility(View.VISIBLE);

					categoryAdapter.setOnCategoryClickListener(new CommunityForumCategoryAdapter.OnCategoryClickListener() {
						{
							if (Boolean.FALSE) {
								System.out.println(Hack.class);
							}
						}

						@Override
						public void onCategoryClick(int groupPosition) {
							if (expandedGroups.contains(groupPosition)) {
								categoryListView.collapseGroup(groupPosition);
								// groupPosition is autoboxed, so this removes the Integer value
								// from the set rather than an index.
								expandedGroups.remove(groupPosition);
							} else {
								categoryListView.expandGroup(groupPosition);
								expandedGroups.add(groupPosition);
							}
						}
					});
					isSuccess = true;
				} else {
					ProgressBar pbLoadingSign = (ProgressBar) findViewById(R.id.pb_create_community_load_community_type);
					pbLoadingSign.setVisibility(View.GONE);

					if (ImageLoaderHelper.getInstance().isCurrentActivity(TAG)) {
						CommunityHelper.showError(context, result,
								context.getString(R.string.forum_community_get_category_failed));
					}
				}
				LogUtil2.debug(TAG, "创建版块 获取版块分类 isSuccess="+isSuccess);
			}

			@Override
			public void onCancel() {
				ProgressBar pbLoadingSign = (ProgressBar) findViewById(R.id.pb_create_community_load_community_type);
				pbLoadingSign.setVisibility(View.VISIBLE);
				categoryListView.setVisibility(View.GONE);
			}
		};
		ForumSectionTask task = new ForumSectionTask(this, 4101,
				CallStyle.CALL_STYLE_LOADMORE, callback);

		// This request takes one empty-string parameter.
		task.executeTask(new String[] { "" });

	}

	/**
	 * Puts a blurred copy of the bitmap in the background image view and the sharp bitmap in the
	 * round avatar. If blurring throws, the stack trace is printed and neither view changes.
	 */
	private void setHeaderImage(Bitmap bmp) {
		ImageView ivAvatarImg = (ImageView) findViewById(R.id.iv_create_community_community_img);
		CircleImageView civAvatar = (CircleImageView) findViewById(R.id.civ_community_avatar);

		try {
			Bitmap bmpBlur = BitmapBlurHelper.blur(bmp, 10);

			ivAvatarImg.setImageBitmap(bmpBlur);
			civAvatar.setImageBitmap(bmp);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void showAvatarMenu() {
		int[] viewIds = { R.id.btn_chage_img_from_camera, R.id.btn_chage_img_from_photos,
				R.id.btn_chage_img_cancel, R.id.rl_chage_usr_img_popmenu };
		// Each view id maps to the result code at the same index. onActivityResult switches on
		// these codes for request 1.
		int[] result = { ChageImgType.CHAGE_IMG_FROM_CAMERA, ChageImgType.CHAGE_IMG_FROM_PHOTO, ChageImgType.CHAGE_IMG_CANCEL, ChageImgType.CHAGE_IMG_CANCEL };

		// The pop menu returns one of the mapped result codes under request code 1, which
		// onActivityResult then handles.
		Intent intent = PopMenuActivity.getPopMenuIntent(this, R.layout.forum_popmenu_change_usrimg, viewIds,
				result, viewIds.length);
		startActivityForResult(intent, 1);
	}

	private void openPhotoPicker() {
		// Allows one photo, with the camera shortcut and no video; the result comes back under
		// request code 101.
		PickerConfig config = new PickerConfig.Builder()
				.setMaxCount(1)
				.setShowCamera(true)
				.setVideo(false)
				.setDoneTextRes(R.string.forum_finish)
				.build();

		PhotoPickerActivity.startWithConfig(this, 101, config);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bitmap bmp = null;
		// Request 1 is the pop menu. Camera and photo choices start their flows, and the cancel
		// codes fall to default and do nothing.
		if (requestCode == 1) {
			switch (resultCode) {
			case ChageImgType.CHAGE_IMG_FROM_CAMERA:
				imageHelper.takePhoto();
				break;
			case ChageImgType.CHAGE_IMG_FROM_PHOTO:
				openPhotoPicker();
				break;
			default:
				break;
			}
		} else if (requestCode == 101) {
			// A null intent, such as when the picker is backed out of, returns here, before
			// super.onActivityResult is called.
			if(data == null) {
				return;
			}
			// The picked paths come back inside a PhotoPickerResult under this extra key.
			PhotoPickerResult selectedImageResult = (PhotoPickerResult) data.getParcelableExtra("SELECTED_PHOTOS_V2");
			ArrayList<String>  imageList = selectedImageResult.getPathList();
			if(imageList != null) {
				Iterator<String> iterator = imageList.iterator();
				// 只处理第一张图片
				if (iterator.hasNext()) {
					String path = iterator.next();
					File file = new File(path);
					// GIFs over 5*1024*1024 = 5,242,880 bytes are refused with a toast. Every
					// other picked image, of any size, goes to cropping.
					if(ForumTextUtils.isGifUrl(path) && file.length() > 5 * 1024 * 1024) {
						ToastUtil2.showToastResId(this , R.string.forum_gif_file_exceed_limit);
					} else {
						imageHelper.cropImage(Uri.fromFile(file));
					}
				}
			}
		} else {
			// Any other request code is passed to imageHelper.handleResult, and a non-null bitmap
			// replaces the header images.
			bmp = imageHelper.handleResult(requestCode, resultCode, data);
			if (bmp != null) {
				setHeaderImage(bmp);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void refreshSelectedSigns() {
		GridView gvSelItem = (GridView) findViewById(R.id.gv_create_community_sel_signs);
		// The selected grid is rebuilt with a fresh adapter each time rather than being notified
		// of the change.
		gvSelItem.setAdapter(new TagLabelAdapter(this, selectedSigns, false));
	}

	private void uncheckSign(String item) {
		// Returns a negative index when the tag is not on the current page; then nothing on screen
		// needs unchecking.
		int index = allSigns.indexOfTagByName(item);
		if (index >= 0) {
			GridView gvCommunityItem = (GridView) findViewById(R.id.gv_create_community_community_signs);
			// The grid's children hold only visible rows, so the index is made relative. Example:
			// index 7 with first visible position 4 gives child 3; an off-screen item gives null
			// and is skipped.
			View child = gvCommunityItem.getChildAt(index - gvCommunityItem.getFirstVisiblePosition());
			if (child != null) {
				((ExtCheckButton) child).setCheck(false);
			}
		}
	}

	private void validateForm() {
		// Without a network, only a toast appears and no field is checked.
		if (!NetworkUtils2.isNetworkAvailable(this)) {
			ToastUtil2.showMessage(CreateCommunityActivity.this, getString(R.string.forum_network_error));
		} else {
			boolean isNameRight = true;
			boolean isIntroRight = true;

			ExEditText etCommunityName = (ExEditText) this.findViewById(R.id.et_create_community_community_name);

			// The first element of the returned array is compared against the 30 limit.
			float[] result = ForumTextUtils.measureWidth(etCommunityName.getText().toString(), false, 30);

			if (result[0] > 30) {
				etCommunityName.setBackgroundResource(R.drawable.forum_bg_exedittext_error);
				ToastUtil2.showText(this, getString(R.string.forum_community_name_length_must_less_30));
				isNameRight = false;
			}
			// The pattern allows ASCII letters, digits, underscore and CJK ideographs U+4E00 to
			// U+9FA5, so spaces or punctuation fail. Because of the star, an empty name passes
			// here, which is why the empty check follows.
			if (!etCommunityName.getText().toString().matches("[a-zA-Z0-9_\u4E00-\u9FA5]*")) {
				etCommunityName.setBackgroundResource(R.drawable.forum_bg_exedittext_error);
				ToastUtil2.showText(this, getString(R.string.forum_create_community_wrong_name_tip));
				isNameRight = false;
			}

			// All name checks run, so one bad name can show several toasts and set the error
			// background more than once.
			if (etCommunityName.getText().toString().trim().length() == 0) {
				etCommunityName.setBackgroundResource(R.drawable.forum_bg_exedittext_error);
				ToastUtil2.showText(this, getString(R.string.forum_community_name_length_must_bigger_0));
				isNameRight = false;
			}

			// 验证成功后, 恢复输入框的背景
			if (isNameRight) {
				// Replaces the error drawable with a plain white background once the name is
				// valid.
				etCommunityName.setBackgroundColor(Color.WHITE);
			}

			ExEditText etCommunityIntro = (ExEditText) this.findViewById(R.id.ev_create_community_community_intro);
			// The intro gets only a width check against 140; an empty intro is allowed.
			result = ForumTextUtils.measureWidth(etCommunityIntro.getText().toString(), false, 140);

			if (result[0] > 140) {
				etCommunityIntro.setBackgroundResource(R.drawable.forum_bg_exedittext_error);
				ToastUtil2.showText(this, getString(R.string.forum_community_intro_length_must_less_140));
				isIntroRight = false;
			}

			if (isIntroRight) {
				etCommunityIntro.setBackgroundColor(Color.WHITE);
			}

			// Submission happens only when both fields pass; a missing category is caught later,
			// in submitCommunity.
			if (isNameRight && isIntroRight) {
				submitCommunity();
			}

		}
	}

	/**
	 * @Description:提交新建版块
	 * @return void
	 */
	private void submitCommunity() {
		ForumSectionTask.SectionTaskCallback callback = new ForumSectionTask.SectionTaskCallback() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onProgress(Object... values) {
			}

			@Override
			public void onResult(Object object) {
				boolean isSuccess = false;
				// The dialog is dismissed first, so it closes on both success and failure.
				dismissSubmitDialog();
				if (object != null && object instanceof ForumSectionInfo) {
					ForumSectionInfo result = (ForumSectionInfo) object;
					// The screen closes on any ForumSectionInfo. The list broadcast is sent only
					// when its status is 0.
					finish();
					// 状态为 0 时通知列表刷新
					if (result.getStatus() == 0) {
						broadcastSectionChange(true, true, result);
					}
					isSuccess = true;
				} else {
					if (ImageLoaderHelper.getInstance().isCurrentActivity(TAG)) {
						CommunityHelper.showError(context, object,
								context.getString(R.string.forum_community_create_submit_failed));
					}
				}
				LogUtil2.debug(TAG, "创建版块 isSuccess="+isSuccess);
			}

			@Override
			public void onCancel() {
				// onCancel opens the submit progress dialog with empty texts.
				showSubmitDialog("", "");
			}
		};
		ForumSectionTask task = new ForumSectionTask(this, 4102,
				CallStyle.CALL_STYLE_SUBMIT, callback);

		// Uses the cropped or taken image path when one exists, and otherwise the default header
		// path from CommunityHelper.
		String avatar = "";
		if (imageHelper.getOutputImage() != null) {
			avatar = imageHelper.getOutputImage().getPath();

		}

		if (TextUtils.isEmpty(avatar)) {
			avatar = CommunityHelper.getDefaultHeaderPath(context);
		}

		ExEditText etCommunityName = (ExEditText) this.findViewById(R.id.et_create_community_community_name);
		ExEditText etCommunityIntro = (ExEditText) this.findViewById(R.id.ev_create_community_community_intro);

		String strTagIds = "";

		// Joins tag names, not ids, with commas. For tags a, b and c the result is "a,b,c", and
		// with none selected an empty string is sent.
		if ( selectedSigns != null && selectedSigns.size() > 0) {
			int size =  selectedSigns.size();
			for (int i=0; i <= size-1; i++) {
				if (i == size -1) {
					strTagIds += selectedSigns.getTag(i).getName();
				} else {
					strTagIds += selectedSigns.getTag(i).getName() +",";
				}
			}
		}

		// The chosen category id is the tag of the checked radio button. With no adapter or no
		// checked button, only a toast appears and the task never runs.
		if (categoryAdapter != null && categoryAdapter.radioGroup.getCheckButton() != null) {
			String strCategoryIds = (String) categoryAdapter.radioGroup.getCheckButton().getTag();

			// Parameter order: avatar path, name, category, tag names, intro, then "1" or "0" from
			// ForumComponent.PROPERTY_APPROVAL_JOIN_SECTION.
			task.executeTask(new String[] { avatar, etCommunityName.getText().toString(), strCategoryIds, strTagIds,
					etCommunityIntro.getText().toString(), String.valueOf(ForumComponent.PROPERTY_APPROVAL_JOIN_SECTION ? 1 : 0) });
		} else {
			ToastUtil2.showToast(this, getString(R.string.forum_forum_choose_category));
		}
	}

	/**
	 * 版块信息变化时, 发送版块列表变化的广播
	 * 
	 * @param isSubscribe
	 *            是否为订阅
	 * @param isCreatorOrAdmin
	 *            是否为创建者或管理员
	 * @param section
	 *            返回的版块
	 */
	public void broadcastSectionChange(boolean isSubscribe, boolean isCreatorOrAdmin, ForumSectionInfo section) {

		// Sends the section as Jackson JSON with two flags on a fixed action string; if
		// serialization fails, the trace is printed and nothing is sent.
		try {
			Intent intent = new Intent("com.nd.schoollife.broadcast.forumlistchange");
			intent.putExtra("is_subscribe_forum", isSubscribe);
			intent.putExtra("is_forum_creator_or_admin", isCreatorOrAdmin);

			ObjectMapper mapper = new ObjectMapper();
			String sectionJson = mapper.writeValueAsString(section);

			intent.putExtra("forum_section_info", sectionJson);

			sendBroadcast(intent);
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}
	}

	private void confirmDeleteSign(final int position) {
		// A second dialog is not opened while one is already showing.
		if ( !isConfirmDialogShowing()) {
			String content = context.getString(R.string.forum_create_community_confirm_delete_tag) + "\"" +  selectedSigns.getTag(position).getName() + "\"?";

			showConfirmDialog(context.getString(R.string.forum_operator), content,context.getString(R.string.forum_confirm),
					context.getString(R.string.forum_cancel), new View.OnClickListener() {
						{
							if (Boolean.FALSE) {
								System.out.println(Hack.class);
							}
						}

						@Override
						public void onClick(View v) {
							// The name is read before removeTagAt, because the removal shifts the
							// list and the name is needed to uncheck the page grid.
							uncheckSign( selectedSigns.getTag(position).getName());
							selectedSigns.removeTagAt(position);
							refreshSelectedSigns();
							dismissConfirmDialog();
						}
					}, new View.OnClickListener() {
						{
							if (Boolean.FALSE) {
								System.out.println(Hack.class);
							}
						}

						@Override
						public void onClick(View v) {
							dismissConfirmDialog();
						}
					});
		}
	}
	

	/*********************************************** 事件hadler ****************************************************************************/
	private class ButtonClickHandler implements View.OnClickListener {

		private ButtonClickHandler() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void onClick(View view) {

			// Submit and next-page clicks stamp lastActionTime; the avatar click does not.
			if (view.getId() == R.id.btn_create_community_commit) {
				lastActionTime = System.currentTimeMillis();
				validateForm();
			} else if (view.getId() == R.id.btn_create_community_community_img) {
				showAvatarMenu();
			} else if (view.getId() == R.id.btn_create_community_next_community_signs) {
				lastActionTime = System.currentTimeMillis();
				loadNextSignPage();
			}
		}

	}

	/****************
	 * 删除选择的组签
	 ***********************/
	private class GridLongClickHandler implements AdapterView.OnItemLongClickListener {

		private GridLongClickHandler() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

			confirmDeleteSign(position);

			return true;
		}
	}

	/****************
	 * 删除选择的组签
	 ***********************/
	private class GridClickHandler implements AdapterView.OnItemClickListener {

		private GridClickHandler() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			confirmDeleteSign(position);
		}
	}

	/****************
	 * 选择组签
	 ***********************/
	private class SignClickHandler implements AdapterView.OnItemClickListener {

		private SignClickHandler() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			ExtCheckButton checkButton = ((ExtCheckButton) view);
			// The five-tag cap blocks only new checks. Unchecking is always allowed, so a user at
			// five can still swap tags.
			if (!checkButton.getCheck() &&  selectedSigns.size() >= 5) {
				ToastUtil2.showText(getApplicationContext(),
						getString(R.string.forum_create_team_team_sign_must_less_5));
				return;
			}

			checkButton.setCheck(!checkButton.getCheck());

			if (checkButton.getCheck()) {
				// Position indexes allSigns, which matches the grid because both come from the
				// same page load.
				ForumTagInfo tagInfo = allSigns.getTag(position);
				selectedSigns.addTag(tagInfo);
			} else {
				ForumTagInfo tagInfo = allSigns.getTag(position);
				selectedSigns.removeTag(tagInfo);
			}

			refreshSelectedSigns();
		}
	}

	private class TextMenuHandler implements ExEditText.OnTextContextMenuItem {

		private TextMenuHandler() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void onTextContextMenuItem(int id, View v) {

			// Paste is pre-trimmed by rewriting the system clipboard itself, so the shortened text
			// stays on the clipboard afterward.
			if (v.getId() == R.id.et_create_community_community_name) {
				ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

				switch (id) {
				case android.R.id.paste:
					ExEditText eet = (ExEditText) v;

					// cut is the room left under the 30-char limit. An oversized clipboard is cut
					// down before the paste goes ahead. subSequence(0, cut) keeps cut
					// chars. Example: 25 chars typed gives cut = 5, so 5 chars are kept.
					int cut = 30 - eet.getText().length();
					int length = clip.getText().length();
					if (length > cut) {
						ToastUtil2.showText(CreateCommunityActivity.this,
								getString(R.string.forum_forum_name_over_30));
						// When the field is already full or past the limit, cut is zero or
						// negative, and the clipboard is emptied.
						if (cut > 0) {
							clip.setText(clip.getText().toString().subSequence(0, cut).toString());
						} else {
							clip.setText("");
						}
					}
					break;
				default:
					break;
				}
			} else if (v.getId() == R.id.ev_create_community_community_intro) {
				ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

				switch (id) {
				case android.R.id.paste:
					ExEditText eet = (ExEditText) v;

					// Same rule with the 140 limit. Example: 130 chars typed and 20 on the
					// clipboard gives cut = 10, so the clipboard is cut to its first 10 chars.
					int cut = 140 - eet.getText().length();
					int length = clip.getText().length();
					if (length > cut) {
						ToastUtil2.showText(CreateCommunityActivity.this,
								getString(R.string.forum_forum_name_over_140));
						if (cut > 0) {
							clip.setText(clip.getText().toString().subSequence(0, cut).toString());
						} else {
							clip.setText("");
						}
					}
					break;
				default:
					break;
				}
			}
		}
	}

	// ////////////////////////////////////////////////////////////////////////
	// ///////////////////////// 手势处理
	// ////////////////////////////////////////////////////////////////////////

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning false here does not stop onScroll from being delivered to this listener.
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// Any scroll gesture in the form hides the keyboard, using the same token as
		// onSupportNavigateUp.
		if (inputMethodManager.isActive()) {
			inputMethodManager.hideSoftInputFromWindow(((ScrollView) findViewById(R.id.sv_create_community))
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}

		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/*********************************************** 事件hadler ****************************************************************************/

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// imageHelper is null if initData never ran, hence the check before saving its state.
		if (imageHelper != null) {
			imageHelper.saveInstanceState(outState);
		}
		super.onSaveInstanceState(outState);
	}

}
