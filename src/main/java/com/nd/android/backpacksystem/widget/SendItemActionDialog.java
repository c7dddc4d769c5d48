/*
 * Shows a dialog for giving a backpack item to one user, with a send count, a blessing text with
 * emoticons and an optional recorded voice clip. The constructor builds the views, binds the
 * listeners and prepares the ripple animations in that order, because bindListeners uses views
 * found in initViews. setData must then be called to load the item and the receiver. The
 * audio-record callback keeps recording, recordFilePath and lastRecordFilePath up to date. doSend
 * checks the input and starts GiveData, which sends the count, text and clip, closes the dialog
 * and updates the local item count.
 */
package com.nd.android.backpacksystem.widget;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.backpacksystem.helper.BackpackImageLoader;
import com.nd.android.backpacksystem.helper.BackpackServerMsgParser;
import com.nd.android.backpacksystem.helper.BackpackServiceHelper;
import com.nd.android.backpacksystem.helper.CommUtil;
import com.nd.android.backpacksystem.helper.SdCardUtils;
import com.nd.android.backpacksystem.helper.ToastUtils;
import com.nd.android.backpacksystem.helper.Utils;
import com.nd.android.backpacksystem.listener.CountTextWatcher;
import com.nd.android.backpacksystem.sdk.bean.Item;
import com.nd.android.backpacksystem.sdk.bean.ItemType;
import com.nd.android.backpacksystem.sdk.helper.BackpackSystemData;
import com.nd.android.common.widget.recorder.library.AudioRecordConfig;
import com.nd.android.common.widget.recorder.library.AudioRecordManager;
import com.nd.android.common.widget.recorder.library.DefaultAudioRecordCallback;
import com.nd.android.common.widget.recorder.library.IFileNameGenerator;
import com.nd.android.common.widget.recorder.library.player.AudioRecordPlayer;
import com.nd.android.common.widget.recorder.library.player.AudioRecordPlayerConfig;
import com.nd.android.sdp.im.common.emotion.library.IEmotionEventV2;
import com.nd.android.sdp.im.common.emotion.library.view.EmotionAppcompatEditText;
import com.nd.android.sdp.im.common.emotion.library.view.EmotionView;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.android.common.ui.avatar.loader.NDAvatarLoader;
import com.nd.sdp.cq.commonres.user.UserAdapterHelper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.frame.exception.DaoException;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.concurrent.TimeoutException;

public class SendItemActionDialog extends Dialog {

	private InputMethodManager inputMethodManager;
	Context context;
	ImageView recordAnimImage;
	AnimationDrawable recordAnimDrawable;
	EditText sendCountEdit;
	EmotionAppcompatEditText blessingEdit;
	private Button longClickRecordButton;
	private Button deleteRecordButton;
	private TextView recordingTimeView;
	RelativeLayout recordSmileyLayout;
	private LinearLayout recordMsgLayout;
	private TextView recordLengthView;
	private EmotionView smileyView;
	TextView inputWordsLengthView;
	TextView touchToRecordView;	
	private Window window;

	/**
	 * Receiver's uid, used for the name and avatar shown and passed to the give request.
	 */
	private long targetUid;
	/**
	 * When true, a successful send sets RESULT_OK with a "uid" extra on the host activity and
	 * finishes it.
	 */
	private boolean finishOnSend;
	/**
	 * Passed unchanged to giveItem; stays null unless setAward is called.
	 */
	private String award;

	/**
	 * True from the startRecord callback until a success, cancel or error resets it; while true,
	 * the key listener consumes the back key.
	 */
	boolean recording = false;
	/**
	 * Path of the clip that will be sent; an empty string means no clip. The file name generator
	 * overwrites it at the start of every recording, so it points at the in-progress file until a
	 * success keeps it or a cancel or error restores the previous one.
	 */
	String recordFilePath = "";
	/**
	 * Last clip path whose file existed after a successful recording; used as the fallback when a
	 * later recording is cancelled or fails.
	 */
	String lastRecordFilePath = "";

	private Item item;

	private ImageView leftRipple1;
	private ImageView leftRipple2;
	private ImageView leftRipple3;
	private ImageView rightRipple1;
	private ImageView rightRipple2;
	private ImageView rightRipple3;
	private AnimationSet leftRippleSet1;
	private AnimationSet leftRippleSet2;
	private AnimationSet leftRippleSet3;
	private AnimationSet rightRippleSet1;
	private AnimationSet rightRippleSet2;
	private AnimationSet rightRippleSet3;

