/*
 * Shows a round counter of the flowers a user has received, with an optional message bubble
 * holding either text or a voice clip, styled from named theme resource arrays. initData stores
 * the user and the visibility switches, then refreshView fetches the count, loads the message
 * (local database first, then the server, saving any change) and applies the theme. While
 * attached, a broadcast receiver refreshes the count and a FlowerSendReporter listener re-themes
 * the widget for the shown user. changeTheme falls back to the normal style array when the
 * requested one does not exist. Tapping the counter opens the manager or send screen; tapping a
 * voice bubble downloads the clip when needed and starts or stops playback.
 */
package com.nd.android.flower.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.android.backpacksystem.sdk.bean.FlowerMsgSet;
import com.nd.android.backpacksystem.sdk.dao.FlowerMsgSetDao;
import com.nd.android.common.widget.recorder.library.AudioRecordManager;
import com.nd.android.common.widget.recorder.library.player.AudioRecordPlayerConfig;
import com.nd.android.common.widget.recorder.library.player.SensorPlayerCallback;
import com.nd.android.flower.activity.SendFlowerManagerActivity;
import com.nd.android.flower.listener.ThemeChangeListener;
import com.nd.android.flower.service.FileDownloader;
import com.nd.android.flower.service.FlowerSendReporter;
import com.nd.android.flower.service.FlowerService;
import com.nd.android.flower.sendutil.CacheDirUtils;
import com.nd.android.flower.sendutil.FlowerSendNavigator;
import com.nd.android.flower.sendutil.ToastUtils2;
import com.nd.android.skin.Skin;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.cq.commonres.user.UserAdapterHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.UserInfo;

import java.io.File;
import java.util.ArrayList;

import rx.Single;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import utils.LanguageUtils;

/**
 * The widget is the click listener for its own counter and bubble views, and the theme listener
 * registered with FlowerSendReporter while attached.
 */
public class FlowerCircleWidget extends LinearLayout implements View.OnClickListener, ThemeChangeListener {
	private Context context;
	private TextView circleText;
	private TextView msgText;
	private View flowerMsgLayout;
	private ProgressBar downloadBar;
	/**
	 * Message shown in the bubble, written by the database load, the remote fetch and a finished
	 * download; onClick reads it to decide whether and what to play.
	 */
	private FlowerMsgSet currentData;
	private boolean isFlowerNumVisibility;
	private boolean isFlowerMsgVisibility;
	/**
	 * Stays 0 until initData runs, and onClick ignores every tap while it is not positive.
	 */
	private long uid;
	/**
	 * Only replaced by a non-empty theme name, so a later initData with an empty name keeps the
	 * earlier custom theme.
	 */
	private String mCustomerTheme;
	
	/**
	 * When set, theme-change callbacks use the birthday style instead of the custom one.
	 */
	private boolean mIsBirthday;
	
	/**
	 * Voice bubble widths in pixels; setMsgText scales between them by clip length.
	 */
	private int voiceMinWidth;
	private int voiceMaxWidth;
	private int msgPadingRight;
	
	/**
	 * Senders put a long "uid" extra on this action; the receiver refreshes only when it matches
	 * the shown user.
	 */
	public static final String REFRESH_COUNT_ACTION = "com.nd.android.flower.widget.RefreshCountAction";
	/**
	 * Set and cleared only by the player callbacks, so playAmr can treat a second tap as stop.
	 */
	private boolean isPlaying;
	private AnimationDrawable mAnimationRecord; // 播放动画
	private ViewTreeObserver.OnGlobalLayoutListener mMsgPaddingListener;
	
	private static final String RECORD_EXT = ".amr";
	
