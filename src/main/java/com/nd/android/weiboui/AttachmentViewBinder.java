/*
 * Renders a microblog's picture, audio/video and GIF attachments inside a list or detail item, and
 * opens a full-screen viewer when one is tapped. bindMicroblog runs three steps in a fixed order:
 * loadAttachState derives layoutId, layoutBean and the two attachment lists; layoutAttachViews
 * makes sure the needed views exist and hides them all; renderAttachments then shows and fills
 * only the views this microblog needs. All of these steps share the binder's fields. Taps on any
 * attachment view go through attachActionListener to restoreFakeUri and openPhotoViewer.
 * updateLockData can be called later to push lock data into whichever views currently exist.
 */
package com.nd.android.weiboui;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nd.android.sdp.common.photoviewpager.Callback;
import com.nd.android.sdp.common.photoviewpager.PhotoViewOptions;
import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerManager;
import com.nd.android.sdp.common.photoviewpager.pojo.Info;
import com.nd.android.sdp.common.photoviewpager.pojo.PicInfo;
import com.nd.android.sdp.common.photoviewpager.pojo.VideoInfo;
import com.nd.android.weibo.bean.microblog.MicroBlogCipher;
import com.nd.android.weiboui.bean.AttachInfo;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.multipicture.LayoutBean;
import com.nd.android.weiboui.business.PrivilegePictureManger;
import com.nd.android.weiboui.business.SecretUnlockManager;
import com.nd.android.weiboui.utils.common.BitmapFileSaver;
import com.nd.android.weiboui.utils.weibo.AttachUrlUtils;
import com.nd.android.weiboui.utils.weibo.MicroblogContentUtils;
import com.nd.android.weiboui.utils.weibo.WeiboLog;
import com.nd.android.weiboui.utils.weibo.WeiboViewUtils;
import com.nd.android.weiboui.widget.privilege.MultiPictureLayoutForList;
import com.nd.android.weiboui.widget.weibo.AttachLayoutUtils;
import com.nd.android.weiboui.widget.weibo.CommonPictureLayout;
import com.nd.android.weiboui.widget.weibo.attachView.AttachGifImageView;
import com.nd.android.weiboui.widget.weibo.attachView.AttachViewCreator;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.weibo.WeiboConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import utils.EventAspect;
import utils.StringUtils;

/**
 * Binds a microblog's attachments into the llExtension container, reusing views across binds.
 * Which views exist depends on layoutId and layoutBean, and views are only ever added, never
 * removed, except the gif view, which is removed on each bind.
 */
public class AttachmentViewBinder {

    private static final String logTag = AttachmentViewBinder.class.getSimpleName();
    private Context context;
    private boolean isFromDetail;
    private MicroblogInfoExt microblog;
    /**
     * Picture and AV attachments for the current microblog, filled by fillAttachInfos on each bind
     * and read by the layout, render, lock and viewer code.
     */
    private ArrayList<AttachInfo> picAttachInfos = new ArrayList();
    private ArrayList<AttachInfo> avAttachInfos = new ArrayList();
    /**
     * An empty value selects the default layout path. A non-empty value is looked up in
     * PrivilegePictureManger to pick a multi-picture layoutBean.
     */
    private String layoutId = "";
    private boolean isLocalMicroblog;
    private LayoutBean layoutBean;

    /**
     * Comes from the parent's llExtension and is the only container the views below are appended
     * to.
     */
    private LinearLayout extensionLayout;
    private CommonPictureLayout avPictureLayout;
    private CommonPictureLayout commonPictureLayout;
    private View attachDivider;
    /**
     * Created only on the empty-layoutId path. The single GIF view is added to it and removed from
     * it again.
     */
    private ViewGroup emptyContentLayout;
    private MultiPictureLayoutForList multiPictureLayout;
    private AttachGifImageView gifImageView;


