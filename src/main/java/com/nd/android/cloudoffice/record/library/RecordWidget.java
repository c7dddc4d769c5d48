/*
 * A press-and-hold voice recorder widget that inflates its own layout, records while the button is
 * held, and then lets the same button play or pause the saved clip. Touch events drive a small
 * state machine on hasRecordFile and isPlayNow, which calls RecordHelper to start, stop, play and
 * delete. RecordHelper reports back through the RecordListener callbacks, which update playTime
 * and the labels. During playback playTimeHandler reposts itself every 100 ms, counting down
 * tenths of a second and growing a progress bar and marker line across the screen width. The
 * delete text resets every field and view to the idle state, and it is also clicked from code when
 * a recording is too short.
 */
package com.nd.android.cloudoffice.record.library;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.cloudoffice.utils.DateUtil;
import com.nd.app.factory.tbdx.R;

import java.io.File;
import java.text.SimpleDateFormat;

public class RecordWidget extends LinearLayout implements View.OnClickListener,
		RecordHelper.RecordListener {
	private Context mContext;
	private FrameLayout mFlytVoice;
	private LinearLayout mLlytProcess;
	private TextView mTvSeconds;
	private ImageView mIvRecord;
	private ImageView mIvLine;
	private TextView mTvTip;
	private TextView mTvRecordDelete;

	private String mThemeName;

	private String fileName;
	private String path;
	private String author;
	private String sNum;

	/**
	 * Last reported recording length; every use divides it by 1000, so it is handled as
	 * milliseconds.
	 */
	private int playTime = 0;
	/**
	 * False means a press starts recording; true means a press toggles playback of the existing
	 * clip.
	 */
	private boolean hasRecordFile = false;

	private File recordFile;

	/**
	 * Only consulted while hasRecordFile is true, to choose between pause and play.
	 */
	private boolean isPlayNow = false;
	/**
	 * Display width in pixels, used as the full length of the progress bar and the marker's end
	 * position.
	 */
	private int maxPlayWidth;
	/**
	 * Value returned by getPlayTime, kept apart from playTime and reset to 0 on delete.
	 */
	private int recordSeconds;

	private RecordHelper recordHelper = new RecordHelper();

	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd-HH-mm-ss");

    /**
     * Each constructor inflates the views before initComponent, because initComponent reads and
     * wires them.
     */
    public RecordWidget(Context context) {
		super(context);
		this.mContext = context;
		findViews();
		initComponent();
	}

	public RecordWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		findViews();
		initComponent();
	}

	public RecordWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		findViews();
		initComponent();
	}

	public void setTheme(String theme) {
		mThemeName = theme;
	}

	public void setSNum(String sNum) {
		this.sNum = sNum;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	/**
	 * The context must be an Activity, otherwise this cast throws ClassCastException; the
	 * iv_process2 image is stretched to the full display width.
	 */
	private void initComponent() {
		maxPlayWidth = ((Activity) mContext).getWindowManager()
				.getDefaultDisplay().getWidth();
		ImageView mIvProcess2 = (ImageView) findViewById(R.id.iv_process2);
		LayoutParams params = (LayoutParams) mIvProcess2.getLayoutParams();
		params.width = maxPlayWidth;
		mIvProcess2.setLayoutParams(params);

		CommonConfig.checkAndCreateLocalFile();
		recordHelper.setmRecordListener(this);
		mTvRecordDelete.setOnClickListener(this);
		mIvRecord.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {// 处理点击录音
					if (hasRecordFile) {
						// Pause: stopping the player and removing queued ticks freezes the bar,
						// and the label goes back to the full clip length.
						if (isPlayNow) {
							recordHelper.stopPlayRecorder();
							playTimeHandler.removeMessages(0);
							mIvRecord
									.setImageResource(R.drawable.erp_com_common_record_play);
							mTvSeconds.setText(DateUtil
									.getDifference(playTime));
							isPlayNow = false;
							mTvTip.setText(getResources().getString(
									R.string.erp_com_voice_recorder_play));
							mTvRecordDelete.setVisibility(View.VISIBLE);
							mFlytVoice.setVisibility(View.INVISIBLE);
						} else {
							recordHelper.playRecorder(CommonConfig.path
									+ fileName);
							mIvRecord
									.setImageResource(R.drawable.erp_com_common_record_pause);
							isPlayNow = true;
							mTvTip.setText(getResources().getString(
									R.string.erp_com_voice_recorder_pause));

							// Example: playTime 5300 gives 5 whole seconds, so arg1 is 50 tenths;
							// the fractional second is dropped.
							Message msg = new Message();
							msg.what = 0;
							msg.arg1 = ((playTime) / 1000) * 10;// 精确到1/10
							playTimeHandler.sendMessageDelayed(msg, 100);

							// Bar width 0 and marker at -10 restart the progress display from the
							// left edge.
							FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mLlytProcess
									.getLayoutParams();
							params.width = 0;
							mLlytProcess.setLayoutParams(params);
							FrameLayout.LayoutParams lineParams = (FrameLayout.LayoutParams) mIvLine
									.getLayoutParams();
							lineParams.leftMargin = -10;
							mIvLine.setLayoutParams(lineParams);
							mTvRecordDelete.setVisibility(View.INVISIBLE);
							mFlytVoice.setVisibility(View.VISIBLE);
						}
					} else {
						// The name joins a date string with sNum, author and theme; setters not
						// yet called are concatenated as the text "null".
						fileName = DateUtil
								.getCurDateStr(DateUtil.FORMAT_MD_RECORD)
								+ sNum + author + mThemeName + ".amr";
						path = CommonConfig.path + fileName;
						recordHelper.startRecorder(CommonConfig.path
								+ fileName);
						mIvRecord
								.setImageResource(R.drawable.erp_com_common_record_press_down);
						mTvTip.setText(getResources().getString(
								R.string.erp_com_voice_recorder_recording));
						FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mLlytProcess
								.getLayoutParams();
						params.width = maxPlayWidth;
						mLlytProcess.setLayoutParams(params);
						FrameLayout.LayoutParams lineParams = (FrameLayout.LayoutParams) mIvLine
								.getLayoutParams();
						;
						lineParams.leftMargin = maxPlayWidth;
						mIvLine.setLayoutParams(lineParams);
						mFlytVoice.setVisibility(View.VISIBLE);
						recordFile = recordHelper.getRecordFile();
					}

				} else if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {// 处理松开录音

					// Once a clip exists, releasing a play or pause tap does nothing.
					if (hasRecordFile) {
						return true;
					}
					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mLlytProcess
							.getLayoutParams();
					params.width = maxPlayWidth;
					mLlytProcess.setLayoutParams(params);
					recordHelper.stopRecorder(false);
					// Needs at least two whole seconds: 1900 gives 1 and fails, 2000 gives 2 and
					// passes; playTime is whatever onRecordFinished or recordTimePassedLimit last
					// set.
					if ((playTime / 1000) > 1) {
						hasRecordFile = true;
						mTvRecordDelete.setVisibility(View.VISIBLE);
						mIvRecord
								.setImageResource(R.drawable.erp_com_common_record_play);
						mTvTip.setText(getResources().getString(
								R.string.erp_com_voice_recorder_play));
					} else {
						displayToast(getResources().getString(
								R.string.erp_com_voice_recorder_failure));
						// Runs the delete branch of onClick, which removes the short file and
						// resets all state.
						mTvRecordDelete.performClick();

					}
					mFlytVoice.setVisibility(View.INVISIBLE);
				}

				return true;
			}
		});
	}

	/**
	 * Created without a Looper, so it posts to the looper of the thread that builds the widget.
	 */
	private Handler playTimeHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {

			// arg1 carries the remaining tenths of a second; each 100 ms tick lowers it by one.
			double curTime = msg.arg1 - 1;// 剩余播放时间
			if (curTime > 0) {

				Message msgNew = new Message();
				msgNew.what = 0;
				msgNew.arg1 = (int) curTime;
				sendMessageDelayed(msgNew, 100);// 精确到1/10秒

				// Rounds remaining tenths up to whole seconds: 49 tenths becomes 5, shown as 5000
				// ms.
				int disTime = (int) Math.ceil(curTime / 10);
				mTvSeconds.setText(DateUtil.getDifference(disTime * 1000));

				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mLlytProcess
						.getLayoutParams();
				// Fraction played so far; with playTime 5300 and curTime 49 the width is
				// maxPlayWidth times 0.02. curTime is a double, so this division is not truncated.
				params.width = (int) (maxPlayWidth * (1 - curTime
						/ (10 * (playTime / 1000))));
				mLlytProcess.setLayoutParams(params);

				FrameLayout.LayoutParams lineParams = (FrameLayout.LayoutParams) mIvLine
						.getLayoutParams();
				;
				// The marker line trails the bar's right edge by 10 pixels.
				lineParams.leftMargin = params.width - 10;
				mIvLine.setLayoutParams(lineParams);

			} else {
				// Countdown finished: the bar is left full width with the marker at its end.
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mLlytProcess
						.getLayoutParams();
				params.width = maxPlayWidth;
				mLlytProcess.setLayoutParams(params);
				FrameLayout.LayoutParams lineParams = (FrameLayout.LayoutParams) mIvLine
						.getLayoutParams();
				;
				lineParams.leftMargin = maxPlayWidth - 10;
				mIvLine.setLayoutParams(lineParams);
			}
		};
	};

	/**
	 * Inflating with this as root attaches the layout's views directly to this LinearLayout.
	 */
	private void findViews() {
		View view = ((LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.erp_com_common_layout_record, this);
		mLlytProcess = (LinearLayout) view.findViewById(R.id.llyt_process);
		mTvSeconds = (TextView) view.findViewById(R.id.tv_playSeconds);
		mIvRecord = (ImageView) view.findViewById(R.id.iv_record);
		mTvTip = (TextView) view.findViewById(R.id.tv_tip);
		mTvRecordDelete = (TextView) view.findViewById(R.id.tv_deleteRecord);
		mFlytVoice = (FrameLayout) view.findViewById(R.id.flyt_voice);
		mIvLine = (ImageView) view.findViewById(R.id.iv_line);
	}

	/**
	 * 
	 * 点击
	 */
	@Override
	public void onClick(View v) {
		// Playback and pending ticks stop first so the handler cannot move the bar after the reset
		// below.
		if (v.getId() == R.id.tv_deleteRecord) {// 删除录音
			recordHelper.stopPlayRecorder();
			playTimeHandler.removeMessages(0);

			mTvRecordDelete.setVisibility(View.INVISIBLE);
			mFlytVoice.setVisibility(View.GONE);

			// The path uses the current fileName before it is cleared on the next line.
			recordHelper.deleteFile(CommonConfig.path + fileName);
			fileName = "";
			path = "";
			recordFile = null;
			hasRecordFile = false;
			mIvRecord.setImageResource(R.drawable.erp_com_common_record_press_up);
			mTvSeconds.setText("");
			playTime = 0;
			recordSeconds = 0;
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mLlytProcess
					.getLayoutParams();
			params.width = 0;
			mLlytProcess.setLayoutParams(params);
			FrameLayout.LayoutParams lineParams = (FrameLayout.LayoutParams) mIvLine
					.getLayoutParams();
			lineParams.leftMargin = -10;
			mIvLine.setLayoutParams(lineParams);
			mTvTip.setText(getResources().getString(
					R.string.erp_com_voice_recorder_press));
		}
	}

	/**
	 * 录制结束后返回录制时间
	 * 
	 * @param seconds
	 */
	@Override
	public void onRecordFinished(int seconds) {
		// Feeds both getPlayTime and the length check made on ACTION_UP.
		recordSeconds = seconds;
		mTvSeconds.setText(DateUtil.getDifference(seconds));
		playTime = seconds;
	}

	@Override
	public void onPlayFinished() {
		// Same end state as a manual pause, except the bar is shown full and mFlytVoice visibility
		// is left as it was.
		playTimeHandler.removeMessages(0);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mLlytProcess.getLayoutParams();
		params.width = maxPlayWidth;
		mLlytProcess.setLayoutParams(params);
		FrameLayout.LayoutParams lineParams = (FrameLayout.LayoutParams) mIvLine.getLayoutParams();;
		lineParams.leftMargin = maxPlayWidth - 10;
		mIvLine.setLayoutParams(lineParams);
		mIvRecord.setImageResource(R.drawable.erp_com_common_record_play);
		isPlayNow = false;
		mTvTip.setText(getResources().getString(
				R.string.erp_com_voice_recorder_play));
		mTvSeconds.setText(DateUtil.getDifference(playTime));
		mTvRecordDelete.setVisibility(View.VISIBLE);
	}

	/**
	 * Reaching the limit stops recording from here and marks a clip as present, so the later
	 * ACTION_UP returns early instead of running the length check.
	 */
	@Override
	public void recordTimePassedLimit(int time) {
		mTvSeconds.setText(DateUtil.getDifference(time));
		recordSeconds = time;
		playTime = time;
		recordHelper.stopRecorder(true);
		hasRecordFile = true;
		mTvRecordDelete.setVisibility(View.VISIBLE);
		mIvRecord.setImageResource(R.drawable.erp_com_common_record_play);
		mTvTip.setText(getResources().getString(
				R.string.erp_com_voice_recorder_play));
	}

	@Override
	public void onRecordSeconds(int milisecond) {
		// Converts milliseconds to HH:MM:SS, for example 3723500 becomes 01:02:03; hours are not
		// wrapped at 24.
		int seconds = milisecond / 1000;
		int hour = seconds / 3600;
		int minutes = (seconds / 60) % 60;
		int second = seconds % 60;
		String strHour = hour < 10 ? "0" + hour : "" + hour;
		String strMinutes = minutes < 10 ? "0" + minutes : "" + minutes;
		String strSecond = second < 10 ? "0" + second : "" + second;

		mTvSeconds.setText(strHour + ":" + strMinutes + ":" + strSecond);
	}

	/**
	 * Changes only the name used for playback and delete; hasRecordFile is untouched, so a press
	 * still starts a new recording.
	 */
	public void setFileName(String fileName){
		this.fileName = fileName;
	}
	
	public String getFileName() {
		return fileName;
	}

	public String getPath() {
		return path;
	}

	/**
	 * Returns recordSeconds, the length set by the recording callbacks.
	 */
	public int getPlayTime() {
		return recordSeconds;
	}

	public File getRecordFile() {
		return recordFile;
	}

	public void stopPlayRecorder() {
		recordHelper.stopPlayRecorder();
	}

	public void deleteFile(String filePath) {
		recordHelper.deleteFile(filePath);
	}

	/**
	 * 显示Toast的方法
	 * 
	 * @param text
	 */
	public void displayToast(String text) {
		// Using the application context keeps the toast from holding a reference to the Activity.
		Toast myToast = Toast.makeText(mContext.getApplicationContext(), text,
				Toast.LENGTH_SHORT);
		myToast.setGravity(Gravity.CENTER, 0, 0);
		myToast.show();
	}

}