	private static final String CIRCLE_TEXT_BG = "circle_text_bg";  //需要皮肤化的属性
	private static final String CIRCLE_TEXT_BG_SUC = "circle_text_bg_suc";  //需要皮肤化的属性
	private static final String CIRCLE_TEXT_FLOWER_ICON = "circle_text_flower_icon";
	private static final String CIRCLE_TEXT_TEXT_COLOR = "circle_text_text_color";
	private static final String CIRCLE_TEXT_DRAWABLE_PADDING = "circle_text_drawable_padding";
	private static final String CIRCLE_TEXT_TOP_PADDING = "circle_text_top_padding";
	private static final String FLOWER_MSG_LAYOUT_BG = "flower_msg_layout_bg";
	private static final String MSG_TEXT_TEXT_COLOR = "msg_text_text_color";
	
	public static final String TAG = "FlowerCircleWidget";
	
	private static final String FLOWER_SEND_BUTTON_STYLE_BIRTH = "flower_send_button_style_birth";
	private static final String FLOWER_SEND_BUTTON_STYLE_NORMAL = "flower_send_button_style_normal";
	
	private int receiveFlower;
	/**
	 * The position of each key here is the index read from a theme array, so every theme array
	 * must list its resources in this same order; for example the normal background is item 4 and
	 * the sent background item 5.
	 */
	static private final ArrayList<String>themeItem = new ArrayList<String>();
    static{
    	themeItem.add(CIRCLE_TEXT_FLOWER_ICON);
    	themeItem.add(CIRCLE_TEXT_TEXT_COLOR);
    	themeItem.add(FLOWER_MSG_LAYOUT_BG);
    	themeItem.add(MSG_TEXT_TEXT_COLOR);
    	themeItem.add(CIRCLE_TEXT_BG);
    	themeItem.add(CIRCLE_TEXT_BG_SUC);
    	themeItem.add(CIRCLE_TEXT_DRAWABLE_PADDING);
    	themeItem.add(CIRCLE_TEXT_TOP_PADDING);
    }

	public FlowerCircleWidget(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public FlowerCircleWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public FlowerCircleWidget(Context context) {
		super(context);
		init(context);
	}
	
    @Override
	public void setOnClickListener(OnClickListener l) {
		super.setOnClickListener(l);
	}

	/**
	 * Shared by all three constructors; inflates the layout into this view and caches the child
	 * views and dimensions the other methods use.
	 */
	private void init(Context context){
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.flower_circle_layout, this);
		circleText = (TextView)findViewById(R.id.flower_circle_text);
		msgText = (TextView)findViewById(R.id.flower_msg_text);
		flowerMsgLayout = findViewById(R.id.flower_msg_layout);
		downloadBar = (ProgressBar)findViewById(R.id.progress_bar);
		
		circleText.setOnClickListener(this);
		msgText.setOnClickListener(this);
		
		isFlowerNumVisibility = true;
		isFlowerMsgVisibility = false;
		
		voiceMinWidth = context.getResources().getDimensionPixelOffset(R.dimen.flower_msg_set_voice_minwidth);
		voiceMaxWidth = context.getResources().getDimensionPixelOffset(R.dimen.flower_msg_set_voice_maxwidth);
		msgPadingRight = context.getResources().getDimensionPixelOffset(R.dimen.flower_circle_msg_right_pading);	
	}
	
	/**
	 * Registration here is paired with removal in onDetachedFromWindow, so the receiver and theme
	 * listener live only while the view is on screen.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		IntentFilter filter = new IntentFilter(REFRESH_COUNT_ACTION);
		context.registerReceiver(receiver, filter);
		//注册主题变化监听
		FlowerSendReporter.getInstance().addListener(this);
	}

	/**
	 * A clip still playing is stopped, since its callbacks would otherwise update a detached view.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		context.unregisterReceiver(receiver);
		//取消注册
		FlowerSendReporter.getInstance().removeListener(this);
		if(isPlaying){
			AudioRecordManager.stopPlayer();
		}
	}

	/**
	 * Each call resets the birthday flag, then rebuilds the view; the birthday lookup runs after
	 * refreshView, so its theme lands on top of the normal one once the user info arrives.
	 */
	public void initData(long uid, boolean isFlowerNumVisibility, boolean isFlowerMsgVisibility, boolean isJudgeBirthday,String customTheme){
		this.uid = uid;
		this.isFlowerNumVisibility = isFlowerNumVisibility;
		this.isFlowerMsgVisibility = isFlowerMsgVisibility;
		mIsBirthday = false;
		if(!customTheme.isEmpty()){
		   mCustomerTheme = customTheme;
		}
		
		refreshView();
		if(isJudgeBirthday){
			initUser(uid);
		}
	}
	/** 
	 *@Title			: getThemeByCustomer
	 *@Description		: 获取主题资源
	 */
	public String getThemeByCustomer(){
		// An unset or empty custom theme falls back to the normal style array.
		return TextUtils.isEmpty(mCustomerTheme)?FLOWER_SEND_BUTTON_STYLE_NORMAL:mCustomerTheme; 
	}
	
