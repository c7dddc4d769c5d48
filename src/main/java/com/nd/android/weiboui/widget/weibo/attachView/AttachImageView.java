/*
 * Shows one image attachment in a relative layout. The child views are inflated once at
 * construction and rebound on each setAttachInfo call. That call picks the image URI from the
 * display options, sizes and scales the image view, toggles the delete button and GIF flag, starts
 * the load through the shared ImageLoader, and builds a SecretCoverController to drive the cover
 * view and secret checkbox. Taps on the view and the delete button go to the AttachActionListener.
 * setMicroblogInfo must come before setAttachInfo, because the microblog is handed to the
 * controller only at bind time.
 */
package com.nd.android.weiboui.widget.weibo.attachView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nd.android.weibo.bean.microblog.MicroblogVisibility;
import com.nd.android.weiboui.activity.MicroblogComposeActivity;
import com.nd.android.weiboui.bean.AttachInfo;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.utils.common.BitmapFileSaver;
import com.nd.android.weiboui.widget.weibo.SecretCoverView;
import com.nd.android.weiboui.widget.weibo.attachView.AttachViewCreator.AttachActionListener;
import com.nd.android.weiboui.widget.weibo.attachView.AttachViewCreator.AttachActionReceiver;
import com.nd.android.weiboui.widget.weibo.attachView.AttachViewCreator.AttachDisplayOptions;
import com.nd.android.weiboui.widget.weibo.attachView.AttachViewCreator.MicroblogBindable;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.weibo.WeiboConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 附件：图片
 */
public class AttachImageView extends RelativeLayout implements
		View.OnClickListener, AttachActionReceiver, MicroblogBindable {
	protected AttachInfo attachInfo;
	protected ImageView imageView;
	protected ImageView flagView;
	protected AttachDisplayOptions viewConfig;
	protected AttachActionListener actionListener;
	protected ImageButton deleteButton;

	/**
	 * Rebuilt on every two-argument setAttachInfo call, so it always holds the cover state for the
	 * attachment bound last.
	 */
	protected SecretCoverController mediaHandler;
	protected CheckBox secretCheckBox;
	protected SecretCoverView coverView;
	/**
	 * Pixel offset read from weibo_margin_xsmall, used as the top margin when the options ask for
	 * withTopMargin.
	 */
	protected int margin;

	protected MicroblogVisibility visibility;
	protected MicroblogInfoExt microblogInfo;

	public AttachImageView(Context context) {
		this(context, null);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public AttachImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AttachImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	protected void initView(Context context) {
		inflate(getContext(), R.layout.weibo_view_attch_image, this);
		coverView = (SecretCoverView) findViewById(R.id.view_coverage);
		imageView = (ImageView) findViewById(R.id.ivContent);
		flagView = (ImageView) findViewById(R.id.ivFlag);
		deleteButton = (ImageButton) findViewById(R.id.ibDelete);
		secretCheckBox = (CheckBox) findViewById(R.id.iv_secret);
		setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		margin = context
				.getResources()
				.getDimensionPixelOffset(
						R.dimen.weibo_margin_xsmall);
	}

	@Override
	public void setMicroblogInfo(MicroblogInfoExt microblogInfo) {
		this.microblogInfo = microblogInfo;
	}

	@Override
	public void setAttachInfo(AttachInfo attachInfo,
			AttachDisplayOptions attachViewConfig) {
		// A null attachment or null options returns at once, leaving the view and its earlier
		// binding untouched.
		if (attachInfo == null || attachViewConfig == null) {
			return;
		}

		this.attachInfo = attachInfo;
		viewConfig = attachViewConfig;
		String imageUri = "";

		if (this.viewConfig.showMask || this.viewConfig.clickable) {
			imageUri = "file://" + attachInfo.getUri();
		} else if (this.viewConfig.showProgress) {
			if (attachViewConfig.showDelete) {
				imageUri = attachInfo.getImageOriginal();
			} else {
				imageUri = attachInfo.getImageThumbUrlWithJpg();
			}
		} else {
			imageUri = attachInfo.getImageThumbUrlWithJpg();
		}

		// The delete button follows showMask alone; showDelete only affects which URI was chosen
		// above.
		deleteButton
				.setVisibility(this.viewConfig.showMask ? View.VISIBLE : View.GONE);
		// The tag keeps the URI chosen for this bind on the image view itself.
		imageView.setTag(imageUri);

		// Only positive values override the inflated width and height; zero or less keeps the
		// layout's own size.
		if (this.viewConfig.startX > 0) {
			imageView.getLayoutParams().width = attachViewConfig.startX;
		}
		if (this.viewConfig.startY > 0) {
			imageView.getLayoutParams().height = attachViewConfig.startY;
		}

		if (this.viewConfig.scaleType != null) {
			imageView.setScaleType(attachViewConfig.scaleType);
		} else {
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		
		// Replaces this view's own layout params, so params set by a parent are dropped. The view
		// becomes full width and wrap-content high, with margin on top only.
		if(this.viewConfig.withTopMargin){
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			lp.setMargins(0, margin, 0, 0);
			setLayoutParams(lp);
		}
		// New params replace the image view's old ones, so any width or height written from startX
		// or startY just above is discarded when matchParent is also set.
		if (this.viewConfig.matchParent) {
			LayoutParams lp = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			imageView.setLayoutParams(lp);
		}

		AttachInfo localhInfo = attachInfo;
		boolean isGif = BitmapFileSaver.isGif(localhInfo.imageExt,localhInfo.getUri());
		if (isGif) {
			flagView.setVisibility(View.VISIBLE);
		} else {
			flagView.setVisibility(View.GONE);
		}

		ImageLoader.getInstance().displayImage(imageUri, imageView,
				WeiboConfig.getImageOptions());

		visibility = attachInfo.getMicroblogVisibility();
		// The controller receives whatever setMicroblogInfo last stored, which is null if it was
		// never called.
		mediaHandler = new SecretCoverController(coverView, secretCheckBox, imageView, visibility, microblogInfo, attachInfo, getContext());
		mediaHandler.refreshState();
	}

	@Override
	public void onClick(View v) {
		if (actionListener != null) {
			int id = v.getId();
			// A view with no id (View.NO_ID) is treated as a tap on the whole attachment, and
			// onViewClicked runs only when the listener returns false. With no listener set,
			// neither tap does anything.
			if (id == -1) {
				if (!actionListener.onAttachClick(this, attachInfo)) {
					onViewClicked();
				}
			} else if (id == R.id.ibDelete) {
				actionListener.onDeleteClick(attachInfo);
			}
		}
	}

	@Override
	public void setAttachActionListener(AttachActionListener attachActionListener) {
		actionListener = attachActionListener;
	}

	public void onViewClicked() {
	}

	public AttachInfo getAttachInfo() {
		return attachInfo;
	}
	
	/**
	 * Only swaps the stored attachment: nothing is reloaded or redrawn, but later clicks report
	 * the new object.
	 */
	public void setAttachInfo(AttachInfo mAttachInfo) {
		attachInfo = mAttachInfo;
	}
	
	@Override
	public void setOnLockCbCheckdListener(
			CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
		// The checkbox is tagged with SECRET_CHECKBOX_TAG before the listener is attached, so the
		// listener sees that tag on the view it receives.
		secretCheckBox.setTag(MicroblogComposeActivity.SECRET_CHECKBOX_TAG);
		secretCheckBox
				.setOnCheckedChangeListener(onCheckedChangeListener);
	}
}
