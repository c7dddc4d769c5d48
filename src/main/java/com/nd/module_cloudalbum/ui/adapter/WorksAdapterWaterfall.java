/*
 * Binds one photo card in a staggered (waterfall) grid of album works. The adapter inflates the
 * item layout, and its view holder fills the image, title, description, interaction counts, first
 * comment, badges and edit-mode checkbox from a PhotoExt. Like, comment and download taps are
 * throttled and passed to the listener captured in onCreateViewHolder. A like updates the local
 * counts at once, before the listener is asked to post it. Accessibility text is built from the
 * numbers the count TextViews currently show, so it follows the display rather than the model.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jakewharton.rxbinding.view.RxView;
import com.nd.android.sdp.im.common.emotion.library.view.SquareImageView;
import com.nd.app.factory.tbdx.R;
import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Comment;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.PraiseAction;
import com.nd.module_cloudalbum.ui.util.CommonUtils;
import com.nd.module_cloudalbum.ui.util.ImUtil;
import com.nd.module_cloudalbum.ui.util.ImageUtils;
import com.nd.module_cloudalbum.ui.util.NetWorkUtils;
import com.nd.module_popup.widget.toast.NDToastManager;
import com.nd.smartcan.content.CsManager;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;
import rx.functions.Action1;

/**
 * 瀑布流图片展示
 */

public class WorksAdapterWaterfall implements IWorksAdapter {

    /**
     * Shared by every holder this adapter creates and overwritten on each onCreateViewHolder call,
     * so a click in any holder reaches the most recently supplied listener, not necessarily the
     * one passed when that holder was made. It may be null; every use checks it first.
     */
    private WorksAdapter.OnInteractionItemCheckListener mOnInteractionItemCheckListener;

    /**
     * Album owner used by setPhoto for the "uploaded by me" badge, which appears only when the
     * owner's type is the group type. A null owner keeps the badge hidden.
     */
    private AlbumOwner mOwner;

    public WorksAdapterWaterfall(AlbumOwner owner) {
        mOwner = owner;
    }

    @Override
    public WorksViewHolder onCreateViewHolder(ViewGroup parent, WorksAdapter.OnInteractionItemCheckListener onInteractionItemCheckListener) {
        // Stored on the adapter, not the holder, because the click handlers inside
        // WaterfallViewHolder read this field when they fire.
        mOnInteractionItemCheckListener = onInteractionItemCheckListener;
        // The parent supplies layout parameters; passing false leaves attaching the view to the
        // caller.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cloudalbum_staggered_item, parent, false);
        return new WaterfallViewHolder(v);
    }

    /**
     * Inner, non-static class, so setPhoto can read mOwner and the shared listener of the
     * enclosing adapter.
     */
    class WaterfallViewHolder extends WorksViewHolder {

        // 图片
        private SquareImageView photoImage;
        // 图片标题
        private TextView titleText;
        // 图片描述
        private TextView descriptionText;
        // 点赞布局
        private LinearLayout likeLayout;
        // 是否赞过
        private ImageView praiseIcon;
        // 点赞数
        private TextView praiseCount;
        // 评论数
        private TextView commentCount;
        // 下载数
        private TextView downloadCount;
        // 发表者头像
        private ImageView faceImage;
        // 发表者名字
        private TextView userName;
        // 评论内容
        private TextView commentContent;
        // 选择状态(编辑模式)
        private CheckBox selectedBox;
        // 评论布局
        private RelativeLayout commentLayout;
        // 分隔线
        private View divider;
        //本人上传标签
        private ImageView byMeIcon;
        //是否为GIF标签
        private ImageView gifIcon;
        //互动功能区域
        private RelativeLayout actionLayout;