    /**
     * The privilege layout JSON is read here, before any bind, so getLayoutBeanUsingId in
     * loadAttachState has data to search. The parent must contain an llExtension view.
     */
    public AttachmentViewBinder(Context context, View parent, boolean isFromDetail) {
        this.context = context;
        PrivilegePictureManger.readPrivilegeLayoutPicJson();
        this.extensionLayout = (LinearLayout) parent.findViewById(R.id.llExtension);
        this.isFromDetail = isFromDetail;
    }

    /**
     * If the context can't be resolved to an Activity, the error is only logged, and rendering
     * still goes ahead with a null activity.
     */
    public void bindMicroblog(MicroblogInfoExt microblog) {
        this.microblog = microblog;
        Activity activity = null;
        try {
            activity = StyleUtils.contextThemeWrapperToActivity(this.context);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        if(activity == null) {
            WeiboLog.error(logTag, "updateContentViewStub but context is not an Activity ");
        }

        loadAttachState();
        layoutAttachViews();
        renderAttachments(activity, microblog);
    }

    /**
     * isLocalMicroblog feeds both getLayoutId and fillAttachInfos, so it must be computed first.
     * sortAttachInfos has to come after fillAttachInfos because it patches entries that are
     * already in the lists.
     */
    private void loadAttachState() {
        isLocalMicroblog = MicroblogContentUtils.isEmptyMicroblog(microblog);
        layoutId = AttachLayoutUtils.getLayoutId(microblog, isLocalMicroblog);
        layoutBean = PrivilegePictureManger.getLayoutBeanUsingId(layoutId);
        AttachLayoutUtils.fillAttachInfos(microblog, isLocalMicroblog, picAttachInfos, avAttachInfos);
        sortAttachInfos();
    }

    /**
     * An empty layoutId gives a gif container plus the common picture layout, and AV plus divider
     * when there are more than 9 pictures. A layoutId with no
     * matching bean falls back to AV plus common pictures. A known bean uses the multi-picture
     * layout. Each view is created once and appended to extensionLayout.
     */
    private void layoutAttachViews() {
        if(TextUtils.isEmpty(layoutId)) {
            if(emptyContentLayout == null) {
                emptyContentLayout = new RelativeLayout(context);
                emptyContentLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                extensionLayout.addView(emptyContentLayout);
            }
            // Nine is the most pictures the plain grid handles on its own. For example, 10
            // pictures with an empty layoutId also create the AV layout and divider, and
            // renderAttachments then takes its split branch.
            if(picAttachInfos.size() > 9) {
                ensureAvLayout();
                ensureDivider();
            }
            ensurePicLayout();
        } else if(layoutBean == null) {
            ensureAvLayout();
            ensureDivider();
            ensurePicLayout();
        } else {
            ensureAvLayout();
            ensureDivider();

            if(multiPictureLayout == null) {
                multiPictureLayout = new MultiPictureLayoutForList(context);
                multiPictureLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                extensionLayout.addView(multiPictureLayout);
            }
        }
        // Hiding runs after the ensure calls, so views kept from a previous bind don't stay
        // visible. renderAttachments then turns back on only what the current microblog uses.
        hideAllAttachViews();
    }

    private void hideAllAttachViews() {
        if(commonPictureLayout != null) {
            commonPictureLayout.setVisibility(View.GONE);
        }
        if(avPictureLayout != null) {
            avPictureLayout.setVisibility(View.GONE);
        }
        if(attachDivider != null) {
            attachDivider.setVisibility(View.GONE);
        }
        if(multiPictureLayout != null) {
            multiPictureLayout.setVisibility(View.GONE);
        }

        // The GIF view is created fresh on each render, so the old one is detached and the field
        // cleared. This keeps updateLockData from sending data to a stale GIF.
        if(gifImageView != null && emptyContentLayout != null) {
            emptyContentLayout.removeView(gifImageView);
        }
        gifImageView = null;
    }

    private void ensurePicLayout() {
        if(commonPictureLayout == null) {
            commonPictureLayout = new CommonPictureLayout(context);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            commonPictureLayout.setLayoutParams(lp);
            // The AV layout gets no transparent background; only this picture grid is set to
            // transparent.
            commonPictureLayout.setBackgroundResource(android.R.color.transparent);
            commonPictureLayout.setmAttachActionListener(attachActionListener);
            extensionLayout.addView(commonPictureLayout);
        }
    }

    private void ensureAvLayout() {
        if(avPictureLayout == null) {
            avPictureLayout = new CommonPictureLayout(context);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            avPictureLayout.setLayoutParams(params);
            avPictureLayout.setmAttachActionListener(attachActionListener);
            extensionLayout.addView(avPictureLayout);
        }
    }

    /**
     * Height and the equal top and bottom margins come from dimension resources. The divider
     * starts hidden and is made visible only by renderAttachments.
     */
    private void ensureDivider() {
        if(attachDivider == null) {
            attachDivider = new View(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelOffset(R.dimen.weibo_attach_av_devider_height));
            lp.bottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.weibo_margin_large);
            lp.topMargin = context.getResources().getDimensionPixelOffset(R.dimen.weibo_margin_large);
            attachDivider.setLayoutParams(lp);
            attachDivider.setBackgroundColor(context.getResources().getColor(R.color.weibo_audio_video_devider));
            extensionLayout.addView(attachDivider);
        }
    }

