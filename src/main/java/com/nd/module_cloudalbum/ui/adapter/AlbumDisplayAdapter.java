/*
 * Shows a user's albums in a RecyclerView, optionally with a header and an "add album" footer.
 * Positions map to rows through getItemCount and getItemViewType. With a header, albums sit at
 * positions 1..size, otherwise at 0..size-1. The footer is counted only when the owner is the
 * current user. onBindViewHolder turns a position back into a data index and forwards clicks, long
 * clicks, delete and rename to the listeners with that index. The index, long-click, footer and
 * guide state are plain fields read during binding.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.nd.app.factory.tbdx.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.PilotAlbumExt;
import com.nd.module_cloudalbum.sdk.db.dao.PilotAlbumExtDao;
import com.nd.module_cloudalbum.sdk.util.AlbumStorageHelper;
import com.nd.module_cloudalbum.ui.util.CommonUtils;
import com.nd.module_cloudalbum.ui.util.DimenUtils;
import com.nd.module_cloudalbum.ui.util.ImUtil;
import com.nd.module_cloudalbum.ui.util.ImageUtils;
import com.nd.module_cloudalbum.ui.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 相册瀑布流adapter
 */
public class AlbumDisplayAdapter extends RecyclerView.Adapter {

    public static final int TYPE_HEAD = 1;
    public static final int TYPE_ITEM = 2;
    public static final int TYPE_FOOT = 3;
    /**
     * Marks the last album when the album count is odd; it is laid out like the footer, with an
     * extra bottom margin.
     */
    public static final int TYPE_SET_MARGIN = 4;

    /**
     * Held by reference, so changes the caller makes to this list show up in the next count or
     * bind; getData casts it to ArrayList, so the caller must pass an ArrayList or getData throws
     * ClassCastException.
     */
    private final List<Album> data;
    private final Context mContext;

    /**
     * Null when no default album title is held; set and cleared only in onBindViewHolder.
     */
    private TextView tvDefaultAlbumTitle;

    public AlbumDisplayAdapter(Context context, List data, AlbumOwner owner) {
        this.mContext = context;
        this.data = data;
        this.mOwner = owner;
    }

    /**
     * When non-null, every album position is shifted by one and position 0 becomes the header;
     * setting it does not notify the RecyclerView.
     */
    private View mHeadView;

    public void addHeaderView(View view) {
        mHeadView = view;
    }

    public TextView getDefaultAlbumTitleTv(){
        return tvDefaultAlbumTitle;
    }

    public ArrayList<Album> getData() {
        return (ArrayList<Album>) data;
    }

    public boolean hasHeadView() {
        return mHeadView != null;
    }

    public View getHeaderView() {
        return mHeadView;
    }

