/*
 * Shows a video attachment from an inflated layout with a thumbnail, play icon, size label,
 * loading indicator, delete button and secret cover. setAttachInfo sets the delete button's
 * visibility, tags and loads the thumbnail, fills the size label, ends any visible loading state,
 * starts the local path lookup, and refreshes a new SecretCoverController that gets no image view.
 * A tap on the view, a tap on the delete button and a long press each go to the action listener or
 * the save menu. setMicroblogInfo must come before setAttachInfo for the controller to get the
 * microblog.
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
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.weibo.bean.microblog.MicroblogVisibility;
import com.nd.android.weiboui.activity.MicroblogComposeActivity;
import com.nd.android.weiboui.bean.AttachInfo;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.utils.weibo.AttachUrlUtils;
import com.nd.android.weiboui.utils.weibo.WeiboViewUtils;
import com.nd.android.weiboui.widget.weibo.SecretCoverView;
import com.nd.android.weiboui.widget.weibo.attachView.AttachViewCreator.AttachActionListener;
import com.nd.android.weiboui.widget.weibo.attachView.AttachViewCreator.AttachActionReceiver;
import com.nd.android.weiboui.widget.weibo.attachView.AttachViewCreator.AttachDisplayOptions;
import com.nd.android.weiboui.widget.weibo.attachView.AttachViewCreator.MicroblogBindable;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.widget.NdLoading;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.weibo.WeiboConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 附件：视频
 */
