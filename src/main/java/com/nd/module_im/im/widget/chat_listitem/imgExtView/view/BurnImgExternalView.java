/*
 * Shows a blurred full-screen cover over a burn-after-reading image inside a gallery pager, and
 * closes the pager when the countdown runs out. For peer-to-peer conversations, bind subscribes to
 * the message burner's remaining-time stream, which is produced on an IO thread and delivered on
 * the main thread into the countdown text. bind then loads the image, blurred, into the cover.
 * Only after the load finishes does showTimer reveal the countdown, start the burner's timing and
 * install the press-and-hold touch handling. The enclosing GalleryPager is found by walking up the
 * parents and then cached, and release cancels the stream and recycles the shown bitmap.
 */
package com.nd.module_im.im.widget.chat_listitem.imgExtView.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.nd.android.gaussianblur.RxBlur;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.utils.AnimateUtils;
import com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager.GalleryPager;
import com.nd.sdp.android.common.ui.gallery.pagerloader.utils.DecorUtils;
import com.velsavan.android.monet.core.LoadException;
import com.velsavan.android.monet.core.LoadListener;
import com.velsavan.android.monet.core.LoadResult;
import com.velsavan.android.monet.core.transformation.Transformation;
import com.velsavan.android.monet.wrapper.Monet;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversation_P2P;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class BurnImgExternalView extends RelativeLayout {

    /**
     * Holds the blurred picture; it is hidden while a finger is down and restored after a long
     * hold.
     */
    private ImageView imageView;
    /**
     * Cached ancestor pager, filled lazily by getGalleryPager and never cleared in this class.
     */
    private GalleryPager galleryPager;
    private TextView timeText;
    /**
     * Remaining-time stream; each bind cancels the previous one before replacing it.
     */
    private Subscription subscription;
    private String conversationId;
    private IConversation conversation;

    public BurnImgExternalView(Context context) {
        this(context, null);
    }

    public BurnImgExternalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain here, so initViews runs exactly once per instance.
     */
    public BurnImgExternalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.im_chat_view_burn_picture_override, this);
        imageView = (ImageView) findViewById(R.id.burn_picture_override_image);
        timeText = (TextView) findViewById(R.id.burn_picture_override_time_text);
        DecorUtils.marginForStatusBar(timeText);
        DecorUtils.marginForStatusBar(findViewById(R.id.tv_hold_to_review));
        // The whole view and its timer start hidden; loadImage shows the view only for a non-null
        // uri, and the timer appears only after a successful load.
        timeText.setVisibility(View.GONE);
        setVisibility(GONE);
    }

    /**
     * Non-P2P conversations get no countdown at all; with a null uri the countdown is still
     * subscribed but the view stays hidden.
     */
    public void bind(String conversationId, String sessionId, Uri uri) {
        this.conversationId = conversationId;
        conversation = _IMManager.instance.getConversation(sessionId);

        if (conversation instanceof IConversation_P2P) {
            // Without this, re-binding would leave two streams writing into the same timer text.
            if (subscription != null) {
                subscription.unsubscribe();
            }
            subscription = ((IConversation_P2P) conversation).getMessageBurner()
                .getRemainTimeObservable(this.conversationId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer remainTime) {
                        // Each non-null value is displayed; a value of 0 or less also exits the
                        // pager, e.g. 3, 2, 1, 0 shows each number and exits on 0. With no pager
                        // ancestor the text updates but nothing exits.
                        if (remainTime != null) {
                            timeText.setText(String.valueOf(remainTime));
                            GalleryPager pager = getGalleryPager();
                            if(remainTime <= 0 && pager != null) {
                                pager.exit();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
        }

        loadImage(uri);
    }

    private void loadImage(Uri uri) {
        if (uri != null) {
            setVisibility(VISIBLE);
            Monet.with(getContext())
                .load(uri.toString())
                .transformation(new Transformation() {

                    @Override
                    public Bitmap transform(Bitmap in, Bitmap out, int outWidth, int outHeight) {
                        // Blurs the decoded output bitmap with radius 20; if RxBlur gives no
                        // observable, a placeholder drawable is decoded instead.
                        Observable<Bitmap> bitmapObservable = RxBlur.create(out, 20);
                        if (bitmapObservable == null) {
                            return BitmapFactory.decodeResource(BurnImgExternalView.this.getResources(), R.drawable.general_picture_normal);
                        }
                        // Blocks the transformation's thread until the blur emits its first
                        // bitmap.
                        return bitmapObservable.toBlocking().first();
                    }
                })
                .listener(new LoadListener() {
                    @Override
                    public void onProgress(long downloadedBytes, long totalBytes) {
                    }

                    @Override
                    public void onFinish(LoadResult result) {
                        // onException does nothing, so a failed load never shows the timer or
                        // starts burning.
                        showTimer();
                    }

                    @Override
                    public void onException(LoadException e) {
                    }
                })
                .into(imageView);
        }
    }

    private void showTimer() {
        timeText.setVisibility(VISIBLE);
        AnimateUtils.fadeInView(timeText);

        // Timing starts here rather than in bind, so the countdown begins only once the picture is
        // on screen.
        if (conversation instanceof IConversation_P2P) {
            ((IConversation_P2P) conversation).getMessageBurner().startTiming(conversationId);
        }

        // The touch handler looks the pager up on each event and skips it while the view is not
        // inside a GalleryPager.
        imageView.setOnTouchListener(new View.OnTouchListener() {
            // Time of the latest ACTION_DOWN, kept per listener instance.
            long downTime = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downTime = System.currentTimeMillis();
                        imageView.setVisibility(INVISIBLE);
                        if (getGalleryPager() != null) {
                            // Stops the ViewPager from taking the gesture as a swipe while the
                            // image is held.
                            getGalleryPager().getViewPager().requestDisallowInterceptTouchEvent(true);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (getGalleryPager() != null) {
                            getGalleryPager().getViewPager().requestDisallowInterceptTouchEvent(false);
                        }
                        long mUpTime = System.currentTimeMillis();
                        long dt = mUpTime - downTime;
                        // A press shorter than 500 ms closes the pager, e.g. down at 1000 and up
                        // at 1300; one held 800 ms brings the cover back instead.
                        if (dt < 500) {
                            GalleryPager galleryPager = getGalleryPager();
                            if (galleryPager != null) {
                                galleryPager.exit();
                            }
                        } else {
                            if (imageView != null) {
                                imageView.setVisibility(VISIBLE);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    default:

                        break;
                }
                // Consuming every event, including ACTION_DOWN, is what makes the later ACTION_UP
                // arrive here.
                return true;
            }
        });
    }

    /**
     * Only changes visibility; the countdown stream and burner timing keep running.
     */
    public void hide() {
        setVisibility(View.GONE);
    }

    /**
     * Walks from the direct parent upward and caches the first GalleryPager found; when none
     * exists it returns null and searches again on the next call.
     */
    private GalleryPager getGalleryPager() {
        if (galleryPager == null) {
            ViewParent ancestor = null;
            while (galleryPager == null) {
                if (ancestor == null) {
                    ancestor = getParent();
                } else {
                    ancestor = ancestor.getParent();
                }
                if (ancestor == null) {
                    break;
                }

                if (ancestor instanceof GalleryPager) {
                    galleryPager = (GalleryPager) ancestor;
                }
            }

        }

        return galleryPager;
    }

    /**
     * A drawable that is not a BitmapDrawable throws ClassCastException, which the catch below
     * prints.
     */
    public void release() {
        if (subscription != null) {
            subscription.unsubscribe();
        }

        try {
            Drawable drawable = imageView.getDrawable();
            if (drawable != null) {
                ((BitmapDrawable) drawable).getBitmap().recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