	private void initUser(long uid){
		FlowerService.queryUserInfo(uid, mGetUserListener);
	}
	

	/**
	 * Runs when the user info query returns; only a birthday changes anything, otherwise the theme
	 * from refreshBg stays.
	 */
	private FlowerService.UserInfoCallback mGetUserListener = new FlowerService.UserInfoCallback() {
		
		@Override
		public void result(UserInfo user) {
			if(UserAdapterHelper.isBirthdayToday(user)){
				mIsBirthday = true;
				setBirthRes();
			}
		}
	};
	
	/** 
	 *@Title			: setBirthRes
	 *@Description		: 设置生日的主题
	 */
	private void setBirthRes(){
		// The sent flag picks the background variant: the success background when flowers were
		// already sent to this user.
		if(FlowerService.isSent(uid)){
			changeTheme(FLOWER_SEND_BUTTON_STYLE_BIRTH,true);
		}else{
			changeTheme(FLOWER_SEND_BUTTON_STYLE_BIRTH,false);
		}
	}
	
	/**
	 * The three steps are independent; each either sets the view at once or fills it in later from
	 * a callback.
	 */
	public void refreshView(){
		refreshData();
		refreshAskMsg();
		refreshBg();
	}
	
	/**
	 * The last known count is shown at once, then replaced when the query succeeds; on error the
	 * old count stays.
	 */
	private void refreshData(){
		if(!isFlowerNumVisibility){
			circleText.setText("");
		}else{
			setFlower(receiveFlower);
			FlowerService.queryFlowerAmount(context, 0, uid, new FlowerService.FlowerCountCallback() {
				public void onResult(int amount, DaoException error) {
					if(error == null){
						receiveFlower = amount;
						setFlower(receiveFlower);
					}
				}
			});
		}
	}
	
