/*
 * Wraps one WheelView in a FrameLayout, sizes it to fill the frame and hands it a content padding
 * read from XML attributes. Every public method forwards to that inner wheel, and touch events on
 * the frame go straight to it.
 */
package com.nd.social.wheelview.wheel;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.social.wheelview.wheel.adapter.WheelViewAdapter;
import com.nd.social.wheelview.wheel.listener.OnWheelChangedListener;

import com.nd.app.factory.tbdx.R;

public class PadddingWheelView extends FrameLayout {
    private WheelView mWheelView;
    /**
     * Pixel size from the layout attributes. It stays 0 when the view is built in code or the
     * attribute is absent, and it is applied only once, in init.
     */
    private int contentPadding;

    public PadddingWheelView(Context context) {
        super(context);
        init(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public PadddingWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PadddingWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Every constructor calls this, so mWheelView exists before any forwarding method can run. The
     * padding is read first so that setContentPadding receives it.
     */
    private void init(Context context,AttributeSet attrs) {
        if(attrs!=null){
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.wheel_common_attr);
            // index 6 of wheel_common_attr holds the content padding
            contentPadding = typedArray.getDimensionPixelSize(6,0);
            // The TypedArray goes back to the framework here and must not be read afterwards.
            typedArray.recycle();
        }

        mWheelView=new WheelView(context);
        mWheelView.setContentPadding(contentPadding);
        // MATCH_PARENT on both axes lets the wheel cover the whole frame.
        FrameLayout.LayoutParams layoutParams=new LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT
                ,FrameLayout.LayoutParams.MATCH_PARENT);
        addView(mWheelView,layoutParams);
    }

    public void setCurrentItem(int index){
        mWheelView.setCurrentItem(index);
    }

    public void setCurrentItem(int index, boolean animated){
        mWheelView.setCurrentItem(index, animated);
    }

    public void setViewAdapter(WheelViewAdapter wheelViewAdapter){
        mWheelView.setViewAdapter(wheelViewAdapter);
    }

    public int getCurrentItem() {
        return mWheelView.getCurrentItem();
    }

    public WheelViewAdapter getViewAdapter() {
        return mWheelView.getViewAdapter();
    }

    public void addChangingListener(OnWheelChangedListener listener){
        mWheelView.addChangingListener(listener);
    }

    public void removeAllListener(){
        mWheelView.removeAllListener();
    }

    /**
     * Returns the wheel's result, so the frame's own View touch handling is bypassed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mWheelView.onTouchEvent(event);
    }
}
