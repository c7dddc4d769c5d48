/*
 * Records voice clips through RecorderUtil while a full-screen dialog shows an image that follows
 * microphone amplitude, and plays saved clips either by hiding a view or by driving a progress
 * bar. Starting creates a recorder named by the current millisecond time, shows the dialog and
 * launches a timer thread. That thread adds 200 ms per tick, samples amplitude and posts to a
 * handler, which updates the image or stops recording at the three-minute cap. Stopping dismisses
 * the dialog, flags clips under one second with a toast, and reports the .amr file under the
 * external storage folder. Recording state, elapsed time, amplitude and playback state are static,
 * so all instances share them.
 */
package com.nd.android.cloudoffice.recorder;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.nd.android.cloudoffice.utils.RecorderUtil;
import com.nd.android.cloudoffice.widget.GifView;
import com.nd.app.factory.tbdx.R;

import java.io.File;
import java.io.IOException;

public class VoiceRecorder{
	/**
	 * 180000 ms (three minutes); the timer thread stops the recording when recodeTime reaches it,
	 * and a value of 0 disables the cap.
	 */
	private static int MAX_TIME 		= 1000 * 60 * 3; 
	/**
	 * Clips whose recodeTime is below 1000 ms are reported as short, with a warning toast.
	 */
	private static int MIX_TIME 		= 1000 * 1; 
	private static int RECORD_NO 		= 0; 
	private static int RECORD_ING 		= 1; 
	private static int RECODE_ED 		= 2; 
	
	/**
	 * Moves RECORD_NO -> RECORD_ING -> RECODE_ED, and returns to RECORD_NO after a short clip or
	 * an abandon; start is accepted from any state but RECORD_ING.
	 */
	private static int RECODE_STATE 	= 0;//录音的状态
	/**
	 * Elapsed recording time in ms, reset to 0 when each timer thread begins and advanced by 200
	 * per tick.
	 */
	private static int recodeTime 		= 0; 
	private static double voiceValue 	= 0.0; 
	private static boolean playState 	= false; 
	
	private Dialog dialog; 
	private ImageButton dialog_image; 
	private ProgressBar voiceProgressBar; 
	private MediaPlayer media; 
	
	private RecorderUtil recorder; 
	private Context mContext; 
	private File file;
	private String fileName; 
	private String voice_folder = "myvoice";//录音的路径 
	
	private boolean isShortVoice = false; 
	/**
	 * Set when the cap already stopped the recorder, so the next stop call still reports the file
	 * without stopping it again.
	 */
	private boolean capReached = false;
	/**
	 * The current timer thread; an older thread exits once it sees it is no longer this one.
	 */
	private Thread timeThread; 
	private Thread barThread; 
	
	public VoiceRecorder() {
		super();
	}
	
	/**
	 * 触发开始录音监听
	 */
	public void setVoiceStartListener(Context context, OnStartListener start) {
		this.mContext = context;
		// A repeated call while recording starts nothing new and only re-invokes the listener
		// below.
		if (RECODE_STATE != RECORD_ING){
			fileName = String.valueOf(System.currentTimeMillis());//以当前时间毫秒开始命名
			recorder = new RecorderUtil(voice_folder, fileName);
			isShortVoice = false;
			capReached = false;
			// Must be set before timeThread() runs, because the timer loop only runs while the
			// state is RECORD_ING.
			RECODE_STATE = RECORD_ING;
			showVoiceDialog();
			recorder.start();
			timeThread();
		}
		start.startRecorder(isShortVoice);
	}
	
