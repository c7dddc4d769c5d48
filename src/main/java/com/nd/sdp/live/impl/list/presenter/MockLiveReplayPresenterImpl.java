/*
 * Supplies canned replay-list data to a view without any loading, with the constructor's view as
 * its only state. getReplayList answers at once with no banners and thirty replay entries.
 * getMoreReplayList answers after two seconds on the Android main thread with either thirty more
 * entries or, for page 5, an empty list. The boolean passed alongside each list is false for the
 * first load and the last page, and true only for pages that return entries.
 */
package com.nd.sdp.live.impl.list.presenter;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.list.presenter.IReplayListPresenter;
import com.nd.sdp.live.core.play.entity.BannerEntity;
import com.nd.sdp.live.core.play.entity.ReplayEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MockLiveReplayPresenterImpl implements IReplayListPresenter {
    private View mView;

    @Override
    public void onDestroy() {
    }

    public MockLiveReplayPresenterImpl(View view) {
        mView = view;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * tagName is ignored; every tag gets an empty banner list and thirty entries in the default
     * state of ReplayEntity, since MockReplayEntity sets no fields of its own.
     */
    @Override
    public void getReplayList(String tagName) {
        List<BannerEntity> bannerData = new ArrayList<>();
        List<ReplayEntity> listData = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            listData.add(new MockReplayEntity());
        }
        mView.setListData(bannerData, listData, false);
    }

    @Override
    public void getMoreReplayList(int current_page, String tagName) {
        // Page 5 is the only stop condition: it delivers an empty list with false, while any other
        // page number delivers thirty new entries with true.
        if (current_page == 5) {
            // The timer fires once after 2 seconds, and observeOn moves the callback to the main
            // thread before the view is touched.
            Observable.timer(2, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void call(Long aLong) {
                    mView.addListData(new ArrayList<ReplayEntity>(), false);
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
                    List<ReplayEntity> listData = new ArrayList<>();
                    for (int i = 0; i < 30; i++) {
                        listData.add(new MockReplayEntity());
                    }
                    mView.addListData(listData, true);
                }
            });
        }
    }

    /**
     * Banner entry that returns the title and path given to its constructor.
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
     * Adds no fields or overrides, so each instance is a ReplayEntity in its default state; the
     * private constructor still lets the enclosing presenter create it.
     */
    private static class MockReplayEntity extends ReplayEntity {
        private MockReplayEntity() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