        /**
         * Views are looked up once here, so setPhoto and bindAccessibility can reuse the fields on
         * every rebind.
         */
        public WaterfallViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        /**
         * Turns a count label back into a number for spoken text. A null view, empty text or
         * non-numeric text gives 0. Empty is the normal case, because zero counts are displayed
         * blank. For example, "12" gives 12, "" gives 0, and "99999999999" overflows int and is
         * caught, giving 0.
         */
        private int parseCount(TextView textView) {
            int count = 0;
            if (textView == null || TextUtils.isEmpty(textView.getText())) {
                return count;
            }
            try {
                count = Integer.parseInt(textView.getText().toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return count;
        }

        /**
         * Give names to views for accessibility
         *
         * @param context
         */
        private void bindAccessibility(final Context context) {
            // Each delegate computes its text only when an accessibility service queries the node.
            // It reads the label at that moment, so a count changed by a like tap is announced
            // with its new value. The localized format receives the parsed count.
            commentCount.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setText(String.format(Locale.getDefault(), context.getString(R.string.cloudalbum_photo_action_comment), parseCount(commentCount)));
                }
            });
            praiseCount.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setText(String.format(Locale.getDefault(), context.getString(R.string.cloudalbum_photo_action_like), parseCount(praiseCount)));
                }
            });
            downloadCount.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setText(String.format(Locale.getDefault(), context.getString(R.string.cloudalbum_photo_action_download), parseCount(downloadCount)));
                }
            });
            // setImportantForAccessibility exists only from API 16, hence the version check before
            // marking the action row as a node of its own.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                actionLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            // The whole action row is announced as one node whose format gets likes, comments and
            // downloads in that order. For example, labels "3", "" and "5" pass 3, 0 and 5.
            actionLayout.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setText(String.format(Locale.getDefault(), context.getString(R.string.cloudalbum_photo_action),
                            parseCount(praiseCount), parseCount(commentCount), parseCount(downloadCount)));
                }
            });
        }

        /**
         * The layout must contain each id with the cast type; a wrong type throws
         * ClassCastException here. A missing id leaves the field null, which fails later when
         * setPhoto uses it.
         */
        private void bindViews(View itemView) {
            photoImage = (SquareImageView) itemView.findViewById(R.id.iv_photo);
            titleText = (TextView) itemView.findViewById(R.id.staggered_item_photo_title);
            descriptionText = (TextView) itemView.findViewById(R.id.staggered_item_photo_msg);
            praiseIcon = (ImageView) itemView.findViewById(R.id.ivPraise);
            likeLayout = (LinearLayout) itemView.findViewById(R.id.likeLayout);
            praiseCount = (TextView) itemView.findViewById(R.id.staggered_item_praise_count);
            commentCount = (TextView) itemView.findViewById(R.id.staggered_item_comment_count);
            downloadCount = (TextView) itemView.findViewById(R.id.staggered_item_download_count);
            faceImage = (ImageView) itemView.findViewById(R.id.staggered_item_img_face);
            userName = (TextView) itemView.findViewById(R.id.staggered_item_name);
            commentContent = (TextView) itemView.findViewById(R.id.staggered_item_comment_content);
            selectedBox = (CheckBox) itemView.findViewById(R.id.cb_selected);
            commentLayout = (RelativeLayout) itemView.findViewById(R.id.rl_staggered_item_comment);
            divider = itemView.findViewById(R.id.view_divider);
            byMeIcon = (ImageView) itemView.findViewById(R.id.iv_is_byme);
            gifIcon = (ImageView) itemView.findViewById(R.id.iv_is_gif);
            actionLayout = (RelativeLayout) itemView.findViewById(R.id.rl_action);
        }

        /**
         * Shows the first comment's author name and avatar. A null comment returns at once and
         * leaves whatever the holder showed before.
         */
        private void bindComment(Comment comment) {
            if (comment == null) {
                return;
            }

            // 显示评论者名字和头像
            final String author = comment.getAuthor();
            // Cleared first so a recycled holder does not show the previous author while the name
            // lookup is pending.
            userName.setText("");
            // The author id is stored as a tag so the asynchronous callback can tell whether the
            // holder still shows this comment.
            userName.setTag(author);
            // Errors are ignored, so a failed lookup leaves the name blank.
            ImUtil.getDisplayUserNameByIdRx(author).subscribe(new Subscriber<String>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(String displayName) {
                    // Drops a result that arrives after the holder was rebound to another author;
                    // TextUtils.equals also handles a null tag.
                    if (TextUtils.equals(author, (String) userName.getTag())) {
                        setUserName(displayName);
                    }
                }

                public void setUserName(String name) {
                    userName.setText(name);
                }
            });

            // The author must be a numeric id string, because Long.parseLong throws on anything
            // else. The avatar is requested at the 320 size.
            ContentServiceAvatarManager.displayAvatar(Long.parseLong(comment.getAuthor()), faceImage, true, CsManager.CS_FILE_SIZE.SIZE_320);


        }

        /**
         * Runs the base binding first. photoExt must be non-null, and its interaction object is
         * read without a null check. When the photo is null, all photo-specific views keep their
         * old state, but the comment area and checkbox are still updated.
         */
        @Override
        public void setPhoto(final PhotoExt photoExt, final Context context, boolean editMode, boolean isChecked, final String
                currentUserUri) {
            super.setPhoto(photoExt, context, editMode, isChecked, currentUserUri);
            final Photo photo = photoExt.getPhoto();

            if (null != photo) {

                //群相册中由当前用户上传的图片
                if (mOwner != null && "OWNER_TYPE_GROUP".equals(mOwner.getType()) && ImUtil.isCurrentUser(photo.getUserId())) {
                    // The badge needs both a group-type owner and a photo uploaded by the current
                    // user; otherwise it is hidden.
                    byMeIcon.setVisibility(View.VISIBLE);
                } else {
                    byMeIcon.setVisibility(View.GONE);
                }
                //判断图片是否为GIF
                if (photo.getImage() != null && "gif".equals(photo.getImage().getMime())) {
                    gifIcon.setVisibility(View.VISIBLE);
                } else {
                    gifIcon.setVisibility(View.GONE);
                }
                //显示图片
                if (photo.getImage() != null && !TextUtils.isEmpty(photo.getImage().getSrc())) {
                    // The grid loads a thumbnail URL derived from the source at the default thumb
                    // size, not the full image.
                    String photoUrlNormal = CommonUtils.getImageNormalUrl(photo.getImage().getSrc(), CommonUtils.DEFAULT_THUMB_SIZE);
                    // The tag holds the raw source last loaded into this view, so rebinding the
                    // same photo skips a reload, and a recycled view showing another photo loads
                    // the new one.
                    if (null == photoImage.getTag() || !photoImage.getTag().equals(photo.getImage().getSrc())) {
                        ImageUtils.showImage(photoImage, photoUrlNormal);
                        photoImage.setTag(photo.getImage().getSrc());
                    }
                } else {
                    // Clearing the tag as well as the drawable makes sure the next photo with a
                    // source is loaded rather than skipped.
                    photoImage.setImageDrawable(null);
                    photoImage.setTag(null);
                }
                // 图片标题
                String title = photo.getTitle();
                // An empty or null title hides its view; otherwise the text is rendered with
                // emotion support.
                if (TextUtils.isEmpty(title)) {
                    titleText.setVisibility(View.GONE);
                } else {
                    titleText.setVisibility(View.VISIBLE);
                    CommonUtils.setTextWithEmotion(titleText, title);
                }
                // 图片描述
                String description = photo.getDescription();
                // The description follows the same rule as the title: empty means hidden.
                if (TextUtils.isEmpty(description)) {
                    descriptionText.setVisibility(View.GONE);
                } else {
                    descriptionText.setVisibility(View.VISIBLE);
                    CommonUtils.setTextWithEmotion(descriptionText, description);
                }
                // 下载数
                if (photoExt.getInteraction().getDownload() > 0) {
                    // Counts of zero or below are shown blank, which parseCount then reads as 0.
                    downloadCount.setText(String.valueOf(photoExt.getInteraction().getDownload()));
                } else {
                    downloadCount.setText("");
                }
                // 点赞数
                if (photoExt.getInteraction().getLike() > 0) {
                    // Likes are displayed with the same blank-for-zero rule.
                    praiseCount.setText(String.valueOf(photoExt.getInteraction().getLike()));
                } else {
                    praiseCount.setText("");
                }
                // 非管理模式
                if (!editMode) {
                    // throttleFirst lets the first tap in each one-second window through and drops
                    // the rest, so rapid taps do not toggle the like many times.
                    RxView.clicks(likeLayout).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            onPraiseClick(aVoid);
                        }

                        public void onPraiseClick(Void aVoid) {
                            // With no network, a toast is shown and neither the local state nor
                            // the server is touched.
                            if (!NetWorkUtils.isNetConnect(context)) {
                                NDToastManager.showToast(context, R.string.cloudalbum_net_warn_no_network, Toast.LENGTH_SHORT);
                                return;
                            }
                            // Holds the like direction; after the toggle below it is the only
                            // thing that tells the listener which way to go.
                            PraiseAction likeActionAdd = new PraiseAction();
                            // 对于点赞的操作要立即响应，无论是否成功提交到服务器
                            if (photoExt.getInteraction().getLiked() == 1) {
                                // A liked value of 1 means the user has already liked the photo,
                                // so the tap removes the like. For example, like 4 with liked 1
                                // becomes liked 0 and like 3, shown "3"; from like 1 the count
                                // drops to 0 and is shown blank.
                                photoExt.getInteraction().setLiked(0);
                                photoExt.getInteraction().setLike(photoExt.getInteraction().getLike() - 1);
                                if (photoExt.getInteraction().getLike() > 0) {
                                    praiseCount.setText(String.valueOf(photoExt.getInteraction().getLike()));
                                } else {
                                    praiseCount.setText("");
                                }
                                likeActionAdd.setAction(0);
                            } else {
                                // Any liked value other than 1 is treated as not liked: like 3
                                // becomes 4 and is always shown, since it is now at least 1.
                                photoExt.getInteraction().setLiked(1);
                                photoExt.getInteraction().setLike(photoExt.getInteraction().getLike() + 1);
                                praiseCount.setText(String.valueOf(photoExt.getInteraction().getLike()));
                                likeActionAdd.setAction(1);
                            }

                            // The listener first gets the direction (true for a new like), then
                            // the request to post it. Without a listener, the local toggle still
                            // happens but nothing is sent.
                            if (null != mOnInteractionItemCheckListener) {
                                mOnInteractionItemCheckListener.onItemCheck(likeActionAdd.getAction() == 1);
                                // 提交点赞数到服务器
                                mOnInteractionItemCheckListener.onPostPraise(photo.getPhotoId(), likeActionAdd, photoExt, currentUserUri);
                            }
                        }
                    });

                    // Tapping the comment count opens the comment page for this photo, with the
                    // same one-second throttle.
                    RxView.clicks(commentCount).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            onCommentClick(aVoid);
                        }

                        public void onCommentClick(Void aVoid) {
                            if (null != mOnInteractionItemCheckListener) {
                                mOnInteractionItemCheckListener.toAlbumCommentPage(photoExt);
                            }
                        }
                    });
                    // Tapping the download count asks the listener to download this photo, also
                    // throttled.
                    RxView.clicks(downloadCount).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            onDownloadClick(aVoid);
                        }

                        public void onDownloadClick(Void aVoid) {
                            if (null != mOnInteractionItemCheckListener) {
                                mOnInteractionItemCheckListener.onDownloadPhoto(photoExt);
                            }
                        }
                    });

                } else {
                    // In edit mode the three tap targets get no click listener, so taps while
                    // selecting do nothing.
                    likeLayout.setOnClickListener(null);
                    commentCount.setOnClickListener(null);
                    downloadCount.setOnClickListener(null);
                }

                // 评论数
                if (photoExt.getInteraction().getComment() > 0) {
                    // Comment counts are set whether or not edit mode is on, with the
                    // blank-for-zero rule.
                    commentCount.setText(String.valueOf(photoExt.getInteraction().getComment()));
                } else {
                    commentCount.setText("");
                }
            }

            // Only the first comment in the list is shown, and the divider appears and disappears
            // with the comment area.
            if (null != photoExt.getComment() && !photoExt.getComment().isEmpty()) {
                commentLayout.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
                Comment comment = photoExt.getComment().get(0);
                bindComment(comment);
                CommonUtils.setTextWithEmotion(commentContent, comment.getDescription());
            } else {
                commentLayout.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            }

            // The checkbox is kept out of the accessibility tree.
            selectedBox.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            // The checkbox is visible only in edit mode. Outside it, the box is also unchecked, so
            // a recycled holder does not carry a stale tick into the next edit session.
            if (editMode) {
                selectedBox.setVisibility(View.VISIBLE);
                if (isChecked) {
                    selectedBox.setChecked(true);
                } else {
                    selectedBox.setChecked(false);
                }
            } else {
                selectedBox.setVisibility(View.GONE);
                selectedBox.setChecked(false);
            }
            // Delegates are attached again on each bind, after the count labels were set, so they
            // read this photo's values with the current context.
            bindAccessibility(context);
        }

    }
}
