/*
 * Wraps the recommend-group web calls as RxJava Observables for the IRecommendGroupFunction
 * interface. init must run first, because every Observable reads the base URL from the
 * Configuration singleton when it is subscribed and builds a fresh DAO with it. No scheduler is
 * set here, so each request runs on whatever thread subscribes. joinGroup does more than a single
 * call: after the join succeeds it fetches the group from the network and writes it and its
 * members to the local database.
 */
package nd.sdp.android.im.sdk.group.recommend;

import android.content.Context;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;

import nd.sdp.android.im.contact.group.GroupFactory;
import nd.sdp.android.im.contact.group.GroupOperator;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.recommend.dao.JoinRecommendGroupDao;
import nd.sdp.android.im.sdk.group.recommend.dao.RecommendGroupDao;

import rx.Observable;
import rx.Subscriber;

public class RecommendGroupFunctionImpl implements IRecommendGroupFunction {


    @Override
    public void init(String baseUrl,Context context) {
        // Stores the base URL and context in the shared Configuration singleton, which the
        // Observables below read later.
        Configuration.getInstance().init(baseUrl, context);
    }

    @Override
    public void logout() {

    }


    @Override
    public Observable<Boolean> isEnable() {
        // The DAO is built inside call(), so a base URL set after this Observable was created is
        // still used. The same holds for each method below.
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    RecommendGroupDao recommendGroupDao = new RecommendGroupDao(Configuration.getInstance().getBaseUrl());
                    subscriber.onNext(recommendGroupDao.isEnable());
                    subscriber.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        });
    }


    @Override
    public Observable<Boolean> disable() {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    RecommendGroupDao recommendGroupDao = new RecommendGroupDao(Configuration.getInstance().getBaseUrl());
                    recommendGroupDao.disable();
                    // The DAO call returns nothing, so true only means it did not throw. Any
                    // exception reaches onError and no value is emitted.
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        });
    }

    @Override
    public Observable<Boolean> enable() {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    RecommendGroupDao recommendGroupDao = new RecommendGroupDao(Configuration.getInstance().getBaseUrl());
                    recommendGroupDao.enable();
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        });
    }

    @Override
    public Observable<Boolean> joinGroup(final long groupId,final long ucId) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    // Joining and the follow-up group fetch run one after the other. If the join
                    // throws, nothing is fetched or saved.
                    JoinRecommendGroupDao joinRecommendGroupDao = new JoinRecommendGroupDao(Configuration.getInstance().getBaseUrl(),groupId);
                    joinRecommendGroupDao.join(ucId);
                    GroupOperator groupOperator = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(), IMSDKGlobalVariable.getCurrentUri());
                    Group group=groupOperator.getGroupFromNet(groupId);
                    if (group!=null){
                        // Members are saved before the group record. A null network result emits
                        // false and saves nothing, even though the join itself went through.
                        groupOperator.dbSaveGroupMemberList(groupId, group.getMembersAll());
                        groupOperator.dbSaveGroup(group);
                        subscriber.onNext(true);
                        subscriber.onCompleted();
                    }else {
                        subscriber.onNext(false);
                        subscriber.onCompleted();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        });
    }
}
