/*
 * Edits the info of one live broadcast through an IEditLiveDataContract presenter that is built
 * from either a broadcast id or a Broadcast object in the launch intent. initComponent shows a
 * progress dialog and calls refreshUiData; the presenter answers through refreshPageData or
 * refreshPageDataError. The next menu item and the home button turn the form into an
 * EditBroadcastInfoReq and pass it to uploadLiveData or exitEdit, and the outcome comes back
 * through the view callbacks such as updateInfoSuccess, updateInfoFail, askExit and directExit.
 * The banner and category are chosen in child activities, and their results fill imagePath and
 * category, which the next request then uses.
 */
package com.nd.sdp.livepush.imp.liveinfo.ui;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.torsavio.smartbaseutils.uc.NameCache;
import com.torsavio.smartbaseutils.utils.RemindUtils;
import com.nd.android.sdp.common.PhotoPickerManger;
import com.nd.android.sdp.common.crop.entity.ICropResult;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.livepush.core.base.model.SmartLivePushComConfig;
import com.nd.sdp.livepush.core.base.model.SmartLiveSDPManager;
import com.nd.sdp.livepush.core.liveinfo.bean.LiveCategory;
import com.nd.sdp.livepush.core.liveinfo.dao.req.EditBroadcastInfoReq;
import com.nd.sdp.livepush.core.liveinfo.presenter.IEditLiveDataContract;
import com.nd.sdp.livepush.core.liveinfo.presenter.imp.EditLiveDataPresenter;
import com.nd.sdp.livepush.core.mlivepush.entity.Broadcast;
import com.nd.sdp.livepush.imp.base.PermissionCheckActivity;
import com.nd.sdp.livepush.imp.mlivepush.ui.SmartLivePushMainActivity;
import com.nd.sdp.livepush.imp.mlivepush.utils.PushMainDialogBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;

import rx.functions.Action1;

public class EditLiveInfoActivity extends PermissionCheckActivity implements IEditLiveDataContract.View, View.OnClickListener {
	private EditText etLiveTitle;
	private TextView tvLiveCategory;
	private ImageView ivLiveBanner;
	private SwitchCompat scIsPrivate;
	private SwitchCompat scIsReplay;
	private TextView tvMaximumNumber;
	private LinearLayout llMaximumNumber;
	/**
	 * Created only in initDataUponLoadXML, and only when the intent has a bid or a broadcast
	 * extra.
	 */
	private IEditLiveDataContract.Presenter presenter;
	/**
	 * Local path of the cropped banner; null until a crop result arrives.
	 */
	private String imagePath;
	/**
	 * Category chosen in ChooseLiveCategoryActivity; while null, the request falls back to the
	 * presenter's catalog id.
	 */
	private LiveCategory category;
	private EditText etLiveSpeaker;
	private EditText etLiveIntroduction;

	private MaterialDialog saveAskDialog;
	/**
	 * At most one instance is kept; showUploadDialog replaces it and dismissUploadDialog clears
	 * it.
	 */
	private ProgressDialog loadingDialog;

	/**
	 * Request codes that onActivityResult uses to tell the banner crop result from the category
	 * pick result.
	 */
	public final static int REQUEST_EDIT_BANNER = 9999;
	public final static int REQUEST_CATEGORY = 1080;

	public static final String INTENT_KEY_BROADCAST = "INTENT_KEY_BROADCAST";
	public static final String INTENT_KEY_BID = "INTENT_KEY_BID";
	/**
	 * Only startThisActivityForResult sets this extra, and updateInfoSuccess uses its presence to
	 * choose how to leave.
	 */
	public static final String INTENT_KEY_FLAG = "INTENT_KEY_FLAG";

	public EditLiveInfoActivity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public boolean initDataUponLoadXML(Bundle savedInstanceState) {
		// The bid extra is checked first, so it wins when both extras are present.
		if (getIntent().hasExtra(INTENT_KEY_BID)) {
			String bid = getIntent().getExtras().getString(INTENT_KEY_BID);
			presenter = new EditLiveDataPresenter(bid, this);
		} else if (getIntent().hasExtra(INTENT_KEY_BROADCAST)) {
			Broadcast broadcast = (Broadcast) getIntent().getExtras().getSerializable(INTENT_KEY_BROADCAST);
			presenter = new EditLiveDataPresenter(broadcast, this);
		}

		return super.initDataUponLoadXML(savedInstanceState);
	}

	@Override
	public String[] registerPermission() {
		return new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
	}

