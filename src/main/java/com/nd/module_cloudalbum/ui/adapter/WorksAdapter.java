/*
 * Drives a recycler list of an album's photos that can be shown as a waterfall or as thumbnails
 * and can switch into a selection mode. The view type picks an IWorksAdapter delegate that creates
 * the holders. Binding, clicks and the selection set stay here and use the selection helpers
 * inherited from SelectableAdapter. Each bind tells the host CloudalbumPhotoListActivity whether
 * anything is chosen, passes the photo and its selection state to the holder, and installs a click
 * handler. A click toggles the photo's selection in selection mode and otherwise opens
 * CloudalbumScanPhotoActivity with the whole list.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.PraiseAction;
import com.nd.module_cloudalbum.ui.activity.CloudalbumPhotoListActivity;
import com.nd.module_cloudalbum.ui.activity.CloudalbumScanPhotoActivity;
import com.nd.module_cloudalbum.ui.constants.ViewTypePortfolios;
import com.nd.module_cloudalbum.ui.widget.easyrecyclerview.adapter.BaseViewHolder;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

/**
 * 作品列表
 *
 */
public class WorksAdapter extends SelectableAdapter {

    private final Context mContext;
    /**
     * The same list is given to the superclass. Clicks and select-all index into it, so it must
     * stay in step with what the superclass shows.
     */
    private final ArrayList<PhotoExt> mData;
    private final Album mAlbum;

    /**
     * Set by switchAdapter and used for every holder creation. It stays unset if the constructor's
     * view type matches neither case.
     */
    private IWorksAdapter adapter;
    private ViewTypePortfolios viewType;
    private OnInteractionItemCheckListener mOnInteractionItemCheckListener;
    private OnItemCheckListener mOnItemCheckListener;
    /**
     * True while checkboxes are shown. Clicks then toggle selection instead of opening the viewer.
     */
    public boolean isSelect;
    /**
     * Passed to each holder and to the viewer activity. setPortraitPhotoId only affects binds and
     * clicks that happen afterwards.
     */
    private String mPortraitPhotoId;
    private final AlbumOwner mOwner;

