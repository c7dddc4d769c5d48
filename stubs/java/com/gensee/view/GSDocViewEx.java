package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.gensee.doc.OnDocViewEventListener;
import com.gensee.pdu.IGSDocView;

/**
 * Stand-in for the Gensee live and recorded-class SDK (its rooms, players and document views;
 * served by no registry): the view a room's shared document shows in. No document renderer stands behind it: it
 * shows its background, keeps its show mode and tells its listener of taps.
 */
public class GSDocViewEx extends FrameLayout implements IGSDocView {

    public interface OnPageOpenListener {
        void onPageOpenFileFailure(int docId);

        void onPageOpenComplete(int docId, int page);
    }

    private int mShowMode;
    private OnDocViewEventListener mDocViewEventListener;
    private OnPageOpenListener mPageOpenListener;
    private final GestureDetector mGestureDetector;

    public GSDocViewEx(Context context) {
        this(context, null);
    }

    public GSDocViewEx(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GSDocViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return mDocViewEventListener != null && mDocViewEventListener.onSingleClicked(GSDocViewEx.this);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return mDocViewEventListener != null && mDocViewEventListener.onDoubleClicked(GSDocViewEx.this);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }

    public void setOnDocViewClickedListener(OnDocViewEventListener listener) {
        mDocViewEventListener = listener;
    }

    public void setOnPageOpenListener(OnPageOpenListener listener) {
        mPageOpenListener = listener;
    }

    public void showFillView() {
        mShowMode = 1;
    }

    public void showAdaptView() {
        mShowMode = 0;
    }

    @Override
    public int getShowMode() {
        return mShowMode;
    }

    /** The document draws in a window of its own in the SDK; here the view draws in its parent's. */
    public void setZOrderOnTop(boolean onTop) {
    }

    public void setZOrderMediaOverlay(boolean isMediaOverlay) {
    }
}