    /**
     * The pictures come first and the AV entries are appended, giving one combined list. When a
     * GIF view is showing and exactly one picture is passed, only the GIF receives lock data.
     * Otherwise every layout that exists gets the combined list, even if it is currently hidden.
     */
    public void updateLockData(List<AttachInfo> attachInfoList, List<AttachInfo> avAttachInfoList) {
        List<AttachInfo> avAttachInfosWithPicture = new ArrayList();
        if(attachInfoList != null) {
            avAttachInfosWithPicture.addAll(attachInfoList);
        }

        if(avAttachInfoList != null) {
            avAttachInfosWithPicture.addAll(avAttachInfoList);
        }

        if(gifImageView != null && attachInfoList != null && attachInfoList.size() == 1) {
            gifImageView.setPictureLockData(attachInfoList.get(0));
        } else {
            if(commonPictureLayout != null) {
                commonPictureLayout.setPictureLockData(avAttachInfosWithPicture);
            }

            if(avPictureLayout != null) {
                avPictureLayout.setPictureLockData(avAttachInfosWithPicture);
            }

            if(multiPictureLayout != null) {
                multiPictureLayout.setPictureLockData(avAttachInfosWithPicture);
            }
        }
    }

    /**
     * Example: with an empty layoutId, 3 pictures and 1 video, the first branch puts all four into
     * the common grid, AV first. With 12 pictures, or with any layoutId, the AV items go to their
     * own grid above the pictures.
     */
    private void renderAttachments(@NonNull Activity activity, @NonNull MicroblogInfoExt microblog) {
        if(TextUtils.isEmpty(layoutId) && picAttachInfos.size() <= 9) {
            showPicAttachViews(activity, microblog, true, false);
        } else {
            this.showAvAttachViews(microblog, isLocalMicroblog);
            // The divider only separates AV from pictures when both are present. It exists in this
            // branch because layoutAttachViews created it for every non-empty layoutId and for
            // more than 9 pictures.
            if(this.picAttachInfos.size() > 0 && this.avAttachInfos.size() > 0) {
                this.attachDivider.setVisibility(View.VISIBLE);
            }

            if(layoutBean != null) {
                this.showLayoutPictures(microblog, isLocalMicroblog, layoutBean);
            } else {
                this.showPicAttachViews(activity, microblog, false, true);
            }
        }
    }