    public WorksAdapter(Context context, ArrayList<PhotoExt> itemList, Album album, ViewTypePortfolios viewType
            , String photoidPortrait, AlbumOwner owner) {
        super(context, itemList);
        mContext = context;
        mData = itemList;
        mAlbum = album;
        this.viewType = viewType;
        isSelect = false;
        mPortraitPhotoId = photoidPortrait;
        mOwner = owner;
        switchAdapter(viewType);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * For any other enum constant the previous delegate is kept. notifyDataSetChanged makes the
     * list bind its items again after a switch.
     */
    private void switchAdapter(ViewTypePortfolios viewType) {
        switch (viewType) {

            case WaterFall:
                adapter = new WorksAdapterWaterfall(mOwner);
                break;

            case Thumbnail:
                adapter = new WorksAdapterThumbnail(mOwner);
                break;
        }
        notifyDataSetChanged();
    }

    @Override
    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        super.OnBindViewHolder(holder, position);
        final PhotoExt photoExt = getItem(position);
        // Null when the context is not that activity or the activity is finishing; the state
        // update below is then skipped.
        CloudalbumPhotoListActivity cloudalbumPhotoListActivity = getRootActivity();

        // This runs on every bind, so the activity's state follows the selection count after each
        // notify from a click, select-all or mode change.
        if (getChoosePhotoCount() == 0) {
            if (cloudalbumPhotoListActivity != null) {
                cloudalbumPhotoListActivity.setDrawableState(true);
            }
        } else {
            if (cloudalbumPhotoListActivity != null) {
                cloudalbumPhotoListActivity.setDrawableState(false);
            }
        }

        // Captured for the accessibility delegate below. After a click, notifyItemChanged rebinds
        // the item, which installs a delegate with the new value.
        final boolean selected = isSelected(photoExt);

        // Holders that are not WorksViewHolder still get the click handler but are not given the
        // photo.
        if (holder instanceof IWorksAdapter.WorksViewHolder) {
            ((IWorksAdapter.WorksViewHolder) holder).setPhoto(photoExt, mContext, isSelect, selected, mPortraitPhotoId);
        }
        // A fresh listener bound to this position replaces the previous one on a recycled view.
        holder.itemView.setOnClickListener(new ItemClickListener(position));
        if (isSelect) {
            holder.itemView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    // Lets screen readers announce each item as a checkable control with its
                    // current state. Outside selection mode the delegate is removed.
                    info.setCheckable(true);
                    info.setChecked(selected);
                }
            });
        } else {
            holder.itemView.setAccessibilityDelegate(null);
        }
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The delegate chosen by switchAdapter builds every holder, whatever viewType is passed.
        // It receives the interaction listener as it stands at creation time.
        return adapter.onCreateViewHolder(viewGroup, mOnInteractionItemCheckListener);
    }

    /**
     * context是否属于CloudalbumPhotoListActivity，如果是返回mContext
     */
    public CloudalbumPhotoListActivity getRootActivity() {
        // A context that only wraps the activity also yields null here, whereas the click handler
        // converts its context with StyleUtils.
        if (mContext == null) {
            return null;
        }

        if (mContext instanceof CloudalbumPhotoListActivity) {
            final CloudalbumPhotoListActivity activity = (CloudalbumPhotoListActivity) mContext;
            if (!activity.isFinishing()) {
                return activity;
            }
        }

        return null;
    }

    public ViewTypePortfolios getViewType() {
        return viewType;
    }

    /**
     * 是否显示Checkbox
     *
     * @param isShow 显示或隐藏
     */
    public void setCheckBox(boolean isShow) {
        // The selection is cleared both when entering and when leaving selection mode, so each
        // mode starts empty.
        isSelect = isShow;
        clear();
        notifyDataSetChanged();
    }

    public void setOnInteractionItemCheckListener(OnInteractionItemCheckListener listener) {
        mOnInteractionItemCheckListener = listener;
    }

    public void setOnItemCheckListener(OnItemCheckListener listener) {
        mOnItemCheckListener = listener;
    }

    public void setPortraitPhotoId(String photoId) {
        mPortraitPhotoId = photoId;
    }

    public void setSelectAll() {
        // Works as a toggle. With 10 photos and 3 chosen, all 10 become chosen; with all 10
        // chosen, the selection is emptied.
        if (getChoosePhotoCount() < mData.size()) {
            addAllPhoto(mData);
        } else {
            clear();
        }
        notifyDataSetChanged();

    }

    public void setViewType(ViewTypePortfolios viewType) {
        this.viewType = viewType;
        switchAdapter(viewType);
    }

    /**
     * Called after each selection toggle in a click; its boolean result is not read here.
     */
    public interface OnItemCheckListener {
        public boolean onItemCheck();
    }
    /**
     * 点赞回调接口
     */
    public interface OnInteractionItemCheckListener {
        public void onPostPraise(String comment, PraiseAction state, PhotoExt photoExt, String extPraiseId);

        public void toAlbumCommentPage(PhotoExt photoExt);

        public void onDownloadPhoto(PhotoExt photoExt);

        boolean onItemCheck(boolean isChecked);
    }

    /**
     * Each instance holds the position it was bound with and reads mData at that index when
     * clicked.
     */
    class ItemClickListener implements View.OnClickListener {

        private final int position;

        public ItemClickListener(int position) {
            this.position = position;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onClick(View v) {
            // In selection mode it toggles membership, tells the listener, then rebinds only this
            // item so its checkbox and accessibility state update.
            if (isSelect) {
                final PhotoExt photoExt = mData.get(position);
                if (isSelected(photoExt)) {
                    removePhoto(photoExt);
                } else {
                    addPhoto(photoExt);
                }
                if (mOnItemCheckListener != null) {
                    mOnItemCheckListener.onItemCheck();
                }
                notifyItemChanged(position);
            } else {
                // The context is converted to an Activity so it can start another for a result.
                // The viewer gets the owner's uri and type, the tapped position, the album, the
                // full list and the portrait photo id, and its result returns to that activity
                // with request code 1111.
                Activity activity = StyleUtils.contextThemeWrapperToActivity(mContext);
                Intent intent = new Intent(activity, CloudalbumScanPhotoActivity.class);
                intent.putExtra("cloudalbum_key_owner_uri", mOwner.getUri());
                intent.putExtra("cloudalbum_key_owner_type", mOwner.getType());
                intent.putExtra("bundlekey_photo_position", position);
                intent.putExtra("bundlekey_album", mAlbum);
                intent.putParcelableArrayListExtra("bundlekey_photoext_list", mData);
                intent.putExtra("bundlekey_photoid_portrait", mPortraitPhotoId);
                activity.startActivityForResult(intent, 1111);
            }
        }
    }
}
