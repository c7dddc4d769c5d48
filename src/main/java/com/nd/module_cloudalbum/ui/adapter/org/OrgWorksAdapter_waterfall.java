/*
 * Adapter for a RecyclerView laid out by a StaggeredGridLayoutManager that shows an album header
 * followed by its photos as a waterfall. Adapter position 0 is a full-span header bound from
 * mAlbum, and every later position maps to mData at position minus one. Each photo cell is bound
 * by PhotoViewHolder2.setPhoto, which chooses a local or remote image source, shows interaction
 * counts and wires the praise, comment and download clicks. A praise click changes the shared
 * PhotoExt at once, and sendPraise reverses that change and refreshes the cell if the request
 * fails. setUpdateAlbum swaps the album and redraws everything, and the update tip forwards its
 * clicks to the listener set through setUpdatePhotoListener.
 */
package com.nd.module_cloudalbum.ui.adapter.org;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.commons.bus.EventBus;
import com.nd.android.sdp.im.common.emotion.library.view.SquareImageView;
import com.nd.app.factory.tbdx.R;
import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Comment;
import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.PraiseAction;
import com.nd.module_cloudalbum.sdk.photo.PraiseOperator;
import com.nd.module_cloudalbum.sdk.sync.db.dao.CloudalbumSyncMarkDao;
import com.nd.module_cloudalbum.sdk.sync.db.dao.CloudalbumSyncPhotoImageDao;
import com.nd.module_cloudalbum.sdk.sync.setting.SyncSettingPreferences;
import com.nd.module_cloudalbum.sdk.sync.util.SyncUtil;
import com.nd.module_cloudalbum.sdk.util.AlbumStorageHelper;
import com.nd.module_cloudalbum.ui.activity.CloudalbumPhotoInteractionActivity;
import com.nd.module_cloudalbum.ui.activity.CloudalbumScanPhotoActivity;
import com.nd.module_cloudalbum.ui.activity.org.CloudalbumOrgPhotoListActivity;
import com.nd.module_cloudalbum.ui.adapter.IWorksAdapter;
import com.nd.module_cloudalbum.ui.adapter.WorksAdapter;
import com.nd.module_cloudalbum.ui.util.CommonUtils;
import com.nd.module_cloudalbum.ui.util.ExceptionUtils;
import com.nd.module_cloudalbum.ui.util.ImUtil;
import com.nd.module_cloudalbum.ui.util.ImageUtils;
import com.nd.module_cloudalbum.ui.util.PermissionUtil;
import com.nd.module_cloudalbum.ui.util.RxUtil;
import com.nd.module_cloudalbum.ui.util.ToastUtils;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.core.restful.ResourceException;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;

/**
 * 集团/部门作品适配器(瀑布流)
 */
public class OrgWorksAdapter_waterfall extends RecyclerView.Adapter {
    /**
     * Log tag used by the long-click path dump and by the praise request's error log.
     */
    private static final String TAG = "BusinessWorksAdapter_wa";
    /**
     * View type returned only for adapter position 0, the album header; every other position uses
     * ITEMTYPE_NORMAL.
     */
    private static final int ITEMTYPE_HEADER = 10000;
    private static final int ITEMTYPE_NORMAL = 10001;

    private final Context mContext;
    /**
     * The caller's list is held by reference, so adapter positions and the rollback lookup in
     * sendPraise both depend on its current contents and order.
     */
    private final ArrayList<PhotoExt> mData;
    private final long mCatalogId;
    private final AlbumOwner mOwner;
    /**
     * Not final, because setUpdateAlbum replaces it; may be null, in which case the header's text,
     * cover and tip are not bound.
     */
    private Album mAlbum;
    private WorksAdapter.OnInteractionItemCheckListener mOnPraiseItemCheckListener;
    private OnUpdatePhotoListener mUpdatePhotoListener;

