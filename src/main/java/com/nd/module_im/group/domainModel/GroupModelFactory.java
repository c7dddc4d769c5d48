/*
 * Resolves a group id to an IGroupModel in three stages: the built-in GroupModelProvider, then
 * providers found through AnnotationServiceLoader, then a NormalGroupModel for any group stored
 * locally. It returns null only when no stage yields a model and MyGroups has no local group.
 * createModelAsync wraps the same lookup in an Observable, and the single instance comes from
 * getInstance.
 */
package com.nd.module_im.group.domainModel;

import android.util.Log;

import com.nd.sdp.android.serviceloader.AnnotationServiceLoader;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.MyGroups;

import rx.Observable;
import rx.Subscriber;

public class GroupModelFactory {
    private static final GroupModelFactory instance = new GroupModelFactory();

    public static GroupModelFactory getInstance() {
        return instance;
    }

    private GroupModelFactory() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public IGroupModel createModel(final long gid) {
        IGroupModel result = new GroupModelProvider().getModel(gid);
        // Loaded providers run only when the built-in one returns null, for example when the tag
        // is none of GROUP, DEPARTMENT or RECOMMEND; the first non-null model wins.
        if (result == null) {
            // 从model provider列表中获取
            Iterable<IGroupModelProvider> modelProviders = AnnotationServiceLoader.load(IGroupModelProvider.class);
            for (IGroupModelProvider provider : modelProviders) {
                result = provider.getModel(gid);
                if (result != null) {
                    break;
                }
            }
        }
        // A local group with an unknown tag still becomes a NormalGroupModel; a missing group is
        // logged and yields null.
        if (result == null) {
            // 仍然没有找到GroupModel 则进行默认处理成普通群
            Group group = MyGroups.getInstance().getLocalGroupByGid(gid);
            if (group != null) {
                result = new NormalGroupModel(group);
            } else {
                Log.e("GroupModelFactory", "get model do not found group:" + gid);
            }
        }

        return result;
    }

    public Observable<IGroupModel> createModelAsync(final long gid) {
        return Observable.create(new Observable.OnSubscribe<IGroupModel>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super IGroupModel> subscriber) {
                try {
                    subscriber.onNext(createModel(gid));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
    }
}
