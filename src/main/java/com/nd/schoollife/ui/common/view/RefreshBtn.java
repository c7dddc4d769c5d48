/*
 * Clickable layout wrapping an inflated refresh icon that spins while a refresh runs. A click asks
 * the registered listener whether to spin; if it returns true, the icon rotates until stopRoting
 * clears the animation, resets the image matrix and clears isRoting. While isRoting is set, clicks
 * and further refreshingImpl calls do nothing.
 */
package com.nd.schoollife.ui.common.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

public class RefreshBtn extends RelativeLayout {
	
	/**
	 * Each repeat turns the icon -720 degrees, two counterclockwise turns, in 1200 ms, so one turn
	 * takes 600 ms; the linear interpolator keeps that speed across repeats.
	 */
	static final int ROTATION_ANIMATION_DURATION = 1200;
	static final Interpolator ANIMATION_INTERPOLATOR = new LinearInterpolator();

	
	private ImageView mImageView;
	private final Matrix mHeaderImageMatrix;
	private final Animation mRotateAnimation;
	private boolean isRoting = false;
	private Context mContext;
	public RefreshBtn(Context context) {
		this(context, null);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public RefreshBtn(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RefreshBtn(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		// initView must come first because it assigns mImageView, which the next lines use.
		initView();
		// MATRIX scale type makes the view draw through mHeaderImageMatrix, which
		// resetImageRotation sets back to identity.
		mImageView.setScaleType(ImageView.ScaleType.MATRIX);
		mHeaderImageMatrix = new Matrix();
		mImageView.setImageMatrix(mHeaderImageMatrix);

		// Pivots at half the view's own width and height, so the icon spins about its centre.
		mRotateAnimation = new RotateAnimation(0, -720, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		mRotateAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
		mRotateAnimation.setDuration(ROTATION_ANIMATION_DURATION);
		mRotateAnimation.setRepeatCount(Animation.INFINITE);
		mRotateAnimation.setRepeatMode(Animation.RESTART);
	}

	public boolean isRoting() {
		return isRoting;
	}
	
	/**
	 * click listener 
	 *
	 */
	public interface RefreshBtnOnClickListener {
		/**
		 * @return whether need to set image rotate
		 */
		public boolean onRefreshOnClick(RefreshBtn refreshBtn);
	}
	
	private RefreshBtnOnClickListener mOnClickListener;
	
	/**
	 * set refresh btn click listener
	 * @param onClickListener
	 */
	public void setRefreshOnClickListener(RefreshBtnOnClickListener onClickListener) {
		mOnClickListener = onClickListener;
	}
	
	private void initView() {
		// Inflated without a parent, so the root's XML layout params are dropped and addView gives
		// it default ones.
		View view = LayoutInflater.from(mContext).inflate(R.layout.forum_refresh_btn, null);
		mImageView = (ImageView) view.findViewById(R.id.iv_refresh);
		
		setGravity(Gravity.CENTER);
		setClickable(true);
		addView(view);
		
		setOnClickListener(new OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View v) {
				// Clicks do nothing when no listener is set or while already spinning.
				if (mOnClickListener != null && !isRoting ) {
					if (mOnClickListener.onRefreshOnClick(RefreshBtn.this)) {
						refreshingImpl();
					}
				}
			}
		});
	}
	
	public void refreshingImpl() {
		if (!isRoting) {
			isRoting = true;
			mImageView.startAnimation(mRotateAnimation);
		}
	}
	
	/**
	 * The animation repeats forever, so the icon stops only when this is called.
	 */
	public void stopRoting() {
		mImageView.clearAnimation();
		resetImageRotation();
		isRoting = false;
	}
	
	private void resetImageRotation() {
		if (null != mHeaderImageMatrix) {
			mHeaderImageMatrix.reset();
			mImageView.setImageMatrix(mHeaderImageMatrix);
		}
	}
}
