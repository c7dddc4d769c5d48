/*
 * Opens a full-screen gallery of a conversation's pictures and videos, starting at the item the
 * user tapped. `open` picks a page source and an optional return transition, then hands off to
 * `loadAndOpen`. `loadAndOpen` reads one page of picture-key messages on an IO thread and turns
 * each into a gallery item with `buildGalleryData`. It then calls `showGallery` on the main
 * thread, which frames the list with loading placeholders, starts the pager and, when more pages
 * exist, attaches a history loader. A `GalleryPageState` carries the offset, count, page flags,
 * start position and list-button flag from loading to display, and the history loader keeps
 * reading from it.
 */
package com.nd.module_im.im.widget.chat_listitem.gallery;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alexvasilkov.gestures.transition.GestureTransitions;
import com.alexvasilkov.gestures.transition.tracker.SimpleTracker;
import com.nd.android.coresdk.common.transmit.enumConst.TransmitFileType;
import com.nd.android.sdp.module_file_explorer.helper.FileCategoryHelper;
import com.nd.module_im.im.util.PictureUrlUtils;
import com.nd.module_im.im.widget.chat_listitem.ChatItemView_Picture;
import com.nd.module_im.im.widget.chat_listitem.ChatItemView_Video;
import com.nd.module_im.im.widget.chat_listitem.imgExtView.RecyclerViewProvider;
import com.nd.module_im.im.widget.chat_listitem.imgExtView.gallery.LoadingMoreBinder;
import com.nd.module_im.im.widget.chat_listitem.imgExtView.model.DownloadableVideo;
import com.nd.module_im.im.widget.chat_listitem.imgExtView.model.ExternalImage;
import com.nd.module_im.im.widget.chat_listitem.imgExtView.model.KeyedItem;
import com.nd.module_im.im.widget.chat_listitem.imgExtView.model.LocalVideo;
import com.nd.module_im.im.widget.chat_listitem.imgExtView.model.OriginalImageItem;
import com.nd.module_im.im.widget.chat_listitem.imgExtView.model.PlaceholderGalleryData;
import com.nd.module_im.im.widget.chat_listitem.imgExtView.view.ChatImgPagerExtView;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.ConversationServiceNameManager;
import com.nd.module_im.viewInterface.chat.multicheck.ChatListItemExtView;
import com.nd.module_im.viewInterface.chat.picture.PicturePageSource;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager.Gallery;
import com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager.GalleryPager;
import com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager.OnTapExitListener;
import com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager.TransitionCreator;
import com.nd.sdp.android.common.ui.gallery.page.image.GalleryImage;
import com.nd.sdp.android.common.ui.gallery.page.image.GalleryImageViewBinder;
import com.nd.sdp.android.common.ui.gallery.page.image.OriginalImageViewBinder;
import com.nd.sdp.android.common.ui.gallery.page.video.GalleryVideoViewBinder;
import com.nd.sdp.android.common.ui.gallery.pagerloader.Loader;
import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.RecyclePagerAdapter;
import com.nd.sdp.android.common.ui.gallery.pagerloader.listener.GestureListenerOptions;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;
import com.nd.sdp.android.common.ui.gallery.plugin.sdplongclick.SDPLongClickPlugin;
import com.nd.sdp.android.common.ui.gallery.plugin.sdplongclick.pojo.QRDetectClickItem;
import com.nd.sdp.android.common.ui.gallery.plugin.sdplongclick.pojo.SaveClickItem;
import com.nd.sdp.android.common.ui.gallery.plugin.sdplongclick.pojo.SystemShareClickItem;
import com.nd.sdp.android.common.ui.gallery.plugin.sdplongclick.pojo.ViewInBrowseClickItem;
import com.nd.sdp.im.common.utils.ParamUtils;
import com.nd.smartcan.content.obj.CSClient;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.im.imUtils.FilePathManager;
import nd.sdp.android.im.core.im.messageImpl.PictureKeyMessage;
import nd.sdp.android.im.core.orm.messageDb.PictureKeyTableOperator;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 封装聊天图片预览功能<br/>
 * 1. Activity不需要实现多余接口，如果实现{@link GalleryLongClickProvider}可自定义长按列表<br/>
 * 2. 需要实现{@link PicturePageSource}且不需提供有效会话id适配<br/>
 * 3. 需要实现{@link RecyclerViewProvider}且返回会话RecyclerView并提供有效会话id适配<br/>
 */