	/**
	 * 触发停止录音的监听
	 */
	public void setVoiceStopListener(Context context, OnStopListener stop) {
		// Also accepted after a cap stop, when the state is already RECODE_ED but capReached is
		// true.
		if (RECODE_STATE == RECORD_ING || capReached){
			// Leaving RECORD_ING ends the timer thread's loop.
			RECODE_STATE = RECODE_ED;
			if (dialog.isShowing()){
				dialog.dismiss();
			}
			if (!capReached){
				recorder.stop();
			}
			capReached = false;
			voiceValue = 0.0;
			// Example: a release after 4 ticks gives recodeTime 800 < 1000, so the clip is short,
			// the state returns to RECORD_NO and file is not reassigned.
			if (recodeTime < MIX_TIME){
				showWarnToast();
				isShortVoice = true;
				RECODE_STATE = RECORD_NO;
			}else{
				isShortVoice = false;
				MediaPlayer player = new MediaPlayer();
				// Resolves to <external storage>/myvoice/<fileName>.amr, using the name chosen at
				// start.
				file = new File(Environment
						.getExternalStorageDirectory(),
						voice_folder + "/" + fileName
								+ ".amr");
				// The throwaway player is only given the path and then released; failures are
				// printed, not propagated.
				try {
					player.setDataSource(file.getAbsolutePath());
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				player.release();
			}
			stop.stopRecorder(file, fileName, isShortVoice, recodeTime);
		}
	}
	
	/**
	 * 放弃录音功能
	 */
	public void setVoiceAbandonListener(OnAbandonListener abandon) {
		// Only an active recording is stopped; after a cap stop capReached stays set, and the
		// listener is called in every case.
		if (RECODE_STATE == RECORD_ING) {
			RECODE_STATE = RECODE_ED;
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			recorder.stop();
			voiceValue = 0.0;
			RECODE_STATE = RECORD_NO;
		}
		abandon.abandonRecorder();
	}
	
	/**
	 * 播放录音文件，对应的gif动画效果，监听停止动画
	 */
	public void setVoicePlayGifListener(final View view,
			final GifView gifView,final File file,final OnPlayListener play) {
		// Toggle: if nothing is marked playing, start a new playback; otherwise stop the current
		// one.
		if (!playState) {
			if (media != null) {
				media.release();
			}
			media = new MediaPlayer();
			try {
				media.setDataSource(file.getAbsolutePath());
				media.prepare();
				media.start();
				playState = true;
				view.setVisibility(View.GONE);
				media.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						// Reports only if playback is still marked active, so a playback already
						// toggled off does not report completion.
						if (playState){
							playState = false;
							view.setVisibility(View.VISIBLE);
							play.playRecorderFinish();
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (media != null && media.isPlaying()) {
			media.stop();
			view.setVisibility(View.VISIBLE);
			playState = false;
		}else {
			playState = false;
		}
	}
	
	/**
	 * 播放录音文件，对应的进度条效果，监听停止动画
	 */
	public void setVoicePlayProgressBarfListener(final ProgressBar bar,
			final File file,final OnPlayListener play) {
		// Kept in a field because the update runnable and its handler read it.
		voiceProgressBar = bar;
		if (!playState) {
			if (media != null) {
				media.release();
			}
			media = new MediaPlayer();
			try {
				media.setDataSource(file.getAbsolutePath());
				media.prepare();
				media.start();
				playState = true;
				// Max is the duration in ms, the same unit as getCurrentPosition() used by the bar
				// handler.
				voiceProgressBar.setMax(media.getDuration());
				// Started after playState is true, because the update loop only runs while it is.
				barUpdate();
				media.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						if (playState){
							playState = false;
							play.playRecorderFinish();
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (media != null && media.isPlaying()) {
			media.stop();
			playState = false;
		}else {
			playState = false;
		}
	}
	
	/**
	 * 更新进度条线程
	 */
	private Runnable BarUpdateThread = new Runnable() {
		public void run() {
			voiceProgressBar.getProgress();
			// The loop sleeps 100 ms between updates and stops once playback ends or progress exceeds max.
			while (playState && voiceProgressBar.getProgress() <= voiceProgressBar.getMax()) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				handler.sendEmptyMessage(0);
			}
		}

		// Created during VoiceRecorder construction, so handleMessage runs on the constructing
		// thread's looper, where the bar is updated.
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					int prgress = media.getCurrentPosition();
					voiceProgressBar.setProgress(prgress);
				}
			};
		};
	};
	
	/**
	 *播放进度条
	 */
	private void barUpdate() {
		barThread = new Thread(BarUpdateThread);
		barThread.start();
	}
	
	/**
	 * 显示录音音频的Dialog
	 */
	private void showVoiceDialog() {
		dialog = new Dialog(mContext, R.style.DialogStyle);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.setContentView(R.layout.erp_com_common_record_dialog);
		dialog_image = (ImageButton) dialog.findViewById(R.id.record_dialog_log);
		dialog.show();
	}
	
	/**
	 * 录音时间线程
	 */
	private void timeThread() {
		// Replacing the field makes any previous timer thread break out after its next sleep.
		timeThread = new Thread(ImageThread);
		timeThread.start();
	}
	
	/**
	 * 录音线程(录音时间)
	 */
	private Runnable ImageThread = new Runnable() {
		public void run() {
			recodeTime = 0;
			while (RECODE_STATE == RECORD_ING) {
				// After 900 ticks recodeTime reaches 180000, and message 0 is posted on each loop
				// pass until the handler leaves RECORD_ING.
				if (recodeTime >= MAX_TIME && MAX_TIME != 0) {
					handler.sendEmptyMessage(0);
				} else {
					try {
						Thread.sleep(200);
						if (Thread.currentThread() != timeThread) {
							break;
						}
						recodeTime += 200;
						// Rechecked because a stop may have happened during the sleep.
						if (RECODE_STATE == RECORD_ING) {
							voiceValue = recorder.getAmplitude();
							handler.sendEmptyMessage(1);
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}

		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					if (RECODE_STATE == RECORD_ING) {
						RECODE_STATE = RECODE_ED;
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						recorder.stop();
						voiceValue = 0.0;
						// At the cap recodeTime is at least MAX_TIME, so this takes the else
						// branch and sets capReached for the later stop call.
						if (recodeTime < 1.0) {
							isShortVoice=true;
							RECODE_STATE = RECORD_NO;
						} else {
							isShortVoice=false;
							capReached = true;
						}
					}
					break;
				case 1:
					setDialogImage();
					break;
				}
			};
		};
	};
	
	/**
	 * 录音Dialog图片随着声音变化而变化
	 */
	private void setDialogImage() {
		// Example: amplitude 5000 falls in (1000, 6200) and shows image 003; exact boundary values
		// and values of 28000 or more leave the image unchanged.
		if (voiceValue < 200.0) {
			dialog_image.setImageResource(R.drawable.erp_com_common_record_animate_001);
		} else if (voiceValue > 200.0 && voiceValue < 1000.0) {
			dialog_image.setImageResource(R.drawable.erp_com_common_record_animate_002);
		} else if (voiceValue > 1000.0 && voiceValue < 6200.0) {
			dialog_image.setImageResource(R.drawable.erp_com_common_record_animate_003);
		} else if (voiceValue > 6200.0 && voiceValue < 12000.0) {
			dialog_image.setImageResource(R.drawable.erp_com_common_record_animate_004);
		} else if (voiceValue > 12000.0 && voiceValue < 20000.0) {
			dialog_image.setImageResource(R.drawable.erp_com_common_record_animate_005);
		} else if (voiceValue > 20000.0 && voiceValue < 28000.0) {
			dialog_image.setImageResource(R.drawable.erp_com_common_record_animate_006);
		}
	}
	
	/**
	 * 对于录音时间太短弹出提示
	 */
	private void showWarnToast(){
		// A custom toast view holding only a centered image.
		Toast toast = new Toast(mContext);
		LinearLayout linearLayout = new LinearLayout(mContext);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setPadding(20, 20, 20, 20);
		ImageView imageView = new ImageView(mContext);
		imageView.setImageResource(R.drawable.erp_com_common_talk_no);
		linearLayout.addView(imageView);
		linearLayout.setGravity(Gravity.CENTER);
		toast.setView(linearLayout);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
}
