/*
 * Floats small privilege images up from a start point along randomized curved paths, fading them
 * out as they rise. startAnimation emits one tick every 100 ms and adds one image on the main
 * thread for each tick. Each image gets a random picture, a random interpolator and random curve
 * points within the measured area, and is removed once its animation ends. The layout must be
 * measured before animating, because the random bounds come from its size.
 */
package com.nd.android.weiboui.widget.weibo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PointF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nd.android.weiboui.business.PrivilegeManager;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Random;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

import utils.DisplayUtil;

public class PraiseAnimationLayout extends RelativeLayout{

    /**
     * Set by setStartPoint. The start position is startX horizontally and measuredHeight minus
     * three times startY vertically.
     */
    private float startX,startY;
    private Interpolator[] interpolators;
    private Context context;
    /**
     * Cached in onMeasure. If the view is unmeasured they are 0, and the random bounds derived
     * from them throw IllegalArgumentException.
     */
    private int measuredWidth;
    private int measuredHeight;
    private Interpolator linearInterpolator = new LinearInterpolator();
    private Interpolator accelerateInterpolator = new AccelerateInterpolator();
    private Interpolator decelerateInterpolator = new DecelerateInterpolator();
    private Interpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
    private RelativeLayout.LayoutParams picParams;
    private Random random = new Random();
    /**
     * Maximum rise in pixels, converted from maxDistanceDp once at setup and later clamped to the
     * measured height.
     */
    private float travelDistance;
    private int maxDistanceDp = 150;

    public PraiseAnimationLayout(Context context) {
        super(context);
        initViews(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public PraiseAnimationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PraiseAnimationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PraiseAnimationLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    private void initViews(Context context){
        this.context = context;
        PrivilegeManager.loadImage(this.context);
        picParams = new RelativeLayout.LayoutParams(PrivilegeManager.privilegePicWidth,PrivilegeManager.privilegePicHeight );
        picParams.addRule(CENTER_HORIZONTAL,-1);
        picParams.addRule(ALIGN_PARENT_BOTTOM,-1);
        interpolators = new Interpolator[4];
        interpolators[0] = linearInterpolator;
        interpolators[1] = accelerateInterpolator;
        interpolators[2] = decelerateInterpolator;
        interpolators[3] = accelerateDecelerateInterpolator;
        // Loads the privilege images first, because addImageView draws its pictures from them.
        travelDistance = DisplayUtil.dip2px(this.context,maxDistanceDp);
    }

    public void setStartPoint(float startX, float startY){
        this.startX = startX;
        this.startY = startY;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.measuredWidth = getMeasuredWidth();
        this.measuredHeight = getMeasuredHeight();
    }

    public void startAnimation(int times){
        // Caps the count at 15, so a request for 20 shows 15 images.
        if(times>15){
            times=15;
        }
        // zip pairs each index with a 100 ms tick and ends when both finish. For times 5, indices
        // 0 to 4 arrive at about 100, 200, 300, 400 and 500 ms. A times of 0 or less emits
        // nothing; a negative value makes take throw.
        Observable<Integer> mObservable = Observable.zip(Observable.range(0,times),Observable.interval(100, 100, TimeUnit.MILLISECONDS).take(times),
                new Func2<Integer, Long, Integer>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public Integer call(Integer integer, Long aLong) {
                        return integer;
                    }
                });
        // Emissions are delivered on the main thread because they add views. Errors are ignored,
        // and the emitted value is not used.
        mObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object o) {
                addImageView();
            }
        });
    }

    private void addImageView(){
        ImageView image = new ImageView(getContext());
        // Picks one of the privilege drawables uniformly at random; the list must not be empty.
        image.setImageDrawable(PrivilegeManager.getDrawables().get(random.nextInt(PrivilegeManager.getDrawables().size())));
        addView(image);
        Animator set = createAnimator(image);
        set.addListener(new RemoveViewListener(image));
        set.start();
    }

    private Animator createAnimator(View target){
        ValueAnimator bezierValueAnimator = createValueAnimator(target);
        AnimatorSet finalSet = new AnimatorSet();
        finalSet.playSequentially(bezierValueAnimator);
        // One of the four interpolators is chosen at random for each image, so images climb at
        // different rhythms.
        int interpolatorsInt = random.nextInt(4);
        finalSet.setInterpolator(interpolators[interpolatorsInt]);
        finalSet.setTarget(target);
        return finalSet;
    }

    private ValueAnimator createValueAnimator(View target){
        BezierEvaluator typeEvaluator = new BezierEvaluator(createControlPoint(2),createControlPoint(1));
        // The clamp overwrites the field, so after a short measure the rise stays limited even if
        // the view later grows.
        if(travelDistance>measuredHeight){
            travelDistance = measuredHeight;
        }
        // The end point has a random x across the current width (which must be positive) and sits
        // travelDistance above the bottom.
        ValueAnimator nouseValueAnimator =  ValueAnimator.ofObject(
                typeEvaluator,
                new PointF(startX,measuredHeight-startY*3),
                new PointF(random.nextInt(getWidth()), measuredHeight - travelDistance)
                );
        nouseValueAnimator.addUpdateListener(new PositionUpdateListener(target));
        nouseValueAnimator.setTarget(target);
        nouseValueAnimator.setDuration(2000);
        return nouseValueAnimator;
    }

    private PointF createControlPoint(int order){
        PointF pointF = new PointF();
        // x is random below measuredWidth minus 50, so the width must exceed 50 px. y is a random
        // offset divided by order (integer division), added to the top of the travel band. Example
        // with height 600 and distance 450: order 2 gives y in 150 to 374, and order 1 gives y in
        // 150 to 599.
        pointF.x = random.nextInt(measuredWidth-50);
        pointF.y = random.nextInt((int)travelDistance)/order+measuredHeight- travelDistance;
        return pointF;
    }

    private class PositionUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private View view;
        public PositionUpdateListener(View view){
            this.view = view;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            PointF pointF = (PointF)animation.getAnimatedValue();
            view.setX(pointF.x);
            view.setY(pointF.y);
            // Alpha falls linearly with the animated fraction, from 1 at the start to 0 at the
            // end.
            view.setAlpha(1-animation.getAnimatedFraction());
        }
    }


    private class RemoveViewListener extends AnimatorListenerAdapter {
        private View view;
        public  RemoveViewListener(View view){
            this.view = view;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // Removes the image when its animation ends, so finished images do not build up in the
            // layout.
            removeView(view);
        }
    }



}