	@Override
	public void onPermissionsResult(boolean isPermission, String info) {
		// Any denial ends the screen; info names the missing permission and selects the message,
		// while a null or other value just finishes.
		if(!isPermission) {
			if(info != null) {
				if(info.equals(Manifest.permission.CAMERA)) {
					RemindUtils.instance.showMessage(getApplication(), R.string.sl_permission_miss_camera);
				} else if(info.equals(Manifest.permission.RECORD_AUDIO)) {
					RemindUtils.instance.showMessage(getApplication(), R.string.sl_permission_miss_record);
				} else if (info.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
					RemindUtils.instance.showMessage(getApplication(), R.string.sl_permission_miss_external_storage);
				}
			}

			finish();
		}
	}

	@Override
	protected void onDestroy() {
		if (presenter != null) {
			presenter.destroy();
		}
		// Dialogs are dismissed before super so they do not outlive the activity window.
		dismissSaveAskDialog();
		dismissUploadDialog();
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.sl_mlivepush_edit_info, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Reads the current widgets; only the speaker is trimmed. if_video packs two facts: an enabled
	 * replay switch gives 1 or 0, and a disabled one gives 3 when checked or 2 when not. For
	 * example, a switch that is disabled but checked sends 3.
	 */
	private EditBroadcastInfoReq getPageEditBroadcastInfoReq() {
		EditBroadcastInfoReq req = new EditBroadcastInfoReq();
		req.setName(etLiveTitle.getText().toString());
		req.setPresenter(etLiveSpeaker.getText().toString().trim());
		req.setSummary(etLiveIntroduction.getText().toString());
		req.setBanner_id(presenter.getBannerID());
		req.setBanner_local_path(imagePath);
		req.setCatalog_id(category != null ? category.getCatalog_id() : presenter.getCatalogID());
		req.setIf_guest(scIsPrivate.isChecked() ? 1 : 0);
		if (scIsReplay.isEnabled()) {
			req.setIf_video(scIsReplay.isChecked() ? 1 : 0);
		} else {
			req.setIf_video(scIsReplay.isChecked() ? 3 : 2);
		}
		return req;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isConsume = true;
		if (item.getItemId() == R.id.action_next) {
			showUploadDialog(this);
			// isJump true lets updateInfoSuccess go on to the next screen or return a result.
			presenter.uploadLiveData(String.valueOf(presenter.getBID()), getPageEditBroadcastInfoReq(), true);
		} else if (item.getItemId() == android.R.id.home) {
			// The home button does not close the screen directly; the current form goes to the
			// presenter first.
			presenter.exitEdit(String.valueOf(presenter.getBID()), getPageEditBroadcastInfoReq());
		} else {
			isConsume = super.onOptionsItemSelected(item);
		}
		return isConsume;
	}

	@Override
	public int getLayoutResID() {
		return R.layout.sl_mpush_activity_edit_live_info;
	}

	@Override
	public void initComponent(Bundle savedInstanceState) {
		initActionBar(R.string.sl_my_zone_live_info_edit_page_name);

		etLiveTitle = (EditText) findViewById(R.id.et_live_title);
		etLiveSpeaker = (EditText) findViewById(R.id.tv_live_speaker);
		etLiveIntroduction = (EditText) findViewById(R.id.et_live_introduction);
		ivLiveBanner = (ImageView) findViewById(R.id.iv_live_banner);
		ivLiveBanner.setOnClickListener(this);
		tvLiveCategory = (TextView) findViewById(R.id.tv_live_category);
		tvLiveCategory.setOnClickListener(this);

		scIsPrivate = (SwitchCompat) findViewById(R.id.sc_is_private);
		scIsReplay = (SwitchCompat) findViewById(R.id.sc_is_replay);
		tvMaximumNumber = (TextView) findViewById(R.id.tv_maximum_number);
		llMaximumNumber = (LinearLayout) findViewById(R.id.ll_maximum_number);

		// The dialog stays up until refreshPageData dismisses it.
		showUploadDialog(this);
		presenter.refreshUiData();
	}

	@Override
	public String getThisActivityName() {
		return this.getClass().getSimpleName();
	}

	@Override
	public boolean hasInnerFragment() {
		return false;
	}

	@Override
	public boolean canOperateView() {
		// Reports false once the activity is finishing.
		return !isFinishing();
	}

	@Override
	public void refreshPageDataError() {
		RemindUtils.instance.showMessage(this, R.string.sl_my_zone_live_info_edit_load_error);
		onBackPressed();
	}

	@Override
	public void refreshPageData(String name, String presenter, String summary, String bannerUrl, String catalogName, String maxSeat,
								boolean if_guest, boolean if_guest_work, boolean if_video, boolean if_video_work,
								boolean editable, int orgConfigLiveLimit) {
		etLiveTitle.setText(name);
		etLiveIntroduction.setText(summary);
		// With no presenter name, fills the field with the current user's name asynchronously;
		// errors are ignored and the field stays empty.
		if (TextUtils.isEmpty(presenter)) {
			NameCache.instance.getUserNameObservable(String.valueOf(SmartLiveSDPManager.instance.getCurrentUserID()))
					.subscribe(new Action1<String>() {
						{
							if (Boolean.FALSE) {
								System.out.println(Hack.class);
							}
						}

						@Override
						public void call(String s) {
							etLiveSpeaker.setText(s);
						}
					}, new Action1<Throwable>() {
						{
							if (Boolean.FALSE) {
								System.out.println(Hack.class);
							}
						}

						@Override
						public void call(Throwable throwable) {
						}
					});
		} else {
			etLiveSpeaker.setText(presenter);
		}
		tvLiveCategory.setText(catalogName);

		// With an empty URL, the banner keeps whatever the layout shows.
		if (!TextUtils.isEmpty(bannerUrl)) {
			ImageLoader.getInstance().displayImage(bannerUrl, ivLiveBanner, SmartLivePushComConfig.getDefaultLiveOptions(ivLiveBanner.getContext()));
		}

		// An organisation limit of -1 hides the maximum-number row; otherwise a maxSeat of "-1"
		// shows the hint text instead of a number.
		if (orgConfigLiveLimit == -1) {
			llMaximumNumber.setVisibility(View.GONE);
		} else {
			llMaximumNumber.setVisibility(View.VISIBLE);
			if (maxSeat.equals("-1")) {
				tvMaximumNumber.setText(R.string.sl_update_live_info_maximum_number_hint);
			} else {
				tvMaximumNumber.setText(maxSeat);
			}
		}

		// The _work flags decide whether each switch can be used, and the replay switch's enabled
		// state later picks the if_video encoding.
		scIsPrivate.setChecked(if_guest);
		scIsPrivate.setFocusable(if_guest_work);
		scIsPrivate.setEnabled(if_guest_work);
		scIsReplay.setChecked(if_video);
		scIsReplay.setFocusable(if_video_work);
		scIsReplay.setEnabled(if_video_work);

		// Runs after the switches are set, so a non-editable broadcast overrides the _work flags.
		setUIEditable(editable);

		dismissUploadDialog();
	}

	/**
	 * Does nothing when editable is true. Otherwise it blocks text input, removes the banner and
	 * category click listeners so the pickers cannot open, and disables both switches.
	 */
	private void setUIEditable(boolean editable) {

		if (!editable) {
			RemindUtils.instance.showMessage(this, R.string.sl_my_zone_live_info_un_editable);
			etLiveTitle.setFocusable(false);
			etLiveIntroduction.setFocusable(false);
			etLiveSpeaker.setFocusable(false);
			tvLiveCategory.setOnClickListener(null);
			ivLiveBanner.setOnClickListener(null);
			scIsPrivate.setFocusable(false);
			scIsPrivate.setEnabled(false);
			scIsReplay.setFocusable(false);
			scIsReplay.setEnabled(false);
		}
	}

	@Override
	public void updateInfoSuccess(Broadcast b, boolean isJump) {
		dismissUploadDialog();
		if (isJump) {
			if (getIntent().hasExtra(INTENT_KEY_FLAG)) {
				Intent intent = new Intent();
				intent.putExtra(INTENT_KEY_BROADCAST, b);
				setResult(RESULT_OK, intent);

			} else {
				SmartLivePushMainActivity.startThisActivity(this, b);
			}
		}
		finish();
	}

	@Override
	public void updateInfoFail() {
		// Only the dialog is closed, so the screen stays open for another attempt.
		RemindUtils.instance.showMessage(this, "失败");
		dismissUploadDialog();
	}

	@Override
	public void remindNoTitle() {
		RemindUtils.instance.showMessage(this, R.string.sl_my_zone_live_info_title_is_empty);
		dismissUploadDialog();
	}

	@Override
	public void remindNoPresenter() {
		RemindUtils.instance.showMessage(this, R.string.sl_my_zone_live_info_presenter_is_empty);
		dismissUploadDialog();
	}

	@Override
	public void directExit() {
		onBackPressed();
	}

	public void dismissSaveAskDialog() {
		if (saveAskDialog != null && saveAskDialog.isShowing()) {
			saveAskDialog.dismiss();
		}
	}

	@Override
	public void askExit() {
		// Closes an earlier prompt so only one is shown.
		if (saveAskDialog != null && saveAskDialog.isShowing()) {
			saveAskDialog.dismiss();
		}
		MaterialDialog.Builder builder = PushMainDialogBuilder.getDefaultBuild(this);
		builder.title(R.string.sl_push_dialog_exit_without_save)
				.negativeColorRes(R.color.color14)
				.negativeText(R.string.live_push_common_cancel)
				.positiveColorRes(R.color.color14)
				.positiveText(R.string.live_push_common_save)
				.callback(new MaterialDialog.ButtonCallback() {
					{
						if (Boolean.FALSE) {
							System.out.println(Hack.class);
						}
					}

					@Override
					public void onPositive(MaterialDialog dialog) {
						super.onPositive(dialog);
						showUploadDialog(EditLiveInfoActivity.this);
						// Saves with isJump false, so success just finishes the screen.
						presenter.uploadLiveData(String.valueOf(presenter.getBID()), getPageEditBroadcastInfoReq(), false);
					}

					@Override
					public void onNegative(MaterialDialog dialog) {
						super.onNegative(dialog);
						dialog.dismiss();
						// Leaves without uploading.
						onBackPressed();
					}
				});
		saveAskDialog = builder.build();
		saveAskDialog.show();
	}

	@Override
	public void onClick(View v) {
		// Banner taps start the crop flow; category taps open the chooser with the presenter's
		// category list.
		if (v.getId() == R.id.iv_live_banner) {
			SmartLiveSDPManager.instance.startCropImage(this, REQUEST_EDIT_BANNER);
		} else if (v.getId() == R.id.tv_live_category) {
			ChooseLiveCategoryActivity.startThisActivityForResult(this, presenter.getCategories(), REQUEST_CATEGORY);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results or results without data are ignored.
		if (data == null || resultCode != RESULT_OK) {
			return;
		}

		if (requestCode == REQUEST_EDIT_BANNER) {
			ICropResult entity = PhotoPickerManger.getCropResultFromActivityResult(data);
			// The crop path is shown right away and is also sent later as banner_local_path.
			imagePath = entity.getCropPath();
			ImageLoader.getInstance().displayImage(SmartLiveSDPManager.instance.getLocalDisplayPath(imagePath), ivLiveBanner);
		} else if (requestCode == REQUEST_CATEGORY) {
			LiveCategory lc = ChooseLiveCategoryActivity.getLiveCategory(data);
			// A result without a category keeps the previous choice.
			if (lc != null) {
				category = lc;
				tvLiveCategory.setText(category.getName());
			}
		}
	}

	public static void startThisActivity(Context context, Broadcast obj) {
		Intent intent = new Intent(context, EditLiveInfoActivity.class);
		// A null broadcast returns without starting anything.
		if (obj != null) {
			intent.putExtra(INTENT_KEY_BROADCAST, obj);
		} else {
			return;
		}
		// An application context has no task of its own, so NEW_TASK is needed to start an
		// activity from it.
		if (context == context.getApplicationContext()) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void startThisActivity(Context context, String bid) {
		Intent intent = new Intent(context, EditLiveInfoActivity.class);
		// An empty or null bid returns without starting anything.
		if (!TextUtils.isEmpty(bid)) {
			intent.putExtra(INTENT_KEY_BID, bid);
		} else {
			return;
		}
		if (context == context.getApplicationContext()) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void startThisActivityForResult(Activity act, Broadcast obj, int requestCode) {
		Intent intent = new Intent(act, EditLiveInfoActivity.class);
		if (obj != null) {
			intent.putExtra(INTENT_KEY_BROADCAST, obj);
		} else {
			return;
		}
		// The request code doubles as the INTENT_KEY_FLAG marker that makes updateInfoSuccess
		// return a result.
		intent.putExtra(INTENT_KEY_FLAG, requestCode);
		act.startActivityForResult(intent, requestCode);
	}

	public void showUploadDialog(Context context) {
		// Replaces any dialog already showing so that only one is tracked.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		loadingDialog = new ProgressDialog(context);
		// Not cancelable, so the user cannot close it while a load or upload is running.
		loadingDialog.setCancelable(false);
		loadingDialog.setTitle(R.string.sl_live_info_dialog_submitting);
		loadingDialog.show();
	}

	public void dismissUploadDialog() {
		// The reference is cleared only when the dialog was showing; a hidden one stays referenced
		// until the next show replaces it.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
}