    /**
     * Builds a fresh copy of both lists from the microblog, stamps the resolved visibility on each
     * entry when the microblog has a visibility value, and then copies the cover flag and
     * visibility onto matching entries in the field lists. The order of the field lists is left
     * unchanged.
     */
    private void sortAttachInfos() {
        List<AttachInfo> tmpAvInfo = AttachInfo.generateAVattchInfoList(microblog);
        List<AttachInfo> tmpPicInfo = AttachInfo.generateAttchInfoList(microblog);
        if(!StringUtils.isEmpty(microblog.getVisibility())) {
            if(tmpPicInfo != null) {
                Iterator i = tmpPicInfo.iterator();

                while(i.hasNext()) {
                    AttachInfo av = (AttachInfo)i.next();
                    av.setMicroblogVisibility(SecretUnlockManager.resolveVisibility(microblog));
                }
            }

            if(tmpAvInfo != null) {
                Iterator i = tmpAvInfo.iterator();

                while(i.hasNext()) {
                    AttachInfo av = (AttachInfo)i.next();
                    av.setMicroblogVisibility(SecretUnlockManager.resolveVisibility(microblog));
                }
            }
        }

        if(tmpPicInfo != null && !tmpPicInfo.isEmpty()) {
            copySecretInfo(picAttachInfos, tmpPicInfo);
        }

        if(tmpAvInfo != null && !tmpAvInfo.isEmpty()) {
            copySecretInfo(avAttachInfos, tmpAvInfo);
        }

    }

    /**
     * Every source is checked against every secret entry, matched by equal URI. A source whose URI
     * is null never matches, and when several secret entries share a URI, the last one wins.
     */
    private void copySecretInfo(List<AttachInfo> sources, List<AttachInfo> secretInfos) {
        Iterator sourceIterator = sources.iterator();

        while(sourceIterator.hasNext()) {
            AttachInfo attachInfo = (AttachInfo)sourceIterator.next();
            Iterator secretIterator = secretInfos.iterator();

            while(secretIterator.hasNext()) {
                AttachInfo ai = (AttachInfo)secretIterator.next();
                if(attachInfo.getUri() != null & ai.getUri() != null && attachInfo.getUri().equals(ai.getUri())) {
                    attachInfo.setNeedSecretCover(ai.isNeedSecretCover());
                    attachInfo.setMicroblogVisibility(ai.getMicroblogVisibility());
                }
            }
        }

    }

    /**
     * avPictureLayout is non-null here because this method is only reached through
     * renderAttachments' split branch, and every route into that branch made layoutAttachViews
     * create it.
     */
    private void showAvAttachViews(@NonNull MicroblogInfoExt microblog, boolean mIsLocalMicroblog) {
        if(this.avAttachInfos.size() > 0) {
            this.avPictureLayout.setVisibility(View.VISIBLE);
            this.avPictureLayout.setAttachInfos(microblog, this.avAttachInfos, this.isFromDetail, true,
                                                mIsLocalMicroblog);
        }
    }