	/**
	 * Controls only the success toast; the failure toast is always shown.
	 */
	private boolean showSuccessToast = true;

	/**
	 * Static bridges that let the listener classes in this package reach the dialog's private
	 * helpers.
	 */
	static AudioRecordPlayerConfig access$1100(SendItemActionDialog dialog, String path) {
		return dialog.buildPlayerConfig(path);
	}

	static void access$1300(SendItemActionDialog dialog, boolean isFocusInput) {
		dialog.showSmileyPanel(isFocusInput);
	}

	static String access$1800(SendItemActionDialog dialog, int length) {
		return dialog.buildWordsLengthMessage(length);
	}

	static long access$700(SendItemActionDialog dialog, long time) {
		return dialog.clampRecordTime(time);
	}

	public SendItemActionDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

		setContentView(R.layout.bp_dlg_send_item_action);
		initViews();
		bindListeners();
		initAnimationSets();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public void setAward(String award, boolean showSuccessToast) {
		this.award = award;
		this.showSuccessToast = showSuccessToast;
	}

	/**
	 * Each call registers another layout listener on the root view. If itemId is not found, item
	 * stays null and the gift, count and blessing views are left as laid out.
	 */
	public void setData(long targetUid, int itemId, boolean finishOnSend) {
		this.targetUid = targetUid;
		this.finishOnSend = finishOnSend;

		final View activityRootView = findViewById(R.id.rlRoot);
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				activityRootView.getWindowVisibleDisplayFrame(r);

				// the visible frame is shorter than the root view, e.g. while the soft keyboard is shown
				int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);
				// Any shortfall in the visible frame hides the record and emoticon panel, so that
				// panel and the soft keyboard are not shown together.
				if (heightDiff > 0) {
					hideRecordPanel();
				}
			}
		});

		item = BackpackSystemData.INSTANCE.getItem(itemId);
		if (item != null) {
			ItemType itemType = BackpackSystemData.INSTANCE.getItemType(item.getItemTypeId());

			ImageView ivGiftImage = (ImageView) findViewById(R.id.ivGiftImage);
			BackpackImageLoader.loadByDentryId(context, ivGiftImage, itemType.getIconPath());

			String title = itemType.getTitle();
			TextView tvGiftName = (TextView) findViewById(R.id.tvGiftName);
			if (!TextUtils.isEmpty(title)) {
				tvGiftName.setText(title);
			} else {
				tvGiftName.setText("");
			}

			sendCountEdit.setText("1");
			sendCountEdit.setSelection(sendCountEdit.getText().length());
			// The watcher is given the range 1 to the owned amount together with the count field;
			// the instance is not stored here.
			new CountTextWatcher(1, item.getAmount(), sendCountEdit);

			String sendMsg = itemType.getSendMsg();
			if (!TextUtils.isEmpty(sendMsg)) {
				blessingEdit.setText(sendMsg);
			} else {
				blessingEdit.setText("");
			}
			// Puts the cursor after the preset message and focuses the blessing field, so typing
			// appends to it.
			blessingEdit.setSelection(blessingEdit.getText().length());
			blessingEdit.requestFocus();

			UserAdapterHelper.displayUser(targetUid, (TextView) findViewById(R.id.tvName));

			ImageView ivUserHeader = (ImageView) findViewById(R.id.ivUserHeader);
			NDAvatarLoader.with(context).forceSize(CsManager.CS_FILE_SIZE.SIZE_120.getSize()).uid(targetUid).into(ivUserHeader);
		}
	}

	/**
	 * The emoticon panel and the blessing field are built in code with the host context instead of
	 * being taken from the layout; the field is placed left of the clip row llRecordMsg.
	 */
	private void initViews() {
		recordSmileyLayout = (RelativeLayout) findViewById(R.id.rlRecordSmiley);
		smileyView = new EmotionView(Utils.getHostContext(), null);
		smileyView.setId(R.id.smiley_view);
		recordSmileyLayout.addView(smileyView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

		blessingEdit = new EmotionAppcompatEditText(Utils.getHostContext());
		blessingEdit.setId(R.id.etBlessing);
		blessingEdit.setFocusable(true);
		blessingEdit.setCursorVisible(true);
		blessingEdit.setFocusableInTouchMode(true);
		blessingEdit.setEnabled(true);
		blessingEdit.setGravity(Gravity.START | Gravity.TOP);
		blessingEdit.setTextColor(getContext().getResources().getColor(R.color.bp_blessing_text));
		blessingEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.bp_text_size_14sp));
		blessingEdit.setHint(R.string.bp_edit_gift_bless);
		// A transparent hint colour keeps the hint text invisible while still setting it.
		blessingEdit.setHintTextColor(getContext().getResources().getColor(R.color.bp_transparent));
		RelativeLayout.LayoutParams blessingEditLayoutParams = new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, Utils.dipToPx(getContext(), 70));
		blessingEditLayoutParams.leftMargin = Utils.dipToPx(getContext(), 5);
		blessingEditLayoutParams.rightMargin = Utils.dipToPx(getContext(), 5);
		blessingEditLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.llRecordMsg);
		RelativeLayout etBlessingWrapper = (RelativeLayout) findViewById(R.id.etBlessingWrapper);
		etBlessingWrapper.addView(blessingEdit, blessingEditLayoutParams);

		window = getWindow();
		// -1 is MATCH_PARENT, so the dialog window fills the screen and its content sits in the
		// vertical centre.
		window.setLayout(-1, -1);
		window.setGravity(Gravity.CENTER_VERTICAL);

		recordMsgLayout = (LinearLayout) findViewById(R.id.llRecordMsg);
		recordLengthView = (TextView) findViewById(R.id.tvRecordLength);
		recordAnimImage = (ImageView) findViewById(R.id.ivRecordAnimat);
		deleteRecordButton = (Button) findViewById(R.id.btnDeleteRecord);

		recordingTimeView = (TextView) findViewById(R.id.tvRecordingTime);

		sendCountEdit = (EditText) findViewById(R.id.etSendCount);
		sendCountEdit.setOnFocusChangeListener(focusChangeListener);
		sendCountEdit.setOnClickListener(clickListener);

		inputWordsLengthView = (TextView) findViewById(R.id.tvInputWordsLength);
		// The counter starts at 0 of the 140-character limit that doSend enforces.
		inputWordsLengthView.setText(buildWordsLengthMessage(0));
		blessingEdit.setOnFocusChangeListener(focusChangeListener);
		blessingEdit.setOnClickListener(clickListener);

		// Ties the emoticon panel to blessingEdit; its send callback does nothing.
		smileyView.init(6, new IEmotionEventV2() {
			@Override
			public void onEmotionSend(String msgId, int emotionId, int index, long emotionType) {

			}
		}, blessingEdit);

		longClickRecordButton = (Button) findViewById(R.id.btnLongClickRecord);
		touchToRecordView = (TextView) findViewById(R.id.tvTouchToRecord);

		leftRipple1 = (ImageView) findViewById(R.id.ivLeftRipple1);
		leftRipple2 = (ImageView) findViewById(R.id.ivLeftRipple2);
		leftRipple3 = (ImageView) findViewById(R.id.ivLeftRipple3);
		rightRipple1 = (ImageView) findViewById(R.id.ivRightRipple1);
		rightRipple2 = (ImageView) findViewById(R.id.ivRightRipple2);
		rightRipple3 = (ImageView) findViewById(R.id.ivRightRipple3);

		findViewById(R.id.bp_parent_fl).setOnClickListener(clickListener);
		findViewById(R.id.rlRoot).setOnClickListener(clickListener);
		recordSmileyLayout.setOnClickListener(clickListener);

		// Takes the whole decor view out of accessibility, so only the announcements and focus
		// events sent by this class reach screen readers.
		getWindow().getDecorView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

	}

	/**
	 * On back with the panel hidden, the dialog is about to close, so the closing is announced
	 * first. Returning true only while recording consumes back, which keeps the dialog open during
	 * a recording.
	 */
	DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
		public boolean onKey(DialogInterface dialog, int keyCode, android.view.KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK && recordSmileyLayout.getVisibility() != View.VISIBLE) {
				View bp_parent_fl = findViewById(R.id.bp_parent_fl);
				bp_parent_fl.announceForAccessibility(getContext().getString(R.string.bp_read_dialog_has_closed));
			}
			return keyCode == KeyEvent.KEYCODE_BACK && recording;
		}
	};

	/**
	 * Each recording gets a new .amr file named from the current millisecond time, and the path is
	 * stored in recordFilePath before any audio is written.
	 */
	private IFileNameGenerator fileNameGenerator = new IFileNameGenerator() {
		@Override
		public String getFileName() {
			recordFilePath = SdCardUtils.getStorePath(context, String.valueOf(System.currentTimeMillis()), ".amr");
			return recordFilePath;
		}
	};

	private void bindListeners() {
		setOnKeyListener(keyListener);

		findViewById(R.id.btnFace).setOnClickListener(clickListener);
		findViewById(R.id.btnRecord).setOnClickListener(clickListener);
		findViewById(R.id.btnSend).setOnClickListener(clickListener);
		recordMsgLayout.setOnClickListener(clickListener);
		deleteRecordButton.setOnClickListener(clickListener);

		blessingEdit.addTextChangedListener(blessingTextWatcher);

		recordingTimeView.setVisibility(View.INVISIBLE);
		// Initial timer text reads 0 of 120 seconds, matching the 120000 ms maximum below.
		recordingTimeView.setText(String.format(context.getString(R.string.bp_recording_time), 0, 120));
		// Recordings are capped at 120000 ms (120 s) and must last at least 3000 ms; volume
		// updates come every 300 ms.
		AudioRecordConfig config = new AudioRecordConfig.Builder().setMaxRecordTime(120000).setMinRecordTime(3000).setRecrodPathGenerator(fileNameGenerator).setVolumeChangeDuration(300)
				.setCallback(new DefaultAudioRecordCallback(this) {
					// Duration in milliseconds from the last updateTime call, reported to
					// onRecordSuccess.
					private long lastRecordTime;

					@Override
					public void updateVolumeView(double volumePercent) {
						super.updateVolumeView(volumePercent);
					}

					@Override
					public void normalRecord() {
						super.normalRecord();
						touchToRecordView.setText(R.string.bp_lift_up_to_finish_record);
					}

					// After resetting the UI, the previous clip path is restored when its file
					// still exists; otherwise recordFilePath keeps the path the generator set.
					@Override
					public void tryToCancelRecord() {
						super.tryToCancelRecord();
						resetRecordState();
						touchToRecordView.setText(R.string.bp_release_to_cancel);
						recording = false;
						if (lastRecordFilePath != null && new File(lastRecordFilePath).exists()) {
							recordFilePath = lastRecordFilePath;
						}
					}

					// Hitting the time limit is treated as a success with the audio recorded so
					// far.
					@Override
					public void recordTooLong(String filePath, TimeoutException rootCause) {
						super.recordTooLong(filePath, rootCause);
						recordFilePath = filePath;
						onRecordSuccess(lastRecordTime);
					}

					@Override
					public void recordError(Throwable rootCause) {
						super.recordError(rootCause);
						onRecordError();
					}

					@Override
					public void startRecord() {
						// Stops any clip playback before a new recording starts.
						AudioRecordPlayer.stop();
						super.startRecord();
						touchToRecordView.setText(R.string.bp_lift_up_to_finish_record);
						showRipples();
						recording = true;
					}

					@Override
					public void recordSuccess(String filePath) {
						super.recordSuccess(filePath);
						recordFilePath = filePath;
						onRecordSuccess(lastRecordTime);
					}

					@Override
					public void updateTime(long totalSeconds, long maxRecordTime) {
						super.updateTime(totalSeconds, maxRecordTime);
						// Seconds become clamped milliseconds, e.g. 125 s gives 125000, capped to
						// 120000.
						lastRecordTime = clampRecordTime(totalSeconds * 1000);
					}
				}).build();

		longClickRecordButton.setOnTouchListener(AudioRecordManager.getTouchListener(config));

	}

	/**
	 * time is in milliseconds; the spoken description uses whole seconds, e.g. 45000 reads as 45.
	 * The clip row takes focus and fires a focus event so screen readers announce the new clip.
	 * Only a path whose file exists becomes the new fallback.
	 */
	public void onRecordSuccess(long time) {
		resetRecordState();
		recording = false;
		recordLengthView.setText(Utils.recordTimeToString((int) time));

		recordMsgLayout.setVisibility(View.GONE);
		recordMsgLayout.setVisibility(View.VISIBLE);
		recordMsgLayout.setContentDescription(getContext().getString(R.string.bp_read_voice_length, time / 1000));
		recordMsgLayout.setFocusable(true);
		recordMsgLayout.setFocusableInTouchMode(true);
		recordMsgLayout.requestFocus();
		recordMsgLayout.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
		deleteRecordButton.setVisibility(View.VISIBLE);
		if (recordFilePath != null && new File(recordFilePath).exists()) {
			lastRecordFilePath = recordFilePath;
		}
	}

	/**
	 * Falls back to the previous clip when its file still exists, otherwise to an empty path
	 * meaning no clip is sent.
	 */
	public void onRecordError() {
		resetRecordState();
		recording = false;
		if (lastRecordFilePath != null && new File(lastRecordFilePath).exists()) {
			recordFilePath = lastRecordFilePath;
		} else {
			recordFilePath = "";
		}
	}

	/**
	 * The null checks let this run again without replacing the sets; each set is refilled either
	 * way.
	 */
	private void initAnimationSets() {
		if (leftRippleSet1 == null) {
			leftRippleSet1 = new AnimationSet(true);
		}
		if (leftRippleSet2 == null) {
			leftRippleSet2 = new AnimationSet(true);
		}
		if (leftRippleSet3 == null) {
			leftRippleSet3 = new AnimationSet(true);
		}
		fillLeftRippleSet(leftRippleSet1);
		fillLeftRippleSet(leftRippleSet2);
		fillLeftRippleSet(leftRippleSet3);

		if (rightRippleSet1 == null) {
			rightRippleSet1 = new AnimationSet(true);
		}
		if (rightRippleSet2 == null) {
			rightRippleSet2 = new AnimationSet(true);
		}
		if (rightRippleSet3 == null) {
			rightRippleSet3 = new AnimationSet(true);
		}
		fillRightRippleSet(rightRippleSet1);
		fillRightRippleSet(rightRippleSet2);
		fillRightRippleSet(rightRippleSet3);
	}

	private void fillLeftRippleSet(AnimationSet leftRippleSet1) {
		// Clearing first stops repeated fills from stacking animations; each set gets its own
		// freshly loaded alpha, scale and translate instances.
		leftRippleSet1.getAnimations().clear();
		leftRippleSet1.addAnimation(createAlphaAnimation());
		leftRippleSet1.addAnimation(createScaleAnimation());
		leftRippleSet1.addAnimation(createLeftTranslateAnimation());
	}

	private void fillRightRippleSet(AnimationSet rightRippleSet1) {
		rightRippleSet1.getAnimations().clear();
		rightRippleSet1.addAnimation(createAlphaAnimation());
		rightRippleSet1.addAnimation(createScaleAnimation());
		rightRippleSet1.addAnimation(createRightTranslateAnimation());
	}

	private Animation createAlphaAnimation() {
		return AnimationUtils.loadAnimation(context, R.anim.bp_record_ripple_alpha);
	}

	private Animation createScaleAnimation() {
		return AnimationUtils.loadAnimation(context, R.anim.bp_record_ripple_scale);
	}

	private Animation createLeftTranslateAnimation() {
		return AnimationUtils.loadAnimation(context, R.anim.bp_record_ripple_left_translate);
	}

	private Animation createRightTranslateAnimation() {
		return AnimationUtils.loadAnimation(context, R.anim.bp_record_ripple_right_translate);
	}

	/**
	 * Builds a player setup for one clip path with a callback that holds this dialog and its
	 * context.
	 */
	private AudioRecordPlayerConfig buildPlayerConfig(String path) {
		return new AudioRecordPlayerConfig.Builder(context).setAudioRecordPlayerCallback(new SendItemActionDialogClosure7(this, context))
				.setFilePath(path).build();
	}

	/**
	 * Does nothing when no clip path is set. Otherwise it deletes the file, clears the path and
	 * hides the clip row and delete button; lastRecordFilePath is left as it is.
	 */
	final void discardRecord() {
		if (!TextUtils.isEmpty(recordFilePath)) {
			File record = new File(recordFilePath);
			if (record.exists()) {
				record.delete();
			}
			recordFilePath = "";
			recordMsgLayout.setVisibility(View.GONE);
			deleteRecordButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Checks run in order: network, blessing over 140 characters, empty count. The first failing
	 * check shows its toast and nothing is sent.
	 */
	public void doSend() {
		if (!CommUtil.judgeNetWorkStatus(context)) {
			ToastUtils.display(context, R.string.bp_network_error_to_set_network);
		} else if (blessingEdit.getText().length() > 140) {
			ToastUtils.display(context, R.string.bp_words_length_too_long);
		} else if (TextUtils.isEmpty(sendCountEdit.getText())) {
			ToastUtils.display(context, R.string.bp_send_count_empty);
		} else {
			new GiveData(targetUid, award).execute(true);
		}
	}

	boolean isSending = false;

	/**
	 * Gives the item off the UI thread: onPreExecute copies the field values on the UI thread,
	 * doInBackground looks up the receiver's name and calls the service, and onPostExecute closes
	 * the dialogs and reports the result.
	 */
	private class GiveData extends AsyncTask<Boolean, String, Boolean> {

		private ProgressDialog progressDialog;
		private long targetUid = 0;
		private String countText = "";
		private String messageText = "";
		private String award = "";
		private String errorMessage;
		private String displayName = "";

		GiveData(long targetUid, String award) {
			this.targetUid = targetUid;
			this.award = award;
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		protected void onPreExecute() {
			// The progress dialog is indeterminate and cannot be cancelled by the user.
			progressDialog = ProgressDialog.show(StyleUtils.contextWrapperToActivity(context), null, context.getString(R.string.bp_send_gifts_please_wait), true, false);
			countText = sendCountEdit.getText().toString();
			messageText = blessingEdit.getText().toString();
		}

		@Override
		protected Boolean doInBackground(Boolean... values) {
			// 获取用户昵称，用于替换错误提示中的{userName}
			try {
				// A failed name lookup is ignored; displayName then stays "" and the placeholder
				// is left in any error text.
				publishProgress(CommUtil.getDisplayName(UserAdapterHelper.getUser(targetUid), targetUid));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// A count that does not parse is sent as -1. recordFilePath is read on the
				// background thread at this moment; an empty value means no clip.
				new BackpackServiceHelper().giveItem(context, item.getItemId(), targetUid, StringUtils.parseStringToInt(countText, -1), messageText, recordFilePath, award);
			} catch (DaoException e) {
				// Turns the server error into a display message used by onPostExecute.
				errorMessage = BackpackServerMsgParser.parse(context, e);
				e.printStackTrace();
				return false;
			}
			return true;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			if (values != null && values.length >= 1) {
				displayName = values[0];
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Both the progress dialog and this dialog are closed before the result is handled,
			// whatever the outcome.
			progressDialog.cancel();
			SendItemActionDialog.this.cancel();

			if (result) {
				// New local count is the owned amount minus the count parsed again from the field
				// with default 0, e.g. 5 owned and "2" sent leaves 3.
				int count = item.getAmount() - StringUtils.parseStringToInt(sendCountEdit.getText().toString(), 0);
				BackpackSystemData.INSTANCE.updateItemCount(item.getItemId(), count);
				if (showSuccessToast) {
					Toast.makeText(context, context.getString(R.string.bp_present_succ), Toast.LENGTH_SHORT).show();
				}
				if (finishOnSend) {
					Intent data = new Intent();
					data.putExtra("uid", targetUid);
					Activity pActivity = StyleUtils.contextWrapperToActivity(context);
					if (pActivity != null) {
						pActivity.setResult(Activity.RESULT_OK, data);
						pActivity.finish();
					}
				}

				// Posts a plain string event so any subscribers can refresh after a gift is sent.
				EventBus.getDefault().post("event_bp_gift_sent");
				
			} else {
				// With no server message, a generic failure text is used.
				if (TextUtils.isEmpty(errorMessage)) {
					errorMessage = context.getString(R.string.bp_present_fail);
				} else {
					// 服务端下发错误提示中{userName}占位符需替换为该用户的用户名
					if (errorMessage.contains("{userName}") &&  !TextUtils.isEmpty(displayName)) {
						errorMessage = errorMessage.replace("{userName}", displayName);
					}
				}
				Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * The keyboard is hidden using the window token of whatever view has focus. isFocusInput true
	 * shows the emoticon view; false hides it within the panel. The window moves to the bottom
	 * while the panel is open.
	 */
	private void showSmileyPanel(boolean isFocusInput) {
		inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		recordSmileyLayout.setVisibility(View.VISIBLE);
		smileyView.setVisibility(isFocusInput ? View.VISIBLE : View.GONE);
		window.setGravity(Gravity.BOTTOM);
	}

	boolean unusedFlag = false;
	
	private View.OnClickListener clickListener = new SendItemActionDialogClosure6(this);

	private View.OnFocusChangeListener focusChangeListener = new SendItemActionDialogClosure8(this);

	/**
	 * Reverses showSmileyPanel: the window goes back to the vertical centre and the panel is
	 * hidden.
	 */
	final void hideRecordPanel() {
		window.setGravity(Gravity.CENTER_VERTICAL);
		recordSmileyLayout.setVisibility(View.GONE);
	}

	/**
	 * Resets only the recording UI and flag: ripples stopped and hidden, prompt text restored,
	 * timer hidden. Clip paths and files are not touched.
	 */
	final void resetRecordState() {
		if (recording) {
			recording = false;
		}
		clearRippleAnimations();
		hideRipples();
		touchToRecordView.setText(R.string.bp_long_click_to_start_record);
		recordingTimeView.setVisibility(View.GONE);
	}

	/**
	 * The first back press closes an open panel and the keyboard; only when the panel is hidden
	 * does back dismiss the dialog.
	 */
	@Override
	public void onBackPressed() {
		if (recordSmileyLayout.getVisibility() == View.VISIBLE) {
			hideRecordPanel();
			inputMethodManager.hideSoftInputFromWindow(blessingEdit.getWindowToken(), 0);
		} else {
			super.onBackPressed();
		}
	}

	private TextWatcher blessingTextWatcher = new SendItemActionDialogClosure9(this);

	/**
	 * Makes the six ripple views visible and starts the left and right sets, one set for each
	 * view.
	 */
	final void showRipples() {
		leftRipple1.setVisibility(View.VISIBLE);
		leftRipple2.setVisibility(View.VISIBLE);
		leftRipple3.setVisibility(View.VISIBLE);
		rightRipple1.setVisibility(View.VISIBLE);
		rightRipple2.setVisibility(View.VISIBLE);
		rightRipple3.setVisibility(View.VISIBLE);
		leftRipple1.startAnimation(leftRippleSet1);
		leftRipple2.startAnimation(leftRippleSet2);
		leftRipple3.startAnimation(leftRippleSet3);
		rightRipple1.startAnimation(rightRippleSet1);
		rightRipple2.startAnimation(rightRippleSet2);
		rightRipple3.startAnimation(rightRippleSet3);
	}

	private void hideRipples() {
		leftRipple1.setVisibility(View.INVISIBLE);
		leftRipple2.setVisibility(View.INVISIBLE);
		leftRipple3.setVisibility(View.INVISIBLE);
		rightRipple1.setVisibility(View.INVISIBLE);
		rightRipple2.setVisibility(View.INVISIBLE);
		rightRipple3.setVisibility(View.INVISIBLE);
	}

	private void clearRippleAnimations() {
		leftRipple1.clearAnimation();
		leftRipple2.clearAnimation();
		leftRipple3.clearAnimation();
		rightRipple1.clearAnimation();
		rightRipple2.clearAnimation();
		rightRipple3.clearAnimation();
	}

	/**
	 * Caps a duration at 120000 ms, the same limit as the recorder's maximum.
	 */
	private long clampRecordTime(long time) {
		if (time > 120000) {
			time = 120000;
		}
		return time;
	}

	/**
	 * Counter text built from the current length and the 140-character limit.
	 */
	private String buildWordsLengthMessage(int length) {
		return String.format(context.getString(R.string.bp_send_gift_msg_words_length), length, 140);
	}

	/**
	 * Also stops clip playback. GiveData closes the dialog through cancel, so playback stops after
	 * a send as well.
	 */
	@Override
	public void cancel() {
		super.cancel();
		AudioRecordPlayer.stop();
	}
}
