/*
 * Full-screen effect container that plays either falling petals through a PetalController or
 * Lottie compositions in one LottieAnimationView. Compositions come from app assets, chosen by
 * playFromPaths, or from downloaded bundles, loaded by loadAnimationBundle. Lookup and decoding
 * run in RxJava chains on the io scheduler and deliver on the main thread to helper subscribers in
 * this package. Those helpers call back into the package-visible methods here. Each request
 * cancels the previous subscription, composition task or animation first, so the latest request
 * wins. Both views are set up in onFinishInflate, so methods touching them need inflation to have
 * run; detaching cancels pending work and releases the petal controller.
 */
package com.nd.android.sdp.im.plugin.chat_animation.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.AttrRes;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.airbnb.lottie.Cancellable;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.nd.android.sdp.im.plugin.chat_animation.cache.ChatAnimationCache;
import com.nd.android.sdp.im.plugin.chat_animation.lift.PetalController;
import com.nd.android.sdp.im.plugin.chat_animation.lift.PetalInfo;
import com.nd.android.sdp.im.plugin.chat_animation.lift.PetalInfoFactory;
import com.nd.android.sdp.im.plugin.chat_animation.utils.BitmapUtils2;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.utils.DisplayUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 特效动画容器
 */
public class AnimationView extends FrameLayout {
    /**
     * Package-visible so the listeners in this package can set compositions and visibility on it
     * directly.
     */
    LottieAnimationView lottieView;

    /**
     * lottie的解析对象
     */
    private Cancellable compositionTask;

    /**
     * 文件起泡控制器
     */
    private PetalController petalController;

    /**
     * 文件起泡信息读取过程
     */
    private Subscription loadSubscription;
    /**
     * Lottie动画文件资源转换过程
     */
    private Subscription mapSubscription;

    public AnimationView(@NonNull Context context) {
        super(context);
    }

    public AnimationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimationView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @CallSuper
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
        // Runs after bindViews; the controller is given this container to draw into.
        initPetalController();
    }

    private void initPetalController() {
        petalController = new PetalController(getContext(), this);
    }

    final void stopPetals() {
        petalController.stop();
    }

    /**
     * Cancels any Lottie load or animation first so petals and Lottie never play together.
     */
    void playPetals(PetalInfo petalInfo) {
        cancelAnimations();
        petalController.start(petalInfo);
    }

    /**
     * 播放花瓣动画
     *
     * @param path 花瓣图片文件路径
     */
    public void playPetalFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            // Scheme 1 makes PetalEmitter read the path as a file.
            playPetals(PetalInfoFactory.createPetalInfo(path, 1));
        }
    }

    /**
     * Called from BundleMapper on the io scheduler; an empty path maps to a null bitmap.
     */
    final Bitmap loadBitmap(String path) {
        if (TextUtils.isEmpty(path)) return null;
        return BitmapUtils2.decodeFile(path);
    }

    /**
     * 加载动态形象包
     *
     * @param type         动态形象包的类型
     * @param animationBag 动态形象
     */
    public void loadAnimationBundle(String type, String animationBag) {
        // Invalid input returns before the previous load is cancelled, so that load still
        // completes.
        if (TextUtils.isEmpty(animationBag) || TextUtils.isEmpty(type)) return;
        // Drops an older bundle load so its late result cannot replace the newer one.
        if (mapSubscription != null) {
            mapSubscription.unsubscribe();
        }
        // The cache yields the style info, BundleMapper decodes its images off the main thread,
        // and BundleSubscriber starts playback on the main thread.
        mapSubscription = ChatAnimationCache.getInstance()
                .loadAnimation(type, animationBag)
                .map(new BundleMapper(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BundleSubscriber(this));
    }

    /**
     * 动画超出屏幕时调整其缩放比例
     */
    final void setLottieViewScale(LottieComposition composition) {
        int screenWidth = DisplayUtil.getScreenWidth(getContext());
        int screenHeight = DisplayUtil.getScreenHeight(getContext());
        int animationWidth = composition.getBounds().width();
        int animationHeight = composition.getBounds().height();
        // Only shrinks; a composition that fits in both dimensions leaves the current scale
        // unchanged.
        if (animationWidth > screenWidth || animationHeight > screenHeight) {
            // Uses the smaller ratio, so the animation fits the screen in both dimensions, e.g.
            // screen 1080x1920 and animation 2160x1920 give
            // min(0.5, 1.0) = 0.5.
            float scale = Math.min((float) screenWidth / animationWidth, (float) screenHeight / animationHeight);
            lottieView.setScale(scale);
        }
    }

    /**
     * 从内置特效控制文件中加载动画效果
     *
     * @param paths 特效路径
     */
    public void playFromPaths(List<String> paths) {
        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
        }
        // PathSequenceSource looks the paths up on the io scheduler, and PetalInfoSubscriber picks
        // Lottie or petals on the main thread.
        loadSubscription = Observable.create(new PathSequenceSource(this, paths))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PetalInfoSubscriber(this));
    }

    @CallSuper
    private void bindViews() {
        // The inflated layout must contain this id with a LottieAnimationView, or the cast or
        // later calls fail.
        lottieView = (LottieAnimationView) findViewById(R.id.animation_view);
        lottieView.addAnimatorListener(new VisibilityListener(this));
    }

    /**
     * Stops only Lottie work; petals keep falling unless stopPetals is called.
     */
    final void cancelAnimations() {
        if (compositionTask != null) {
            compositionTask.cancel();
        }
        lottieView.cancelAnimation();
    }

    final void loadLottieFromAssets(String asset, String jsonPath) {
        if (compositionTask != null) {
            compositionTask.cancel();
        }
        lottieView.cancelAnimation();
        // Lottie resolves the composition's image references inside this assets folder.
        lottieView.setImageAssetsFolder(asset);
        // ScaleCompositionListener fits the loaded composition to the screen before playing.
        compositionTask = LottieComposition.Factory.fromAssetFileName(getContext(),
                jsonPath, new ScaleCompositionListener(this));
    }

    void loadLottieFromFile(String jsonPath, Map<String, Bitmap> imageMap) {
        stopPetals();
        File jsonFile = new File(jsonPath);
        // A missing or unopenable file returns after petals were stopped but leaves any Lottie
        // animation running.
        if (jsonFile.exists()) {
            FileInputStream is = null;
            try {
                is = new FileInputStream(jsonPath);
            } catch (Exception e) {
                e.printStackTrace();
                is = null;
            }
            if (null != is) {
                if (compositionTask != null) {
                    compositionTask.cancel();
                }
                lottieView.cancelAnimation();
                // Resets any screen-fit scale left from an asset composition, because bundle
                // playback never rescales.
                lottieView.setScale(1.0f);
                // Bundle images come from the map decoded earlier, looked up by file name.
                lottieView.setImageAssetDelegate(new MapImageDelegate(this, imageMap));
                compositionTask = LottieComposition.Factory.fromInputStream(
                        is, new PlaybackCompositionListener(this));
            }
        }
    }

    @CallSuper
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels every pending load and the composition task so no callback reaches a detached
        // view.
        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
        }
        if (compositionTask != null) {
            compositionTask.cancel();
        }
        if (mapSubscription != null) {
            mapSubscription.unsubscribe();
        }
        if (petalController != null) {
            petalController.release();
        }
    }
}
