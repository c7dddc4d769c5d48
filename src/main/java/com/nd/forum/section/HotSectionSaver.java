/*
 * Saves a user's hot section list to the forum service's cache in the background. Each
 * saveHotSections call builds a Single on an io thread that clears the cached hot list for uid,
 * then saves the given list. The method returns at once, without waiting for either step.
 */
package com.nd.forum.section;

import com.nd.android.forum.bean.section.ForumSectionList;
import com.nd.android.forum.service.ForumServiceFactory;
import com.nd.android.forum.service.IForumSectionService;
import com.nd.schoollife.common.util.pref.PostInfoUtil;
import com.nd.schoollife.ui.common.base.BaseHelper;
import com.nd.sdp.imapp.fix.Hack;

import rx.Single;
import rx.SingleSubscriber;
import rx.schedulers.Schedulers;

/**
 * 热门版块转存工具类
 */
public class HotSectionSaver extends BaseHelper {

    public HotSectionSaver() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Both parameters are final so the anonymous subscribe action can use them. It runs only when
     * subscribe is called below.
     */
    public void saveHotSections(final ForumSectionList sectionList, final long uid) {
        Single.create(new Single.OnSubscribe<Boolean>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(SingleSubscriber<? super Boolean> singleSubscriber) {
                IForumSectionService service = ForumServiceFactory.INSTANCE.getForumSectionService();
                // Clearing first means the cache for uid is replaced by sectionList rather than
                // combined with an older list. Both calls run in order on the same worker thread.
                service.clearCacheHotSectionList(uid);
                service.saveHotSectionList(sectionList, uid);
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(PostInfoUtil.createEmptySubscriber());
    }
}
