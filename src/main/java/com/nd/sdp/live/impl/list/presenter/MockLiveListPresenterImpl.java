/*
 * Serves fixed sample data to a live-broadcast list screen in place of real loading. Its only
 * state is the view handed to the constructor. getBroadcastList answers at once on the calling
 * thread with four banner entries and eight list entries, each a private subclass that returns a
 * preset title and image path. getMoreBroadcast answers two seconds later on the Android main
 * thread, either with another copy of the eight entries or, for page 5, a signal that no more data
 * exists. Nothing is stored between calls, so every page before 5 returns the same entries.
 */
package com.nd.sdp.live.impl.list.presenter;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.list.presenter.ILiveListPresenter;
import com.nd.sdp.live.core.play.entity.BannerEntity;
import com.nd.sdp.live.core.play.entity.VideoLiveBroadcast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MockLiveListPresenterImpl implements ILiveListPresenter {
    /**
     * The view every result is pushed to; it is set once in the constructor and read by both
     * loading methods and by the timer callbacks they schedule.
     */
    private View mView;

    @Override
    public void onDestroy() {
    }

    public MockLiveListPresenterImpl(View view) {
        mView = view;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void getBroadcastList(int catalog_id) {
        // Builds both lists synchronously and hands them over in one call, together with the
        // current time in milliseconds. catalog_id is ignored, so every catalog gets the same four
        // banners and eight items.
        List<BannerEntity> bannerData = new ArrayList<>();
        bannerData.add(new MockBannerEntity("测试标题1", "https://photo.tuchong.com/409901/f/28922424.jpg"));
        bannerData.add(new MockBannerEntity("测试标题2", "https://photo.tuchong.com/1071252/f/10908666.jpg"));
        bannerData.add(new MockBannerEntity("测试标题3", "https://photo.tuchong.com/1052510/f/29316893.jpg"));
        bannerData.add(new MockBannerEntity("测试标题4", "https://photo.tuchong.com/438396/f/17257615.jpg"));
        // The first four list entries reuse the banner titles and image paths; entries 5 to 8 add
        // new ones.
        List<VideoLiveBroadcast> listData = new ArrayList<>();
        listData.add(new MockVideoBroadCast("测试标题1", "https://photo.tuchong.com/409901/f/28922424.jpg"));
        listData.add(new MockVideoBroadCast("测试标题2", "https://photo.tuchong.com/1071252/f/10908666.jpg"));
        listData.add(new MockVideoBroadCast("测试标题3", "https://photo.tuchong.com/1052510/f/29316893.jpg"));
        listData.add(new MockVideoBroadCast("测试标题4", "https://photo.tuchong.com/438396/f/17257615.jpg"));
        listData.add(new MockVideoBroadCast("测试标题5", "https://photo.tuchong.com/253170/f/30701834.jpg"));
        listData.add(new MockVideoBroadCast("测试标题6", "https://photo.tuchong.com/409901/f/28922304.jpg"));
        listData.add(new MockVideoBroadCast("测试标题7", "https://photo.tuchong.com/1071252/f/10908643.jpg"));
        listData.add(new MockVideoBroadCast("测试标题8", "https://photo.tuchong.com/1205980/f/16548188.jpg"));
        mView.setListData(bannerData, listData, System.currentTimeMillis());
    }

    @Override
    public void getMoreBroadcast(int currentPage, int catalog_id) {
        // Only page 5 ends paging: for currentPage 5 the view gets setNoMoreData, and any other
        // number, including 6 or higher and negatives, gets eight more entries.
        if (currentPage == 5) {
            // The timer emits once after 2 seconds, and observeOn delivers that emission on the
            // Android main thread, so the callback may touch the view.
            Observable.timer(2, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void call(Long aLong) {
                    mView.setNoMoreData();
                }
            });
        } else {
            Observable.timer(2, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void call(Long aLong) {
                    // A fresh list is built on each emission, so the view receives new objects
                    // with the same eight titles and paths, stamped with the time of delivery
                    // rather than of the request.
                    List<VideoLiveBroadcast> listData = new ArrayList<>();
                    listData.add(new MockVideoBroadCast("测试标题1", "https://photo.tuchong.com/409901/f/28922424.jpg"));
                    listData.add(new MockVideoBroadCast("测试标题2", "https://photo.tuchong.com/1071252/f/10908666.jpg"));
                    listData.add(new MockVideoBroadCast("测试标题3", "https://photo.tuchong.com/1052510/f/29316893.jpg"));
                    listData.add(new MockVideoBroadCast("测试标题4", "https://photo.tuchong.com/438396/f/17257615.jpg"));
                    listData.add(new MockVideoBroadCast("测试标题5", "https://photo.tuchong.com/253170/f/30701834.jpg"));
                    listData.add(new MockVideoBroadCast("测试标题6", "https://photo.tuchong.com/409901/f/28922304.jpg"));
                    listData.add(new MockVideoBroadCast("测试标题7", "https://photo.tuchong.com/1071252/f/10908643.jpg"));
                    listData.add(new MockVideoBroadCast("测试标题8", "https://photo.tuchong.com/1205980/f/16548188.jpg"));
                    mView.addListData(listData, System.currentTimeMillis());
                }
            });
        }
    }

    /**
     * Banner entry whose name and banner path are fixed at construction; both getters return
     * exactly what was passed in.
     */
    private static class MockBannerEntity extends BannerEntity {
        private String mTitle;
        private String mUrl;

        MockBannerEntity(String title, String url) {
            mTitle = title;
            mUrl = url;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public String getName() {
            return mTitle;
        }

        @Override
        public String getBannerPath() {
            return mUrl;
        }
    }

    /**
     * List entry that overrides only the name and banner-path getters to return a preset title and
     * image path; everything else it inherits keeps the parent's behavior.
     */
    private static class MockVideoBroadCast extends VideoLiveBroadcast {
        private String mTitle;
        private String mUrl;

        MockVideoBroadCast(String title, String url) {
            mTitle = title;
            mUrl = url;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public String getName() {
            return mTitle;
        }

        @Override
        public String getBannerPath() {
            return mUrl;
        }
    }
}