    @Override
    public int getItemCount() {
        // An empty list with the footer flag off yields no rows at all, not even the header; the
        // footer flag is consulted nowhere else.
        if(data.isEmpty() && !isShowFooterView){
            return 0;
        }
        // The current user's own albums get one extra footer slot, e.g. 3 albums plus a header
        // gives 5 rows, while another owner's 3 albums with a header give 4.
        if (ImUtil.isCurrentUser(mOwner.getUri())) {
            return mHeadView == null ? data.size() + 1 : data.size() + 2;
        }
        return mHeadView == null ? data.size() : data.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {

        int itemViewType;
        if (mHeadView == null) {
            // Without a header, any position at or past data.size() is the footer slot, which
            // exists only when getItemCount added it.
            if (position < data.size()) {
                itemViewType = isSetMarginItem(position) ? TYPE_SET_MARGIN : TYPE_ITEM;
            } else {
                itemViewType = TYPE_FOOT;
            }
        } else {
            if (position == 0) {
                itemViewType = TYPE_HEAD;
            } else if (position <= data.size()) {
                itemViewType = isSetMarginItem(position) ? TYPE_SET_MARGIN : TYPE_ITEM;
            } else {
                itemViewType = TYPE_FOOT;
            }
        }
        return itemViewType;
    }

    /**
     * 数量为奇数时，是否是最后一个item
     */
    public boolean isSetMarginItem(int position) {

        // Example: 5 albums, no header, so position 4 is the margin item; with a header the same
        // album is at position 5. An even count has no margin item.
        if (mHeadView == null) {
            return data.size() % 2 == 1 && position == data.size() - 1;
        } else {
            return data.size() % 2 == 1 && position == data.size();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_HEAD) {

            // Every header holder wraps the same mHeadView instance.
            holder = new AlbumDisplayHeadViewHolder(mHeadView);
        } else {

            View itemView;
            if (viewType == TYPE_FOOT) {
                itemView = LayoutInflater.from(mContext).inflate(R.layout.cloudalbum_item_main_add_album, parent, false);
            } else {
                // Normal and margin albums inflate the same layout; only the footer uses the
                // add-album layout.
                itemView = LayoutInflater.from(mContext).inflate(R.layout.cloudalbum_item_main, parent, false);
            }

            holder = new AlbumDisplayItemViewHolder(itemView);
            // New MarginLayoutParams replace those the inflated view had, giving a 65dp bottom
            // margin and width MATCH_PARENT.
            if (viewType == TYPE_FOOT || viewType == TYPE_SET_MARGIN) {
                ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                marginLayoutParams.setMargins(0, 0, 0, DimenUtils.dip2px(parent.getContext(), 65.0F));
                itemView.setLayoutParams(marginLayoutParams);
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // The header view is supplied as is and needs no binding.
        if (getItemViewType(position) == TYPE_HEAD) {
            return;
        }

        AlbumDisplayItemViewHolder itemHolder = (AlbumDisplayItemViewHolder) holder;

        if (getItemViewType(position) == TYPE_FOOT) {
            // throttleFirst keeps only the first click in each one-second window, so a fast double
            // tap reaches the footer listener once.
            RxView.clicks(itemHolder.itemView)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {

                            if (mOnFooterViewClickInterface != null) {
                                mOnFooterViewClickInterface.onFootViewClickLintener();
                            }
                        }
                    });
            return;
        }

        // Only normal and margin album rows go past this point.
        if (getItemViewType(position) == TYPE_ITEM || getItemViewType(position) == TYPE_SET_MARGIN) {

        } else {
            return;
        }

        int index;
        if (mHeadView != null) {
            // Turns the adapter position into a data index by removing the header slot, so every
            // listener below receives an index into data.
            index = position - 1;
        } else {
            index = position;
        }

        Album album = data.get(index);

        // Only the row whose data index equals the stored long-click index shows its delete/rename
        // panel; the -1 default shows none.
        if (mLongClickPosition == index) {
            itemHolder.operateLayout.setVisibility(View.VISIBLE);
        } else {
            itemHolder.operateLayout.setVisibility(View.GONE);
        }

        if (mOnItemDeleteAlbumListener != null) {
            // The index is captured at bind time, so the click reports the row this holder was
            // last bound to.
            final int index_temp = index;
            itemHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemDeleteAlbumListener.onItemDeleteAlbum(holder.itemView, index_temp);
                }
            });
        }

        if (mOnItemRenameListener != null) {

            final int index_temp = index;
            itemHolder.renameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemRenameListener.onItemRename(holder.itemView, index_temp);
                }
            });
        }

        if (album != null) {
            // 1: 默认相册, 3: 头像相册
            if (album.getCategory() == Album.CATEGORY_DEFAULT) {
                itemHolder.titleView.setText(R.string.cloudalbum_default_album);
            }else if (album.getCategory() == Album.CATEGORY_PORTRAIT){
                itemHolder.titleView.setText(R.string.cloudalbum_portrait_my_portrait);
            } else {
                // The title fits half the window width minus two name decorations and one grid
                // spacing, e.g. 1080px window, 10px decoration, 20px spacing gives 540 - 20 - 20 =
                // 500px before TextUtils.ellipsize cuts the title with an ellipsis.
                int itemWidth = DimenUtils.getWindowWidth(mContext) / 2 - (mContext.getResources().getDimensionPixelSize(R.dimen.cloudalbum_main_album_name_item_decoration) * 2) - mContext.getResources().getDimensionPixelSize(R.dimen.cloudalbum_staggered_grid_spacing_item_decoration);
                String name = (String) TextUtils.ellipsize(album.getTitle(), itemHolder.titleView.getPaint(), itemWidth, TextUtils.TruncateAt.END);

                CommonUtils.setTextWithEmotion(itemHolder.titleView, name);
            }

            // Portrait albums never show the recommendation logo and fall back to a default
            // portrait picture when there is no cover.
            if (album.getCategory() == Album.CATEGORY_PORTRAIT) {
                itemHolder.pilotLogoView.setVisibility(View.GONE);
                itemHolder.titleView.setTextColor(mContext.getResources().getColor(R.color.color1));

                if (album.getImage() != null && !TextUtils.isEmpty(album.getImage().getSrc())) {
                    final String url = CommonUtils.getImageNormalUrl(album.getImage().getSrc(), CommonUtils.DEFAULT_THUMB_SIZE);
                    ImageUtils.showImage(itemHolder.imageView, url);
                } else {
                    itemHolder.imageView.setImageResource(R.drawable.cloudalbum_portrait_mine_picture_default);
                }
            }else {
                // 4: 推荐相册
                if (album.getCategory() == Album.CATEGORY_PILOT && !album.getPilotAlbumId().equals("0")) {
                    // Extra data for a recommended album is looked up locally by pilot album id,
                    // owner and current storage key; a pilot id of "0" skips the lookup.
                    PilotAlbumExt pilotAlbumExt = PilotAlbumExtDao.getPilotAlbumExtById(mContext, album.getPilotAlbumId(), mOwner, AlbumStorageHelper.getStorageKey());
                    // The logo shows only for a stored status of 0 or 1 on an album belonging to
                    // the current user; a missing record hides it.
                    if (pilotAlbumExt != null && pilotAlbumExt.getStatus() > -1 && pilotAlbumExt.getStatus() < 2 && ImUtil.isCurrentUser(album.getUserId())) {
                        itemHolder.pilotLogoView.setVisibility(View.VISIBLE);
                    } else {
                        itemHolder.pilotLogoView.setVisibility(View.GONE);
                    }
                    itemHolder.titleView.setTextColor(mContext.getResources().getColor(R.color.color17));
                    // Without a cover image here the view is cleared, so a recycled holder shows
                    // no earlier album's picture.
                    if (album.getImage() != null && !TextUtils.isEmpty(album.getImage().getSrc())) {
                        final String url = CommonUtils.getImageNormalUrl(album.getImage().getSrc(), CommonUtils.DEFAULT_THUMB_SIZE);
                        ImageUtils.showImage(itemHolder.imageView, url);
                    } else {
                        itemHolder.imageView.setImageDrawable(null);
                    }
                }else {
                    // Every other album, including pilot albums with id "0", gets no logo and the
                    // normal title colour.
                    itemHolder.pilotLogoView.setVisibility(View.GONE);
                    itemHolder.titleView.setTextColor(mContext.getResources().getColor(R.color.color1));

                    if (album.getImage() != null && !TextUtils.isEmpty(album.getImage().getSrc())) {
                        final String url = CommonUtils.getImageNormalUrl(album.getImage().getSrc(), CommonUtils.DEFAULT_THUMB_SIZE);
                        ImageUtils.showImage(itemHolder.imageView, url);
                    } else {
                        itemHolder.imageView.setImageDrawable(null);
                    }
                }
            }

        }

        // Click and long-click handlers are installed only when an item click listener is set.
        if (mOnItemClickListener != null) {
            final int index_temp = index;

            // Clicks are throttled to the first in each second, as for the footer.
            RxView.clicks(holder.itemView)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {

                            mOnItemClickListener.onItemClick(holder.itemView, index_temp);
                        }
                    });


            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    // Long presses reach the listener only while long-click is enabled; either way
                    // returning true consumes the press.
                    if (isLongClickAble) {
                        mOnItemClickListener.onItemLongClick(holder.itemView, index_temp);
                    }
                    return true;
                }
            });

        }

        // Keeps the title view of the first default album bound while the guide flag is still on,
        // so getDefaultAlbumTitleTv can anchor the guide; it is cleared when its row is bound to another album.
        if (tvDefaultAlbumTitle == itemHolder.titleView && (album == null || album.getCategory() != Album.CATEGORY_DEFAULT)) {
            tvDefaultAlbumTitle = null;
        }
        // Only the first default album bound while the guide preference is on takes the slot,
        // because an already held title is kept.
        if (album != null && album.getCategory() == Album.CATEGORY_DEFAULT && isShowDefaultAlbumGuide(mContext) && tvDefaultAlbumTitle == null){
            tvDefaultAlbumTitle = itemHolder.titleView;
        }
    }

    /**
     * Reads the "is_show_defaultalbum_guide" flag from the "guide_info" preferences; it is true
     * until something stores false.
     */
    public boolean isShowDefaultAlbumGuide(Context context){
        return SharedPreferenceUtil.getBooleanPreference(context, "guide_info" , "is_show_defaultalbum_guide", true);
    }

    /**
     * longClick 的位置
     */
    private int mLongClickPosition = -1;

    /**
     * Its uri decides whether the footer slot is counted, and it scopes the pilot album lookup.
     */
    private AlbumOwner mOwner;

    /**
     * Takes a data index, not an adapter position; the value is only stored and shows on the next
     * bind of the affected rows.
     */
    public void setLongClickPosition(int position) {
        mLongClickPosition = position;
    }

    public int getLongClickPosition() {
        return mLongClickPosition;
    }

    /**
     * 是否显示footerView
     */
    private boolean isShowFooterView = false;

    /**
     * The Boolean is unboxed, so passing null throws NullPointerException; the flag matters only
     * when the album list is empty.
     */
    public void setIsShowFooterView(Boolean isShowFooterView) {
        this.isShowFooterView = isShowFooterView;
    }

    /**
     * 是否可长按
     */
    private boolean isLongClickAble = false;

    /**
     * Only stored; long-press handlers already installed read it when pressed.
     */
    public void setLongClickable(boolean isLongClickable) {
        isLongClickAble = isLongClickable;
    }

    /**
     * Holds the views of album and footer rows; footer rows use a different layout, so some of
     * these fields may be null for them.
     */
    class AlbumDisplayItemViewHolder extends RecyclerView.ViewHolder {


        public TextView titleView;
        public TextView deleteView;
        public TextView renameView;
        public ImageView imageView;
        public LinearLayout operateLayout;
        public TextView pilotLogoView;

        public AlbumDisplayItemViewHolder(View itemView) {
            super(itemView);


            bindViews(itemView);


        }

        private void bindViews(View itemView) {

            titleView = (TextView) itemView.findViewById(R.id.tv);
            imageView = (ImageView) itemView.findViewById(R.id.iv_photo);
            operateLayout = (LinearLayout) itemView.findViewById(R.id.rl_operate_album);
            deleteView = (TextView) itemView.findViewById(R.id.tv_delete_album);
            renameView = (TextView) itemView.findViewById(R.id.tv_rename_album);
            pilotLogoView = (TextView) itemView.findViewById(R.id.tv_pilot_recommendation_logo);
        }

    }

    /**
     * Wraps the shared header view without looking up any children.
     */
    class AlbumDisplayHeadViewHolder extends RecyclerView.ViewHolder {

        public AlbumDisplayHeadViewHolder(View itemView) {

            super(itemView);

        }

    }

    public interface OnFooterViewClickInterface {

        void onFootViewClickLintener();

    }

    /**
     * Both callbacks receive an index into the album list, not an adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * The index is the one captured when the row was last bound.
     */
    public interface OnItemDeleteAlbumListener {
        void onItemDeleteAlbum(View view, int position);
    }

    public interface OnItemRenameAlbumListener {
        void onItemRename(View view, int position);
    }

    /**
     * All four listeners are optional; bind-time null checks skip the matching wiring.
     */
    private OnItemClickListener mOnItemClickListener;
    private OnFooterViewClickInterface mOnFooterViewClickInterface;
    private OnItemDeleteAlbumListener mOnItemDeleteAlbumListener;
    private OnItemRenameAlbumListener mOnItemRenameListener;

    /**
     * Stored only; rows already bound keep the wiring they had and pick up the new listener on
     * their next bind.
     */
    public void setOnItemClickLitener(OnItemClickListener mOnItemClickLitener) {
        this.mOnItemClickListener = mOnItemClickLitener;
    }

    public void setOnFooterViewClickInterface(OnFooterViewClickInterface onFooterViewClickInterface) {
        this.mOnFooterViewClickInterface = onFooterViewClickInterface;
    }

    public void setOnItemDeleteLitener(OnItemDeleteAlbumListener itemDeleteLitener) {
        this.mOnItemDeleteAlbumListener = itemDeleteLitener;
    }

    public void setmOnItemRenameListener(OnItemRenameAlbumListener onItemRenameListener) {
        this.mOnItemRenameListener = onItemRenameListener;
    }
}
