/*
 * Shows vote items as square image tiles in two columns, each with a caption and a select icon.
 * The constructor derives the tile side from the container or screen width. bindItemView reuses
 * holders, sizes the image, paints the check state through applyCheckState and wires two clicks:
 * the image opens the photo viewer and the icon toggles the selection through the base class. In
 * single-select mode, checkedHolder remembers the tile last painted as chosen so that a click can
 * repaint it as normal.
 */
package com.nd.android.weiboui;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.weibo.bean.vote.VoteItem;
import com.nd.android.weibo.bean.vote.VoteResult;
import com.nd.android.weiboui.utils.common.WbCsUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 以Grid样式显示的投票
 */
public class GridVoteAdapter extends BaseVoteAdapter {

	/**
	 * Side of each square image in pixels; zero or less leaves the layout's own size.
	 */
	private int itemSize;
	// 用于单选情况，只有一个选中项
	private GridViewHolder checkedHolder;
	/**
	 * Icon drawable ids: radio style for single select, tick style for multi select.
	 */
	private int normalIcon;
	private int chooseIcon;

	/**
	 *
	 * @param context
	 * @param containerWidth 容器的宽度,设置为0时，表示根据屏幕宽度
	 */
	public GridVoteAdapter(Context context, int containerWidth) {
		// multiSelect is still false here because setVoteData has not run yet, so bindItemView
		// chooses the icons again.
		super(context);
		if(containerWidth == 0) {
			containerWidth = getScreenWidth(context);
		}
		// 2列，2个Item间1个padding，2边各1个padding
		int l_r_padding = context.getResources().getDimensionPixelSize(R.dimen.weibo_do_vote_l_r_padding);
		int dis_padding = context.getResources().getDimensionPixelSize(R.dimen.weibo_vote_tab_dis_padding);
		// Two columns minus both outer paddings and one gap, halved: width 1080, padding 30 and
		// gap 20 give (1080 - 60 - 20) / 2 = 500.
		itemSize = (containerWidth - l_r_padding * 2 - dis_padding * (2 - 1)) / 2;
		if (!multiSelect) {
			normalIcon = R.drawable.social_note_pic_individual_normal;
			chooseIcon = R.drawable.social_note_pic_individual_choose;
		} else {
			normalIcon = R.drawable.social_note_pic_tick_normal;
			chooseIcon = R.drawable.social_note_pic_tick_choose;
		}
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@Override
	protected View bindItemView(View view, ViewGroup root, final VoteItem voteItem, VoteResult voteResult) {
		normalIcon = multiSelect ? R.drawable.social_note_pic_tick_normal : R.drawable.social_note_pic_individual_normal;
		chooseIcon = multiSelect ? R.drawable.social_note_pic_tick_choose : R.drawable.social_note_pic_individual_choose;
		GridViewHolder holder;
		// A new row inflates the layout and caches its views in a holder on the tag; a recycled
		// row reads that holder back.
		if (view == null) {
			holder = new GridViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.weibo_vote_do_vote_grid_item, root, false);
			holder.image = (ImageView) view.findViewById(R.id.image_view);
			holder.selectImg = (ImageView) view.findViewById(R.id.select_img);
			holder.text = (TextView) view.findViewById(R.id.vote_text);
			holder.root = view;
			view.setTag(holder);
		} else {
			holder = (GridViewHolder) view.getTag();
		}
		
		// Before layout the image reports 0 by 0, so a fresh row always gets the params; after
		// that they are reset only when the measured size is off.
		if (itemSize > 0 && (holder.image.getWidth() != itemSize || holder.image.getHeight() != itemSize)) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
			lp.width = itemSize;
			lp.height = itemSize;
			holder.image.setLayoutParams(lp);
		}
		
		final GridViewHolder currentHolder = holder;
		holder.text.setText(voteItem.getItemText());
		applyCheckState(holder, voteItem);
		loadImage(holder.image, voteItem.getDentryId(), WbCsUtils.ImageSize.SIZE_160);
		holder.image.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View view) {
				openPhotoViewer(voteItem.getDentryId());
			}
		});
		
		holder.selectImg.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View view) {
				// The base class updates the list and flags first. Then the earlier single-select
				// tile is painted normal, and this tile is repainted from the new state.
				toggleSelect(voteItem);
				if (!multiSelect) {
					if (checkedHolder != null && checkedHolder != currentHolder) {
						checkedHolder.root.setBackgroundResource(R.drawable.social_note_pic_option_normal);
						checkedHolder.selectImg.setBackgroundResource(normalIcon);
					}
				}
				applyCheckState(currentHolder, voteItem);
				checkedHolder = currentHolder;
			}
		});
		return view;
	}
	
	/**
	 * 应用选中状态
	 */
	private void applyCheckState(GridViewHolder holder, VoteItem voteItem) {
		// Only adds: an item flagged as checked joins the selection, but an unflagged one is not
		// removed here. The flag is then rewritten from membership.
		if (voteItem.isCheck() && !selectedItems.contains(voteItem)) {
			selectedItems.add(voteItem);
		}
		boolean checked = selectedItems.contains(voteItem);
		if (checked && !multiSelect) {
			checkedHolder = holder;
		}
		if (checked) {
			voteItem.setIsCheck(true);
			holder.root.setBackgroundResource(R.drawable.social_note_pic_option_choose);
			holder.selectImg.setBackgroundResource(chooseIcon);
		} else {
			voteItem.setIsCheck(false);
			holder.root.setBackgroundResource(R.drawable.social_note_pic_option_normal);
			holder.selectImg.setBackgroundResource(normalIcon);
		}
	}
	
	/**
	 * 获取屏幕的宽度
	 * @param context
	 *            应用的context对象
	 * @return 屏幕的宽带px
	 */
	public int getScreenWidth(Context context) {
		// Full pixel width of the default display, used when the caller passes width 0.
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metric = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metric);
		return metric.widthPixels;
	}

	private static class GridViewHolder {
		public ImageView image;
		public TextView text;
		public ImageView selectImg;
		public View root;

		private GridViewHolder() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}
}
