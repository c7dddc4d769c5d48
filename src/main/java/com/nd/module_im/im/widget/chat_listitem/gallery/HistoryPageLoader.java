/*
 * Loads more pages of picture messages into a ViewPager gallery when the user comes to rest on its
 * first or last entry. onPageScrollStateChanged pushes scrolling or idle flags into pageSubject
 * and, at an edge, starts one load. Each load builds GalleryData on an io thread, then on the main
 * thread merges it into the shared GalleryPageState list and refreshes the adapter.
 * pendingSubscription allows one load at a time and is cleared when that load completes or fails,
 * while pageState.offset and count track the message window the list covers.
 */
package com.nd.module_im.im.widget.chat_listitem.gallery;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.nd.module_im.common.utils.RxUtils;
import com.nd.module_im.viewInterface.chat.picture.PicturePageSource;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.core.im.messageImpl.PictureKeyMessage;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

/**
 * 处理gallery当前页前后翻页加载的类。
 */
public class HistoryPageLoader implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;

    /**
     * Holds true while the pager is moving and false once it is idle. As a BehaviorSubject it
     * replays the latest flag to each new subscriber, and it is paired with each load observable
     * in loadPrePage and loadNextPage.
     */
    private BehaviorSubject<Boolean> pageSubject = BehaviorSubject.create();

    private PicturePageSource messageProvider;
    /**
     * Shared with the caller. galleryDatas must be a non-null list that accepts inserts at an
     * index, because the result handlers below add and remove entries in place.
     */
    private GalleryPageState pageState;

    /**
     * Non-null from the start of a load until its onCompleted or onError, which keeps a second
     * load from starting.
     */
    private Subscription pendingSubscription; // 当前正在进行的加载

    public HistoryPageLoader(ViewPager viewPager, PicturePageSource messageProvider, GalleryPageState pageState) {
        this.viewPager = viewPager;
        this.messageProvider = messageProvider;
        this.pageState = pageState;
    }

    /**
     * A missing Activity counts as finishing, so results that arrive after the host is gone are
     * dropped.
     */
    private boolean isHostFinishing() {
        Activity host = StyleUtils.contextWrapperToActivity(viewPager.getContext());
        return host == null ? true : host.isFinishing();
    }

    private Activity getHostActivity() {
        return StyleUtils.contextWrapperToActivity(viewPager.getContext());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // DRAGGING and SETTLING both map to true, and distinctUntilChanged downstream collapses
        // the repeat.
        pageSubject.onNext(state != ViewPager.SCROLL_STATE_IDLE);
        if (state == ViewPager.SCROLL_STATE_IDLE
                && pendingSubscription == null) {

            // With a single entry, index 0 is also the last index, but this branch wins, so only
            // the previous page is tried.
            if (viewPager.getCurrentItem() == 0) { // 滑动到第一个
                if (pageState.hasPrePage) {
                    loadPrePage();
                }

            } else if (viewPager.getCurrentItem() == pageState.galleryDatas.size() - 1) {
                if (pageState.hasNextPage) {
                    loadNextPage();
                }
            }
        }
    }

    private Observable<Map<String, Object>> createPrePageObservable() {
        return Observable.create(new Observable.OnSubscribe<Map<String, Object>>() {

            @Override
            public void call(Subscriber<? super Map<String, Object>> subscriber) {
                loadPrePageData(subscriber);
            }

            public void loadPrePageData(Subscriber<? super Map<String, Object>> subscriber) {
                // 加载前一页数据。
                int dPageSize = 100; // 每页都取100条数据。
                // Steps back one page of 100 from the start of the window, clamped at 0. With
                // pageState.offset 150 this reads messages 50 to 149; with offset 30 it reads 30
                // messages from 0 and reports no earlier page.
                int offset = pageState.offset - dPageSize;
                int count = dPageSize;
                boolean hasPrePage = true;
                if (offset < 0) { // 调整获取的消息条数
                    count = pageState.offset;
                    offset = 0;
                }
                // This also covers a window that starts at exactly 100, which reaches the start in
                // one full page.
                if (offset == 0) { // 调整是否还有更前的一页
                    hasPrePage = false;
                }
                // 加载消息
                List<PictureKeyMessage> pictureMsgs = messageProvider.getMessagesWithPicture(offset, count);

                // 生成GalleryData
                List<GalleryData> galleryDatas = new ArrayList<>();
                for (PictureKeyMessage pictureMsg : pictureMsgs) {
                    // Runs on the io thread. Messages for which no GalleryData is built are
                    // skipped, so the list can be shorter than count.
                    GalleryData galleryData = ChatPictureGallery.buildGalleryData(getHostActivity(), pictureMsg);
                    if (galleryData != null) {
                        galleryDatas.add(galleryData);
                    }
                }

                // 数据组装
                Map<String, Object> data = new HashMap<>();
                data.put("hasPrePage", hasPrePage);
                data.put("galleryDatas", galleryDatas);
                data.put("offset", offset);
                data.put("count", count);
                subscriber.onNext(data);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private void loadPrePage() {
        // The scroll-state stream and the load are passed to RxUtils.transformPauseControlObs, and
        // take(1) keeps only the first result map.
        pendingSubscription = RxUtils.transformPauseControlObs(pageSubject.distinctUntilChanged(), createPrePageObservable())
                .take(1)
                .subscribe(new Subscriber<Map<String, Object>>() {
                    @Override
                    public void onNext(Map<String, Object> data) {
                        handlePrePageResult(data);
                    }

                    @Override
                    public void onCompleted() {
                        pendingSubscription = null;
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        pendingSubscription = null;
                    }

                    private void handlePrePageResult(Map<String, Object> data) {
                        // Skips all state changes once the host is gone; pendingSubscription is
                        // still cleared by onCompleted.
                        if (isHostFinishing()) {
                            return;
                        }

                        boolean hasPrePage = (Boolean) data.get("hasPrePage");
                        pageState.hasPrePage = hasPrePage;
                        pageState.offset = (Integer) data.get("offset");
                        // Adds the requested count, not the number of GalleryData entries built.
                        pageState.count += ((Integer) data.get("count"));
                        List<GalleryData> pre50Data = (List<GalleryData>) data.get("galleryDatas");
                        pageState.galleryDatas.addAll(1, pre50Data); // 将新加入的数据放在第一个位置后面，保持当前的查看位置
                        int curPos = viewPager.getCurrentItem();
                        // Items at index 1 and above shift by the inserted size, so adding that
                        // size to curPos keeps the same entry on screen, and from index 0 it lands
                        // on the last new entry. For example, with curPos 0, 30 new entries and no
                        // earlier page, the entries sit at 1 to 30, index 0 is removed, and the
                        // pager goes to 29.
                        int adjustPos = curPos + pre50Data.size();
                        // Once nothing earlier remains, the leading entry kept at index 0 is
                        // dropped and every position moves down by one.
                        if (!hasPrePage) {
                            pageState.galleryDatas.remove(0);
                            adjustPos -= 1;
                        }
                        viewPager.getAdapter().notifyDataSetChanged();
                        // Passing false switches the page without animation, so the shown entry
                        // does not visibly jump.
                        viewPager.setCurrentItem(adjustPos, false);
                    }
                });
    }

    private Observable<Map<String, Object>> createNextPageObservable() {
        return Observable.create(new Observable.OnSubscribe<Map<String, Object>>() {

            @Override
            public void call(Subscriber<? super Map<String, Object>> subscriber) {
                loadNextPageData(subscriber);
            }

            public void loadNextPageData(Subscriber<? super Map<String, Object>> subscriber) {
                int dPageSize = 100; // 每次都加载100条消息

                int offset = pageState.offset;
                int count = pageState.count;

                // For example, a window at offset 50 with count 200 asks for 100 messages starting
                // at 250.
                offset = offset + count; // 下一页的数据接在当前页的结尾
                count = dPageSize;
                List<PictureKeyMessage> pictureMsgs = messageProvider.getMessagesWithPicture(offset, count);
                // A short read, such as 40 messages, is taken to mean the end of the history was
                // reached.
                boolean hasNextPage = pictureMsgs.size() >= count; // 若还可以取到数据，就代表还有下一页

                // 生成GalleryData
                List<GalleryData> galleryDatas = new ArrayList<>();
                for (PictureKeyMessage pictureMsg : pictureMsgs) {
                    GalleryData galleryData = ChatPictureGallery.buildGalleryData(getHostActivity(), pictureMsg);
                    if (galleryData != null) {
                        galleryDatas.add(galleryData);
                    }
                }

                // 数据组装
                Map<String, Object> data = new HashMap<>();
                data.put("hasNextPage", hasNextPage);
                data.put("galleryDatas", galleryDatas);
                // Records the page size rather than the number of messages returned, so
                // pageState.count grows by 100 on every load.
                data.put("count", dPageSize);
                subscriber.onNext(data);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private void loadNextPage() {
        pendingSubscription = RxUtils.transformPauseControlObs(pageSubject.distinctUntilChanged(), createNextPageObservable())
                .take(1)
                .subscribe(new Subscriber<Map<String, Object>>() {
                    @Override
                    public void onNext(Map<String, Object> data) {
                        handleNextPageResult(data);
                    }

                    @Override
                    public void onCompleted() {
                        pendingSubscription = null;
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        pendingSubscription = null;
                    }

                    private void handleNextPageResult(Map<String, Object> data) {
                        if (isHostFinishing()) {
                            return;
                        }

                        boolean hasNextPage = (boolean) data.get("hasNextPage");
                        pageState.hasNextPage = hasNextPage;
                        pageState.count += ((Integer) data.get("count"));
                        List<GalleryData> next50Data = (List<GalleryData>) data.get("galleryDatas");
                        // Inserts before the final entry. That entry stays last until no later
                        // page remains and is then removed below.
                        pageState.galleryDatas.addAll(pageState.galleryDatas.size() - 1, next50Data);
                        if (!hasNextPage) {
                            pageState.galleryDatas.remove(pageState.galleryDatas.size() - 1);
                        }
                        // The pager index is not changed here, unlike on the previous-page path.
                        viewPager.getAdapter().notifyDataSetChanged();
                    }
                });
    }

}
