/*
 * Plays a blessing-message animation in a full-screen dialog. On show it asks for storage
 * permission, then plays a cached zip or starts a download whose completion, reported through the
 * registered download listener, triggers playback. play loads a list of AnimationData and waits
 * until every entry has a Lottie composition. It loops entry 0 and swaps to entry 1 on the first
 * repeat. Closing flies the animation along a curve while shrinking it toward the chat bubble's
 * image, and every dismiss path runs cleanup that unsubscribes, cancels queued downloads and
 * unregisters the listener.
 */
package com.nd.module_bless_msg_plugin.ui.widget;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.nd.android.sdp.dm.DownloadManager;
import com.nd.android.sdp.dm.observer.DownloadListenerAdapter;
import com.nd.android.sdp.dm.observer.DownloadObserver;
import com.nd.app.factory.tbdx.R;
import com.nd.module_bless_msg_plugin.sdk.animation.AnimationData;
import com.nd.module_bless_msg_plugin.sdk.animation.BlessAnimImageDelegate;
import com.nd.module_bless_msg_plugin.sdk.download.DownloadTransmitter;
import com.nd.module_bless_msg_plugin.sdk.msg.chat.ChatContextHolder;
import com.nd.module_bless_msg_plugin.sdk.msg.helpers.IMMsgHelper;
import com.nd.module_bless_msg_plugin.sdk.msg.inject_view.bubble.BlessBubbleView;
import com.nd.module_bless_msg_plugin.sdk.msg.model.BlessInfo;
import com.nd.module_bless_msg_plugin.sdk.utils.AccessibilityUtil;
import com.nd.module_bless_msg_plugin.sdk.utils.CommonUtils;
import com.nd.module_bless_msg_plugin.sdk.utils.FileUtil;
import com.nd.module_bless_msg_plugin.sdk.utils.LoadAnimationUtil;
import com.nd.module_bless_msg_plugin.sdk.utils.ScreenUtil;
import com.nd.module_popup.widget.toast.NDToastManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.content.CsManager;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

/**
 * Implements AnimatorListener because bindAnimData registers the dialog itself on the Lottie view;
 * the start callback fades in the message and the repeat callback swaps compositions.
 */
public class BlessAnimDialog extends Dialog implements Animator.AnimatorListener{
    private static final String TAG = "BlessAnimDialog";
    private BlessInfo mBlessInfo;
    private ISDPMessage mMessage;
    private BlessBubbleView mBubbleView;

    private LottieAnimationView mAnimationView;
    private View mBtnClose;
    //显示祝福语的View
    private View mMsgLayout;
    //祝福消息的语气word
    private TextView mTvBlessMsg;
    //下载进度的view
    private View mLayoutProgress;
    //下载进度的ProgressBar
    private ProgressBar mProgress;
    //播放动画的View
    private View mLayoutAnim;
    /**
     * Holds the loading chain started in play, so beforeDismiss can unsubscribe it and no later
     * onNext touches views of a closed dialog.
     */
    private Subscription subscription;
    //动画数据的集合，0位是播放的动画，1位是将要播放的动画
    private List<AnimationData> animationDataList = new ArrayList<>(2);
    private Map<String,String> downLoadMap = new HashMap<>();
    //是否需要更新
    private boolean isNeedUpdateFlag;
    /**
     * Cleared in onAnimationRepeat once entry 1 has been swapped in, so the composition switch
     * happens at most once.
     */
    private boolean isFirst = true;