public class AttachVideoView extends RelativeLayout implements View.OnClickListener,
		AttachActionReceiver, MicroblogBindable {

	private ImageView imageView;
	private ImageView playIcon;
	private ImageButton deleteButton;
	private TextView sizeText;
	private NdLoading loadingView;
	private AttachInfo attachInfo;
	private AttachDisplayOptions viewConfig;
	private AttachActionListener actionListener;

	private CheckBox secretCheckBox;
	private SecretCoverView coverView;
	
	private MicroblogVisibility visibility;
	private MicroblogInfoExt microblogInfo;

	public AttachVideoView(Context context) {
		this(context, null);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public AttachVideoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AttachVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		inflate(getContext(), R.layout.weibo_view_attch_video, this);
		imageView = (ImageView) findViewById(R.id.ivContent);
		playIcon = (ImageView) findViewById(R.id.ivPlay);
		deleteButton = (ImageButton) findViewById(R.id.ibDelete);
		sizeText = (TextView) findViewById(R.id.tv_vedio_size);
		loadingView = (NdLoading) findViewById(R.id.ndLoading);
		secretCheckBox = (CheckBox) findViewById(R.id.iv_secret);
		coverView = (SecretCoverView) findViewById(R.id.view_coverage);
		setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		setOnLongClickListener(new OnLongClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public boolean onLongClick(View view) {
				return showLongClickMenu();
			}
		});
	}

	@Override
	public void setMicroblogInfo(MicroblogInfoExt microblogInfo) {
		this.microblogInfo = microblogInfo;
	}
	
	@Override
	public void setAttachInfo(AttachInfo attachInfo,
			AttachDisplayOptions attachViewConfig) {
		// Null attachment or options leaves everything from the previous bind unchanged.
		if (attachInfo == null || attachViewConfig == null) {
			return;
		}

		this.attachInfo = attachInfo;
		viewConfig = attachViewConfig;

		// The delete button follows showMask only.
		if (viewConfig.showMask) {
			deleteButton.setVisibility(View.VISIBLE);
		} else {
			deleteButton.setVisibility(View.GONE);
		}

		// The tag holds the same display URL that loadThumbnail then loads.
		imageView.setTag(AttachUrlUtils
				.getVideoDisplayUrl(this.attachInfo, viewConfig));

		updateViews();

		// Captured in a final local so the async path result lands on the attachment bound now,
		// even after a rebind.
		final AttachInfo boundInfo = this.attachInfo;
		WeiboViewUtils.loadVideoPath(this.attachInfo.getUri(),
				new WeiboViewUtils.PathCallback() {
					{
						if (Boolean.FALSE) {
							System.out.println(Hack.class);
						}
					}

					@Override
					public void onResult(String localPath) {
						boundInfo
								.setAudioOrVideoLocalStorageUri(localPath);
					}
				});
		visibility = attachInfo.getMicroblogVisibility();
		// The image view argument is null here, so the controller works only with the cover and
		// checkbox for this video.
		SecretCoverController multiMediaViewHanlder = new SecretCoverController(coverView, secretCheckBox, null, visibility, microblogInfo, attachInfo, getContext());  
		multiMediaViewHanlder.refreshState();
	}

	@Override
	public void onClick(View v) {
		// The delete button is matched by id and the whole view by identity. Unlike the image
		// attachment views, onViewClicked also runs when no listener is set, as well as when the
		// listener returns false.
		if (v.getId() == R.id.ibDelete) {
			if (actionListener != null) {
				actionListener.onDeleteClick(attachInfo);
			}
		} else if (v == this) {
			if (actionListener == null
					|| !actionListener.onAttachClick(this, attachInfo)) {
				onViewClicked();
			}
		}
	}

	@Override
	public void setAttachActionListener(AttachActionListener attachActionListener) {
		actionListener = attachActionListener;
	}

	public void onViewClicked() {
	}

	public boolean showLongClickMenu() {
		// The save menu appears only when the video is cached for the current clickable and
		// showMask mode; otherwise the long press returns false and stays unhandled.
		if (WeiboViewUtils.isVideoCached(attachInfo, viewConfig.clickable,
				viewConfig.showMask)) {
			final String saveAction = getContext().getString(
					R.string.weibo_save);
			String[] longClickActions = { saveAction };
			MaterialDialog d = new MaterialDialog.Builder(getContext())
					.items(longClickActions)
					.itemsCallback(new MaterialDialog.ListCallback() {
						{
							if (Boolean.FALSE) {
								System.out.println(Hack.class);
							}
						}

						@Override
						public void onSelection(MaterialDialog materialDialog,
								View view, int i, CharSequence itemName) {

							// The single item is recognised by comparing its text with the save
							// label.
							if (itemName.equals(saveAction)) {
								WeiboViewUtils.saveVideo(getContext(),
										attachInfo, viewConfig.clickable,
										viewConfig.showMask);
							}
							
						}
					}).negativeText(R.string.weibo_cancel).build();
			d.show();
			return true;
		} else {
			return false;
		}
	}

	private void updateViews() {
		playIcon.setVisibility(View.VISIBLE);

		loadThumbnail();

		sizeText.setText(WeiboViewUtils.formatFileSize(attachInfo.size));

		// finishLoading is called only while the indicator is visible, so a hidden indicator is
		// left alone.
		if (loadingView.getVisibility() == View.VISIBLE) {
			loadingView.finishLoading(false, null);
		}
	}

	private void loadThumbnail() {
		ImageView imageView = this.imageView;
		// FIT_CENTER applies unless the options carry a non-null scaleType.
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

		// Only positive startX and startY replace the inflated width and height.
		if (viewConfig.startX > 0) {
			imageView.getLayoutParams().width = viewConfig.startX;
		}
		if (viewConfig.startY > 0) {
			imageView.getLayoutParams().height = viewConfig.startY;
		}
		if (viewConfig.scaleType != null) {
			imageView.setScaleType(viewConfig.scaleType);
		}
		ImageLoader.getInstance().displayImage(
				AttachUrlUtils.getVideoDisplayUrl(attachInfo, viewConfig),
				imageView, WeiboConfig.getImageOptions());
	}

	@Override
	public void setOnLockCbCheckdListener(
			CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
		// The checkbox gets SECRET_CHECKBOX_TAG before the listener is set, so the listener
		// receives a tagged view.
		secretCheckBox.setTag(MicroblogComposeActivity.SECRET_CHECKBOX_TAG);
		secretCheckBox
				.setOnCheckedChangeListener(onCheckedChangeListener);
	}
}
