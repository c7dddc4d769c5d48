/*
 * Lets a user set, replace or delete one message, as text or as a recorded voice clip, inside an
 * inflated Android layout. A single confirm button acts according to currentState, and setBtnState
 * both stores the new state and switches which of the text box, record button and voice bubble are
 * visible. Uploads, deletes and duration probing run on FlowerService's executor and return to the
 * UI through handler. The storing and deleting is done by an IFlowerMsgSetListener, so upload and
 * delete do nothing until one is set. setData seeds the view from an existing message, and destroy
 * stops any playback.
 */
package com.nd.android.flower.view;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.backpacksystem.sdk.bean.FlowerMsgSet;
import com.nd.android.common.widget.recorder.library.AudioRecordConfig;
import com.nd.android.common.widget.recorder.library.AudioRecordManager;
import com.nd.android.common.widget.recorder.library.DefaultAudioRecordCallback;
import com.nd.android.common.widget.recorder.library.IAudioRecordCallback;
import com.nd.android.common.widget.recorder.library.IFileNameGenerator;
import com.nd.android.common.widget.recorder.library.player.AudioRecordPlayerConfig;
import com.nd.android.common.widget.recorder.library.player.SensorPlayerCallback;
import com.nd.android.flower.dialog.FlowerAlertDialog;
import com.nd.android.flower.service.AudioDurationUtil;
import com.nd.android.flower.service.FileDownloader;
import com.nd.android.flower.service.FlowerService;
import com.nd.android.flower.sendutil.CacheDirUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.CsManager;
import com.nd.social.rbac.aspect.annotation.RbacCheck;

import java.io.File;
import java.util.concurrent.TimeoutException;

import utils.EventAspect;

public class FlowerMsgSetView extends LinearLayout implements DialogInterface.OnDismissListener {
	/**
	 * Limit on the weighted count from getMsgContentCount, not on String length, so it allows 40
	 * Latin-1 characters or 20 other characters.
	 */
	private static final int MAX_INPUT = 40;
	/**
	 * Used for the file names of new recordings and of downloaded clips alike.
	 */
	private static final String RECORD_EXT = ".amr";
	private TextView titleView;
	private TextView titleNumView;
	private Button confirmBtn;
	private EditText edText;
	private TextView explainText;
	private Toast toast;

	private Button voiceBtn;
	private TextView voiceView;
	private TextView voiceSecondsView;
	private View voiceLayout;
	private ProgressBar downloadBar;
	/**
	 * Set only by the player callbacks in playAmr; a second tap then stops playback instead of
	 * starting it, and setBtnState and destroy stop the player when it is true.
	 */
	private boolean isPlaying;
	private AnimationDrawable mAnimationRecord;

	/**
	 * Set by setData. The confirm-button paths call getType() on it without a null check, so
	 * setData must run before the button is used; type 0 picks the ask variants and any other
	 * value picks the thank variants.
	 */
	private FlowerMsgSet currentData;

	private BtnState currentState = BtnState.CONFIRM;

	/**
	 * TEXT_EDIT shows an empty editable box with a switch-to-voice button; CONFIRM means text has
	 * been typed and is ready to submit; VOICE_EDIT shows the record button; TEXT_SAVE and
	 * VOICE_SAVE show a stored message with a delete button.
	 */
	enum BtnState {
		CONFIRM, VOICE_EDIT, TEXT_EDIT, VOICE_SAVE, TEXT_SAVE
	}

	/**
	 * Written by nameGenerator when a recording starts, by a successful download and by setData;
	 * playback, upload retry and duration probing all read it.
	 */
	private String mRecordPath;

	/**
	 * Pixel bounds for the voice bubble width, which setVoiceSeconds scales between by clip
	 * length.
	 */
	private int voiceMinWidth;
	private int voiceMaxWidth;
	private ProgressDialog progressDialog;
	/**
	 * Written on the executor thread in uploadData and read on the UI thread after the post;
	 * doAskOrThank uses it to choose between playing and retrying the upload.
	 */
	private boolean isUploadSuc;

	public FlowerMsgSetView(Context context) {
		super(context);
		init(context);
	}

