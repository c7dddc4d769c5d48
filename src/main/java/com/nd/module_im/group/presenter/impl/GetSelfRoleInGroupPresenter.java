/*
 * Loads the current user's role in one group for a view. The group is read from the local database
 * on an IO thread, its role ID is used to request the role info, and the result or error reaches
 * the view on the main thread. The subscription field doubles as an in-flight guard: getRole does
 * nothing while an earlier request is pending, and quit cancels the pending one.
 */
package com.nd.module_im.group.presenter.impl;

import android.content.Context;

import com.nd.module_im.group.presenter.IGetSelfRoleInGroupPresenter;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.contact.group.GroupFactory;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.roles.GroupRoleManager;
import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * @brief  获取自己在群内角色类
 */

public class GetSelfRoleInGroupPresenter implements IGetSelfRoleInGroupPresenter{
	private IView mView;
	
	/**
	 * Non-null while a request is running; onCompleted and onError set it back to null so a later
	 * getRole call can start a new request.
	 */
	private Subscription mGetRoleSub;
	
	public GetSelfRoleInGroupPresenter(IView view){
        mView = view;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@Override
	public void getRole(final Context context, final long gid) {
		// A second call made while a request is outstanding is ignored rather than queued, so the
		// view gets one result per running request.
		if(mGetRoleSub == null){
			mGetRoleSub = Observable.create(new Observable.OnSubscribe<Group>() {
				{
					if (Boolean.FALSE) {
						System.out.println(Hack.class);
					}
				}

				@Override
				public void call(Subscriber<? super Group> subscriber) {
					// This database read runs on the IO scheduler because subscribeOn below
					// applies to the source created here.
					Group group = GroupFactory.getGroupOperator(context, MessageUtils.getCurrentUri()).dbGetGroup(gid);
					subscriber.onNext(group);
					subscriber.onCompleted();
				}
			})
			.subscribeOn(Schedulers.io())
			.flatMap(new Func1<Group, Observable<RoleInfo>>() {
				{
					if (Boolean.FALSE) {
						System.out.println(Hack.class);
					}
				}

				@Override
				public Observable<RoleInfo> call(Group group) {
					// The group id goes to the role lookup as a string, together with the role ID
					// stored on the group just read.
					return GroupRoleManager.INSTANCE.getRoleByIdObservable(context, String.valueOf(gid),group.getRoleID());
				}
			})
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new Subscriber<RoleInfo>() {
				{
					if (Boolean.FALSE) {
						System.out.println(Hack.class);
					}
				}

				@Override
				public void onCompleted() {
					mGetRoleSub = null;
				}

				@Override
				public void onError(Throwable e) {
					mGetRoleSub = null;
					mView.onError(e);
				}

				@Override
				public void onNext(RoleInfo roleInfo) {
					mView.onGetRole(roleInfo);
				}
			});
		}
	}

	@Override
	public void quit(){
		if(mGetRoleSub != null){
			mGetRoleSub.unsubscribe();
		}
	}

}