    /**
     * Registered with the shared DownloadManager in the constructor, so it may hear about
     * downloads that are not this dialog's; the downLoadMap lookups filter those out.
     */
    private DownloadObserver.OnDownloadLisener mDownloadListener = new DownloadListenerAdapter() {
        @Override
        public void onProgress(String url, long progress, long total) {
            if (mProgress != null) {
                // Both checks keep the division away from zero; for example progress 512 of total
                // 2048 gives 0.25 * 100 = 25 percent.
                if (progress!=0&&total!=0) {
                    mProgress.setProgress((int) ((int)progress*1.0 / total * 100));
                }
            }
        }

        @Override
        public void onComplete(String url) {
            // The URL is removed after play starts, so the cancel loop in beforeDismiss no longer
            // touches a finished download.
            if(!TextUtils.isEmpty(downLoadMap.get(url))){
                mProgress.setProgress(100);
                play(downLoadMap.get(url));
                downLoadMap.remove(url);
            }
        }

        @Override
        public void onError(String url, int errorCode) {

            if(!TextUtils.isEmpty(downLoadMap.get(url))){
                downLoadMap.remove(url);
                if(isShowing())
                    NDToastManager.showToast(getContext(),R.string.im_bless_msg_download_error);
                // Only a failed download this dialog queued closes it.
                dismiss();
            }
        }
    };


    /**
     * Each instance registers its own listener here; the matching unregister happens only in
     * beforeDismiss, so every instance is expected to end through dismiss.
     */
    public BlessAnimDialog(@NonNull Context context) {
        super(context, R.style.ImBlessPluginAnimDialogBase);
        setContentView(R.layout.im_bless_msg_plugin_anim_dialog);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        setupViews();
        DownloadManager.INSTANCE.registerDownloadListener(getContext(), mDownloadListener);
    }

    /**
     * Fields are copied after this(...) has run setupViews, so bindData can write the title into
     * mTvBlessMsg, which exists only after that step.
     */
    public BlessAnimDialog(Builder builder) {
        this(builder.mContext);
        mBlessInfo = builder.mBlessInfo;
        mMessage = builder.mMessage;
        mBubbleView = builder.mBubbleView;
        isNeedUpdateFlag = builder.mIsNeedUpdateFlag;
        bindData();
    }

    private void bindData() {
        bindBlessInfo();
        updateFlag();
    }

