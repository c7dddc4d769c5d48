/*
 * Feeds attachment items to a RecyclerView and supports drag-to-reorder through ItemDragCallback.
 * Cells are a third of the screen content width. View holders are built by AttachViewCreator from
 * the view type alone, and bindViewHolder pushes each AttachInfo and a fresh display config into
 * the view. A long press on an image cell goes through AttachViewHolder to the AttachDragListener;
 * setDragItem, canSwap and onDragTargetChanged then hide the dragged row, reorder attachInfos in
 * place and report the new order. Lock checkbox changes update the item's flags and notify the
 * SecretLockChangedListener.
 */
package com.nd.android.weiboui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.nd.android.weiboui.ItemDragCallback;
import com.nd.android.weiboui.bean.AttachInfo;
import com.nd.android.weiboui.widget.weibo.attachView.AttachImageView;
import com.nd.android.weiboui.widget.weibo.attachView.AttachViewCreator;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.weibo.WeiboComponent;

import java.util.ArrayList;

import widgets.RecyclerView.LoadMoreRecycleViewAdapter;

/**
 * 媒体文件是RecyclerView的Adapter
 *
 */
public class AttachRecyclerAdapter extends LoadMoreRecycleViewAdapter implements ItemDragCallback {

	private final String tag = AttachRecyclerAdapter.class.getName();
	private final Context context;
	/**
	 * 是否编辑模式
	 */
	private final boolean editMode;
	private int contentWidth;
	private int itemSize;
	/**
	 * Position of the row hidden while dragging. The value -1 matches no adapter position, so
	 * every row is visible.
	 */
	private int dragItemId = -1;
	private AttachDragListener dragListener;
	/**
	 * 边距
	 */
	private final int marginXsmall;
	private SecretLockChangedListener secretLockListener;
	private ArrayList<AttachInfo> attachInfos = new ArrayList<>();
	private AttachViewCreator.AttachActionListener attachListener;

	public AttachRecyclerAdapter(Context context,
	                             boolean isEditMode, final AttachViewCreator.AttachActionListener listener,
	                             SecretLockChangedListener secretLockChangedListener, AttachDragListener dragListener) {
		super(context);
		this.context = context;
		this.editMode = isEditMode;
		this.attachListener = listener;
		this.contentWidth = getScreenContentWidth(this.context);
		this.marginXsmall = this.context.getResources().getDimensionPixelOffset(R.dimen.weibo_margin_xsmall);
		// Three cells with two gaps: with contentWidth 1016 and marginXsmall 8, (1016-16)/3 = 333
		// pixels.
		itemSize = (contentWidth - marginXsmall * 2) / 3;
		this.dragListener = dragListener;
		this.secretLockListener = secretLockChangedListener;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 设置当前页面的附件集合
	 */
	public void setAttachInfos(ArrayList<AttachInfo> uploadAttachInfos) {
		// The list is kept by reference, so canSwap reorders the caller's list and
		// onAttachListChanged hands back that same object.
		this.attachInfos = uploadAttachInfos;
	}

	public ArrayList<AttachInfo> getAttachInfos() {
		return this.attachInfos;
	}

	public static int getScreenContentWidth(Context context) {
		Resources resources = context.getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		//view width = screenWidth - 2 *  view Padding
		return dm.widthPixels - resources.getDimensionPixelOffset(R.dimen.weibo_margin_large) * 2;
	}

	

    public AttachInfo getAttachInfo(int position) {
        // Returns null only for a null or empty list; any other out-of-range position throws from
        // ArrayList.get.
        return attachInfos != null && !attachInfos.isEmpty() ? attachInfos.get(position) : null;
    }

    
    @Override
    public int getRealItemViewType(int position) {
        AttachInfo attachInfo = getAttachInfo(position);
        return attachInfo != null ? attachInfo.type : super.getItemViewType(position);
    }

    @Override
    public int getRealItemCount() {
        return attachInfos != null ? attachInfos.size() : 0;
    }

    /**
     * 构建附件显示配置
     */
    public AttachViewCreator.AttachDisplayOptions buildViewConfig() {
        AttachViewCreator.AttachDisplayOptions viewConfig = new AttachViewCreator.AttachDisplayOptions();
        viewConfig.showMask = editMode;
        viewConfig.scaleType = ImageView.ScaleType.CENTER_CROP;
        viewConfig.startX = itemSize;
        viewConfig.startY = itemSize;
        // getItemCount comes from the base adapter, so the delete control shows only when that
        // count is exactly 1.
        viewConfig.showDelete = getItemCount() == 1;
        // Every bound view is told that dragging is enabled, independent of editMode.
        viewConfig.dragEnabled = true;
        return viewConfig;
    }

    @Override
    public RecyclerView.ViewHolder onCreateRealViewHolder(ViewGroup parent, int viewType) {
    	// The AttachInfo here is a placeholder carrying only the view type, so the right view
    	// class is chosen; the real item is bound later in bindViewHolder.
    	View attachView = AttachViewCreator.createAttachView(context,new AttachInfo(viewType),attachListener);
        AttachViewHolder holder = new AttachViewHolder(attachView, new AttachViewHolder.OnItemLongClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onItemLongClick(View v, int position) {
                // Requires a non-null dragListener. The item is looked up from attachInfos at the
                // position the holder reports at press time.
                dragListener.onAttachItemLongClick(v, attachInfos.get(position), position);
            }
        });
        return holder;
    }
    
