/*
 * Plays a send animation for one chat message. A circle cut from the send-bubble drawable rises
 * from the bottom of the animation parent view. Then the real bubble flies along a curve into its
 * laid-out place while a clip reveals it, squashes and stretches, and the avatar pops in.
 * bindAnimation hides the bubble, waits for the main queue to go idle, builds the animator on an
 * io thread and starts it on the main thread. The clip paths are filled by the bubble's frame
 * updates and used by drawAnimation, and the holder's onAnimationEnd calls release, which undoes
 * everything and shows the bubble again.
 */
package com.nd.module_im.im.animation.callback.impl;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.utils.DisplayUtil;
import com.nd.module_im.im.animation.callback.ChatAnimationCallback;
import com.nd.module_im.im.animation.lifecycle.AnimatableMessageView;
import com.nd.module_im.im.animation.lifecycle.MsgAnimationLifecycle;
import com.nd.module_im.im.animation.parent.AnimationParentProvider;
import com.nd.module_im.im.animation.util.MsgAnimationUtils;
import com.nd.sdp.android.common.res.FontPref;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.imapp.fix.Hack;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessageFlyAnimator implements ChatAnimationCallback {
    /**
     * Idle callback that builds the animation; it is kept so release can remove it if the message
     * ends before the queue goes idle.
     */
    private MessageQueue.IdleHandler idleHandler = null;
    /**
     * Subscription for the background build; release cancels it.
     */
    private Subscription subscription = null;
    /**
     * Set on the main thread from the build result. Null means no animation, and clipCanvas does
     * nothing while it is null.
     */
    private Animator animator = null;
    /**
     * Message view being animated; bindAnimation sets it to null when it rejects a view, and
     * release clears it.
     */
    private AnimatableMessageView itemHolder = null;
    /**
     * Clip paths in the item view's coordinates. clipPath is the whole item, differencePath is the
     * bubble's current rotated area, and unionPath is the growing rounded rectangle that reveals
     * it.
     */
    private Path clipPath = new Path();
    private Path differencePath = new Path();
    private Path unionPath = new Path();
    /**
     * Each frame update sets it and the next clipCanvas clears it, so a clip applies only to the
     * one frame it was computed for.
     */
    private boolean clipActive = false;

    public MessageFlyAnimator() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void bindAnimation(AnimatableMessageView itemHolder) {
        // A holder that is null or not flagged as animating is dropped, and the animator stays
        // unbound.
        this.itemHolder = itemHolder;
        if (this.itemHolder == null || !this.itemHolder.isAnimating()) {
            this.itemHolder = null;
            return;
        }
        // The lifecycle is attached first so the holder's end callback can release this animator
        // even if the build never runs.
        attachLifecycle();
        // The bubble stays hidden until the flying circle reaches it; every failure path below
        // shows it again.
        setBubbleVisible(false);
        // Deferring to queue idle lets pending layout finish first, so the screen positions read
        // by computeTrajectory are settled.
        idleHandler = new MessageQueue.IdleHandler() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean queueIdle() {
                // The build runs on an io thread and its result arrives on the main thread, where
                // the animator field is set and started.
                subscription = Observable.create(new Observable.OnSubscribe() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Object o) {
                        emitAnimation((Subscriber<? super Animator>) o);
                    }

                    public void emitAnimation(Subscriber<? super Animator> subscriber) {
                        try {
                            // createEntryAnimation returns null on any layout or view failure, and
                            // that null is delivered as a normal value.
                            subscriber.onNext(createEntryAnimation());
                            subscriber.onCompleted();
                        } catch (Exception e) {
                            subscriber.onError(e);
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                        new Subscriber() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void onNext(Object animator) {
                                setAnimator((Animator) animator);
                            }

                            @Override
                            public void onCompleted() {
                                // A null result means no animation could be built, so the bubble
                                // is simply shown.
                                if (animator == null) {
                                    setBubbleVisible(true);
                                } else {
                                    animator.start();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Build errors also restore the bubble, so the message is not left
                                // hidden.
                                setBubbleVisible(true);
                                e.printStackTrace();
                            }

                            public void setAnimator(Animator animator) {
                                MessageFlyAnimator.this.animator = animator;
                            }
                        }
                );
                // Returning false removes the handler after its first run.
                return false;
            }
        };
        // Registered on the calling thread's queue. release removes it through Looper.myQueue as
        // well, so both calls must run on the same thread.
        Looper.myQueue().addIdleHandler(idleHandler);
    }

    private void setBubbleVisible(boolean visible) {
        // Does nothing once release has cleared the holder.
        if (itemHolder == null || itemHolder.getItemView() == null) {
            return;
        }
        // INVISIBLE keeps the item's layout size, so the bubble position used for the trajectory
        // stays where it is.
        itemHolder.getItemView().setVisibility(
                visible ? View.VISIBLE : View.INVISIBLE
        );
    }

    private void attachLifecycle() {
        if (itemHolder == null) {
            return;
        }
        // The holder calls drawAnimation while drawing, letting clipCanvas limit what is shown,
        // and calls onAnimationEnd when the message animation is over.
        itemHolder.setMsgAnimationLifecycle(new MsgAnimationLifecycle() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void drawAnimation(Canvas canvas) {
                clipCanvas(canvas);
            }

            @Override
            public void onAnimationEnd() {
                release();
            }
        });
    }

    /**
     * Tears down in order: drop the pending idle build, cancel the background build, end a running
     * animator so its end listeners can run, then show the bubble and drop the holder.
     */
    private void release() {
        if (idleHandler != null) {
            Looper.myQueue().removeIdleHandler(idleHandler);
            idleHandler = null;
        }
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = null;
        if (animator != null) {
            if (animator.isRunning()) {
                animator.end();
            }
            animator = null;
            clipActive = false;
        }
        setBubbleVisible(true);
        itemHolder = null;
    }

    private void clipCanvas(Canvas canvas) {
        // Clips only when a frame update has filled the paths since the last draw.
        if (animator == null || !clipActive) {
            return;
        }
        clipActive = false;
        // First intersect with the whole item, then cut out the bubble's moving area, then add
        // back the revealed rectangle. Each op acts on the clip left by the one before, so the
        // order matters.
        canvas.clipPath(clipPath);
        canvas.clipPath(differencePath, Region.Op.DIFFERENCE);
        canvas.clipPath(unionPath, Region.Op.UNION);
    }

    /**
     * Returns a set that plays the circle flight and then the bubble phase. A null at any step
     * means no animation, and the bubble is shown instead.
     */
    private Animator createEntryAnimation() {
        if (itemHolder == null) {
            return null;
        }
        final View itemView = itemHolder.getItemView();
        final View headImageView = itemHolder.getAvatarView();
        final View textContentView = itemHolder.getMsgView();
        if (itemView == null || headImageView == null || textContentView == null) {
            return null;
        }

        Context context = itemView.getContext();
        // layout holds the start, apex and end points in the animation parent's coordinates, x
        // then y for each.
        int layout[] = computeTrajectory(context, textContentView);
        if (!isLayoutValid(layout)) {
            layout = computeTrajectory(context, textContentView); // 重试一次
            if (!isLayoutValid(layout)) {
                return null;
            }
        }

        int startX = layout[0];
        int startY = layout[1];
        int controlX = layout[2];
        int controlY = layout[3];
        int endX = layout[4];
        int endY = layout[5];

        // The circle travels from the start to the apex and the bubble phase from the apex to the
        // end, so the two curves meet at the apex.
        Animator circleFlyAnimator = createImageFlyAnimator(context, startX, startY, controlX, controlY);
        if (circleFlyAnimator == null) {
            return null;
        }
        Animator textAndHeadAnimator =
                createCombinedAnimation(itemView, textContentView, headImageView, controlX, controlY, endX, endY);
        if (textAndHeadAnimator == null) {
            return null;
        }
        AnimatorSet animator = new AnimatorSet();
        animator.playSequentially(circleFlyAnimator, textAndHeadAnimator);
        return animator;
    }

    /**
     * Accepts only six non-negative values. x must grow from start to apex to end. Because screen
     * y grows downward, start must be lowest, then end, with the apex highest. Example: start
     * (100, 1600), apex (500, 700), end (700, 760) passes, while an end at x 450 fails because it
     * lies left of the apex.
     */
    private boolean isLayoutValid(int[] layout) {
        if (layout == null || layout.length != 6) {
            return false;
        }
        for (int param : layout) {
            if (param < 0) {
                return false;
            }
        }
        int startX = layout[0];
        int startY = layout[1];
        int controlX = layout[2];
        int controlY = layout[3];
        int endX = layout[4];
        int endY = layout[5];
        return !(startX >= controlX || controlX >= endX || startY <= endY || endY <= controlY);
    }

    private int[] computeTrajectory(Context context, View textContentView) {
        // Returns null unless the activity supplies an animation parent view, which is both the
        // coordinate space and the host for the animation.
        Activity act = StyleUtils.contextThemeWrapperToActivity(context);
        if (!(act instanceof AnimationParentProvider)) {
            return null;
        }
        AnimationParentProvider provider = (AnimationParentProvider) act;
        ViewGroup animationParentView = provider.getAnimationParentView();
        if (animationParentView == null) {
            return null;
        }
        int animationParentLoc[] = new int[2];
        animationParentView.getLocationOnScreen(animationParentLoc);
        // endPoint为目标控件(气泡)中心的位置，为动画的终点
        int endPoint[] = new int[2];
        textContentView.getLocationOnScreen(endPoint);
        endPoint[0] += textContentView.getWidth() / 2 - animationParentLoc[0];
        endPoint[1] += textContentView.getHeight() / 2 - animationParentLoc[1];
        // 重力加速度g，使用抛物线运动模型计算所需参数
        int resVx = context.getResources().getDimensionPixelOffset(R.dimen.im_chat_animation_param_vx);
        int resG = context.getResources().getDimensionPixelOffset(R.dimen.im_chat_animation_param_g);
        // This is the drop from the bubble's centre to the parent's bottom edge. Falling h under g
        // takes sqrt(2h/g) seconds, during which vx carries the circle sideways. Example: h 800 px
        // with g 4000 px/s² gives 632 ms, and vx 1000 px/s then puts the start 632 px left of the
        // end on the bottom edge.
        float lowerPathHeight = animationParentView.getHeight() - endPoint[1] + 0f;
        long lowerPathTimeToMS = (long) (Math.sqrt(lowerPathHeight * 2f / resG) * 1000.0);
        long lowerPathLength = lowerPathTimeToMS * resVx / 1000L;
        int startPoint[] = {
                endPoint[0] - (int)lowerPathLength, animationParentView.getHeight()
        };
        // The apex sits a font-based height above the end point and is shifted left by the
        // sideways distance covered while falling that height, so the bubble's descent follows the
        // same parabola model.
        int upperPathHeight = (int) getTravelDistance(context);
        long upperPathTimeToMS = (long) (Math.sqrt(2f * upperPathHeight / resG) * 1000.0);
        long upperPathLength = upperPathTimeToMS * resVx / 1000L;
        int controlPoint[] = {
                endPoint[0] - (int)upperPathLength, endPoint[1] - upperPathHeight
        };
        return new int[] {
                startPoint[0], startPoint[1],
                controlPoint[0], controlPoint[1],
                endPoint[0], endPoint[1]
        };
    }

    /**
     * Builds the circle's flight. Its duration grows with the rise: (rise / screen height × 0.232
     * + 0.202) s, so a rise of half the screen takes 318 ms.
     */
    private Animator createImageFlyAnimator(
            final Context context,
            float startX,
            float startY,
            float controlX,
            float controlY) {
        Activity act = StyleUtils.contextThemeWrapperToActivity(context);
        if (!(act instanceof AnimationParentProvider)) {
            return null;
        }
        AnimationParentProvider provider = (AnimationParentProvider) act;
        final ViewGroup animationParentView = provider.getAnimationParentView();
        if (animationParentView == null) {
            return null;
        }

        // 生成圆形气泡图片
        Drawable drawable = createCircleDrawable(context);
        if (drawable == null) {
            return null;
        }
        final ImageView imageView = new ImageView(context);
        imageView.setImageDrawable(drawable);

        // 调整坐标，默认为左上角，采用调整锚点的方式，使用中心作为锚点
        float radius = getCircleRadius(context);
        startX = startX - radius;
        startY = startY - radius;
        controlX = controlX - radius;
        controlY = controlY - radius;

        // 动画初始化，基于线性插值器，执行过程中匀速运动，使用贝塞尔曲线计算轨迹
        float startHeight = startY - controlY;
        // The control point lies straight above the start at apex height, so the circle leaves
        // going straight up and arrives at the apex moving sideways.
        ValueAnimator animator = createPathAnimator(
                startX, startY, // 起点坐标
                startX, controlY, // 控制点坐标
                controlX, controlY, // 终点坐标
                (long) ((startHeight / DisplayUtil.getScreenHeight(context) * 0.232 + 0.202) * 1000.0), // 动画时间，单位ms
                imageView); // 动画施加目标控件
        animator.setInterpolator(new LinearInterpolator());

        animator.addListener(new AnimatorListenerAdapter() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Adds the circle to the parent when the flight starts, and only if it has no
                // parent yet.
                ViewGroup parentView = (ViewGroup) imageView.getParent();
                if (parentView == null) {
                    animationParentView.addView(imageView);
                }

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Cleanup is posted to run after the end callback. It shows the real bubble as the
                // circle leaves, detaches the drawable, then recycles its bitmap.
                animationParentView.post(new Runnable() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void run() {
                        setBubbleVisible(true);
                        animationParentView.removeView(imageView);
                        Drawable drawable = imageView.getDrawable();
                        if (drawable == null || !(drawable instanceof BitmapDrawable)) {
                            return;
                        }
                        imageView.setImageDrawable(null);
                        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                        if (!bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }
                });
            }
        });
        return animator;
    }

    private float getCircleRadius(Context context) {
        // The radius is 25/32 of the level-3 font size for the current font style; for example, 32
        // px gives 25 px.
        float fontSize = FontPref.getSizeByLevel(
                context, FontPref.getFontStyle(), 3
        ) * 25 / 32;
        return fontSize;
    }

    private float getTravelDistance(Context context) {
        // The apex height is 10/16 of the same font size; 32 px gives 20 px.
        float travelDistance = FontPref.getSizeByLevel(
                context, FontPref.getFontStyle(), 3
        ) * 10 / 16;
        return travelDistance;
    }

    private Drawable createCircleDrawable(Context context) {
        BitmapDrawable circleDrawable;
        Drawable drawable = MsgAnimationUtils.getSendBubbleDrawable(context);
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Without an intrinsic size no bitmap can be made, so the whole animation is skipped.
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bubbleBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas bubbleCanvas = new Canvas(bubbleBmp);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(bubbleCanvas);
        Bitmap clipBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas clipCanvas = new Canvas(clipBmp);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // An opaque circle of the radius is drawn at the centre, then SRC_IN paints the bubble
        // only where that circle is, leaving a round cut from the bubble's middle. The bubble
        // bitmap is recycled right after.
        clipCanvas.drawCircle(width / 2f, height / 2f, getCircleRadius(context), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        Rect rect = new Rect(0, 0, width, height);
        clipCanvas.drawBitmap(bubbleBmp, rect, rect, paint);
        if (!bubbleBmp.isRecycled()) {
            bubbleBmp.recycle();
        }
        circleDrawable = new BitmapDrawable(context.getResources(), clipBmp);
        return circleDrawable;
    }

    private ValueAnimator createPathAnimator(
            float curPosX,
            float curPosY,
            float controlX,
            float controlY,
            float endPosX,
            float endPosY,
            long duration,
            final View targetView) {
        // The animator's value is a distance along a quadratic curve. Each update turns it into an
        // x,y point with getPosTan and writes that as the target's translation, so positions are
        // offsets from where the view is laid out.
        final Path path = new Path();
        path.moveTo(curPosX, curPosY);
        path.quadTo(controlX, controlY, endPosX, endPosY);
        final PathMeasure measure = new PathMeasure(path, false);
        final ValueAnimator animator = ValueAnimator.ofFloat(measure.getLength());
        animator.setDuration(duration);
        // Reused on every frame instead of being allocated per update.
        final float tempPos[] = new float[2];
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                measure.getPosTan(value, tempPos, null);
                targetView.setTranslationX(tempPos[0]);
                targetView.setTranslationY(tempPos[1]);
            }
        });
        return animator;
    }

    private Animator createCombinedAnimation(
            final View itemView,
            final View contentView,
            final View headView,
            float initPosX,
            float initPosY,
            float targetPosX,
            float targetPosY) {
        // The bubble's flight with its squash and the avatar's pop-in start together.
        final Animator animatorMove = createFlyAndFadeAnimation(
                itemView,
                contentView,
                initPosX,
                initPosY,
                targetPosX,
                targetPosY);
        if (animatorMove == null) {
            return null;
        }
        final Animator animatorAppear = createAppearAnimator(headView); // 渐现
        if (animatorAppear == null) {
            return null;
        }
        AnimatorSet combinedAnim = new AnimatorSet();
        combinedAnim.play(animatorMove).with(animatorAppear);

        combinedAnim.addListener(new AnimatorListenerAdapter() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // 注释：页面开启硬件加速时，动画期间使用硬件图层
                if (itemView.isHardwareAccelerated()) {
                    itemView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // 注释：动画结束后恢复图层类型
                if (itemView.isHardwareAccelerated()) {
                    itemView.setLayerType(View.LAYER_TYPE_NONE, null);
                }
            }
        });
        return combinedAnim;
    }

    private Animator createFlyAndFadeAnimation(
            View itemView,
            View contentView,
            float initPosX,
            float initPosY,
            float targetPosX,
            float targetPosY) {
        Animator animator = createPathFlyAnimator(itemView, contentView, initPosX, initPosY, targetPosX, targetPosY);
        if (animator == null) {
            return null;
        }
        Animator scaleAnimator = createScaleAnimator(contentView);
        if (scaleAnimator == null) {
            return null;
        }
        // The squash and stretch starts halfway through the 320 ms flight, at 160 ms, and runs
        // 1120 ms, so it outlasts the flight.
        scaleAnimator.setStartDelay(animator.getDuration() - 160);
        AnimatorSet combinedAnim = new AnimatorSet();
        combinedAnim.play(animator).with(scaleAnimator);
        return combinedAnim;
    }

    private Animator createPathFlyAnimator(
            final View itemView,
            final View contentView,
            float initPosX,
            float initPosY,
            float targetPosX,
            float targetPosY) {
        // 裁剪区域初始化
        clipPath.reset();
        // The outer clip is the whole item view.
        clipPath.addRect(0, 0, itemView.getWidth(), itemView.getHeight(), Path.Direction.CW);

        final int viewLoc[] = new int[2];
        final int textLoc[] = new int[2];
        final float width = contentView.getWidth();
        final float height = contentView.getHeight();
        final int roundSize = itemView.getResources().getDimensionPixelOffset(
                R.dimen.im_chat_animation_rect_round_size
        );
        final float radius = getCircleRadius(itemView.getContext());
        final float halfWidth = width / 2;
        final float halfHeight = height / 2;
        final Path roundRectPath = new Path();
        final RectF rect = new RectF();
        final Matrix rotateMtx = new Matrix();
        // The translation starts at the apex's offset from the end, moves across and then down to
        // 0,0, and decelerates over 320 ms, so the bubble lands on its laid-out position.
        ValueAnimator animator = createPathAnimator(
                initPosX - targetPosX,
                initPosY - targetPosY,
                0f, initPosY - targetPosY,
                0f, 0f,
                320,
                contentView);
        animator.setInterpolator(new DecelerateInterpolator());

        animator.addListener(new AnimatorListenerAdapter() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The rotation turns about the bubble's centre.
                contentView.setPivotX(width / 2.0f);
                contentView.setPivotY(height / 2.0f);
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 注释：根据动画执行的进度，动态变化气泡内容区域的旋转角度
                float factor = animation.getAnimatedFraction();
                int maxDeg = 10;
                // The tilt goes from -10° to 0° as the flight progresses. The int cast truncates
                // toward zero; for example, factor 0.55 gives -4.5 and so -4.
                int degree = (int) (-maxDeg + factor * maxDeg);
                contentView.setRotation(degree);

                // 注释：根据气泡内容区域的位置信息，动态计算需要显示的气泡内容，即反向取区域
                itemView.getLocationOnScreen(viewLoc);
                contentView.getLocationOnScreen(textLoc);
                float left = textLoc[0] - viewLoc[0];
                float top = textLoc[1] - viewLoc[1];
                float right = left + width;
                float bottom = top + height;
                rect.set(left, top, right, bottom);
                roundRectPath.reset();
                roundRectPath.addRoundRect(rect, roundSize, roundSize, Path.Direction.CW);
                rotateMtx.reset();
                // The bubble rectangle is rotated by the same angle about that corner and becomes
                // the area cut out of the clip.
                rotateMtx.setRotate(degree, left, top);
                differencePath.reset();
                differencePath.addPath(roundRectPath, rotateMtx);

                // 注释：根据气泡内容区域的位置信息，动态变化显示范围，即缩放圆角矩阵区域
                left = halfWidth + left;
                top = halfHeight + top;
                // The revealed rectangle shares the bubble's centre and grows from the circle
                // radius to the full half sizes. With width 200 and radius 25, the half width is
                // 25 at the start, 62.5 at factor 0.5 and 100 at the end.
                float wHalf = radius + (halfWidth - radius) * factor;
                float hHalf = radius + (halfHeight - radius) * factor;
                rect.set(left - wHalf, top - hHalf, left + wHalf, top + hHalf);
                roundRectPath.reset();
                roundRectPath.addRoundRect(rect, roundSize, roundSize, Path.Direction.CW);
                unionPath.reset();
                unionPath.addPath(roundRectPath, rotateMtx);

                // Marks the paths as fresh and redraws the item so clipCanvas applies them once.
                clipActive = true;
                itemView.invalidate();
            }
        });
        return animator;
    }

    private Animator createScaleAnimator(final View view) {
        // There are 28 evenly spaced times, i/27, so keyframe 8 falls at about 0.296 of the 1120
        // ms, roughly 332 ms in, where X peaks at 1.100 and Y dips to 0.900.
        float scaleTimes[] = new float[28];
        for (int i = 0; i < scaleTimes.length; ++i) {
            scaleTimes[i] = i / 27.0f;
        }
        // X and Y move in opposite directions: wide and flat first, then narrow and tall, then
        // both settle back to 1.
        float scaleXValues[] = new float[] {
                1.000f, 1.004f, 1.016f, 1.032f, 1.050f, 1.068f, 1.084f, 1.096f, 1.100f,
                1.064f, 0.996f, 0.960f, 0.963f, 0.972f, 0.984f, 0.996f, 1.008f, 1.017f,
                1.020f, 1.019f, 1.017f, 1.015f, 1.012f, 1.008f, 1.005f, 1.003f, 1.001f, 1.000f
        };
        float scaleYValues[] = new float[] {
                1.000f, 0.996f, 0.984f, 0.968f, 0.950f, 0.932f, 0.916f, 0.904f, 0.900f,
                0.939f, 1.011f, 1.050f, 1.046f, 1.036f, 1.022f, 1.008f, 0.994f, 0.984f,
                0.980f, 0.981f, 0.983f, 0.985f, 0.988f, 0.992f, 0.995f, 0.997f, 0.999f, 1.000f
        };
        Keyframe kfX[] = new Keyframe[scaleTimes.length];
        Keyframe kfY[] = new Keyframe[scaleTimes.length];
        for (int i = 0; i < kfX.length; ++i) {
            kfX[i] = Keyframe.ofFloat(scaleTimes[i], scaleXValues[i]);
            kfY[i] = Keyframe.ofFloat(scaleTimes[i], scaleYValues[i]);
        }
        PropertyValuesHolder haldeX = PropertyValuesHolder.ofKeyframe(View.SCALE_X, kfX);
        PropertyValuesHolder haldeY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, kfY);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, haldeX, haldeY);
        animator.setDuration(1120);
        animator.setInterpolator(new LinearInterpolator());
        return animator;
    }

    private Animator createAppearAnimator(final View view) {
        // Alpha and scale stay 0 until 1/6 of the 480 ms (80 ms) and reach full alpha at 5/6 (400
        // ms). Scale overshoots to 1.06 at that point and settles to 1 by the end, since only
        // alpha skips the overshoot keyframe.
        Keyframe kf0 = Keyframe.ofFloat(0f, 0f);
        Keyframe  kf1 = Keyframe.ofFloat(0.16666667f, 0f);
        Keyframe  kf2 = Keyframe.ofFloat(0.8333333f, 1.06f);
        Keyframe  alphaKf2 = Keyframe.ofFloat(0.8333333f, 1f);
        Keyframe  kf3 = Keyframe.ofFloat(1f, 1f);
        PropertyValuesHolder alpha =
                PropertyValuesHolder.ofKeyframe(View.ALPHA, kf0, kf1, alphaKf2, kf3);
        PropertyValuesHolder scaleX =
                PropertyValuesHolder.ofKeyframe(View.SCALE_X, kf0, kf1, kf2, kf3);
        PropertyValuesHolder scaleY =
                PropertyValuesHolder.ofKeyframe(View.SCALE_Y, kf0, kf1, kf2, kf3);
        final ObjectAnimator appearAnim =
                ObjectAnimator.ofPropertyValuesHolder(view, alpha, scaleX, scaleY);
        appearAnim.setDuration(480);
        appearAnim.addListener(new AnimatorListenerAdapter() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Scaling from the bottom centre makes the avatar grow upward from its base.
                view.setPivotX(view.getWidth() / 2.0f);
                view.setPivotY(view.getHeight());
            }
        });
        return appearAnim;
    }
}