	/**
	 * Two loads run side by side: a database read on the io thread gives a quick cached bubble,
	 * and the server call replaces it only when the text differs.
	 */
	private void refreshAskMsg(){
		if(!isFlowerMsgVisibility){
			flowerMsgLayout.setVisibility(View.GONE);
		}else{
			// Removes any play icon left from an earlier voice message before new data arrives.
			msgText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			Single.create(new Single.OnSubscribe<FlowerMsgSet>() {
				@Override
				public void call(SingleSubscriber<? super FlowerMsgSet> subscriber) {
					// A failure in the database read reaches onError, which still shows the bubble
					// with the default text.
					subscriber.onSuccess((new FlowerMsgSetDao()).getData(uid, 0));
				}
			}).subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new SingleSubscriber<FlowerMsgSet>() {

						@Override
						public void onSuccess(FlowerMsgSet value) {
							currentData = value;
							setMsgLayout(currentData);
						}

						@Override
						public void onError(Throwable error) {
							setMsgLayout(null);
						}
					});
			// The remote result is compared with whatever currentData holds when it arrives, which
			// may be the cached value or still null.
			FlowerService.getAskMessage2(context, uid, new FlowerService.MsgCallback() {
				public void onResult(FlowerMsgSet data, DaoException error) {
					if(error == null){
						// A missing server message becomes an empty set, so the bubble falls back
						// to its default text and that empty state is saved too.
						if(data == null){
							data = new FlowerMsgSet();
						}
						if(!data.equalText(currentData)){
							currentData = data;
							currentData.setType(0);
							currentData.setUid(uid);
							setMsgLayout(currentData);
							// The save runs on the io thread with no subscriber, so its result and
							// errors are not observed.
							Single.create(new Single.OnSubscribe<Boolean>() {//存储到数据库
								@Override
								public void call(SingleSubscriber<? super Boolean> subscriber) {
									new FlowerMsgSetDao().saveData(currentData);
									subscriber. onSuccess(true);
								}
							}).subscribeOn(Schedulers.io()).subscribe();
						}
					}
				}
			});
		}
	}
	/**
	 * Uses the custom or normal theme; the sent state only chooses which background item is read.
	 */
	private void refreshBg(){
		if(FlowerService.isSent(uid)){
			changeTheme(getThemeByCustomer(),true);
		}else{
			changeTheme(getThemeByCustomer(),false);
		}
	}
	
	/**
	 * Resolves themename to an array resource, reads each item by its themeItem position, then
	 * applies icon, colours, backgrounds and paddings through the Skin resources, with 0 as the
	 * default when an item is absent.
	 */
	private void  changeTheme(String themename,Boolean issuc){
		int flower_icon = 0 ;
		int text_color =  0;
		int msg_bg = 0;
		int  msg_color = 0;
		int bg = 0;
		int drawPadding = 0;
		int topPadding = 0;
		
		Resources res = getResources();
	    
	    // getIdentifier returns 0 when no array of that name exists in the package, which sends
	    // control to the fallback branch.
	    int arrayId = res.getIdentifier(themename, "array", context.getPackageName());
	    if(arrayId==0){
	    	int newarrayId = res.getIdentifier(FLOWER_SEND_BUTTON_STYLE_NORMAL, "array", context.getPackageName());
	    	TypedArray  mStyleArray = getResources().obtainTypedArray(newarrayId);
	    	String[] arr = getResources().getStringArray(newarrayId);
            if(arr!=null){
               // Same reads as the named-theme branch below, but from the normal array.
               flower_icon = mStyleArray.getResourceId(themeItem.indexOf(CIRCLE_TEXT_FLOWER_ICON), 0);
           	   text_color = mStyleArray.getResourceId(themeItem.indexOf(CIRCLE_TEXT_TEXT_COLOR), 0);
           	   msg_bg = mStyleArray.getResourceId(themeItem.indexOf(FLOWER_MSG_LAYOUT_BG), 0);
           	   msg_color = mStyleArray.getResourceId(themeItem.indexOf(MSG_TEXT_TEXT_COLOR), 0);
               if(!issuc){
            	   bg = mStyleArray.getResourceId(themeItem.indexOf(CIRCLE_TEXT_BG), 0);
               }else{
	               bg = mStyleArray.getResourceId(themeItem.indexOf(CIRCLE_TEXT_BG_SUC), 0);
               }
           	   drawPadding =  mStyleArray.getResourceId(themeItem.indexOf(CIRCLE_TEXT_DRAWABLE_PADDING), 0);
           	   topPadding =  mStyleArray.getResourceId(themeItem.indexOf(CIRCLE_TEXT_TOP_PADDING), 0);
            }
            // The TypedArray is recycled once all items are read; reading after this call is not
            // allowed.
            mStyleArray.recycle();
            Logger.e(TAG, "theme resource is 0,set the default theme!");
	    }else{
	    	TypedArray  mStyleArray = getResources().obtainTypedArray(arrayId);
	    	String[] arr = getResources().getStringArray(arrayId);
            if(arr!=null){
            	flower_icon = mStyleArray.getResourceId(themeItem.indexOf(CIRCLE_TEXT_FLOWER_ICON), 0);
            	text_color = mStyleArray.getResourceId(themeItem.indexOf(CIRCLE_TEXT_TEXT_COLOR), 0);
            	msg_bg = mStyleArray.getResourceId(themeItem.indexOf(FLOWER_MSG_LAYOUT_BG), 0);
            	msg_color = mStyleArray.getResourceId(themeItem.indexOf(MSG_TEXT_TEXT_COLOR), 0);
                if(!issuc){
                   bg = mStyleArray.getResourceId(themeItem.indexOf(CIRCLE_TEXT_BG), 0);
                }else{
 	               bg = mStyleArray.getResourceId(themeItem.indexOf(CIRCLE_TEXT_BG_SUC), 0);
                 }
            	drawPadding =  mStyleArray.getResourceId(themeItem.indexOf(CIRCLE_TEXT_DRAWABLE_PADDING), 0);
            	topPadding =  mStyleArray.getResourceId(themeItem.indexOf(CIRCLE_TEXT_TOP_PADDING), 0);
            }
            mStyleArray.recycle();
	    }
	            
		// Skin resources are used so a loaded skin can override the theme's drawables and colours.
		Drawable drawable = Skin.getSkin(context).getSkinResources().getDrawable(flower_icon);
		circleText.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
		// 圆圈文字颜色
		circleText.setTextColor(Skin.getSkin(context).getSkinResources().getColor(text_color));
		// 消息提示背景
		flowerMsgLayout.setBackgroundDrawable(Skin.getSkin(context).getSkinResources().getDrawable(msg_bg));
		// 消息提示文字颜色
		msgText.setTextColor(Skin.getSkin(context).getSkinResources().getColor(msg_color));
		
		// 圆圈背景
		drawable = Skin.getSkin(context).getSkinResources().getDrawable(bg);
		circleText.setBackgroundDrawable(drawable);
		
		// 设置消息提示的padding
		// The listener of an earlier theme is replaced, so only one keeps the padding in step.
		circleText.getViewTreeObserver().removeGlobalOnLayoutListener(mMsgPaddingListener);
		mMsgPaddingListener =
				new ViewTreeObserver.OnGlobalLayoutListener() {
					// Runs after every layout pass, so the bubble's right padding follows the
					// circle width; a circle 96 pixels wide gives a padding of 48.
					@Override
					public void onGlobalLayout() {
						int width = circleText.getWidth();
						//将消息提示右侧间距设为圆圈宽度的一半
						flowerMsgLayout.setPadding(
								flowerMsgLayout.getPaddingLeft(), flowerMsgLayout.getPaddingTop(), 
								width/2, flowerMsgLayout.getPaddingBottom());
					}
				};
		circleText.getViewTreeObserver().addOnGlobalLayoutListener(mMsgPaddingListener);
		// 设置圆圈图标与文字的间距
		circleText.setCompoundDrawablePadding(
				(int)context.getResources().getDimension(drawPadding));
		// 设置圆圈顶部的padding
		circleText.setPadding(0, (int)context.getResources().getDimension(topPadding), 0, 0);
	}
	
	/**
	 * The bubble always becomes visible here; message types other than 0 (text) and 1 (voice)
	 * leave its current text as it was.
	 */
	private void setMsgLayout(FlowerMsgSet data){
		flowerMsgLayout.setVisibility(View.VISIBLE);
		if(data != null && !TextUtils.isEmpty(data.getMsgText())){
			switch(data.getMsgType()){
			case 0:
				setMsgText(data.getMsgText(), false, 0);
				break;
			case 1:
				setMsgText(data.getMsgText(), true, data.getDuration());
				break;
			}
		}else{
			setMsgText(context.getResources().getString(
					R.string.flower_msg_circle_def_text), false, 0);
		}
	}
	
	/**
	 * Text messages wrap their content; voice messages show seconds with a play icon and a width
	 * that grows with the clip length.
	 */
	private void setMsgText(String msg, boolean isVoice, long duration){
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)msgText.getLayoutParams();
		if(!isVoice){
			msgText.setText(msg);
			msgText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			lp.width = FrameLayout.LayoutParams.WRAP_CONTENT;
			
		}else{
			Drawable left = Skin.getSkin(context).getSkinResources().
					getDrawable(R.drawable.flower_anim_play_record_white);
			if (LanguageUtils.isArabic()) {
				// For Arabic the seconds mark comes before the number, otherwise after; the long
				// division already drops the fraction, so 5500 ms shows as 5.
				msgText.setText("''" + (int)Math.floor(duration/1000));
			} else {
				msgText.setText((int)Math.floor(duration/1000) + "''");
			}

			msgText.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
			int minWidth = voiceMinWidth + msgPadingRight;
			// Width grows linearly up to a 120000 ms clip; with min 100, max 200 and padding 20, a
			// 60000 ms clip gives 120 + 100 * 60000 / 120000 = 170.
			Long lWidth = minWidth + (voiceMaxWidth - voiceMinWidth) * duration / 120000;
			int width = lWidth.intValue();
			// The result is clamped to the range; in the example above a 120000 ms clip gives 220
			// and is cut to 200.
			if(width < minWidth){
				width = minWidth;
			}
			if(width > voiceMaxWidth){
				width = voiceMaxWidth;
			}
			lp.width = width;
			msgText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		}
		msgText.setLayoutParams(lp);
	}
	
	/**
	 * Counts of zero or below show as "0", while the content description still receives the raw
	 * amount.
	 */
	private void setFlower(int amount){
		if(amount > 0){
			circleText.setText(String.valueOf(amount));
		}else{
			circleText.setText("0");
		}
		circleText.setContentDescription(context.getString(R.string.flower_cd_im_send_btn, amount));
	}
	
	@Override
	public void onClick(View view){
		// Before initData sets a positive uid, taps on either child do nothing.
		if(uid > 0){
			if(view == circleText){
				try{
					long cUid = UserAdapterHelper.getCurrentUserUid();
					// Tapping the counter on your own profile opens the manager screen; for anyone
					// else it opens the send flow with the target passed as "flower_uid".
					if(uid == cUid){
						Intent it = new Intent(context, SendFlowerManagerActivity.class);
						it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(it);
					}else{
						Intent it = new Intent();
						it.putExtra("flower_uid", uid);
						FlowerSendNavigator.startFlowerSend(context, it);
					}
				}catch(Exception e){
					Logger.e(TAG, e.getMessage());
				}
			}else if(view == msgText){
				// Only voice messages respond; text messages and an empty bubble ignore taps.
				if(currentData == null || currentData.getMsgType() == 0){
					return;
				}
				// The stored path is reused only when that file still exists; otherwise the clip
				// is downloaded again from the content service address built from the message
				// text.
				if(TextUtils.isEmpty(currentData.getMsgPath()) 
						|| !new File(currentData.getMsgPath()).exists()){
					String url = CsManager.getDownCsUrlByRangeDen(currentData.getMsgText());
					// A file name from the current time in milliseconds keeps each download in its
					// own cache file.
					String path = CacheDirUtils.getBackpackFilePath(
							context, String.valueOf(System.currentTimeMillis()), RECORD_EXT);
					FileDownloader downloader = new FileDownloader(new FileDownloader.DownloadListener2() {
						@Override
						public void onStart() {
							downloadBar.setVisibility(View.VISIBLE);
							msgText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
						}
						@Override
						public void onProgress(long cur, long total) {
						}
						@Override
						public void onSuccess(String filePath) {
							downloadBar.setVisibility(View.GONE);
							Drawable left = Skin.getSkin(context).getSkinResources().
									getDrawable(R.drawable.flower_anim_play_record_white);
							msgText.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
							// The new path is kept in currentData and saved, so later taps play
							// the local file without downloading.
							currentData.setMsgPath(filePath);
							currentData.setUid(uid);
							playAmr(filePath);
							Single.create(new Single.OnSubscribe<Boolean>() {//存储到数据库
								@Override
								public void call(SingleSubscriber<? super Boolean> subscriber) {
									new FlowerMsgSetDao().saveData(currentData);
									subscriber. onSuccess(true);
								}
							}).subscribeOn(Schedulers.io()).subscribe();
						}
						@Override
						public void onFail(String error) {
							downloadBar.setVisibility(View.GONE);
							Drawable left = Skin.getSkin(context).getSkinResources().
									getDrawable(R.drawable.flower_anim_play_record_white);
							msgText.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
							ToastUtils2.showToastById(context, R.string.flower_msg_set_voice_download_err);
						}
					});
					// Progress is ignored; the bar is shown on start and hidden on success or
					// failure, and the play icon is put back in both cases.
					downloader.download(url, new File(path));
				}else{
					playAmr(currentData.getMsgPath());
				}
			}
		}
	}
	
	/**
	 * Acts as a toggle: if a clip is playing it is stopped, otherwise the file is played; a
	 * missing or absent file does nothing.
	 */
	private void playAmr(String path){
		if(!TextUtils.isEmpty(path) && new File(path).exists()){
			if(isPlaying){
				AudioRecordManager.stopPlayer();
			}else{
				AudioRecordPlayerConfig playerConfig = new AudioRecordPlayerConfig.Builder(context)
						.setAudioRecordPlayerCallback(new SensorPlayerCallback(context) {
							@Override
							public void onStartPlayer(MediaPlayer pMediaPlayer) {
								super.onStartPlayer(pMediaPlayer);;
								isPlaying = true;
								switchPlayingAnimation(true);
							}
	
							@Override
							public void onPlayComplete() {
								super.onStopPlayer();
								isPlaying = false;
								switchPlayingAnimation(false); // 播放完毕 停止动画
							}
	
							@Override
							public void onStopPlayer() {
								super.onStopPlayer();
								isPlaying = false;
								switchPlayingAnimation(false);
							}
	
	
							private void switchPlayingAnimation(boolean on) {
								// The animated drawable is made anew when not on screen, replacing the
								// static icon so start and stop act on what is on screen.
								if (mAnimationRecord == null || msgText.getCompoundDrawables()[0] != mAnimationRecord) {
									mAnimationRecord = (AnimationDrawable)
											Skin.getSkin(context).getSkinResources().getDrawable(R.drawable.flower_anim_play_record_white);
									msgText.setCompoundDrawablesWithIntrinsicBounds(mAnimationRecord, null, null, null);
								}
								if (on) {
									mAnimationRecord.start();
								} else {
									// Stopping also rewinds to the first frame so the icon rests
									// in its idle look.
									if (mAnimationRecord.isRunning()) {
										mAnimationRecord.stop();
										mAnimationRecord.selectDrawable(0);
									}
								}
							}
	
						})
						.setFilePath(path)
						.build();
	
				AudioRecordManager.play(context, playerConfig);
			}
		}
	}
	
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Refreshes only the count, not the message or theme, and only for a positive uid
			// equal to the shown one.
			if (intent.getAction().equals(REFRESH_COUNT_ACTION)) {
				long rUid = intent.getLongExtra("uid", 0);
				if(rUid > 0 && rUid == uid){
					refreshData();
				}
			}
		}
	};
	
	/**
	 *
	 * @method Description 主题色发生改变时的回调接口
     * @param type 参数类型
     * @param uid 用户 UID
     * @param tag 操作码
	 */
	@Override
	public void onResult(int type,long uid,String tag) {
		// A type of -1 or another user's uid is ignored; otherwise the widget switches to its
		// success background in the birthday or custom theme.
		if (type == -1 || uid != this.uid) {
			return;
		}
		if(mIsBirthday){
			changeTheme(FLOWER_SEND_BUTTON_STYLE_BIRTH,true);
		}else{
			changeTheme(getThemeByCustomer(),true);
		}
	}
}