    /**
     * ifNeedAV puts the AV entries before the pictures in one grid; isMult is passed on to the
     * grid unchanged. The GIF view replaces the grid only in the detail view, for a single
     * picture-type entry whose extension or URI BitmapFileSaver recognises as GIF.
     */
    private void showPicAttachViews(@NonNull Activity activity, @NonNull MicroblogInfoExt microblog, boolean ifNeedAV, boolean isMult) {
        ArrayList<AttachInfo> mAttachInfoList = new ArrayList<>();
        if(ifNeedAV) {
            mAttachInfoList.addAll(avAttachInfos);
        }

        mAttachInfoList.addAll(picAttachInfos);
        if(isFromDetail && mAttachInfoList.size() == 1 && mAttachInfoList.get(0).type == 0 &&
                BitmapFileSaver.isGif(mAttachInfoList.get(0).imageExt,
                                     mAttachInfoList.get(0).getUri())) {
            this.gifImageView = new AttachGifImageView(activity);
            AttachInfo avAttachInfosWithPicture = mAttachInfoList.get(0);
            avAttachInfosWithPicture.setMicroblogVisibility(SecretUnlockManager.resolveVisibility(microblog));
            // The returned pair is used as width then height, both for the GIF view's own sizing
            // and for its layout params inside emptyContentLayout.
            int[] size = AttachLayoutUtils.getAttachSize(avAttachInfosWithPicture, true);
            this.gifImageView.setMicroblogInfo(microblog);
            this.gifImageView.setAttachActionListener(this.attachActionListener);
            this.gifImageView.setLayoutParams(size);
            this.gifImageView.setAttachInfo(avAttachInfosWithPicture, this.gifImageView.createDisplayOptions(isLocalMicroblog));
            emptyContentLayout.addView(this.gifImageView, new ViewGroup.LayoutParams(size[0], size[1]));
        } else {
            this.commonPictureLayout.setAttachInfos(microblog, mAttachInfoList, this.isFromDetail, isMult,
                                                    isLocalMicroblog);
            this.commonPictureLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Only pictures go to the multi-picture layout. The AV grid is filled separately by
     * showAvAttachViews and here only receives the microblog.
     */
    private void showLayoutPictures(@NonNull MicroblogInfoExt microblog, boolean mIsLocalMicroblog, LayoutBean bean) {
        this.multiPictureLayout.setVisibility(View.VISIBLE);
        this.multiPictureLayout.setLayout(bean, microblog, picAttachInfos, null, this.attachActionListener,
                                          mIsLocalMicroblog);
        this.avPictureLayout.setMicroblogInfo(microblog);
    }

    /**
     * Applies only to picture-type attachments that AttachInfo.isFakeImage flags. Their URI is
     * replaced by an entry from the cipher's comma-separated image list.
     */
    private void restoreFakeUri(AttachInfo attachInfo) {
        if(attachInfo.type == 0) {
            int offsetIndex = 0;
            // On the empty-layoutId path, an audio id and a video id each take one index slot
            // before the pictures. Example: both ids present and an index of 3 give 3 - 2 = 1, the
            // second entry of the real image list.
            if(TextUtils.isEmpty(layoutId)) {
                if(!StringUtils.isEmpty(microblog.getAudioId())) {
                    ++offsetIndex;
                }

                if(!StringUtils.isEmpty(microblog.getVideoId())) {
                    ++offsetIndex;
                }
            }

            if(AttachInfo.isFakeImage(microblog, attachInfo.getUri())) {
                MicroBlogCipher microBlogCipher = AttachInfo.getMicroBlogCipher(microblog);
                if(microBlogCipher != null) {
                    String realUri = microBlogCipher.getImageList();
                    String[] imageArray = realUri.split(",");
                    attachInfo.setUri(imageArray[attachInfo.getIndex() - offsetIndex]);
                }
            }
        }

    }

    /**
     * The display options come from the multi-picture layout if it is visible, else from the
     * common grid, else from defaults whose clickable flag follows isLocalMicroblog. These options
     * decide the preview and original URLs built below.
     */
    private void openPhotoViewer(View view, AttachInfo targetAttach) {
        AttachViewCreator.AttachDisplayOptions attachViewConfig;
        int targetPicIndex = 0;
        boolean hasAudioAttach = false;
        String targetViewUrl = null;
        ArrayList<AttachInfo> mAttachInfoList = new ArrayList<>();
        ArrayList<Info> photoViews = new ArrayList<>();
        if(this.multiPictureLayout != null && this.multiPictureLayout.getVisibility() == View.VISIBLE) {
            attachViewConfig = this.multiPictureLayout.getConfig();
        } else if(this.commonPictureLayout != null && this.commonPictureLayout.getVisibility() == View.VISIBLE) {
            attachViewConfig = this.commonPictureLayout.getConfig();
        } else {
            attachViewConfig = new AttachViewCreator.AttachDisplayOptions();
            attachViewConfig.showMask = false;
            attachViewConfig.clickable = this.isLocalMicroblog;
        }
        // AV first and pictures second, matching the order the viewer pages are built in.
        mAttachInfoList.addAll(this.avAttachInfos);
        mAttachInfoList.addAll(this.picAttachInfos);
        int size = mAttachInfoList.size();

        for(int i = 0; i < size; ++i) {
            AttachInfo attach = mAttachInfoList.get(i);
            // Once the tapped attachment is unlocked, every entry gets its real URI, so the viewer
            // pages and tag lookups use real URLs.
            if(targetAttach.isDeblocked()) {
                this.restoreFakeUri(attach);
            }

            if(attach.type == 2) {
                Log.e(logTag, attach.getUri());
                photoViews.add(VideoInfo.newBuilder().videoUrl(WeiboViewUtils.getVideoUri(attach, attachViewConfig.clickable, attachViewConfig.showMask))
                                        .thumb(AttachUrlUtils.getVideoDisplayUrl(attach, attachViewConfig)).bigthumb(AttachUrlUtils.getVideoOriginalUrl(attach, attachViewConfig))
                                        .size(attach.size).build());
            } else if(attach.type == 0) {
                photoViews.add(PicInfo.newBuilder().previewUrl(AttachUrlUtils.getDisplayImageUrl(attach, attachViewConfig))
                                      .url(AttachUrlUtils.getOriginalImageUrl(attach, attachViewConfig)).size(attach.size).build());
            } else if(attach.type == 1) {
                hasAudioAttach = true;
                continue;
            }

            // targetPicIndex is the position in the combined list, audio included, and
            // targetViewUrl is the tag used to find the tapped thumbnail.
            if(attach.getUri().equals(targetAttach.getUri())) {
                targetPicIndex = i;
                if(attach.type == 2) {
                    targetViewUrl = AttachUrlUtils.getVideoDisplayUrl(attach, attachViewConfig);
                    EventAspect.statisticsEvent(this.context, "social_weibo_view_video", null);
                } else if(attach.type == 0) {
                    targetViewUrl = AttachUrlUtils.getDisplayImageUrl(attach, attachViewConfig);
                    EventAspect.statisticsEvent(this.context, "social_weibo_view_original_picture", null);
                }
            }
        }

        // audio attachments are not shown in the viewer, so the index shifts by one
        if(hasAudioAttach) {
            // Example: the combined list is audio, A, B and B is tapped. i = 2 becomes 1, which is
            // B's position in the page list A, B.
            --targetPicIndex;
        }

        Activity activity;
        try {
            activity = StyleUtils.contextThemeWrapperToActivity(this.context);
            // The viewer needs both an Activity and the tapped view to locate thumbnails, so it
            // isn't opened without either.
            if(view == null) {
                return;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return;
        }

        final View parentView = view;
        // Returns the view under the tapped view that is tagged with the given URL. A lookup or
        // cast that throws gives null.
        Callback callback = new Callback() {
            @Override
            public ImageView getPreviewView(String url) {
                Object previewView;
                try {
                    previewView = (ImageView)parentView.findViewWithTag(url);
                } catch (Exception e) {
                    e.printStackTrace();
                    previewView = null;
                }

                return (ImageView)previewView;
            }
        };
        // The pages open at targetPicIndex, start from the thumbnail tagged with targetViewUrl,
        // and use the configured long-click action on pictures.
        PhotoViewPagerManager.startView(activity, photoViews, (new PhotoViewOptions.Builder()).imageView((ImageView)view.findViewWithTag(targetViewUrl)).callback(callback).onPictureLongClick(WeiboConfig.createPicLongClickListener(this.context)).defaultPosition(targetPicIndex).build());
    }

    /**
     * For a local microblog, or before any bind, taps are reported as handled but nothing happens.
     * Otherwise picture (0) and video (2) taps open the viewer, and any other type returns false.
     */
    private AttachViewCreator.AttachActionListener attachActionListener = new AttachViewCreator.AttachActionListener() {
        @Override
        public boolean onAttachClick(View view, AttachInfo attachInfo) {
            boolean result = true;
            if(!isLocalMicroblog && microblog != null) {
                if(attachInfo.type != 0 && attachInfo.type != 2) {
                    result = false;
                } else {
                    restoreFakeUri(attachInfo);
                    openPhotoViewer(view, attachInfo);
                }
            }

            return result;
        }

        @Override
        public void onDeleteClick(AttachInfo attachInfo) {
        }
    };
}
