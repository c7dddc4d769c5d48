/*
 * Base RelativeLayout for one attachment tile. Every constructor funnels into the three-argument
 * one, which stores the context, adds a square image view, lets the subclass build the rest in
 * initLayout, and then makes the tile its own click listener. Clicks are passed to the
 * AttachActionListener set by the creator. Concrete subclasses must supply setAttachInfo, which
 * the abstract class leaves open.
 */
package com.nd.android.weiboui.widget.weibo.attachView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nd.android.weiboui.bean.AttachInfo;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.widget.weibo.attachView.AttachViewCreator.AttachActionListener;
import com.nd.android.weiboui.widget.weibo.attachView.AttachViewCreator.AttachActionReceiver;
import com.nd.android.weiboui.widget.weibo.attachView.AttachViewCreator.MicroblogBindable;
import com.nd.app.factory.tbdx.R;

/**
 * <pre>
 * 微博附件view的基类
 * <pre>
 */
public abstract class AttachView extends RelativeLayout implements View.OnClickListener,
		AttachActionReceiver,MicroblogBindable {

	protected Context context;
	protected AttachInfo attachInfo;
	protected ImageView imageView;
	protected int marginXSmall;
	protected AttachActionListener actionListener;
	protected MicroblogInfoExt microblogInfo;

	public AttachView(Context context) {
		this(context,null);
	}

	public AttachView(Context context, AttributeSet attrs) {
		this(context,attrs,0);
	}

	public AttachView(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		// initViews must run first so that the image view and its id already exist when a subclass
		// lays out its own children in initLayout.
		initViews();
		initLayout();
		setOnClickListener(this);
	}
	
	protected void initViews() {
		marginXSmall = context.getResources()
				.getDimensionPixelOffset(R.dimen.weibo_margin_xsmall);

		imageView = new ImageView(getContext());
		imageView.setId(R.id.attach_image_iv_content_id);
		int imageViewWidthHeight = getResources().getDimensionPixelSize(
				R.dimen.weibo_attach_image_view_width_height);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				imageViewWidthHeight, imageViewWidthHeight);
		imageView.setLayoutParams(lp);
		addView(imageView);
		
		
		// A view inflated with an android:id keeps that id, so only tiles built in code get this
		// default accessibility description.
		if(getId() == View.NO_ID){
			setContentDescription(context
					.getString(R.string.weibo_ac_image_item));
		}
	}

	/**
	 * 初始化布局
	 */
	protected abstract void initLayout();
	
	@Override
	public void setAttachActionListener(AttachActionListener listener) {
		this.actionListener = listener;
	}
	
	@Override
	public void setMicroblogInfo(MicroblogInfoExt microblogInfo) {
		this.microblogInfo=microblogInfo;
		
	}

	@Override
	public void onClick(View v) {
		if (actionListener == null) {
			return;
		}

		// The tile itself is matched by having no id, and a child with id ibDelete by the second
		// case. Clicks from any other id do nothing.
		switch (v.getId()) {

		case View.NO_ID:
			// Returning true from the listener consumes the click; otherwise the onAttachClicked
			// hook runs, which is empty here.
			if (!actionListener.onAttachClick(this, attachInfo)) {
				onAttachClicked();
			}

			break;
		case R.id.ibDelete:
			actionListener.onDeleteClick(attachInfo);
			break;
		}
	}
	
	

	public void onAttachClicked(){
		
	}

	@Override
	public void setOnLockCbCheckdListener(
			CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
		
	}

}