    @Override    
    public void onBindRealViewHolder(RecyclerView.ViewHolder holder, int position) { 
    	AttachViewHolder viewHolder = (AttachViewHolder) holder; 
        bindViewHolder(viewHolder, position);
    }

    public void bindViewHolder(AttachViewHolder holder, final int position) {
        final AttachInfo attachInfo = getAttachInfo(position);

        // When the component flag is on, every bound attachment is marked visible for secret
        // handling, whatever the host screen.
        if (WeiboComponent.PROPERTY_WEIBO_HIDE_VISIBLE_ENABLE) {
            attachInfo.setSecretVisible(true);
        }

        // The row being dragged is hidden. Every other position is made visible again because
        // holders are reused.
        holder.itemView.setVisibility(dragItemId == position ? View.GONE : View.VISIBLE);
        holder.attachView.setAttachInfo(attachInfo, buildViewConfig());
        //部分view需要支持加锁，在这里设置加锁监听
        if (holder.attachView instanceof AttachViewCreator.MicroblogBindable) {
            AttachViewCreator.MicroblogBindable microblogBindable = (AttachViewCreator.MicroblogBindable) holder.attachView;
            // The listener is reset on every bind so it targets the AttachInfo for this position,
            // not one the recycled holder showed earlier.
            microblogBindable.setOnLockCbCheckdListener(new CompoundButton.OnCheckedChangeListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Checked means locked: unlock becomes false and the secret cover is required,
                    // while unchecked clears both.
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
    }

    @Override
    public boolean canSwap(int fromPosition, int toPosition) {
        // Removing first, then inserting, moves one element: [A,B,C] from 0 to 2 becomes [B,C] and
        // then [B,C,A]. notifyItemMoved animates the same single move.
        attachInfos.add(toPosition, attachInfos.remove(fromPosition));
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void setDragItem(int position, int dragItemId) {
        // The stored value is compared with adapter positions in bindViewHolder, and
        // notifyItemChanged rebinds the row so its visibility updates.
        this.dragItemId = dragItemId;
        notifyItemChanged(position);
    }

    @Override
    public int findPosition(Object object) {
        // Matches by equals and returns -1 when the object is not in the list.
        return attachInfos.indexOf(object);
    }

    @Override
    public void onDragTargetChanged(int position) {
        // Reports the whole reordered list; the position argument is not used.
        dragListener.onAttachListChanged(attachInfos);
    }

    public AttachInfo getDragItem(int fromPosition) {
        return attachInfos.get(fromPosition);
    }

    public void setSecretLockListener(SecretLockChangedListener secretLockChangedListener) {
        this.secretLockListener = secretLockChangedListener;
    }

	public static class AttachViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {

		AttachViewCreator.AttachActionReceiver attachView;

		interface OnItemLongClickListener {
			void onItemLongClick(View view, int position);
		}

		private OnItemLongClickListener longClickListener;


		public AttachViewHolder(View itemView, OnItemLongClickListener listener) {
			super(itemView);
			// Every view created for this adapter must implement AttachActionReceiver, or this
			// cast throws.
			attachView = (AttachViewCreator.AttachActionReceiver) itemView;
			longClickListener = listener;
			// Only image attachments get a long-click hook, so only they can start a drag.
			if (attachView instanceof AttachImageView) {
				((AttachImageView) attachView).setOnLongClickListener(this);
			}
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public boolean onLongClick(View v) {
			// getAdapterPosition can be NO_POSITION, -1, while a layout is pending, and the
			// long click is then ignored.
			int position = getAdapterPosition();
			if (position == RecyclerView.NO_POSITION) {
				return true;
			}
			longClickListener.onItemLongClick(v, position);
			// Returning true consumes the long press, so no click follows it.
			return true;
		}
	}

	/**
	 * Receives the start of a drag and the list after a reorder.
	 */
	public interface AttachDragListener {

        void onAttachItemLongClick(View v, AttachInfo item, int position);

        void onAttachListChanged(ArrayList<AttachInfo> attachInfos);
    }

    /**
     * Called after any attachment's lock checkbox changes, once the item flags are updated.
     */
    public interface SecretLockChangedListener {
        void onSecretLockChanged();
    }


}