    /**
     * Only stores its arguments; the context must resolve to an Activity for the click handlers
     * that call StyleUtils.contextThemeWrapperToActivity.
     */
    public OrgWorksAdapter_waterfall(Context context, ArrayList<PhotoExt> data, Album album, long catalogId, long columnCnt, AlbumOwner owner) {
        this.mContext = context;
        this.mData = data;
        this.mAlbum = album;
        this.mCatalogId = catalogId;
        this.mOwner = owner;
    }

    @Override
    public int getItemCount() {
        // One extra slot is added for the header, so 3 photos give 4 items; a null list gives 0,
        // which means the header is not shown either.
        return mData == null ? 0 : mData.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return (position == 0) ? ITEMTYPE_HEADER : ITEMTYPE_NORMAL;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Stays null when the album image has no usable local file and an empty src, and that null
        // is passed to ImageUtils.showImage.
        String coverImagePath = null;
        if (getItemViewType(position) == ITEMTYPE_HEADER) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            // The cast assumes the RecyclerView uses a StaggeredGridLayoutManager; a full span
            // stretches the header across every column.
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) headerViewHolder.headerView.getLayoutParams();
            layoutParams.setFullSpan(true);
            // With a null album the header's views keep whatever an earlier bind left in them.
            if (mAlbum != null) {
                headerViewHolder.nameText.setText(mAlbum.getTitle());
                headerViewHolder.contentText.setText(mAlbum.getDescription());
                headerViewHolder.countText.setText(String.format(mContext.getResources().getString(R.string.cloudalbum_photo_count), mAlbum.getPhotosNum()));
                if (mAlbum.getImage() != null) {
                    // Cover source priority: local synced thumbnail, then local synced original,
                    // both wrapped as file URIs, then a remote URL sized at DEFAULT_THUMB_SIZE.
                    if (SyncUtil.isImageFileAvailable(mAlbum.getImage().getSyncThumbLocalPath())) {
                        coverImagePath = ImageDownloader.Scheme.FILE.wrap(mAlbum.getImage().getSyncThumbLocalPath());
                    } else if (SyncUtil.isImageFileAvailable(mAlbum.getImage().getSyncLocalPath())) {
                        coverImagePath = ImageDownloader.Scheme.FILE.wrap(mAlbum.getImage().getSyncLocalPath());
                    } else if (!TextUtils.isEmpty(mAlbum.getImage().getSrc())) {
                        coverImagePath = CommonUtils.getImageNormalUrl(mAlbum.getImage().getSrc(), CommonUtils.DEFAULT_THUMB_SIZE);
                    }
                    ImageUtils.showImage(headerViewHolder.coverImage, coverImagePath);
                }
                // The text starts as the click-to-update prompt. With auto sync on it becomes the
                // please-note text, unless the device is on mobile data and auto sync over mobile
                // data is off, which puts the prompt back. For example, auto sync on, mobile
                // network, mobile sync off gives the click-to-update text.
                String strUpdateRemind = mContext.getString(R.string.cloudalbum_business_update_click_update);
                if (SyncSettingPreferences.getsInstance().isAutoSyncEnable()) {
                    strUpdateRemind = mContext.getString(R.string.cloudalbum_business_update_please_note);
                    if (SyncUtil.isUseMobileNetwork(mContext) && !SyncSettingPreferences.getsInstance().isAutoSyncAllowMobileNetworkEnable()) {
                        strUpdateRemind = mContext.getString(R.string.cloudalbum_business_update_click_update);
                    }
                }
                headerViewHolder.updateRemindText.setText(strUpdateRemind);
                // Visibility depends only on the album's upgrade flag, separately from which text
                // was chosen above.
                if (mAlbum.isHasUpgrade()) {
                    headerViewHolder.updateRemindText.setVisibility(View.VISIBLE);
                } else {
                    headerViewHolder.updateRemindText.setVisibility(View.GONE);
                }
                // The tip's click goes straight to mUpdatePhotoListener, so setUpdatePhotoListener
                // must have been called before the header can be clicked.
                headerViewHolder.updateRemindText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mUpdatePhotoListener.onClickUpdatePhotoTip(v);
                    }
                });
            }
            return;
        } else {
            // Converts the adapter position to a data index, skipping the header slot; position 1
            // reads mData.get(0).
            final PhotoExt photoExt = mData.get(position - 1);
            final PhotoViewHolder2 photoViewHolder2 = (PhotoViewHolder2) holder;
            // Uses the holder's own itemView field (the ll_item view), so that view's layout
            // params must be the staggered grid's params.
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) photoViewHolder2.itemView.getLayoutParams();
            layoutParams.setFullSpan(false);            //设置为非全屏项
            // Binds as editable and unselected with no deep-link id, so setPhoto wires the praise,
            // comment and download clicks and hides the checkbox.
            photoViewHolder2.setPhoto(photoExt, mContext, false, false, null);
            photoViewHolder2.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the photo viewer on the tapped photo's index within mData, passing the
                    // whole list, album, catalog and owner; the index is captured at bind time.
                    CloudalbumScanPhotoActivity.launch(
                            StyleUtils.contextThemeWrapperToActivity(mContext),
                            mAlbum, position - 1, mCatalogId, 5, mData, mOwner);
                }
            });

            // The tag carries the PhotoExt bound here, so the long-click handler reads the item
            // currently shown in the cell.
            photoViewHolder2.itemView.setTag(photoExt);
            // A long click only logs the photo's title and image paths; returning false leaves the
            // event unconsumed.
            photoViewHolder2.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    PhotoExt photoExt = (PhotoExt) photoViewHolder2.itemView.getTag();
                    if (photoExt != null
                            && photoExt.getPhoto() != null
                            && photoExt.getPhoto().getImage() != null) {
                        Image image = photoExt.getPhoto().getImage();
                        Log.e(TAG, "photoExt.getPhoto().getTitle()=" + photoExt.getPhoto().getTitle()
                                + "image.getSyncLocalPath()=" + image.getSyncLocalPath()
                                + "image.getSyncThumbLocalPath()=" + image.getSyncThumbLocalPath()
                                + "image.getSrc()=" + image.getSrc());
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEMTYPE_HEADER) {
            // Header and photo cells inflate different layouts, and onBindViewHolder casts the
            // holder according to the same view type.
            return new HeaderViewHolder(LayoutInflater.from(mContext).inflate(R.layout.cloudalbum_header_org_photo_list, parent, false));
        }
        return new PhotoViewHolder2(LayoutInflater.from(mContext).inflate(R.layout.cloudalbum_staggered_item, parent, false));
    }

    /**
     * The listener is told true when a click praises a photo and false when it removes the praise.
     */
    public void setOnPraiseItemCheckListener(WorksAdapter.OnInteractionItemCheckListener listener) {
        mOnPraiseItemCheckListener = listener;
    }

    /**
     * 更新相册
     */
    public void setUpdateAlbum(Album albumbBO) {
        // Replaces the album and redraws every item, header included.
        this.mAlbum = albumbBO;
        notifyDataSetChanged();
    }

    public void setUpdatePhotoListener(OnUpdatePhotoListener mUpdatePhotoListener) {
        this.mUpdatePhotoListener = mUpdatePhotoListener;
    }

    /**
     * Holds the header's views, looked up once when the holder is created.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        private View headerView;
        private ImageView coverImage;
        private TextView nameText;
        private TextView updateRemindText;
        private TextView countText;
        private TextView contentText;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            initViews(itemView);
        }

        private void initViews(View itemView) {
            headerView = itemView.findViewById(R.id.ll_headview);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_photo);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            updateRemindText = (TextView) itemView.findViewById(R.id.tv_update_remind);
            countText = (TextView) itemView.findViewById(R.id.tv_num);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

    /**
     * Photo cell holder; setPhoto runs the base WorksViewHolder binding first and then fills in
     * the fields below.
     */
    class PhotoViewHolder2 extends IWorksAdapter.WorksViewHolder {
        private View itemView;
        private SquareImageView photoImage;
        private TextView titleText;
        private TextView descriptionText;
        private LinearLayout likeLayout;
        private ImageView praiseIcon;
        private TextView praiseCountText;
        private TextView commentCountText;
        private TextView downloadCountText;
        private ImageView faceImage;
        private TextView userNameText;
        private TextView commentContentText;
        private CheckBox selectCheckBox;
        private ImageView byMeIcon;
        private ImageView gifIcon;
        private RelativeLayout commentLayout;
        private View dividerView;
        private View bottomLayout;

        public PhotoViewHolder2(View itemView) {
            super(itemView);
            initViews(itemView);
        }

        private void initViews(View itemView) {
            // Hides ViewHolder.itemView with the ll_item child, and code that references this
            // holder's itemView goes through this field.
            this.itemView = itemView.findViewById(R.id.ll_item);
            photoImage = (SquareImageView) itemView.findViewById(R.id.iv_photo);
            titleText = (TextView) itemView.findViewById(R.id.staggered_item_photo_title);
            descriptionText = (TextView) itemView.findViewById(R.id.staggered_item_photo_msg);
            praiseIcon = (ImageView) itemView.findViewById(R.id.ivPraise);
            likeLayout = (LinearLayout) itemView.findViewById(R.id.likeLayout);
            praiseCountText = (TextView) itemView.findViewById(R.id.staggered_item_praise_count);
            commentCountText = (TextView) itemView.findViewById(R.id.staggered_item_comment_count);
            downloadCountText = (TextView) itemView.findViewById(R.id.staggered_item_download_count);

            faceImage = (ImageView) itemView.findViewById(R.id.staggered_item_img_face);
            userNameText = (TextView) itemView.findViewById(R.id.staggered_item_name);
            commentContentText = (TextView) itemView.findViewById(R.id.staggered_item_comment_content);
            selectCheckBox = (CheckBox) itemView.findViewById(R.id.cb_selected);

            commentLayout = (RelativeLayout) itemView.findViewById(R.id.rl_staggered_item_comment);
            dividerView = itemView.findViewById(R.id.view_divider);

            byMeIcon = (ImageView) itemView.findViewById(R.id.iv_is_byme);
            gifIcon = (ImageView) itemView.findViewById(R.id.iv_is_gif);
            bottomLayout = itemView.findViewById(R.id.ll_bottom);
        }

        /**
         * Binds the name and avatar of the comment's author and skips both when the author id is
         * empty; the id is parsed as a long, so a non-numeric id throws NumberFormatException.
         */
        private void bindComment(Comment comment) {
            if (comment != null) {
                String authoruid = comment.getAuthor();
                if (!TextUtils.isEmpty(authoruid)) {
                    ImUtil.displayUserNameRx(authoruid, userNameText);
                    ContentServiceAvatarManager.displayAvatar(Long.parseLong(authoruid), faceImage, true, CsManager.CS_FILE_SIZE.SIZE_320);
                }
            }
        }

        /**
         * 赞、取消赞的接口请求
         */
        public void sendPraise(final String photoId, final PraiseAction action, final PhotoExt photoExt, final String deepLinkId) {
            // Runs PraiseOperator.addPraiseAction inside an Observable on the schedulers chosen by
            // RxUtil.applySchedulers, emits its Boolean result, and turns a ResourceException into
            // onError.
            Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    try {
                        Boolean _boolean = PraiseOperator.addPraiseAction(photoId, action, mOwner);
                        subscriber.onNext(_boolean);
                    } catch (ResourceException e) {
                        Log.e(TAG, "call: ", e);
                        subscriber.onError(e);
                    }
                    subscriber.onCompleted();
                }
            }).compose(RxUtil.<Boolean>applySchedulers()).subscribe(new Subscriber<Boolean>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // Shows the failure message, then undoes the optimistic change made by the
                    // click: a failed praise (action 1) sets liked back to 0 and lowers the count,
                    // so 5 raised to 6 returns to 5; a failed removal does the reverse.
                    String strResId = ExceptionUtils.getExceptionMessage(e,R.string.cloudalbum_praise_failed);
                    ToastUtils.display(mContext, strResId);
                    if (1 == action.getAction()) {
                        photoExt.getInteraction().setLiked(0);
                        photoExt.getInteraction().setLike(photoExt.getInteraction().getLike() - 1);
                    } else {
                        photoExt.getInteraction().setLiked(1);
                        photoExt.getInteraction().setLike(photoExt.getInteraction().getLike() + 1);
                    }
                    // Adds one for the header slot; if the item has left mData, indexOf gives -1
                    // and position 0, the header, is refreshed instead.
                    int index = mData.indexOf(photoExt);
                    notifyItemChanged(index + 1);
                }

                @Override
                public void onNext(Boolean aBoolean) {
                    handleResult(aBoolean);
                }

                private void handleResult(Boolean aBoolean) {
                    // Only a true result posts the list event, carrying true when the praised
                    // photo is the deep-linked one; a false result posts nothing and keeps the
                    // optimistic state.
                    if (aBoolean) {
                        if (!TextUtils.isEmpty(deepLinkId) && deepLinkId.equals(photoId)) {
                            EventBus.postEvent("action_ispraise_photolist", true);
                        } else {
                            EventBus.postEvent("action_ispraise_photolist", false);
                        }
                    }
                }
            });
        }


        @Override
        public void setPhoto(final PhotoExt photoExt, final Context context, boolean isReadOnly, boolean isSelected, final String deepLinkId) {
            // The base class binds its own part first, and the visibility and text set below
            // override it for this cell.
            super.setPhoto(photoExt, context, isReadOnly, isSelected, deepLinkId);
            final Photo photo = photoExt.getPhoto();
            if (photo != null) {
                // The by-me marker appears only for albums owned by a group, and only on photos
                // uploaded by the current user.
                if (mOwner != null && "OWNER_TYPE_GROUP".equals(mOwner.getType()))
                {
                    if (ImUtil.isCurrentUser(photo.getUserId())) {
                        byMeIcon.setVisibility(View.VISIBLE);
                    } else {
                        byMeIcon.setVisibility(View.GONE);
                    }
                } else {
                    byMeIcon.setVisibility(View.GONE);
                }
                // A photo with no image shows no gif icon.
                if (photo.getImage() != null && "gif".equals(photo.getImage().getMime())) {
                    gifIcon.setVisibility(View.VISIBLE);
                } else {
                    gifIcon.setVisibility(View.GONE);
                }

                if (photo.getImage() != null) {
                    // When the synced original exists on disk, the cell shows the local thumbnail
                    // if it is usable and otherwise the original. The tag keeps the original's
                    // path, so rebinding the same photo into the same cell skips the reload.
                    if (!TextUtils.isEmpty(photo.getImage().getSyncLocalPath())
                            && new File(photo.getImage().getSyncLocalPath()).exists()) {
                        if (photoImage.getTag() == null
                                || !(photoImage.getTag().equals(photo.getImage().getSyncLocalPath()))) {
                            // 缩略图使用加载原图本地的文件进行显示 ，防止需要重新下载http图片
                            String strImagePath = photo.getImage().getSyncThumbLocalPath();
                            if (!SyncUtil.isImageFileAvailable(strImagePath)) {
                                strImagePath = photo.getImage().getSyncLocalPath();
                            }
                            ImageUtils.showImage(photoImage, ImageDownloader.Scheme.FILE.wrap(strImagePath));
                            photoImage.setTag(photo.getImage().getSyncLocalPath());
                        }
                    } else if (photo.getImage() != null && !TextUtils.isEmpty(photo.getImage().getSrc())) {
                        // For remote images the tag stores the raw src rather than the sized URL,
                        // so the reload check compares against src.
                        String photoImageUrl = CommonUtils.getImageNormalUrl(photo.getImage().getSrc(), CommonUtils.DEFAULT_THUMB_SIZE);
                        if (photoImage.getTag() == null || !(photoImage.getTag().equals(photo.getImage().getSrc()))) {
                            ImageUtils.showImage(photoImage, photoImageUrl);
                            photoImage.setTag(photo.getImage().getSrc());
                        }
                    } else {
                        // With no usable source the image and tag are both cleared, so the next
                        // photo bound into this cell always loads.
                        photoImage.setImageDrawable(null);
                        photoImage.setTag(null);
                    }
                } else {
                    photoImage.setImageDrawable(null);
                    photoImage.setTag(null);
                }

                String title = photo.getTitle();
                // Empty titles and descriptions hide their text views; non-empty text is rendered
                // with emotion parsing.
                if (TextUtils.isEmpty(title)) {
                    titleText.setVisibility(View.GONE);
                } else {
                    titleText.setVisibility(View.VISIBLE);
                    CommonUtils.setTextWithEmotion(titleText, title);
                }
                String description = photo.getDescription();
                if (TextUtils.isEmpty(description)) {
                    descriptionText.setVisibility(View.GONE);
                } else {
                    descriptionText.setVisibility(View.VISIBLE);
                    CommonUtils.setTextWithEmotion(descriptionText, description);
                }

                // A download or like count of zero or less shows as empty text, not "0".
                if (photoExt.getInteraction().getDownload() > 0) {
                    downloadCountText.setText(String.valueOf(photoExt.getInteraction().getDownload()));
                } else {
                    downloadCountText.setText("");
                }

                if (photoExt.getInteraction().getLike() > 0) {
                    praiseCountText.setText(String.valueOf(photoExt.getInteraction().getLike()));
                } else {
                    praiseCountText.setText("");
                }

                // This adapter always passes false, so the listeners below are attached; the
                // read-only branch detaches all three so a reused cell cannot act.
                if (!isReadOnly) {
                    likeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Offline clicks only show a toast and change nothing.
                            if (!CommonUtils.isNetworkConnected(context)) {
                                ToastUtils.display(context, R.string.cloudalbum_net_warn_no_network);
                            } else {
                                PraiseAction action = new PraiseAction();
                                // Toggles the praise state before any request is sent. Liked 1
                                // with count 1 becomes liked 0 with count 0, shown as empty; liked
                                // 0 with count 3 becomes liked 1 with count 4.
                                if (photoExt.getInteraction().getLiked() == 1) {
                                    photoExt.getInteraction().setLiked(0);
                                    photoExt.getInteraction().setLike(photoExt.getInteraction().getLike() - 1);
                                    if (photoExt.getInteraction().getLike() > 0) {
                                        praiseCountText.setText(String.valueOf(photoExt.getInteraction().getLike()));
                                    } else {
                                        praiseCountText.setText("");
                                    }
                                    action.setAction(0);
                                } else {
                                    photoExt.getInteraction().setLiked(1);
                                    photoExt.getInteraction().setLike(photoExt.getInteraction().getLike() + 1);
                                    praiseCountText.setText(String.valueOf(photoExt.getInteraction().getLike()));
                                    action.setAction(1);
                                }

                                //edit praise data
                                if (mOnPraiseItemCheckListener != null) {
                                    mOnPraiseItemCheckListener.onItemCheck((1 == action.getAction()) ? true : false);
                                }

                                //send praise action
                                sendPraise(photo.getPhotoId(), action, photoExt, deepLinkId);
                            }
                        }
                    });

                    commentCountText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!CommonUtils.isNetworkConnected(context)) {
                                ToastUtils.display(context, R.string.cloudalbum_net_warn_no_network);
                            } else {
                                // Needs mOwner to be non-null, because the owner's uri and type
                                // are read on this click.
                                CloudalbumPhotoInteractionActivity.startForResult(
                                        StyleUtils.contextThemeWrapperToActivity(context),
                                        mOwner.getUri(),
                                        mOwner.getType(),
                                        photo, 2002);
                            }
                        }
                    });

                    downloadCountText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // If the context does not resolve to an Activity, the download click
                            // does nothing.
                            final Activity activity = StyleUtils.contextThemeWrapperToActivity(context);
                            if (null == activity) {
                                return;
                            }
                            // The download logic runs only through PermissionUtil's check for
                            // external storage write permission.
                            PermissionUtil.clickWithPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE", new PermissionUtil.DealEvent() {
                                @Override
                                public void deal() {
                                    String userId = String.valueOf(ImUtil.getCurrentUid());
                                    String dbPath = AlbumStorageHelper.getDbPath();
                                    // The sync mark is looked up by album id, catalog id, owner,
                                    // current user id and database path.
                                    boolean isSync = CloudalbumSyncMarkDao.hasAlbumSyncMark(context.getApplicationContext(),
                                            mAlbum.getAlbumId(),
                                            String.valueOf(mCatalogId),
                                            mOwner,
                                            userId, dbPath);
                                    if (isSync) {
                                        // For a synced album the photo is read from the local sync
                                        // database and swapped into the PhotoExt before the
                                        // download is handed off. This path needs no network, but
                                        // nothing happens if the cached row is missing or the host
                                        // is not a CloudalbumOrgPhotoListActivity.
                                        Photo photoCache = CloudalbumSyncPhotoImageDao.queryPhoto(context.getApplicationContext(),
                                                mAlbum.getAlbumId(),
                                                photo.getPhotoId(),
                                                mOwner, userId, dbPath);
                                        if (photoCache != null && activity instanceof CloudalbumOrgPhotoListActivity) {
                                            CloudalbumOrgPhotoListActivity albumPhotoListActivity = (CloudalbumOrgPhotoListActivity) activity;
                                            photoExt.setPhoto(photoCache);
                                            albumPhotoListActivity.downloadPhotoByCache(photoExt);
                                        }
                                    } else {
                                        // An album that is not synced is downloaded from the
                                        // network, so this path needs a connection and, again, the
                                        // CloudalbumOrgPhotoListActivity host.
                                        if (CommonUtils.isNetworkConnected(context)) {
                                            if (activity instanceof CloudalbumOrgPhotoListActivity) {
                                                CloudalbumOrgPhotoListActivity albumPhotoListActivity = (CloudalbumOrgPhotoListActivity) activity;
                                                albumPhotoListActivity.downloadPhoto(photoExt);
                                            }
                                        } else {
                                            ToastUtils.display(context, R.string.cloudalbum_net_warn_no_network);
                                        }
                                    }
                                }
                            });
                        }
                    });


                } else {
                    likeLayout.setOnClickListener(null);
                    commentCountText.setOnClickListener(null);
                    downloadCountText.setOnClickListener(null);
                }

                // Same empty-for-zero rule as the other counts; it is set whether or not the cell
                // is read-only.
                if (photoExt.getInteraction().getComment() > 0) {
                    commentCountText.setText(String.valueOf(photoExt.getInteraction().getComment()));
                } else {
                    commentCountText.setText("");
                }
            }

            // Only the first comment in the list is previewed, and the preview and divider are
            // hidden when the list is null or empty.
            if (photoExt.getComment() != null && !photoExt.getComment().isEmpty()) {
                commentLayout.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.VISIBLE);
                Comment comment = photoExt.getComment().get(0);
                bindComment(comment);
                CommonUtils.setTextWithEmotion(commentContentText, comment.getDescription());
            } else {
                commentLayout.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
            }

            // The checkbox is shown only in read-only mode, where it reflects isSelected;
            // otherwise it is hidden and unchecked so a reused cell starts clear.
            if (isReadOnly) {
                selectCheckBox.setVisibility(View.VISIBLE);
                if (isSelected) {
                    selectCheckBox.setChecked(true);
                } else {
                    selectCheckBox.setChecked(false);
                }
            } else {
                selectCheckBox.setVisibility(View.GONE);
                selectCheckBox.setChecked(false);
            }
        }

    }

    /**
     * 更新照片提示 监听接口
     */
    public interface OnUpdatePhotoListener {
        /**
         * 更新数据
         */
        boolean onClickUpdatePhotoTip(View v);
    }

    public interface OnPraiseItemCheckListener {
        boolean OnItemCheck(boolean isCheck);
    }
}