public final class ChatPictureGallery {

    public ChatPictureGallery() {
    }

    /**
     * Does nothing when the item has no image view. Otherwise it resolves the host activity from
     * the view's context, so a wrapped context still reaches the activity. A null data source is
     * passed straight through, and `loadAndOpen` then stops.
     */
    public static void open(GalleryItemInfo itemInfo) {
        final View imageView = itemInfo.getImageView();
        if (null != imageView) {
            final Activity activity = StyleUtils.contextWrapperToActivity(imageView.getContext());
            PicturePageSource dataSource = resolveDataSource(activity, itemInfo.getConversationId());
            loadAndOpen(dataSource, itemInfo, createTransitionCreator(activity));
        }
    }

    /**
     * Returns without effect on a null item info, a null image view, a missing or finishing
     * activity, or a null page source. The creator may be null, in which case the gallery opens
     * without a tracked transition.
     */
    public static void loadAndOpen(final PicturePageSource pageSource,
                                   final GalleryItemInfo itemInfo,
                                   final TransitionCreator creator) {
        if (null == itemInfo) {
            return;
        }
        View imageView = itemInfo.getImageView();
        if (null == imageView) {
            return;
        }
        final Activity activity = StyleUtils.contextWrapperToActivity(imageView.getContext());
        if (null == activity || activity.isFinishing() || null == pageSource) {
            return;
        }

        // The subscriber emits at most one state. When neither the page nor the item info yields
        // anything to show, it completes without emitting, and no gallery opens.
        Observable.create(new Observable.OnSubscribe<GalleryPageState>() {
            @Override
            public void call(Subscriber<? super GalleryPageState> subscriber) {
                loadPage(subscriber);
            }

            public void loadPage(Subscriber<? super GalleryPageState> subscriber) {
                GalleryPageState galleryPageState = new GalleryPageState();
                List<PictureKeyMessage> keyMessages = null;
                // A source without paging gets a single read from offset 0 of at most
                // MAX_PIC_COUNT messages, with both page flags cleared. Offset and count are not
                // set on this path.
                if (!pageSource.isSupportPicturePage()) {//不支持分页取数据 or 获取第一页数据
                    keyMessages = pageSource.getMessagesWithPicture(PAGE_INDEX_DEFAULT, MAX_PIC_COUNT);
                    galleryPageState.hasPrePage = false;
                    galleryPageState.hasNextPage = false;
                } else {//会话分页取数据
                    // The page is centred on the tapped message: it starts half a page before the
                    // message's index.
                    int anchor = pageSource.index(itemInfo.getConversationId(), itemInfo.getLocalMsgId());
                    // Worked example: anchor 30 gives 30 - 50 = -20, clamped to 0, so there is no
                    // earlier page. Anchor 180 gives offset 130. A short page is how the end of
                    // the history is detected.
                    int offset = anchor - MAX_PIC_COUNT / 2;
                    if (offset < PAGE_INDEX_DEFAULT) {
                        offset = PAGE_INDEX_DEFAULT;
                    }
                    // Only a zero offset clears hasPrePage. Any other offset leaves the state's
                    // own default in place.
                    if (offset == PAGE_INDEX_DEFAULT) {
                        galleryPageState.hasPrePage = false;
                    }
                    galleryPageState.offset = offset;
                    keyMessages = pageSource.getMessagesWithPicture(offset, MAX_PIC_COUNT);
                    galleryPageState.count = keyMessages.size();
                    // A full page of 100 leaves hasNextPage at its default, so one more page is
                    // assumed to exist.
                    if (keyMessages.size() < MAX_PIC_COUNT) {//不够预设单页个数
                        galleryPageState.hasNextPage = false;
                    }
                }
                // Stays -1 unless a loaded item's picture id equals the tapped local message id.
                // The picture id therefore acts as the message's local id here, as it does for the
                // transition keys.
                int currentIndex = -1;
                // The list-button flag is read before the loop because the fallback below may
                // switch it off.
                boolean hasPicListButton = pageSource.isNeedPicListButton();
                List<GalleryData> galleryDatas = new ArrayList<>();
                if (!ParamUtils.isListEmpty(keyMessages)) {
                    for (int i = 0; i < keyMessages.size(); i++) {
                        PictureKeyMessage keyMessage = keyMessages.get(i);
                        if (null == keyMessage) {
                            continue;
                        }
                        String localMsgId = itemInfo.getLocalMsgId();
                        String pictureId = keyMessage.getPictureId();
                        // The clicked item is matched by comparing the picture id to the local
                        // message id; the index is taken over the gallery list, so skipped
                        // messages and messages that build no GalleryData do not shift it.
                        GalleryData galleryData = buildGalleryData(activity, keyMessage);
                        if (null != galleryData) {
                            if (null != pictureId && pictureId.equals(localMsgId)) {
                                currentIndex = galleryDatas.size();
                            }
                            galleryDatas.add(galleryData);
                        }
                    }
                }
                galleryPageState.galleryDatas = galleryDatas;
                // the clicked picture is not in the loaded page: show it alone
                if (currentIndex == -1) {
                    // Fallback: the page is discarded and only the tapped item's own data is
                    // shown, as a single unpaged page with no list button.
                    galleryDatas.clear();
                    GalleryData data = itemInfo.getThumbAndFullData();
                    if (null != data) {
                        galleryDatas.add(data);
                    } else {
                        // Nothing to show at all, so the stream ends with no emission.
                        subscriber.onCompleted();
                        return;
                    }
                    currentIndex = 0;
                    galleryPageState.hasPrePage = false;
                    galleryPageState.hasNextPage = false;
                    hasPicListButton = false;
                }
                // reservedInt carries the start position and reservedFlag carries whether the list
                // button is shown; `showGallery` reads both.
                galleryPageState.reservedInt = currentIndex;
                galleryPageState.reservedFlag = hasPicListButton;
                subscriber.onNext(galleryPageState);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GalleryPageState>() {

                    // Runs on the main thread because of the observeOn step above.
                    @Override
                    public void onNext(GalleryPageState galleryPageState) {
                        showGalleryPage(galleryPageState);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    // A load failure is only printed; the gallery simply does not open.
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    // The activity is checked again because it may have started finishing while
                    // the IO load ran.
                    public void showGalleryPage(GalleryPageState galleryPageState) {
                        if (activity.isFinishing()) {
                            return;
                        }
                        ChatPictureGallery.showGallery(activity, pageSource, galleryPageState, itemInfo, creator);
                    }
                });
    }

    /**
     * Also serves as the list index at which the leading placeholder is inserted in `showGallery`.
     */
    private static final int PAGE_INDEX_DEFAULT = 0;// first page index or offset
    /**
     * Half of this value, 50, is how far before the tapped item a paged read starts.
     */
    private static final int MAX_PIC_COUNT = 100;// max query pic count once time

    /**
     * The activity itself takes precedence when it implements the page source. Otherwise a
     * conversation-backed source is used, but only for a non-empty conversation id; with neither,
     * the result is null.
     */
    private static PicturePageSource resolveDataSource(Activity hostActivity, String conversationId) {
        return hostActivity instanceof PicturePageSource
                ? (PicturePageSource) hostActivity
                : TextUtils.isEmpty(conversationId) ? null : new PictureKeyDataSource(conversationId);
    }

    /**
     * @return null or a GalleryData for the picture or video of the message
     */
    public static GalleryData buildGalleryData(Context context, PictureKeyMessage pictureKeyMessage) {
        // The thumbnail and display URLs are computed for every message, and both image and video
        // items use the thumbnail.
        if (null == pictureKeyMessage || null == context) {
            return null;
        }
        final String thumbUrl = PictureUrlUtils.getThumbUrl(pictureKeyMessage);
        final String displayUrl = PictureUrlUtils.getDisplayUrl(pictureKeyMessage);
        // With no content type, the message counts as a video only if its path's file category is
        // Video. With a content type, only the exact string "video/xml" counts.
        boolean isVideoUrl = TextUtils.isEmpty(pictureKeyMessage.getMsgContentType()) ?
                (FileCategoryHelper.getCategoryFromPath(pictureKeyMessage.getPath()) == FileCategoryHelper.FileCategory.Video) :
                pictureKeyMessage.getMsgContentType().equals("video/xml");
        GalleryData galleryData = null;
        if (isVideoUrl) {
            // An empty resolved URL yields no item, so that video is dropped from the gallery.
            String videoUrl = resolveImageUrl(pictureKeyMessage);
            if (!TextUtils.isEmpty(videoUrl)) {
                ImageDownloader.Scheme scheme = ImageDownloader.Scheme.ofUri(videoUrl);
                // A file-scheme URL means the video is already on the device and plays from there.
                // Any other scheme produces a downloadable video with a local target file named
                // after the message, plus its md5.
                if (ImageDownloader.Scheme.FILE == scheme) {
                    galleryData = LocalVideo.create(Uri.parse(thumbUrl), Uri.parse(videoUrl), pictureKeyMessage.getPictureId());
                } else {
                    File localFile = FilePathManager.getDownloadFile(context, pictureKeyMessage.getName(), false);
                    galleryData = DownloadableVideo.create(Uri.parse(thumbUrl), Uri.parse(videoUrl), pictureKeyMessage.getPictureId(), localFile.getAbsolutePath(),pictureKeyMessage.getMd5());
                }
            }
        } else {
            String originUrl = null;
            // An original-image URL is fetched only when hasOrigin() is exactly 1.
            if (pictureKeyMessage.hasOrigin() == 1) {
                originUrl = PictureUrlUtils.getPictureUrl(pictureKeyMessage);
            }
            // A GIF is shown from its display URL as a plain image, and any origin URL is ignored.
            if (PictureKeyTableOperator.isGif(pictureKeyMessage.getName())) {
                galleryData = ExternalImage.create(Uri.parse(thumbUrl), Uri.parse(displayUrl), pictureKeyMessage.getPictureId());
            } else {
                // When the original URL is the same as the display URL it is dropped, so the item
                // is built with a null original URI.
                if (!TextUtils.isEmpty(originUrl) && originUrl.equals(displayUrl)) {
                    originUrl = null;
                }
                galleryData = OriginalImageItem.create(Uri.parse(thumbUrl), Uri.parse(displayUrl),
                        originUrl != null ? Uri.parse(originUrl) : null, pictureKeyMessage.getPictureId());
            }
        }
        return galleryData;
    }

    /**
     * Resolves a playable URL for a message's media.
     */
    private static String resolveImageUrl(PictureKeyMessage pictureKeyMessage) {
        String imageUrl = pictureKeyMessage.getPath();
        // A missing or non-existent local path falls back to a content-service download URL for
        // the message's dentry id. The service name is the conversation's service for the VIDEO
        // file type.
        if (TextUtils.isEmpty(imageUrl) || !new File(imageUrl).exists()) {
            String serviceName = ConversationServiceNameManager.INSTANCE.getServiceName(
                    pictureKeyMessage.getConversationId(), TransmitFileType.VIDEO);
            try {
                imageUrl = CSClient.getDownloadUrlByDentryId(serviceName, pictureKeyMessage.getUrl(), 0, null, null);
            } catch (Exception e) {
                e.printStackTrace();
                // A failed lookup becomes an empty string, which makes `buildGalleryData` skip the
                // video.
                imageUrl = "";
            }
        } else {
            // An existing local path is prefixed with the image loader's file scheme, which
            // `buildGalleryData` later detects.
            imageUrl = ImageDownloader.Scheme.FILE.wrap(imageUrl);
        }
        return imageUrl;
    }


    /**
     * Mutates pageState: it inserts placeholders, shifts reservedInt and may swap galleryDatas for
     * the adapter's list. Each state should therefore be passed here only once.
     */
    public static void showGallery(Activity activity,
                                   PicturePageSource pageSource,
                                   GalleryPageState pageState,
                                   GalleryItemInfo itemInfo,
                                   TransitionCreator creator) {
        // A null activity or an empty item list opens nothing.
        if (activity != null && !ParamUtils.isListEmpty(pageState.galleryDatas)) {
            SDPLongClickPlugin galleryLongClickPlugin = null;
            // A long-click plugin from the activity is used when it provides a non-null one.
            // Otherwise the default share, QR, browser and save menu is built.
            if (activity instanceof GalleryLongClickProvider) {
                galleryLongClickPlugin = ((GalleryLongClickProvider) activity).getGalleryLongClickPlugin();
            }
            if (null == galleryLongClickPlugin) {
                galleryLongClickPlugin = createLongClickPlugin();
            }
            // A leading placeholder shifts every real item right by one, so the start position
            // moves with it. Example: tapped item at 5 becomes position 6.
            if (pageState.hasPrePage) {
                pageState.galleryDatas.add(PAGE_INDEX_DEFAULT, new PlaceholderGalleryData());
                pageState.reservedInt++;
            }
            // A trailing placeholder needs no position change.
            if (pageState.hasNextPage) {
                pageState.galleryDatas.add(new PlaceholderGalleryData());
            }
            // Each data class is mapped to its page binder, and both video kinds share the video
            // binder. Placeholder items render as a loading-more page.
            Gallery gallery = Gallery.with(activity)
                    .data(pageState.galleryDatas)
                    .tapExit().position(pageState.reservedInt)
                    .loader(
                            Loader.with(activity)
                                    .plugin(galleryLongClickPlugin)
                                    .gesture(createGestureOptions())
                                    .register(ExternalImage.class, new GalleryImageViewBinder<>())
                                    .register(OriginalImageItem.class, new OriginalImageViewBinder<>())
                                    .register(LocalVideo.class, new GalleryVideoViewBinder<>())
                                    .register(DownloadableVideo.class, new GalleryVideoViewBinder<>())
                                    .register(PlaceholderGalleryData.class, new LoadingMoreBinder())
                    );
            // Without a creator the gallery opens with no transition from the chat list.
            if (creator != null) {
                gallery.tracker(creator);
            }

            GalleryPager pager = gallery.start();
            String conversationId = null == itemInfo ? null : itemInfo.getConversationId();
            // The list-button overlay is added only when the flag is set and a conversation id is
            // present; it receives the same page state.
            if (pageState.reservedFlag && (!TextUtils.isEmpty(conversationId))) {
                pager.addExtView(new ChatImgPagerExtView(activity, itemInfo.getConversationId(), pageState)
                        , new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // For paged galleries, the state's list is replaced with the adapter's own data list
            // when one is exposed. The history loader attached as a page-change listener then
            // works on the exact list the pager displays. When no such list is available, no
            // history loader is attached.
            if (pageState.hasNextPage || pageState.hasPrePage) {
                PagerAdapter pagerAdapter = pager.getViewPager().getAdapter();
                List datas = null;
                if (pagerAdapter instanceof RecyclePagerAdapter) {
                    datas = ((RecyclePagerAdapter) pagerAdapter).getDatas();
                }
                if (datas != null) {
                    pageState.galleryDatas = datas;
                    HistoryPageLoader historyPageLoader = new HistoryPageLoader(pager.getPager(), pageSource, pageState);
                    pager.getPager().addOnPageChangeListener(historyPageLoader);
                }
            }
        }
    }

    /**
     * Conversation-backed page source reading picture keys from the local message table. Paging is
     * always supported and the picture-list button is never requested.
     */
    public static class PictureKeyDataSource implements PicturePageSource{
        private String conversationId;
        public PictureKeyDataSource(String conversationId) {
            this.conversationId = conversationId;
        }

        @Override
        public List<PictureKeyMessage> getMessagesWithPicture(int offset, int maxPicCount){
            return PictureKeyTableOperator.getPictureKeyList(this.conversationId, offset, maxPicCount);
        }

        @Override
        public boolean isSupportPicturePage(){
            return true;
        }

        @Override
        public int index(String conversationId, String localMsgId) {
            return PictureKeyTableOperator.index(conversationId, localMsgId);
        }

        @Override
        public boolean isNeedPicListButton() {
            return false;
        }
    }

    /**
     * Menu items are added in this order: system share, QR detection, view in browser, save.
     */
    public static SDPLongClickPlugin createLongClickPlugin() {
        return new SDPLongClickPlugin.Builder()
                .item(new SystemShareClickItem())
                .item(new QRDetectClickItem())
                .item(new ViewInBrowseClickItem())
                .item(new SaveClickItem())
                .build();
    }

    /**
     * A single tap on an image page exits the gallery; this is registered only for GalleryImage
     * pages.
     */
    public static GestureListenerOptions createGestureOptions() {
        return GestureListenerOptions.singleTap(GalleryImage.class, new OnTapExitListener());
    }

    /**
     * Returns null, meaning no transition, unless the activity is live, implements
     * RecyclerViewProvider and returns a non-null RecyclerView.
     */
    public static TransitionCreator createTransitionCreator(Activity activity) {
        TransitionCreator creator = null;
        if (null != activity && !activity.isFinishing() && activity instanceof RecyclerViewProvider) {
            final RecyclerView recyclerView = ((RecyclerViewProvider) activity).getRecyclerView();
            if (null != recyclerView) {
                creator = new TransitionCreator() {
                    @Override
                    public GestureTransitions<Integer> getTransitions(final GalleryPager pager) {
                        // When the pager leaves the window, the chat list is made visible again if
                        // it is not already.
                        pager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                            @Override
                            public void onViewAttachedToWindow(View v) {
                            }

                            @Override
                            public void onViewDetachedFromWindow(View v) {
                                if (recyclerView.getVisibility() != View.VISIBLE) {
                                    recyclerView.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                        // The list is not scrolled to bring an off-screen item into view (no
                        // auto-scroll).
                        return GestureTransitions.from(recyclerView, new SimpleTracker() {
                                    @Override
                                    protected View getViewAt(int i) {
                                        View resultView = null;
                                        final int childCount = recyclerView.getChildCount();
                                        ViewPager viewPager = pager.getViewPager();
                                        if (null != viewPager) {
                                            PagerAdapter pagerAdapter = viewPager.getAdapter();
                                            List adapterDatas = null;
                                            if (pagerAdapter instanceof RecyclePagerAdapter) {
                                                adapterDatas = ((RecyclePagerAdapter) pagerAdapter).getDatas();
                                            }
                                            // Positions outside the adapter's data, or an adapter
                                            // that is not a RecyclePagerAdapter, give null.
                                            if (null != adapterDatas && i >= 0 && i < adapterDatas.size()) {
                                                GalleryData galleryData = (GalleryData) adapterDatas.get(i);
                                                String key = null;
                                                // Only keyed items can be matched, so placeholders
                                                // or unkeyed data give null.
                                                if (galleryData instanceof KeyedItem) {
                                                    key = ((KeyedItem) galleryData).getKey();
                                                }
                                                if (TextUtils.isEmpty(key)) return resultView;
                                                View child;
                                                // Only rows currently attached to the RecyclerView
                                                // are searched, and only picture and video rows are
                                                // compared.
                                                for (int j = 0; j < childCount; j++) {
                                                    child = recyclerView.getChildAt(j);
                                                    if (child instanceof ChatItemView_Picture || child instanceof ChatItemView_Video) {
                                                        ISDPMessage keyMessage = ((ChatListItemExtView) child).getData();
                                                        // A picture or video row with no message ends the
                                                        // search with null, even if later rows could match.
                                                        if (null == keyMessage) {
                                                            return resultView;
                                                        }
                                                        // The gallery key is compared with the row message's
                                                        // local id; the first matching row's image view is
                                                        // the transition target.
                                                        if (key.equals(keyMessage.getLocalMsgID())) {
                                                            resultView = ((GalleryItemInfo) child).getImageView();
                                                            return resultView;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        return resultView;
                                    }
                                }, false);
                    }
                };
            }
        }
        return creator;
    }
}