    private void setupViews() {
        //下载进度view
        mLayoutProgress = findViewById(R.id.layout_progress);
        mProgress = (ProgressBar) findViewById(R.id.progress);

        //播放动画
        mLayoutAnim = findViewById(R.id.layout_anim);
        mAnimationView = (LottieAnimationView) findViewById(R.id.anim_layer);
        mAnimationView.useExperimentalHardwareAcceleration(true);
        mAnimationView.enableMergePathsForKitKatAndAbove(true);

        setCanceledOnTouchOutside(true);
        // While the animation layer is visible a tap runs the fly-back close; before that
        // (progress still shown) it just dismisses.
        findViewById(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mLayoutAnim.getVisibility()==View.VISIBLE){
                    closeBtnClick();
                }else{
                    dismiss();
                }
            }
        });
        // Posted so it runs after the view has layout params; width becomes the screen width and
        // height 8/7 of it with integer division, e.g. 1080 wide gives 8640 / 7 = 1234 high.
        mAnimationView.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = mAnimationView.getLayoutParams();
                layoutParams.width = ScreenUtil.getScreenWidth(getContext());
                layoutParams.height = layoutParams.width * 8 / 7;
                mAnimationView.setLayoutParams(layoutParams);
                mLayoutAnim.requestLayout();
                Log.d(TAG,"layoutParams.height-->"+layoutParams.height +",layoutParams.width-->"+layoutParams.width);
            }
        });

        //播放信息
        mTvBlessMsg = (TextView) findViewById(R.id.tv_bless_msg);
        mBtnClose = findViewById(R.id.btn_close);
        mMsgLayout = findViewById(R.id.ll_msg);
        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeBtnClick();
            }
        });
    }

    /**
     * 关闭按钮点击事件
     */
    private void closeBtnClick() {
        // With no bubble view passed in, the chat list is scrolled to the message and, once
        // scrolling settles, the view tagged with that message becomes the target; the dialog
        // simply dismisses when there is no chat context, scrollTo reports false, or no such
        // bubble is found.
        if (mBubbleView != null) {
            startAnimWithDismiss(mBubbleView);
        }else {
            boolean success =false;
            if (ChatContextHolder.getChatContext()!=null) {
                success = ChatContextHolder.getChatContext().scrollTo(mMessage, new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // The isShowing check stops a late scroll callback from animating or
                        // dismissing a dialog that is already gone.
                        if(newState== RecyclerView.SCROLL_STATE_IDLE&&isShowing()){
                            View blessView = recyclerView.findViewWithTag(mMessage);
                            if(blessView!=null && blessView instanceof BlessBubbleView){
                                BlessAnimDialog.this.startAnimWithDismiss((BlessBubbleView) blessView);
                            }else{
                                dismiss();
                            }
                        }
                    }
                });
            }
            if(!success) dismiss();
        }
    }

    /**
     * calculateAnimation returns null only for a null view, and then the dialog closes without
     * flying anywhere.
     */
    private void startAnimWithDismiss(BlessBubbleView view) {
        Animator animator = calculateAnimation(view);
        if (animator != null) {
            animator.start();
        }else{
            dismiss();
        }
    }

    private Animator calculateAnimation(BlessBubbleView view) {
        // The scale runs from 1 down or up to whatever the bubble reports for the current
        // animation view width.
        return view!=null?getBezierCurveAndScaleAnimation(view.getImgLocation(), 1, view.getImgScale(mAnimationView.getWidth()), view):null;
    }

    /**
     * Coordinates are offsets from the animation view's screen centre, because they are applied as
     * translationX/Y; the path starts at (0,0) and ends where loc lies relative to that centre.
     */
    private Animator getBezierCurveAndScaleAnimation(int[] loc, final float startScale, final float endScale, final BlessBubbleView bubbleView) {
        int[] startloc = new int[2];
        mAnimationView.getLocationOnScreen(startloc);
        startloc[0] += mAnimationView.getWidth() / 2;
        startloc[1] += mAnimationView.getHeight() / 2;

        float dx = 0;
        float dy = 0;
        float ex = loc[0] - startloc[0];
        float ey = loc[1] - startloc[1];
        float controlX, controlY;
        // Since dy is 0 this tests ey < 0. For ex = -200, ey = -600 the control point is (0,-600),
        // so the view rises first and then bends sideways; for ey = 300 it is (-200,0), moving
        // sideways first and then down.
        if (dy > ey) {        // 终点在起点上方，控制点取起点的x、终点的y
            controlX = dx;   // 控制点的x坐标
            controlY = ey;  // 控制点的y坐标
        } else {             // 否则控制点取终点的x、起点的y
            controlX = ex;   // 控制点的x坐标
            controlY = dy;  // 控制点的y坐标
        }

        Path path = new Path();
        path.moveTo(dx, dy);
        path.quadTo(controlX, controlY, ex, ey);
        final PathMeasure pathMeasure = new PathMeasure(path, false);

        // 属性动画实现（从0到贝塞尔曲线的长度之间进行插值计算，获取中间过程的距离值）
        ValueAnimator anim = ValueAnimator.ofFloat(pathMeasure.getLength());
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The message text is hidden so only the animation appears to fly into the bubble.
                mMsgLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The bubble's own animation is triggered just before the dialog closes, so the
                // hand-off looks continuous.
                if(bubbleView!=null){
                    bubbleView.animator();
                }
                dismiss();
            }
        });
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            float[] mCurrentPosition = new float[2];

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // getPosTan turns the animated distance along the curve into x/y, which become the
                // view's translation.
                pathMeasure.getPosTan(value, mCurrentPosition, null);
                mAnimationView.setTranslationX(mCurrentPosition[0]);
                mAnimationView.setTranslationY(mCurrentPosition[1]);
                float fraction = animation.getAnimatedFraction();
                // The scale follows the interpolated fraction linearly; with startScale 1,
                // endScale 0.3 and fraction 0.5 the scale is 0.65.
                float scale = startScale + (endScale - startScale) * fraction;
                mAnimationView.setScaleX(scale);
                mAnimationView.setScaleY(scale);
            }
        });
        anim.setDuration(400);
        anim.setInterpolator(new DecelerateInterpolator());
        return anim;
    }


    /**
     * 更新消息标示
     */
    private void updateFlag() {
        //更新当前会话下，在更新消息之前的消息
        if (isNeedUpdateFlag) {
            // Every message in the conversation whose time is at or before this message's time is
            // collected; when getIsdpMessages returns null an empty list is still passed to
            // updateFlag.
            if (mMessage != null) {
                String conversationId = mMessage.getConversationId();
                List<ISDPMessage> isdpMessages = IMMsgHelper.getIsdpMessages(conversationId);
                List<ISDPMessage> needUpdateMsg = new ArrayList<>();
                if (isdpMessages != null) {
                    for (ISDPMessage isdpMessage : isdpMessages) {
                        if (isdpMessage.getTime() <= mMessage.getTime()) {
                            needUpdateMsg.add(isdpMessage);
                        }
                    }
                }
                IMMsgHelper.updateFlag(conversationId, needUpdateMsg);
            }
        }
    }

    private void bindBlessInfo() {
        if (mBlessInfo != null) {
            if(mTvBlessMsg!=null)
                mTvBlessMsg.setText(mBlessInfo.getTitle());
        }
    }

    /**
     * super.show comes first so isShowing is already true when a later failure calls
     * showErrorAndDismiss, which acts only while showing.
     */
    @Override
    public void show() {
        super.show();
        downloadAndPlay();
    }

    /**
     * 下载动画资源，下载成功就播放
     */
    private void downloadAndPlay() {
        // Without a dentry id there is nothing to fetch, so the dialog shows an error and closes.
        if(mBlessInfo!=null&& !TextUtils.isEmpty(mBlessInfo.getAndroid_dentry_id())) {
            RxPermissions.getInstance(getContext())
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(granted -> {
                        if (granted) {

                            String url= CsManager.getDownCsUrlByRangeDen(mBlessInfo.getAndroid_dentry_id());
                            // The cached file is named after the dentry id, so an existing zip
                            // from an earlier download is played without fetching again.
                            String filePath=LoadAnimationUtil.getBlessFolder()+ File.separator+mBlessInfo.getAndroid_dentry_id()+".zip";
                            //do play
                            if(FileUtil.isFileExists(filePath)){
                                mLayoutProgress.setVisibility(View.GONE);
                                play("file://"+filePath);
                            }else {
                                // A URL already in the map is not queued a second time; the
                                // listener later looks up this same url string to find the path to
                                // play.
                                if(downLoadMap.get(url)==null) {
                                    downLoadMap.put(url,"file://"+filePath);
                                    DownloadTransmitter.doDownload(mBlessInfo.getAndroid_dentry_id(),LoadAnimationUtil.getBlessFolder());
                                }
                            }
                        } else {
                            // On denial only a toast is shown; the dialog stays open with the
                            // progress view.
                            NDToastManager.showToast(getContext(),R.string.im_bless_msg_no_external_storage_permission);
                        }
                    });
        }else{
            showErrorAndDismiss(R.string.im_bless_res_error);
        }
    }

    /**
     * loadAnimation emits a list of AnimationData; switchMap replaces it with an Observable that
     * loads every composition and emits the list once all are ready. Errors anywhere in the chain
     * toast and dismiss, while exceptions thrown while building the chain are only logged.
     */
    private void play(final String imagesFolder) {
        Context context = getContext();
        if(mAnimationView!=null) {

            try{
                subscription =LoadAnimationUtil.loadAnimation(context,imagesFolder,mBlessInfo.getType()).switchMap(new Func1<List<AnimationData>, Observable<List<AnimationData>>>() {
                    @Override
                    public Observable<List<AnimationData>> call(final List<AnimationData> animationDatas) {
                        return Observable.create(new Observable.OnSubscribe<List<AnimationData>>() {

                            @Override
                            public void call(final Subscriber<? super List<AnimationData>> subscriber) {
                                OnCompositionLoadedListenerAdapter loadedListenerAdapter = new OnCompositionLoadedListenerAdapter(){
                                    @Override
                                    public void onCompositionLoaded(@Nullable LottieComposition composition, AnimationData animationData) {
                                        Log.d(TAG,"animationData-->"+animationData.toString());
                                        animationData.setComposition(composition);
                                        // Each load callback returns early while any entry still
                                        // lacks a composition, so only the last one to arrive
                                        // emits; with two entries the first callback returns and
                                        // the second emits the list.
                                        for (AnimationData data : animationDatas) {
                                            if (data.getComposition()==null) {
                                                return;
                                            }
                                        }
                                        subscriber.onNext(animationDatas);
                                        subscriber.onCompleted();
                                    }
                                };
                                for (AnimationData animationData : animationDatas) {
                                    LoadAnimationUtil.loadComposition(getContext(),animationData,loadedListenerAdapter);
                                }
                            }
                        });
                    }
                }).subscribe(new Subscriber<List<AnimationData>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG,"loadAnimation error",e);
                        showErrorAndDismiss(R.string.im_bless_msg_loadding_error);
                    }

                    @Override
                    public void onNext(List<AnimationData> animationDataTemp) {
                        if (mLayoutProgress != null) {
                            mLayoutProgress.setVisibility(View.GONE);
                        }
                        if(mLayoutAnim!=null){
                            mLayoutAnim.setVisibility(View.VISIBLE);
                        }

                        // The list is replaced rather than appended, so index 0 is always the
                        // intro from this load and index 1 the follow-up read by
                        // onAnimationRepeat; index 0 must exist here.
                        animationDataList.clear();
                        animationDataList.addAll(animationDataTemp);
                        bindAnimData(animationDataList.get(0), true);
                    }
                });

            }catch (Exception e){
                Log.w(TAG,"play Exception",e);
            }

        }
    }

    /**
     * Entries whose getAnimData() is null are skipped without playing; the image delegate serves
     * the frames from this entry, and the listener added here is removed in beforeDismiss.
     */
    private void bindAnimData(AnimationData animData, boolean isLoopForever){
        if(animData!=null&&animData.getAnimData()!=null) {
            mAnimationView.setComposition(animData.getComposition());
            mAnimationView.setImageAssetDelegate(new BlessAnimImageDelegate(animData));
            mAnimationView.addAnimatorListener(this);
            mAnimationView.loop(isLoopForever);
            mAnimationView.playAnimation();
        }
    }

    @Override
    public void dismiss() {
        // Cleanup runs before the window closes, and every close path in this class (button, tap,
        // error, fly-back end) ends here.
        beforeDismiss();
        super.dismiss();
    }

    private void beforeDismiss() {
        if(mAnimationView!=null){
            mAnimationView.removeAnimatorListener(this);
        }
        if(subscription!=null&&!subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
        // Only downloads still pending are cancelled, because completed and failed ones were
        // already removed from the map.
        for (String url : downLoadMap.keySet()) {
            DownloadTransmitter.cancel(url);
        }
        DownloadManager.INSTANCE.unregisterDownloadListener(mDownloadListener);
    }

    /**
     * When the dialog is no longer showing this does nothing: no toast and no second dismiss.
     */
    private void showErrorAndDismiss(@StringRes int res) {
        Context context = getContext();
        if(isShowing()) {
            NDToastManager.showToast(context, res);
            dismiss();
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        Log.d(TAG,"----onAnimationStart-----");
        // The alpha check makes the fade run only while the message is fully transparent; after it
        // finishes alpha is 1, so later starts skip it. With an 800 ms delay and 1000 ms duration
        // the text is fully visible about 1.8 s after the start.
        if(mMsgLayout!=null&&mMsgLayout.getAlpha()==0) {
            ObjectAnimator alpha = ObjectAnimator.ofFloat(mMsgLayout, "alpha",0,1);
            alpha.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Once the text is visible an accessibility event is sent for it, so screen
                    // readers announce the message.
                    AccessibilityUtil.sendAccessibilityEvent(mTvBlessMsg);

                }
            });
            alpha.setDuration(1000);
            alpha.setStartDelay(800L);
            alpha.start();
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        Log.d(TAG,"----onAnimationEnd-----");
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        Log.d(TAG,"----onAnimationCancel-----");
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        Log.d(TAG,"----onAnimationRepeat--isFirst---"+isFirst);
        // On the first repeat entry 0 has played once as an intro, and entry 1's composition then
        // loops because loop(true) is still set; if entry 1 has no composition yet, isFirst stays
        // true and the next repeat tries again. Index 1 must exist.
        if(isFirst&&isShowing()){
            if(animationDataList.get(1)!=null&&animationDataList.get(1).getComposition()!=null) {
                isFirst = false;
                mAnimationView.setComposition(animationDataList.get(1).getComposition());
            }
        }
    }

    /**
     * build passes this builder to the dialog constructor, which runs bindData at once, so the
     * message flags are updated at build time, before show is called.
     */
    public static class Builder {

        private Context mContext;
        private BlessInfo mBlessInfo;
        private ISDPMessage mMessage;
        private BlessBubbleView mBubbleView;
        private boolean mIsNeedUpdateFlag;

        public Builder(Context context){
            this.mContext = context;
        }

        public Builder blessInfo(BlessInfo blessInfo) {
            this.mBlessInfo = blessInfo;
            return this;
        }

        public Builder ISDPMessage(ISDPMessage message) {
            this.mMessage = message;
            return this;
        }

        public Builder  BlessBubbleView(BlessBubbleView bubbleView) {
            this.mBubbleView = bubbleView;
            return this;
        }

        public Builder isNeedUpdateFlag(boolean isNeedUpdateFlag) {
            this.mIsNeedUpdateFlag = isNeedUpdateFlag;
            return this;
        }

        public BlessAnimDialog build() {
            return new BlessAnimDialog(this);
        }

    }

    /**
     * Static, so the 500 ms throttle is shared by every call to show, whichever message it is for.
     */
    private static long lastClickTime = 0L;

    /**
     * Calls within 500 ms of the last accepted one are ignored; BlessInfo is parsed right away,
     * then 500 ms later on the UI handler the dialog is built on the current activity and shown,
     * or skipped when there is none, with any exception only printed.
     */
    public static void show(final ISDPMessage message, final boolean needUpdateFlag, final BlessBubbleView blessBubbleView) {
        if (System.currentTimeMillis() - lastClickTime > 500) {
            lastClickTime = System.currentTimeMillis();
            final BlessInfo mBlessInfo = BlessInfo.createFromXml(message.getRawMessage());
            AppFactory.instance().getIApfApplication().getUiHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try{
                        Context currentContext = CommonUtils.getActivity() ;
                        if(currentContext!=null){
                            new Builder(currentContext)
                                    .blessInfo(mBlessInfo)
                                    .ISDPMessage(message)
                                    .isNeedUpdateFlag(needUpdateFlag)
                                    .BlessBubbleView(blessBubbleView)
                                    .build().show();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            },500);
        }
    }

    /**
     * Inner class of the dialog; the single-argument callback is empty, so only the two-argument
     * variant, which carries the matching AnimationData, does any work here.
     */
    public abstract class OnCompositionLoadedListenerAdapter implements OnCompositionLoadedListener {
        @Override
        public void onCompositionLoaded(@Nullable LottieComposition composition) {

        }

        public abstract void onCompositionLoaded(@Nullable LottieComposition composition, AnimationData animData);
    }
}
