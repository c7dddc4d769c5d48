/*
 * Renders a bless chat message as a bubble and can play a pulse animation on it. The chat list
 * gets the view from createView, which returns the instance itself; onBindData then rebuilds the
 * children from a layout chosen by who sent the message and fills in the title and thumbnail from
 * the message's parsed XML. The message saved during binding is also read by the long-click menu,
 * the click handler and animator, so those need a prior bind. A click hands the message and this
 * view to BlessAnimDialog, and getImgLocation and getImgScale report the thumbnail's screen center
 * and relative width.
 */
package com.nd.module_bless_msg_plugin.sdk.msg.inject_view.bubble;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.im.extend.factory.ChatListLongClickMenuFactory;
import com.nd.android.im.extend.factory.ChatListLongClickMenuType;
import com.nd.android.im.extend.interfaces.view.IChatListLongClickMenu;
import com.nd.android.im.extend.interfaces.view.ISubView;
import com.nd.app.factory.tbdx.R;
import com.nd.module_bless_msg_plugin.sdk.msg.model.BlessInfo;
import com.nd.module_bless_msg_plugin.sdk.utils.CommonUtils;
import com.nd.module_bless_msg_plugin.sdk.utils.ImageUtils;
import com.nd.module_bless_msg_plugin.ui.widget.BlessAnimDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class BlessBubbleView extends FrameLayout implements ISubView {

    private static final String TAG = "BlessBubbleView";

    private static int maxWidth;
    private TextView mTvMsg;
    private ImageView mImgRight;
    private View mContainer;
    private BlessInfo mBlessInfo;
    /**
     * Set by onBindData. getSupportLongClickMenu and animator dereference it without a null check,
     * so each needs a bound message first.
     */
    private ISDPMessage mMessage;

    public BlessBubbleView(Context context) {
        super(context);
        init(context);
    }

    public BlessBubbleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BlessBubbleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

    }

    @Override
    public void onRecycle() {

    }

    /**
     * Ignores isFromSelf because setupViews later picks the sender-specific layout from the bound
     * message itself.
     */
    @Override
    public View createView(Context context, boolean isFromSelf) {
        return this;
    }

    @Override
    public void onBindData(ISDPMessage message) {
        if (message != null) {
            setTag(message);
            mMessage = message;
            // The children are rebuilt on every bind, so mTvMsg and mImgRight point into the new
            // layout before they are filled. A reused view bound to a message from the other side
            // switches layouts this way.
            Context context = getContext();
            //重新加载layout
            setupViews(context, message);
            // A null result, from a missing bless tag or unreadable XML, leaves the default text
            // and image of the freshly inflated layout in place.
            mBlessInfo = BlessInfo.createFromXml(message.getRawMessage());
            if (mBlessInfo != null) {
                if (mTvMsg != null) {
                    mTvMsg.setText(mBlessInfo.getTitle());
                }
                if (mImgRight != null) {
                    // The thumbnail's dentry id becomes an image URL at the THUMB_SIZE_POP size,
                    // which ImageUtils then loads into mImgRight.
                    String url = CommonUtils.getCsImageUrl(mBlessInfo.getThumb_img_dentry_id(), CommonUtils.THUMB_SIZE_POP);
                    ImageUtils.loadImage(context, url, mImgRight);
                }
            }
        }
    }

    /**
     * Discards the previous children and inflates the self or other layout directly into this
     * view. Because inflate attaches to this, the returned view is this FrameLayout, so the
     * lookups search only the new children. A null message leaves the view empty.
     */
    private void setupViews(Context context, ISDPMessage message) {
        removeAllViews();
        if (message != null) {
            View view = inflate(context, message.isFromSelf() ? R.layout.im_bless_msg_plugin_bubble_self : R.layout.im_bless_msg_plugin_bubble_other, this);
            mTvMsg = (TextView) view.findViewById(R.id.tv_msg);
            mImgRight = (ImageView) view.findViewById(R.id.img_right);
            mContainer = view.findViewById(R.id.container);
            requestLayout();
        }
    }

    /**
     * Pulses the popup view. For 300 ms the popup scales 1 → 0.9 → 1.05 while a copy of its
     * background grows to 1.28 and fades from opaque to transparent. Then the copy is removed and
     * the popup settles from 1.05 back to 1 in 90 ms, 390 ms in all. Does nothing if the current
     * layout has no popup view.
     */
    public void animator() {
        final View root = findViewById(R.id.popup);
        final View vBG = findViewById(R.id.bg);
        final ViewGroup vConatiner = (ViewGroup) findViewById(R.id.container);

        if (root != null) {
            // Posted with zero delay, so the body runs later from the message queue rather than
            // inside this call, and the popup's width and height are read at that time.
            root.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final View bgView = new View(getContext());
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(root.getWidth(), root.getHeight());
                    bgView.setLayoutParams(params);
                    bgView.setBackgroundDrawable(vBG.getBackground());
                    // The copy goes into the container's great-grandparent. If that ancestor chain
                    // is not attached yet, the whole animation is skipped.
                    if (vConatiner.getParent() == null ||
                            vConatiner.getParent().getParent() == null ||
                            vConatiner.getParent().getParent().getParent() == null) {
                        return;
                    }

                    final ViewGroup viewGroup = (ViewGroup) vConatiner.getParent().getParent().getParent();
                    int mViewX = 0;
                    int mViewY = 0;
                    // The grandparent's layout params must be RelativeLayout.LayoutParams. Its
                    // position is read from their private mTop and mLeft fields by reflection. If
                    // a field is missing or inaccessible, the trace is printed and that coordinate
                    // stays 0.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ((ViewGroup) vConatiner.getParent().getParent()).getLayoutParams();
                    try {
                        Field mTopField = RelativeLayout.LayoutParams.class.getDeclaredField("mTop");
                        mTopField.setAccessible(true);
                        mViewY = (int) mTopField.get(layoutParams);
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    // For the user's own messages, X is the popup's own X. For other messages, X
                    // is the grandparent's left edge taken from its layout params. Y is the
                    // grandparent's top in both cases.
                    if (mMessage.isFromSelf()) {
                        mViewX = (int) root.getX();
                    } else {
                        try {
                            Field mLeftField = RelativeLayout.LayoutParams.class.getDeclaredField("mLeft");
                            mLeftField.setAccessible(true);
                            mViewX = (int) mLeftField.get(layoutParams);
                        } catch (NoSuchFieldException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                    bgView.setX(mViewX);
                    bgView.setY(mViewY);
                    // Inserted at index 0 so it draws beneath the existing children of that
                    // ancestor.
                    viewGroup.addView(bgView, 0);

                    ValueAnimator scaleBGLayout = ValueAnimator.ofFloat(1f, 1.28f);
                    scaleBGLayout.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float val = (float) animation.getAnimatedValue();
                            bgView.setScaleY(val);
                            bgView.setScaleX(val);
                        }
                    });
                    ValueAnimator alphaBG = ValueAnimator.ofFloat(1f, 0f);
                    alphaBG.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            bgView.setAlpha((float) animation.getAnimatedValue());
                        }
                    });

                    ValueAnimator scaleLayout = ValueAnimator.ofFloat(1f, 0.9f, 1.05f);
                    scaleLayout.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float val = (float) animation.getAnimatedValue();
                            root.setScaleX(val);
                            root.setScaleY(val);
                        }
                    });

                    // All three animators share the 300 ms. The three values of scaleLayout sit at
                    // fractions 0, 0.5 and 1, so the popup reaches 0.9 at 150 ms and 1.05 at the
                    // end.
                    AnimatorSet set = new AnimatorSet();
                    set.playTogether(alphaBG, scaleBGLayout, scaleLayout);
                    set.setDuration(300);
                    set.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // The copy is removed before the 90 ms settle begins. The settle
                            // starts at 1.05, the last value of scaleLayout, so the popup does not
                            // jump.
                            viewGroup.removeView(bgView);

                            ValueAnimator scaleAnimator = ValueAnimator.ofFloat(1.05f, 1f);
                            scaleAnimator.setDuration(90);
                            scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    float val = (float) animation.getAnimatedValue();
                                    root.setScaleX(val);
                                    root.setScaleY(val);
                                }
                            });
                            scaleAnimator.start();
                        }
                    });
                    set.start();
                }
            }, 0);
        }
    }


    /**
     * Delete is always offered, and recall is added only for the user's own message, so the list
     * has one or two entries.
     */
    @Override
    public List<IChatListLongClickMenu> getSupportLongClickMenu() {
        List<IChatListLongClickMenu> menus = new ArrayList<IChatListLongClickMenu>();
        IChatListLongClickMenu del = ChatListLongClickMenuFactory.getInstance()
                .getMenu(ChatListLongClickMenuType.DELETE);
        menus.add(del);

        if (mMessage.isFromSelf()) {
            IChatListLongClickMenu recall = ChatListLongClickMenuFactory.getInstance()
                    .getMenu(ChatListLongClickMenuType.RECALL);
            menus.add(recall);
        }
        return menus;
    }

    @Override
    public OnClickListener getClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                // mMessage is read inside onClick rather than captured when the listener is built,
                // so a click uses whichever message is bound at that moment.
                BlessAnimDialog.show(mMessage, true, BlessBubbleView.this);
            }
        };
    }

    /**
     * Returns the thumbnail's center in screen coordinates. With its top-left at (100, 200) and a
     * size of 80 x 60, the result is (140, 230). Without an image view it returns (0, 0).
     */
    public int[] getImgLocation() {
        int[] loc = new int[2];
        if (mImgRight != null) {
            mImgRight.getLocationOnScreen(loc);
            loc[0] += mImgRight.getWidth() / 2;
            loc[1] += mImgRight.getHeight() / 2;
        }
        return loc;
    }

    /**
     * Ratio of the thumbnail's current width to the given width, for example 80 / 320 = 0.25, or 1
     * when there is no image view. A width of 0 gives Infinity from the float division (NaN if the
     * image width is also 0) rather than an exception.
     */
    public float getImgScale(int width) {
        return mImgRight != null ? ((1.0f * mImgRight.getWidth()) / width) : 1f;
    }

}
