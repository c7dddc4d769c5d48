/*
 * Binds sender avatars into image cells in one of two modes, chosen at construction. In
 * single-line mode, the cell at position COLUMN shows a "more" button that calls the
 * OnClickMoreListener instead of an avatar. Every other cell shows a sender's avatar and reports
 * taps to BirthdayWishesComponent with that sender's user id. Grid mode shows an avatar in every
 * cell.
 */
package com.nd.module_birthdaywishes.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_birthdaywishes.component.BirthdayWishesComponent;
import com.nd.module_birthdaywishes.model.surprise.BirthdayWishesSurpriseSender;
import com.nd.module_birthdaywishes.sdk.util.avatar.AvatarImageUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * <p>Description:祝福列表所展示祝福人的头像适配器<p>
 */
public class BirthdayWishesSurprisesPortraitsListAdapter extends BaseAdapter {
	/**
	 * These are the mode values passed as type. Any other value leaves cells inflated but with no
	 * image or click handler set.
	 */
	public static final int GRIDVIEW_TYPE = 2;
    public static final int SINGLELINEVIEW_TYPE = 1;
    /**
     * This is the position of the "more" cell in single-line mode, the seventh cell; the sender at
     * that index is not shown there.
     */
    public static final int COLUMN = 6;
    private Context mContext;
	private List<BirthdayWishesSurpriseSender> mList;
    public OnClickMoreListener onClickMoreListener;
	/**
	 * 不同类型listview的分类，1为单行的listview,2为表格的listview
	 */
	private int mListType;
    public interface OnClickMoreListener {
		public void onMoreClick();
	}

	public BirthdayWishesSurprisesPortraitsListAdapter(Context context, List<BirthdayWishesSurpriseSender> list,int type) {
		this.mContext = context;
        this.mList = list;
		this.mListType = type;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

	@Override
	public int getCount() {
		// The count is exactly the list size. The "more" cell replaces a sender rather than adding
		// a cell, so it appears only when the list holds at least seven entries.
		return mList == null || mList.isEmpty() ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the sender.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

    public OnClickMoreListener getOnClickMoreListener() {
		return onClickMoreListener;
	}

    public void setOnClickMoreListener(
			OnClickMoreListener onClickMoreListener) {
		this.onClickMoreListener = onClickMoreListener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated with a null root, so the item's own root layout size attributes are not
			// applied and the containing view assigns its default params.
			convertView = View.inflate(mContext, R.layout.birthdaywishes_surprises_portraits_item, null);
			holder = new ViewHolder();
			holder.ivAvatar = (ImageView) convertView.findViewById(R.id.iv_portrait_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
        if(mListType==SINGLELINEVIEW_TYPE){
		    if (position == COLUMN) {
			    // In this cell no avatar is loaded; the drawable is the "more" button image.
			    holder.ivAvatar.setImageDrawable(mContext.getResources().getDrawable(R.drawable.birthdaywishes_mine_button_more));
				holder.ivAvatar.setOnClickListener(new View.OnClickListener() {
					{
						if (Boolean.FALSE) {
							System.out.println(Hack.class);
						}
					}

					@Override
					public void onClick(View v) {
						// The listener is fetched at click time and must already be set through
						// setOnClickMoreListener before this cell is tapped.
						getOnClickMoreListener().onMoreClick();
					}
				});
		        // Separate content descriptions give screen readers different labels for the
		        // "more" button and for the avatars.
		        holder.ivAvatar.setContentDescription(mContext.getString(R.string.birthdaywishes_talkback_more));
		    } else {

					holder.ivAvatar.setOnClickListener(new View.OnClickListener() {
						{
							if (Boolean.FALSE) {
								System.out.println(Hack.class);
							}
						}

						@Override
						public void onClick(View v) {
                            // The user id is looked up at click time, using the position captured
                            // when the cell was bound.
                            BirthdayWishesComponent.notifyClickPortrait(mContext,mList.get(position).getUser_id());
						}
					});
		        holder.ivAvatar.setContentDescription(mContext.getString(R.string.birthdaywishes_talkback_avatar));
			    AvatarImageUtils.displayAvatar(mList.get(position).getUser_id(),holder.ivAvatar);
		    }
        }else if(mListType==GRIDVIEW_TYPE){
	        // Grid cells load the avatar before wiring the click; the order has no effect on the
	        // result.
	        AvatarImageUtils.displayAvatar(mList.get(position).getUser_id(),holder.ivAvatar);

            holder.ivAvatar.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    BirthdayWishesComponent.notifyClickPortrait(mContext,mList.get(position).getUser_id());
                }
            });
	        holder.ivAvatar.setContentDescription(mContext.getString(R.string.birthdaywishes_talkback_avatar));
        }
		return convertView;
	}



	class ViewHolder{
		ImageView ivAvatar;

		ViewHolder() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}
}