	public FlowerMsgSetView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.flower_msg_set_view, this);
		titleView = (TextView) findViewById(R.id.flower_msg_title);
		titleNumView = (TextView) findViewById(R.id.flower_msg_title_num);
		edText = (EditText) findViewById(R.id.flower_msg_set_edtext);
		voiceBtn = (Button) findViewById(R.id.flower_msg_set_voice_btn);
		confirmBtn = (Button) findViewById(R.id.flower_msg_set_confirm);
		explainText = (TextView) findViewById(R.id.flower_msg_explain);
		voiceView = (TextView) findViewById(R.id.flower_msg_set_voice_view);
		voiceSecondsView = (TextView) findViewById(R.id.flower_msg_set_voice_seconds);
		voiceLayout = findViewById(R.id.flower_msg_set_voice_layout);
		downloadBar = (ProgressBar) findViewById(R.id.progress_bar);
		voiceMinWidth = context.getResources().getDimensionPixelOffset(R.dimen.flower_msg_set_voice_minwidth);
		voiceMaxWidth = context.getResources().getDimensionPixelOffset(R.dimen.flower_msg_set_voice_maxwidth);
		// Runs last so that the view lookups above are done before listeners and the initial state
		// touch them.
		initData();
	}

	private void initData() {
		confirmBtn.setVisibility(View.VISIBLE);
		confirmBtn.setOnClickListener(btnOnclick);
		edText.addTextChangedListener(watcher);
		// Leaves the view in empty-text mode until setData says otherwise.
		setBtnState(BtnState.TEXT_EDIT);
		initRecorder();
		voiceView.setOnClickListener(voiceOnclick);
	}

	private void initRecorder() {
		// Each callback only changes the record button's pressed or normal background, apart from
		// the two end-of-recording cases that also upload.
		IAudioRecordCallback mAudioRecordCallback = new DefaultAudioRecordCallback(StyleUtils.contextThemeWrapperToActivity(context)) {
			@Override
			public void startRecord() {
				super.startRecord();
				voiceBtn.setBackgroundResource(R.drawable.flower_send_btn_white_pressed);
			}

			@Override
			public void recordError(Throwable pError) {
				super.recordError(pError);
				voiceBtn.setBackgroundResource(R.drawable.flower_send_btn_white_normal);
			}

			@Override
			public void recordTooLong(String pRecordPath, TimeoutException pException) {
				super.recordTooLong(pRecordPath, pException);
				voiceBtn.setBackgroundResource(R.drawable.flower_send_btn_white_normal);
				// Uploads the mRecordPath field that nameGenerator set when recording began, not
				// the pRecordPath argument; a clip over the maximum length is still uploaded.
				uploadData(1, mRecordPath);
			}

			@Override
			public void tryToCancelRecord() {
				super.tryToCancelRecord();
				voiceBtn.setBackgroundResource(R.drawable.flower_send_btn_white_normal);
			}

			@Override
			public void normalRecord() {
				super.normalRecord();
				voiceBtn.setBackgroundResource(R.drawable.flower_send_btn_white_pressed);
			}

			@Override
			public void recordSuccess(String pRecordPath) {
				super.recordSuccess(pRecordPath);
				voiceBtn.setBackgroundResource(R.drawable.flower_send_btn_white_normal);
				uploadData(1, mRecordPath);
			}
		};
		AudioRecordConfig audioRecordConfig = new AudioRecordConfig.Builder()
				.setMaxRecordTime(120000L).
						setMinRecordTime(1000L)
				.setRecrodPathGenerator(nameGenerator)
				.setVolumeChangeDuration(300L)
				.setCallback(mAudioRecordCallback).build();
		// The returned touch listener starts and stops recording as the button is pressed and
		// released.
		voiceBtn.setOnTouchListener(AudioRecordManager.getTouchListener(audioRecordConfig));
	}

	private IFileNameGenerator nameGenerator = new IFileNameGenerator() {
		@Override
		public String getFileName() {
			// Besides returning a timestamp-based cache path, it stores that path in mRecordPath,
			// which the recording callbacks then upload.
			mRecordPath = CacheDirUtils.getBackpackFilePath(context, String.valueOf(System.currentTimeMillis()), RECORD_EXT);
			return mRecordPath;
		}
	};

	private TextWatcher watcher = new TextWatcher() {
		private CharSequence changedText;
		private String befText;

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			changedText = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			befText = s.toString();
		}

		// Enforces the MAX_INPUT limit on the weighted count from getMsgContentCount, not on the
		// raw length. changedText and befText are filled by the two callbacks above, which always run
		// before this one for the same edit.
		@Override
		public void afterTextChanged(Editable s) {
			// TEXT_SAVE disables the box, so programmatic setText on a stored message skips the
			// counter and state logic below.
			if (!edText.isEnabled()) {
				return;
			}
			// Cleared text with a visible counter goes back to TEXT_EDIT; when the counter is
			// already empty, the else branch computes length 0 and does nothing.
			if (TextUtils.isEmpty(changedText) && !TextUtils.isEmpty(titleNumView.getText().toString())) {
				titleNumView.setText("");
				setBtnState(BtnState.TEXT_EDIT);
				return;
			} else {
				int befLength = getMsgContentCount(befText);
				int length = getMsgContentCount(changedText.toString());
			
				// For example "hi" plus one Chinese character counts 1+1+2 = 4, showing "(4/40)"
				// and turning the button into CONFIRM.
				if (length > 0 && length <= MAX_INPUT) {
					String tip = "(" + length + "/" + MAX_INPUT + ")";
					titleNumView.setText(tip);
					titleNumView.setContentDescription(getResources().getString(R.string.flower_cd_set_msg_already_count, MAX_INPUT, length));
					titleNumView.setVisibility(View.VISIBLE);
					if (currentState != BtnState.CONFIRM) {
						setBtnState(BtnState.CONFIRM);
					}
					return;
				} else if (length > MAX_INPUT) {
					showToast(R.string.flower_msg_set_limit_hit);
					// Over the limit the toast is shown, and returnText undoes the edit only if it
					// made the count larger.
					returnText(befText, befLength, length);
				}
			}
		}
		
		
	};

	private void returnText(String befText, int befLength, int length) {
        // For example befText counting 39 plus two pasted non-Latin-1 characters gives 43, so the
        // previous text is restored. That setText runs the watcher again with the restored text,
        // which refreshes the counter.
        if(befLength < length){
        	Logger.i("test2", "befLength="+befLength+",length="+length+",还原之前的输入:"+befText);
        	edText.setText(befText);
        	// setText puts the cursor at the start, so it is moved to the end to keep typing
        	// natural; an EditText's text is an Editable and thus Spannable.
        	CharSequence text = edText.getText();  
            if (text != null) {  
                 Spannable spanText = (Spannable) text;  
               Selection.setSelection(spanText, text.length()); 
            } 
        }
    }

	private void setBtnState(BtnState state) {
		currentState = state;
		// Any state change stops a playing clip so the animation and state stay in step.
		if (isPlaying) {
			AudioRecordManager.stopPlayer();
		}
		switch (state) {
		case CONFIRM:// 确定
			// CONFIRM only restyles the button and leaves visibility as the text editing state had
			// it.
			confirmBtn.setBackgroundResource(R.drawable.flower_msg_set_confirm_selector);
			confirmBtn.setText(R.string.flower_msg_set_confirm);
			confirmBtn.setContentDescription(confirmBtn.getText().toString()+ getResources().getString(R.string.flower_cd_set_msg_setting)+titleView.getText().toString());
			break;
		case VOICE_EDIT:// 语音编辑
			edText.setVisibility(View.GONE);
			voiceBtn.setVisibility(View.VISIBLE);
			voiceLayout.setVisibility(View.GONE);
			confirmBtn.setBackgroundResource(R.drawable.flower_msg_set_confirm_text_selector);
			confirmBtn.setText("");
			confirmBtn.setContentDescription(getResources().getString(R.string.flower_cd_set_msg_to_txt)+ titleView.getText().toString());
			break;

		case VOICE_SAVE:// 语音保存
			edText.setVisibility(View.GONE);
			voiceBtn.setVisibility(View.GONE);
			voiceLayout.setVisibility(View.VISIBLE);
			confirmBtn.setBackgroundResource(R.drawable.flower_msg_set_confirm_delete_selector);
			confirmBtn.setText("");
			confirmBtn.setContentDescription(getResources().getString(R.string.flower_cd_set_msg_delete)+ titleView.getText().toString());
			break;
		case TEXT_EDIT:// 文字编辑
			// Enabling here is what lets afterTextChanged react again after TEXT_SAVE disabled the
			// box.
			edText.setEnabled(true);
			edText.setVisibility(View.VISIBLE);
			voiceLayout.setVisibility(View.GONE);
			voiceBtn.setVisibility(View.GONE);
			confirmBtn.setBackgroundResource(R.drawable.flower_msg_set_confirm_voice_selector);
			confirmBtn.setText("");
			confirmBtn.setContentDescription(getResources().getString(R.string.flower_cd_set_msg_to_voice)
					+ titleView.getText().toString());
			break;
		case TEXT_SAVE:// 文字保存
			edText.setEnabled(false);
			edText.setVisibility(View.VISIBLE);
			voiceLayout.setVisibility(View.GONE);
			voiceBtn.setVisibility(View.GONE);
			confirmBtn.setBackgroundResource(R.drawable.flower_msg_set_confirm_delete_selector);
			confirmBtn.setText("");
			confirmBtn.setContentDescription(getResources().getString(R.string.flower_cd_set_msg_delete)+ titleView.getText().toString());
			break;
		default:
			break;
		}
	}

	private OnClickListener btnOnclick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (currentState) {
			case CONFIRM:
				// Trimmed so a whitespace-only entry is rejected; the trimmed text is what is
				// uploaded.
				String data = edText.getText().toString().trim();
				if (TextUtils.isEmpty(data)) {
					showToast(R.string.flower_msg_set_empty_hit);
				} else {
					if (currentData.getType() == 0) {
						doAskText(data);
					} else {
						doThankText(data);
					}
				}
				break;
			case VOICE_EDIT:// 语音到文字
				setBtnState(BtnState.TEXT_EDIT);
				break;
			case TEXT_EDIT:// 文字到语音
				if (currentData.getType() == 0) {
					doSetAskSound();
				} else {
					doSetThankSound();
				}
				break;
			case TEXT_SAVE:// 删除文字
				if (currentData.getType() == 0) {
					doDelAskText();
				} else {
					doDelThankText();
				}
				break;
			case VOICE_SAVE:// 删除语音
				if (currentData.getType() == 0) {
					doDelAskVoice();
				} else {
					doDelThankVoice();
				}
				break;
			}
		}
	};

	/**
	 * The ask and thank wrappers below have the same bodies and differ only in the RbacCheck code
	 * attached to each action.
	 */
	@RbacCheck(code = "com.nd.social.flower.set_request_sound_message", componentId = "com.nd.social.backpack")
	private void doSetAskSound() {
		setBtnState(BtnState.VOICE_EDIT);
	}

	@RbacCheck(code = "com.nd.social.flower.set_thank_sound_message", componentId = "com.nd.social.backpack")
	private void doSetThankSound() {
		setBtnState(BtnState.VOICE_EDIT);
	}

	@RbacCheck(code = "com.nd.social.flower.set_request_text_message", componentId = "com.nd.social.backpack")
	private void doAskText(String msg) {
		uploadData(0, msg);
	}

	@RbacCheck(code = "com.nd.social.flower.set_thank_text_message", componentId = "com.nd.social.backpack")
	private void doThankText(String msg) {
		uploadData(0, msg);
	}

	@RbacCheck(code = "com.nd.social.flower.delete_request_text_message", componentId = "com.nd.social.backpack")
	private void doDelAskText() {
		doDelTextOrVoice();
	}

	@RbacCheck(code = "com.nd.social.flower.delete_thank_text_message", componentId = "com.nd.social.backpack")
	private void doDelThankText() {
		doDelTextOrVoice();
	}
	@RbacCheck(code = "com.nd.social.flower.delete_request_sound_message", componentId = "com.nd.social.backpack")
	private void doDelAskVoice() {
		doDelTextOrVoice();
	}

	@RbacCheck(code = "com.nd.social.flower.delete_thank_sound_message", componentId = "com.nd.social.backpack")
	private void doDelThankVoice() {
		doDelTextOrVoice();
	}
	private void doDelTextOrVoice() {
		// The cancel listener is empty, so cancelling only closes the dialog.
		showCommonDialog(R.string.flower_msg_set_delete_text_hit, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (flowerMsgSetListener != null) {
					showProgressDialog();
					FlowerService.getExecutor().execute(new Runnable() {

						@Override
						public void run() {
							// The delete call runs on the executor, and its result goes back to
							// the UI thread through handler.
							final boolean isSuc = flowerMsgSetListener.delete();
							handler.post(new Runnable() {

								@Override
								public void run() {
									dismissDialog();
									if (isSuc) {
										// The state is set before clearing the text so the box is
										// enabled and the watcher can clear the counter; nothing
										// changes on failure except closing the progress dialog.
										setBtnState(BtnState.TEXT_EDIT);
										edText.setText("");
										showToast(R.string.flower_msg_set_suc);
									}
								}
							});

						}
					});

				}
			}
		}, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
	}

	private void doAskVideo() {
		// Records a statistics event for the kind of clip before playing it.
		EventAspect.statisticsEvent(context, "social_flower_playRequestSoundMsg", null);
		doAskOrThank();
	}

	private void doThankVideo() {
		EventAspect.statisticsEvent(context, "social_flower_playThankSoundMsg", null);
		doAskOrThank();
	}

	private void doAskOrThank() {
		// A local clip is played if it was uploaded and re-uploaded otherwise, so tapping a failed
		// clip retries. With no local file but a stored remote reference, the clip is downloaded
		// first; with neither, an error toast is shown.
		if ((!TextUtils.isEmpty(mRecordPath) && new File(mRecordPath).exists())) {
			if (isUploadSuc) {
				playAmr(mRecordPath);
			} else {
				uploadData(1, mRecordPath);
			}
		} else if (!TextUtils.isEmpty(currentData.getMsgText())) {
			FileDownloader download = new FileDownloader(new FileDownloader.DownloadListener2() {

				@Override
				public void onStart() {
					downloadBar.setVisibility(View.VISIBLE);
					// Clears the bubble's icons while the progress bar shows the download.
					setVoiceViewDrawable(null, true);
				}

				@Override
				public void onSuccess(String filePath) {
					downloadBar.setVisibility(View.GONE);
					mRecordPath = filePath;
					if (flowerMsgSetListener != null) {
						// Passes the remote reference and the new local path to the listener
						// before marking the bubble as successful and playing.
						flowerMsgSetListener.downloadVoiceSuc(currentData.getMsgText(), filePath);
					}
					dualUploadVoiceResult(true);
					playAmr(mRecordPath);
				}

				@Override
				public void onFail(String error) {
					downloadBar.setVisibility(View.GONE);
					dualUploadVoiceResult(false);
				}

				@Override
				public void onProgress(long pCurrent, long pTotal) {

				}
			});
			// The stored message text serves as the remote reference that CsManager turns into a
			// download URL.
			String url = CsManager.getDownCsUrlByRangeDen(currentData.getMsgText());
			String path = CacheDirUtils.getBackpackFilePath(context, String.valueOf(System.currentTimeMillis()), RECORD_EXT);
			download.download(url, new File(path));

		} else {
			showToast(R.string.flower_msg_set_paly_err);
		}

	}

	private void setVoiceSeconds() {
		setVoiceSeconds(0);
	}

	/**
	 * Runs on the executor because probing a file's duration reads it from disk; only the UI
	 * updates are posted back.
	 */
	private void setVoiceSeconds(final long duration) {
		Logger.d("test2", "--设置时长:" + duration);
		FlowerService.getExecutor().execute(new Runnable() {

			@Override
			public void run() {
				long time = duration;
				// A duration of zero or less from the caller means it is read from the local file
				// instead.
				if (time <= 0 && !TextUtils.isEmpty(mRecordPath) && new File(mRecordPath).exists()) {
					time = AudioDurationUtil.getDuration(new File(mRecordPath));
				}
				Long voiceWidth = 0l;
				if (time > 0) {
					// For example with bounds 100 and 300 px, a 30000 ms clip gives 100 +
					// 200*30000/120000 = 150 px; the result is then kept within both bounds.
					voiceWidth = voiceMinWidth + (voiceMaxWidth - voiceMinWidth) * time / 120000L;
				}
				int width = voiceWidth.intValue();
				if (width < voiceMinWidth) {
					width = voiceMinWidth;
				}
				if (width > voiceMaxWidth) {
					width = voiceMaxWidth;
				}
				// Uses the probed time, so an unreadable file still shows the minimum width and a
				// zero-second label.
				final String text = getDurationStr(time);
				final int clampedWidth = width;
				Logger.i("test2", "--时长:" + text +",voiceWidth = "+clampedWidth);
				handler.post(new Runnable() {

					@Override
					public void run() {
						FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) voiceView.getLayoutParams();
						lp.width = clampedWidth;
						voiceView.setLayoutParams(lp);
						voiceSecondsView.setText(text);
					}
				});
			}
		});

	}

	/**
	 * Created as the view is built, so posts run on that thread's looper, normally the UI thread.
	 */
	private Handler handler = new Handler();

	private String getDurationStr(long duration) {
		// Whole seconds, rounded down: 2500 ms shows as 2''.
		return ((int) Math.floor(duration / 1000)) + "''";
	}

	private void playAmr(final String path) {
		// A missing or empty path does nothing at all.
		if ((!TextUtils.isEmpty(path) && new File(path).exists())) {
			if (isPlaying) {
				AudioRecordManager.stopPlayer();
			} else {
				AudioRecordPlayerConfig playerConfig = new AudioRecordPlayerConfig.Builder(context).setAudioRecordPlayerCallback(new SensorPlayerCallback(context) {
					@Override
					public void onStartPlayer(MediaPlayer pMediaPlayer) {
						super.onStartPlayer(pMediaPlayer);
						isPlaying = true;
						switchPlayingAnimation(true);
					}

					@Override
					public void onPlayComplete() {
						super.onStopPlayer();
						isPlaying = false;
						switchPlayingAnimation(false);
					}

					@Override
					public void onStopPlayer() {
						super.onStopPlayer();
						isPlaying = false;
						switchPlayingAnimation(false);
					}

					// The AnimationDrawable is loaded once and reused across plays; stopping
					// resets it to frame 0 so the bubble shows its idle icon.
					private void switchPlayingAnimation(boolean on) {
						if (mAnimationRecord == null) {
							mAnimationRecord = (AnimationDrawable) getResources().getDrawable(R.drawable.flower_anim_play_record_white);
							
						}
						setVoiceViewDrawable(mAnimationRecord, true);
						if (on) {
							mAnimationRecord.start();
						} else {
							if (mAnimationRecord.isRunning()) {
								mAnimationRecord.stop();
								mAnimationRecord.selectDrawable(0);
							}
						}
					}

				}).setFilePath(path).build();
				AudioRecordManager.play(context, playerConfig);
			}
		}
	}

	private void showProgressDialog() {
		// One dialog is created and reused for every operation.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage(getResources().getString(R.string.flower_send_dialog_data_loadding));
		}
		progressDialog.show();
	}

	private void dismissDialog() {
		// Only called after showProgressDialog, which creates progressDialog.
		progressDialog.dismiss();
	}

	/**
	 * msgType 0 uploads msg as text; 1 treats msg as a local file path and uploads the clip.
	 */
	private void uploadData(final int msgType, final String msg) {
		if (flowerMsgSetListener != null) {
			showProgressDialog();
			FlowerService.getExecutor().execute(new Runnable() {
				@Override
				public void run() {
					isUploadSuc = false;
					isUploadSuc = flowerMsgSetListener.upload(msgType, msg);
					handler.post(new Runnable() {
						@Override
						public void run() {
							switch (msgType) {
							case 1:// 语音
								// A voice result always moves to VOICE_SAVE, showing a failure
								// marker when the upload failed, while a text result changes state
								// only on success.
								dualUploadVoiceResult(isUploadSuc);
								break;
							case 0:// 文本
								if (isUploadSuc) {
									setBtnState(BtnState.TEXT_SAVE);
								}
								break;

							default:
								break;
							}
							dismissDialog();
						}
					});

				}
			});

		}
	}

	private void dualUploadVoiceResult(boolean isSuc) {
		// Shows the bubble with its play icon, recomputes the duration from mRecordPath, and
		// switches to VOICE_SAVE whatever the outcome.
		Drawable left = getResources().getDrawable(R.drawable.flower_anim_play_record_white);
		setVoiceViewDrawable(left, isSuc);
		setVoiceSeconds();
		setBtnState(BtnState.VOICE_SAVE);
	}

	private void setVoiceViewDrawable(Drawable left, boolean isSuc) {
		// The right-hand failure icon appears only when isSuc is false; a null left drawable
		// removes the play icon.
		Drawable drawable = isSuc ? null : getResources().getDrawable(R.drawable.flower_voice_send_failed);
		voiceView.setCompoundDrawablesWithIntrinsicBounds(left, null, drawable, null);
	}

	private OnClickListener voiceOnclick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Taps before setData are ignored.
			if (currentData != null) {
				if (currentData.getType() == 0) {
					doAskVideo();
				} else {
					doThankVideo();
				}
			}
		}
	};

	public void setTitle(String title) {
		titleView.setText(title);
		// setBtnState appends the title to the button's accessibility description, so set it
		// before state changes that should include it.
		edText.setContentDescription(getResources().getString(R.string.flower_cd_set_msg_max_count,title,MAX_INPUT));
	}

	public void setExpain(String text) {
		explainText.setText(text);
	}

	public void setData(FlowerMsgSet data) {
		currentData = data;
		// A null message or one with empty text starts a fresh text entry.
		if (data == null || TextUtils.isEmpty(data.getMsgText())) {
			edText.setText("");
			setBtnState(BtnState.TEXT_EDIT);
		} else {
			switch (currentData.getMsgType()) {
			case 1:// 语音
				// A stored voice message counts as already uploaded, so tapping it plays rather
				// than re-uploads.
				isUploadSuc = true;
				setBtnState(BtnState.VOICE_SAVE);
				mRecordPath = currentData.getMsgPath();
				Drawable left = getResources().getDrawable(R.drawable.flower_anim_play_record_white);
				setVoiceViewDrawable(left, true);
				// A stored duration of zero or less makes setVoiceSeconds probe the local file at
				// getMsgPath().
				setVoiceSeconds(currentData.getDuration());
				break;
			case 0:// 文本
				// TEXT_SAVE disables the box before setText, so the watcher does not turn the
				// stored text into a CONFIRM state.
				setBtnState(BtnState.TEXT_SAVE);
				edText.setText(currentData.getMsgText());
				break;

			default:
				break;
			}
		}
	}

	public void destroy() {
		if (isPlaying) {
			AudioRecordManager.stopPlayer();
		}
	}

	private IFlowerMsgSetListener flowerMsgSetListener;
	private Context context;

	/**
	 * upload and delete are called on the executor thread and return whether the operation
	 * succeeded; downloadVoiceSuc receives the remote reference and the downloaded file path.
	 */
	public interface IFlowerMsgSetListener {
		public boolean upload(int msgType, String msg);

		public boolean delete();
		
		public void downloadVoiceSuc(String url, String path);
	}

	public void setFlowerMsgSetListener(IFlowerMsgSetListener flowerMsgSetListener) {
		this.flowerMsgSetListener = flowerMsgSetListener;
	}

	private void showToast(int id) {
		// One Toast is reused, so a new message replaces the one on screen instead of queueing
		// behind it.
		if (toast == null) {
			toast = Toast.makeText(context, id, Toast.LENGTH_SHORT);
		} else {
			toast.setText(id);
		}
		toast.show();
	}

	private void showCommonDialog(int msgId, DialogInterface.OnClickListener okOnclick, DialogInterface.OnClickListener cancelOnclick) {
		FlowerAlertDialog.AlertDialogBuilder builder = new FlowerAlertDialog.AlertDialogBuilder(context);
		builder.setMessage(msgId);
		builder.setTitle(R.string.flower_msg_set_dialog_title);
		builder.setPositiveButton(R.string.flower_send_dialog_ok, okOnclick);
		builder.setNegativeButton(R.string.flower_send_dialog_cancel, cancelOnclick);
		// The dismiss listener lets onDismiss make an accessibility announcement whichever button
		// closed the dialog.
		builder.setDismissListener(this);
		builder.create().show();
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onDismiss(DialogInterface dialog) {
		// Tells accessibility services the dialog has closed; the call needs the API level given
		// in TargetApi.
		announceForAccessibility(getResources().getString(R.string.flower_cd_close_dialog));
		 
	} 
	
	 // Latin-1 characters count as one, all others as two
	 private int getMsgContentCount(String str) {   
         int count = 0;   
         // Steps by code point, so a surrogate pair such as an emoji counts once as 2: "a" plus
         // one emoji gives 3, not 5.
         for (int i = 0; i < str.length(); i++) {   
            int tempint = Character.codePointAt(str, i);   
            // Skips the low surrogate of a pair that codePointAt has already read.
            i += Character.charCount(tempint) - 1;
             if (tempint >= 0 && tempint <= 255) {   
                count ++;   
             } else {   
                 count += 2;   
              }   
         }   
         return count;   
     } 
}
