/*
 * Loads all members of an IM group into a list the caller owns in a single request, and passes
 * them to the host view; a refresh also shows a progress dialog. refreshMembers drops the previous
 * subscriber, empties the list and resets the paging flags before it requests. loadMoreMembers
 * runs the same request but is gated by mState and mHasMore. Every successful request sets
 * mHasMore to false, so a load-more runs again only after a refresh, or after a failed request
 * that left the flag true.
 */
package com.nd.module_cloudalbum.ui.presenter.impl.group;

import android.util.Log;

import com.nd.module_cloudalbum.sdk.bean.group.GroupMember;
import com.nd.module_cloudalbum.ui.presenter.group.CloudalbumGroupMemberListPresenter;
import com.nd.module_cloudalbum.ui.util.ImGroupUtil;
import com.nd.module_cloudalbum.ui.util.RxUtil;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.Subscriber;

public class CloudalbumGroupMemberListPresenterImpl implements CloudalbumGroupMemberListPresenter {
	private final CloudalbumGroupMemberListPresenter.View mHost;

	public CloudalbumGroupMemberListPresenterImpl(CloudalbumGroupMemberListPresenter.View cloudalbumGroupMemberActivity) {
		this.mHost = cloudalbumGroupMemberActivity;
	}


	@Override
	public void refreshMembers(List<GroupMember> members,long groupId) {
		// clean data
		freeObserver();

		mState.set(1);
		// The dialog is shown only on refresh, and both onNext and onError dismiss it.
		mHost.showProgressDialog();
		members.clear();

		// reset request
		requestReset();

		createRequestTask(members,groupId)
				.subscribe(createObserver());
	}

	@Override
	public void loadMoreMembers(List<GroupMember> members,long groupId) {
		// After any successful load this returns at once, because the request sets mHasMore to
		// false.
		if (!mHasMore.get() || mState.get()!= 0) {
			return;
		}
		mState.set(1);

		createRequestTask(members,groupId)
				.subscribe(createObserver());
	}

	private Subscriber createObserver() {
		mObserver = new Subscriber<MemberPage>() {
			@Override
			public void onCompleted() {}

			@Override
			public void onError(Throwable e) {
				Log.e("GroupMemberList","getGroupMemberListRecursion error!!",e);
				// The busy flag is cleared here because the request body never reaches its own
				// reset when the member lookup throws.
				mState.set(0);
				mHost.dismissProgressDialog();
				mHost.getNoResult();
			}

			@Override
			public void onNext(MemberPage pageResult) {
				handleMemberPage(pageResult);
			}

			private void handleMemberPage(MemberPage pageResult) {
				mHost.dismissProgressDialog();
				// A null or empty member list is reported as no result, instead of passing an
				// empty list to getDataSuccess.
				if (pageResult == null ||pageResult.members ==null || pageResult.members.isEmpty()) {
					mHost.getNoResult();
				}else {
					mHost.getDataSuccess(pageResult.members, pageResult.loaded);
				}
			}
		};
		return mObserver;
	}

	private Observable<MemberPage> createRequestTask(final List<GroupMember> members,final long groupId) {
		return Observable.create(new Observable.OnSubscribe<MemberPage>() {
			@Override
			public void call(Subscriber<? super MemberPage> subscriber) {
				MemberPage pageResult = new MemberPage();
				pageResult.members = members;
				// No try/catch here: an exception goes to the observable's error path without
				// running the lines below; the observer's onError then resets mState to 0.
				List<GroupMember> newmembers = ImGroupUtil.getGroupMembersFromIM(mHost.getContext(), groupId);
				if(newmembers != null){
					members.addAll(newmembers);
				}
				mRequestOffset.set(members.size());
				// All members arrive in one call, so no further page is requested.
				mHasMore.set(false);
				pageResult.loaded = true;
				subscriber.onNext(pageResult);
				mState.set(0);
				subscriber.onCompleted();
			}
		})
				.compose(RxUtil.<MemberPage>applySchedulers());
	}

	@Override
	public void onDestroy() {
		freeObserver();
	}

	@SuppressWarnings("rawtypes") private Subscriber mObserver;
	private final AtomicInteger mState = new AtomicInteger(0);
	private final AtomicInteger mRequestOffset = new AtomicInteger(0);
	private final AtomicBoolean mHasMore = new AtomicBoolean(true);

	@SuppressWarnings("unchecked")
	private void freeObserver() {
		if (mObserver != null) {
			mObserver.unsubscribe();
			mObserver = null;
		}
	}


	private void requestReset() {
		mRequestOffset.set(0);
		mHasMore.set(true);
	}

	private class MemberPage {
		private List<GroupMember> members;
		private boolean loaded = false;
	}
}
