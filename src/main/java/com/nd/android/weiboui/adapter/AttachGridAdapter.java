/*
 * Feeds attachment items to a GridView, sizing each cell from the screen content width and letting
 * AttachViewCreator build and fill the views. The constructor fixes the cell size. setAttachInfos
 * supplies the list and copies that size into the thumbnail dimensions. getView pairs each reused
 * or new view with its AttachInfo and a display config from buildViewConfig. Views that support
 * locking also get the microblog info and a checkbox listener that flips the item's lock and cover
 * flags, then tells the optional SecretLockChangedListener.
 */
package com.nd.android.weiboui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;

import com.nd.android.weiboui.activity.MicroblogComposeActivity;
import com.nd.android.weiboui.bean.AttachInfo;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.utils.weibo.WeiboViewUtils;
import com.nd.android.weiboui.widget.weibo.attachView.AttachViewCreator;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.weibo.WeiboComponent;

import java.util.ArrayList;

/**
 * 媒体文件是GridView的Adapter
 *
 */
public class AttachGridAdapter extends BaseAdapter{

	private final String tag = AttachGridAdapter.class.getName();
	private final Context context;
	private final GridView gridView;
	/**
	 * 是否编辑模式
	 */
	private final boolean editMode;
	
	/**
	 * 边距
	 */
	private final int marginSmall;
	/**
	 * 两个item加一个边距的总宽度
	 */
	private int itemStride;
	
	private int contentWidth;
	private int itemSize;
	private int thumbWidth;
	private int thumbHeight;
	

	private AttachViewCreator.AttachActionListener attachListener;
	private AttachRecyclerAdapter.SecretLockChangedListener secretLockListener;

	public AttachGridAdapter(Context context, GridView gridview,
	                         boolean isEditMode, final AttachViewCreator.AttachActionListener listener, boolean isComposeMode) {
		this.context = context;
		this.gridView = gridview;
		this.editMode = isEditMode;
		this.attachListener = listener;
		this.contentWidth = WeiboViewUtils.getContentWidth(context, R.dimen.weibo_margin_large);
		this.marginSmall = context.getResources().getDimensionPixelOffset(R.dimen.weibo_margin_small);
		// The cell size splits the width minus the gaps. With contentWidth 1000 and marginSmall
		// 20, compose mode gives (1000-20)/2 = 490 and otherwise (1000-40)/3 = 320, with integer
		// division dropping any remainder.
		if (isComposeMode) {
			// 两个一行
			itemSize = (contentWidth - marginSmall) / 2;
		} else {
			// 三个一行
			itemSize = (contentWidth - marginSmall * 2) / 3;
		}
		// Width of two cells plus one gap, e.g. 490*2+20 = 1000.
		itemStride = itemSize * 2 + marginSmall;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	private ArrayList<AttachInfo> attachInfos;
	private MicroblogInfoExt microblogInfo;

	/**
	 * 设置当前页面的附件集合
	 */
	public void setAttachInfos(ArrayList<AttachInfo> uploadAttachInfos) {
		this.attachInfos = uploadAttachInfos;
		// The thumbnail size stays 0 until this runs, so call it before the grid first asks for
		// views, or startX/startY go out as 0.
		thumbWidth = itemSize;
		thumbHeight = itemSize;
	}

	public ArrayList<AttachInfo> getAttachInfos() {
		return this.attachInfos;
	}

	@Override
	public int getCount() {
		return attachInfos != null ? attachInfos.size() : 0;
	}

	public AttachInfo getAttachInfo(int position) {
		return attachInfos != null && !attachInfos.isEmpty() ? attachInfos.get(position) : null;
	}

	@Override
	public Object getItem(int position) {
		return getAttachInfo(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
    public int getViewTypeCount() {
        // GridView requires every value from getItemViewType to lie in 0..3, so AttachInfo.type
        // must stay inside that range.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        AttachInfo attachInfo = getAttachInfo(position);
        // The type decides which recycled views are offered as oldView, so a reused view matches
        // the attachment kind it was built for.
        return attachInfo != null ? attachInfo.type : super.getItemViewType(position);
    }
	
	/**
	 * 构建附件显示配置
	 */
	public AttachViewCreator.AttachDisplayOptions buildViewConfig() {
		AttachViewCreator.AttachDisplayOptions viewConfig = new AttachViewCreator.AttachDisplayOptions();
		viewConfig.showMask = editMode;
		viewConfig.scaleType = scaleType;
		viewConfig.startX = thumbWidth;
		viewConfig.startY = thumbHeight;

		viewConfig.showProgress = secretLocked;
		// The delete control is offered only when the grid holds exactly one attachment.
		viewConfig.showDelete = getCount() == 1;
		viewConfig.clickable = secretMode;
		return viewConfig;
	}

	@Override
	public View getView(int position, View oldView, ViewGroup parent) {
		final AttachInfo attachInfo = getAttachInfo(position);
		// Position must be within getCount. getAttachInfo returns null for an empty list, and the
		// calls below would then throw.
		attachInfo.setIndex(position);
		//一进来就bindop，更新一下数据，
		if (context instanceof MicroblogComposeActivity &&WeiboComponent.PROPERTY_WEIBO_HIDE_VISIBLE_ENABLE) {
			attachInfo.setSecretVisible(true);
		}
		View convertView = oldView;
		// A new view is built only when the grid has nothing to recycle; a recycled one is rebound
		// below with fresh data.
		if (convertView == null) {
			convertView = AttachViewCreator.createAttachView(context, attachInfo, attachListener,editMode);
		}

		//部分view需要支持加锁，在这里设置所需的微博信息和加锁监听
		if (convertView instanceof AttachViewCreator.MicroblogBindable){
			AttachViewCreator.MicroblogBindable microblogBindable = (AttachViewCreator.MicroblogBindable)convertView;
			microblogBindable.setMicroblogInfo(microblogInfo);
			// A fresh listener replaces the previous one on every bind, so it captures this
			// position's AttachInfo rather than the one a recycled view showed before.
			microblogBindable.setOnLockCbCheckdListener(new CompoundButton.OnCheckedChangeListener() {
				{
					if (Boolean.FALSE) {
						System.out.println(Hack.class);
					}
				}

				@Override
				public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
					// Checked means locked: b true gives unlock false and requires the secret
					// cover, while b false clears both.
					attachInfo.setUnlock(!b);
					if (!attachInfo.isUnlock()) {
						attachInfo.setNeedSecretCover(true);
					} else {
						attachInfo.setNeedSecretCover(false);
					}

					if (secretLockListener != null) {
						secretLockListener.onSecretLockChanged();
					}
				}
			});
		}
		if (convertView instanceof AttachViewCreator.AttachActionReceiver) {
			((AttachViewCreator.AttachActionReceiver) convertView).setAttachInfo(attachInfo, buildViewConfig());
		}
		return convertView;
	}


	private boolean secretMode;
	private boolean secretLocked;
	private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;

	public void setSecretLockListener(AttachRecyclerAdapter.SecretLockChangedListener secretLockChangedListener) {
		this.secretLockListener = secretLockChangedListener;
	}
}
