/*
 * An ImageView that shows a request icon as its background and runs a loading animation from
 * creation. Making it visible restarts the animation, and any other visibility clears it.
 */
package com.nd.sdp.android.ndpayment.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

public class PaymentLoadingView extends ImageView{

    private Animation animation;
	
	public PaymentLoadingView(Context context) {
		super(context);
		init(context);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public PaymentLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public PaymentLoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context){
		setBackgroundResource(R.drawable.payment_pay_for_another_icon_request);
        animation = AnimationUtils.loadAnimation(context, R.anim.payment_loading_anim); 
        startAnimation(animation); 
	}
	
	/**
	 * Swaps only the background drawable and leaves the animation as it is.
	 */
	public void setLoadingIcon(int resid){
		setBackgroundResource(resid);
	}

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Restarting on each change to VISIBLE means a view hidden and shown again resumes
        // spinning.
        if(visibility==VISIBLE){
            startAnimation(animation);
        }else{
            this.setAnimation(null);
        }
    }
}
